package com.tordaro.sdk.model;

/**
 * Reply of get_reg_user and fastreg: a generated account name and password, not yet registered.
 */
public class FastRegResult extends BaseData {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String uname;
        private String pwd;

        public String getUname() {
            return uname;
        }

        public String getPwd() {
            return pwd;
        }
    }
}

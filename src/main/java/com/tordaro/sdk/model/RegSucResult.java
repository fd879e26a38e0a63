package com.tordaro.sdk.model;

/**
 * Reply of reg: the new account; sessionId is its session.
 */
public class RegSucResult extends BaseData {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String uname;

        public String getUname() {
            return uname;
        }
    }
}

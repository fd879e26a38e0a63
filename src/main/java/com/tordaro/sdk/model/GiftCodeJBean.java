package com.tordaro.sdk.model;

/**
 * Reply of get_gamecode: the claimed gift code.
 */
public class GiftCodeJBean extends BaseData {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String code;

        public String getCode() {
            return code;
        }
    }
}

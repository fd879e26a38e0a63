package com.tordaro.sdk.model;

/**
 * Reply of accountUp type 1: state 1 when the account may still be upgraded.
 */
public class AccountUpResult extends BaseData {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private int state;

        public int getState() {
            return state;
        }
    }
}

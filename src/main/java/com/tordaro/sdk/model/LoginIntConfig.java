package com.tordaro.sdk.model;

import java.util.List;

/**
 * Reply of loginInitConfig: the device ids counted as internal.
 */
public class LoginIntConfig extends BaseData {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<String> internal_imeis;

        public List<String> getInternal_imeis() {
            return internal_imeis;
        }
    }
}

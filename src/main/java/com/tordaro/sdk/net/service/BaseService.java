package com.tordaro.sdk.net.service;

/**
 * Where the SDK server is.
 */
public class BaseService {
    /** The server's address, from the TORDARO_SERVER_URL setting (set when HbApi binds). */
    public static String COMMON_DOMAIN_IMAGE;

    /** The address the SDK's requests are posted to. */
    public static String BASE_URL() {
        return COMMON_DOMAIN_IMAGE + "/sdk";
    }
}

/*
 * Writes info and error messages to Android's log under one fixed tag; the two-argument i joins
 * them as "key: msg".
 */
package com.tordaro.sdk.log;

/**
 * The SDK's log, under one tag.
 */
public class Log {
    private static final String TAG = "tordaro";

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void i(String key, String msg) {
        android.util.Log.i(TAG, key + ": " + msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}

package com.tordaro.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Manifest settings, the device's id text and the double-tap guard.
 */
public class CommonUtils {
    private static long lastClickTime;

    /** The device's id text: its model and, given a context that has one, its ANDROID_ID. */
    public static String getDeviceParams(Context context) {
        if (context == null) {
            return Build.MODEL;
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? Build.MODEL : Build.MODEL + "_" + id;
    }

    public static int getIntFromMateData(Context context, String name) {
        return metaData(context).getInt(name);
    }

    public static boolean getBooleanFromMateData(Context context, String name) {
        return metaData(context).getBoolean(name);
    }

    /** The meta-data value as text (numbers come back as numbers), null when absent. */
    public static String getStringFromMateData(Context context, String name) {
        Object value = metaData(context).get(name);
        return value == null ? null : String.valueOf(value);
    }

    /** True when called again within interval ms of the previous call. */
    public static synchronized boolean isFastDoubleClick(long interval) {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < interval;
        lastClickTime = now;
        return fast;
    }

    private static Bundle metaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

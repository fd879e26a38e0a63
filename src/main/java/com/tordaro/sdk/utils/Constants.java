package com.tordaro.sdk.utils;

import android.Manifest;

/**
 * SDK constants and flags.
 */
public class Constants {
    /** The permissions the game asks for (those CheckNeedPermissionStateUtils can name). */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_SMS,
            Manifest.permission.SEND_SMS};
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /** Set once the account was upgraded: the login dialog then opens on the account login. */
    public static boolean TORDARO_ISUPDATA_ACCOUNT = false;
}

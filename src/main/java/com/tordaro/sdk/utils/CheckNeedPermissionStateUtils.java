/*
 * Checks runtime permission status against the permission arrays in Constants and builds a Chinese
 * prompt naming the ones not yet granted. The two check methods stop at the first entry that is
 * not granted. getNeedPermissionMsg walks the whole array and turns each missing permission into a
 * label through selectPermissionMsg.
 */
package com.tordaro.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Description: 检测是否有权限需要进行权限申请
 */

public class CheckNeedPermissionStateUtils {

    /**
     * 是否有权限需要申请
     */
    public static boolean checkNeedPermissionState(Activity thisActivity) {
        for (int i = 0; i < Constants.PERMISSIONS.length; i++) {
            int permission = ContextCompat.checkSelfPermission(thisActivity,Constants.PERMISSIONS[i]);
            // Any result other than PERMISSION_GRANTED counts as needing a request. The method
            // returns true at the first such entry, and false only when every entry is granted or
            // the array is empty.
            if (permission!= PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
    /**
     * 是否有存储权限需要申请
     */
    public static boolean checkNeedStoragePermissionState(Context thisActivity) {
        for (int i = 0; i < Constants.STORAGE_PERMISSIONS.length; i++) {
            // This takes a plain Context rather than an Activity, so it can be called without an
            // Activity at hand. It uses the separate STORAGE_PERMISSIONS array.
            int permission = ContextCompat.checkSelfPermission(thisActivity, Constants.STORAGE_PERMISSIONS[i]);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    //获取需要获取的权限提示
    public static String getNeedPermissionMsg(Activity thisActivity){
        String msg= "当前游戏缺少以下必要权限:";
        for (int i = 0; i < Constants.PERMISSIONS.length; i++) {
            int permission = ContextCompat.checkSelfPermission(thisActivity,Constants.PERMISSIONS[i]);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // Each missing permission adds one line. A permission not listed in
                // selectPermissionMsg adds an empty line, because that method returns "" for it.
                msg +="\n"+selectPermissionMsg(Constants.PERMISSIONS[i]);
            }
        }
        msg +="\n请您允许所需要的权限才能正常游戏，请点击【确定】按钮进行权限授权";
        return msg;
    }
    public static String selectPermissionMsg(String permissionName){
        // A switch on a String compares with equals, and a null name throws NullPointerException.
        // The Manifest constants can serve as case labels because they are compile-time constant
        // strings.
        switch (permissionName){
            case Manifest.permission.READ_PHONE_STATE:
                return "获取手机信息权限";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return "读取储存卡权限";
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "写入储存卡权限";
            case Manifest.permission.READ_SMS:
                return "读取手机短信权限";
            case Manifest.permission.SEND_SMS:
                return "发送手机短信权限";

        }
        return "";
    }
}

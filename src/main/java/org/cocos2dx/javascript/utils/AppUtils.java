package org.cocos2dx.javascript.utils;

import android.content.Context;

public class AppUtils {
    /** The manifest's versionName, null when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}

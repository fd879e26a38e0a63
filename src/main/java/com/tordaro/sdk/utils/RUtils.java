package com.tordaro.sdk.utils;

import android.content.Context;

import com.tordaro.HbSdk;
import com.tordaro.sdk.net.status.BaseInfo;

/**
 * Resource ids by name, 0 when absent.
 */
public class RUtils {

    /** Looks up in the bound activity, else in the application. */
    public static int addRInfo(String type, String name) {
        return addRInfo(BaseInfo.gContext != null ? BaseInfo.gContext : HbSdk.getInstance().getApplication(), type, name);
    }

    public static int addRInfo(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

/*
 * Shows a message as a toast: toastShow for the short system duration, toastLongShow for the long
 * one.
 */
package com.tordaro.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void toastShow(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastLongShow(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}

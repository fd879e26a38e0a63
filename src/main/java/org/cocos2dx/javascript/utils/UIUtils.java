/*
 * Reads the display metrics from the context's resources: the screen height in pixels and the
 * density, in pixels per dp.
 */
package org.cocos2dx.javascript.utils;

import android.content.Context;

public class UIUtils {
    /** Screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}

package com.tordaro.sdk.utils;

/**
 * Counts quick taps: isTenClick is true once ten taps came each within a second of the last.
 */
public class IsFastClickUtils {
    private static final long GAP = 1000;
    private static int count;
    private static long lastTime;

    public static synchronized boolean isTenClick() {
        long now = System.currentTimeMillis();
        count = now - lastTime < GAP ? count + 1 : 1;
        lastTime = now;
        return count >= 10;
    }

    public static synchronized void resetTenClick() {
        count = 0;
    }
}

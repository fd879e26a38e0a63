package org.cocos2dx.javascript.config;

import com.bytedance.sdk.openadsdk.TTAdManager;

/** Holds the ad SDK's manager, made on first use. */
public class DSAdManagerHolder {
    private static TTAdManager sManager;

    public static TTAdManager get() {
        if (sManager == null) {
            sManager = new TTAdManager();
        }
        return sManager;
    }
}

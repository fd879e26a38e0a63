// Stand-in for the Pangle (bytedance) ad SDK, com.bytedance.sdk.openadsdk, not available here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** The SDK's manager (held by the game's DSAdManagerHolder): makes ad loaders. */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}

// Stand-in for the Pangle (bytedance) ad SDK, com.bytedance.sdk.openadsdk, not available here.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * The ad loader. Every listener is called on the main thread, posted: a reward-video load answers
 * onRewardVideoAdLoad then onRewardVideoCached; banner and full-screen loads answer onError (no fill).
 */
public class TTAdNative {
    private static final int NO_AD = 20001;
    private static final String NO_AD_MSG = "no ad: the stand-in serves reward videos only";
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        mMain.post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        mMain.post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        mMain.post(() -> listener.onRewardVideoAdLoad(new TTRewardVideoAd()));
        mMain.post(listener::onRewardVideoCached);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }
}

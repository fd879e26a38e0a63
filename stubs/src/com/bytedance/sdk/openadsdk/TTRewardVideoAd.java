// Stand-in for the Pangle (bytedance) ad SDK, com.bytedance.sdk.openadsdk, not available here.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** A reward video that the stand-in "plays" by calling its listener, on the main thread. */
public class TTRewardVideoAd {
    private RewardAdInteractionListener mListener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    /** Plays the video through: onAdShow, onVideoComplete, onAdClose, each posted to the main thread. */
    public void showRewardVideoAd(Activity activity) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> mListener.onAdShow());
        main.post(() -> mListener.onVideoComplete());
        main.post(() -> mListener.onAdClose());
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}

// Stand-in for the Pangle (bytedance) ad SDK, com.bytedance.sdk.openadsdk, not available here.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}

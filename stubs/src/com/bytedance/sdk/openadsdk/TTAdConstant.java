// Stand-in for the Pangle (bytedance) ad SDK, com.bytedance.sdk.openadsdk, not available here.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int INTERACTION_TYPE_DOWNLOAD = 4;
    int VERTICAL = 1;

    enum RitScenes {
        GAME_GIFT_BONUS
    }
}

// Stand-in for the Cocos2d-x engine helper (org.cocos2dx.lib, not available here).
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {
    /**
     * There is no GL thread here: the main thread stands for it. The task is posted (not run at
     * once), as the engine queues it for its next frame, so tasks keep their order with the other
     * main-thread work and run when the main looper is idled (under Robolectric: by the test).
     */
    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

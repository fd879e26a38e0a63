// Stand-in for the Cocos2d-x JS bridge (org.cocos2dx.lib, not available here).
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    /** There is no JS engine here: the script is logged (tag Cocos2dxJavascriptJavaBridge) so a run shows what JS received. */
    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}

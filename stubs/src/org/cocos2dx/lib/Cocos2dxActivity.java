// Stand-in for the Cocos2d-x engine's host activity (org.cocos2dx.lib, not available here).
// ClassInvokeUtils.resumeCocos2dx only checks that this class exists; the game's activities extend it.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}

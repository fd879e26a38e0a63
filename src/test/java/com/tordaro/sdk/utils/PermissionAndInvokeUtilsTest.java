/*
 * Checks the permission helpers and the reflective calls into the game engine under Robolectric.
 * The first test grants permissions step by step and checks which ones still count as missing and
 * how the prompt words them. The second checks that a focus event reaches a Cocos2dx activity only
 * while its window lacks focus. The third checks that the calls naming outside classes throw
 * nothing here and send no focus event.
 */
package com.tordaro.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PermissionAndInvokeUtilsTest {
    /**
     * The prompt is HEAD, then each missing permission's description after a newline, then FOOT,
     * as the expected strings below build it.
     */
    private static final String HEAD = "当前游戏缺少以下必要权限:";
    private static final String FOOT = "\n请您允许所需要的权限才能正常游戏，请点击【确定】按钮进行权限授权";

    /** Records the focus events it gets. */
    public static class GameActivity extends Cocos2dxActivity {
        int focusEvents;

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            focusEvents++;
        }
    }

    @Test
    public void needsPermissionUntilAllGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        String[] all = Constants.PERMISSIONS;
        // Constants.PERMISSIONS ends with SEND_SMS, so last is the one permission left ungranted
        // in the middle of the test.
        String last = all[all.length - 1];
        // Only READ_EXTERNAL_STORAGE is granted, so the storage check still reports a need because
        // WRITE_EXTERNAL_STORAGE is missing.
        shadowOf(app).grantPermissions(Constants.STORAGE_PERMISSIONS[0]);
        assertTrue(CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(app));
        // All but SEND_SMS are granted, WRITE_EXTERNAL_STORAGE among them: storage no longer
        // counts as missing, while the full list still does and the prompt names SEND_SMS alone.
        shadowOf(app).grantPermissions(Arrays.copyOf(all, all.length - 1));
        assertTrue(CheckNeedPermissionStateUtils.checkNeedPermissionState(activity));
        assertFalse(CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(app));
        assertEquals(HEAD + "\n" + CheckNeedPermissionStateUtils.selectPermissionMsg(last) + FOOT,
                CheckNeedPermissionStateUtils.getNeedPermissionMsg(activity));

        shadowOf(app).grantPermissions(last);
        assertFalse(CheckNeedPermissionStateUtils.checkNeedPermissionState(activity));
        // With nothing missing, the prompt is HEAD and FOOT with nothing between them.
        assertEquals(HEAD + FOOT, CheckNeedPermissionStateUtils.getNeedPermissionMsg(activity));
    }

    @Test
    public void cocosFocusIsSentOnlyWhenMissing() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        // Setup may already have delivered focus events, so the count restarts before the call
        // under test.
        activity.focusEvents = 0;
        ClassInvokeUtils.resumeCocos2dx(activity);
        assertEquals(1, activity.focusEvents);

        // With window focus given, the same call must not add a second focus event.
        controller.windowFocusChanged(true);
        activity.focusEvents = 0;
        ClassInvokeUtils.resumeCocos2dx(activity);
        assertEquals(0, activity.focusEvents);
    }

    @Test
    public void outsideClassesMissingAreHarmless() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        activity.focusEvents = 0;
        ClassInvokeUtils.installLeakCanary(RuntimeEnvironment.getApplication());
        assertFalse(ClassInvokeUtils.getIsRoot());
        ClassInvokeUtils.env(activity, (proxy, method, args) -> null, getClass().getClassLoader());
        ClassInvokeUtils.closeAndroidPDialog();
        ClassInvokeUtils.resumeUnityPlayer(activity);
        assertEquals(0, activity.focusEvents);
    }
}

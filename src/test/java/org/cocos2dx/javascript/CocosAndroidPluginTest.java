/*
 * Calls the game's bridge methods as the JS side does, against SdkServer, which is started once
 * and reset before each test. Results are read from three places: scripts logged under the
 * Cocos2dxJavascriptJavaBridge tag, the report paths and orders SdkServer records, and
 * Robolectric's toasts, dialogs and started intents. Replies come back asynchronously, so every
 * check waits with Wait.until before asserting.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordaro.HbSdk;
import com.tordaro.sdk.dialog.ExitDialog;
import com.tordaro.sdk.net.status.BaseInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.SdkServer;
import testsupport.Wait;

/** The game's bridge, called as the JS side calls it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CocosAndroidPluginTest {
    private CocosAndroidPlugin game;

    @Before
    public void start() {
        SdkServer.ensureStarted();
        // Clearing the server's records makes the report and order counts below count only this
        // test's requests.
        SdkServer.reset();
        game = Robolectric.buildActivity(CocosAndroidPlugin.class).setup().get();
    }

    /**
     * Message texts logged under the tag, in logging order.
     */
    private static List<String> log(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    /** Scripts that reached JS through evalString. */
    private static List<String> js() {
        return log("Cocos2dxJavascriptJavaBridge");
    }

    /**
     * Null while no script has reached JS yet.
     */
    private static String lastJs() {
        List<String> all = js();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    @Test
    public void startBindsSdkToGame() {
        assertSame(game, BaseInfo.gContext);
        assertSame(game.getApplication(), HbSdk.getInstance().getApplication());
        // A reward video is preloaded, so the first watchAds can show at once.
        assertTrue(log("CocosAndroidPlugin").contains("Callback --> onRewardVideoCached"));
    }

    @Test
    public void versionAndDeviceIds() throws Exception {
        JSONObject v = new JSONObject(CocosAndroidPlugin.getVersionName());
        assertEquals("1.0.3", v.getString("version"));
        assertEquals("4", v.getString("channel"));
        assertEquals("1", v.getString("package"));
        BaseInfo.gOAId = "oaid9";
        // ANDROID_ID is unset here: the model alone.
        assertEquals(Build.MODEL + "oaid9", CocosAndroidPlugin.getDeviceId_2());
        // CallJavaTest(0) prefixes the same device id that getDeviceId_2 returns.
        assertEquals("testsrt00001_" + Build.MODEL + "oaid9", CocosAndroidPlugin.CallJavaTest(0));
        // gOAId is static, so it is cleared again to keep it out of later tests.
        BaseInfo.gOAId = "";
    }

    @Test
    public void watchAdsPlaysAndReportsPosition() {
        CocosAndroidPlugin.watchAds(3);
        // Waits for both the JS callback and two reports: type 1 (show) and type 4 (complete),
        // each carrying the position 3 passed in.
        Wait.until(() -> js().size() == 1 && SdkServer.gameReports().size() == 2);
        assertEquals("window.callNav.NavWatchAdBack(\"1\")", lastJs());
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog's content view holds one TextView, whose text is the message.
        assertEquals("加载中...", ((TextView) ((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        assertEquals("[/report/ad?position=3&type=1, /report/ad?position=3&type=4]", SdkServer.gameReports().toString());
        // Position 0: the ad plays again, nothing is reported (active() marks the end of the queue).
        CocosAndroidPlugin.watchAds(0);
        Wait.until(() -> js().size() == 2);
        assertEquals("window.callNav.NavWatchAdBack(\"1\")", lastJs());
        // Reports are sent in order on one thread, so /report/active arriving as the third report
        // shows that watchAds(0) sent none before it.
        CocosAndroidPlugin.active();
        Wait.until(() -> SdkServer.gameReports().size() == 3);
        assertEquals("/report/active", SdkServer.gameReports().get(2));
    }

    @Test
    public void eventAndActiveReachReportServer() {
        CocosAndroidPlugin.eventTrans("e7");
        CocosAndroidPlugin.active();
        Wait.until(() -> SdkServer.gameReports().size() == 2);
        assertEquals("[/report/event?id=e7, /report/active]", SdkServer.gameReports().toString());
    }

    @Test
    public void getConfigHandsServerConfigToJs() throws Exception {
        game.getConfig();
        Wait.until(() -> js().size() == 1);
        String s = lastJs();
        // The config JSON reaches JS as a quoted string, hence the escaped quotes.
        assertTrue(s, s.startsWith("window.callNav.getConfigBack(\"{\\\"data\\\":[{") && s.contains("ad_interval"));
        // While the server fails, JS still gets a config, with an empty data array; the finally
        // block turns failing off even if the wait times out.
        SdkServer.setFailing(true);
        try {
            game.getConfig();
            Wait.until(() -> js().size() == 2);
        } finally {
            SdkServer.setFailing(false);
        }
        assertEquals("window.callNav.getConfigBack(\"{\\\"data\\\":[]}\")", lastJs());
    }

    @Test
    public void openQqGroupOpensServerLink() {
        CocosAndroidPlugin.openQqGroup();
        Intent[] started = new Intent[1];
        // Polls until an activity start is recorded; its data is the link from the server's kf
        // info.
        Wait.until(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertTrue(started[0].getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        // Nothing handles the link: the same toast as the SDK's customer-service screen.
        shadowOf(game.getApplication()).checkActivities(true);
        CocosAndroidPlugin.openQqGroup();
        Wait.until(() -> "未安装手Q或安装的版本不支持".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginAndUnlock() throws Exception {
        // A userid unique to this run, so the session awaited is this test's own, named "u" +
        // userid.
        String userid = "g" + System.nanoTime();
        CocosAndroidPlugin.loginSDK(userid);
        Wait.until(() -> HbSdk.getInstance().getUser() != null
                && ("u" + userid).equals(HbSdk.getInstance().getUser().getUsername()));

        CocosAndroidPlugin.unlock("{\"roleid\":42,\"renameid\":\"r1\"}");
        // The server leaves the order unpaid, so the pay result logged is PAY_FAIL with msg
        // unpaid.
        Wait.until(() -> log("HbSdk").contains("onResult code=" + HbSdk.PAY_FAIL + " msg=unpaid"));
        Map<String, String> order = SdkServer.orders().get(0);
        // roleid goes to roleId, and renameid fills both orderID and extension.
        assertEquals("42 r1 r1", order.get("roleId") + " " + order.get("orderID") + " " + order.get("extension"));

        // Text that isn't JSON does nothing: no order, no result.
        List<String> before = log("HbSdk");
        CocosAndroidPlugin.unlock("not json");
        // The sleep and the wait give any work the call might start time to show before the
        // comparisons.
        Thread.sleep(300);
        Wait.until(() -> true);
        assertEquals(1, SdkServer.orders().size());
        assertEquals(before, log("HbSdk"));
        try {
            // JSON without roleid throws JSONException back to the caller.
            CocosAndroidPlugin.unlock("{\"renameid\":\"r1\"}");
            fail();
        } catch (JSONException expected) {
        }
    }

    /**
     * A full back press: key down, then key up.
     */
    private void pressBack() {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Wait.until(() -> true);
    }

    @Test
    public void backTwiceLeavesToHome() {
        pressBack();
        assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());
        assertFalse(game.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        // The second press sends the user home and finishes the activity.
        pressBack();
        assertTrue(game.isFinishing());
        assertTrue(shadowOf(game).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void onBackPressedHandsOverToSdkExit() {
        // onBackPressed, unlike the key events, opens the SDK's ExitDialog, tagged "exitDialog".
        game.onBackPressed();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        ExitDialog exit = (ExitDialog) game.getFragmentManager().findFragmentByTag("exitDialog");
        assertSame(exit.getDialog(), ShadowDialog.getLatestDialog());
    }
}

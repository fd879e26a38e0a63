package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordaro.HbSdk;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.CommonUtils;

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

import standin.server.SdkServer;
import testsupport.Wait;

/** The game's bridge, called as the JS side calls it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CocosAndroidPluginTest {
    private CocosAndroidPlugin game;

    @Before
    public void start() {
        SdkServer.ensureStarted();
        SdkServer.reset();
        game = Robolectric.buildActivity(CocosAndroidPlugin.class).setup().get();
    }

    /** Scripts that reached JS through evalString. */
    private static List<String> js() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            out.add(item.msg);
        }
        return out;
    }

    private static String lastJs() {
        List<String> all = js();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    @Test
    public void startBindsSdkToGame() {
        assertSame(game, BaseInfo.gContext);
        assertSame(game.getApplication(), HbSdk.getInstance().getApplication());
    }

    @Test
    public void versionAndDeviceIds() throws Exception {
        JSONObject v = new JSONObject(CocosAndroidPlugin.getVersionName());
        assertEquals("1.0.3", v.getString("version"));
        assertEquals("4", v.getString("channel"));
        assertEquals("1", v.getString("package"));
        BaseInfo.gOAId = "oaid9";
        assertEquals(CommonUtils.getDeviceParams(game) + "oaid9", CocosAndroidPlugin.getDeviceId_2());
        assertEquals("testsrt00001_" + CommonUtils.getDeviceParams(null) + "oaid9", CocosAndroidPlugin.CallJavaTest(0));
        BaseInfo.gOAId = "";
    }

    @Test
    public void watchAdsPlaysAndReportsPosition() {
        CocosAndroidPlugin.watchAds(3);
        Wait.until(() -> js().size() == 1 && SdkServer.gameReports().size() == 2);
        assertEquals("window.callNav.NavWatchAdBack(\"1\")", lastJs());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("加载中...", ((TextView) ((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        assertEquals("[/report/ad?position=3&type=1, /report/ad?position=3&type=4]", SdkServer.gameReports().toString());
        // Position 0: the ad plays again, nothing is reported (active() marks the end of the queue).
        CocosAndroidPlugin.watchAds(0);
        Wait.until(() -> js().size() == 2);
        assertEquals("window.callNav.NavWatchAdBack(\"1\")", lastJs());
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
        assertTrue(s, s.startsWith("window.callNav.getConfigBack(\"{\\\"data\\\":[{") && s.contains("ad_interval"));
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
        Wait.until(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertTrue(started[0].getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        // Nothing handles the link: the same toast as the SDK's customer-service screen.
        shadowOf(game.getApplication()).checkActivities(true);
        CocosAndroidPlugin.openQqGroup();
        Wait.until(() -> "未安装手Q或安装的版本不支持".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginAndUnlock() throws Exception {
        String userid = "g" + System.nanoTime();
        CocosAndroidPlugin.loginSDK(userid);
        Wait.until(() -> HbSdk.getInstance().getUser() != null
                && ("u" + userid).equals(HbSdk.getInstance().getUser().getUsername()));

        CocosAndroidPlugin.unlock("{\"roleid\":1,\"renameid\":\"r1\"}");
        Wait.until(() -> hbSdkLog().contains("unpaid"));
        assertTrue(hbSdkLog(), hbSdkLog().contains(HbSdk.PAY_FAIL + ""));

        CocosAndroidPlugin.unlock("not json");
        try {
            CocosAndroidPlugin.unlock("{\"renameid\":\"r1\"}");
            fail();
        } catch (JSONException expected) {
        }
    }

    private static String hbSdkLog() {
        StringBuilder b = new StringBuilder();
        ShadowLog.getLogsForTag("HbSdk").forEach(item -> b.append(item.msg).append('\n'));
        return b.toString();
    }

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
        pressBack();
        assertTrue(game.isFinishing());
        assertTrue(shadowOf(game).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void onBackPressedHandsOverToSdkExit() {
        game.onBackPressed();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
    }
}

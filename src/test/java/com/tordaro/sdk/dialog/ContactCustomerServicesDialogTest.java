/*
 * Checks the customer-service dialog against SdkServer's kf data. Taps before the reply give the
 * 数据异常 toast; afterwards each entry starts its target, the online entry clears its red dot and
 * posts a RedDotEvent, and the web page reports code 620. A second case checks that kf fields set
 * to zero or empty hide their entries.
 */
package com.tordaro.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tordaro.demo.eventbus.RedDotEvent;
import com.tordaro.sdk.activity.CommonWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import standin.server.SdkServer;
import testsupport.Wait;

public class ContactCustomerServicesDialogTest extends ScreenTestBase {
    private static final String[] ENTRIES = {"tordaro_tv_call_phone", "tordaro_tv_add_qq", "tordaro_rl_contact_online",
            "tordaro_tv_add_qq_group"};
    private RedDotEvent redDot;

    /**
     * EventBus calls this by its onEvent name while the test is registered, keeping the last
     * RedDotEvent posted.
     */
    public void onEvent(RedDotEvent e) {
        redDot = e;
    }

    /** The server's kf data fills every field, so every entry stays shown. */
    @Test
    public void dataErrorBeforeTheDataThenEntriesOpenTheirTargets() {
        Bundle args = new Bundle();
        args.putBoolean("isRedPoint", true);
        ContactCustomerServicesDialog d = new ContactCustomerServicesDialog();
        d.setArguments(args);
        d.show(activity.getFragmentManager(), "kf");
        // Runs the show transaction now, so the dialog's views exist before the first taps.
        activity.getFragmentManager().executePendingTransactions();
        for (String id : ENTRIES) {
            // Cleared for each entry, so each assertion reads the toast that entry's tap raised.
            ShadowToast.reset();
            v(d, id).performClick();
            assertEquals(id, "数据异常", ShadowToast.getTextOfLatestToast());
        }
        View dot = v(d, "tordaro_iv_contact_online_reddot");
        // The red dot showing is taken as the sign that the kf reply has been applied.
        Wait.until(() -> dot.getVisibility() == View.VISIBLE);
        for (String id : ENTRIES) {
            assertEquals(id, View.VISIBLE, v(d, id).getVisibility());
        }

        assertEquals(Intent.ACTION_DIAL + " tel:400-000-0000", started("tordaro_tv_call_phone", d));
        assertEquals(Intent.ACTION_VIEW + " mqqwpa://im/chat?chat_type=wpa&uin=123456789", started("tordaro_tv_add_qq", d));
        // The group entry's intent sets no action, so its action prints as null; the kf page
        // address sits percent-encoded in its data.
        assertEquals("null mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2F127.0.0.1%3A18080%2Fhtml%2Fkf.html",
                started("tordaro_tv_add_qq_group", d));

        // Registered only around this tap, so redDot holds the event that this tap posts.
        EventBus.getDefault().register(this);
        v(d, "tordaro_rl_contact_online").performClick();
        EventBus.getDefault().unregister(this);
        assertFalse(redDot.isShow());
        assertEquals(View.GONE, dot.getVisibility());
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/html/kf.html 620", web.getStringExtra("url") + " " + web.getStringExtra("action"));
        // The web activity loads the url and reports its action.
        WebView page = (WebView) ((ViewGroup) Robolectric.buildActivity(CommonWebActivity.class, web).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(web.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());
        Wait.until(() -> SdkServer.sdkReports().contains("type=interval&code=620"));

        // Nothing handles the QQ group link.
        shadowOf(activity.getApplication()).checkActivities(true);
        v(d, "tordaro_tv_add_qq_group").performClick();
        assertEquals("未安装手Q或安装的版本不支持", ShadowToast.getTextOfLatestToast());
    }

    /** A kf field that is "0" or empty hides its entry (after a 300 ms fade); the others show. */
    @Test
    public void zeroOrEmptyFieldsHideTheirEntries() {
        // These two values should hide the second and fourth entries in ENTRIES, the QQ and QQ
        // group ones.
        SdkServer.setKf("kfq", "0");
        SdkServer.setKf("pyq_url", "");
        try {
            ContactCustomerServicesDialog d = show(new ContactCustomerServicesDialog());
            // The QQ entry turning disabled marks the reply as applied; idling 400 ms then
            // outlasts the 300 ms fade.
            Wait.until(() -> !v(d, "tordaro_tv_add_qq").isEnabled());
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            int[] want = {View.VISIBLE, View.GONE, View.VISIBLE, View.GONE};
            for (int i = 0; i < ENTRIES.length; i++) {
                assertEquals(ENTRIES[i], want[i], v(d, ENTRIES[i]).getVisibility());
            }
        } finally {
            // Undoes both setKf calls even when an assertion fails, so later tests see the kf data
            // unchanged.
            SdkServer.reset();
        }
    }

    /** Taps the entry; the action and data of the activity it started. */
    private String started(String id, ContactCustomerServicesDialog d) {
        v(d, id).performClick();
        // getNextStartedActivity takes the intent off the queue, so each call sees only the start
        // caused by the latest tap.
        Intent i = shadowOf(activity).getNextStartedActivity();
        return i.getAction() + " " + i.getData();
    }
}

package com.tordaro.sdk.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tordaro.HbSdk;
import com.tordaro.sdk.HbApi;

import org.junit.Before;

import testsupport.ActivityTestBase;
import testsupport.Wait;

/** Set-up of the gift, pay-record and customer-service tests: a fresh user logged in on a bound activity. */
public abstract class ScreenTestBase extends ActivityTestBase {
    @Before
    public void login() {
        HbApi.getInstance().onResume(activity);
        String id = String.valueOf(System.nanoTime());
        HbSdk.getInstance().onLoginResult("{\"userid\":\"" + id + "\",\"uuid\":\"u1\"}", true);
        // A late reply of an earlier test may set another session first: wait for this one (third_login names it "u" + userid).
        Wait.until(() -> HbSdk.getInstance().getUser() != null && ("u" + id).equals(HbSdk.getInstance().getUser().getUsername()));
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts of those views, joined with "|". */
    static String texts(View root, String... ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(sb.length() == 0 ? "" : "|").append(((TextView) v(root, id)).getText());
        }
        return sb.toString();
    }
}

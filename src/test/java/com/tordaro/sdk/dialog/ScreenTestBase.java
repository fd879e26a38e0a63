package com.tordaro.sdk.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tordaro.HbSdk;
import com.tordaro.sdk.HbApi;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.RUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.SdkServer;
import testsupport.Wait;

/** Set-up of the gift, pay-record and customer-service tests: a fresh user logged in on a bound activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    private ActivityController<Activity> controller;
    Activity activity;

    @Before
    public void login() {
        SdkServer.ensureStarted();
        BaseInfo.gSessionObj = null;
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        HbApi.getInstance().onStart(activity);
        HbApi.getInstance().onResume(activity);
        String id = String.valueOf(System.nanoTime());
        HbSdk.getInstance().onLoginResult("{\"userid\":\"" + id + "\",\"uuid\":\"u1\"}", true);
        // A late reply of an earlier test may set another session first: wait for this one (third_login names it "u" + userid).
        Wait.until(() -> HbSdk.getInstance().getUser() != null && ("u" + id).equals(HbSdk.getInstance().getUser().getUsername()));
    }

    /** Destroys the dialogs too, so none stays registered with EventBus. */
    @After
    public void destroy() {
        controller.pause().stop().destroy();
    }

    /** Recreates the activity as a configuration change that it does not handle would: its fragments come back from the saved state. */
    void recreate() {
        activity = controller.recreate().get();
        idle();
    }

    <T extends DialogFragment> T show(T d) {
        d.show(activity.getFragmentManager(), "test");
        idle();
        return d;
    }

    static <V extends View> V v(View root, String id) {
        return root.findViewById(RUtils.addRInfo("id", id));
    }

    static <V extends View> V v(DialogFragment d, String id) {
        return v(d.getView(), id);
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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

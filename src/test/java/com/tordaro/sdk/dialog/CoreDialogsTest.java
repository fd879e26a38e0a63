/*
 * Checks CommonDialog's texts and buttons, and the exit dialog that HbApi.exit opens, on a plain
 * activity passed through HbApi's onStart and onResume. Each exit choice must reach SdkServer as
 * an interval report, 650 for cancel and 660 for confirm, and only confirm finishes the activity.
 */
package com.tordaro.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tordaro.sdk.HbApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.SdkServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class CoreDialogsTest {
    private Activity activity;

    @Before
    public void bind() {
        SdkServer.ensureStarted();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HbApi.getInstance().onStart(activity);
        HbApi.getInstance().onResume(activity);
    }

    private TextView view(DialogFragment d, String id) {
        // Looks the id up by name, as RUtils does; an unknown name yields 0, which matches no
        // view.
        return d.getView().findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /** Idles the main looper and returns the one dialog on the activity (null once closed). */
    private DialogFragment shown() {
        // Idling first runs pending fragment transactions and posted work, so the list reflects a
        // dialog just shown or dismissed.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().getFragments().isEmpty() ? null
                : (DialogFragment) activity.getFragmentManager().getFragments().get(0);
    }

    private CommonDialog show(CommonDialog d) {
        d.show(activity.getFragmentManager(), "common");
        shown();
        return d;
    }

    private static long reports(String code) {
        // Counts the recorded reports that are interval reports carrying this code.
        return SdkServer.sdkReports().stream().filter(r -> r.contains("type=interval") && r.contains("code=" + code)).count();
    }

    @Test
    public void commonDialogTextsAndDefaultButtonsClose() {
        CommonDialog d = show(CommonDialog.getInstance().setTitle("标题").setContent("内容")
                .setLiftText("左").setRightText("右"));
        assertEquals("标题", view(d, "tordaro_tv_dialog_title").getText().toString());
        assertEquals("内容", view(d, "tordaro_tv_dialog_content").getText().toString());
        assertEquals("左", view(d, "tordaro_tv_dialog_lift").getText().toString());
        assertEquals(View.VISIBLE, view(d, "tordaro_tv_dialog_right").getVisibility());
        view(d, "tordaro_tv_dialog_lift").performClick();
        // With no listener set, each button closes the dialog.
        assertNull(shown());

        d = show(CommonDialog.getInstance().setRightText("右"));
        assertEquals("右", view(d, "tordaro_tv_dialog_right").getText().toString());
        view(d, "tordaro_tv_dialog_right").performClick();
        assertNull(shown());
    }

    @Test
    public void commonDialogOneButtonAndGivenListener() {
        boolean[] clicked = new boolean[1];
        // setShowOneBtn hides the right button; the left listener given replaces closing, so the
        // same dialog is still shown after the tap.
        CommonDialog d = show(CommonDialog.getInstance().setShowOneBtn(true).setLiftClickListener(v -> clicked[0] = true));
        assertEquals(View.GONE, view(d, "tordaro_tv_dialog_right").getVisibility());
        view(d, "tordaro_tv_dialog_lift").performClick();
        assertTrue(clicked[0]);
        assertSame(d, shown());
    }

    @Test
    public void exitConfirmReportsAndFinishes() {
        // Counted before the tap, so a rise shows this tap reported even when earlier reports with
        // the code exist.
        long before = reports("660");
        HbApi.getInstance().exit(activity);
        // shown idles first, so the dialog HbApi.exit opened is attached before its confirm button
        // is looked up.
        view(shown(), "tordaro_exit_sure").performClick();
        Wait.until(() -> reports("660") > before);
        assertTrue(activity.isFinishing());
        assertNull(shown());
    }

    @Test
    public void exitCancelReportsAndGoesOn() {
        long before = reports("650");
        HbApi.getInstance().exit(activity);
        DialogFragment d = shown();
        assertEquals("温馨提示", view(d, "tordaro_tv_top_title").getText().toString());
        view(d, "tordaro_exit_cencal").performClick();
        Wait.until(() -> reports("650") > before);
        // Cancel leaves the activity running but still closes the dialog.
        assertFalse(activity.isFinishing());
        assertNull(shown());
    }
}

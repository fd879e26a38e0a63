/*
 * Runs the two widgets on a Robolectric activity and advances the main looper by hand, so the
 * 60-second countdown passes in virtual time.
 */
package com.tordaro.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void countDownDisablesThenRestores() {
        CountDownTimerButton button = new CountDownTimerButton(activity, null);
        button.setText("获取验证码");
        button.startTimer();
        assertFalse(button.isEnabled());
        // Idling runs the first tick: 60000 ms left rounds up to "60s".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60s", button.getText().toString());
        // 61 seconds is past the 60-second end, so onFinish has restored the text and enabled the
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void editTextTellsDeletionsOnly() {
        int[] deletions = {0};
        CustomEditText edit = new CustomEditText(activity, null);
        edit.setmDelListener(() -> deletions[0]++);
        // Neither replacement nor the append removes characters without inserting any; delete(1,
        // 2) removes one and inserts none, so exactly one deletion is told.
        edit.setText("abc");
        edit.setText("xy");
        edit.getText().append('z');
        assertEquals(0, deletions[0]);
        edit.getText().delete(1, 2);
        assertEquals(1, deletions[0]);
    }
}

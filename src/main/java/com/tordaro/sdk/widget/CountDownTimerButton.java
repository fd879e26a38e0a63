package com.tordaro.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "get code" button: startTimer disables it and shows the seconds left ("60s" ... "1s"), then
 * enables it again with its own text.
 */
@SuppressLint("AppCompatCustomView")
public class CountDownTimerButton extends Button {
    private static final long COUNT_DOWN_MILLIS = 60000;

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        final CharSequence text = getText();
        setEnabled(false);
        new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up, so the first tick shows "60s".
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setText(text);
                setEnabled(true);
            }
        }.start();
    }
}

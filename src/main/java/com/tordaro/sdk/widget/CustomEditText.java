package com.tordaro.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that tells its listener when text is deleted from it: a change that removes
 * characters and inserts none. Replacing the text (setText with a new non-empty value) is no
 * deletion.
 */
@SuppressLint("AppCompatCustomView")
public class CustomEditText extends EditText {
    private CustomEditTextDelListener mDelListener;

    public interface CustomEditTextDelListener {
        void DelStr();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (before > 0 && count == 0 && mDelListener != null) {
                    mDelListener.DelStr();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setmDelListener(CustomEditTextDelListener delListener) {
        mDelListener = delListener;
    }
}

// Stand-in for the ZLoading library's loading dialog (com.zyao89.view.zloading, not available here):
// a plain android.app.Dialog showing the hint text; the animation (type, colour, duration) is not drawn.
package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

public class ZLoadingDialog {
    private final Context mContext;
    private Dialog mDialog;
    private String mHintText = "";
    private float mHintTextSize = 16;
    private int mHintTextColor = 0xFF808080;
    private int mBackgroundColor = 0xCC111111;
    private boolean mCancelOutside = true;

    public ZLoadingDialog(Context context) {
        mContext = context;
    }

    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        mHintText = text;
        return this;
    }

    public ZLoadingDialog setHintTextSize(float size) {
        mHintTextSize = size;
        return this;
    }

    public ZLoadingDialog setHintTextColor(int color) {
        mHintTextColor = color;
        return this;
    }

    public ZLoadingDialog setDurationTime(double percent) {
        return this;
    }

    public ZLoadingDialog setDialogBackgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    public ZLoadingDialog setCanceledOnTouchOutside(boolean cancel) {
        mCancelOutside = cancel;
        return this;
    }

    /** Creates the dialog and shows it. */
    public Dialog show() {
        TextView hint = new TextView(mContext);
        hint.setText(mHintText);
        hint.setTextSize(mHintTextSize);
        hint.setTextColor(mHintTextColor);
        hint.setPadding(48, 48, 48, 48);
        mDialog = new Dialog(mContext);
        mDialog.setContentView(hint);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(mBackgroundColor));
        mDialog.setCanceledOnTouchOutside(mCancelOutside);
        mDialog.show();
        return mDialog;
    }

    /** Closes the dialog; one never shown has nothing to close. */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}

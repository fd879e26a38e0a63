package com.tordaro.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * The progress dialog shown while an SDK request runs: a plain dialog with the message. One at
 * a time; cancelDialogForLoading closes it (and does nothing when none is shown).
 */
public class LoadingDialog {
    private static Dialog sDialog;

    /** Shows the dialog with msg in place of any shown before, and returns it. */
    public static Dialog showDialogForLoading(Context context, String msg) {
        cancelDialogForLoading();
        TextView message = new TextView(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        message.setText(msg);
        sDialog = new Dialog(context);
        sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.setContentView(message);
        sDialog.show();
        return sDialog;
    }

    public static void cancelDialogForLoading() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}

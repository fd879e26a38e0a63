package com.tordaro.sdk.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

/**
 * A BaseDialogFragment whose window has no background of its own: the layout draws the whole
 * dialog, at the size the subclass gives the window (CommonDialog sets it in onStart).
 */
public abstract class BaseCustomDialogFragment extends BaseDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}

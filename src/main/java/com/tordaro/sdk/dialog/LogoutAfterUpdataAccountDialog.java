package com.tordaro.sdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordaro.sdk.dialog.callback.LogOutListern;
import com.tordaro.sdk.utils.RUtils;

/**
 * Tells the user to log in again after a change of account or password. Its button logs the
 * account out through BaseDialogFragment.logOut, as AccountDialog's logout does.
 */
public class LogoutAfterUpdataAccountDialog extends BaseDialogFragment {
    private String backLoginNotifyText;
    private LogOutListern logOutListern;

    public void setBackLoginNotifyText(String text) {
        this.backLoginNotifyText = text;
    }

    public void setLogOutListern(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_logout_after_update";
    }

    @Override
    public void initView(View rootView) {
        ((TextView) rootView.findViewById(RUtils.addRInfo("id", "tordaro_tv_hint"))).setText(backLoginNotifyText);
        Button button = (Button) rootView.findViewById(RUtils.addRInfo("id", "tordaro_btn_logout"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOut(logOutListern);
            }
        });
        setCancelable(false);
    }
}

/*
 * Tells a user without a bound phone that an upgrade needs one and offers a way forward. Its
 * upgrade button opens the phone-binding dialog and closes this one, while the close icon only
 * dismisses it. The dialog cannot be cancelled, so one of these two buttons must be used.
 */
package com.tordaro.sdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.connect.ConnectSDK;
import com.tordaro.sdk.utils.RUtils;

public class AccountUpgradeHintDialog extends BaseDialogFragment implements View.OnClickListener{
    private TextView tordaro_tv_top_title,tordaro_tv_hint;
    private ImageView tordaro_iv_close_dia;
    private Button tordaro_btn_upgrade_account;
    @Override
    public String getLayoutId() {
        return "tordaro_dialog_account_upgrade_hint";
    }

    @Override
    public void initView(View rootView) {
        tordaro_tv_top_title = (TextView) rootView.findViewById(RUtils.addRInfo("id","tordaro_tv_top_title"));
        tordaro_tv_top_title.setText("账号升级");
        tordaro_btn_upgrade_account = (Button) rootView.findViewById(RUtils.addRInfo("id","tordaro_btn_upgrade_account"));
        tordaro_btn_upgrade_account.setOnClickListener(this);
        ConnectSDK.isOfficial();
        tordaro_iv_close_dia = (ImageView) rootView.findViewById(RUtils.addRInfo("id","tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(this);
        tordaro_tv_hint = rootView.findViewById(RUtils.addRInfo("id","tordaro_tv_hint"));
        setCancelable(false);
        onInflateFinishReport(rootView,"220");
    }

    @Override
    public void onClick(View v) {
        // The binding dialog is shown before this one is dismissed, so getFragmentManager is still
        // valid when show is called.
        if(v==tordaro_btn_upgrade_account){
            new BindingPhoneDialog().show(getFragmentManager(),"bindingPhoneDialog");
            dismiss();
        }else if(v==tordaro_iv_close_dia){
            dismiss();
        }
    }
}

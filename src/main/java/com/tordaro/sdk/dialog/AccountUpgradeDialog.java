/*
 * Lets the user replace the current account name and password, confirmed by a phone verification
 * code. The get-code button requests a code, and the countdown on that button starts only once the
 * request succeeds. The upgrade button checks that all three fields are non-empty and then posts
 * the accountUp request with type "2". On success the old stored login is removed, the session
 * takes the new name, and an AccountUpgradeEvent is posted for AccountDialog before this dialog
 * closes.
 */
package com.tordaro.sdk.dialog;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.HbSdk;
import com.tordaro.connect.ConnectSDK;
import com.tordaro.demo.eventbus.AccountUpgradeEvent;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.model.BaseData;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.Constants;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.LoginInfoUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.ToastUtils;
import com.tordaro.sdk.widget.CountDownTimerButton;
import de.greenrobot.event.EventBus;

public class AccountUpgradeDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView tordaro_tv_top_title;
    private ImageView tordaro_iv_close_dia;
    private EditText tordaro_account_input_account, tordaro_et_ungraccount_password, tordaro_verificationcode_input;
    private CountDownTimerButton tordaro_btn_getverificationcode;
    private Button tordaro_btn_upgrade_account;
    private CheckBox tordaro_cb_upgrade_hide_show;
    @Override
    public String getLayoutId() {
        return "tordaro_dialog_account_upgrade";
    }

    @Override
    public void initView(View rootView) {
        tordaro_tv_top_title = (TextView) rootView.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        tordaro_tv_top_title.setText("账号升级");
        tordaro_iv_close_dia = rootView.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(this);
        tordaro_account_input_account = rootView.findViewById(RUtils.addRInfo("id", "tordaro_account_input_account"));
        tordaro_et_ungraccount_password = rootView.findViewById(RUtils.addRInfo("id", "tordaro_et_ungraccount_password"));
        tordaro_verificationcode_input = rootView.findViewById(RUtils.addRInfo("id", "tordaro_verificationcode_input"));
        tordaro_btn_getverificationcode = rootView.findViewById(RUtils.addRInfo("id", "tordaro_btn_getverificationcode"));
        tordaro_btn_getverificationcode.setOnClickListener(this);
        tordaro_btn_upgrade_account = rootView.findViewById(RUtils.addRInfo("id", "tordaro_btn_upgrade_account"));
        tordaro_btn_upgrade_account.setOnClickListener(this);
        tordaro_cb_upgrade_hide_show = rootView.findViewById(RUtils.addRInfo("id", "tordaro_cb_upgrade_hide_show"));
        // A checked box shows the password in plain text and an unchecked box masks it.
        tordaro_cb_upgrade_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    tordaro_et_ungraccount_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    tordaro_et_ungraccount_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation method can move the cursor, so it is put back at the
                // end of the text.
                tordaro_et_ungraccount_password.setSelection(tordaro_et_ungraccount_password.length());
            }
        });
        ConnectSDK.isOfficial();
        // With cancelable off, back presses and outside taps cannot close the dialog; only the
        // close icon can.
        setCancelable(false);
        onInflateFinishReport(rootView,"230");
    }

    private void setAccountUpgrade(final String uname, final String pwd, final String phoneCode) {
        // Taps within 300 ms of the previous one are dropped, so a double tap sends only one
        // upgrade request.
        if (CommonUtils.isFastDoubleClick(300L)) {
            return;
        }
        LogReportUtils.getDefault().onReportInterval("250");
        HttpUtils.getInstance().postBASE_URL()
                .isShowprogressDia(mContext, true, "正在升级账号")
                .addDo("accountUp")
                .addParams("type", "2")
                .addParams("uname", uname)
                .addParams("pwd", pwd)
                .addParams("phone_code", phoneCode)
                .addParams("uid", HbSdk.getInstance().getUser().getUserID())
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData result) {
                        // The stored account is deleted under the old name before setUname
                        // overwrites it; reversing these two lines would target the new name
                        // instead.
                        LoginInfoUtils.delAccountFormSDCard(BaseInfo.gSessionObj.getInfo().getUname());
                        // AccountDialog reads this flag when it receives the event and hides its
                        // upgrade entry on 1.
                        BaseInfo.isHaveAccountUpgrade = 1;
                        Constants.TORDARO_ISUPDATA_ACCOUNT = true;
                        BaseInfo.gSessionObj.getInfo().setUname(uname);
                        EventBus.getDefault().post(new AccountUpgradeEvent(uname));
                        dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == tordaro_btn_upgrade_account) {
            // The empty checks use the raw text, but the values sent are trimmed, so a field of
            // only spaces passes here and goes out as an empty string.
            if(TextUtils.isEmpty(tordaro_account_input_account.getText())){
                ToastUtils.toastShow(mContext,"请输入账号");
                return;
            }
            if(TextUtils.isEmpty(tordaro_et_ungraccount_password.getText())){
                ToastUtils.toastShow(mContext,"请输入密码");
                return;
            }
            if(TextUtils.isEmpty(tordaro_verificationcode_input.getText())){
                ToastUtils.toastShow(mContext,"请输入手机验证码");
                return;
            }
            setAccountUpgrade(tordaro_account_input_account.getText().toString().trim(),tordaro_et_ungraccount_password.getText().toString().trim(),tordaro_verificationcode_input.getText().toString().trim());
        } else if (v == tordaro_btn_getverificationcode) {
            // This branch uses the same 300 ms guard, so repeated taps cannot send several code
            // requests.
            if (CommonUtils.isFastDoubleClick(300L)) {
                return;
            }
            LogReportUtils.getDefault().onReportInterval("240");
            doGetCode();
        }else if(tordaro_iv_close_dia == v){
            dismiss();
        }
    }

    /**
     * The request sends no parameters of its own. If it fails, the success toast and the timer are
     * both skipped, so the button stays usable.
     */
    private void doGetCode() {
        HttpUtils.getInstance().postBASE_URL()
                .isShowprogressDia(mContext, true, "正在获取验证码")
                .addDo("accountUpCode")
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData result) {
                        ToastUtils.toastShow(mContext, "验证码已成功发送");
                        tordaro_btn_getverificationcode.startTimer();
                    }
                });
    }

}

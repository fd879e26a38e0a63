/*
 * Resets a forgotten password in two requests. "Get code" checks the account and phone, then posts
 * getpwd_mobile_code. On success it starts the countdown and saves the session id. "Confirm"
 * checks all three fields, then posts getpwd_mobile_check with the code and
 * BaseInfo.tempPhpsessid. On success actChangePsd opens SetPsdDialog, and this dialog closes only
 * when that dialog reports success. A code must be requested before confirming, or the check sends
 * whatever session id BaseInfo already holds.
 */
package com.tordaro.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.dialog.callback.ChangePsdCallBack;
import com.tordaro.sdk.model.GetVerificationCodeResult;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.widget.CountDownTimerButton;
import com.tordaro.sdk.widget.CustomEditText;

/**
 * 忘记密码Dialog
 * */
public class ForgetPsdDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView tordaro_iv_close_dia;
    private TextView tordaro_tv_top_title;
    private CustomEditText tordaro_input_account;
    private CustomEditText tordaro_input_phone;
    private CustomEditText tordaro_et_input_code;
    private CountDownTimerButton tordaro_btn_get_code;
    private Button tordaro_btn_bind_phone;
    /**
     * Taken from the getpwd_mobile_code response and handed to the code check (through
     * BaseInfo.tempPhpsessid) and to SetPsdDialog. It is null until a code has been sent, and a
     * resend overwrites it.
     */
    private String sessionid;

    @Override
    public void initView(View view) {
        tordaro_input_account = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "tordaro_input_account"));
        tordaro_input_phone = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "tordaro_input_phone"));
        tordaro_et_input_code = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "tordaro_et_input_code"));

        tordaro_btn_get_code = (CountDownTimerButton) view.findViewById(RUtils.addRInfo("id", "tordaro_btn_get_code"));
        tordaro_btn_get_code.setOnClickListener(this);

        tordaro_btn_bind_phone = (Button) view.findViewById(RUtils.addRInfo("id", "tordaro_btn_bind_phone"));
        tordaro_btn_bind_phone.setOnClickListener(this);

        tordaro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(this);

        //标题
        tordaro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        tordaro_tv_top_title.setText("忘记密码");

        // Back presses and outside taps cannot close it, so the close icon is the only way out.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (tordaro_btn_get_code == v) {
            // TextUtils.isEmpty tests the raw text, so whitespace-only input passes and is sent
            // trimmed to "".
            if (TextUtils.isEmpty(tordaro_input_account.getText())) {
                Toast.makeText(mContext, "请输入用户名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(tordaro_input_phone.getText())) {
                Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            toGetCode(tordaro_input_account.getText().toString().trim(), tordaro_input_phone.getText().toString().trim());
        }
        // These are separate ifs rather than else-ifs. Each view matches at most one of them, so
        // only one action runs per tap.
        if (tordaro_btn_bind_phone == v) {
            if (TextUtils.isEmpty(tordaro_input_account.getText())) {
                Toast.makeText(mContext, "请输入用户名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(tordaro_input_phone.getText())) {
                Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(tordaro_et_input_code.getText())) {
                Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            toChangePsd();
        }
        if (v == tordaro_iv_close_dia) {
            dismiss();
        }
    }

    /**
     * 校验验证码
     */
    private void toChangePsd() {
		LogReportUtils.getDefault().onReportInterval("120");
		
        HttpUtils.getInstance().postBASE_URL()
                .addDo("getpwd_mobile_check")
                .addParams("code", tordaro_et_input_code.getText().toString().trim())
                .addParams("phpsessid", BaseInfo.tempPhpsessid)
                .build().execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
            @Override
            protected void onNext(GetVerificationCodeResult getVerificationCodeResult) {
                // Only success is handled here. A failed check leaves the dialog open for another
                // try.
                actChangePsd();
            }
        });
    }

    private void actChangePsd() {
        // The account is read again at this point, so edits made after the code was sent are
        // passed on.
        SetPsdDialog setPsdDialog = new SetPsdDialog(tordaro_input_account.getText().toString().trim(), sessionid, new ChangePsdCallBack() {
            @Override
            public void changePsdSucceed() {
                ForgetPsdDialog.this.dismiss();
            }
        });
        // Opens on top of this dialog, which stays open until changePsdSucceed dismisses it.
        setPsdDialog.show(getFragmentManager(), "setPsdDialog");
    }

    private void toGetCode(final String account, String phone) {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("getpwd_mobile_code")
                .addParams("uname", account)
                .addParams("phone", phone)
                .isShowprogressDia(mContext,true, "正在获取验证码...")
                .build().execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
            @Override
            protected void onNext(GetVerificationCodeResult getVerificationCodeResult) {
                Toast.makeText(mContext, "验证码发送成功", Toast.LENGTH_SHORT).show();
                // The countdown starts only after a successful send, so a failed request lets the
                // user retry at once.
                tordaro_btn_get_code.startTimer();
                sessionid = getVerificationCodeResult.getSessionId();
                BaseInfo.tempPhpsessid = sessionid;
            }
        });
    }

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_forget_psd";
    }
}

/*
 * Collects a new password twice and posts it as setpwd, together with the account and session id
 * passed in at construction. The constructor stores the account and session id in the arguments
 * bundle, and initView reads them back. The click handler checks that both fields are filled and
 * that they match after trimming, then sends the request. On a ret 0 reply it toasts, notifies the
 * callback if one is set, and dismisses. Any other reply leaves the dialog open after
 * CallBackAdapter toasts the error.
 */
package com.tordaro.sdk.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.sdk.dialog.callback.ChangePsdCallBack;
import com.tordaro.sdk.model.BaseData;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.ToastUtils;

/**
 * Last step of a forgotten password: the new password twice, sent with the account and the
 * session id of the checked code. On success the callback runs and the dialog closes.
 */
public class SetPsdDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Key shared by the constructor, which writes it, and initView, which reads it; both must use
     * the same string.
     */
    private static final String ACCOUNTTAG = "account";
    private static final String SESSIONTAG = "sessionid";
    /** From the arguments bundle, so they survive fragment recreation. */
    private String account;
    private String sessionid;
    /** Not kept when the framework recreates the dialog: ForgetPsdDialog then stays open. */
    private ChangePsdCallBack callBack;
    private EditText tordaro_new_psd, tordaro_again_new_psd;
    private Button tordaro_btn_set_psd;
    private ImageView tordaro_iv_close_dia;

    /** Used by the framework when it recreates the dialog. */
    public SetPsdDialog() {
    }

    /**
     * Only account and session id go into the arguments; the callback is held in a plain field, so
     * a framework-recreated instance has none.
     */
    public SetPsdDialog(String account, String sessionid, ChangePsdCallBack callBack) {
        Bundle bundle = new Bundle();
        bundle.putString(ACCOUNTTAG, account);
        bundle.putString(SESSIONTAG, sessionid);
        setArguments(bundle);
        this.callBack = callBack;
    }

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_set_psd";
    }

    @Override
    public void initView(View rootView) {
        // Needs arguments to be present, either set by the three-argument constructor or restored
        // by the framework on recreation.
        account = getArguments().getString(ACCOUNTTAG);
        sessionid = getArguments().getString(SESSIONTAG);
        ((TextView) rootView.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"))).setText("设置密码");
        tordaro_new_psd = (EditText) rootView.findViewById(RUtils.addRInfo("id", "tordaro_new_psd"));
        tordaro_again_new_psd = (EditText) rootView.findViewById(RUtils.addRInfo("id", "tordaro_again_new_psd"));
        tordaro_btn_set_psd = (Button) rootView.findViewById(RUtils.addRInfo("id", "tordaro_btn_set_psd"));
        tordaro_btn_set_psd.setOnClickListener(this);
        tordaro_iv_close_dia = (ImageView) rootView.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(this);
        // Back press and outside taps do not close the dialog, so it closes only by the close icon
        // or after a successful reply.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // The close icon is checked first, so closing never depends on what the fields hold.
        if (v == tordaro_iv_close_dia) {
            dismiss();
            return;
        }
        // Tests the raw text and toasts the field's own hint as the message.
        if (TextUtils.isEmpty(tordaro_new_psd.getText())) {
            ToastUtils.toastShow(mContext, "" + tordaro_new_psd.getHint());
            return;
        }
        if (TextUtils.isEmpty(tordaro_again_new_psd.getText())) {
            ToastUtils.toastShow(mContext, "" + tordaro_again_new_psd.getHint());
            return;
        }
        // Both values are trimmed before comparing, so "abc " and "abc" count as equal and "abc"
        // is what gets sent.
        String pwd = tordaro_new_psd.getText().toString().trim();
        if (!pwd.equals(tordaro_again_new_psd.getText().toString().trim())) {
            ToastUtils.toastShow(mContext, "您两次输入的密码不一致!");
            return;
        }
        // phpsessid is added here before build(), and HttpUtils.build only adds the current
        // session's id when phpsessid is absent, so this forget-password session is the one sent.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("setpwd")
                .addParams("uname", account)
                .addParams("pwd", pwd)
                .addParams("phpsessid", sessionid)
                .isShowprogressDia(mContext, true, "密码设置中...")
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData result) {
                        ToastUtils.toastShow(mContext, "密码设置成功");
                        // After recreation the callback is null, so only the toast and dismiss
                        // happen.
                        if (callBack != null) {
                            callBack.changePsdSucceed();
                        }
                        dismiss();
                    }
                });
    }
}

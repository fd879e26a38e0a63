/*
 * Runs a two-step phone binding form. The get-code button checks the phone field, then posts the
 * bind_phone_code action with the user's name and phone, and starts the button's countdown once
 * the server answers. The bind button checks both fields and posts bind_phone with the entered
 * code. A successful bind marks the shared session info as bound, calls the optional
 * BindPhoneListener's onSuccess and dismisses, while the close icon calls onFail before
 * dismissing.
 */
package com.tordaro.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.HbSdk;
import com.tordaro.connect.ConnectSDK;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.model.BaseData;
import com.tordaro.sdk.model.BindPhoneResult;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.ToastUtils;
import com.tordaro.sdk.widget.CountDownTimerButton;
import com.tordaro.sdk.widget.CustomEditText;

public class BindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView tordaro_iv_close_dia;
    private CustomEditText tordaro_account_phone;
    private CustomEditText tordaro_et_input_code;
    private CountDownTimerButton tordaro_btn_get_code;
    private Button tordaro_btn_bind_phone;
    private TextView tordaro_tv_top_title;

    /**
     * Optional receiver of the outcome. Every call site null-checks it, so leaving it unset just
     * skips the callbacks, and it is read at click time and response time rather than copied
     * earlier.
     */
    private BindPhoneListener bindPhoneListener;

    public void setBindPhoneListener(BindPhoneListener bindPhoneListener) {
        this.bindPhoneListener = bindPhoneListener;
    }

    @Override
    public String getLayoutId() {
        // The layout is named by a string, in the same way as the view ids looked up through
        // RUtils.addRInfo below.
        return "tordaro_dialog_binding_phone";
    }

    @Override
    public void initView(View rootView) {
        // The casts assume the layout uses these exact widget classes, and an id the layout lacks
        // would make the following setOnClickListener call throw a NullPointerException.
        tordaro_iv_close_dia = (ImageView) rootView.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(this);
        tordaro_account_phone = (CustomEditText) rootView.findViewById(RUtils.addRInfo("id", "tordaro_account_phone"));
        tordaro_et_input_code = (CustomEditText) rootView.findViewById(RUtils.addRInfo("id", "tordaro_et_input_code"));
        tordaro_btn_get_code = (CountDownTimerButton) rootView.findViewById(RUtils.addRInfo("id", "tordaro_btn_get_code"));
        tordaro_btn_get_code.setOnClickListener(this);
        tordaro_btn_bind_phone = (Button) rootView.findViewById(RUtils.addRInfo("id", "tordaro_btn_bind_phone"));
        tordaro_btn_bind_phone.setOnClickListener(this);
        tordaro_tv_top_title = (TextView) rootView.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        tordaro_tv_top_title.setText("绑定手机");
        ConnectSDK.isOfficial();
        // Passes the root view and the screen code "310" to the base class hook once all views are
        // wired.
        onInflateFinishReport(rootView, "310");
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by identity against the three views given this listener; the two input
        // fields have no listener and never reach here.
        if (v == tordaro_btn_get_code) {
            // Only emptiness is checked. The field's hint is reused as the error text, and "" +
            // getHint() turns a null hint into the text "null".
            if (TextUtils.isEmpty(tordaro_account_phone.getText())) {
                ToastUtils.toastShow(mContext, "" + tordaro_account_phone.getHint());
                return;
            }
            LogReportUtils.getDefault().onReportInterval("320");
            getPhoneCode();

        } else if (v == tordaro_btn_bind_phone) {
            if (TextUtils.isEmpty(tordaro_account_phone.getText())) {
                ToastUtils.toastShow(mContext, "" + tordaro_account_phone.getHint());
                return;
            }
            // The phone is checked first, so with both fields empty only the phone hint is shown.
            if (TextUtils.isEmpty(tordaro_et_input_code.getText())) {
                ToastUtils.toastShow(mContext, "" + tordaro_et_input_code.getHint());
                return;
            }
            LogReportUtils.getDefault().onReportInterval("330");
            bindPhone();


        } else if (v == tordaro_iv_close_dia) {
            // onFail is delivered before dismiss is called.
            if (bindPhoneListener != null) {
                bindPhoneListener.onFail();
            }
            dismiss();
        }
    }

    /**
     * 绑定手机号码
     */
    private void bindPhone() {
        // Posts the bind_phone action behind a progress dialog. Only the trimmed code is sent
        // here, because the phone number travels with the earlier bind_phone_code request.
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("bind_phone")
                .isShowprogressDia(mContext, true, "正在绑定手机...")
                .addParams("code", tordaro_et_input_code.getText().toString().trim())
                .build()
                .execute(new CallBackAdapter<BindPhoneResult>(BindPhoneResult.class) {
                    @Override
                    protected void onNext(BindPhoneResult currentBean) {
                        // Updates the shared session object in place, so code reading gSessionObj
                        // sees the flag as 1. This happens before the listener runs, so onSuccess
                        // already observes the new state.
                        BaseInfo.gSessionObj.getInfo().setBindPhone(1);//已绑定
                        ToastUtils.toastShow(mContext, "手机绑定成功");
                        if (bindPhoneListener != null) {
                            bindPhoneListener.onSuccess();
                        }
                        dismiss();

                    }
                });

    }


    /**
     * Requests a code for HbSdk's current user name and the trimmed phone field, so getUser() must
     * return a user here or getUsername throws.
     */
    private void getPhoneCode() {
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("bind_phone_code")
                .addParams("uname", HbSdk.getInstance().getUser().getUsername())
                .isShowprogressDia(mContext, true, "正在获取验证码...")
                .addParams("phone", tordaro_account_phone.getText().toString().trim())
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData currentBean) {
                        ToastUtils.toastShow(mContext, "验证码已发送");
                        // The countdown starts only from onNext, so a request that fails leaves
                        // the button ready for another try.
                        tordaro_btn_get_code.startTimer();

                    }
                });
    }

    /**
     * 绑定手机回调
     */
    public interface BindPhoneListener {

        /**
         * Called after the session flag is set and before the dialog is dismissed.
         */
        void onSuccess();

        /**
         * Called only from the close icon path in this dialog; a failed bind request does not call
         * it.
         */
        void onFail();
    }
}

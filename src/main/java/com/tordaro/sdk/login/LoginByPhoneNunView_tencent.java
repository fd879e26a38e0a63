/*
 * Phone-number login panel shown inside a LoginDialog: the user requests a verification code for
 * the typed number, then submits that code to log in. A successful code request stores its result
 * in mResult. The login request reuses that result's session id, so a code request must succeed
 * before login can go ahead. A successful login stores the returned session globally, closes the
 * dialog and reports the login. The text and image back controls close the dialog and set the
 * auto-login preference to false.
 */
package com.tordaro.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.dialog.LoginDialog;
import com.tordaro.sdk.model.GetVerificationCodeResult;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.SPUtils;
import com.tordaro.sdk.utils.ToastUtils;
import com.tordaro.sdk.widget.CountDownTimerButton;

public class LoginByPhoneNunView_tencent extends FrameLayout implements View.OnClickListener {
    private View mView;

    /**
     * Result of the latest successful code request. It is null until one succeeds, is replaced by
     * each later success, and is read by doPhoneLogin for its session id.
     */
    private GetVerificationCodeResult mResult;

    private EditText mET_PhoneNumInput;
    private EditText mET_VerificationCodeInput;
    private CountDownTimerButton mBtn_GetVerificationCode;
    private Button mBtn_LoginByPhoneNum;
    private ImageView tordaro_img_backtologintype;
    private TextView  tordaro_tv_backtologintype;
    private TextView  tordaro_tv_sdkversion;


    private LoginDialog mLoginDialog;
    private Activity mActivity;

    /**
     * Attribute constructor: it inflates the layout with no parent and skips initView, so
     * mLoginDialog and mActivity stay null and no listeners are set.
     */
    public LoginByPhoneNunView_tencent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mView = inflate(context, RUtils.addRInfo("layout", "tordaro_login_phonenum_tencent"), null);
    }

    public LoginByPhoneNunView_tencent(Context context,LoginDialog loginDialog) {
        super(context);
        this.mLoginDialog = loginDialog;
        // The context must be an Activity, or this cast throws ClassCastException. The activity is
        // used for progress dialogs, toasts and preferences.
        mActivity = (Activity) context;
        // Inflating with this as root adds the layout as a child, so lookups on either this or
        // mView find the same views in initView.
        this.mView = inflate(context, RUtils.addRInfo("layout", "tordaro_login_phonenum_tencent"), this);
        initView();
    }

    private void initView() {
        tordaro_img_backtologintype=findViewById(RUtils.addRInfo("id", "tordaro_img_backtologintype"));
        tordaro_tv_backtologintype=mView.findViewById(RUtils.addRInfo("id", "tordaro_tv_backtologintype"));
        tordaro_tv_sdkversion=mView.findViewById(RUtils.addRInfo("id", "tordaro_tv_sdkversion"));
        tordaro_tv_sdkversion .setText("v1.0.3");
        mET_PhoneNumInput = (EditText) mView.findViewById(RUtils.addRInfo("id", "tordaro_phonenum_input"));
        mET_VerificationCodeInput = (EditText) mView.findViewById(RUtils.addRInfo("id", "tordaro_verificationcode_input"));
        mBtn_GetVerificationCode = (CountDownTimerButton) mView.findViewById(RUtils.addRInfo("id", "tordaro_btn_getverificationcode"));
        mBtn_LoginByPhoneNum = (Button) mView.findViewById(RUtils.addRInfo("id", "tordaro_btn_login_phonenum"));
        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);
        tordaro_tv_backtologintype.setOnClickListener(this);
        tordaro_img_backtologintype.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatch compares the clicked view by identity with the fields set in initView. Both
        // back controls share one action.
        if (v == mBtn_GetVerificationCode) {
            //获取验证码
            getVerificationCode();
        } else if (v == mBtn_LoginByPhoneNum) {
            //登陆
            doPhoneLogin();
        }else if (v == tordaro_tv_backtologintype||v == tordaro_img_backtologintype){
            mLoginDialog.dismissAllowingStateLoss();
            // Leaving this panel stores false under isautologin, so the next start does not log in
            // automatically from that flag.
            SPUtils.put(mActivity, "isautologin", false);
        }
    }

    private void getVerificationCode() {
        // The phone field is sent as typed, with no empty or format check here. The progress
        // dialog is shown while the request runs.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("get_login_phone_code")
                .addParams("phone", mET_PhoneNumInput.getText().toString())
                .isShowprogressDia(mActivity, true, "验证码发送中")
                .build()
                .execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
                    @Override
                    protected void onNext(GetVerificationCodeResult result) {
                        // The countdown starts only in the success callback, so a failed request
                        // does not start it.
                        mBtn_GetVerificationCode.startTimer();
                        mResult = result;
                        ToastUtils.toastShow(mActivity, "发送验证码成功");
                    }
                });
    }

    private void doPhoneLogin() {
        // Login needs a prior successful code request. The code is sent with that request's
        // session id, and the phone field is not sent again.
        if (mResult != null) {
            HttpUtils.getInstance().postBASE_URL()
                    .addDo("check_login_phone_code")
                    .addParams("phpsessid", mResult.getSessionId())
                    .addParams("code", mET_VerificationCodeInput.getText().toString())
                    .isShowprogressDia(mActivity, true, "登陆中...")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn loginReturn) {
                            // The login result becomes the shared session before the dialog is
                            // dismissed and the login is reported.
                            BaseInfo.gSessionObj = loginReturn;
                            mLoginDialog.dismissAllowingStateLoss();
                            LogReportUtils.getDefault().onLoginReport(loginReturn);
                        }

                        @Override
                        public void onErrorData(int errCode, String errMsg, String toastErrMsg, String retData) {
                            // Keeps the adapter's default error handling, then reports the failure
                            // with 1 as the first argument and the server's messages and data.
                            super.onErrorData(errCode, errMsg, toastErrMsg, retData);
                            LogReportUtils.getDefault().onErrReport(1, errMsg, toastErrMsg, retData);
                        }
                    });
        } else {
            ToastUtils.toastShow(mActivity, "请先获取验证码");
        }
    }


}

/*
 * Quick registration for use with a LoginDialog: it fetches a generated account and password using
 * fixed request parameters, fills the two fields, and lets the user refresh them. Registering
 * requires the agreement box to be ticked and both fields to be non-empty. The register request
 * sends the trimmed values plus fixed extra parameters. On success it sets the auto-login and
 * saved-password preferences, passes the server-returned name and the password text to
 * ControlCenter, and reports the registration. The agreement link opens one fixed address.
 */
package com.tordaro.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.ControlCenter;
import com.tordaro.sdk.activity.CommonWebActivity;
import com.tordaro.sdk.dialog.LoginDialog;
import com.tordaro.sdk.model.FastRegResult;
import com.tordaro.sdk.model.RegSucResult;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.SPUtils;
import com.tordaro.sdk.utils.ToastUtils;

public class RegisterQuickView_tencent extends FrameLayout {
    private View mView;
    private CheckBox tordaro_cb_account_login_hide_show, tordaro_cb_accept_agreement;
    private Button mBtnAccountLoginRe;
    private EditText mEtaccount_login_account;


    private TextView tordaro_tv_accept_agreement;
    private ImageView iv_login_refurbish;

    private EditText mEtAccountLoginPassword;
    private LoginDialog mLoginDialog;
    private Activity mActivity;

    /**
     * Inflates with no parent, so the layout is held in mView rather than added as a child. Views
     * are still looked up through mView, and mLoginDialog stays null.
     */
    public RegisterQuickView_tencent(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.mView = inflate(context, RUtils.addRInfo("layout", "tordaro_register_quick_tencent"), null);
        // mActivity must be set before initData, which passes it to the progress dialog and later
        // to the callbacks.
        this.mActivity=context;
        initView();
        initData();
    }

    public RegisterQuickView_tencent(Activity context, LoginDialog loginDialog) {
        super(context);
        this.mLoginDialog = loginDialog;
        this.mActivity=context;
        // With this as root, the layout is attached as a child of the panel before initView looks
        // up its views.
        this.mView = inflate(context, RUtils.addRInfo("layout", "tordaro_register_quick_tencent"), this);
        initView();
        initData();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * Posts the global app id, an empty adid, and server_id and reg_type both set to 1. Only a
     * response with non-null info fills the fields, and each refresh tap repeats the request.
     */
    private void initData() {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("fastreg")
                .addParams("appid", BaseInfo.gAppId)
                .addParams("adid", "")
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .isShowprogressDia(mActivity, true, "账号获取中")
                .build()
                .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
                    @Override
                    protected void onNext(FastRegResult obj) {
                        if (obj != null && obj.getInfo() != null) {
                            mEtaccount_login_account.setText(obj.getInfo().getUname());
                            mEtAccountLoginPassword.setText(obj.getInfo().getPwd());
                        }
                    }
                });
    }


    private void initView() {
        // Lookups go through mView, the inflated root, which holds the views under both
        // constructors.
        mEtaccount_login_account = (EditText) mView.findViewById(RUtils.addRInfo("id", "tordaro_account_login_account"));
        mEtAccountLoginPassword = (EditText) mView.findViewById(RUtils.addRInfo("id", "tordaro_account_login_password"));

        mBtnAccountLoginRe = (Button) mView.findViewById(RUtils.addRInfo("id", "tordaro_account_login_reg"));
        mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration runs only while the agreement box is ticked. Otherwise a toast is
                // shown.
                if (tordaro_cb_accept_agreement.isChecked()) {
                    initRegister();
                } else {
                    ToastUtils.toastShow(getContext(), "请先阅读并同意用户及隐私协议");
                }
            }
        });
        iv_login_refurbish = (ImageView) mView.findViewById(RUtils.addRInfo("id", "iv_login_refurbish"));
        // Refreshing re-runs the fetch, which overwrites both fields when the new response has
        // info.
        iv_login_refurbish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        tordaro_tv_accept_agreement = (TextView) mView.findViewById(RUtils.addRInfo("id", "tordaro_tv_accept_agreement"));
        tordaro_tv_accept_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tordaro_tv_accept_agreement.getPaint().setAntiAlias(true);//抗锯齿
        tordaro_tv_accept_agreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is fixed here, with no server or resource override.
                getContext().startActivity(new Intent(getContext(), CommonWebActivity.class).putExtra("url","http://www.baidu.com/app/xieyi.html"));
            }
        });
        // This is looked up after the register listener is installed. The listener reads it only
        // on click, so the order works.
        tordaro_cb_accept_agreement = (CheckBox) mView.findViewById(RUtils.addRInfo("id", "tordaro_cb_accept_agreement"));

        tordaro_cb_account_login_hide_show = (CheckBox) mView.findViewById(RUtils.addRInfo("id", "tordaro_cb_account_login_hide_show"));
        tordaro_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Outside this listener the class never sets the transformation, so the initial
                // masking comes from the layout.
                if (b) {
                    //显示密码
                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //否则隐藏密码
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());//使光标位于字尾

            }
        });

    }


    protected void initRegister() {
        // Both checks use the raw text, so a whitespace-only value passes and is sent trimmed.
        if (TextUtils.isEmpty(mEtaccount_login_account.getText())) {
            ToastUtils.toastShow(mActivity, "未获取账号");
            return;
        }
        if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
            ToastUtils.toastShow(mActivity, "未获取密码");
            return;
        }
        // Sends the trimmed values with cplaceid and adid empty, and server_id and reg_type both
        // 1. The progress dialog uses the two-argument form, with no message.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("reg")
                .addParams("uname", mEtaccount_login_account.getText().toString().trim())
                .addParams("pwd", mEtAccountLoginPassword.getText().toString().trim())
                .addParams("cplaceid", "")
                .addParams("adid", "")
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .isShowprogressDia(mActivity, true)
                .build()
                .execute(new CallBackAdapter<RegSucResult>(RegSucResult.class) {
                    @Override
                    protected void onNext(RegSucResult obj) {
                        // Both preferences are written before the session is handed to
                        // ControlCenter.
                        SPUtils.put(mActivity,"isautologin",true);
                        SPUtils.put(mActivity,"savepsd",true);
                        // Passes the name the server returned and the password text as typed, not
                        // trimmed. Success is reported afterwards with that name.
                        ControlCenter.getInstance().registerSuccess(mActivity, obj.getInfo().getUname(), mEtAccountLoginPassword.getText().toString(), true, BaseInfo.gChannelId, obj.getSessionId());
                        LogReportUtils.getDefault().onRegisterSuccReport(mActivity, obj.getInfo().getUname());
                    }

                    @Override
                    protected void onErrorAfterToast(int errCode, String toastErrMsg, String retData) {
                        // The second argument, named toastErrMsg here, is reported together with
                        // the error code after the adapter's toast.
                        LogReportUtils.getDefault().onRegisterErrorReport(errCode, toastErrMsg);
                    }
                });


    }

}

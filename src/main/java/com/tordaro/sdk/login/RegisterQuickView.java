/*
 * Quick-registration panel: on creation, and again whenever the refresh image is tapped, it asks
 * the server for a generated account name and password and fills both fields. Registration
 * requires the agreement box to be ticked and both fields to be non-empty. It then posts the
 * trimmed values. On success it sets the auto-login and saved-password preferences, reports the
 * registration, and hands the credentials and session id to ControlCenter. The agreement link
 * opens a web page whose address is chosen from a built-in default, a server-supplied value and a
 * local string resource.
 */
package com.tordaro.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.tordaro.sdk.model.FastRegResult;
import com.tordaro.sdk.model.RegSucResult;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.service.BaseService;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.SPUtils;
import com.tordaro.sdk.utils.ToastUtils;
import com.tordaro.sdk.widget.CustomEditText;

public class RegisterQuickView extends FrameLayout {
    private View mView;
    private CheckBox tordaro_cb_account_login_hide_show, tordaro_cb_accept_agreement;
    private Button mBtnAccountLoginRe;
    private CustomEditText mEtaccount_login_account;


    private TextView tordaro_tv_accept_agreement;
    /**
     * Default agreement address. The click handler overwrites it when a server or local address
     * exists, and that overwrite persists for later clicks.
     */
    private String tordaro_tv_accept_agreement_url=BaseService.COMMON_DOMAIN_IMAGE+"/html/xieyi.html";
    private ImageView iv_login_refurbish;
    /**
     * Set by initData from an optional string resource. It stays null when the resource lookup
     * yields 0.
     */
    private String tordaro_tv_local_accept_agreement_url=null;
    private EditText mEtAccountLoginPassword;
    private Activity mActivity;

    public RegisterQuickView(Activity context) {
        super(context);
        this.mActivity = context;
        this.mView = inflate(context, RUtils.addRInfo("layout", "tordaro_register_quick"), this);
        // initView must run first, because initData's callback writes into the text fields that
        // initView looks up.
        initView();
        initData();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    private void initData() {
        // Runs on every call to initData, including refresh taps, so one report is sent per fetch.
        LogReportUtils.getDefault().onReportInterval("50");
        HttpUtils.getInstance().postBASE_URL()
                .addDo("get_reg_user")
                .isShowprogressDia(mActivity, true, "账号获取中")
                .build()
                .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
                    @Override
                    protected void onNext(FastRegResult obj) {
                        // A null response, or a response with null info, leaves the fields holding
                        // whatever they already contain.
                        if (obj != null && obj.getInfo() != null) {
                            mEtaccount_login_account.setText(obj.getInfo().getUname());
                            mEtAccountLoginPassword.setText(obj.getInfo().getPwd());
                        }
                    }
                });
        // A resource id of 0 is treated as no resource. The local address then stays null, and the
        // agreement link uses the other sources.
        int resId=  RUtils.addRInfo(mActivity, "string", "local_accept_agreement_url");
        tordaro_tv_local_accept_agreement_url = resId != 0 ? mActivity.getString(resId) : null;
    }


    private void initView() {
        mEtaccount_login_account = (CustomEditText) mView.findViewById(RUtils.addRInfo("id", "tordaro_account_login_account"));
        mEtAccountLoginPassword = (EditText) mView.findViewById(RUtils.addRInfo("id", "tordaro_account_login_password"));
        // When the account field's delete callback fires, the password is cleared, so a generated
        // password is not left paired with an edited name.
        mEtaccount_login_account.setmDelListener(new CustomEditText.CustomEditTextDelListener() {

            @Override
            public void DelStr() {
              mEtAccountLoginPassword.setText("");
            }
        });
        mBtnAccountLoginRe = (Button) mView.findViewById(RUtils.addRInfo("id", "tordaro_account_login_reg"));
        mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration is gated on the agreement box. When it is unchecked, a toast is the
                // only effect.
                if (tordaro_cb_accept_agreement.isChecked()) {
                    initRegister();
                } else {
                    ToastUtils.toastShow(getContext(), "请先阅读并同意用户及隐私协议");
                }
            }
        });
        iv_login_refurbish = (ImageView) mView.findViewById(RUtils.addRInfo("id", "iv_login_refurbish"));

        tordaro_tv_accept_agreement = (TextView) mView.findViewById(RUtils.addRInfo("id", "tordaro_tv_accept_agreement"));

        tordaro_tv_accept_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tordaro_tv_accept_agreement.getPaint().setAntiAlias(true);//抗锯齿
        tordaro_tv_accept_agreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Priority, lowest to highest, is the built-in default, then
                // BaseInfo.argeement_url if non-empty, then the local resource if non-empty. For
                // example, with both set the local address wins, and with neither set the default
                // is used.
                if (!TextUtils.isEmpty(BaseInfo.argeement_url)){
                    tordaro_tv_accept_agreement_url=BaseInfo.argeement_url;
                }
                if (!TextUtils.isEmpty(tordaro_tv_local_accept_agreement_url)){
                    tordaro_tv_accept_agreement_url=tordaro_tv_local_accept_agreement_url;
                }

                // CommonWebActivity receives the chosen address under the extra key url.
                getContext().startActivity(new Intent(getContext(), CommonWebActivity.class).putExtra("url", tordaro_tv_accept_agreement_url));

            }
        });
        // This is looked up after the register listener is installed. That order works because the
        // listener reads it only when clicked.
        tordaro_cb_accept_agreement = (CheckBox) mView.findViewById(RUtils.addRInfo("id", "tordaro_cb_accept_agreement"));


        iv_login_refurbish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        tordaro_cb_account_login_hide_show = (CheckBox) mView.findViewById(RUtils.addRInfo("id", "tordaro_cb_account_login_hide_show"));
        tordaro_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
                } else {
                    //否则隐藏密码
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());//使光标位于字尾
            }
        });
        // The password starts masked. The checkbox listener runs only on a change, so this line
        // sets the initial state.
        mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

    }


    protected void initRegister() {
        // Both checks look at the raw text, so a whitespace-only value passes here and is then
        // sent trimmed.
        if (TextUtils.isEmpty(mEtaccount_login_account.getText())) {
            ToastUtils.toastShow(mActivity, "未获取账号");
            return;
        }
        if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
            ToastUtils.toastShow(mActivity, "未获取密码");
            return;
        }
        // Sent once per attempt that passes both checks, before the request.
        LogReportUtils.getDefault().onReportInterval("60");
        HttpUtils.getInstance().postBASE_URL()
                .addDo("reg")
                .addParams("uname", mEtaccount_login_account.getText().toString().trim())
                .addParams("pwd", mEtAccountLoginPassword.getText().toString().trim())
                .isShowprogressDia(mActivity, true, "登陆中")
                .build()
                .execute(new CallBackAdapter<RegSucResult>(RegSucResult.class) {
                    @Override
                    protected void onNext(RegSucResult obj) {
                        SPUtils.put(mActivity, "isautologin", true);
                        SPUtils.put(mActivity, "savepsd", true);
                        LogReportUtils.getDefault().onRegisterSuccReport(mActivity, obj.getInfo().getUname());
                        // Passes the trimmed field values, not the name returned by the server,
                        // along with true, the global channel id and the returned session id. The
                        // preferences above are already set by this point.
                        ControlCenter.getInstance().registerSuccess(mActivity, mEtaccount_login_account.getText().toString().trim(), mEtAccountLoginPassword.getText().toString().trim(), true, BaseInfo.gChannelId, obj.getSessionId());
                    }

                    @Override
                    protected void onErrorAfterToast(int errCode, String errMsg, String retData) {
                        // Runs after the adapter has shown its toast, and only reports the error
                        // code and message.
                        LogReportUtils.getDefault().onRegisterErrorReport(errCode, errMsg);
                    }
                });
    }

}

/*
 * Inflates the account login form and pre-fills it from the first saved entry, which
 * addLoginInfoToSDCard keeps as the newest. A tap checks that both fields are non-empty, then
 * posts login with the trimmed values. On a ret 0 reply it stores the reply as the global session,
 * reports the login and posts LoginEvent(1) on EventBus. Failures are toasted by CallBackAdapter
 * and the form stays as it is.
 */
package com.tordaro.sdk.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.tordaro.demo.eventbus.LoginEvent;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.LoginInfoUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Account and password login form, filled from the newest saved account. A login makes the
 * session, is reported and closes LoginDialog (LoginEvent 1).
 */
public class LoginByAccountView extends FrameLayout implements View.OnClickListener {
    private EditText mEtAccount;
    private EditText mEtPassword;
    private Button mBtnLogin;

    public LoginByAccountView(Context context) {
        super(context);
        View view = inflate(context, RUtils.addRInfo("layout", "tordaro_login_account"), this);
        mEtAccount = (EditText) view.findViewById(RUtils.addRInfo("id", "tordaro_account_login_account"));
        mEtPassword = (EditText) view.findViewById(RUtils.addRInfo("id", "tordaro_account_login_password"));
        mBtnLogin = (Button) view.findViewById(RUtils.addRInfo("id", "tordaro_btn_login_account"));
        mBtnLogin.setOnClickListener(this);
        // The read returns an empty list rather than null when the file is missing or unreadable,
        // so a size check is enough. The saved password may be "" when it was not kept.
        List<LoginInfoUtils.LoginInfo> infos = LoginInfoUtils.getLoginInfoFormSDCard();
        if (infos.size() > 0) {
            mEtAccount.setText(infos.get(0).getUname());
            mEtPassword.setText(infos.get(0).getPwd());
        }
    }

    @Override
    public void onClick(View v) {
        // Checks the untrimmed text, so a field holding only spaces passes here.
        if (TextUtils.isEmpty(mEtAccount.getText())) {
            ToastUtils.toastShow(getContext(), "请输入账号");
            return;
        }
        if (TextUtils.isEmpty(mEtPassword.getText())) {
            ToastUtils.toastShow(getContext(), "请输入密码");
            return;
        }
        // If a previous session is still in BaseInfo.gSessionObj, build() adds its id as
        // phpsessid, because this request supplies none.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("login")
                .addParams("uname", mEtAccount.getText().toString().trim())
                .addParams("pwd", mEtPassword.getText().toString().trim())
                .isShowprogressDia(getContext(), true, "登陆中...")
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn loginReturn) {
                        // The session is stored before the report and the event, so LoginEvent
                        // subscribers and later requests' build() already see the new session.
                        BaseInfo.gSessionObj = loginReturn;
                        LogReportUtils.getDefault().onLoginReport(loginReturn);
                        EventBus.getDefault().post(new LoginEvent(1));
                    }
                });
    }
}

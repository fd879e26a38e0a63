/*
 * A login dialog that shows one of three child views in a LinearLayout container: account login,
 * phone login or quick registration. The texts of the left and right header buttons act as its
 * state: each show method rewrites them, and onClick reads them back to pick the next view.
 * initView registers the dialog on the EventBus and picks the first view, and onDestroyView
 * unregisters it. A LoginEvent posted in between can dismiss the dialog or reset the phone view.
 */
package com.tordaro.sdk.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordaro.demo.eventbus.LoginEvent;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.login.LoginByAccountView;
import com.tordaro.sdk.login.LoginByPhoneNunView_tencent;
import com.tordaro.sdk.login.RegisterQuickView;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.Constants;
import com.tordaro.sdk.utils.LoginInfoUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.ToastUtils;
import de.greenrobot.event.EventBus;

public class LoginDialog extends BaseDialogFragment implements View.OnClickListener {


    private TextView mLeftButton;
    private TextView mRightButton;
    private LinearLayout mBaseChildView;
    private TextView tordaro_tv_top_title;
    private TextView tordaro_tv_version_code;

    public LoginDialog() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // The Dialog exists by onStart, so the flag is set here; touches outside the window then
        // do not close it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public String getLayoutId() {
        return "tordaro_login_child";
    }


    @Override
    public void onClick(View v) {
        // Clearing first keeps a single child in the container, since each matching branch below
        // adds a new view.
        mBaseChildView.removeAllViews();
        // Labels per view: account login sets the left button to 手机登录 (phone login) and the right
        // to 账号注册 (register). Phone login sets the left to 账号注册 and the right to 已有账号 (have an
        // account). Register sets the left to 手机登录 and the right to 账号登录 (account login). Each of
        // these texts matches a branch below; for example, from phone login the right button leads
        // back to account login.
        if (v == mLeftButton) {
            if (mLeftButton.getText().equals("手机登录")) {
                setPhoneLoginType();
            } else if (mLeftButton.getText().equals("账号注册")) {
                showRegisterQuickView();
            }
        } else if (v == mRightButton) {
            if (mRightButton.getText().equals("账号登录")) {
                LogReportUtils.getDefault().onReportInterval("100");
                showAccountLoginView();
            } else if (mRightButton.getText().equals("已有账号")) {
                LogReportUtils.getDefault().onReportInterval("100");
                showAccountLoginView();
            } else if (mRightButton.getText().equals("账号注册")) {
                showRegisterQuickView();
            }
        }
    }


    private void showAccountLoginView() {

        if (tordaro_tv_top_title != null) {
            tordaro_tv_top_title.setText("账号登录");
        }
        if (mLeftButton != null) {
            mLeftButton.setText("手机登录");
        }
        if (mRightButton != null) {
            mRightButton.setText("账号注册");
        }

        LoginByAccountView mLoginAccountView = new LoginByAccountView(mContext);
        super.onInflateFinishReport(mLoginAccountView, "30");
        mBaseChildView.addView(mLoginAccountView, getChildViewParams());

    }

    private void showLoginView() {

        // && binds tighter than ||. Account login is shown when saved login info is non-empty,
        // when the TORDARO_IS_YYB_GUIDE meta-data flag is true, or when
        // Constants.TORDARO_ISUPDATA_ACCOUNT is set. Otherwise quick register is shown.
        boolean loginFlag = CommonUtils.getBooleanFromMateData(mContext, "TORDARO_IS_YYB_GUIDE");
        if ((LoginInfoUtils.getLoginInfoFormSDCard()) != null && (LoginInfoUtils.getLoginInfoFormSDCard()).size() > 0 || loginFlag) {
            showAccountLoginView();
        } else {
            if (Constants.TORDARO_ISUPDATA_ACCOUNT)  {
                showAccountLoginView();
            } else {
                showRegisterQuickView();
            }

        }
    }

    /**
     * 切换为手机登录方式
     */
    private void setPhoneLoginType() {

        if (tordaro_tv_top_title != null) {
            tordaro_tv_top_title.setText("手机登录");
        }
        if (mLeftButton != null) {
            mLeftButton.setText("账号注册");
        }
        if (mRightButton != null) {
            mRightButton.setText("已有账号");
        }

        LoginByPhoneNunView_tencent mLoginPhoneView = new LoginByPhoneNunView_tencent(mContext, this);
        LogReportUtils.getDefault().onReportInterval("70");
        mBaseChildView.addView(mLoginPhoneView, getChildViewParams());
    }

    private void showRegisterQuickView() {

        if (tordaro_tv_top_title != null) {
            tordaro_tv_top_title.setText("账号注册");
        }
        if (mRightButton != null) {
            mRightButton.setText("账号登录");
        }
        if (mLeftButton != null) {
            mLeftButton.setText("手机登录");
        }

        RegisterQuickView mRegisterQuickView = new RegisterQuickView(mContext);
        super.onInflateFinishReport(mRegisterQuickView, "20");
        mBaseChildView.addView(mRegisterQuickView, getChildViewParams());
    }

    /**
     * Each child gets new params: the full container width, with the height wrapping its content.
     */
    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The report is sent after super.dismiss(), on every path that calls this method,
        // including a LoginEvent with code 1.
        LogReportUtils.getDefault().onReportInterval("40");
    }

    /**
     * greenrobot EventBus calls onEventMainThread on the main thread for each LoginEvent posted
     * while the dialog is registered, so views can be touched here. Code 1 dismisses the dialog.
     * Code 2 shows a toast asking the user to check the SIM card and SMS permission, then swaps in
     * a new phone login view without changing the header labels. Any other code is ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.getCode() == 1) {
            dismiss();
        } else if (event.getCode() == 2) {
            ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
            mBaseChildView.removeAllViews();
            LoginByPhoneNunView_tencent mLoginByPhoneNunView = new LoginByPhoneNunView_tencent(mContext, this);
            mBaseChildView.addView(mLoginByPhoneNunView, getChildViewParams());
        }
    }

    @Override
    public void initView(View view) {
        // EventBus throws if a subscriber that is already registered registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mBaseChildView = (LinearLayout) view.findViewById(RUtils.addRInfo("id", "tordaro_linearlayout_logincontrol"));
        mLeftButton = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_phonelogin"));
        tordaro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        mRightButton = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_registeraccount"));
        tordaro_tv_version_code = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_version_code"));
        // The version label is optional in the layout, hence the null check; the button and
        // container lookups have no check and must exist.
        if (tordaro_tv_version_code != null) {
            tordaro_tv_version_code.setText("v1.0.3");
        }
        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);


        // The first child view is chosen only after the buttons are bound, because each show
        // method writes to them.
        showLoginView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (mBaseChildView != null) {
                mBaseChildView.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LoginDialog onDestroyView:" + e.getMessage());
        }
        // This pairs with the register in initView, so no LoginEvent reaches a dialog whose
        // container has been cleared.
        EventBus.getDefault().unregister(this);
    }

}

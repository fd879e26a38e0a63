/*
 * Collects the old password and the new password twice, checks them locally, and posts a password
 * action for the current SDK user. A successful change turns off the stored isautologin flag and
 * saves the session's user name with the new password through LoginInfoUtils. It then opens a
 * LogoutAfterUpdataAccountDialog. Only when that prompt calls back is an AccountChangeEvent posted
 * on the default EventBus and this dialog dismissed, so the sequence is change, persist, prompt,
 * then sign out.
 */
package com.tordaro.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordaro.HbSdk;
import com.tordaro.connect.ConnectSDK;
import com.tordaro.demo.eventbus.AccountChangeEvent;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.dialog.callback.LogOutListern;
import com.tordaro.sdk.model.GetVerificationCodeResult;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.LoginInfoUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.SPUtils;
import com.tordaro.sdk.utils.ToastUtils;
import com.tordaro.sdk.widget.CustomEditText;
import de.greenrobot.event.EventBus;

/** 功能描述：修改密码界面
 *  修改密码
 */
public class ChangePsdDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Read in order old, new, confirm; the first empty one stops submission and shows its own
     * hint.
     */
    private CustomEditText tordaro_old_psd, tordaro_new_psd, tordaro_again_new_psd;
    private ImageView tordaro_iv_close_dia;
    private Button tordaro_btn_login_account;
    private TextView tordaro_tv_top_title;

    /**
     * Empty public constructor, which a fragment needs so the system can recreate it.
     */
    public ChangePsdDialog() {
    }

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_changepsd";
    }

    @Override
    public void initView(View rootView) {
        tordaro_old_psd = (CustomEditText) rootView.findViewById(RUtils.addRInfo("id", "tordaro_old_psd"));
        tordaro_new_psd = (CustomEditText) rootView.findViewById(RUtils.addRInfo("id", "tordaro_new_psd"));
        tordaro_again_new_psd = (CustomEditText) rootView.findViewById(RUtils.addRInfo("id", "tordaro_again_new_psd"));
        tordaro_iv_close_dia = (ImageView) rootView.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(this);
        tordaro_btn_login_account = (Button) rootView.findViewById(RUtils.addRInfo("id", "tordaro_btn_login_account"));
        tordaro_btn_login_account.setOnClickListener(this);
        tordaro_tv_top_title = (TextView) rootView.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        tordaro_tv_top_title.setText("修改密码");
        ConnectSDK.isOfficial();
        // Reports the screen code "280" once the views are wired.
        onInflateFinishReport(rootView, "280");
    }

    @Override
    public void onClick(View v) {
        if (v == tordaro_btn_login_account) {
            // Emptiness is tested on the raw text, before trimming. Input made only of spaces
            // passes these checks and is then sent as an empty string.
            if (TextUtils.isEmpty(tordaro_old_psd.getText())) {
                Toast.makeText(mContext, tordaro_old_psd.getHint(), Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            if (TextUtils.isEmpty(tordaro_new_psd.getText())) {
                Toast.makeText(mContext, tordaro_new_psd.getHint(), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            if (TextUtils.isEmpty(tordaro_again_new_psd.getText())) {
                Toast.makeText(mContext, tordaro_again_new_psd.getHint(), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // Marked final so the anonymous response callback below can capture newpwd.
            final String oldPwd = tordaro_old_psd.getText().toString().trim();
            final String newpwd = tordaro_new_psd.getText().toString().trim();
            String newAgainpsd = tordaro_again_new_psd.getText().toString().trim();

            // Compared after trimming, so "abc " and "abc" count as equal. A mismatch stops before
            // any network call.
            if (!newpwd.equals(newAgainpsd)) {
                Toast.makeText(mContext, "您两次输入的密码不一致!", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // The guard runs after validation, so repeated taps on invalid input still show their
            // toasts. A valid tap that CommonUtils.isFastDoubleClick(300) flags is dropped, which
            // keeps a quick double tap from sending two change requests.
            if (CommonUtils.isFastDoubleClick(300)) {
                return;
            }
            LogReportUtils.getDefault().onReportInterval("290");
            // The request names the user from HbSdk.getInstance().getUser(), sends the old
            // password as pwd and sends the new one as newpwd.
            HttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("password")
                    .isShowprogressDia(mContext, true, "密码修改中...")
                    .addParams("uname", HbSdk.getInstance().getUser().getUsername())
                    .addParams("pwd", oldPwd)
                    .addParams("newpwd", newpwd)
                    .build()
                    .execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
                        @Override
                        protected void onNext(GetVerificationCodeResult currentBean) {
                            ToastUtils.toastShow(mContext, "修改密码成功");
                            // Clearing isautologin and storing the new password happen before the
                            // logout prompt appears, so both are in place even if the prompt is
                            // never confirmed.
                            SPUtils.put(mContext, "isautologin", false);
                            LoginInfoUtils.addLoginInfoToSDCard(mContext, BaseInfo.gSessionObj.getInfo().getUname(), newpwd, true);
                            initLoginOut();
                        }
                    });
        } else if (tordaro_iv_close_dia == v) {
            dismiss();
        }
    }

    /**
     * The prompt's callback does the sign-out. It posts AccountChangeEvent with the session user
     * name and then dismisses this password dialog, not the prompt.
     */
    private void initLoginOut() {
        LogoutAfterUpdataAccountDialog dialog = new LogoutAfterUpdataAccountDialog();//修改成功提示框
        dialog.setLogOutListern(new LogOutListern() {//注销后回调
            @Override
            public void logOut() {
                EventBus.getDefault().post(new AccountChangeEvent(BaseInfo.gSessionObj.getInfo().getUname()));//注销账号
                dismiss();
            }
        });
        dialog.setBackLoginNotifyText("密码修改成功!\n为了账号的安全,请使用新密码重新登录!");
        // Shown through this fragment's getFragmentManager. The text tells the user the password
        // changed and to log in again with the new one.
        dialog.show(getFragmentManager(), "TwLogoutAfterUpdataAccountDialog");
    }
}

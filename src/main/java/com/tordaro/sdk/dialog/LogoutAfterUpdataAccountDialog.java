package com.tordaro.sdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordaro.HbSdk;
import com.tordaro.sdk.dialog.callback.LogOutListern;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.SPUtils;

/**
 * Tells the user to log in again after a change of account or password. Its button logs the
 * account out as AccountDialog's logout does, then runs the listener if one is set, and closes.
 */
public class LogoutAfterUpdataAccountDialog extends BaseDialogFragment {
    private String backLoginNotifyText;
    private LogOutListern logOutListern;

    public void setBackLoginNotifyText(String text) {
        this.backLoginNotifyText = text;
    }

    public void setLogOutListern(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_logout_after_update";
    }

    @Override
    public void initView(View rootView) {
        ((TextView) rootView.findViewById(RUtils.addRInfo("id", "tordaro_tv_hint"))).setText(backLoginNotifyText);
        Button button = (Button) rootView.findViewById(RUtils.addRInfo("id", "tordaro_btn_logout"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOut();
            }
        });
        setCancelable(false);
    }

    private void logOut() {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("unlogin")
                .isShowprogressDia(mContext, true, "正在注销")
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn lr) {
                        HbSdk.getInstance().onResult(8, "logout success");
                        if (logOutListern != null) {
                            logOutListern.logOut();
                        }
                        SPUtils.put(mContext, "isautologin", false);
                        dismiss();
                    }
                });
    }
}

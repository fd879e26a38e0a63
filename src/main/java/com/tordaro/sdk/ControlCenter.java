package com.tordaro.sdk;

import android.app.Activity;

import com.tordaro.demo.eventbus.LoginEvent;
import com.tordaro.sdk.dialog.RegisterQuickDialog;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.LoginInfoUtils;

import de.greenrobot.event.EventBus;

/**
 * Finishes a quick registration for the registering views.
 */
public class ControlCenter {
    private static final ControlCenter INSTANCE = new ControlCenter();

    public static ControlCenter getInstance() {
        return INSTANCE;
    }

    /**
     * The new account becomes the session, is saved, closes LoginDialog (LoginEvent 1) and its
     * credentials are shown. The session is fetched with do=login, as the registration reply
     * holds neither the uid nor the account's flags; channelId and sessionId are not needed.
     */
    public void registerSuccess(final Activity activity, final String uname, final String pwd, final boolean savePsd,
                                String channelId, String sessionId) {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("login")
                .addParams("uname", uname)
                .addParams("pwd", pwd)
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn loginReturn) {
                        BaseInfo.gSessionObj = loginReturn;
                        LoginInfoUtils.addLoginInfoToSDCard(activity, uname, pwd, savePsd);
                        EventBus.getDefault().post(new LoginEvent(1));
                        RegisterQuickDialog.startDialog(activity, uname, pwd);
                    }
                });
    }
}

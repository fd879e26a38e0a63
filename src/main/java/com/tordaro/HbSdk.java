package com.tordaro;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.HttpUtils;

/**
 * The SDK's state towards the game: the logged-in user and the results the SDK reports.
 */
public class HbSdk {
    public static final int LOGOUT = 8;
    public static final int PAY_SUCCESS = 10;
    public static final int PAY_FAIL = 11;
    private static final String TAG = "HbSdk";
    private static final HbSdk INSTANCE = new HbSdk();
    private Application application;

    public static HbSdk getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /** The logged-in user, read from the current session; null before any login. */
    public User getUser() {
        return BaseInfo.gSessionObj == null ? null : new User(BaseInfo.gSessionObj);
    }

    /** Tells the game of an SDK result. The game registers no listener, so it is logged. */
    public void onResult(int code, String msg) {
        android.util.Log.i(TAG, "onResult code=" + code + " msg=" + msg);
    }

    /**
     * A third-party login ({"userid", "uuid"}) that succeeded becomes the SDK session through
     * do=third_login.
     */
    public void onLoginResult(String json, boolean ok) {
        android.util.Log.i(TAG, "onLoginResult ok=" + ok + " " + json);
        if (!ok) {
            return;
        }
        JsonObject param = JsonParser.parseString(json).getAsJsonObject();
        HttpUtils.getInstance().postBASE_URL()
                .addDo("third_login")
                .addParams("userid", param.get("userid").getAsString())
                .addParams("uuid", param.get("uuid").getAsString())
                .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onNext(LoginReturn loginReturn) {
                BaseInfo.gSessionObj = loginReturn;
                LogReportUtils.getDefault().onLoginReport(loginReturn);
            }
        });
    }

    /** The logged-in user as the game sees it. */
    public static class User {
        private final LoginReturn session;

        User(LoginReturn session) {
            this.session = session;
        }

        public String getUsername() {
            return session.getInfo().getUname();
        }

        public String getUserID() {
            return session.getInfo().getUid();
        }

        public String getSessionId() {
            return session.getSessionId();
        }
    }
}

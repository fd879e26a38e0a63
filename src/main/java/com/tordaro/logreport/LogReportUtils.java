/*
 * Every report is built by report(type), which starts a POST to the SDK base URL carrying
 * do=report and the type. The caller then adds its own fields and hands the request to send. send
 * executes the request with a callback that ignores the reply and logs any failure. No call waits
 * for its reply or depends on another report, so nothing here orders the reports on the server.
 */
package com.tordaro.logreport;

import android.app.Activity;

import com.tordaro.PayParams;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.BaseData;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.HttpUtils;

/**
 * The SDK's step and event reporter: each call posts do=report with its type and fields to the
 * SDK server. A report that fails is only logged.
 */
public class LogReportUtils {
    /**
     * One instance, created eagerly and shared by every caller. The class keeps no fields of its
     * own.
     */
    private static final LogReportUtils INSTANCE = new LogReportUtils();

    public static LogReportUtils getDefault() {
        return INSTANCE;
    }

    /** A step of the SDK's screens, by code. */
    public void onReportInterval(String code) {
        send(report("interval").addParams("code", code));
    }

    /**
     * paid is sent as "1" or "0", and price and buyNum go as decimal strings. coinNum and the
     * server and role fields of the order are not included.
     */
    public void onPayReportEmulate(PayParams p, String channel, boolean paid) {
        send(report("pay_emulate")
                .addParams("channel", channel)
                .addParams("orderID", p.getOrderID())
                .addParams("productId", p.getProductId())
                .addParams("productName", p.getProductName())
                .addParams("price", String.valueOf(p.getPrice()))
                .addParams("buyNum", String.valueOf(p.getBuyNum()))
                .addParams("paid", paid ? "1" : "0"));
    }

    public void onLoginReport(LoginReturn login) {
        send(report("login")
                .addParams("uid", login.getInfo().getUid())
                .addParams("uname", login.getInfo().getUname()));
    }

    /**
     * The four values of a failed request go out under errType, errMsg, toast and data. errType is
     * sent as decimal text.
     */
    public void onErrReport(int errType, String errMsg, String toastErrMsg, String retData) {
        send(report("err")
                .addParams("errType", String.valueOf(errType))
                .addParams("errMsg", errMsg)
                .addParams("toast", toastErrMsg)
                .addParams("data", retData));
    }

    /**
     * device holds whatever CommonUtils.getDeviceParams builds from the activity, added as a
     * single parameter.
     */
    public void onRegisterSuccReport(Activity activity, String uname) {
        send(report("reg_succ")
                .addParams("uname", uname)
                .addParams("device", CommonUtils.getDeviceParams(activity)));
    }

    public void onRegisterErrorReport(int errCode, String errMsg) {
        send(report("reg_err")
                .addParams("code", String.valueOf(errCode))
                .addParams("msg", errMsg));
    }

    private HttpUtils report(String type) {
        return HttpUtils.getInstance().postBASE_URL().addDo("report").addParams("type", type);
    }

    private void send(HttpUtils request) {
        request.build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
            // A report needs nothing from the reply, so a success is ignored.
            @Override
            protected void onNext(BaseData data) {
            }

            @Override
            public void onErrorData(int errCode, String errMsg, String toastErrMsg, String retData) {
                // A failed report is logged and dropped. It is neither retried nor reported again.
                Log.e("report failed: " + errCode + " " + errMsg);
            }
        });
    }
}

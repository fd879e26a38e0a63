/*
 * The game's activity forwards its lifecycle callbacks here. onStart and onResume both call bind,
 * which points the shared BaseInfo context at the activity and reloads the server URL, app id and
 * channel id from the manifest. pay reads the ids that bind stored, so it relies on onStart or
 * onResume having run first. onDestroy clears the context only while it still refers to the
 * activity being destroyed.
 */
package com.tordaro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tordaro.HbSdk;
import com.tordaro.PayParams;
import com.tordaro.sdk.dialog.ExitDialog;
import com.tordaro.sdk.floatView.FloatView;
import com.tordaro.sdk.model.BaseData;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.service.BaseService;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.ClassInvokeUtils;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.HttpUtils;

/**
 * The SDK's entry for the game's activity: its lifecycle, pay and exit.
 */
public class HbApi {
    /**
     * One instance, created eagerly; every caller goes through getInstance.
     */
    private static final HbApi INSTANCE = new HbApi();

    public static HbApi getInstance() {
        return INSTANCE;
    }

    /**
     * Sends the order to the SDK server. Its billing answers "unpaid" for every order; the outcome
     * reaches HbSdk.onResult (PAY_FAIL unless paid).
     */
    public void pay(Activity activity, PayParams p) {
        // Every field of p goes out as a parameter, with ints as decimal text, so roleLevel 35
        // becomes "35". A progress dialog is shown on the activity while the request runs.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("pay")
                .addParams("appid", BaseInfo.gAppId)
                .addParams("channel", BaseInfo.gChannelId)
                .addParams("orderID", p.getOrderID())
                .addParams("productId", p.getProductId())
                .addParams("productName", p.getProductName())
                .addParams("price", String.valueOf(p.getPrice()))
                .addParams("buyNum", String.valueOf(p.getBuyNum()))
                .addParams("coinNum", String.valueOf(p.getCoinNum()))
                .addParams("serverId", p.getServerId())
                .addParams("serverName", p.getServerName())
                .addParams("roleId", p.getRoleId())
                .addParams("roleName", p.getRoleName())
                .addParams("roleLevel", String.valueOf(p.getRoleLevel()))
                .addParams("vip", p.getVip())
                .addParams("extension", p.getExtension())
                .addParams("payNotifyUrl", p.getPayNotifyUrl())
                .isShowprogressDia(activity, true, "正在支付...")
                .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData data) {
                // A successful request is not a successful payment. A reply whose msg is exactly
                // "unpaid" maps to PAY_FAIL (11), any other msg maps to PAY_SUCCESS (10), and the
                // msg itself is passed along.
                HbSdk.getInstance().onResult("unpaid".equals(data.getMsg()) ? HbSdk.PAY_FAIL : HbSdk.PAY_SUCCESS, data.getMsg());
            }

            @Override
            protected void onErrorAfterToast(int errCode, String errMsg, String retData) {
                // A request that fails also ends in PAY_FAIL, with errMsg as the message.
                HbSdk.getInstance().onResult(HbSdk.PAY_FAIL, errMsg);
            }
        });
    }

    /** Asks whether to leave the game. */
    public void exit(Activity activity) {
        // The dialog is added through the activity's framework FragmentManager under the tag
        // "exitDialog".
        new ExitDialog().show(activity.getFragmentManager(), "exitDialog");
    }

    public void onStart(Activity activity) {
        bind(activity);
    }

    public void onResume(Activity activity) {
        // bind runs again on resume, so a resumed activity takes BaseInfo.gContext back from any
        // activity bound since. Only after that is the Cocos2d-x resume call made.
        bind(activity);
        ClassInvokeUtils.resumeCocos2dx(activity);
    }

    /**
     * These callbacks are kept so the game can forward every event, but they do nothing here.
     */
    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        // The context is cleared only while this activity still owns it, so an activity bound
        // later keeps its binding.
        if (BaseInfo.gContext == activity) {
            BaseInfo.gContext = null;
        }
        // The float view is torn down on every onDestroy, whichever activity is being destroyed.
        FloatView.getInstance().onDestroyFloatView();
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /** Binds the SDK to the activity and reads its settings from the manifest. */
    private void bind(Activity activity) {
        BaseInfo.gContext = activity;
        HbSdk.getInstance().setApplication(activity.getApplication());
        // The TORDARO_SERVER_URL value goes into BaseService.COMMON_DOMAIN_IMAGE. The app and
        // channel ids go into BaseInfo, where pay reads them.
        BaseService.COMMON_DOMAIN_IMAGE = CommonUtils.getStringFromMateData(activity, "TORDARO_SERVER_URL");
        BaseInfo.gAppId = CommonUtils.getStringFromMateData(activity, "TORDARO_APPID");
        BaseInfo.gChannelId = CommonUtils.getStringFromMateData(activity, "TORDARO_CHANNELID");
    }
}

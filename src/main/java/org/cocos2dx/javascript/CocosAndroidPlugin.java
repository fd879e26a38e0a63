/*
 * Hosts the Cocos game activity and gives the JS side static entry points for reward ads, device
 * and version info, custom events, config, payment and login. Results go back to JS by evaluating
 * `window.callNav` calls through the Cocos JS-Java bridge. `watchAds` stores a position id and
 * posts `loadRewardVideoAd(true)` to the UI thread. The ad SDK callbacks then show the video,
 * report progress to `XyxDataReport` and answer JS with "1" or "0" through `watchAdsBack`. Static
 * bridge methods work only while `app` points at a live instance, and `mIsLoaded` is shared by the
 * reward and full-screen paths. Each lifecycle callback calls super and then forwards to `HbApi`.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bz.simplesdk.adviewdomestic.AdViewDomestic;
import com.tordaro.HbSdk;
import com.tordaro.PayParams;
import com.tordaro.sdk.HbApi;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.CommonUtils;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.List;

import org.cocos2dx.javascript.ADManager.ADManager;
import org.cocos2dx.javascript.config.DSAdManagerHolder;
import org.cocos2dx.javascript.config.XyxDataReport;
import org.cocos2dx.javascript.utils.AppUtils;
import org.cocos2dx.javascript.utils.TToast;
import org.cocos2dx.javascript.utils.UIUtils;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both the game activity and the target of the JS bridge's static calls, which all reach the
 * activity through the static `app` field.
 */
public class CocosAndroidPlugin extends AppActivity {
    /**
     * Used as the `Context` for SDK and report calls, as the owner of loading dialogs and dislike
     * dialogs, and as the activity that ads are shown in.
     */
    private static CocosAndroidPlugin app = null;
    private ImageView bgView;

    private static final String TAG = "CocosAndroidPlugin";

    /**
     * Set by `watchAds` before each reward load; the reward callbacks read it to tag their
     * reports. It stays 0 until the first `watchAds`, and with 0 every reward report is skipped.
     */
    private static int mPosition_id = 0;

    public static String mUserid = "";

    private static ADManager adManager;

    private Context mContext;
    private TTAdNative mTTAdNative;
    /**
     * Latest banner ad; only the first ad of a load is kept here.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Cleared right after the full-screen video is shown, so each loaded ad is shown once.
     */
    private TTFullScreenVideoAd mttFullVideoAd;
    /**
     * Holds a loaded reward ad until it is shown; it is nulled after showing, which forces the
     * next `watchAds` to request a new one.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    private long startTime = 0;
    /**
     * False from the moment an ad object arrives until its video is cached. The reward and
     * full-screen loaders both write it, and the reward path reuses a stored ad only while it is
     * true.
     */
    private boolean mIsLoaded = false;
    /**
     * Set by `onVideoComplete` and read, then reset, in `onAdClose` to decide the answer sent to
     * JS.
     */
    private Boolean isWatchFinishAD = false;

    private boolean mHasShowDownloadActive = false;

    private ZLoadingDialog dialog;

    private int flag = 0;
    /**
     * Time in ms of the last BACK press that showed the exit hint; starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime = 0;


    /**
     * `mTTAdNative` must be created before `loadRewardVideoAd`, which uses it. A preload with
     * false shows no dialog and sends no failure to JS, so a cached ad can be waiting when the
     * first `watchAds` arrives.
     */
    protected void onCreate(Bundle savedInstanceState) {
        AdViewDomestic.run(this);//添加瞄广代码
        super.onCreate(savedInstanceState);
        mContext = this;
        mTTAdNative = DSAdManagerHolder.get().createAdNative(this);
        loadRewardVideoAd(false);
        try{
            loadRewardVideoAd(false);
        } catch (Exception error) {
            Log.i(TAG, error.toString());
        }
        XyxDataReport.init(this);
        // Assigned only here, and cleared in onDestroy. Every static bridge method goes through
        // app, so calls made from JS before onCreate reaches this line, or after onDestroy, see null.
        app = this;
        Log.i(TAG, "app is:"+ app);
    }

    /**
     * Both dimensions are `WRAP_CONTENT`, so a view added without explicit params takes only its
     * own measured size.
     */
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    //banner
    private void loadBannerVideoAd(int position_id) {
        // Asks for up to 3 banner ads sized 640x100 dp; the load callback keeps only the first.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("945893330")
                .setAdCount(3)
                .setExpressViewAcceptedSize(640, 100) //期望模板广告view的size,单位dp
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                TToast.show(mContext, "加载Banner广告出错:" + message);
                Log.d(TAG, "banner load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // 30 * 1000 = 30000 ms between banner carousel slides.
                mTTAd = ads.get(0);
                mTTAd.setSlideIntervalTime(30 * 1000);
                // The listener is bound before `render()` so that the render result reaches
                // `onRenderSuccess` and show and click events are reported with this position id.
                bindAdListener(mTTAd, position_id);
                // Start of the render timer; both render callbacks log the elapsed ms from this
                // value.
                startTime = System.currentTimeMillis();
                if (mTTAd != null) {
                    mTTAd.render();
                } else {
                    TToast.show(mContext, "请先加载广告..");
                }
            }
        });
    }
    //banner
    private void bindAdListener(TTNativeExpressAd ad, int position_id) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // Banner clicks report code 2 and shows report code 1, each tagged with the
                // position id passed into the load.
                XyxDataReport.adProcess(position_id, 2, app);
            }

            @Override
            public void onAdShow(View view, int type) {
                XyxDataReport.adProcess(position_id, 1, app);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                // Pins the banner to the bottom of the screen. The height arrives in dp, so it is
                // scaled by density to pixels; e.g. screen 1920 px, height 100 dp, density 3 gives
                // y = 1920 - 300 = 1620.
                view.setY(UIUtils.getScreenHeight(mContext) - height * UIUtils.getScreenDensity(mContext));
            }
        });
        // 设置dislike监听
        bindDislike(ad, false, position_id);
        // Only ads whose interaction type is download get the download listener; others return
        // here.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        // 设置下载监听
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }
    //banner
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle, int position_id) {
        // Dislike dialog is tied to the current activity instance held in `app`.
        ad.setDislikeCallback(app, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {}

            @Override
            public void onSelected(int position, String value) {
                // Takes the express view out of its parent container and then reports code 3 for
                // this position.
                View mExpressAdView = ad.getExpressAdView();
                ViewGroup view = (ViewGroup) mExpressAdView.getParent();
                view.removeView(mExpressAdView);
                //用户选择不喜欢原因后，移除广告展示
                XyxDataReport.adProcess(position_id, 3, app);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefuse() {
            }
        });
    }
    //全屏视频
    private void loadFullScreenVideoAd(int position_id) {
        // Blocking loading dialog, not closable by touching outside; it is dismissed on load error
        // or once the video is cached.
        dialog =new ZLoadingDialog(app);
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(Color.WHITE)
                .setHintText("加载中...")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .setDurationTime(0.5)
                .setDialogBackgroundColor(Color.parseColor("#CC111111"))//设置背景色
                .setCanceledOnTouchOutside(false)
                .show();
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("946442646")
                .setExpressViewAcceptedSize(500, 500)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // On a load error JS is answered with "0" at once, since no video will play.
                dialog.dismiss();
                TToast.show(app, "请求广告失败");
                watchAdsBack(false);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mttFullVideoAd = ad;
                // Ad object is present but its video is not yet cached; `onFullScreenVideoCached`
                // sets the flag back to true.
                mIsLoaded = false;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> FullVideoAd show");
                        XyxDataReport.adProcess(position_id, 1, app);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> FullVideoAd bar click");
                        XyxDataReport.adProcess(position_id, 2, app);
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> FullVideoAd close");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> FullVideoAd complete");
                        // Only a complete viewing answers JS with "1"; a skip answers "0". Closing
                        // sends nothing, so JS hears about this video only from completion or
                        // skip.
                        watchAdsBack(true);
                        XyxDataReport.adProcess(position_id, 4, app);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "Callback --> FullVideoAd skipped");
                        watchAdsBack(false);
                        XyxDataReport.adProcess(position_id, 3, app);
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                mIsLoaded = true;
                dialog.dismiss();
                // Shows the ad on the UI thread once cached, then drops the reference so the same
                // ad is never shown twice.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mttFullVideoAd != null && mIsLoaded){
                            mttFullVideoAd.showFullScreenVideoAd(app, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                            mttFullVideoAd = null;
                        }else {
                            TToast.show(app, "请先加载广告");
                        }
                    }
                });
            }
        });
    }
    //激励视频
    private void loadRewardVideoAd(final boolean isShowNow) {
        // A new dialog is made on every call but shown only when the ad is meant to play now; the
        // load callbacks dismiss it either way.
        dialog =new ZLoadingDialog(app);
        if(isShowNow){
            dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                    .setLoadingColor(Color.WHITE)
                    .setHintText("加载中...")
                    .setHintTextSize(16)
                    .setHintTextColor(Color.GRAY)
                    .setDurationTime(0.5)
                    .setDialogBackgroundColor(Color.parseColor("#CC111111"))//设置背景色
                    .setCanceledOnTouchOutside(false)
                    .show();
        }

        // Requests a new ad when none is stored or the stored one has not finished caching. For
        // example, after the preload from `onCreate` has cached, the ad is non-null and
        // `mIsLoaded` is true, so `watchAds` skips the request and plays it through the last
        // branch.
        if(mttRewardVideoAd == null || !mIsLoaded) {
            //创建广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId("946442643")//广告位id
                    .setRewardName("金币") //奖励的名称
                    .setRewardAmount(3)  //奖励的数量
                    .setUserID("user123") //用户id
                    .setMediaExtra("media_extra") //附加参数
                    .setOrientation(TTAdConstant.VERTICAL)
                    .build();
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

                @Override
                public void onError(int code, String message) {
                    // `String.valueOf` turns a null message into the text "null" for the log.
                    Log.d(TAG, "Callback --> onError: " + code + ", " + String.valueOf(message));
                    dialog.dismiss();
                    // A silent preload has no JS call waiting for an answer.
                    if (isShowNow) {
                        watchAdsBack(false);
                        TToast.show(app, "请求广告失败");
                    }
                }

                @Override
                public void onRewardVideoCached() {
                    Log.d(TAG, "Callback --> onRewardVideoCached");
                    dialog.dismiss();
                    mIsLoaded = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On a preload the cached ad is kept for a later `watchAds`; only a
                            // show-now request plays it here and then clears it.
                            if(mttRewardVideoAd != null && mIsLoaded){
                                if(isShowNow) {
                                    mttRewardVideoAd.showRewardVideoAd(app);
                                    mttRewardVideoAd = null;
                                }
                            }else {
                                TToast.show(app, "请先加载广告");
                            }
                        }
                    });
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

                    Log.d(TAG, "Callback --> onRewardVideoAdLoad");
                    // Marks the new ad as not yet playable until `onRewardVideoCached` fires.
                    mIsLoaded = false;
                    mttRewardVideoAd = ad;

                    mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            // Closes the loading dialog as soon as the video appears, in case it
                            // is still up from the show-now path.
                            dialog.dismiss();
                            Log.d(TAG, "Callback --> rewardVideoAd show");
                            // Show, bar click, complete and skip report codes 1, 2, 4 and 3 with
                            // the stored position id, and only when that id is non-zero.
                            if(mPosition_id != 0) {
                                XyxDataReport.adProcess(mPosition_id, 1, app);
                            }
                        }
                        @Override
                        public void onAdVideoBarClick() {
                            Log.d(TAG, "Callback --> rewardVideoAd bar click");
                            if(mPosition_id != 0) {
                                XyxDataReport.adProcess(mPosition_id, 2, app);
                            }
                        }

                        @Override
                        public void onAdClose() {
                            // The answer to JS is sent on close: "1" if `onVideoComplete` ran
                            // first, otherwise "0". The flag is then reset so the next ad starts
                            // as unfinished.
                            if(isWatchFinishAD) {
                                watchAdsBack(true);
                            } else{
                                watchAdsBack(false);
                            }
                            isWatchFinishAD = false;
                            Log.d(TAG, "Callback --> rewardVideoAd close");
                        }

                        @Override
                        public void onVideoComplete() {
                            isWatchFinishAD = true;
                            Log.d(TAG, "Callback --> rewardVideoAd complete");
                            if(mPosition_id != 0) {
                                XyxDataReport.adProcess(mPosition_id, 4, app);
                            }
                        }

                        @Override
                        public void onVideoError() {
                            Log.d(TAG, "Callback --> rewardVideoAd error");
                            // Playback error answers JS with "0" right away.
                            watchAdsBack(false);
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode, String errorMsg) {

                        }

                        @Override
                        public void onSkippedVideo() {
                            Log.d(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
                            // A skip answers JS with "0" at the moment of the skip.
                            watchAdsBack(false);
                            if(mPosition_id != 0) {
                                XyxDataReport.adProcess(mPosition_id, 3, app);
                            }
                        }
                    });
                }
            });

        } else if (isShowNow) {
            //已缓存的广告直接展示
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Plays the already cached ad, clears it so the next request loads a fresh
                    // one, and closes the dialog made for this call.
                    mttRewardVideoAd.showRewardVideoAd(app);
                    mttRewardVideoAd = null;
                    dialog.dismiss();
                }
            });
        }
    }
//获取版本号
    public static String getVersionName()
    {
        // Returns a JSON string with keys version, channel and package; version falls back to
        // "6.1" when the utility returns null. Any exception, including one from a null `app`,
        // makes the result null.
        try {
            String packName = AppUtils.getVersionName(app);
            if(packName==null)
            {
                packName="6.1";
            }
            JSONObject backParam=new JSONObject();
            backParam.put("version",packName);
            backParam.put("channel", "4");
            backParam.put("package", "1");
            Log.e(TAG, "getVersion from cocos:"+backParam.toString());
            return backParam.toString();
        }catch (Exception e)
        {
            Log.e(TAG, "Error getVersion from cocos:"+e);
        }
        return null;
    }

//获取设备id
    public static String getDeviceId_2() {
        try {
            // The device id is the device-params string followed by the static OAID value. On any
            // exception a fixed id string is returned instead.
            String uuid = CommonUtils.getDeviceParams(app) + BaseInfo.gOAId;
            Log.e(TAG, "getDeviceId from cocos:"+uuid);
            return uuid;
        }catch (Exception error){
            Log.i(TAG, error.toString());
        }
        return "android_deviceid_test001";
    }


//激励视频
    public static void watchAds(int position_id)
    {
        // Stores the position first so the reward callbacks tag their reports with it. The load
        // then runs on the UI thread, where the dialog and ad views are created. If `app` is null,
        // the resulting `NullPointerException` is caught and logged.
        Log.i(TAG, "cocos call watchAd: " + position_id);
        try {
            mPosition_id = position_id;
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    app.loadRewardVideoAd(true);
                }
            });
        }catch (Exception e)
        {
            Log.e(TAG, "watchAd error :" +e);
        }
    }
    //激励视频回调
    private  void watchAdsBack(boolean isADFinish)
    {
        Log.i(TAG, "callback to cocos isADFinish : "+isADFinish);
        try {
            // The flag travels as a quoted string; true becomes
            // `evalString("window.callNav.NavWatchAdBack(\"1\")")`.
            final int result = isADFinish ? 1 : 0;
            // The JS engine lives on the GL thread, so the eval is posted there instead of running
            // on the ad SDK's callback thread.
            Cocos2dxHelper.runOnGLThread(new Runnable(){
                public void run()
                {
                    Cocos2dxJavascriptJavaBridge.evalString("window.callNav.NavWatchAdBack(\""+result+"\")");
                }
            });
        }catch (Exception error)
        {

        }

    }
 //自定义事件
    public static void eventTrans(String id)
    {
        Log.i(TAG, "cocos call customEvent ID:"+id);
        try {
            // Forwards the event id to the report helper with the current activity; failures are
            // only logged.
            XyxDataReport.customEvent(id, app);
        }catch (Exception e)
        {
            Log.e(TAG, "customEvent error :" +e);
        }
    }
//激活
    public static void active()
    {
        Log.i(TAG, "cocos call active");
        try {
            // Activation report; any exception is swallowed.
            XyxDataReport.active(app);
        }catch (Exception error)
        {

        }
    }

    /**
     * Instance method, unlike the other bridge calls; its answer arrives later through
     * `getConfigBack`. If starting the request throws, `getConfigBack(null)` still answers JS,
     * with an empty array.
     */
    public void getConfig()
    {
        Log.i(TAG, "cocos call getConfig");
        try {
            XyxDataReport.getConfig(new XyxDataReport.CallBack() {
                @Override
                public void OnResultBack(String data) {
                    getConfigBack(data);
                }
            }, this);
        }catch (Exception error)
        {
            getConfigBack(null);
        }
    }

    public static void openQqGroup()
    {
        Log.i(TAG, "cocos call openQqGroup");
        try {
            // Delegates to the adapter singleton with the current activity; errors are logged.
            CocosAndroidPluginAdapter.getInstance().openQqGroup(app);
        }catch (Exception error)
        {
            Log.e(TAG, "openQqGroup :" +error);
        }
    }

    public void getConfigBack(String data)
    {
        Log.i(TAG, "getConfigBack data :"+ data);
        try {
            JSONObject backParam = new JSONObject();
            JSONArray configParams = new JSONArray();
            // A null or empty data string, or text that is not a JSON array, becomes an empty
            // array, so JS always gets a "data" array.
            if (!TextUtils.isEmpty(data)) {
                try {
                    configParams =  new JSONArray(data);
                } catch (JSONException notArray) {
                }
            }
            backParam.put("data", configParams);
            // `JSONObject.quote` turns the object into a JS string literal. E.g. data "[1]" yields
            // the call `getConfigBack("{\"data\":[1]}")`, and JS receives the JSON as text.
            Cocos2dxJavascriptJavaBridge.evalString("window.callNav.getConfigBack(" + JSONObject.quote(backParam.toString()) + ")");
        }catch (Exception e)
        {

        }
    }
    //cocos---》java 测试
    public static String CallJavaTest(int f)
    {
        //获取设备
        Log.e("CallJavaTest", "from cocos:");
        // Builds the device string with a null `Context` and returns it with a fixed prefix; the
        // int argument is not read.
        String uuid = CommonUtils.getDeviceParams(null) + BaseInfo.gOAId;
        return "testsrt00001_"+uuid;
    }

    //支付充值
    public static void unlock(String data) throws JSONException {
        // Malformed JSON is logged and the method returns without paying. A missing "roleid" or
        // "renameid" makes the getter throw a `JSONException`, which escapes to the bridge caller.
        Log.i(TAG, "android unlock data :"+ data);
        JSONObject remark;
        try {
             remark = new JSONObject(data);
        }catch (JSONException e)
        {
            Log.i(TAG, "json error :"+ e.getStackTrace());
            e.printStackTrace();
            return;
        }
        Long roleId = remark.getLong("roleid");
        String renameId = remark.getString("renameid");
        Log.e(TAG, "unlock:roleid:"+roleId + " renameid:"+ renameId);
        // Only role id, order id and extension come from the input; e.g.
        // {"roleid":12,"renameid":"abc"} gives role id "12", with "abc" as both order id and
        // extension. The other fields are fixed values.
        PayParams payParams = new PayParams();
        payParams.setRoleId(roleId+"");
        payParams.setOrderID(renameId);
        payParams.setBuyNum(100);                                   //奖励数量
        payParams.setCoinNum(100);
        payParams.setExtension(renameId);
        payParams.setPayNotifyUrl("http://203.0.113.10:9880/gameserver/notifyRecharge");
        payParams.setPrice(6);                //购买价格
        payParams.setProductId("3");             //商品id
        payParams.setProductName("元宝10000");//商品名称
        payParams.setServerId("10086");                 //服务器id
        payParams.setRoleName("看电影1号顾客");         //角色名称
        payParams.setServerName("高山流水");           //服务器名称
        payParams.setRoleLevel(100);                                 //角色等级
        payParams.setVip(null);
        HbApi.getInstance().pay(app, payParams);
    }

    //用户登录
    public static void loginSDK(String userid) throws JSONException {
        // Login result is reported to the SDK as successful, with third-party params built from
        // the JS user id and the same device string as `CallJavaTest`.
        Log.i(TAG, "android loginSDK userid :"+ userid);
        String uuid = CommonUtils.getDeviceParams(null) + BaseInfo.gOAId;
        Log.i("tordaro", "userid=" + userid);
        Log.i("tordaro", "uuid=" + uuid);
        HbSdk.getInstance().onLoginResult(CocosAndroidPluginAdapter.getInstance().getThirdLoginParam(userid, uuid), true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each lifecycle override below lets the activity handle the event first and then passes
        // it on to the payment SDK.
        HbApi.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HbApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HbApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Runs the activity's default back handling, then lets the SDK run its exit flow for this
        // activity.
        super.onBackPressed();
        HbApi.getInstance().exit(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        HbApi.getInstance().onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HbApi.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HbApi.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        HbApi.getInstance().onStop(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HbApi.getInstance().onDestroy(this);
        // Lets the destroyed activity go, unless a newer one has taken its place.
        if (app == this) {
            app = null;
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        HbApi.getInstance().onRestart(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HbApi.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        HbApi.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        HbApi.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // No super call first: it would start tracking BACK, and the key-up would then run onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //按下的如果是BACK，同时没有重复
            long currentTime = System.currentTimeMillis();
            // Double-press exit with a 2000 ms window. With `exitTime` 10000, a press at 11500
            // (1500 ms later) goes to the home screen; a press at 12500 (2500 ms later) only shows
            // the hint and moves `exitTime` to 12500.
            if ((currentTime - exitTime) > 2000) {
                TToast.show(app, "再按一次返回桌面");
                exitTime = currentTime;
            } else {
                //2000ms内再次按下则回到桌面
                finish();
                // Finishes this activity and starts the launcher's home screen in a new task, so
                // the app goes to the background.
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
            }
            // Consumes the BACK key-down so no other handler acts on it; all other keys go to the
            // default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tordaro.sdk.model.KfResult;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** What the game's bridge asks of the SDK beyond HbApi and HbSdk. */
public class CocosAndroidPluginAdapter {
    private static final CocosAndroidPluginAdapter INSTANCE = new CocosAndroidPluginAdapter();

    public static CocosAndroidPluginAdapter getInstance() {
        return INSTANCE;
    }

    /** Opens the QQ group link (pyq_url) that the SDK server's kf info gives, as the customer-service dialog does. */
    public void openQqGroup(Activity activity) {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("kf")
                .build().execute(new CallBackAdapter<KfResult>(KfResult.class) {
            @Override
            protected void onNext(KfResult result) {
                if (result.getInfo() == null) {
                    ToastUtils.toastShow(activity, "数据异常");
                    return;
                }
                Intent intent = new Intent();
                intent.setData(Uri.parse(result.getInfo().getPyq_url()));
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // 没有安装手Q或者安装版本不支持
                    ToastUtils.toastShow(activity, "未安装手Q或安装的版本不支持");
                }
            }
        });
    }

    /** The third-party login parameter that HbSdk.onLoginResult reads: {"userid":..,"uuid":..}. */
    public String getThirdLoginParam(String userid, String uuid) throws JSONException {
        return new JSONObject().put("userid", userid).put("uuid", uuid).toString();
    }
}

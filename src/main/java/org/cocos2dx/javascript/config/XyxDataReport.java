package org.cocos2dx.javascript.config;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.tordaro.sdk.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The game's own reporter: GET requests to the report server named by the XYX_REPORT_URL setting,
 * sent off the main thread. Ad event types: 1 show, 2 click, 3 dislike or skip, 4 complete.
 */
public class XyxDataReport {
    private static final String TAG = "XyxDataReport";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static String sBaseUrl;

    public interface CallBack {
        /** Called on the main thread with the config (a JSON array as text), or null on failure. */
        void OnResultBack(String data);
    }

    public static void init(Context context) {
        sBaseUrl = CommonUtils.getStringFromMateData(context, "XYX_REPORT_URL");
    }

    public static void adProcess(int position, int type, Activity activity) {
        send("/ad?position=" + position + "&type=" + type, null, activity);
    }

    public static void customEvent(String id, Activity activity) {
        send("/event?id=" + Uri.encode(id), null, activity);
    }

    public static void active(Activity activity) {
        send("/active", null, activity);
    }

    public static void getConfig(CallBack callBack, Activity activity) {
        send("/config", callBack, activity);
    }

    /** Sends the request; the reply text (null on failure) goes to callBack on the main thread. */
    private static void send(String path, CallBack callBack, Activity activity) {
        String url = sBaseUrl + path;
        EXECUTOR.execute(() -> {
            String data = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                int code = conn.getResponseCode();
                Log.i(TAG, url + " -> " + code);
                if (code == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    data = out.toString("UTF-8");
                }
                conn.disconnect();
            } catch (Exception e) {
                Log.e(TAG, url + " failed: " + e);
            }
            if (callBack != null) {
                String result = data;
                activity.runOnUiThread(() -> callBack.OnResultBack(result));
            }
        });
    }
}

/*
 * Builds one request per getInstance call in a fixed order: postBASE_URL sets the address, addDo
 * and addParams add form fields, and isShowprogressDia optionally adds a loading dialog. build()
 * then adds the session id and execute sends it. execute shows the dialog on the calling thread,
 * hands it to the callback and runs post() on a shared pool. The reply text goes to onResponse and
 * any IOException to onFailure, both on the worker thread. Skipping build() sends no session id
 * unless the caller added phpsessid itself.
 */
package com.tordaro.sdk.utils;

import android.content.Context;

import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.service.BaseService;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.widget.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds one SDK request: a form POST (UTF-8) of "do" and the params, plus the current session's
 * id as phpsessid unless the caller gave one. execute runs it on a background thread.
 */
public class HttpUtils {
    /**
     * A cached pool starts threads as needed and reuses idle ones, so concurrent requests do not
     * queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Insertion order is kept, so fields are sent in the order added; a repeated key keeps its
     * first position and its last value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private String url;
    private Context dialogContext;
    private String dialogMsg;

    /** A new request. */
    public static HttpUtils getInstance() {
        return new HttpUtils();
    }

    public HttpUtils postBASE_URL() {
        url = BaseService.BASE_URL();
        return this;
    }

    public HttpUtils addDo(String action) {
        return addParams("do", action);
    }

    public HttpUtils addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * Uses the default "加载中..." message.
     */
    public HttpUtils isShowprogressDia(Context context, boolean show) {
        return isShowprogressDia(context, show, "加载中...");
    }

    /** When show is true, the loading dialog with msg is shown while the request runs. */
    public HttpUtils isShowprogressDia(Context context, boolean show, String msg) {
        // show false clears the context, so execute shows no dialog; when called twice, the last
        // call decides.
        dialogContext = show ? context : null;
        dialogMsg = msg;
        return this;
    }

    public HttpUtils build() {
        // Skipped when there is no session, when its id is null, or when the caller already set
        // phpsessid, which also makes a second build() harmless.
        if (BaseInfo.gSessionObj != null && BaseInfo.gSessionObj.getSessionId() != null
                && !params.containsKey("phpsessid")) {
            params.put("phpsessid", BaseInfo.gSessionObj.getSessionId());
        }
        return this;
    }

    public void execute(final CallBackAdapter<?> callBack) {
        // The dialog is created before the request starts; CallBackAdapter dismisses it on the
        // main thread when the reply or the failure arrives.
        callBack.setLoadingDialog(dialogContext == null ? null : LoadingDialog.showDialogForLoading(dialogContext, dialogMsg));
        EXECUTOR.execute(() -> {
            try {
                // Only IOException is routed to onFailure here; onResponse handles reply parsing
                // errors itself.
                callBack.onResponse(post());
            } catch (IOException e) {
                callBack.onFailure(e.toString());
            }
        });
    }

    private String post() throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // A null value is sent as empty, e.g. a null account gives "uname=".
            String value = p.getValue() == null ? "" : p.getValue();
            // Form encoding turns a space into '+' and '&' into %26, so "a b&c" goes out as
            // "a+b%26c".
            form.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Each limit is 15 seconds; running past it throws an IOException that ends in
            // onFailure.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // Any non-200 status becomes an IOException, e.g. 500 reaches onFailure as
            // "java.io.IOException: HTTP 500".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            // The whole body is decoded after all bytes are collected, so a multi-byte character
            // split across two 4096-byte reads still decodes correctly.
            return body.toString("UTF-8");
        } finally {
            // Runs on every path, including the thrown status error.
            conn.disconnect();
        }
    }
}

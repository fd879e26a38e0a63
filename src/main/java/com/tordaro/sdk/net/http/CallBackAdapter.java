package com.tordaro.sdk.net.http;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordaro.HbSdk;
import com.tordaro.sdk.utils.ToastUtils;

/**
 * Receives an SDK server reply: a reply with ret 0 goes to onNext as a T, any other to
 * onErrorData, on the main thread. The loading dialog that its request showed, if any, is
 * closed either way.
 */
public abstract class CallBackAdapter<T> {
    private static final Gson GSON = new Gson();
    private final Class<T> clazz;
    private Dialog loadingDialog;

    public CallBackAdapter(Class<T> clazz) {
        this.clazz = clazz;
    }

    protected abstract void onNext(T t);

    /** Called by HttpUtils with the loading dialog its request shows (null for none). */
    public void setLoadingDialog(Dialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    /** Called after an error was toasted. */
    protected void onErrorAfterToast(int errCode, String errMsg, String retData) {
    }

    /** Toasts toastErrMsg, then calls onErrorAfterToast. retData is the reply text, if any. */
    public void onErrorData(int errCode, String errMsg, String toastErrMsg, String retData) {
        ToastUtils.toastShow(HbSdk.getInstance().getApplication(), toastErrMsg);
        onErrorAfterToast(errCode, toastErrMsg, retData);
    }

    /** Called by HttpUtils, off the main thread, with the reply text. */
    public void onResponse(final String body) {
        final int ret;
        final String msg;
        final T data;
        try {
            JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
            ret = reply.get("ret").getAsInt();
            msg = reply.has("msg") ? reply.get("msg").getAsString() : null;
            data = GSON.fromJson(reply, clazz);
        } catch (RuntimeException e) {
            onFailure("bad reply: " + e);
            return;
        }
        post(() -> {
            if (ret == 0) {
                onNext(data);
            } else {
                onErrorData(ret, msg, msg, body);
            }
        });
    }

    /** Called by HttpUtils, off the main thread, when the request failed. */
    public void onFailure(final String reason) {
        post(() -> onErrorData(-1, reason, "网络异常", null));
    }

    private void post(final Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            r.run();
        });
    }
}

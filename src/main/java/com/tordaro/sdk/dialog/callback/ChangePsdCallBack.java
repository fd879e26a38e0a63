package com.tordaro.sdk.dialog.callback;

/** Told when the new password was set. */
public interface ChangePsdCallBack {
    void changePsdSucceed();
}

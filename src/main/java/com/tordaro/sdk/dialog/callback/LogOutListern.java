package com.tordaro.sdk.dialog.callback;

/** Told when the account was logged out. */
public interface LogOutListern {
    void logOut();
}

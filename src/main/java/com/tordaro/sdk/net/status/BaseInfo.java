package com.tordaro.sdk.net.status;

import android.content.Context;

import com.tordaro.sdk.model.LoginReturn;

/**
 * SDK-wide state. gContext, gAppId and gChannelId are set when HbApi binds to the game's activity.
 */
public class BaseInfo {
    /** The device's OAID; there is no OAID source here. */
    public static String gOAId = "";
    /** The current session, null when logged out. */
    public static LoginReturn gSessionObj;
    /** 1 once the account was upgraded in this run. */
    public static int isHaveAccountUpgrade;
    public static String gChannelId;
    public static String gAppId;
    /** The session of a forget-password check, used to set the new password. */
    public static String tempPhpsessid;
    /** The agreement page's address when the server gave one. */
    public static String argeement_url;
    /** The activity the SDK is bound to. */
    public static Context gContext;
}

package com.tordaro.connect;

import com.tordaro.HbSdk;
import com.tordaro.sdk.utils.CommonUtils;

/**
 * Which build of the SDK this is, from the manifest.
 */
public class ConnectSDK {

    /** The TORDARO_IS_OFFICIAL meta-data flag. */
    public static boolean isOfficial() {
        return CommonUtils.getBooleanFromMateData(HbSdk.getInstance().getApplication(), "TORDARO_IS_OFFICIAL");
    }
}

// Stand-in for the AdViewDomestic ad SDK (com.bz.simplesdk, not available here): does nothing.
package com.bz.simplesdk.adviewdomestic;

import android.app.Activity;

public class AdViewDomestic {
    public static void run(Activity activity) {
    }
}

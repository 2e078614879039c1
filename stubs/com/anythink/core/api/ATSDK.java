/*
 * Stand-in for the TopOn ad SDK (an ad service, not served here; never chosen, as the ad source
 * is always AdMob): the SDK's start; the stand-in needs none.
 */
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    private ATSDK() {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    /**
     * This stub has an empty body, whereas TopOn's init starts the SDK.
     */
    public static void init(Context context, String appId, String appKey) {
    }
}

/*
 * Stand-in for the Hisavana ad SDK (an ad service, not served here; never chosen, as the ad source
 * is always AdMob): an interstitial; a load with a unit id is filled, a show uses it up.
 */
package com.hisavana.mediation.ad;

import android.content.Context;

public class TInterstitialAd extends FullScreenStandIn {

    public TInterstitialAd(Context context, String adUnitId) {
        super(adUnitId);
    }
}

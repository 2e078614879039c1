/*
 * Stand-in for the TopOn ad SDK (an ad service, not served here; never chosen, as the ad source
 * is always AdMob): an interstitial; a load with a placement id is filled, a show shows and closes it, on the main thread.
 */
package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.FullScreenStandIn;

public class ATInterstitial extends FullScreenStandIn<ATInterstitialListener> {

    public ATInterstitial(Context context, String placementId) {
        super(placementId);
    }

    @Override
    protected void onLoaded(ATInterstitialListener l) {
        l.onInterstitialAdLoaded();
    }

    @Override
    protected void onLoadFailed(ATInterstitialListener l, AdError error) {
        l.onInterstitialAdLoadFail(error);
    }

    @Override
    protected void onShown(ATInterstitialListener l) {
        // This stub closes the ad right after showing it, whereas TopOn's interstitial closes only
        // when the user dismisses it.
        l.onInterstitialAdShow(new ATAdInfo());
        l.onInterstitialAdClose(new ATAdInfo());
    }
}

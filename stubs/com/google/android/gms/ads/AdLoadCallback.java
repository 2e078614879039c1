/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): the callback of an ad load.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}

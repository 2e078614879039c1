/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): an interstitial ad.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.internal.FullScreenAd;
import com.google.android.gms.ads.internal.StandIn;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // The AdRequest is ignored here; the SDK sends it with the request.
        StandIn.load(context, adUnitId, callback, new InterstitialAd());
    }

    public void show(Activity activity) {
        present(activity, null);
    }
}

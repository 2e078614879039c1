/*
 * Stand-in for the TopOn ad SDK (an ad service, not served here; never chosen, as the ad source
 * is always AdMob): an interstitial; a load with a placement id is filled, a show shows and closes it, on the main thread.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = !TextUtils.isEmpty(placementId);
                ATInterstitialListener l = listener;
                if (l == null) {
                    return;
                }
                if (ready) {
                    l.onInterstitialAdLoaded();
                } else {
                    l.onInterstitialAdLoadFail(new AdError("4001", "No placement id."));
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ATInterstitialListener l = listener;
                if (l != null) {
                    l.onInterstitialAdShow(new ATAdInfo());
                    l.onInterstitialAdClose(new ATAdInfo());
                }
            }
        });
    }
}

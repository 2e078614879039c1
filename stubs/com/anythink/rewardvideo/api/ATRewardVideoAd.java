/*
 * Stand-in for the TopOn ad SDK (an ad service, not served here; never chosen, as the ad source
 * is always AdMob): a rewarded video; a load with a placement id is filled, a show plays it, rewards and closes, on the main thread.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = !TextUtils.isEmpty(placementId);
                ATRewardVideoListener l = listener;
                if (l == null) {
                    return;
                }
                if (ready) {
                    l.onRewardedVideoAdLoaded();
                } else {
                    l.onRewardedVideoAdFailed(new AdError("4001", "No placement id."));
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
                ATRewardVideoListener l = listener;
                if (l != null) {
                    l.onRewardedVideoAdPlayStart(new ATAdInfo());
                    l.onRewardedVideoAdPlayEnd(new ATAdInfo());
                    l.onReward(new ATAdInfo());
                    l.onRewardedVideoAdClosed(new ATAdInfo());
                }
            }
        });
    }
}

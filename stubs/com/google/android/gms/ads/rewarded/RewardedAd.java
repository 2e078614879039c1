/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): a rewarded ad; the reward is earned once the ad has been seen.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.internal.FullScreenAd;
import com.google.android.gms.ads.internal.StandIn;

public class RewardedAd extends FullScreenAd {
    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        StandIn.load(context, adUnitId, callback, new RewardedAd());
    }

    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        // The reward comes at once on show; the SDK waits until enough of the ad is watched.
        present(activity, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUserEarnedReward(new RewardItem() {
                    });
                }
            }
        });
    }
}

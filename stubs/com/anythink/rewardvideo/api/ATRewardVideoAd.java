/*
 * Stand-in for the TopOn ad SDK (an ad service, not served here; never chosen, as the ad source
 * is always AdMob): a rewarded video; a load with a placement id is filled, a show plays it, rewards and closes, on the main thread.
 */
package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.FullScreenStandIn;

public class ATRewardVideoAd extends FullScreenStandIn<ATRewardVideoListener> {

    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    protected void onLoaded(ATRewardVideoListener l) {
        l.onRewardedVideoAdLoaded();
    }

    @Override
    protected void onLoadFailed(ATRewardVideoListener l, AdError error) {
        l.onRewardedVideoAdFailed(error);
    }

    @Override
    protected void onShown(ATRewardVideoListener l) {
        l.onRewardedVideoAdPlayStart(new ATAdInfo());
        l.onRewardedVideoAdPlayEnd(new ATAdInfo());
        l.onReward(new ATAdInfo());
        l.onRewardedVideoAdClosed(new ATAdInfo());
    }
}

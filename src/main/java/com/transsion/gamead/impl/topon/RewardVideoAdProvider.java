package com.transsion.gamead.impl.topon;

import android.app.Activity;

import app.ad.BaseRewardAd;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.GameAdManager;
import com.transsion.gamead.RewardAdListener;
import com.transsion.gamead.proguard.GameAdLogger;

/**
 * Implements BaseRewardAd's hooks with TopOn's ATRewardVideoAd. onLoad prepares a new
 * RewardVideoListener that holds the load callback. startLoad then creates an ATRewardVideoAd for
 * the configured reward unit id, attaches that listener and loads. The listener clears the
 * inherited loading flag and forwards load results. doShow stores the reward callback on the
 * listener before showing, and onRelease detaches the listener and drops both references.
 */
public class RewardVideoAdProvider extends BaseRewardAd {

    private ATRewardVideoAd rewardVideoAd;
    private RewardVideoListener listener;

    @Override
    protected void onLoad(AdLoadListener callback) {
        // onLoad must run before startLoad, because startLoad attaches whichever listener is
        // current at that moment.
        listener = new RewardVideoListener();
        listener.setLoadCallback(callback);
    }

    @Override
    protected void notifyLoadFailed(int errorCode, String msg, AdLoadListener callback) {
        // Logged even without a callback, whereas the interstitial provider logs only when a
        // callback exists.
        GameAdLogger.logError("GAD_Reward", "Retry much times! Stop to retry.");
        if (callback != null) {
            callback.onAdFailedToLoad(errorCode, msg);
        }
    }

    @Override
    protected void doShow(Activity activity, RewardAdListener rewardCallback) {
        GameAdLogger.logDebug("GAD_Reward", "Call show reward ad by top on.");
        if (listener != null) {
            // Kept on the listener of the most recent load, next to that load's callback.
            listener.setRewardCallback(rewardCallback);
        }
        rewardVideoAd.show(activity);
    }

    @Override
    protected boolean isLoaded() {
        // False before the first load, after onRelease, and while a new instance is still loading.
        return rewardVideoAd != null && rewardVideoAd.isAdReady();
    }

    @Override
    protected void startLoad() {
        // With no inherited context the ad cannot be created, so loading is cleared and release()
        // runs instead.
        if (context == null) {
            loading = false;
            GameAdLogger.logError("GAD_Reward", "Can not get context,maybe interstitial is on destroy by admob.");
            release();
        } else {
            loading = true;
            String adUnitId = GameAdManager.getInstance().rewardUnitId;
            GameAdLogger.logDebug("GAD_Reward", "Call load reward ad by top on , ad unit id = " + adUnitId);
            // A new ad object is created on every load, replacing any earlier one without
            // detaching its listener.
            rewardVideoAd = new ATRewardVideoAd(context.getApplicationContext(), adUnitId);
            rewardVideoAd.setAdListener(listener);
            rewardVideoAd.load();
        }
    }

    @Override
    protected void onRelease() {
        GameAdLogger.logDebug("GAD_Reward", "On reward destroy by top on.");
        // The listener is detached before the reference is dropped, so callbacks from this ad stop
        // reaching the provider.
        if(rewardVideoAd!=null){
            rewardVideoAd.setAdListener(null);
        }
        rewardVideoAd = null;
        listener = null;
    }

    /**
     * Bridges ATRewardVideoAd events to the stored callbacks; only the loaded and failed events
     * have an effect.
     */
    private class RewardVideoListener implements ATRewardVideoListener{

        private RewardAdListener rewardCallback;
        private AdLoadListener loadCallback;

        public void setLoadCallback(AdLoadListener callback) {
            this.loadCallback = callback;
        }

        public void setRewardCallback(RewardAdListener callback) {
            this.rewardCallback = callback;
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            // Cleared before forwarding, so a callback that immediately retries sees loading as
            // false.
            loading = false;
            if (loadCallback != null) {
                loadCallback.onAdLoaded();
            }
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            loading = false;
            if (loadCallback != null) {
                // SDK failures are always reported as code -1, with the SDK's description as the
                // message.
                loadCallback.onAdFailedToLoad(-1, adError.getDesc());
            }
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {

        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {

        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {

        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

        }

        @Override
        public void onReward(ATAdInfo atAdInfo) {

        }

    }
}

/*
 * Wraps a Google Mobile Ads rewarded ad in the BaseRewardAd lifecycle, in the same shape as the
 * interstitial wrapper. startLoad requests an ad for the manager's reward unit id.
 * RewardedLoadListener either stores the result and tells the callback saved by onLoad, or reports
 * the failure and, while online, routes it into the base onLoadFailed retry path. doShow keeps the
 * RewardAdListener, attaches full-screen callbacks and shows the ad with an earned-reward hook.
 * onRelease detaches the callback and clears all three listener fields and the loading flag.
 */
package com.transsion.gamead.impl.admob;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.GameAdManager;
import com.transsion.gamead.RewardAdListener;
import com.transsion.gamead.RewardInfo;
import com.transsion.gamead.adconfig.AdConfigManager;
import com.transsion.gamead.proguard.GameAdLogger;

import app.ad.BaseRewardAd;
import network.NetworkMonitor;

/**
 * 对RewardedAd的封装
 */
public class AdmobRewardedAd extends BaseRewardAd {

    private static final String TAG = "GAD_Reward";

    private RewardedAd rewardedAd;
    private RewardedLoadListener loadListener;
    /**
     * Set by onLoad and read by RewardedLoadListener; onRelease clears it.
     */
    private AdLoadListener callback;
    /**
     * Kept in a field so every full-screen and reward callback reads the current listener; once
     * onRelease nulls it, later events reach no one.
     */
    private RewardAdListener rewardListener;

    @Override
    protected void onLoad(AdLoadListener listener) {
        callback = listener;
    }

    @Override
    protected void notifyLoadFailed(int errorCode, String message, AdLoadListener callback) {
        // Unlike the interstitial wrapper, the give-up line is logged even when callback is null.
        GameAdLogger.logError(TAG, "Retry much times! Stop to retry load by admob.");
        if(callback != null) {
            callback.onAdFailedToLoad(errorCode,message);
        }
    }

    @Override
    protected void doShow(Activity activity, RewardAdListener listener) {
        GameAdLogger.logDebug(TAG, "Call show reward by admob.");
        // Stores the application context that startLoad needs, including for the reload started on
        // dismissal.
        context = activity.getApplicationContext();
        rewardListener = listener;
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                super.onAdShowedFullScreenContent();
                if(rewardListener != null) {
                    rewardListener.onShow();
                }
                GameAdLogger.logVerbose(TAG, "On reward ad show by admob.");
                reporter.setShowResult(true).report();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // Called when ad fails to show.
                super.onAdFailedToShowFullScreenContent(adError);
                GameAdLogger.logError(TAG, "On reward ad failed to show by admob. The error code = " + adError.getCode() +
                        ", the error message = " + adError.getMessage());
                reporter.setShowResult(false).report();
                // A show failure drops the ad, so isLoaded stays false until a new load succeeds.
                rewardedAd = null;
                if(rewardListener != null) {
                    rewardListener.onShowFailed(adError.getCode(),adError.getMessage());
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                super.onAdDismissedFullScreenContent();
                GameAdLogger.logVerbose(TAG, "On close reward ad by admob.");
                reporter.markClose().report();
                // The ad is cleared, and with video preloading allowed the next load starts before
                // onClose reaches the listener.
                rewardedAd = null;
                if(AdConfigManager.canPreloadVideos()) {
                    GameAdLogger.logDebug(TAG, "Auto load next reward ad by admob.");
                    startLoad();
                }
                if(rewardListener != null) {
                    rewardListener.onClose();
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                GameAdLogger.logDebug(TAG, "On reward ad impression by admob.");
                if(rewardListener != null) {
                    rewardListener.onAdImpression();
                }
            }

            @Override
            public void onAdClicked() {
                // Called when ad is clicked.
                super.onAdClicked();
                GameAdLogger.logVerbose(TAG, "On click reward ad by admob.");
                reporter.markClick().report();
                if(rewardListener != null) {
                    rewardListener.onClick();
                }
            }
        });

        // The reward is reported before the listener is told, and the listener always receives
        // RewardInfo.DEFAULT rather than the RewardItem's amount and type.
        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                GameAdLogger.logDebug(TAG, "On get reward by admob.");
                reporter.markReward().report();
                if(rewardListener != null) {
                    rewardListener.onUserEarnedReward(RewardInfo.DEFAULT);
                }
            }
        });
    }

    @Override
    protected boolean isLoaded() {
        return rewardedAd != null;
    }

    @Override
    protected void startLoad() {
        // loading is raised first and lowered again either on the no-context path below or by
        // RewardedLoadListener when a result arrives.
        loading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        // Without a context no request can be built, so the wrapper releases itself instead of
        // loading.
        if(context == null) {
            GameAdLogger.logDebug(TAG, "Can not get context,maybe reward is on destroy.");
            loading = false;
            release();
        } else {
            GameAdLogger.logDebug(TAG, "Call load reward ad by admob, the ad unit = " + GameAdManager.getInstance().rewardUnitId);
            // A new listener per request; the field keeps it referenced until onRelease.
            loadListener = new RewardedLoadListener();
            RewardedAd.load(context.getApplicationContext(), GameAdManager.getInstance().rewardUnitId, adRequest, loadListener);
        }
    }

    @Override
    protected void onRelease() {
        GameAdLogger.logDebug(TAG, "On reward destroy by admob.");
        if(rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(null);
            rewardedAd = null;
        }

        loadListener = null;
        callback = null;
        rewardListener = null;
        loading = false;
    }

    private class RewardedLoadListener extends RewardedAdLoadCallback {

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            super.onAdFailedToLoad(adError);
            // Handle the error.
            int errorCode = adError.getCode();
            String errorMessage = adError.getMessage();
            super.onAdFailedToLoad(adError);
            GameAdLogger.logError(TAG, "On load reward error by admob , the error code = " + errorCode + ", the error message = " + errorMessage);
            reporter.setLoadResult(false).report();
            // Any held ad and the loading flag are cleared before choosing between giving up and
            // retrying.
            rewardedAd = null;
            loading = false;
            // A null context means the wrapper was released, so the error goes directly to the
            // callback and no retry follows.
            if(context == null) {
                GameAdLogger.logDebug(TAG, "Can not get context,maybe reward is on destroy. Stop to retry.");
                if(callback != null) {
                    callback.onAdFailedToLoad(errorCode, errorMessage);
                }
                release();
            } else {
                released = false;
                // Retries run through the base onLoadFailed only while the network is available;
                // offline, the callback hears the error immediately.
                if (NetworkMonitor.getInstance().isNetworkAvailable()) {
                    onLoadFailed(errorCode, errorMessage, callback);
                } else if (callback != null) {
                    callback.onAdFailedToLoad(errorCode, errorMessage);
                }
            }
        }

        @Override
        public void onAdLoaded(@NonNull RewardedAd ad) {
            super.onAdLoaded(ad);
            GameAdLogger.logDebug(TAG, "On load reward successful by admob.");
            if(context == null) {
                GameAdLogger.logError(TAG, "Reward ad was loaded,but context is null,maybe ad had bean destroy.");
                release();
            } else {
                if (ad != null) {
                    // Each loaded ad gets its own paid-event listener, which reports its revenue
                    // events.
                    ad.setOnPaidEventListener(new RewardPaidEventListener(AdmobRewardedAd.this));
                }
                released = true;
                reset();
                reporter.setLoadResult(true).report();
                loading = false;
                // The ad is stored before onAdLoaded fires, so a show started from inside that
                // callback finds isLoaded true.
                AdmobRewardedAd.this.rewardedAd = ad;
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }
        }
    }
}

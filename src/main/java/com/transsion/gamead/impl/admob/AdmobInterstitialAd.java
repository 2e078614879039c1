/*
 * Wraps a Google Mobile Ads interstitial in the BaseInterstitialAd lifecycle. loadAd requests an
 * ad for the manager's interstitial unit id using the stored context. InterstitialLoadListener
 * then either keeps the ad and tells the callback saved by startLoad, or reports the failure.
 * While the network is up, that failure goes into the base retry path. showAd attaches a
 * FullScreenContentCallback that reports events and forwards them to the AdShowListener; a close
 * or a show failure drops the ad, so isLoaded turns false. releaseAd detaches that callback and
 * clears both listeners.
 */
package com.transsion.gamead.impl.admob;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.AdShowListener;
import com.transsion.gamead.GameAdManager;
import com.transsion.gamead.adconfig.AdConfigManager;
import com.transsion.gamead.proguard.GameAdLogger;

import app.ad.BaseInterstitialAd;
import network.NetworkMonitor;

public class AdmobInterstitialAd extends BaseInterstitialAd {

    private static final String TAG = "GAD_Interstitial";

    private InterstitialAd interstitialAd;
    private InterstitialLoadListener loadListener;
    /**
     * Set by startLoad and read by InterstitialLoadListener; releaseAd clears it.
     */
    private AdLoadListener callback;

    @Override
    protected void startLoad( AdLoadListener listener) {
        this.callback = listener;
    }

    @Override
    protected void notifyFailed(int errorCode, String message, AdLoadListener callback) {
        // With a null callback the failure is dropped without the give-up log line.
        if (callback == null) {
            return;
        }
        GameAdLogger.logError(TAG, "Retry much times! Stop to retry.");
        //通知结束错误的回调
        callback.onAdFailedToLoad(errorCode, message);
    }

    @Override
    protected void showAd(Activity activity, AdShowListener listener) {
        GameAdLogger.logDebug(TAG, "User request show interstitial ad by admob.");
        // Captures the application context that loadAd needs, including for the reload started
        // from onAdDismissedFullScreenContent.
        context = activity.getApplicationContext();
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                super.onAdClicked();
                GameAdLogger.logDebug(TAG, "On interstitial ad clicked by admob.");
                adReport.markClick().report();
                if(listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                super.onAdDismissedFullScreenContent();
                GameAdLogger.logDebug(TAG, "On close interstitial ad by admob.");
                adReport.markClose().report();
                // Clearing the ad first makes isLoaded false before onClose runs and before the
                // optional reload starts.
                interstitialAd = null;
                if(listener != null) {
                    listener.onClose();
                }
                // Reloading on close depends on AdConfigManager; otherwise no new request is made
                // here.
                if (AdConfigManager.canPreloadImages()) {
                    GameAdLogger.logDebug(TAG, "Auto load interstitial ad while ad close by admob.");
                    loadAd();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // Called when ad fails to show.
                super.onAdFailedToShowFullScreenContent(adError);
                int errorCode = adError.getCode();
                String errorMessage = adError.getMessage();
                GameAdLogger.logDebug(TAG, "On interstitial ad show failed by admob. The error code = " + errorCode + "," +
                        "error message = " + errorMessage);
                adReport.setShowResult(false).report();
                // A failed show also discards the ad, so a new load must succeed before the next
                // show.
                interstitialAd = null;
                if(listener != null) {
                    listener.onShowFailed(errorCode,errorMessage);
                }
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                super.onAdImpression();
                GameAdLogger.logDebug(TAG, "On interstitial ad was impression by admob.");
                if(listener != null) {
                    listener.onAdImpression();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                super.onAdShowedFullScreenContent();
                GameAdLogger.logDebug(TAG, "On interstitial ad was show by admob.");
                adReport.setShowResult(true).report();
                if(listener != null) {
                    listener.onShow();
                }
            }
        });
        // The callback is attached before show so no full-screen event is missed. interstitialAd
        // is dereferenced without a check, so showAd needs a loaded ad.
        interstitialAd.show(activity);
    }

    @Override
    protected boolean isLoaded() {
        return interstitialAd != null;
    }

    @Override
    protected void loadAd() {
        // loading is raised before the context check and lowered again on the path that makes no
        // request; otherwise InterstitialLoadListener lowers it when a result arrives.
        loading = true;
        String unitId = GameAdManager.getInstance().interstitialUnitId;
        AdRequest adRequest = new AdRequest.Builder().build();
        // Without a context no request can be built, so the wrapper destroys itself instead of
        // loading.
        if(context == null) {
            loading = false;
            GameAdLogger.logError(TAG, "Can not get context,maybe interstitial is on destroy by admob.");
            destroy();
        } else {
            GameAdLogger.logDebug(TAG, "Call load interstitial ad by admob , the ad unit = " +  unitId);
            // A new listener per request; the field keeps it referenced until releaseAd.
            loadListener = new InterstitialLoadListener();
            InterstitialAd.load(context.getApplicationContext(), GameAdManager.getInstance().interstitialUnitId, adRequest, loadListener);
        }
    }

    @Override
    protected void releaseAd() {
        if(interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(null);
            interstitialAd = null;
        }
        callback = null;
        loadListener = null;
        GameAdLogger.logDebug(TAG, "On internal ad was destroy by admob.");
    }

    private class InterstitialLoadListener extends InterstitialAdLoadCallback {

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            super.onAdFailedToLoad(adError);
            int errorCode = adError.getCode();
            String message = adError.getMessage();
            GameAdLogger.logError(TAG, "On interstitial ad error by admob, the code = " + adError.getCode() + "," +
                    "the message = " + adError.getMessage());
            adReport.setLoadResult(false).report();
            // Any held ad and the loading flag are cleared before choosing between giving up and
            // retrying.
            interstitialAd = null;
            loading = false;
            // No context left means the wrapper was torn down, so the error goes straight to the
            // callback and no retry is tried.
            if(context == null) {
                GameAdLogger.logDebug(TAG, "Can not get context,maybe reward is on destroy by admob. Stop to retry.");
                if(callback != null) {
                    callback.onAdFailedToLoad(errorCode, message);
                }
                destroy();
            } else {
                loaded = false;
                // Retries go through the base onLoadFailed only while the network is available;
                // offline, the callback gets the error at once.
                if (NetworkMonitor.getInstance().isNetworkAvailable()) {
                    onLoadFailed(errorCode, message, callback);
                } else if (callback != null) {
                    callback.onAdFailedToLoad(adError.getCode(), adError.getMessage());
                }
            }
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd ad) {
            super.onAdLoaded(ad);
            GameAdLogger.logDebug(TAG, "On internal ad was loaded by admob.");
            if(context == null) {
                GameAdLogger.logError(TAG, "Internal ad was loaded,but context is null,maybe ad had bean destroy.");
                destroy();
            } else {
                if (ad != null) {
                    // Each loaded ad gets its own paid-event listener, which reports its revenue
                    // events.
                    ad.setOnPaidEventListener(new InterstitialPaidEventListener(AdmobInterstitialAd.this));
                }
                loaded = true;
                reset();
                adReport.setLoadResult(true).report();
                loading = false;
                // The ad is stored before onAdLoaded fires, so a show started from inside that
                // callback finds isLoaded true.
                interstitialAd = ad;
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }
        }
    }
}

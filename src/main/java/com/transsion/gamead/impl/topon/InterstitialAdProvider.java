package com.transsion.gamead.impl.topon;

import android.app.Activity;

import app.ad.BaseInterstitialAd;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.AdShowListener;
import com.transsion.gamead.GameAdManager;
import com.transsion.gamead.proguard.GameAdLogger;

/**
 * Implements BaseInterstitialAd's hooks with TopOn's ATInterstitial. startLoad creates a fresh
 * InterstitialListener that holds the load callback. loadAd then builds a new ATInterstitial for
 * the configured unit id, attaches that listener and starts loading. The listener clears the
 * inherited loading flag and forwards success or failure. showAd stores the show callback on the
 * same listener before showing, and releaseAd detaches the listener and drops both objects.
 */
public class InterstitialAdProvider extends BaseInterstitialAd {

    /**
     * Recreated on every loadAd, so isLoaded reflects only the most recent load.
     */
    private ATInterstitial interstitial;
    private InterstitialListener listener;

    @Override
    protected void startLoad(AdLoadListener callback) {
        // startLoad must run before loadAd, because loadAd attaches whichever listener is current;
        // replacing the listener drops the earlier load callback.
        listener = new InterstitialListener();
        listener.setLoadCallback(callback);
    }

    @Override
    protected void notifyFailed(int errorCode, String msg, AdLoadListener callback) {
        // Logs and reports only when a callback is present; with a null callback, the final
        // failure passes silently.
        if (callback != null) {
            GameAdLogger.logError("GAD_Interstitial", "Retry much times! Stop to retry.");
            callback.onAdFailedToLoad(errorCode, msg);
        }
    }

    @Override
    protected void showAd(Activity activity, AdShowListener showCallback) {
        GameAdLogger.logDebug("GAD_Interstitial", "Call show interstitial ad by top on, the ad unit = " + GameAdManager.getInstance().interstitialUnitId);
        if (listener != null) {
            // Stored on the listener of the most recent load, alongside its load callback.
            listener.setShowCallback(showCallback);
        }
        interstitial.show(activity);
    }

    @Override
    protected boolean isLoaded() {
        return interstitial != null && interstitial.isAdReady();
    }

    @Override
    protected void loadAd() {
        // With no inherited context the ad cannot be built, so loading is cleared and destroy()
        // runs instead of a load.
        if(context==null){
            loading = false;
            GameAdLogger.logError("GAD_Interstitial", "Can not get context,maybe interstitial is on destroy by top on.");
            destroy();
        }else{
            loading = true;
            String adUnitId = GameAdManager.getInstance().interstitialUnitId;
            GameAdLogger.logDebug("GAD_Interstitial", "Call load interstitial ad by top on , the ad unit = " + adUnitId);
            // Built from the application context rather than from the context field itself.
            interstitial = new ATInterstitial(context.getApplicationContext(), adUnitId);
            interstitial.setAdListener(listener);
            interstitial.load();
        }
    }

    @Override
    protected void releaseAd() {
        // Detaching first means late SDK callbacks no longer reach a listener that would clear
        // loading or call a stale load callback.
        if(interstitial!=null){
            interstitial.setAdListener(null);
        }
        listener = null;
        interstitial = null;
        GameAdLogger.logDebug("GAD_Interstitial", "Interstitial was destroy by top on.");
    }

    /**
     * Bridges ATInterstitial events to the stored callbacks; only the loaded and load-failed
     * events have an effect.
     */
    private class InterstitialListener implements ATInterstitialListener{

        private AdLoadListener loadCallback;
        private AdShowListener showCallback;

        public void setLoadCallback(AdLoadListener callback) {
            this.loadCallback = callback;
        }

        public void setShowCallback(AdShowListener callback) {
            this.showCallback = callback;
        }

        @Override
        public void onInterstitialAdLoaded() {
            // Cleared before the callback runs, so a callback that starts another load sees
            // loading as false.
            loading = false;
            if (loadCallback != null) {
                loadCallback.onAdLoaded();
            }
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            loading = false;
            if (loadCallback != null) {
                // Every SDK load failure reaches the callback as code -1 plus the SDK's
                // description.
                loadCallback.onAdFailedToLoad(-1, adError.getDesc());
            }
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

        }

        @Override
        public void onInterstitialAdShow(ATAdInfo atAdInfo) {

        }

        @Override
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {

        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {

        }

    }

}

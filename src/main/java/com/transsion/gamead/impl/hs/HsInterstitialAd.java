/*
 * Adapts a Hisavana interstitial to the base interstitial flow. startLoad creates a fresh
 * InterstitialListener that holds the load callback. loadAd then builds a new TInterstitialAd on
 * the application context and puts that listener in its request body, so the listener set by
 * startLoad is the one the request carries. showAd adds the show callback to the same listener and
 * shows the ad. releaseAd destroys the ad and drops the listener.
 */
package com.transsion.gamead.impl.hs;

import android.app.Activity;

import app.ad.BaseInterstitialAd;

import com.hisavana.common.bean.TAdRequestBody;
import com.hisavana.common.interfacz.TAdListener;
import com.hisavana.mediation.ad.TInterstitialAd;
import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.AdShowListener;
import com.transsion.gamead.GameAdManager;
import com.transsion.gamead.proguard.GameAdLogger;

public class HsInterstitialAd extends BaseInterstitialAd {

    private TInterstitialAd interstitialAd;
    private InterstitialListener listener;


    @Override
    protected void startLoad(AdLoadListener callback) {
        listener = new InterstitialListener();
        listener.setLoadCallback(callback);
    }

    @Override
    protected void notifyFailed(int code, String msg, AdLoadListener callback) {
        // Logs that retrying stops, then passes the code and message to the callback when one was
        // given.
        GameAdLogger.logError("GAD_Interstitial", "Retry much times! Stop to retry.");
        if(callback!=null) {
            callback.onAdFailedToLoad(code, msg);
        }
    }

    @Override
    protected void showAd(Activity activity, AdShowListener callback) {
        GameAdLogger.logDebug("GAD_Interstitial","Call show interstitial ad by hs, the ad unit = "+GameAdManager.getInstance().interstitialUnitId);
        // The show callback is attached to the listener that went into the request body at load
        // time, not to a new one.
        if(listener!=null){
            listener.setShowCallback(callback);
        }
        interstitialAd.show(activity);
    }

    @Override
    protected boolean isLoaded() {
        // True only when an ad object exists and the SDK reports that it holds an ad; false after
        // releaseAd has nulled it.
        return interstitialAd!=null&&interstitialAd.hasAd();
    }

    @Override
    protected void loadAd() {
        loading =true;
        final String adUnitId = GameAdManager.getInstance().interstitialUnitId;
        // Without a context no ad can be built, so the object destroys itself instead of loading.
        if (context==null){
            GameAdLogger.logError("GAD_Interstitial","Can not get context,maybe interstitial is on destroy.");
            destroy();
            return;
        }
        GameAdLogger.logDebug("GAD_Interstitial","Call load interstitial ad by hs , the ad unit = "+adUnitId);

        // Each load makes a new ad object. The application context is used so the ad does not keep
        // the activity.
        interstitialAd=new TInterstitialAd(context.getApplicationContext(), adUnitId);
        TAdRequestBody requestBody = new TAdRequestBody.AdRequestBodyBuild().setAdListener(listener).build();
        interstitialAd.setRequestBody(requestBody);
        interstitialAd.loadAd();
    }

    @Override
    protected void releaseAd() {
        if(interstitialAd!=null){
            interstitialAd.destroy();
            interstitialAd=null;
        }
        if(listener!=null){
            listener =null;
        }
        GameAdLogger.logDebug("GAD_Interstitial","Interstitial was destroy by hs.");
    }

    /**
     * Holds the load and show callbacks handed over by the outer class. The show callback is set
     * only at show time, after loading has begun.
     */
    private class InterstitialListener extends TAdListener {

        private AdLoadListener loadCallback;
        private AdShowListener showCallback;

        public void setLoadCallback(AdLoadListener callback) {
            this.loadCallback = callback;
        }

        public void setShowCallback(AdShowListener callback) {
            this.showCallback = callback;
        }

    }

}

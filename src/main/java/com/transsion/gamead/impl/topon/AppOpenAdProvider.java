/*
 * Wraps a TopOn splash ad as an AppOpenAd. The constructor reads the configured open-ad unit id.
 * When that id is present, it builds one AppOpenEvent tracker and an AppOpenManager that shares
 * it. showAd first checks that the manager exists and that the SDK switch is on. It then installs
 * a listener that forwards load results to the inherited onFail and onLoadSuccess, records the
 * slot, asks the manager to fetch and reports a user-show event. retryLoad fetches again through
 * the same manager.
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;

import app.ad.AdLoader;
import app.ad.AppOpenAd;

import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.GameAdManager;
import com.transsion.gamead.proguard.AppOpenEvent;
import com.transsion.gamead.proguard.GameAdLogger;
import com.transsion.gamead.GameAdUtils;

public class AppOpenAdProvider extends AdLoader implements AppOpenAd {

    /**
     * The same instance is handed to appOpenManager, so events from both classes go to one
     * tracker.
     */
    private AppOpenEvent tracker;

    private AppOpenManager appOpenManager;

    public AppOpenAdProvider() {
        super("GameAppOpenAd");
        String adUnit = GameAdUtils.getAppOpenUnitId();
        // A null or blank unit id leaves both tracker and appOpenManager null.
        if (adUnit == null || adUnit.trim().length() == 0){
            GameAdLogger.logDebug("GAD_Open","Can not get open ad unit by TopOn while create.");
            return;
        }
        this.tracker = new AppOpenEvent(adUnit);
        this.appOpenManager = new AppOpenManager(adUnit,this.tracker);
    }

    @Override
    public void showAd(Activity activity, int slot, AdLoadListener adListener) {
        if (appOpenManager == null) {
            adListener.onAdFailedToLoad(-1, "TopOn AppOpen AD Unit Id is not Set!");
            GameAdLogger.logWarn("GAD_Open","TopOn open ad unit is not set, please check.");
            return;
        }

        // Error code -40 marks the closed switch, distinct from the -1 used when no unit id was
        // configured.
        if (!GameAdManager.getInstance().sdkEnabled) {
            GameAdLogger.logDebug("GAD_Open","Disable to show open ad.");
            if (adListener != null) adListener.onAdFailedToLoad(-40, "Ad switch was closed.");
            return;
        }
        callback = adListener;

        // Replaced on every call, so only the most recent caller's listener receives the manager's
        // next load result.
        appOpenManager.adListener = new AdLoadListener() {
            @Override
            public void onAdFailedToLoad(int error, String errorMessage) {
                GameAdLogger.logError("GAD_Open","On open ad load fail by TopOn. The error code = "+error
                +", the error message = "+errorMessage);
                AppOpenAdProvider.this.onFail(error, errorMessage);
            }

            @Override
            public void onAdLoaded() {
                GameAdLogger.logDebug("GAD_Open","On open ad load successful by TopOn.");
                AppOpenAdProvider.this.onLoadSuccess();
            }
        };
        appOpenManager.adSlot = slot;
        appOpenManager.fetchAd(activity);
        // Reported right after fetchAd is called, whether that call started a load, found a ready
        // ad, or found a load already in flight.
        tracker.markUserShow().report();
    }

    @Override
    protected void retryLoad() {
        // Passing null keeps the manager's current activity, because fetchAd only overwrites it
        // for a non-null argument.
        appOpenManager.fetchAd(null);
    }
}

/*
 * Adapts an app-open ad to the AdLoader base class. The constructor creates an AppOpenEvent
 * tracker and an AppOpenManager that shares it, but only when the app-open unit id is non-blank.
 * showAd stores the caller's listener as the base callback and installs a bridging listener on the
 * manager that routes load results into onLoadSuccess or onLoadFailedWithSource. It then starts a
 * load. retryLoad reloads through the same manager without an activity.
 */
package com.transsion.gamead.impl.admob;

import android.app.Activity;
import android.util.Log;

import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.GameAdManager;
import com.transsion.gamead.GameAdUtils;
import com.transsion.gamead.proguard.AppOpenEvent;
import com.transsion.gamead.proguard.GameAdLogger;

import app.ad.AdLoader;
import app.ad.AppOpenAd;

public class AdmobAppOpenAd extends AdLoader implements AppOpenAd {

    private static final String TAG = "GameAppOpenAd";
    /**
     * Evaluated once, at class initialisation, so later changes to the manager's debug flag or to
     * the log level are not seen.
     */
    private static final boolean DEBUG = GameAdManager.getInstance().debug || Log.isLoggable(TAG, Log.VERBOSE);

    private AppOpenManager appOpenManager;
    private AppOpenEvent tracker;

    public AdmobAppOpenAd() {
        super(TAG);
        String adUnitId = GameAdUtils.getAppOpenUnitId();
        //需要判断adUnitId 有效性
        if(adUnitId != null && adUnitId.trim().length() != 0) {
            tracker = new AppOpenEvent(adUnitId);
            appOpenManager = new AppOpenManager(adUnitId, tracker);
        }
    }

    @Override
    public void showAd(Activity activity, int waitSeconds, AdLoadListener listener) {
        if(this.appOpenManager == null) {
            listener.onAdFailedToLoad(-1,"AD AppOpen Unit Id is not Set!");
            GameAdLogger.logWarn("GAD_Open", "Admob AppOpen AD Unit Id is not Set, please check.");
            return;
        }
        // When the SDK is disabled, the listener hears that no ad comes.
        if(!GameAdManager.getInstance().sdkEnabled) {
            GameAdLogger.logInfo("GAD_Open", "Disable open ad.");
            if(listener != null) listener.onAdFailedToLoad(-40, "Ad switch was closed.");
            return;
        }
        this.callback = listener;
        // Each showAd call replaces the previous bridge; the base-class methods it calls act on
        // the callback stored just above.
        appOpenManager.listener = new AdLoadListener() {
            @Override
            public void onAdLoaded() {
                GameAdLogger.logDebug("GAD_Open", "On admob open ad load.");
                onLoadSuccess();
            }

            @Override
            public void onAdFailedToLoad(int errorCode, String errorMessage) {
                onLoadFailedWithSource(errorCode, errorMessage,"Admob app open fail to load.");
                GameAdLogger.logDebug("GAD_Open", "On admob open ad failed, the code = " + errorCode + "," +
                        "the message = " + errorMessage);
            }
        };
        GameAdLogger.logDebug("GAD_Open", "Check open ad show if loaded.");
        // The wait window is assigned before loadAd runs, so this call's waitSeconds is in place
        // when the load starts.
        appOpenManager.showWindowSeconds = waitSeconds;
        appOpenManager.loadAd(activity);
        // The user-show mark is reported once per showAd call that passes both checks, after
        // loadAd returns.
        tracker.markUserShow().report();
    }

    @Override
    protected void retryLoad() {
        // retryLoad has no activity to pass on, so null is handed to the manager.
        appOpenManager.loadAd(null);
    }
}

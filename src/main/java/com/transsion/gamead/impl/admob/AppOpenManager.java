package com.transsion.gamead.impl.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.GameAdManager;
import com.transsion.gamead.proguard.AppOpenEvent;
import com.transsion.gamead.proguard.GameAdLogger;
import com.transsion.gamecore.util.GameSDKUtils;

import java.util.Date;

/**
 * Loads and shows app open ads.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private AppOpenAd appOpenAd = null;
    /**
     * This field is static, so the showing flag is shared by every AppOpenManager instance.
     */
    private static boolean isShowing = false;
    private String adUnitId;
    private Application application;
    private Activity currentActivity;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private long loadTime = 0;
    /**
     * A freshly loaded ad is shown at once if it arrives within this many seconds after onStart. A
     * value of 0 turns this off.
     */
    int showWindowSeconds = 0;
    long lastStartTimeMillis = 0;
    boolean isLoading = false;
    AdLoadListener listener;
    AppOpenEvent tracker;

    /**
     * Registers for activity callbacks to track currentActivity, and passes itself to the
     * process lifecycle for the onStart callback.
     */
    public AppOpenManager(String adUnitId, AppOpenEvent tracker) {
        this.tracker = tracker;
        this.adUnitId = adUnitId;
        this.application = GameAdManager.getInstance().application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Request an ad.
     */
    public void loadAd(Activity activity) {
        // Do not load ad if there is an unused ad or one is already loading.
        if (activity != null) currentActivity = activity;
        // The activity is stored before the early returns, so a later show uses it even when no
        // request is made. A null activity (a retry) keeps the previous one.
        if (isAdAvailable()) {
            return;
        }
        if (isLoading) {
            return;
        }
        // Both load callbacks and a failed request clear this flag. While it is set, further calls
        // make no new request.
        isLoading = true;
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param openAd the loaded app open ad.
                     */
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        GameAdLogger.logDebug("GAD_Open", "App open ad is loaded.");

                        isLoading = false;
                        appOpenAd = ad;
                        // The load time feeds the expiry check in isAdAvailable: 4 × 60 × 60 ×
                        // 1000 = 14,400,000 ms.
                        loadTime = (new Date()).getTime();

                        GameSDKUtils.LOG.printSuccess("AppOpen AD onAdLoaded.");
                        tracker.setLoadResult(true).report();
                        if(listener != null) {
                            listener.onAdLoaded();
                        }

                        //delay show window
                        long loadCompleteTime = System.currentTimeMillis();
                        // Example: with showWindowSeconds 5 and the load finishing 3000 ms after
                        // onStart, 3000 < 5000, so the ad is shown now.
                        if(loadCompleteTime - lastStartTimeMillis < showWindowSeconds * 1000L) { //ms
                            GameAdLogger.logDebug("GAD_Open", "Show open ad now.");
                            showAdIfAvailable();
                            // The window is reset, so it triggers at most once until it is set
                            // again.
                            showWindowSeconds = 0;
                        }
                    }

                    /**
                     * Called when an app open ad has failed to load.
                     *
                     * @param loadAdError the error.
                     */
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        String description = "AppOpen AD onAdFailedToLoad. " + loadAdError.getCode() + ";" + loadAdError.getMessage();
                        GameAdLogger.logWarn("GAD_Open", description);

                        GameSDKUtils.LOG.print(description);

                        isLoading = false;
                        tracker.setLoadResult(false).report();
                        if(listener != null) {
                            listener.onAdFailedToLoad(loadAdError.getCode(), loadAdError.getMessage());
                        }
                    }
                };
        AdRequest request = new AdRequest.Builder().build();
        GameAdLogger.logInfo("GAD_Open", "Request load open ad , the ad unit = " + adUnitId);
        try {
            // The ad is requested in portrait orientation, with the application as context.
            AppOpenAd.load(application, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
            GameAdLogger.logDebug("GAD_Open", "Call request open loaded.");
        } catch (Exception e) {
            GameAdLogger.logWarn("GAD_Open", "Can not show app open ad.");
            GameAdLogger.logWarn("GAD_Open", "Exception message = " + e.getMessage());
            isLoading = false;
        } catch (Error e) {
            GameAdLogger.logWarn("GAD_Open", "Error message" + e.getMessage());
            isLoading = false;
        }
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // An ad expires four hours after it was loaded
        return appOpenAd != null && (new Date()).getTime() - loadTime < 14400000L;
    }

    /**
     * Show the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {

        // Nothing is shown or requested while the SDK is disabled or no activity is tracked.
        if(!(GameAdManager.getInstance().sdkEnabled)) {
            return;
        }

        if(this.currentActivity == null) {
            return;
        }

        GameAdLogger.logDebug("GAD_Open", "Will show open ad.");
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowing && isAdAvailable()) {
            // A new callback is attached on each show, before show is called.
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            GameAdLogger.logDebug("GAD_Open", "On open ad dismiss.");
                            // loadAd runs after this clear, so it does not return early on the
                            // spent ad.
                            appOpenAd = null;
                            isShowing = false;
                            loadAd(currentActivity);
                            tracker.markClose().report();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            GameAdLogger.logDebug("GAD_Open", "Fail to show open ad by admob, the code = " + adError.getCode()
                                    + ",the message = " + adError.getMessage());
                            // isShowing is not changed here. Only onAdShowedFullScreenContent sets
                            // it. The ad that failed is dropped and the next one loads, as on dismiss.
                            appOpenAd = null;
                            loadAd(currentActivity);
                            tracker.setShowResult(false).report();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            GameAdLogger.logDebug("GAD_Open", "Open ad was show by admob.");
                            isShowing = true;
                            tracker.setShowResult(true).report();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            GameAdLogger.logDebug("GAD_Open", "Open ad click");
                            tracker.markClick().report();
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            GameAdLogger.logDebug("GAD_Open", "Fetch open ad.");
            // Falls back to a load, which itself returns early if an ad is ready or already
            // loading.
            loadAd(currentActivity);
        }
    }


    /**
     * AppOpenManager_LifecycleAdapter calls this on ON_START.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // show the ad when the user brings the app to the foreground.
        GameAdLogger.logDebug("GAD_Open", "onStart");
        // The start time opens the delayed show window that onAdLoaded checks.
        lastStartTimeMillis = System.currentTimeMillis();
        showAdIfAvailable();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    /**
     * Activities whose class name starts with com.google clear currentActivity, so
     * showAdIfAvailable returns early while one is in front.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        // Activities from the ignore list are not kept as the current activity.
        if (!activity.getClass().getName().startsWith("com.google")) {
            currentActivity = activity;
        } else {
            currentActivity = null;
        }
    }

    /**
     * Same rule as onActivityStarted.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (!activity.getClass().getName().startsWith("com.google")) {
            currentActivity = activity;
        } else {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, not only the tracked one. Showing then
        // waits until another activity starts or resumes.
        currentActivity = null;
    }
}

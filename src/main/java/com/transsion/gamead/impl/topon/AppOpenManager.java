/*
 * Owns one TopOn splash ad and tries to show it as an app-open ad each time the process comes to
 * the foreground. The constructor registers for activity callbacks and the process lifecycle. It
 * also builds the ATSplashAd, whose listener updates loadTime, loading and the static showing flag
 * and forwards load outcomes to adListener. Activity callbacks keep currentActivity pointing at
 * the latest started or resumed activity. On each process ON_START, showAd either shows a ready ad
 * in a full-screen FrameLayout over that activity or falls back to fetchAd. Dismissing an ad
 * starts the next load.
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.GameAdManager;
import com.transsion.gamead.proguard.AppOpenEvent;
import com.transsion.gamead.proguard.GameAdLogger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks,
        LifecycleObserver {

    /**
     * Static, so the flag is shared by every AppOpenManager instance; onAdShow sets it and
     * onAdDismiss clears it.
     */
    private static boolean showing = false;
    private ATSplashAd splashAd = null;
    /**
     * Epoch milliseconds of the last successful load; while it is 0, the age check in
     * isAdAvailable fails for any current clock.
     */
    private long loadTime = 0;
    private Application application;
    /**
     * Null when no activity is tracked, after any activity is destroyed, or when the last started
     * or resumed activity's class name begins with com.google.
     */
    private Activity currentActivity;
    AppOpenEvent tracker;
    int adSlot= 0;

    public AppOpenManager(String adUnit,AppOpenEvent tracker) {
        this.tracker = tracker;
        application = GameAdManager.getInstance().application;
        application.registerActivityLifecycleCallbacks(this);
        GameAdLogger.logDebug("GAD_Open","Create topon open ad, the ad unit = "+adUnit);
        splashAd = new ATSplashAd(application, adUnit, new ATSplashAdListener() {

            @Override
            public void onAdLoaded(boolean isTimeout) {
                // Stamped before adListener is notified, so an ad reported as loaded already
                // passes the 4-hour age check.
                loadTime = new Date().getTime();
                loading = false;
                if (AppOpenManager.this.adListener != null){
                    AppOpenManager.this.adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdLoadTimeout() {
                loading = false;
                if (AppOpenManager.this.adListener != null){
                    AppOpenManager.this.adListener.onAdFailedToLoad(-1,"Time out");
                }
            }

            @Override
            public void onNoAdError(AdError adError) {
                loading = false;
                if (AppOpenManager.this.adListener != null){
                    AppOpenManager.this.adListener.onAdFailedToLoad(-1,adError.getDesc());
                }
            }

            @Override
            public void onAdShow(ATAdInfo adInfo) {
                showing = true;
            }

            @Override
            public void onAdClick(ATAdInfo adInfo) {

            }

            @Override
            public void onAdDismiss(ATAdInfo dissmissAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                showing = false;
                // Dismissal starts the next load directly on the splash ad instead of going
                // through fetchAd.
                AppOpenManager.this.splashAd.loadAd();
            }
        }, 5000,"{\"unit_id\":1333299,\"nw_firm_id\":2,\"adapter_class\":\"com.anythink.network.admob.AdmobATSplashAdapter\",\"content\":\"{\\\"orientation\\\":\\\"1\\\",\\\"unit_id\\\":\\\"ca-app-pub-3940256099942544\\\\\\/1033173712\\\",\\\"app_id\\\":\\\"ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX\\\"}\"}");
        ATSplashAd.entryAdScenario(adUnit,"");
        // LifecycleRegistry replays events up to the current state, so if the process is already
        // started, onStart and showAd run during this constructor.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    long lastStartTime = 0;
    /**
     * Stops fetchAd from issuing overlapping loadAd calls; the loaded, timeout and no-ad callbacks
     * each clear it.
     */
    boolean loading = false;
    /**
     * May be null, in which case the splash listener drops load results without notifying anyone.
     */
    AdLoadListener adListener;

    /**
     * When a fresh ready ad exists, or a load is already in flight, this call starts nothing and
     * triggers no new callback for the caller.
     */
    public void fetchAd(Activity activity) {
        if (activity != null) currentActivity = activity;
        if (isAdAvailable()) {
            GameAdLogger.logWarn("GAD_Open","Have unused ad, no need to fetch another open ad by TopOn.");
            return;
        }
        if (!loading) {
            GameAdLogger.logDebug("GAD_Open","Call load open ad by TopOn.");
            loading = true;
            splashAd.loadAd();
        }
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // Needs a ready ad loaded under 4 hours ago: an ad loaded 3.5 hours ago passes, while one
        // loaded exactly 4 hours ago fails because the comparison is strict.
        return splashAd != null && splashAd.isAdReady() && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * Check how long ast ad was loaded.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // If the clock moves back below loadTime, the difference is negative and the ad still
        // counts as fresh.
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        // With numHours = 4 the limit is 3,600,000 × 4 = 14,400,000 ms.
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAd() {

        // With the SDK switch off, this method neither shows nor fetches.
        if (!GameAdManager.getInstance().sdkEnabled) return;
        if (currentActivity == null) return;
        // An ad that is showing, stale or not ready leads to a fetch instead; if one is showing
        // and still ready, fetchAd returns early without loading.
        if (showing || !isAdAvailable() || currentActivity == null) {
            fetchAd(currentActivity);
            GameAdLogger.logDebug("GAD_Open","Can not show ad, fetch by TopOn.");
            return;
        }

        GameAdLogger.logDebug("GAD_Open","Prepare to show open ad.");

        // Adding views and changing orientation are done on the activity's UI thread, as Android
        // requires for view changes.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout frameLayout = new FrameLayout(currentActivity);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // Each show adds a new full-screen container over the activity's content, and the
                // splash ad is rendered into it.
                currentActivity.addContentView(frameLayout, layoutParams);

                // Pins the sensor variant of the current orientation, so the device can flip
                // within landscape or portrait but not switch between them while the ad is up.
                if (currentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }

                // The display's pixel size becomes key_width and key_height; for example, a
                // 1080x2340 portrait display passes 1080 and 2340.
                layoutParams.width = currentActivity.getResources().getDisplayMetrics().widthPixels;
                layoutParams.height = currentActivity.getResources().getDisplayMetrics().heightPixels;
                Map<String, Object> localExtra = new HashMap<>();
                localExtra.put("key_width", layoutParams.width);
                localExtra.put("key_height", layoutParams.height);
                splashAd.setLocalExtra(localExtra);
                GameAdLogger.logDebug("GAD_Open","Call show open ad by TopOn.");
                splashAd.show(currentActivity, frameLayout);
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // If the activity's class name starts with com.google, currentActivity is cleared rather
        // than set, so no ad is placed over that activity.
        currentActivity = activity.getClass().getName().startsWith("com.google")?null:activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity.getClass().getName().startsWith("com.google")?null:activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, even one that is not current; the next
        // start or resume sets it again.
        currentActivity = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        lastStartTime = System.currentTimeMillis();
        // Every process foreground start attempts a show, and that attempt also fetches when no ad
        // can be shown.
        showAd();
    }

}

/*
 * Loads one Hisavana splash ad and shows it when the whole app comes to the foreground. It
 * registers for activity callbacks to track the latest started or resumed activity. It also
 * registers for the process lifecycle, so onStart fires on each return to the foreground. onStart
 * calls showAdIfAvailable, which shows the ad on the UI thread when one is loaded and none is
 * showing, and otherwise calls loadAd. loadAd skips when an ad is loaded or a load is running.
 * HsOpenAd sets adCallback and the position before each loadAd.
 */
package com.transsion.gamead.impl.hs;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.hisavana.common.bean.TAdRequestBody;
import com.hisavana.common.interfacz.TAdListener;
import com.hisavana.mediation.ad.TSplashAd;
import com.hisavana.mediation.ad.TSplashView;
import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.GameAdManager;
import com.transsion.gamead.proguard.AppOpenEvent;
import com.transsion.gamead.proguard.GameAdLogger;

public class HsOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Static, so the check that no ad is already showing covers every instance in the process.
     */
    private static boolean sShowing = false;
    private static final boolean debugLog = HsOpenAd.debugLog;

    /**
     * Latest tracked activity. Showing requires it, and any activity destroy clears it.
     */
    private Activity activity;
    private boolean adLoaded;

    private final TSplashAd splashAd;

    private int adPosition = 0;

    long lastStartTime=0;
    /**
     * Makes loadAd return early while a request is in flight, so repeated calls do not start a
     * second load.
     */
    boolean loading =false;

    AdLoadListener adCallback;
    AppOpenEvent tracker;


    public void setAdPosition(int position){
        adPosition=position;
    }

    /**
     * GameAdManager's application must be set before construction. Both registrations happen here,
     * so callbacks begin as soon as the object exists.
     */
    public HsOpenManager(String unitId, AppOpenEvent tracker) {
        this.tracker=tracker;
        final Application application = GameAdManager.getInstance().application;
        application.registerActivityLifecycleCallbacks(this);
        GameAdLogger.logInfo("GAD_Open","Create hs open ad object. The ad unit = "+unitId);
        splashAd=new TSplashAd(application,unitId);
        splashAd.setRequestBody(new TAdRequestBody.AdRequestBodyBuild().setAdListener(new TAdListener(){

        }).build());
        // Register to be notified of app state changes.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void loadAd(Activity activity) {
        // A null activity keeps the last tracked one. For example, HsOpenAd.retryLoad passes null
        // and reuses the activity from the first showAd.
        if(activity!=null){
            this.activity=activity;
        }
        if(adLoaded){
            GameAdLogger.logWarn("GAD_Open","No need to fetch another.");
            return;
        }

        if (loading) {
            return;
        }
        loading =true;
        GameAdLogger.logVerbose("GAD_Open","Load open ad by hs.");
        splashAd.loadAd();
    }


    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        GameAdLogger.logDebug("GAD_Open","Show ad if available.");
        if(!GameAdManager.getInstance().sdkEnabled){
            return;
        }
        // Nothing can host the view, for example after the tracked activity was destroyed or a
        // com.google activity resumed.
        if(activity==null){
            return;
        }
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if(!sShowing&&adLoaded){
            if (debugLog) {
                Log.d("GameAppOpenAd", "showAdIfAvailable()-> Will show ad.");
            }
            // Posts the work to the activity's UI thread because views must be created there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameAdLogger.logDebug("GAD_Open","Request call show open ad by hs.");
                    final TSplashView view = new TSplashView(activity.getApplicationContext());
                    splashAd.showAd(view);
                }
            });

        }else {
            if(debugLog){
                Log.d("GameAppOpenAd", "showAdIfAvailable()-> Can not show ad.");
            }
            GameAdLogger.logDebug("GAD_Open","Can not show open ad, Try to fetch by hs.");
            // Passes the current activity, so a successful load replaces nothing that is already
            // tracked.
            loadAd(activity);
        }

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, even one that is not the tracked one, so
        // the next show waits for another start or resume.
        this.activity=null;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Activities from com.google packages are not tracked as the current activity.
        this.activity=activity.getClass().getName().startsWith("com.google")?null:activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both started and resumed update the reference, so it follows the activity that is coming
        // to the front.
        this.activity=activity.getClass().getName().startsWith("com.google")?null:activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    /**
     * Fires on the process-level ON_START, when the app's first activity becomes visible, not on
     * every activity start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        GameAdLogger.logDebug("GAD_Open","On start, request show open ad by hs if available.");
        // Wall-clock milliseconds of the latest foreground entry.
        lastStartTime=System.currentTimeMillis();
       showAdIfAvailable();
        if (debugLog) {
            Log.d("GameAppOpenAd", "onStart()-> ");
        }
    }

}

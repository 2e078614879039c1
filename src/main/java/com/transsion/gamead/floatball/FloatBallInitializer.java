/*
 * A singleton that wires the float ball into the app. init creates a FloatBallManager with
 * analytics listeners, subscribes to ConfigSync for the ball config, and registers activity
 * lifecycle callbacks. Through these callbacks the manager tracks each created activity, shows the
 * ball on resume while needsLoad is set, and is released when an activity is destroyed. When the
 * config arrives, initFloatBallWebView sets the red point mode, builds one shared H5WebView and
 * loads the config's page. init must run first, because the other paths use manager without a null
 * check.
 */
package com.transsion.gamead.floatball;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.transsion.gamead.GameAdUtils;
import com.transsion.gamead.adconfig.ConfigSync;
import com.transsion.gamead.proguard.GameAdLogger;
import com.transsion.gamead.view.webview.H5WebView;
import com.transsion.gamecore.util.GameSDKUtils;

/**
 * The float ball initializer.
 */

public class FloatBallInitializer {

    /**
     * Null until init runs; every static helper here dereferences it.
     */
    FloatBallManager manager;

    /**
     * Gates initBall on resume; initFloatBallWebView clears it.
     */
    boolean needsLoad;

    /**
     * Created on the first initFloatBallWebView call and reused after that; getWebView returns
     * null before then.
     */
    private H5WebView webView;

    public static FloatBallInitializer getInstance() {
        return FloatBallInitializer.SingletonHolder.INSTANCE;
    }

    /**
     * Precondition: init has run, since manager is used without a null check whenever needsLoad is
     * true.
     */
    static void handleActivityResumed(FloatBallInitializer initializer, Activity activity) {
        if (initializer.needsLoad) {
            initializer.manager.initBall(activity);
        }
    }

    /**
     * The view is created only when none exists, so each later call loads a new url into the same
     * view, which keeps its bridge and event listeners. The red point mode is applied before the
     * load, so the ball reflects it on its next show.
     */
    static void initFloatBallWebView(FloatBallInitializer initializer, Context context, String url, int redPointMode) {
        GameSDKUtils.LOG.log("FloatBall initFloatBallWebView() -> loadUrl:" + url);
        GameAdLogger.logDebug("GAD_Ball",
                "Init float ball web view, url = " + url);
        initializer.manager.setRedPointEnabled(redPointMode);
        if (initializer.webView == null) {
            GameAdLogger.logDebug("GAD_Ball", "Create H5 View.");
            initializer.webView = new H5WebView(context);
            initializer.webView.addJsInterface();
            initializer.webView.setCommonBridgeListener(new FloatBallBridgeListener(initializer));
            initializer.webView.setEventListener(new FloatBallWebViewListener(initializer));
        } else {
            GameAdLogger.logError("GAD_Ball", "Can not get h5 web.");
        }
        // Cleared before loading, so later resumes skip initBall until something sets the flag
        // again.
        initializer.needsLoad = false;
        initializer.webView.loadUrl(url);
        GameAdUtils.reportAnalytics(
                "FloatBallSubview",
                "Load",
                "",
                "");
        GameAdLogger.logDebug("GAD_Ball", "Load h5 url.");
    }

    /**
     * Must be called before any config result or activity resume reaches this instance.
     */
    public void init(Application application) {
        GameAdLogger.logDebug("GAD_Ball", "Init float ball initializer.");

        // This guard keeps one manager and its listeners across repeated init calls. The config
        // listener and the lifecycle callbacks below are still added again on each call.
        if (manager == null) {
            manager = new FloatBallManager();
            GameAdLogger.logDebug("GAD_Ball", "Init float ball call back.");
            manager.setBallClickListener(new FloatBallEventLogger(this));
            manager.setSubviewListener(new FloatBallSubviewEventLogger(this));
        }

        GameAdLogger.logDebug("GAD_Ball", "Check float ball config.");
        // The application, not an activity, is the context the web view is later built with.
        ConfigSync.getInstance().addListener(new FloatBallConfigCallback(this, 4, application));
        application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                        // Every created activity goes through the manager's list check; release
                        // depends on these entries to know when the last one is gone.
                        manager.trackActivity(activity);
                    }

                    @Override
                    public void onActivityStarted(@NonNull Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(@NonNull Activity activity) {
                        handleActivityResumed(FloatBallInitializer.this, activity);
                    }

                    @Override
                    public void onActivityPaused(@NonNull Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(@NonNull Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

                    }

                    @Override
                    public void onActivityDestroyed(@NonNull Activity activity) {
                        // Removing the last tracked activity makes the manager dismiss the ball,
                        // the dock and the subview.
                        manager.release(activity);
                    }
                });
    }

    public H5WebView getWebView() {
        return webView;
    }

    /**
     * Holder idiom: INSTANCE is built when SingletonHolder is first used, and the JVM runs that
     * class initialisation once.
     */
    static class SingletonHolder {

        static final FloatBallInitializer INSTANCE = new FloatBallInitializer();
    }
}

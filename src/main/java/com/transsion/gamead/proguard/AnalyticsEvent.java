/*
 * Base analytics event: a Bundle of parameters that subclasses extend and report() hands to the
 * analytics tracker. Every event starts with the session start time, the ad SDK version and the
 * app key.
 */
package com.transsion.gamead.proguard;

import android.os.Bundle;
import android.text.TextUtils;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdVersions;
import com.transsion.gamecore.GameCoreInitializer;
import appcontext.AppContextProvider;

public class AnalyticsEvent {
    /**
     * Set once when the class loads, so all events in one process share the same session value.
     */
    static long startTime = System.currentTimeMillis();
    static String appVersion = "";
    static String appKey = "";

    protected Bundle params;

    public AnalyticsEvent() {
        params = new Bundle();
        params.putLong("session", startTime);
        // Version and app key are cached in static fields; an empty result is looked up again on
        // the next event instead of being kept.
        if (TextUtils.isEmpty(appVersion))
            appVersion = AdVersions.getVersion(AppContextProvider.getContext());
        params.putString("ad_ver", appVersion);
        if (TextUtils.isEmpty(appKey))
            appKey = GameCoreInitializer.get().appKey;
        params.putString("app_key", appKey);
    }

    public void report() {
        GameAnalytics.trackEvent(params);
    }
}

/*
 * Sends analytics bundles to Firebase Analytics, always under the event name "game_sdk_trigger",
 * and adds a OneID value when GameAnalytics found the Athena library. initialize must run before
 * sendEvent, because sendEvent uses the FirebaseAnalytics instance that initialize stores.
 */
package com.transsion.game.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.transsion.sdk.oneid.OneID;

import analytics.AnalyticsLogger;
import analytics.AnalyticsSink;

public class FirebaseTracker implements AnalyticsSink {

    FirebaseAnalytics analytics;

    @Override
    public void sendEvent(Bundle param) {
        // Works on a copy so that adding oneId leaves the caller's bundle unchanged;
        // GameAnalytics.trackEvent passes that same bundle to the Athena sink as well.
        Bundle temp = new Bundle(param);
        if(GameAnalytics.athenaAvailable) {
            // Any failure while fetching the id is swallowed, including absent OneID classes, and
            // the event is still logged without oneId.
            try {
                OneID oneID = OneID.instance();
                String value = oneID.getODID(3622);
                temp.putString("oneId", value);
            } catch (Throwable t) {

            }
        }

        analytics.logEvent("game_sdk_trigger", temp);
    }

    @Override
    public void initialize(Context context) {
        AnalyticsLogger.debug("GAD_Analytics", "Init firebase.");
        analytics = FirebaseAnalytics.getInstance(context);
    }
}

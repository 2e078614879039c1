/*
 * Stand-in for Firebase Analytics (not served by Maven Central). Only the members FirebaseTracker
 * calls: each event it receives is written to the log (tag "FirebaseAnalytics") and to standard
 * output, so a run can see what would be sent.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Every name is logged, while Firebase itself drops events with invalid names, such as ones
     * over 40 characters.
     */
    public void logEvent(String name, Bundle params) {
        String line = "Logging event: name=" + name + ", params=" + params;
        Log.i(TAG, line);
        System.out.println(TAG + ": " + line);
    }
}

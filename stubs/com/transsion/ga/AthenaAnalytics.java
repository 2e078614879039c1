/*
 * Stand-in for the vendor's analytics SDK (Athena). Only the members the project calls: init and
 * track log what they get, and the app's anonymous id (VAID) is a random id made once per install
 * and kept in the app's SharedPreferences.
 */
package com.transsion.ga;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

public class AthenaAnalytics {
    private static final String TAG = "AthenaAnalytics";
    private final int appId;

    private AthenaAnalytics(int appId) {
        this.appId = appId;
    }

    public static void init(Context context, String channel, int appId, boolean debug, boolean test) {
        Log.i(TAG, "init appId=" + appId + ", channel=" + channel);
    }

    public static AthenaAnalytics getInstance(int appId) {
        return new AthenaAnalytics(appId);
    }

    public static synchronized String getAppVAID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("athena_stand_in", Context.MODE_PRIVATE);
        String vaid = prefs.getString("vaid", null);
        if (vaid == null) {
            vaid = UUID.randomUUID().toString();
            prefs.edit().putString("vaid", vaid).apply();
        }
        return vaid;
    }

    public void track(String eventName, Bundle params) {
        Log.i(TAG, "track appId=" + appId + ", event=" + eventName + ", params=" + params);
    }
}

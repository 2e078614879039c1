/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): the shared part of the
 * plain stand-in. A request is answered on the main thread; it is filled when an ad unit id is
 * given and the device has a connected network, and fails with a network error when offline.
 */
package com.google.android.gms.ads.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.LoadAdError;

public final class StandIn {
    public static final String DOMAIN = "com.google.android.gms.ads";

    private StandIn() {
    }

    /** Runs the task on the main thread, where the SDK delivers its callbacks. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** The error a request made now ends in, or null when it can be filled. */
    public static LoadAdError loadError(Context context, String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return new LoadAdError(1, "Invalid request: the ad unit ID is missing.", DOMAIN);
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return new LoadAdError(2, "Network error.", DOMAIN);
        }
        // Any non-empty ad unit id is filled whenever a network is connected, while the real SDK
        // asks its ad server, which may answer with no fill or reject an unknown unit id.
        return null;
    }

    /** Answers a full-screen ad request with the ad or the error. */
    public static <T> void load(Context context, String adUnitId, final AdLoadCallback<T> callback, final T ad) {
        final LoadAdError error = loadError(context, adUnitId);
        post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onAdLoaded(ad);
                } else {
                    callback.onAdFailedToLoad(error);
                }
            }
        });
    }
}

/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): the SDK's start and settings. initialize answers on the main thread with its one adapter ready.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.webkit.WebView;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.internal.StandIn;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    private static volatile RequestConfiguration requestConfiguration =
            new RequestConfiguration(Collections.<String>emptyList());

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        // The map holds one ready entry keyed by this class's own name, where the SDK lists each
        // adapter it has.
        final Map<String, AdapterStatus> adapters = Collections.<String, AdapterStatus>singletonMap(
                MobileAds.class.getName(), new AdapterStatus() {
                    @Override
                    public State getInitializationState() {
                        return State.READY;
                    }
                });
        if (listener == null) {
            return;
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                    @Override
                    public Map<String, AdapterStatus> getAdapterStatusMap() {
                        return adapters;
                    }
                });
            }
        });
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /** The stand-in serves no ads inside web views, so there is nothing to link to. */
    public static void registerWebView(WebView webView) {
    }
}

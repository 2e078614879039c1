/*
 * Stand-in for the TopOn ad SDK (an ad service, not served here; never chosen, as the ad source
 * is always AdMob): a splash ad; a load with a placement id is filled, a show shows and dismisses it, on the main thread.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;
    private boolean ready;

    /**
     * fetchTimeout is ignored here, so onAdLoadTimeout never fires, unlike the SDK.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchTimeout,
                      String defaultAdSourceConfig) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = !TextUtils.isEmpty(placementId);
                if (ready) {
                    listener.onAdLoaded(false);
                } else {
                    listener.onNoAdError(new AdError("4001", "No placement id."));
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Unlike the SDK, this draws no ad into the container: the container is detached and dismissed
     * at once.
     */
    public void show(Activity activity, final ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(new ATAdInfo());
                if (container.getParent() instanceof ViewGroup) {
                    ((ViewGroup) container.getParent()).removeView(container);
                }
                listener.onAdDismiss(new ATAdInfo(), new ATSplashAdExtraInfo());
            }
        });
    }
}

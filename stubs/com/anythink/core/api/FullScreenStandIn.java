/*
 * Stand-in for the TopOn ad SDK (an ad service, not served here; never chosen, as the ad source
 * is always AdMob): what its interstitial and rewarded video share; a load with a placement id is
 * filled, a show uses the ad up; the listener hears of both on the main thread.
 */
package com.anythink.core.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class FullScreenStandIn<L> {
    private final String placementId;
    private L listener;
    private boolean ready;

    protected FullScreenStandIn(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = !TextUtils.isEmpty(placementId);
                L l = listener;
                if (l == null) {
                    return;
                }
                if (ready) {
                    onLoaded(l);
                } else {
                    onLoadFailed(l, new AdError("4001", "No placement id."));
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                L l = listener;
                if (l != null) {
                    onShown(l);
                }
            }
        });
    }

    protected abstract void onLoaded(L listener);

    protected abstract void onLoadFailed(L listener, AdError error);

    /** The events of a show, from its start to its close. */
    protected abstract void onShown(L listener);
}

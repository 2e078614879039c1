/*
 * Stand-in for the TopOn ad SDK (an ad service, not served here; never chosen, as the ad source
 * is always AdMob): the banner view; a load with a placement id is filled and shown, on the main thread.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private boolean destroyed;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Extras are dropped in this stub, whereas TopOn's banner view keeps them for its load.
     */
    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean filled = !TextUtils.isEmpty(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ATBannerListener l = listener;
                if (destroyed || l == null) {
                    return;
                }
                if (!filled) {
                    l.onBannerFailed(new AdError("4001", "No placement id."));
                    return;
                }
                l.onBannerLoaded();
                l.onBannerShow(new ATAdInfo());
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}

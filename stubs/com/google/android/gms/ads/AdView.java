/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): the banner view. loadAd answers on the main thread (loaded, then impression; or the error); a loaded banner shows a plain placeholder of its size.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.google.android.gms.ads.internal.StandIn;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    /**
     * This can be set again here, while the SDK's AdView throws IllegalStateException on a second
     * call.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** The stand-in serves no paid ads, so no paid event follows. */
    public void setOnPaidEventListener(OnPaidEventListener listener) {
    }

    /**
     * The request is ignored and a null ad size goes unchecked here, where the SDK throws
     * IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        final LoadAdError error = StandIn.loadError(getContext(), adUnitId);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (destroyed || listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onAdFailedToLoad(error);
                    return;
                }
                setBackgroundColor(Color.LTGRAY);
                listener.onAdLoaded();
                StandIn.post(new Runnable() {
                    @Override
                    public void run() {
                        AdListener listener = adListener;
                        if (!destroyed && listener != null) {
                            listener.onAdImpression();
                        }
                    }
                });
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize != null) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(adSize.getHeightInPixels(getContext()), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Provides the AdMob side of the base banner. showAd creates the AdView but leaves sizing and
 * loading to a one-shot pre-draw listener on the ad container, where the container's measured
 * width can be read. That listener converts the width to dp, asks AdMob for an anchored adaptive
 * size, adds the view and loads it. AdMob callbacks go to the base class's hooks and paid events
 * to revenue reporting. destroyAd detaches those listeners, and resetView destroys the view.
 */
package com.transsion.gamead.impl.admob;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import app.ad.BaseBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.transsion.gamead.ResourceIds;
import com.transsion.gamead.proguard.AdValueEvent;
import com.transsion.gamead.proguard.GameAdLogger;

public class AdMobBannerAd extends BaseBannerAd {

    private AdView adView;
    /**
     * Reused across showAd calls until resetView clears it, so it keeps the activity from the call
     * that created it.
     */
    private BannerPreDrawListener preDrawListener;

    @Override
    protected void resetView() {
        if(adView != null) {
            adView.destroy();
            adView.removeAllViews();
            adView = null;
            preDrawListener = null;
        }
    }

    @Override
    protected ViewGroup getBannerView() {
        return adView;
    }

    @Override
    protected String getPlatformName() {
        return "admob";
    }

    @Override
    protected void retryLoad() {
        if(adView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Reuses the size and listeners set on the first pre-draw; does nothing before showAd
            // has created a view.
            adView.loadAd(adRequest);
        }
    }

    @Override
    protected synchronized void showAd(final Activity activity) {
        adView = new AdView(activity);
        adView.setId(ResourceIds.banner_ad);
        adView.setAdUnitId(adUnitId);
        if(preDrawListener == null) {
            preDrawListener = new BannerPreDrawListener(activity);
        }
        // Removing first keeps the listener registered at most once when showAd runs again before
        // the pre-draw fires.
        adContainer.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        adContainer.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void destroyAd() {
        if(adView != null) {
            adView.setAdListener(null);
            adView.setOnPaidEventListener(null);
        }
    }

    private class BannerPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        public Activity activity;

        public BannerPreDrawListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onPreDraw() {
            GameAdLogger.logDebug("GAD_Banner", "On get banner view pre draw.");

            int adWidth = adContainer.getMeasuredWidth();
            // Removed on its first call, so sizing and loading run once per registration while the
            // frame still draws.
            adContainer.getViewTreeObserver().removeOnPreDrawListener(this);
            // A view that already has a size is not added or loaded again; a view cleared by
            // resetView before the frame drew is skipped the same way.
            if(adView == null || adView.getAdSize() != null) { //config had
                GameAdLogger.logWarn("GAD_Banner", "Banner view ad size had config.");
                return true;
            }

            // Get Ad Size
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                    (int) (adWidth / activity.getResources().getDisplayMetrics().density));
            // The size was computed for the container width in dp, e.g. 1080 px at density 3.0
            // gives 360 dp, in the current orientation.
            adView.setAdSize(adSize);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adView.setLayoutParams(lp);
            adContainer.addView(adView);

            // Load the banner with the AdRequest
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                // Held per AdView listener, so only this view's first impression reports true and
                // each later one reports false.
                private boolean firstImpression = false;

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    GameAdLogger.logDebug("GAD_Banner", "On banner impression by admob.");

                    if(!firstImpression) {
                        firstImpression = true;
                        reportImpression(true);
                    } else {
                        reportImpression(false);
                    }

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    onOpened();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    onClosed();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    AdMobBannerAd.this.onLoadFailed(loadAdError.getCode(), loadAdError.getMessage());
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AdMobBannerAd.this.onLoaded();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    onClicked();
                }
            });
            GameAdLogger.logDebug("GAD_Banner", "Call load banner by admob.");
            adView.loadAd(adRequest);
            // Set after loadAd; the event object is built on the first paid event and reused, its
            // value overwritten before each report.
            adView.setOnPaidEventListener(new OnPaidEventListener() {

                private AdValueEvent adValueEvent;

                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    String currencyCode = adValue.getCurrencyCode();
                    // The value is in micros of the currency, e.g. 1500 means 0.0015 units.
                    long value = adValue.getValueMicros();
                    int precisionType = adValue.getPrecisionType();

                    if(adValueEvent == null) {
                        adValueEvent = new AdValueEvent("banner");
                    }

                    adValueEvent.setAdValue(currencyCode, value, precisionType);
                    adValueEvent.report();
                }
            });
            return true;
        }
    }
}

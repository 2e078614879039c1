/*
 * Shows a TopOn banner inside the inherited adContainer. showAd creates an ATBannerView for
 * adUnitId, then waits for the container's first pre-draw pass to read its measured width. It
 * configures adaptive sizing with that width and wires banner events to the inherited onLoaded,
 * onLoadFailed, onClicked, reportImpression and onClosed hooks. Finally it adds the view to the
 * container and loads. retryLoad reloads the current view, resetView destroys and forgets it, and
 * destroyAd only detaches its listener.
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.ad.BaseBannerAd;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.transsion.gamead.proguard.GameAdLogger;

import java.util.HashMap;
import java.util.Map;

public class TopOnBannerAdProvider extends BaseBannerAd {

    /**
     * Null before showAd and after resetView; getBannerView returns null in that state, and
     * retryLoad does nothing.
     */
    private ATBannerView bannerView;

    @Override
    protected void resetView() {
        if (bannerView != null) {
            // The view is destroyed, emptied and then forgotten, so later retryLoad calls do
            // nothing until showAd builds a new one.
            bannerView.destroy();
            bannerView.removeAllViews();
            bannerView = null;
        }
    }

    @Override
    protected ViewGroup getBannerView() {
        return bannerView;
    }

    @Override
    protected String getPlatformName() {
        return "top on";
    }

    @Override
    protected void retryLoad() {
        if (bannerView != null) {
            bannerView.loadAd();
        }
    }

    @Override
    protected void showAd(Activity activity) {
        bannerView = new ATBannerView(activity);
        bannerView.setPlacementId(adUnitId);
        // The container's width is only known after layout, so setup waits for its next pre-draw
        // pass.
        adContainer.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        int width = adContainer.getMeasuredWidth();
                        // Removed on its first call, so each showAd configures, adds and loads the
                        // banner exactly once.
                        adContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                        Map<String, Object> localExtra = new HashMap<>();
                        localExtra.put("adaptive_type", 0);
                        localExtra.put("adaptive_orientation", 0);
                        // The measured width sets the adaptive size; for example, a container
                        // measured at 1080 px asks for a banner 1080 px wide.
                        localExtra.put("adaptive_width", width);
                        bannerView.setLocalExtra(localExtra);
                        bannerView.setBannerAdListener(new ATBannerListener() {
                            @Override
                            public void onBannerLoaded() {
                                onLoaded();
                                GameAdLogger.logDebug("GAD_Banner", "Topon banner ad loaded success");
                            }

                            @Override
                            public void onBannerFailed(AdError adError) {
                                // The SDK's error code arrives as a string and is parsed to an int
                                // before being passed to the inherited failure hook.
                                onLoadFailed(Integer.parseInt(adError.getCode()), adError.getDesc());
                                GameAdLogger.logDebug("GAD_Banner", "Topon banner ad loaded failed");
                            }

                            @Override
                            public void onBannerClicked(ATAdInfo atAdInfo) {
                                onClicked();
                                GameAdLogger.logDebug("GAD_Banner", "Topon banner ad clicked");
                            }

                            @Override
                            public void onBannerShow(ATAdInfo atAdInfo) {
                                reportImpression(true);
                                GameAdLogger.logDebug("GAD_Banner", "Topon banner ad showed");
                            }

                            @Override
                            public void onBannerClose(ATAdInfo atAdInfo) {
                                onClosed();
                                GameAdLogger.logDebug("GAD_Banner", "Topon banner ad close");
                            }

                            @Override
                            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                                // Auto-refresh results are only logged and never reach the
                                // inherited load or failure hooks.
                                GameAdLogger.logDebug("GAD_Banner", "Topon banner ad auto refreshed");
                            }

                            @Override
                            public void onBannerAutoRefreshFail(AdError adError) {
                                GameAdLogger.logDebug("GAD_Banner", "Topon banner ad auto refresh failed");
                            }
                        });
                        adContainer.addView(bannerView);
                        bannerView.loadAd();
                        // Returning true lets the current draw pass continue.
                        return true;
                    }
                });
    }

    @Override
    protected void destroyAd() {
        if (bannerView != null) {
            // Only the listener is detached here; destroying the view itself is left to resetView.
            bannerView.setBannerAdListener(null);
        }
    }
}

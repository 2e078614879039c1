/*
 * Drives a Hisavana banner for the base banner flow. showAd builds a TBannerView in the given
 * activity, adds it to the inherited container and starts a load. retryLoad reloads that same
 * view, getBannerView exposes it, and resetView tears it down. destroyAd only detaches the
 * listener from the request body, so the view itself is released through resetView.
 */
package com.transsion.gamead.impl.hs;

import android.app.Activity;
import android.view.ViewGroup;

import app.ad.BaseBannerAd;

import com.hisavana.common.bean.TAdRequestBody;
import com.hisavana.common.interfacz.TAdListener;
import com.hisavana.mediation.ad.TBannerView;

public class HsBannerAd extends BaseBannerAd {

    private TBannerView bannerView;
    private TAdRequestBody requestBody;


    @Override
    protected void resetView() {
        if(bannerView!=null){
            // Destroys the SDK view first, then removes its children and drops the reference, so
            // getBannerView returns null afterwards.
            bannerView.destroy();
            bannerView.removeAllViews();
            bannerView=null;
        }

    }

    @Override
    protected ViewGroup getBannerView() {
        return bannerView;
    }

    @Override
    protected String getPlatformName() {
        return "hs";
    }

    @Override
    protected void retryLoad() {
        // Does nothing before showAd has created a view or after resetView has cleared it.
        if(bannerView!=null){
            bannerView.loadAd();
        }
    }

    @Override
    protected void showAd(Activity activity) {
        bannerView = new TBannerView(activity);
        bannerView.setAdSize(0);
        bannerView.setAdUnitId(adUnitId);
        requestBody = new TAdRequestBody.AdRequestBodyBuild().setAdListener(new TAdListener() {
            private boolean loaded = false;
        }).build();
        adContainer.addView(bannerView);
        bannerView.setRequestBody(requestBody);
        bannerView.loadAd();
    }

    @Override
    protected void destroyAd() {
        if(requestBody!=null){
            requestBody.setAdListener(null);
        }
    }
}

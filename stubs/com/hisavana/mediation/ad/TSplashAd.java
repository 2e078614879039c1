/*
 * Stand-in for the Hisavana ad SDK (an ad service, not served here; never chosen, as the ad source
 * is always AdMob): a splash ad; a load with a unit id is filled, a show uses it up.
 */
package com.hisavana.mediation.ad;

import android.content.Context;
import android.text.TextUtils;

import com.hisavana.common.bean.TAdRequestBody;

public class TSplashAd {
    private final String adUnitId;
    private boolean hasAd;

    public TSplashAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRequestBody(TAdRequestBody requestBody) {
    }

    public void loadAd() {
        hasAd = !TextUtils.isEmpty(adUnitId);
    }

    public void showAd(TSplashView view) {
        hasAd = false;
    }
}

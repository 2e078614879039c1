/*
 * Stand-in for the Hisavana ad SDK (an ad service, not served here; never chosen, as the ad source
 * is always AdMob): what its interstitial and video ads share; a load with a unit id is filled, a
 * show uses it up.
 */
package com.hisavana.mediation.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.hisavana.common.bean.TAdRequestBody;

public abstract class FullScreenStandIn {
    private final String adUnitId;
    private boolean hasAd;

    FullScreenStandIn(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRequestBody(TAdRequestBody requestBody) {
    }

    public void loadAd() {
        hasAd = !TextUtils.isEmpty(adUnitId);
    }

    public boolean hasAd() {
        return hasAd;
    }

    public void show(Activity activity) {
        hasAd = false;
    }

    public void destroy() {
        hasAd = false;
    }
}

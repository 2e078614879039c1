/*
 * Stand-in for the Hisavana ad SDK (an ad service, not served here; never chosen, as the ad source
 * is always AdMob): the banner view; a load with a unit id is filled.
 */
package com.hisavana.mediation.ad;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.hisavana.common.bean.TAdRequestBody;

public class TBannerView extends FrameLayout {
    private String adUnitId;

    public TBannerView(Context context) {
        super(context);
    }

    public void setAdSize(int adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRequestBody(TAdRequestBody requestBody) {
    }

    public void loadAd() {
        if (!TextUtils.isEmpty(adUnitId)) {
            setBackgroundColor(Color.LTGRAY);
        }
    }

    public void destroy() {
        setBackground(null);
    }
}

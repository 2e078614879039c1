/*
 * Forwards each paid event of an interstitial ad to an AdValueEvent tagged "interstitial", passing
 * currency code, value in micros and precision type. The reporter is created on the first event
 * and reused afterwards.
 */
package com.transsion.gamead.impl.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.transsion.gamead.proguard.AdValueEvent;

class InterstitialPaidEventListener implements OnPaidEventListener {

    private AdValueEvent reporter;

    InterstitialPaidEventListener(AdmobInterstitialAd ad) {}

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        String currencyCode = adValue.getCurrencyCode();
        // Micros are millionths of the currency unit, so 1500000 means 1.5.
        long valueMicros = adValue.getValueMicros();
        int precisionType = adValue.getPrecisionType();
        if(reporter == null) {
            reporter = new AdValueEvent("interstitial");
        }
        reporter.setAdValue(currencyCode,valueMicros,precisionType);
        reporter.report();
    }
}

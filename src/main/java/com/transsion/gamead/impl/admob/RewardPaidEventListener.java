/*
 * Forwards each paid event of a rewarded ad to an AdValueEvent tagged "reward", passing currency
 * code, value in micros and precision type. The reporter is created on the first event and reused
 * afterwards.
 */
package com.transsion.gamead.impl.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.transsion.gamead.proguard.AdValueEvent;

class RewardPaidEventListener implements OnPaidEventListener{

    private AdValueEvent reporter;

    RewardPaidEventListener(AdmobRewardedAd ad) {}

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        String currencyCode = adValue.getCurrencyCode();
        // Micros are millionths of the currency unit, so 250000 means 0.25.
        long valueMicros = adValue.getValueMicros();
        int precisionType = adValue.getPrecisionType();
        if(reporter == null) {
            reporter = new AdValueEvent("reward");
        }
        reporter.setAdValue(currencyCode,valueMicros,precisionType);
        reporter.report();
    }
}

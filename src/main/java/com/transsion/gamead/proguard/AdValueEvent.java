/*
 * Analytics event that reports ad revenue. The constructor fixes the target to the given source
 * and the action to adValue, and setAdValue adds the currency, the value in micro units and the
 * precision type.
 */
package com.transsion.gamead.proguard;

public class AdValueEvent extends AnalyticsEvent {

    public AdValueEvent(String source) {
        params.putString("target", source);
        params.putInt("version_type", 2);
        params.putString("action", "adValue");
    }

    /**
     * @param currencyCode 货币代码
     * @param value 价值，乘以 1,000,000 的当地货币
     * @param precisionType 精度类型
     * */
    public void setAdValue(String currencyCode, long value, int precisionType) {
        params.putString("currencyCode", currencyCode);
        // Stored in micros, so 0.25 in local currency arrives as 250000.
        params.putLong("valueMicros", value);
        params.putInt("precisionType", precisionType);
    }

}

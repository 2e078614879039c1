/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): the revenue of a paid event. The stand-in serves no paid ads, so it makes none.
 */
package com.google.android.gms.ads;

/**
 * The SDK's AdValue.PrecisionType constants are not defined here.
 */
public final class AdValue {
    private final String currencyCode;
    private final long valueMicros;
    private final int precisionType;

    private AdValue(String currencyCode, long valueMicros, int precisionType) {
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
        this.precisionType = precisionType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public int getPrecisionType() {
        return precisionType;
    }
}

/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): the error an ad load ends in.
 */
package com.google.android.gms.ads;

/**
 * Unlike the SDK's LoadAdError, this one has no getResponseInfo.
 */
public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}

/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): the listener of the SDK's start.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}

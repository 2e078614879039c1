/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): the state of the SDK's start.
 */
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}

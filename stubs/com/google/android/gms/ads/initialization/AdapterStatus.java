/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): the state of one adapter.
 */
package com.google.android.gms.ads.initialization;

/**
 * Unlike the SDK's interface, this one has no getDescription or getLatency.
 */
public interface AdapterStatus {
    State getInitializationState();

    enum State {
        NOT_READY,
        READY
    }
}

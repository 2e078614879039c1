/*
 * Ad event for interstitial ads; the constructor sets the target and stores the given action under
 * the value key.
 */
package com.transsion.gamead.proguard;

public class InterstitialEvent extends AdEvent {

    public InterstitialEvent(String action) {
        super();
        params.putString("target", "interstitial");
        params.putString("value", action);
    }

}

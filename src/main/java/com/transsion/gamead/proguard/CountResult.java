/*
 * Immutable holder of the count that AdTriggerReporter sends as the event value.
 */
package com.transsion.gamead.proguard;

public class CountResult {
    public final int value;

    public CountResult(boolean buttonAd, int value) {
        this.value = value;
    }
}

/*
 * Calls on a proxy from TrackerHelper.getTracker(TrackerMcc.class) reach the observers
 * implementing it.
 */
package com.transsion.gamecore.track;

/**
 * Tracker of the MCC lookup in DeviceParams.mcc.
 */
public interface TrackerMcc {
    void mccStart();

    void mccResult(boolean success, String mcc);
}

package com.transsion.gamecore.track;

/**
 * Tracker of the account steps.
 */
public interface TrackerAccount {
}

package com.transsion.gamecore.track;

/**
 * Tracker of the channel lookup.
 */
public interface TrackerChannel {
}

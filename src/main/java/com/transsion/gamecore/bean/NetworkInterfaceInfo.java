/*
 * An immutable pair of strings fixed by the constructor; either may be null, so readers must check
 * each before use.
 */
package com.transsion.gamecore.bean;

/**
 * Hex MAC addresses of the p2p0 and wlan0 interfaces (null when not found).
 */
public class NetworkInterfaceInfo {
    public final String p2p0;
    public final String wlan0;

    public NetworkInterfaceInfo(String p2p0, String wlan0) {
        this.p2p0 = p2p0;
        this.wlan0 = wlan0;
    }
}

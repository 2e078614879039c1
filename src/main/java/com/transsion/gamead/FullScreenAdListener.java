/*
 * Adds the full-screen stages of impression, opening and closing to the load callbacks it
 * inherits.
 */
package com.transsion.gamead;

public interface FullScreenAdListener extends AdLoadListener {
    void onAdImpression();

    void onAdOpened();

    void onAdClosed();
}

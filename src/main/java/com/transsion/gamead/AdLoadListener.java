/*
 * Callbacks for the outcome of an ad load: success with no data, or failure with a code and a
 * message.
 */
package com.transsion.gamead;

public interface AdLoadListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode, String errorMessage);
}

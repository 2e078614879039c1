/*
 * Runnable handed to the web activity launcher for the case where the requested URI is already
 * open: it logs that URI, then runs the caller's optional callback if one was given.
 */
package com.transsion.gamead.twa;

import android.util.Log;

import androidx.browser.trusted.TrustedWebActivityIntentBuilder;

class AlreadyOpenCallback implements Runnable {
    final TrustedWebActivityIntentBuilder request;
    final Runnable onAlreadyOpen;

    AlreadyOpenCallback(TrustedWebActivityIntentBuilder request, Runnable onAlreadyOpen) {
        this.request = request;
        this.onAlreadyOpen = onAlreadyOpen;
    }

    @Override
    public void run() {
        Log.d("H5Entrance", "url-> " + request.getUri() + " is already open.");
        if (onAlreadyOpen != null) {
            onAlreadyOpen.run();
        }
    }
}

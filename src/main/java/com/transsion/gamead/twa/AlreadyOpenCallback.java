package com.transsion.gamead.twa;

import android.util.Log;

import browser.TwaRequest;

class AlreadyOpenCallback implements Runnable {
    final TwaRequest request;
    final Runnable onAlreadyOpen;

    AlreadyOpenCallback(TwaRequest request, Runnable onAlreadyOpen) {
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

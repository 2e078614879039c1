/*
 * Starts a config request with a fresh AdSourceEvent; NetStateObserver runs it.
 */
package com.transsion.gamead.adconfig;

import com.transsion.gamead.proguard.AdSourceEvent;

class DefaultFetchTask implements Runnable {
    @Override
    public void run() {
        AdConfigManager.requestConfig(new AdSourceEvent());
    }
}

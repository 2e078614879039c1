/*
 * Runs AdConfigManager.requestConfig with the caller's event on the single-thread pool that
 * loadConfig uses.
 */
package com.transsion.gamead.adconfig;

import com.transsion.gamead.proguard.AdSourceEvent;

class FetchConfigTask implements Runnable {
    final AdSourceEvent event;

    FetchConfigTask(AdSourceEvent event) {
        this.event = event;
    }

    @Override
    public void run() {
        AdConfigManager.requestConfig(event);
    }
}

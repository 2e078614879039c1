/*
 * On a network-state change to any value other than -1, starts a config fetch on the core executor
 * unless a request is in flight or data has already arrived.
 */
package com.transsion.gamead.adconfig;

import androidx.lifecycle.Observer;

import com.transsion.gamecore.GameCoreInitializer;

class NetStateObserver implements Observer {

    @Override
    public void onChanged(Object stateNumber) {
        int state = (int) stateNumber;
        if (state != -1 && !AdConfigManager.isRequesting()) {
            GameCoreInitializer.get().executor.execute(new DefaultFetchTask());
        }
    }
}

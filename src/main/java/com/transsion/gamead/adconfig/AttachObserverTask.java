/*
 * Registers the given observer on the network-state LiveData with no lifecycle owner;
 * AdConfigManager posts it to the main thread.
 */
package com.transsion.gamead.adconfig;

import androidx.lifecycle.Observer;

import com.transsion.gamecore.netstate.NetStateSync;

class AttachObserverTask implements Runnable {
    final Observer observer;

    AttachObserverTask(Observer observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        NetStateSync.getNetStateLiveData().observeForever(observer);
    }
}

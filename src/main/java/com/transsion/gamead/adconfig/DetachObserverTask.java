/*
 * Removes the given observer from the network-state LiveData; AdConfigManager.detachNetObserver
 * posts it to the main thread.
 */
package com.transsion.gamead.adconfig;

import androidx.lifecycle.Observer;

import com.transsion.gamecore.netstate.NetStateSync;

class DetachObserverTask implements Runnable {
    final Observer observer;

    DetachObserverTask(Observer observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        NetStateSync.getNetStateLiveData().removeObserver(observer);
    }
}

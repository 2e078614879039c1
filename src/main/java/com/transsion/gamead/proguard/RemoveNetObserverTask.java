/*
 * Runnable that FloatAdManager.removeNetStateObserver posts to the main thread to detach the given
 * observer from the net-state LiveData; the manager argument is not kept.
 */
package com.transsion.gamead.proguard;

import androidx.lifecycle.Observer;

import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.util.GameSDKUtils;

class RemoveNetObserverTask implements Runnable {

    final Observer observer;

    RemoveNetObserverTask(FloatAdManager manager, Observer observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        GameSDKUtils.LOG.v("Float: run()-> remove net observer");
        NetStateSync.getNetStateLiveData().removeObserver(observer);
    }
}

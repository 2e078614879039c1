package com.transsion.gamead.proguard;

import androidx.lifecycle.Observer;

import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.util.GameSDKUtils;

/**
 * Posted to the main thread by addNetStateObserver. The manager argument is not kept.
 */
class AddNetObserverTask implements Runnable {

    final Observer observer;

    AddNetObserverTask(FloatAdManager manager, Observer observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        GameSDKUtils.LOG.v("Float: run()-> add net observer");
        NetStateSync.getNetStateLiveData().observeForever(observer);
    }
}

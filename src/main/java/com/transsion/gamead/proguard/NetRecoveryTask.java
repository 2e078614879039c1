/*
 * Runs on the core executor after a net-state change and starts the ad request again, unless the
 * net state is -1 or a request is already in flight.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamecore.netstate.NetStateSync;

class NetRecoveryTask implements Runnable {

    NetRecoveryTask(NetStateObserver observer) {
    }

    @Override
    public void run() {
        if (NetStateSync.getNetState() == -1) {
            return;
        }
        if (FloatAdManager.requesting) {
            return;
        }

        FloatAdManager.getInstance().requestAds();
    }
}

/*
 * LiveData observer that FloatAdManager registers after a failed request. On each net-state
 * change, unless a request is running, it hands a NetRecoveryTask to the core executor, which
 * checks the flag again before requesting.
 */
package com.transsion.gamead.proguard;

import androidx.lifecycle.Observer;

import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.util.GameSDKUtils;

class NetStateObserver implements Observer<Integer> {

    NetStateObserver(FloatAdManager manager) {
    }

    @Override
    public void onChanged(Integer netState) {
        GameSDKUtils.LOG.v("Float: net state change " + netState);

        if (FloatAdManager.requesting) {
            return;
        }

        GameCoreInitializer.get().executor.execute(new NetRecoveryTask(this));
    }
}

/*
 * Watches the net-state live data for an AdLoader that failed while the state was -1; netState
 * keeps that starting state. For each change to a state other than -1 while the loader is not
 * loading, it hands a NetStateCheckTask to the core executor.
 */
package app.ad;

import androidx.lifecycle.Observer;

import com.transsion.gamead.proguard.GameAdLogger;
import com.transsion.gamecore.GameCoreInitializer;

class NetStateObserver implements Observer<Integer> {
    final int netState;
    final AdLoader loader;

    NetStateObserver(AdLoader loader, int netState) {
        this.loader = loader;
        this.netState = netState;
    }

    @Override
    public void onChanged(Integer t) {
        GameAdLogger.logDebug("GAD_Process", loader.tag + " net state change " + t);
        // A change back to -1 is ignored; only a state other than -1 can lead to a retry.
        if (t.intValue() != -1) {
            if (loader.isLoading) {
                return;
            }
            GameCoreInitializer.get().executor.execute(new NetStateCheckTask(this));
        }
    }
}

/*
 * Posted to the main handler by AdLoader.onFail; it registers the observer with observeForever on
 * the net-state live data, where it stays until AdLoader.removeNetObserver removes it.
 */
package app.ad;

import androidx.lifecycle.Observer;

import com.transsion.gamead.proguard.GameAdLogger;
import com.transsion.gamecore.netstate.NetStateSync;

class AddNetObserverTask implements Runnable {
    final AdLoader loader;
    final Observer observer;

    AddNetObserverTask(AdLoader loader, Observer observer) {
        this.loader = loader;
        this.observer = observer;
    }

    @Override
    public void run() {
        GameAdLogger.logDebug("GAD_Process", loader.tag + " run()-> add net observer");
        NetStateSync.getNetStateLiveData().observeForever(observer);
    }
}

/*
 * Runs on the core executor after NetStateObserver sees a state other than -1. It compares the
 * current net state with the state captured when the observer was created. If it changed to a
 * connected state and the loader is not loading, it calls retryLoad on the main thread.
 */
package app.ad;

import android.os.Looper;

import com.transsion.gamead.GameAdManager;
import com.transsion.gamecore.netstate.NetStateSync;

class NetStateCheckTask implements Runnable {
    final NetStateObserver observer;

    NetStateCheckTask(NetStateObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        // An unchanged state means there is no new connection to retry on.
        if (observer.netState == NetStateSync.getNetState()) {
            return;
        }

        if (NetStateSync.getNetState() != -1) {
            if (observer.loader.isLoading) {
                return;
            }

            // Ensures retryLoad runs on the main thread: it is called directly when already on it,
            // otherwise posted to the main handler.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                observer.loader.retryLoad();
            } else {
                GameAdManager.getInstance().mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        observer.loader.retryLoad();
                    }
                });
            }
        }
    }
}

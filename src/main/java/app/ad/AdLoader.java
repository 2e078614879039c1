/*
 * Retries failed ad loads for a subclass that supplies retryLoad. onFail counts failures and,
 * while the net state is not -1, posts up to two retries 10000 ms apart on the main handler;
 * otherwise it reports the failure to the callback. If the state is -1 when a load fails, it
 * registers a single NetStateObserver on the shared net-state live data, and a later state change
 * leads to retryLoad through NetStateCheckTask. onLoadSuccess removes that observer and resets the
 * failure count; the observer field is guarded by synchronized(this), and registration and removal
 * both run on the main handler.
 */
package app.ad;

import androidx.lifecycle.Observer;

import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.proguard.GameAdLogger;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.netstate.NetStateSync;

public abstract class AdLoader {
    protected AdLoadListener callback;
    /**
     * Consecutive failures since the last success; only onLoadSuccess sets it back to zero.
     */
    private int failCount = 0;
    final String tag;
    boolean isLoading = false;
    /**
     * Holds at most one registered observer at a time; it is set and cleared only while holding
     * this object's lock.
     */
    private volatile Observer<Integer> netStateObserver;

    public AdLoader(String tag) {
        this.tag = tag;
    }

    private void removeNetObserver() {
        synchronized (this) {
            // Copied to a local so the posted runnable removes this exact instance even though the
            // field is cleared right away.
            final Observer observer = netStateObserver;
            if (observer == null) {
                GameAdLogger.logDebug("GAD_Process", "Never add net observer.");
                return;
            } else {
                netStateObserver = null;
                GameCoreInitializer.get().mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        GameAdLogger.logDebug("GAD_Process", "Remove net observer.");
                        NetStateSync.getNetStateLiveData().removeObserver(observer);
                    }
                });
            }
        }
    }

    /**
     * The same instance is posted for every retry; failCount is read when it runs, not when it is
     * posted.
     */
    Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            GameAdLogger.logDebug("GAD_Process", tag + " ad load failed, try again. "
                    + getClass().getSimpleName() + " try " + failCount);
            retryLoad();
        }
    };

    public void onFail(int errCode, String errMsg) {
        failCount++;
        // 只有有网的情况下才进行重试，否则等待网络连接检测
        if (failCount <= 2 && NetStateSync.getNetState() != -1) {
            GameAdLogger.logDebug("GAD_Process", tag + " Ad load failed, try after " + 10000 + " try times " + failCount);
            GameCoreInitializer.get().mainThreadHandler.postDelayed(retryRunnable, 10000);
        } else {
            if (callback != null) {
                callback.onAdFailedToLoad(errCode, errMsg);
            }
            GameAdLogger.logDebug("GAD_Process", "Load ad fail too times, stop to load " + tag);
        }
        isLoading = false;

        // 网络未连接时，需要添加观察者监听网络状态，如果网络变成可用尝试加载
        synchronized (this) {
            // Reads the state again; the new observer stores this state so NetStateCheckTask can
            // later tell whether it changed.
            if (NetStateSync.getNetState() == -1) {
                if (netStateObserver != null) {
                    GameAdLogger.logDebug("GAD_Process", tag + " addNetStateObserver()-> ever add observer");
                } else {
                    // Assigned under the lock, so concurrent failures create and post only one
                    // observer.
                    final Observer observer = netStateObserver = new NetStateObserver(AdLoader.this, NetStateSync.getNetState());
                    GameCoreInitializer.get().mainThreadHandler.post(new AddNetObserverTask(AdLoader.this, observer));
                }
            }
        }
    }

    public void onLoadFailedWithSource(int errCode, String errMsg, String sourceMsg) {
        GameAdLogger.logDebug("GAD_Process", "Load ad fail, source message = " + sourceMsg + " error code = " + errCode + ",error message = " + errMsg);
        onFail(errCode, errMsg);
    }

    protected abstract void retryLoad();

    public void onLoadSuccess() {
        // Drops the reconnect observer first so a later state change does not trigger another
        // load.
        removeNetObserver();
        failCount = 0;
        isLoading = false;
        if (callback != null) {
            GameAdLogger.logDebug("GAD_Process", getClass().getSimpleName() + "load call back.");
            callback.onAdLoaded();
        }
    }

}

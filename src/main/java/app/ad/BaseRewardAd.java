/*
 * Base class for reward ads. load() returns early when a load is already running or the ad is
 * loaded; otherwise it resets retry state, calls onLoad, registers a connectivity receiver once,
 * and calls startLoad. Failures go to onLoadFailed, which retries up to three times at 15000 ms
 * before calling notifyLoadFailed, or, after a reconnect has switched networkRetry on, up to two
 * times at 10000 ms. NetChangeReceiver spots a new wifi or mobile connection and calls
 * onNetworkConnected, which cancels queued work and restarts the counters. All retries are queued
 * on one main-looper handler, so reset and release cancel them by clearing its queue.
 */
package app.ad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.RewardAdListener;
import com.transsion.gamead.proguard.GameAdLogger;
import com.transsion.gamead.proguard.RewardEvent;
import com.transsion.gamead.GameAdUtils;
import network.NetworkMonitor;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseRewardAd implements RewardAd {

    // 当前重试次数
    protected int retryCount = 0;
    /**
     * Every delayed retry is posted here, so removeCallbacksAndMessages(null) in reset cancels all
     * pending retries at once.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    // 是否正在请求广告
    protected boolean loading = false;
    // 广告是否被释放，只有当释放标志false，重试机制才会有效
    protected boolean released = true;
    // 网络变化是否开启重试机制
    protected boolean networkRetry = false;
    // 请求失败后，是否还在等待重试
    private boolean pendingRetry = false;
    // 等待执行回调
    private boolean callbackPending = false;
    // 网络请求重试次数 最多2次
    protected int networkRetryCount = 0;
    /**
     * Created on the first load and unregistered and nulled in release.
     */
    private NetChangeReceiver receiver;
    protected Context context;
    /**
     * Built with the reward unit id; show marks the user show and reports it through this object.
     */
    protected final RewardEvent reporter;

    public BaseRewardAd() {
        reporter = new RewardEvent(GameAdUtils.getRewardUnitId());
    }

    /**
     * Does nothing while released is true. On a connection it drops queued retries, zeroes both
     * counters and sets networkRetry, so later failures take the network path. A normal retry that
     * was waiting becomes callbackPending, so the listener is still told once the network retries
     * run out.
     */
    static void onNetworkConnected(final BaseRewardAd rewardAd) {
        if (rewardAd.released) {
            return;
        }
        if (NetworkMonitor.getInstance().isConnected()) {// 有网
            rewardAd.handler.removeCallbacksAndMessages(null);
            rewardAd.retryCount = 0;
            rewardAd.networkRetryCount = 0;
            rewardAd.networkRetry = true;
            rewardAd.callbackPending = false;
            if (rewardAd.pendingRetry) {
                rewardAd.pendingRetry = false;
                rewardAd.callbackPending = true;
            }
            // Passes -1, an empty message and no listener; the counter was just zeroed, so this
            // only schedules the first network retry and never notifies.
            rewardAd.scheduleNetworkRetry(-1, "", null);
        }
    }

    private void scheduleNetworkRetry(final int errorCode, final String errorMsg, final AdLoadListener listener) {
        // Example: the reconnect schedules retry 1; its failure schedules retry 2; the next
        // failure reaches 2 >= 2 and notifies only if callbackPending is set and a listener is
        // passed.
        if (networkRetryCount >= 2) {
            GameAdLogger.logDebug("GAD_Reward", "Up to max retry time while network is connect.");
            if (callbackPending && listener != null) {
                notifyLoadFailed(errorCode, errorMsg, listener);
            }
        } else {
            networkRetryCount++;
            GameAdLogger.logDebug("GAD_Reward", "Will retry to load reward due to network is connect. Current retry time is " + networkRetryCount);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the reload if the ad finished loading during the 10000 ms wait.
                    if (isLoaded()) return;
                    GameAdLogger.logDebug("GAD_Reward", "Call to retry load reward.");
                    startLoad();
                }
            }, 10000L);
        }
    }

    /**
     * Leaves pendingRetry and callbackPending as they are; only onNetworkConnected and
     * onLoadFailed change them.
     */
    protected void reset() {
        handler.removeCallbacksAndMessages(null);
        retryCount = 0;
        networkRetryCount = 0;
        networkRetry = false;
    }

    protected void onLoadFailed(int errorCode, String errorMsg, AdLoadListener listener) {
        if (networkRetry) {
            scheduleNetworkRetry(errorCode, errorMsg, listener);
        } else if (retryCount >= 3) {
            notifyLoadFailed(errorCode, errorMsg, listener);
            pendingRetry = false;
        } else {
            // Marks a failure whose outcome is still waiting on a retry; a reconnect in the
            // meantime turns this into callbackPending.
            pendingRetry = true;
            retryCount++;
            GameAdLogger.logDebug("GAD_Reward", "Will retry to load reward in next time = 15000,current retry time = " + retryCount);
            handler.postDelayed(new RewardRetryTask(this), 15000L);
        }
    }

    public void show(Activity activity, RewardAdListener listener) {
        // Uses error code -30 for a missing or finishing activity and -3 when the ad is not loaded
        // yet.
        if (activity == null || activity.isFinishing()) {
            GameAdLogger.logError("GAD_Reward", "Activity is null or activity is finish.");
            if (listener != null) {
                listener.onShowFailed(-30, "Param must be not null.");
            }
            return;
        }
        if (!isLoaded()) {
            GameAdLogger.logError("GAD_Reward", "Reward ad is not ready,please call load first.");
            if (listener != null) {
                listener.onShowFailed(-3, "Reward ad is not ready, you should call load first or wait to loaded.");
            }
            return;
        }
        // Reported only after both checks pass, just before the subclass shows the ad.
        reporter.markUserShow().report();
        doShow(activity, listener);
    }

    public void load(Context context, AdLoadListener listener) {
        // While loading is true the caller gets -50 and no second load starts.
        if (loading) {
            GameAdLogger.logDebug("GAD_Reward", "Reward ad is loading,please wait for result.");
            if (listener != null)
                listener.onAdFailedToLoad(-50, "Ad is loading.");
            return;
        }
        // An ad that is already loaded is not fetched again; the listener gets onAdLoaded at once.
        if (isLoaded()) {
            if (listener != null) {
                GameAdLogger.logDebug("GAD_Reward", "Reward ad had load.");
                listener.onAdLoaded();
            }
            return;
        }
        // Clears retries and counters left over from an earlier load before the subclass starts a
        // new one.
        reset();
        this.context = context;
        onLoad(listener);
        // Registered only once until release, on the application context rather than the context
        // passed in.
        if (receiver == null) {
            receiver = new NetChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
        startLoad();
    }

    protected abstract void onLoad(AdLoadListener listener);

    protected abstract void notifyLoadFailed(int errorCode, String errorMsg, AdLoadListener listener);

    protected abstract void doShow(Activity activity, RewardAdListener listener);

    protected abstract boolean isLoaded();

    public boolean isReady() {
        return this.isLoaded();
    }

    protected abstract void startLoad();

    public void destroy() {
        release();
    }

    public void release() {
        // Skipped when context is already null; if unregistering throws, receiver stays set and is
        // not registered again.
        if (null != receiver && context != null) {
            try {
                context.getApplicationContext().unregisterReceiver(receiver);
                receiver = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Cancels queued retries before the subclass releases its own resources.
        reset();
        onRelease();
        // Set last, so onNetworkConnected ignores broadcasts that arrive after release.
        released = true;
        loading = false;
        context = null;
    }

    protected abstract void onRelease();

    /*判断是否有一个新的网络连接， 当网络状态发生变化的时候会接收到广播*/
    private class NetChangeReceiver extends BroadcastReceiver {
        /**
         * Each holds the yyyyMMddHHmmss value, as a number, of the last switch to that state, so
         * the check works at one-second resolution.
         */
        private long wifiTime = 0;
        private long mobileTime = 0;
        private long disconnectTime = 0;
        private SimpleDateFormat dateFormat;
        //上次的网络状态
        private int lastNetType = -3;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (dateFormat == null) {
                    dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                }
                // Example: a second broadcast in the same second as a recorded switch matches one
                // of the three times and is dropped.
                long curTime = Long.valueOf(dateFormat.format(new Date()));
                if (curTime == wifiTime ||
                        curTime == mobileTime ||
                        curTime == disconnectTime) {//当前时间已经处理过，不再处理
                    return;
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                final int netType;
                //网络连接状况
                if (activeNetInfo != null && activeNetInfo.isConnected()) {
                    if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        netType = 0;//当前是wifi网络
                    } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        netType = 1;//当前是移动网络
                    } else {
                        // Connected networks other than wifi or mobile are treated like having no
                        // network.
                        netType = -1;//其他网络类型按无网络处理
                    }
                } else {
                    netType = -1;
                }
                // Only a change of type acts; a repeat of the same type returns. A switch from
                // wifi to mobile counts as a new connection and starts the network retries.
                if (netType == 0 && lastNetType != 0) {
                    wifiTime = curTime;
                } else if (netType == 1 && lastNetType != 1) {
                    mobileTime = curTime;
                } else if (netType == -1 && lastNetType != -1) {
                    disconnectTime = curTime;
                    lastNetType = netType;
                    return;// 断网只记录状态，不触发重试
                } else {
                    return;// not handle same state
                }
                lastNetType = netType;
                // Calls the static helper with the enclosing ad, since the receiver is an inner
                // class.
                BaseRewardAd.onNetworkConnected(BaseRewardAd.this);
            }
        }
    }

}

/*
 * An abstract base for interstitial implementations. Subclasses supply startLoad, loadAd,
 * isLoaded, showAd, notifyFailed and releaseAd and report failures through onLoadFailed. load
 * rejects a call while loading (-50), reports success at once if already loaded, and otherwise
 * clears retries and stores the context. It then calls startLoad with the listener, registers a
 * network receiver once and calls loadAd. A failure retries up to three times 15 s apart before
 * notifyFailed; after the network switches to wifi or mobile, up to two retries 10 s apart follow.
 * Within this class, loading and loaded are read but set only by destroy.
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
import com.transsion.gamead.AdShowListener;
import com.transsion.gamead.GameAdUtils;
import com.transsion.gamead.proguard.GameAdLogger;
import com.transsion.gamead.proguard.InterstitialEvent;

import network.NetworkMonitor;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseInterstitialAd implements InterstitialAd {

    private NetworkChangeReceiver receiver;
    /**
     * Set by load and used to register and unregister the receiver; destroy nulls it.
     */
    protected Context context;
    protected int retryCount = 0;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected int networkRetryCount = 0;
    protected boolean useNetworkRetry = false;
    protected boolean loading = false;
    /**
     * False from a failed load until a load succeeds; a network change retries only then. It
     * starts true, as in BaseBannerAd.
     */
    protected boolean loaded = true;

    /**
     * True while a timed retry is pending; retryIfConnected turns it into networkRetrying.
     */
    private boolean retryScheduled = false;
    private boolean networkRetrying = false;
    /**
     * Created when the object is built, with the interstitial unit id from GameAdUtils.
     */
    protected final InterstitialEvent adReport = new InterstitialEvent(GameAdUtils.getInterstitialUnitId());

    public boolean isReady() {
        return isLoaded();
    }

    public void load(Context context, AdLoadListener listener) {
        if (loading) {
            GameAdLogger.logDebug("GAD_Interstitial", "Interstitial ad is loading,please wait for result.");
            if (listener != null) {
                listener.onAdFailedToLoad(-50, "Ad is loading.");
            }
            return;
        }

        // An ad already loaded is reported as loaded again, without a new request.
        if (isLoaded()) {
            if (listener != null) {
                GameAdLogger.logDebug("GAD_Interstitial", "Interstitial ad had load.");
                listener.onAdLoaded();
            }
            return;
        }
        // Clears pending retries and counters left from an earlier cycle before a new load starts.
        reset();
        this.context = context;
        startLoad(listener);
        if (receiver == null) {
            receiver = new NetworkChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered on the application context, the same context destroy uses to unregister
            // it.
            this.context.getApplicationContext().registerReceiver(receiver, intentFilter);
        }
        //start load
        loadAd();
    }

    protected abstract void startLoad(AdLoadListener listener);

    /**
     * The activity check comes first (-30), then readiness. The user show is reported only when
     * the ad is loaded, and -3 is reported otherwise.
     */
    public void show(Activity activity, AdShowListener listener) {
        if (activity == null || activity.isFinishing()) {
            GameAdLogger.logError("GAD_Interstitial", "Activity is null or activity is finish.");
            if (listener != null) {
                listener.onShowFailed(-30, "Param must be not null.");
            }
        } else if (isLoaded()) {
            adReport.markUserShow().report();
            showAd(activity, listener);
        } else {
            GameAdLogger.logError("GAD_Interstitial", "Interstitial ad is not ready,please call load first.");
            if (listener != null) {
                listener.onShowFailed(-3, "Interstitial ad is not ready, you should call load first or wait to loaded.");
            }
        }
    }

    public void destroy() {
        // receiver is nulled only when unregistering succeeds; a thrown exception is printed, and
        // reset and release still run.
        if (receiver != null && context != null) {
            try {
                context.getApplicationContext().unregisterReceiver(receiver);
                receiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        reset();
        releaseAd();
        // Setting loaded true keeps network changes from starting retries after destroy.
        loaded = true;
        loading = false;
        context = null;
    }

    protected abstract void loadAd();


    protected abstract void notifyFailed(int code, String msg, AdLoadListener listener);

    protected abstract void showAd(Activity activity, AdShowListener listener);

    protected abstract boolean isLoaded();


    protected abstract void releaseAd();

    /**
     * Leaves retryScheduled and networkRetrying unchanged.
     */
    protected void reset() {
        handler.removeCallbacksAndMessages(null);
        retryCount = 0;
        networkRetryCount = 0;
        useNetworkRetry = false;
    }

    /**
     * retryCount values 0, 1 and 2 each post a retry for 15 s later. The failure that finds 3
     * calls notifyFailed, so the listener hears after four failed requests. retryCount is not
     * cleared here; the next load's reset clears it.
     */
    protected void onLoadFailed(final int errorCode, final String msg, final AdLoadListener listener) {
        if (useNetworkRetry) {
            retryOnNetworkConnected(errorCode, msg, listener);
        } else {
            if (retryCount >= 3) {
                notifyFailed(errorCode, msg, listener);
                retryScheduled = false;
            } else {
                retryScheduled = true;
                retryCount += 1;
                GameAdLogger.logDebug("GAD_Interstitial", "Will retry to load  interstitial in next time = 15000,current retry time = " + retryCount);
                handler.postDelayed(new InterstitialRetryTask(this), 15000L);
            }
        }
    }

    /**
     * Allows two network retries. retryIfConnected moves the count from 0 to 1 and posts one; a
     * failure moves it to 2 and posts another; the next failure finds 2 and stops. notifyFailed
     * then runs only if a timed retry was pending when the network returned. Unlike the banner,
     * the counter and useNetworkRetry stay set here, so later failures keep reaching this limit
     * until reset.
     */
    private void retryOnNetworkConnected(final int code, final String msg, final AdLoadListener listener) {
        if (networkRetryCount >= 2) {
            GameAdLogger.logDebug("GAD_Interstitial", "Up to max retry time while network is connect.");
            if (networkRetrying && listener != null) {
                notifyFailed(code, msg, listener);
            }
        } else {
            networkRetryCount += 1;
            GameAdLogger.logDebug("GAD_Interstitial", "Will retry to load interstitial due to network is connect. Current retry time is " + networkRetryCount);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checks isLoaded() rather than the loaded field, so the subclass's own state
                    // decides.
                    if (!isLoaded()) {
                        GameAdLogger.logDebug("GAD_Interstitial", "Call to retry load interstitial.");
                        loadAd();
                    }
                }
            }, 10000L);
        }
    }

    /**
     * Runs on a change to wifi or mobile, only while loaded is false and the monitor reports a
     * connection.
     */
    static void retryIfConnected(BaseInterstitialAd interstitialAd) {
        if (!interstitialAd.loaded) {
            boolean connect = NetworkMonitor.getInstance().isNetworkAvailable();
            if (connect) {
                interstitialAd.handler.removeCallbacksAndMessages(null);
                interstitialAd.retryCount = 0;
                interstitialAd.networkRetryCount = 0;
                interstitialAd.useNetworkRetry = true;
                interstitialAd.networkRetrying = false;
                // A pending timed retry becomes networkRetrying, so the network path reports the
                // final failure that the cancelled timed retry would have reported.
                if (interstitialAd.retryScheduled) {
                    interstitialAd.retryScheduled = false;
                    interstitialAd.networkRetrying = true;
                }
                // The count was just zeroed, so this always posts the first network retry; the
                // null listener means this step reports nothing.
                interstitialAd.retryOnNetworkConnected(-1, "", null);
            }
        }
    }

    /**
     * Same receiver logic as the banner's: only CONNECTIVITY_ACTION is handled, types are 0 wifi,
     * 1 mobile and -1 none, and only a move into wifi or mobile calls retryIfConnected.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        private SimpleDateFormat dateFormat;
        private long wifiTime = 0;
        private long mobileTime = 0;
        private long noneTime = 0;
        private int lastNetworkType = -3;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (dateFormat == null) {
                    dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
                }
                String timeStr = dateFormat.format(new Date());
                long time = Long.valueOf(timeStr);
                // Skip broadcasts arriving in the same second as the last handled change
                if (time != wifiTime && time != mobileTime && time != noneTime) {
                    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    int currentType;
                    if (info != null && info.isConnected()) {
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            currentType = 0;
                        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            currentType = 1;
                        } else {
                            currentType = -1;
                        }
                    } else {
                        currentType = -1;
                    }
                    if (currentType == 0 && lastNetworkType != 0) {
                        wifiTime = time;
                        lastNetworkType = currentType;
                        retryIfConnected(BaseInterstitialAd.this);
                    } else if (currentType == 1 && lastNetworkType != 1) {
                        mobileTime = time;
                        lastNetworkType = currentType;
                        retryIfConnected(BaseInterstitialAd.this);
                    } else if (currentType == -1 && lastNetworkType != -1) {
                        noneTime = time;
                        lastNetworkType = currentType;
                    }
                }
            }
        }
    }
}

/*
 * An abstract base for banner implementations. Subclasses supply the platform view and request
 * (showAd, retryLoad, getBannerView, resetView, destroyAd) and call back through onLoaded,
 * onLoadFailed, onClicked, onClosed and reportImpression. Those callbacks update state, send
 * BannerEvent reports and forward to the listener. load rejects a second call while loading,
 * clears the previous view and pending retries, and registers a network receiver once. It then
 * optionally adds the container to the content root and calls showAd. Failed loads retry on a
 * main-thread handler: two timed retries 10 s apart while the network is up, or one retry after
 * the network switches to wifi or mobile.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.transsion.gamead.FullScreenAdListener;
import com.transsion.gamead.GameAdManager;
import com.transsion.gamead.GameAdUtils;
import com.transsion.gamead.proguard.BannerEvent;
import com.transsion.gamead.proguard.GameAdLogger;

import network.NetworkMonitor;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseBannerAd implements BannerAd {


    /**
     * Created on the first load and registered with the application, then unregistered only by
     * destroy.
     */
    private NetworkChangeReceiver networkReceiver;

    protected String adUnitId;
    protected FullScreenAdListener listener;
    /**
     * The container passed to load; removeBannerView detaches it from the content root and nulls
     * it.
     */
    protected FrameLayout adContainer;
    /**
     * All retries are posted here, so removeCallbacksAndMessages(null) cancels every pending retry
     * at once.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts true so network changes cause no retry before any failure; onLoadFailed sets it
     * false, and onLoaded and reset set it true.
     */
    protected boolean loaded = true;
    /**
     * True while a timed retry is pending; retryIfConnected uses it to decide whether the network
     * path reports the final failure.
     */
    protected boolean retrying = false;
    protected boolean networkRetrying = false;
    protected int retryCount = 0;
    protected int networkRetryCount = 0;
    /**
     * Chooses the network-retry path in onLoadFailed; only retryIfConnected turns it on.
     */
    protected boolean useNetworkRetry = false;
    protected BannerEvent adReport;
    /**
     * True from load until onLoaded, onLoadFailed or reset; while true, a new load is rejected
     * with -50.
     */
    protected boolean loading = false;

    public BaseBannerAd() {

        adUnitId = GameAdUtils.getBannerUnitId();
        adReport = new BannerEvent(adUnitId);
    }

    public void load(Activity activity, FrameLayout.LayoutParams layoutParams, FrameLayout adContainer, boolean autoAddToRoot) {
        GameAdLogger.logDebug("GAD_Banner", "Request banner by " + getPlatformName() + ". The ad unit = " + adUnitId);
        // The user show is reported before the loading check, so rejected requests are counted
        // too.
        adReport.markUserShow().report();
        if (loading) {
            GameAdLogger.logDebug("GAD_Banner", "Banner ad is loading,please wait for result or retry after close.");
            if (listener != null) {
                listener.onAdFailedToLoad(-50, "Ad is loading.");
            }
            return;
        }
        loading = true;
        retrying = false;
        // Must run before the new container is stored. removeBannerView detaches whatever
        // adContainer currently holds; swapping the order would remove the new container and leave
        // the old one attached.
        removeBannerView(activity);

        this.adContainer = adContainer;

        // Starts a fresh cycle: pending retries from the previous load are dropped and every retry
        // counter returns to zero.
        handler.removeCallbacksAndMessages(null);
        retryCount = 0;
        networkRetryCount = 0;
        useNetworkRetry = false;
        // One receiver per instance, so repeated loads do not register it again.
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            GameAdManager.getInstance().application.registerReceiver(networkReceiver, intentFilter);
        }

        if (autoAddToRoot) {
            try {
                GameAdLogger.logDebug("GAD_Banner", "Auto add to root view group.");
                // addContentView throws if, for example, the container still has a parent; the
                // listener then gets -100 and showAd is skipped.
                activity.addContentView(adContainer, layoutParams);
            } catch (Exception e) {
                GameAdLogger.logError("GAD_Banner", "Can not add in root view, you can close and retry load again.");
                removeBannerView(activity);
                if (listener != null) {
                    listener.onAdFailedToLoad(-100, "Can not add in root view, you can close and retry load again.");
                }
                return;
            }
        }
        showAd(activity);
    }

    /**
     * With the network up and no network retry, the first failure moves retryCount from 0 to 1 and
     * posts a retry for 10 s later. The second moves it to 2 and posts another. The third sees 2,
     * reports to the listener and clears the counter, so the listener hears once, after three
     * failed requests. With no network the listener hears at once; a later network change may
     * start a retry through the receiver.
     */
    protected void onLoadFailed(int errorCode, String msg) {
        GameAdLogger.logError("GAD_Banner", "On " + getPlatformName() + " banner fail to load , the code = " + errorCode + ",the message = " + msg);
        loading = false;
        loaded = false;
        adReport.setLoadResult(false).report();
        if (NetworkMonitor.getInstance().isNetworkAvailable()) {
            FullScreenAdListener tmpListener = listener;
            if (useNetworkRetry) {
                retryOnNetworkConnected(errorCode, msg, tmpListener);
            } else {
                if (retryCount >= 2) {
                    GameAdLogger.logError("GAD_Banner", "Up to max retry time while load banner by " + getPlatformName());
                    if (tmpListener != null) {
                        tmpListener.onAdFailedToLoad(errorCode, msg);
                    }
                    retryCount = 0;
                    retrying = false;
                } else {
                    retrying = true;
                    retryCount += 1;
                    GameAdLogger.logDebug("GAD_Banner", "Will retry to load banner in next time = 10000,current retry time = " + retryCount);
                    handler.postDelayed(new BannerRetryTask(this), 10000L);
                }
            }
        } else {
            if (listener != null) {
                listener.onAdFailedToLoad(errorCode, msg);
            }
        }
    }

    /**
     * Allows one network retry. The first call moves networkRetryCount from 0 to 1 and posts a
     * retry for 10 s later. If that fails, the count of 1 ends the path. The listener hears only
     * if a timed retry was pending when the network returned and a listener was passed. The
     * counters then clear and useNetworkRetry turns off, so the next failure uses the timed path.
     */
    protected void retryOnNetworkConnected(final int code, final String msg, final FullScreenAdListener tmpListener) {
        if (networkRetryCount >= 1) {
            GameAdLogger.logDebug("GAD_Banner", "Up to max retry time while network is connect.");
            if (networkRetrying && tmpListener != null) {
                tmpListener.onAdFailedToLoad(code, msg);
            }
            networkRetryCount = 0;
            useNetworkRetry = false;
        } else {
            networkRetryCount += 1;
            GameAdLogger.logDebug("GAD_Banner", "Will retry to load banner due to network is connect. Current retry time is " + networkRetryCount);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skipped if a load succeeded in the meantime.
                    if (!loaded) {
                        GameAdLogger.logDebug("GAD_Banner", "Call to retry load banner.");
                        retryLoad();
                    }
                }
            }, 10000L);
        }
    }

    /**
     * Clears both retry counters so a later failure starts the retry budget from zero.
     */
    protected void onLoaded() {
        loading = false;
        loaded = true;
        retryCount = 0;
        networkRetryCount = 0;
        GameAdLogger.logDebug("GAD_Banner", "On banner loaded by " + getPlatformName());
        adReport.setLoadResult(true).report();
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * A click is forwarded as onAdOpened; onOpened below only logs.
     */
    protected void onClicked() {
        GameAdLogger.logDebug("GAD_Banner", "On banner clicked by " + getPlatformName());
        adReport.markClick().report();
        if (listener != null) {
            listener.onAdOpened();
        }
    }

    protected void onOpened() {
        GameAdLogger.logDebug("GAD_Banner", "On banner opened by " + getPlatformName());
    }

    protected void onClosed() {
        GameAdLogger.logDebug("GAD_Banner", "On banner closed " + getPlatformName());
        adReport.markClose().report();
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    /**
     * The flag controls only the show report; the listener gets onAdImpression in either case.
     */
    protected void reportImpression(boolean report) {
        if (report) {
            adReport.setShowResult(true).report();
        }
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    /**
     * Sets loaded back to true so the network receiver stops starting retries; the receiver and
     * listener stay in place.
     */
    protected void reset(Activity activity) {
        removeBannerView(activity);
        loading = false;
        handler.removeCallbacksAndMessages(null);
        retryCount = 0;
        networkRetryCount = 0;
        useNetworkRetry = false;
        loaded = true;
    }

    protected abstract void retryLoad();

    protected abstract void showAd(Activity activity);

    protected abstract String getPlatformName();

    protected abstract ViewGroup getBannerView();

    protected abstract void resetView();

    protected abstract void destroyAd();

    /**
     * The ad view is reset and detached only when the subclass returns one, but adContainer is
     * nulled in every case.
     */
    private void removeBannerView(Activity activity) {
        ViewGroup adView = getBannerView();
        if (adView != null) {
            GameAdLogger.logDebug("GAD_Banner", "Remove banner view.");
            resetView();
            if (adContainer != null) {
                adContainer.removeView(adView);
                if (activity != null) {
                    ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).removeView(adContainer);
                }
            }
        }
        adContainer = null;
    }

    /**
     * destroyAd runs before reset, so subclasses' getBannerView and resetView are called after the
     * platform ad has been released.
     */
    public void destroy(Activity activity) {
        GameAdLogger.logDebug("GAD_Banner", "User request destroy banner.");
        destroyAd();
        reset(activity);
        listener = null;
        if (networkReceiver != null) {
            GameAdManager.getInstance().application.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }


    /**
     * Acts only after a failure and only when the monitor reports a connection. It cancels timed
     * retries, zeroes the counters and switches to the network path. networkRetrying records
     * whether a timed retry was pending. Because networkRetryCount is now zero, the call below
     * always posts one retry; it passes a null listener, so nothing is reported from this first
     * step.
     */
    static void retryIfConnected(BaseBannerAd baseBannerAd) {
        if (!baseBannerAd.loaded) {
            boolean connect = NetworkMonitor.getInstance().isNetworkAvailable();
            if (connect) {
                baseBannerAd.handler.removeCallbacksAndMessages(null);
                baseBannerAd.retryCount = 0;
                baseBannerAd.networkRetryCount = 0;
                baseBannerAd.useNetworkRetry = true;
                baseBannerAd.networkRetrying = false;
                if (baseBannerAd.retrying) {
                    baseBannerAd.retrying = false;
                    baseBannerAd.networkRetrying = true;
                }
                baseBannerAd.retryOnNetworkConnected(-1, "", null);
            }
        }
    }

    /**
     * Handles only CONNECTIVITY_ACTION broadcasts, sorting the active network as 0 for wifi, 1 for
     * mobile or -1 for none. lastNetworkType starts at -3, so the first broadcast always counts as
     * a change.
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
                // The 14-digit formatted time is parsed as a long, giving a value that changes
                // each second and can be compared with the stored times.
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
                    // A repeat of the same type does nothing, and only a move into wifi or mobile
                    // triggers a retry.
                    if (currentType == 0 && lastNetworkType != 0) {
                        wifiTime = time;
                        lastNetworkType = currentType;
                        retryIfConnected(BaseBannerAd.this);
                    } else if (currentType == 1 && lastNetworkType != 1) {
                        mobileTime = time;
                        lastNetworkType = currentType;
                        retryIfConnected(BaseBannerAd.this);
                    } else if (currentType == -1 && lastNetworkType != -1) {
                        noneTime = time;
                        lastNetworkType = currentType;
                    }
                }
            }
        }
    }

}

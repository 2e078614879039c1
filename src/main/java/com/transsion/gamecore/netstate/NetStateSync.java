/*
 * Tracks connectivity for the whole process: init registers one callback, and every availability
 * or loss re-reads the active network into static fields and posts a changed type to the LiveData
 * on the main thread. The volatile fields let any thread poll, while init and update share the
 * class lock. Until init runs, the getters give -1 and "none".
 */
package com.transsion.gamecore.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Follows the active network through ConnectivityManager. The state is -1 while there is no
 * network, else the network's type (ConnectivityManager.TYPE_*); the LiveData emits each change.
 */
public class NetStateSync {
    private static final MutableLiveData<Integer> liveData = new MutableLiveData<>();
    private static volatile int netState = -1;
    private static volatile String netName = "none";
    /**
     * Last value handed to the LiveData; null at first, so the first update always posts, even a
     * -1.
     */
    private static Integer postedState;
    private static ConnectivityManager connectivityManager;
    private static ConnectivityManager.NetworkCallback callback;

    public static synchronized void init(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // When the manager is the one already held, nothing happens, so the callback is not
        // registered on it twice.
        if (cm == connectivityManager) {
            return;
        }
        // The old callback is unregistered before being replaced, so it stops calling update.
        if (connectivityManager != null) {
            connectivityManager.unregisterNetworkCallback(callback);
        }
        connectivityManager = cm;
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                update();
            }

            @Override
            public void onLost(Network network) {
                update();
            }
        };
        // Runs after connectivityManager is set, since update reads it, and before registering, so
        // the fields are current as soon as init returns.
        update();
        cm.registerNetworkCallback(new NetworkRequest.Builder().build(), callback);
    }

    private static synchronized void update() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // A connected network gives its type, e.g. TYPE_WIFI is 1; -1 stays apart from every
        // TYPE_* value, as TYPE_MOBILE is 0.
        int state = info != null && info.isConnected() ? info.getType() : -1;
        netName = state == -1 ? "none" : generalName(info);
        netState = state;
        // Only a change posts: e.g. losing a second network while Wi-Fi stays active keeps state 1
        // and posts nothing.
        if (postedState == null || postedState != state) {
            postedState = state;
            // Each change is handed to the main thread on its own, so none is merged away.
            new Handler(Looper.getMainLooper()).post(() -> liveData.setValue(state));
        }
    }

    /**
     * Only called with a connected network, so info is non-null; any mobile subtype not listed
     * falls to "3g", e.g. NETWORK_TYPE_UMTS.
     */
    private static String generalName(NetworkInfo info) {
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            case ConnectivityManager.TYPE_MOBILE:
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GSM:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2g";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        return "4g";
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return "5g";
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        return "mobile";
                    default:
                        return "3g";
                }
            default:
                // Other types use the system's type name in lower case, so the label set is
                // open-ended.
                return info.getTypeName().toLowerCase();
        }
    }

    /**
     * -1 while there is no network, else the type of the active network.
     */
    public static int getNetState() {
        return netState;
    }

    /**
     * Main-thread observers get every posted change in order; a new observer first receives the
     * latest posted value.
     */
    public static LiveData<Integer> getNetStateLiveData() {
        return liveData;
    }

    /**
     * "none", "wifi", "ethernet", "2g", "3g", "4g", "5g", "mobile" or the network's type name.
     */
    public static String getNetGeneralName() {
        return netName;
    }
}

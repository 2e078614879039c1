/*
 * A stateless singleton: each call asks ConnectivityManager afresh through the app context, so
 * every answer is taken at the moment of the call.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import appcontext.AppContextProvider;

/**
 * Answers whether the device's active network can be used, from ConnectivityManager.
 */
public class NetworkMonitor {
    private static final NetworkMonitor instance = new NetworkMonitor();

    public static NetworkMonitor getInstance() {
        return instance;
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        // isAvailable can be true before a link is up; isConnected requires that the link can
        // carry data now.
        return info != null && info.isAvailable();
    }

    public boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) AppContextProvider.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager counts as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}

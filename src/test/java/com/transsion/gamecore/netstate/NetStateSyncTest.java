/*
 * Drives NetStateSync through the NetworkCallbacks it registered with ConnectivityManager and
 * checks its state code, its general name and its LiveData notifications. network switches the
 * shadow's active NetworkInfo first, then calls onAvailable or onLost on every registered
 * callback, then idles the main looper so updates are delivered. The observer is attached and
 * drained before the test begins, so only changes the test causes are counted.
 */
package com.transsion.gamecore.netstate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.lifecycle.Observer;

import com.transsion.gamecore.GameCoreInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetStateSyncTest {

    @Test
    public void reportsOfflineAndKindAndNotifiesEachChange() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        GameCoreInitializer.init(new GameCoreInitializer.Builder(app).setDebuggable(true));
        List<Integer> seen = new ArrayList<>();
        Observer<Integer> observer = seen::add;
        NetStateSync.getNetStateLiveData().observeForever(observer);
        // observeForever hands a new observer the current value if one is set. Idling and then
        // clearing drops that initial delivery.
        shadowOf(Looper.getMainLooper()).idle();
        seen.clear();

        network(cm, null, false);
        // With no active network the state is -1 and the name is "none".
        assertEquals(-1, NetStateSync.getNetState());
        assertEquals("none", NetStateSync.getNetGeneralName());
        // A second loss while already at -1 must bring no notification, as the list at the end
        // shows.
        network(cm, null, false);

        network(cm, info(ConnectivityManager.TYPE_WIFI, 0), true);
        assertEquals(ConnectivityManager.TYPE_WIFI, NetStateSync.getNetState());
        assertEquals("wifi", NetStateSync.getNetGeneralName());

        network(cm, info(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE), true);
        assertEquals(ConnectivityManager.TYPE_MOBILE, NetStateSync.getNetState());
        // An LTE mobile network is reported as TYPE_MOBILE, with the general name "4g".
        assertEquals("4g", NetStateSync.getNetGeneralName());

        // One notification per change; the repeated loss brought none.
        assertEquals(Arrays.asList(-1, ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE), seen);
        NetStateSync.getNetStateLiveData().removeObserver(observer);
    }

    private static NetworkInfo info(int type, int subtype) {
        // The subtype is a TelephonyManager network type; 0 is passed for wifi.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype,
                true, NetworkInfo.State.CONNECTED);
    }

    private static void network(ShadowConnectivityManager cm, NetworkInfo active, boolean available) {
        // The active info is set before the callbacks run, so it is already in place when they are
        // called.
        cm.setActiveNetworkInfo(active);
        for (ConnectivityManager.NetworkCallback callback : cm.getNetworkCallbacks()) {
            if (available) {
                callback.onAvailable(ShadowNetwork.newInstance(7));
            } else {
                callback.onLost(ShadowNetwork.newInstance(7));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

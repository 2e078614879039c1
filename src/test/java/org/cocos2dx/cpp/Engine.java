/*
 * Gathers the host steps that the tests share: starting the game, waiting on conditions while the
 * main looper runs, and switching the network through Robolectric's ConnectivityManager shadow.
 * Everything is static, and the private constructor keeps the class from being instantiated.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorlenor.music.AdmobLibrary;
import com.transsion.gamead.server.AppLaunch;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

/** The host's part for the tests: starts the app and waits on the game's threads. */
final class Engine {
    private Engine() {
    }

    /**
     * Runs the main looper, its clock keeping pace with real time, until the condition holds or 10 s pass; the game's Timer
     * and GL threads run on their own meanwhile. Returns the condition's last value.
     */
    static boolean await(BooleanSupplier condition) {
        // 10000 is that limit in milliseconds. A false result means the condition still failed
        // when time ran out, which the tests' assertTrue turns into a failure.
        return AppLaunch.await(condition, 10000);
    }

    /** Starts the app and AppActivity, waits for the ad SDK, then makes the engine's first ad call. */
    static ActivityController<AppActivity> startGame() {
        // initializeMobileAdsUIThread runs only after AppLaunch.start has returned the launched
        // activity's controller.
        ActivityController<AppActivity> controller = AppLaunch.start();
        AdmobLibrary.initializeMobileAdsUIThread(true);
        return controller;
    }

    /** Takes the device off line, or puts it on Wi-Fi; with announce, Android's broadcast follows. */
    static void setNetwork(boolean connected, boolean announce) {
        Context app = RuntimeEnvironment.getApplication();
        // The shadow reports a null active network as no connection; the connected case is a Wi-Fi
        // NetworkInfo in the CONNECTED state.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Without announce, only code that asks the ConnectivityManager sees the change, and
        // receivers of CONNECTIVITY_ACTION are not told.
        if (announce) {
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
}

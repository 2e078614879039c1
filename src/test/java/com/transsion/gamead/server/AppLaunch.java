/*
 * Test helpers that launch the app and wait on it, seed what an earlier launch stored, switch the
 * network and read the log. await() is the waiting loop that the other helpers and the job tests
 * build on: it alternates running the main looper with real sleeps, so both the SDK's background
 * threads and its main-thread work move forward.
 */
package com.transsion.gamead.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.transsion.gamead.FullScreenAdListener;
import com.transsion.gamead.GameAdManager;
import com.transsion.gamecore.util.EncryptSP;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestAppApplication;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android would and waits on its threads. Each test that starts it names a
 * package of its own in {@code @Config(instrumentedPackages)}: a sandbox of its own, so the SDK's
 * static state starts fresh as in a new process.
 */
public final class AppLaunch {
    private AppLaunch() {
    }

    /** Runs the app's onCreate, starts AppActivity and waits for the ad SDK to get ready. */
    public static ActivityController<AppActivity> start() {
        TestAppApplication.created();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Fails the test, rather than returning, if the SDK is not ready within 10 s.
        if (!await(GameAdManager::isReady, 10000)) throw new AssertionError("ad SDK not ready");
        return controller;
    }

    /** What an earlier launch stored: the cold-start config as the server gave it. */
    public static void storedConfig(JsonObject config) {
        // The store is initialised before any app start, so the value is in place when the SDK
        // first reads it.
        EncryptSP.init(RuntimeEnvironment.getApplication());
        EncryptSP.putString("sp.key.adconfig", config.toString());
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds or time runs out. */
    public static boolean await(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Each round runs 20 ms of main looper time, checks the condition, then sleeps 20 ms
            // of real time, so the two clocks advance at about the same pace; with millis 2000
            // that is up to about 100 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            // Because the check comes first in each round, the condition gets one last check after
            // the deadline has passed before false is returned.
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted sleep ends the wait as if time had run out.
                return false;
            }
        }
    }

    /** Wi-Fi comes (true) or every network goes (false), with the system's callbacks. */
    public static void network(boolean online) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, online,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Offline leaves no active network at all, rather than a disconnected one.
        cm.setActiveNetworkInfo(online ? wifi : null);
        // The app's registered callbacks are called directly on the calling thread, each with the
        // same network, so a later onLost matches the earlier onAvailable.
        for (ConnectivityManager.NetworkCallback callback : cm.getNetworkCallbacks()) {
            if (online) {
                callback.onAvailable(ShadowNetwork.newInstance(1));
            } else {
                callback.onLost(ShadowNetwork.newInstance(1));
            }
        }
    }

    /** The Firebase stand-in's log lines of the events that contain all the given entries. */
    public static long events(String... entries) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(item -> java.util.Arrays.stream(entries).allMatch(item.msg::contains)).count();
    }

    /** Whether the app logged a line under the tag that contains the text. */
    public static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    /** Keeps the outcome of an ad call: 0 while none came, 1 when loaded, else the error code. */
    public static class Outcome implements FullScreenAdListener {
        /**
         * Volatile because the SDK may report on a thread other than the one reading the field;
         * each callback overwrites the last value.
         */
        public volatile int code;

        @Override public void onAdLoaded() { code = 1; }
        @Override public void onAdFailedToLoad(int errorCode, String errorMessage) { code = errorCode; }
        @Override public void onAdImpression() { }
        @Override public void onAdOpened() { }
        @Override public void onAdClosed() { }
    }
}

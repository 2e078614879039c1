/*
 * Replaces AdmobLibrary's native callbacks with recorders, so the tests can see what the engine
 * would have been told. Every callback appends its name to one static list and prints a line, and
 * count scans that list for exact matches.
 */
package org.cocos2dx.cpp;

import com.lorlenor.music.AdmobLibrary;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The engine's side of AdmobLibrary: its native callbacks, which the game's C++ code implements.
 * Each callback is printed as it arrives (on the GL thread) and kept in order for the tests.
 */
@Implements(AdmobLibrary.class)
public class ShadowAdmobLibrary {
    /**
     * CopyOnWriteArrayList because callbacks are added on the GL thread while the test thread
     * iterates the list in count.
     */
    public static final List<String> callbacks = new CopyOnWriteArrayList<>();

    private static void arrive(String name) {
        callbacks.add(name);
        // The current thread's name is printed to show which thread delivered the callback.
        System.out.println("[engine] " + name + " (" + Thread.currentThread().getName() + ")");
    }

    @Implementation
    protected static void onBannerShow() { arrive("onBannerShow"); }

    @Implementation
    protected static void onInterstitialClosed() { arrive("onInterstitialClosed"); }

    @Implementation
    protected static void onInterstitialClickClosed() { arrive("onInterstitialClickClosed"); }

    @Implementation
    protected static void onNativeAdsClosed() { arrive("onNativeAdsClosed"); }

    @Implementation
    protected static void onRewardedAdViewed() { arrive("onRewardedAdViewed"); }

    @Implementation
    protected static void onRewardedAdCanceled() { arrive("onRewardedAdCanceled"); }

    /**
     * The result code is part of the recorded name, so it must be counted with the full string,
     * for example "onRewardedAdLoadedFinish 0".
     */
    @Implementation
    protected static void onRewardedAdLoadedFinish(int code) { arrive("onRewardedAdLoadedFinish " + code); }

    /** How many times the engine got this callback. */
    public static int count(String name) {
        // A linear scan using exact equality, so count("onRewardedAdLoadedFinish") without a code
        // is always 0.
        int n = 0;
        for (String c : callbacks) {
            if (c.equals(name)) n++;
        }
        return n;
    }
}

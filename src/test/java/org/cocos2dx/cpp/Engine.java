package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorlenor.music.AdmobLibrary;
import com.transsion.gamead.GameAdManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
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
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Starts AppActivity, waits for the ad SDK, then makes the engine's first ad call. */
    static ActivityController<AppActivity> startGame() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        if (!await(GameAdManager::isReady)) throw new AssertionError("ad SDK not ready");
        AdmobLibrary.initializeMobileAdsUIThread(true);
        return controller;
    }
}

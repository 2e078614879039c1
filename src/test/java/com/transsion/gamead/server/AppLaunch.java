package com.transsion.gamead.server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.transsion.gamead.GameAdManager;

import org.cocos2dx.cpp.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The tests' part of the host: starts the app as Android would and waits on its threads. A test
 * that starts the app is a process of its own: it names a package of its own in
 * {@code @Config(instrumentedPackages = ...)}, which gives it a Robolectric sandbox of its own, so
 * the SDK's static state starts fresh as in a new process.
 */
public final class AppLaunch {
    private AppLaunch() {
    }

    /** Starts AppActivity and waits for the ad SDK to get ready. */
    public static ActivityController<AppActivity> start() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        if (!await(GameAdManager::isReady, 10000)) throw new AssertionError("ad SDK not ready");
        return controller;
    }

    /**
     * Runs the main looper, its clock keeping pace with real time, until the condition holds or
     * the time runs out; the app's other threads run on their own meanwhile.
     */
    public static boolean await(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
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

    /** The Firebase stand-in's log lines of the events that contain all the given entries. */
    public static long events(String... entries) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(item -> {
                    for (String entry : entries) {
                        if (!item.msg.contains(entry)) return false;
                    }
                    return true;
                }).count();
    }
}

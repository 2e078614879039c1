/*
 * Posts or runs work on the main thread through one main-looper Handler. The holder class is
 * initialized on first use, and that also starts a BackgroundThread.
 */
package com.transsion.gamead.proguard;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtil {
    private static class MainHandlerHolder {
        private static final Handler mainHandler = new Handler(Looper.getMainLooper());

        static {
            BackgroundThread backgroundThread = new BackgroundThread();
        }
    }

    public static void postToMainThread(Runnable runnable) {
        MainHandlerHolder.mainHandler.post(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        // Runs the runnable inline when already on the main thread, so it finishes before this
        // returns; otherwise it is queued and runs later.
        boolean isMain = Thread.currentThread() == Looper.getMainLooper().getThread();
        if (isMain) {
            runnable.run();
        } else {
            MainHandlerHolder.mainHandler.post(runnable);
        }
    }
}

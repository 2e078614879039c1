/*
 * Starts a named HandlerThread as soon as it is constructed, and lowers its priority to background
 * on devices with two or fewer CPU cores.
 */
package com.transsion.gamead.proguard;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundThread {
    public final HandlerThread thread;

    public BackgroundThread() {
        int threadPriority = android.os.Process.THREAD_PRIORITY_DEFAULT;
        if (isLowEndDevice()) {
            threadPriority = android.os.Process.THREAD_PRIORITY_BACKGROUND;
        }

        thread = new HandlerThread("SingletonHandlerThread", threadPriority);
        thread.start();
        Handler handler = new Handler(thread.getLooper());
    }

    private static boolean isLowEndDevice() {
        // A dual-core device returns true and gets background priority; a four-core device keeps
        // the default priority.
        return Runtime.getRuntime().availableProcessors() <= 2;
    }
}

/*
 * Runs submitted tasks serially on one shared worker thread.
 */
package com.transsion.gamecore.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread; tasks run one after another in the order given.
 */
public class SingleThreadPoolUtil {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GameCoreSingle");
        // A daemon thread does not hold the JVM open; the executor is never shut down, so the
        // thread stays for the life of the process.
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}

/*
 * Runs analytics work in submission order on one shared daemon thread, so queued tasks never run
 * concurrently and never block JVM exit.
 */
package analytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The analytics facade's background thread.
 */
public class BackgroundExecutor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GameAnalytics");
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}

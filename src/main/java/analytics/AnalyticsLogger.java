/*
 * Static wrapper over android.util.Log in which info and warn always write and debug writes only
 * after setDebug(true). The flag is volatile, so a change made on one thread is seen on every
 * thread.
 */
package analytics;

import android.util.Log;

/**
 * Logger of the analytics facade; debug lines show only while debug is on.
 */
public class AnalyticsLogger {
    private static volatile boolean debug;

    public static void setDebug(boolean debug) {
        AnalyticsLogger.debug = debug;
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}

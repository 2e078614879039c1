/*
 * Wraps android.util.Log behind two flags read when the class loads: one for general debug output
 * and a separate one for the secret channel. Every level method except logSecret is gated by the
 * debug flag.
 */
package com.transsion.gamead.proguard;

import android.util.Log;

public class GameAdLogger {
    private static boolean debugEnabled = Log.isLoggable("GameAdLog", Log.DEBUG);
    private static boolean secretEnabled = Log.isLoggable("GameAdSecretLog", Log.DEBUG);

    public static void logDebug(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

    /**
     * Can only switch logging on: once debugEnabled is true, enableLog(false) leaves it on.
     */
    public static void enableLog(boolean enable) {
        if (!debugEnabled) {
            debugEnabled = enable;
        }
    }

    public static void logError(String tag, String message) {
        if (debugEnabled) {
            Log.e(tag, message);
        }
    }

    public static void logInfo(String tag, String message) {
        if (debugEnabled) {
            Log.i(tag, message);
        }
    }

    /**
     * Gated by its own flag, so enableLog has no effect on it.
     */
    public static void logSecret(String tag, String message) {
        if (secretEnabled) {
            Log.d(tag, message);
        }
    }

    public static void logVerbose(String tag, String message) {
        if (debugEnabled) {
            Log.v(tag, message);
        }
    }

    public static void logWarn(String tag, String message) {
        if (debugEnabled) {
            Log.w(tag, message);
        }
    }
}

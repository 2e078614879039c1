/*
 * Static pass-through to android.util.Log at debug, error and info level, with no filtering of its
 * own.
 */
package com.lorlenor.music;

import android.util.Log;

/** The game's logger. */
public class PianoMusicLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}

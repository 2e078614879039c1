/*
 * Writes one DEBUG line under a fixed tag, with no switch to turn it off.
 */
package n4;

import android.util.Log;

public class Logger {
    public static void debug(String msg) {
        Log.d("GameSDK", String.valueOf(msg));
    }
}

/*
 * Posts a short toast to the main looper, so callers may use it from any thread.
 */
package message;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import appcontext.AppContextProvider;

public class MessageUtils {

    /**
     * Shows the text as a short toast on the main thread.
     */
    public static void show(String text) {
        // The toast appears later on the main thread, not before show returns.
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(AppContextProvider.getContext(), text, Toast.LENGTH_SHORT).show());
    }
}

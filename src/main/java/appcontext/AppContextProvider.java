/*
 * Static holder for a context; getContext and get both return null until init has run.
 */
package appcontext;

import android.app.Application;
import android.content.Context;

/**
 * The application context, set once at start-up (GameAdManager.initSdk).
 */
public class AppContextProvider {
    private static Context context;

    public static void init(Context context) {
        // Prefers the application context, so an activity passed in is not kept alive; it falls
        // back to the argument itself when that context is null.
        AppContextProvider.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The same as getContext().
     */
    public static Context get() {
        return context;
    }
}

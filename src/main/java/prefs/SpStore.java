/*
 * Wraps one private SharedPreferences file per name; getInstance makes a new wrapper on each call,
 * and Android hands back the same preferences object for the same name.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import appcontext.AppContextProvider;

/**
 * A named SharedPreferences file of the app.
 */
public class SpStore {
    private final SharedPreferences prefs;

    private SpStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SpStore getInstance(String name) {
        return new SpStore(AppContextProvider.getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply makes the value readable at once and writes it to disk in the background.
        prefs.edit().putString(key, value).apply();
    }
}

/*
 * Stand-in for the Android Browser Helper library's SharedPreferencesTokenStore (not on Maven
 * Central): keeps the verified browser's androidx.browser Token in the app's SharedPreferences.
 */
package com.google.androidbrowserhelper.trusted;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.Nullable;
import androidx.browser.trusted.Token;
import androidx.browser.trusted.TokenStore;

public class SharedPreferencesTokenStore implements TokenStore {
    private static final String KEY = "token";
    private final SharedPreferences prefs;

    public SharedPreferencesTokenStore(Context context) {
        prefs = context.getSharedPreferences("com.google.androidbrowserhelper", Context.MODE_PRIVATE);
    }

    @Override
    public void store(@Nullable Token token) {
        if (token == null) {
            prefs.edit().remove(KEY).apply();
        } else {
            prefs.edit().putString(KEY, Base64.encodeToString(token.serialize(), Base64.NO_WRAP)).apply();
        }
    }

    @Nullable
    @Override
    public Token load() {
        String stored = prefs.getString(KEY, null);
        return stored == null ? null : Token.deserialize(Base64.decode(stored, Base64.NO_WRAP));
    }
}

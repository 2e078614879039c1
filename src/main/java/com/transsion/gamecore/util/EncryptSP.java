/*
 * Stores app configuration values in one encrypted MMKV instance behind static put, get and remove
 * methods. init must run before any other call, since every method uses the static store that init
 * assigns.
 */
package com.transsion.gamecore.util;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * 适用于需要保证安全性的应用配置信息缓存
 */

public class EncryptSP {

    private static MMKV store;
    public static final String KEY_INIT_TIME = "init_time";
    public static final String KEY_FIRST_LAUNCH = "first_launch";
    public static final String KEY_PRELOAD_HS = "preload_hs";

    private EncryptSP() {
    }

    public static void putInt(String key, int value) {
        store.encode(key, value);
    }

    public static void putString(String key, String value) {
        store.encode(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        store.encode(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return store.getInt(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    /**
     * A missing key gives an empty string, not null.
     */
    public static String getString(String key) {
        return store.getString(key, "");
    }

    public static void remove(String key) {
        store.removeValueForKey(key);
    }

    public static void init(Context context) {
        // Uses the application context whichever Context is passed.
        MMKV.initialize(context.getApplicationContext());
        store = MMKV.mmkvWithID("GameAdConfig",
                1,
                "GameAdEncryptKey");

    }

}

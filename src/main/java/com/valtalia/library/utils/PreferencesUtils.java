/*
 * Reads and writes single strings, ints and booleans in the default shared preferences of the
 * context given to WkqLibrary.init. The preferences are looked up again on each call, so init must
 * have run first.
 */
package com.valtalia.library.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valtalia.library.WkqLibrary;

/**
 * 轻量存储, in the application's default SharedPreferences (context from WkqLibrary.init).
 */
public class PreferencesUtils {

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(WkqLibrary.getContext());
    }

    /** null when nothing is stored. */
    public static String getString(String key) {
        return preferences().getString(key, null);
    }

    public static void putString(String key, String value) {
        // apply saves to disk in the background, but the next get already sees the new value.
        preferences().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        // A key stored with another type makes this getter throw ClassCastException.
        return preferences().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}

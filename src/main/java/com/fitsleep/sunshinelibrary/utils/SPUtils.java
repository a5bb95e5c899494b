/*
 * Wraps one private SharedPreferences file, named at construction, and reads or writes boolean
 * values in it.
 */
package com.fitsleep.sunshinelibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 指定文件名的 SharedPreferences
 */
public class SPUtils {
    private final SharedPreferences sp;

    public SPUtils(Context context, String spName) {
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk asynchronously, but the new value is visible to getBoolean at once.
        sp.edit().putBoolean(key, value).apply();
    }
}

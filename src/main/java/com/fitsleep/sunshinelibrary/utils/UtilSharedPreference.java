/*
 * Stores and reads int, String and boolean settings in the app's default SharedPreferences file,
 * looking that file up through sp on every call instead of keeping it in a field.
 */
package com.fitsleep.sunshinelibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用配置, 存在应用默认的配置文件里 (SPUtils 按文件名另存)
 */
public class UtilSharedPreference {

    private static SharedPreferences sp(Context context) {
        // The preferences are fetched on each call, so no Context or preferences object is held by
        // this class.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void saveInt(Context context, String key, int value) {
        // apply commits asynchronously, yet the value saved here is already visible to the getters
        // within the same process.
        sp(context).edit().putInt(key, value).apply();
    }

    public static void saveString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /** 未保存时为 0 */
    public static int getIntValue(Context context, String key) {
        // A key that was stored with a different type makes getInt throw ClassCastException rather
        // than return 0.
        return sp(context).getInt(key, 0);
    }

    /** 未保存时为 "" */
    public static String getStringValue(Context context, String key) {
        return sp(context).getString(key, "");
    }
}

package com.bl.blelibrary.utils;

import android.util.Log;

import com.bl.blelibrary.WLSAPI;

/**
 * Logs only while WLSAPI.setDebug(true) is in effect.
 */
public class Logger {

    public static void show(String tag, String msg) {
        show(tag, msg, Log.INFO);
    }

    public static void show(String tag, String msg, int level) {
        if (WLSAPI.isShowLog) {
            Log.println(level, tag, msg);
        }
    }
}

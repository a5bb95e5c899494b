package com.valtalia.library.utils;

import android.util.Log;

import com.valtalia.library.constant.Constant;

/**
 * 日志, printed only while Constant.isShowLog (WkqLibrary.setDebug) is on.
 */
public class Logger {

    public static void show(String tag, String msg) {
        show(tag, msg, Log.INFO);
    }

    /** level is an android.util.Log priority, e.g. Log.ERROR (6). */
    public static void show(String tag, String msg, int level) {
        if (Constant.isShowLog) {
            Log.println(level, tag, String.valueOf(msg));
        }
    }
}

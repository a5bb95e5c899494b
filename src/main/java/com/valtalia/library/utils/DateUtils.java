/*
 * Formats epoch milliseconds in the device's default locale and time zone, with a new formatter on
 * each call.
 */
package com.valtalia.library.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    /** 毫秒时间转字符串, e.g. pattern "yyyy/MM/dd HH:mm". */
    public static String longToString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}

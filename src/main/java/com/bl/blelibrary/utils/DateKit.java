package com.bl.blelibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateKit {
    public static final String format = "yyyy-MM-dd HH:mm:ss";

    // 锁内时间以秒计
    public static String timeToString(String format, long seconds) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(seconds * 1000));
    }
}

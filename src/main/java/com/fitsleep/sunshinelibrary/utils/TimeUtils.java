/*
 * Converts between epoch seconds or milliseconds and local-time date strings, and computes month
 * lengths, building a new SimpleDateFormat or Calendar on each call.
 */
package com.fitsleep.sunshinelibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式 (本地时区)
 */
public class TimeUtils {

    /**
     * 秒 -> "yyyy-MM-dd HH:mm:ss"
     */
    public static String convertTotime(long seconds) {
        // Seconds are multiplied by 1000 for Date's milliseconds; for example, 60 becomes 60000
        // ms, one minute past the epoch, shown in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /**
     * 秒 -> "yyyy-MM-dd HH:mm"
     */
    public static String convertToYYMMDDHHMM(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /**
     * 某年某月 (1-12) 的天数
     */
    public static int getDay(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear wipes every field, so no time of day or other value left over from now affects the
        // month that is set.
        c.clear();
        // Calendar months are zero-based, so month 2 becomes 1, which is February; getDay(2024, 2)
        // yields 29.
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" -> 毫秒, 格式不对时为 0
     */
    public static long getTimelong(String time) {
        try {
            // parse reads from the start of the text and may ignore trailing characters after a
            // full date and time.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}

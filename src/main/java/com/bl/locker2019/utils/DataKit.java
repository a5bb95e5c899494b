/*
 * Shared date formatters and a varargs emptiness check; the two getNow methods format the current
 * time with the first two formatters.
 */
package com.bl.locker2019.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataKit {

    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");

    public static SimpleDateFormat format2 = new SimpleDateFormat("/yyyy/MM/dd/");

    public static SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 验证值是否为空
     * <p>
     * 有值为空 返回  true
     *
     * @param args
     * @return
     */
    public static boolean checkNull(Object... args) {
        boolean flag = false;
        // Stops at the first null or empty String and returns true; with no arguments it returns
        // false. "".equals matches only an empty String, so whitespace or an empty collection
        // counts as present.
        for (int i = 0; i < args.length; i++) {
            Object obj = args[i];
            if (obj == null || "".equals(obj)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 返回当前日期时间
     * <p>
     * yyyy-MM-dd HH:mm:ss
     *
     * @return
     */
    public static String getNowDate() {
        return format.format(new Date());
    }

    /**
     * 返回当前日期
     * <p>
     * yyyy-MM-dd
     *
     * @return
     */
    public static String getNowDateYMD() {
        return format1.format(new Date());
    }
}

/*
 * Null-safe emptiness test: null or zero length counts as empty, while a string of spaces does
 * not.
 */
package com.fitsleep.sunshinelibrary.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}

/*
 * Validates phone numbers and email addresses against whole-input regular expressions, treating
 * null as invalid.
 */
package com.fitsleep.sunshinelibrary.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegularUtils {
    /** 中国大陆手机号: 1 开头, 第二位 3-9, 共 11 位 */
    private static final String REGEX_MOBILE_EXACT = "^1[3-9]\\d{9}$";
    private static final String REGEX_EMAIL = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$";

    public static boolean isMobileExact(CharSequence input) {
        // Pattern.matches needs the entire input to match and compiles the pattern again on each
        // call.
        return input != null && Pattern.matches(REGEX_MOBILE_EXACT, input);
    }

    public static boolean isEmail(CharSequence input) {
        return input != null && Pattern.matches(REGEX_EMAIL, input);
    }
}

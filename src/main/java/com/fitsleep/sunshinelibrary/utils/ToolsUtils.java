/*
 * Reads the app's version name from the package manager and maps the current UI language to a
 * numeric code.
 */
package com.fitsleep.sunshinelibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

/**
 * 版本与语言
 */
public class ToolsUtils {

    /**
     * 应用的 versionName, 取不到时为 ""
     */
    public static String getVersion(Context context) {
        try {
            // Flags 0 requests the basic PackageInfo, which already holds versionName; a null name
            // is turned into the empty string.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 0 中文, 1 其他 (英文)
     */
    public static int getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Only the language part is compared, so zh-CN and zh-TW both give 0 and every other
        // language gives 1.
        return "zh".equals(locale.getLanguage()) ? 0 : 1;
    }
}

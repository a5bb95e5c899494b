/*
 * Looks up and launches other installed apps through the PackageManager.
 */
package com.fitsleep.sunshinelibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 其他应用
 */
public class AppUtils {

    public static boolean isInstallApp(Context context, String packageName) {
        try {
            // Throws NameNotFoundException for an absent package, so getting past this call means
            // it is installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开应用的启动页, 没有启动页则不做任何事
     */
    public static void openAppByPackageName(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // Needed to start an activity from a non-Activity context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}

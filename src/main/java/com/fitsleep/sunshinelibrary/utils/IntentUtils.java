/*
 * Static helpers that build an explicit Intent for a target Activity class, copy an optional
 * Bundle into its extras, and start it plainly, for a result, or while finishing the caller. Every
 * shorter overload forwards null as the Bundle. The finish variants start the next screen and then
 * finish the current one. The delayed variant posts that same step to the main looper.
 */
package com.fitsleep.sunshinelibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * 页面跳转; bundle 以 extras 传入, 目标页用 getIntent().getXxxExtra 读取
 */
public class IntentUtils {

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // A null bundle adds no extras, so the target's getXxxExtra calls fall back to their
        // default values.
        if (bundle != null) intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        startActivityForResult(activity, cls, requestCode, null);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) intent.putExtras(bundle);
        // The requestCode comes back to this activity's onActivityResult, so callers can tell
        // apart results from different screens.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityAndFinish(Activity activity, Class<?> cls) {
        startActivityAndFinish(activity, cls, null);
    }

    public static void startActivityAndFinish(Activity activity, Class<?> cls, Bundle bundle) {
        startActivity(activity, cls, bundle);
        // The new Activity is requested before finish, so the caller is still a live context when
        // it launches it.
        activity.finish();
    }

    /**
     * delayMs 毫秒后跳转并关闭当前页; 当前页已关闭则不再跳转
     */
    public static void startActivityForDelayAndFinish(final Activity activity, final Class<?> cls, long delayMs) {
        // The Handler is tied to the main looper, so the Runnable runs on the UI thread even when
        // called from a background thread; the Activity reference is held until the delay elapses.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) startActivityAndFinish(activity, cls);
            }
        }, delayMs);
    }

    public static void finish(Activity activity) {
        activity.finish();
    }
}

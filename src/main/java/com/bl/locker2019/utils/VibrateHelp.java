/*
 * Buzzes the phone for 60 milliseconds through the system vibrator service.
 */
package com.bl.locker2019.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibrateHelp {

    /** A short buzz as touch feedback. */
    public static void vSimple(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Skips silently when no vibrator service is returned.
        if (vibrator != null) {
            vibrator.vibrate(60);
        }
    }
}

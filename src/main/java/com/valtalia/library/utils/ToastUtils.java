package com.valtalia.library.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valtalia.library.WkqLibrary;

/**
 * 提示, on the context from WkqLibrary.init; calls from other threads are passed to the main
 * thread.
 */
public class ToastUtils {

    public static void show(final String msg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
            return;
        }
        Toast.makeText(WkqLibrary.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(WkqLibrary.getContext().getString(resId));
    }
}

/*
 * Shows short toasts through one Context stored by init, which must therefore run before any show.
 */
package com.bl.nokeiotlibrary.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Context context;

    public static void init(Context context) {
        ToastUtils.context = context;
    }

    public static void show(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Builds but does not show a ProgressDialog; being non-cancelable, only the caller's dismiss()
 * closes it.
 */
package com.bl.nokeiotlibrary.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

public class AlertUtils {

    /**
     * 加载框，不可取消
     */
    public static Dialog getLoadingDialog(Activity activity, String msg) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        return dialog;
    }
}

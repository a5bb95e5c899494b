package com.valtalia.library.utils;

import android.app.Activity;
import android.app.Dialog;

/**
 * 对话框工具
 */
public class AlertUtils {

    /** 加载对话框 with the given message (none when empty). */
    public static Dialog getLoadingDialog(Activity activity, String msg) {
        return new DialogLoading(activity, msg);
    }
}

package com.bl.locker2019.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bl.locker2019.R;
import com.valtalia.library.utils.ToastUtils;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * What every request shows by default when it fails (set in App as the library's listener).
 */
public class HttpErrorUtils {

    private static final String TAG = "HttpErrorUtils";

    /** Transport errors and non-2xx answers are reported as a poor network; anything else as a failure. */
    public static void onError(Context context, Throwable e) {
        Log.e(TAG, "request error", e);
        if (e instanceof IOException || e instanceof HttpException) {
            ToastUtils.show(R.string.network_poor_state);
        } else {
            ToastUtils.show(R.string.operation_fail_try_again);
        }
    }

    /** A status other than "2000". "5001" (lock already bound) is shown by its callers themselves. */
    public static void onFail(Activity context, String status) {
        Log.w(TAG, "request failed, status " + status);
        if ("5001".equals(status)) {
            return;
        }
        if ("4002".equals(status)) {
            ToastUtils.show(R.string.accout_dose_not_exist);
        } else if ("4004".equals(status)) {
            ToastUtils.show(R.string.account_has_registered);
        } else if ("1004".equals(status)) {
            ToastUtils.show(R.string.error_msg_max);
        } else {
            ToastUtils.show(R.string.operation_fail_try_again);
        }
    }
}

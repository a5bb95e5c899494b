/*
 * Bridges RxJava 1 streams of JsonResult to screen callbacks. An optional loading dialog is built
 * in the constructor, shown in onStart and dismissed in onNext, onError or onCompleted. onNext
 * treats status "2000" as success and hands subclasses the result as a string, turning non-string
 * results into JSON text with fastjson; other statuses go to onFail. Errors and failure statuses
 * go through one static OnHttpErrorListener shared by every subscriber, and while it is null they
 * are dropped.
 */
package com.valtalia.library.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valtalia.library.utils.DialogLoading;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<JsonResult> {

    private Activity context;
    private DialogLoading loadDialog;
    private boolean isShow;
    public static OnHttpErrorListener onHttpErrorListener;

    public BaseSubscriber(Activity context) {
        this(context, false);
    }

    /**
     * 加载对话框显示
     *
     * @param context
     * @param showDialog
     */
    public BaseSubscriber(Activity context, boolean showDialog) {
        this.context = context;
        this.isShow = showDialog;
        if (showDialog) {
            if (loadDialog != null) {
                loadDialog.dismiss();
                loadDialog = null;
            }
            loadDialog = new DialogLoading(context);
            // The dialog can't be closed by the back key or an outside touch, so it stays up until
            // one of the terminal callbacks dismisses it.
            loadDialog.setCancelable(false);
            loadDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onStart() {
        // isShow is true only when the constructor built the dialog, so loadDialog is non-null
        // here.
        if(isShow){
            loadDialog.show();
        }
    }

    @Override
    public void onCompleted() {
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
                // The field is nulled only after a dismiss, so a later terminal callback on the
                // same subscriber skips the dismiss.
                loadDialog = null;
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
                loadDialog = null;
            }
        }
        if (onHttpErrorListener != null) {
            onHttpErrorListener.onErrorListener(context, e);
        }
    }

    @Override
    public void onNext(JsonResult jsonResult) {
        // 关闭对话框
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
                loadDialog = null;
            }
        }
        // The status is compared as a string: "2000" succeeds, while any other value, e.g. "4001",
        // goes to onFail unchanged.
        if ("2000".equals(jsonResult.getStatus())) {
            /** 结果为空字符串时直接回调空串 */
            if(jsonResult.getResult() instanceof String && TextUtils.isEmpty((String)jsonResult.getResult())){
                onSuccess("");
                return;
            }else if(jsonResult.getResult() instanceof String){
                onSuccess(jsonResult.getResult().toString());
            }else {
                onSuccess(JSON.toJSONString(jsonResult.getResult()));
            }
        } else{
            onFail(jsonResult.getStatus());
        }
    }

    /**
     * Subclasses may override this to handle non-2000 statuses themselves; by default the status
     * goes to the static listener with this subscriber's Activity.
     */
    public void onFail(String status) {
        if (onHttpErrorListener != null) {
            onHttpErrorListener.onFailListener(context, status);
        }
    }

    public abstract void onSuccess(String jsonResult);

    /**
     * 错误监听
     */
    public static abstract class OnHttpErrorListener {

        public abstract void onErrorListener(Context context, Throwable e);

        public abstract void onFailListener(Activity context, String status);
    }
}

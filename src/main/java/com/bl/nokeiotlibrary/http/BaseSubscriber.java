/*
 * RxJava subscriber for JsonResult replies that can show a loading dialog from onStart until the
 * first of onNext, onCompleted or onError, and turns each reply into onSuccess or onFail. Failures
 * and transport errors go to the static onHttpErrorListener when one is set.
 */
package com.bl.nokeiotlibrary.http;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.bl.nokeiotlibrary.utils.AlertUtils;
import com.google.gson.Gson;

import rx.Subscriber;

public abstract class BaseSubscriber  extends Subscriber<JsonResult> {
    private Activity context;
    private boolean isShow = false;
    private Dialog loadDialog;

    public static OnHttpErrorListener onHttpErrorListener;

    /**
     * With this constructor isShow stays false, and no dialog or activity is held.
     */
    public BaseSubscriber() {

    }

    /**
     * @param context 上下文context
     * @param isShow  用来判断是否显示loading框的
     */
    public BaseSubscriber(Activity context, boolean isShow) {
        this.context = context;
        this.isShow = isShow;
        if (isShow)
            loadDialog = AlertUtils.getLoadingDialog(context, "");
    }

    /**
     * 不显示loading框
     */
    public BaseSubscriber(Activity context) {
        this(context, false);
    }

    @Override
    public void onStart() {
        if (isShow) {
            loadDialog.show();
        }
    }

    @Override
    public void onCompleted() {
        // The dialog is nulled after dismissal, so whichever of the three callbacks runs first
        // closes it and the others skip it.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
            loadDialog = null;
        }
    }

    @Override
    public void onError(Throwable e) {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
            loadDialog = null;
        }
        if(onHttpErrorListener!=null){
            onHttpErrorListener.onErrorListener(e);
        }
    }

    public abstract void onSuccess(int msgID, String data);


    @Override
    public void onNext(JsonResult result) {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
            loadDialog = null;
        }
        // Within code 200 the order matters: a non-empty passwd wins over data and is delivered
        // with msgID 0, and empty string data also gives msgID 0. String data keeps the reply's
        // msgID, and any other data is turned into JSON text by Gson, so a map holding k=1 arrives
        // as {"k":1}.
        if (result.getCode() == 200) {
            if (!TextUtils.isEmpty(result.getPasswd())) {
                onSuccess(0, result.getPasswd());
                return;
            }
            if (result.getData() instanceof String && TextUtils.isEmpty((String) result.getData())) {
                onSuccess(0, "");
                return;
            }
            if (result.getData() instanceof String) {
                onSuccess(result.getMsgID(), result.getData().toString());
            } else {
                Gson gson = new Gson();
                String json = gson.toJson(result.getData());
                onSuccess(result.getMsgID(), json);
            }
        } else {
            onFail(result.getCode(), result.getMessage());
        }
    }

    /**
     * Not abstract, so subclasses may override it; by default it only forwards to the shared
     * listener.
     */
    public void onFail(int code, String msg) {
        if(onHttpErrorListener!=null){
            onHttpErrorListener.onFailListener(code,msg);
        }

    }

    /**
     * onErrorListener receives exceptions from onError, while onFailListener receives the non-200
     * code and message from onFail.
     */
    public static abstract class OnHttpErrorListener {

        public abstract void onErrorListener(Throwable e);

        public abstract void onFailListener(int code, String msg);
    }
}

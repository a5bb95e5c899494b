/*
 * Carries out the bind that AddDeviceActivity asks for, plus its fallback. bindDevice sends the
 * user's id, the device id and the name to the server; on success it shows a toast and finishes
 * the screen. If the failure message is exactly "5001", a confirm dialog appears half a second
 * later. Confirming calls sendMessage, which sends an authorisation request for the same device id
 * and closes the screen once the request succeeds.
 */
package com.bl.locker2019.activity.lock;

import android.content.DialogInterface;
import android.os.Handler;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.model.LockModel;
import com.bl.locker2019.model.UserModel;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.ToastUtils;

public class AddNFCPresenter extends BasePresenter<AddDeviceActivity> {

    public void bindDevice(int id, String lockName) {
        LockModel.bindDevice(App.getInstance().getUserBean().getId(), id, lockName)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String response) {
                        ToastUtils.show(getView().getString(R.string.device_add_success));
                        IntentUtils.finish(getView());
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        // The base handler runs first, then the 500 ms delay lets the confirm
                        // dialog appear after it.
                        super.onFail(errorMsg);
                        // Only the exact text "5001" opens the dialog. Any other failure is left
                        // to the base onFail.
                        if ("5001".equals(errorMsg)) {
                            // new Handler() posts to the looper of the thread that runs onFail.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    DialogUtils.showConfirmDialog(getView(), getView().getString(R.string.device_has_been_bound_hint), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // id is the parameter bindDevice received, captured by
                                            // the nested callbacks.
                                            sendMessage(id);
                                        }
                                    });
                                }
                            }, 500);
                        }
                    }
                });
    }

    //发送消息获取管理员权限
    public void sendMessage(int id) {
        // On success the screen shows a toast and finishes. Failures get only BaseSubscriber's
        // default handling.
        UserModel.requestAuth(id)
                .subscribe(new BaseSubscriber(getView()) {
                    @Override
                    public void onSuccess(String response) {
                        ToastUtils.show(getView().getString(R.string.sent_success));
                        getView().finish();
                    }
                });
    }
}

/*
 * Handles the server side of adding an NFC device: it runs LockModel and UserModel requests and
 * reports the results to the NFCAddActivity view. queryDevice hands the device JSON back to the
 * activity. bindDevice finishes the activity on success and, for one failure message, offers to
 * request authorization through sendMessage.
 */
package com.bl.locker2019.activity.lock.nfc;

import android.content.DialogInterface;
import android.os.Handler;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.model.LockModel;
import com.bl.locker2019.model.UserModel;
import com.bl.locker2019.view.CustomAlert;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.ToastUtils;

public class NFCAddPresenter extends BasePresenter<NFCAddActivity> {
    /**
     * 查询设备
     *
     * @param mac 查询条件
     */
    public void queryDevice(String mac) {
        LockModel.queryDevice(mac).subscribe(new BaseSubscriber(getView(), true) {
            @Override
            public void onSuccess(String result) {
                // On success the activity receives the raw JSON and then moves on to
                // AddDeviceActivity.
                getView().onDeviceQueried(result);
            }

            @Override
            public void onFail(String message) {
                // The base failure handling runs first, then a dialog with the
                // device_not_in_server text.
                super.onFail(message);
                CustomAlert.showDialog(getView(), getView().getString(R.string.device_not_in_server));
            }
        });
    }

    /**
     * 绑定设备
     *
     * @param deviceId 设备id
     */
    public void bindDevice(int deviceId, String lockName) {
        // The binding uses the id of the user held by App.getUserBean().
        LockModel.bindDevice(App.getInstance().getUserBean().getId(), deviceId, lockName).subscribe(new BaseSubscriber(getView(), true) {
            @Override
            public void onSuccess(String result) {
                ToastUtils.show(getView().getString(R.string.device_add_success));
                IntentUtils.finish(getView());
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                // Only the failure message "5001" leads further. After a 500 ms delay a confirm
                // dialog is shown, and confirming calls sendMessage with the same deviceId.
                if ("5001".equals(message)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showConfirmDialog(getView(), getView().getString(R.string.device_has_been_bound_hint), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    sendMessage(deviceId);
                                }
                            });
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * 发送获取授权的信息
     *
     * @param deviceId 设备id
     */
    public void sendMessage(int deviceId) {
        // Unlike the other two requests, this subscriber is built without the second argument.
        // Only success shows a toast here; failure is left to BaseSubscriber.
        UserModel.requestAuth(deviceId).subscribe(new BaseSubscriber(getView()) {
            @Override
            public void onSuccess(String result) {
                ToastUtils.show(getView().getString(R.string.sent_success));
            }
        });
    }
}

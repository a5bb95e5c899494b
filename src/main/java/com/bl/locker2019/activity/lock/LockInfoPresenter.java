/*
 * Server requests made for LockInfoActivity: unbinding, renaming, resetting, loading the device
 * list, opening or closing a lock over GPRS, and logging lock use. command passes the server's
 * Base64 reply to the lock as hex text through WLSAPI.SEND_CMD. The two GPRS methods depend on the
 * activity's tvOpenLock button and handler. They enable the button again once the request ends,
 * straight away on success and one second after a failure. Each result is pushed back into the
 * view, and some results are ignored.
 */
package com.bl.locker2019.activity.lock;

import android.util.Log;

import com.bl.blelibrary.WLSAPI;
import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.DeviceListBean;
import com.bl.locker2019.model.LockModel;
import com.bl.locker2019.model.UserModel;
import com.bl.locker2019.utils.GsonUtil;
import com.fitsleep.sunshinelibrary.utils.ConvertUtils;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.UtilSharedPreference;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.ToastUtils;

import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class LockInfoPresenter extends BasePresenter<LockInfoActivity> {

    /**
     * On success it shows a toast, closes the screen, and resets the stored value keyed by the MAC
     * plus a fixed suffix to 0.
     */
    public void unBind(String id, String mac) {
        UserModel.unBind(App.getInstance().getUserBean().getId(), id)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String response) {
                        ToastUtils.show(getView().getString(R.string.unbind_lock_success));
                        IntentUtils.finish(getView());
                        UtilSharedPreference.saveInt(getView(), mac + "com.nokelock.y.activity.openTpye", 0);
                    }
                });
    }

    /**
     * The decoded reply, for example "AQI=" to the bytes 01 and 02, is sent to the lock as hex
     * text. Failures only reach the base onFail.
     */
    public void command(String command) {
        LockModel.command(command, "CBC")
                .subscribe(new BaseSubscriber(getView(), false) {
                    @Override
                    public void onFail(String errorMsg) {
                        super.onFail(errorMsg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.e("#############", "onSuccess: " + response);
                        byte[] data = Base64.decodeBase64(response);
                        Log.e("#############", "sendData=" + ConvertUtils.bytes2HexString(data).toString());
                        WLSAPI.SEND_CMD(ConvertUtils.bytes2HexString(data).toString());
                    }
                });
    }


    //gps锁开锁
    public void gprsOpenLock(final String lockNumber, final int type) {
        // type is passed to the server unchanged. The success and failure messages both insert
        // lockNumber into their text.
        LockModel.gprsOpenLock(App.getInstance().getUserBean().getId(), lockNumber, type)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String response) {
                        // The button is enabled again as soon as the request succeeds, so the user
                        // can send another one.
                        getView().tvOpenLock.setEnabled(true);
                        ToastUtils.show(String.format(getView().getString(R.string.gps_unlock_success), lockNumber));
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        super.onFail(errorMsg);
                        // After a failure, the activity's handler waits 1000 ms after the base
                        // onFail, then enables the button and shows the failure toast.
                        getView().handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getView().tvOpenLock.setEnabled(true);
                                ToastUtils.show(String.format(getView().getString(R.string.gps_unlock_fail), lockNumber));
                            }
                        }, 1000);
                    }
                });
    }

    //gps锁关锁
    public void gprsLock(final String lockNumber, final String lockName) {
        // Follows the same path as gprsOpenLock, but the messages show lockName instead of the
        // lock number.
        LockModel.gprsLock(App.getInstance().getUserBean().getId(), lockNumber)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String response) {
                        getView().tvOpenLock.setEnabled(true);
                        ToastUtils.show(String.format(getView().getString(R.string.gprs_lock_success), lockName));
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        super.onFail(errorMsg);
                        // The same 1000 ms delay as the open path comes before the button is
                        // enabled again after a failure.
                        getView().handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getView().tvOpenLock.setEnabled(true);
                                ToastUtils.show(String.format(getView().getString(R.string.gprs_lock_fail), lockName));
                            }
                        }, 1000);
                    }
                });
    }

    public void editLockInfo(String lockNumber, final String lockName) {
        LockModel.editLockInfo(App.getInstance().getUserBean().getId(), lockNumber, lockName, null)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String response) {
                        // lockName is captured so the view can show the new name right away.
                        getView().editLockInfoSuccess(lockName);
                    }
                });
    }

    //锁使用记录
    public void upLockLog(final String name, final String lockId, final int status, int useType, int electricity, double latitude, double longitude) {
        // Longitude is passed before latitude, in the reverse of this method's own parameter
        // order. The version value from GlobalParameterUtils comes before electricity.
        LockModel.upUseLockLog(
                name,
                App.getInstance().getUserBean().getId(),
                lockId,
                status,
                useType,
                longitude,
                latitude,
                GlobalParameterUtils.getInstance().getVersion(),
                electricity
        ).subscribe(new BaseSubscriber(getView(), false) {
            // The log call's success result is ignored. The false flag differs from the true flag
            // the other requests pass to BaseSubscriber.
            @Override
            public void onSuccess(String response) {
            }
        });

    }

    public void getDeviceList() {
        UserModel.getDeviceList(App.getInstance().getUserBean().getId())
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String response) {
                        // The response is parsed as a JSON list of DeviceListBean and handed to
                        // the view.
                        List<DeviceListBean> list = GsonUtil.getObjectList(response, DeviceListBean.class);
                        getView().setDeviceList(list);
                    }
                });
    }

    public void resetDevice(String number) {
        LockModel.resetDevice(App.getInstance().getUserBean().getId(), number)
                .subscribe(new BaseSubscriber(getView(), true) {
                    // A successful reset does nothing here. Only failures are shown, through the
                    // base subscriber.
                    @Override
                    public void onSuccess(String response) {

                    }
                });
    }
}

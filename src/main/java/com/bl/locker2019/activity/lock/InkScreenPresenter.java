/*
 * Server requests made for InkScreenActivity: unbinding a device, loading the user's device list,
 * resetting or renaming a lock, and passing commands on to the lock. Each method subscribes to a
 * LockModel or UserModel request and, on success, updates the view or closes it. command is the
 * only path that ends on the Bluetooth link: the server's Base64 reply is decoded, turned into hex
 * text and handed to WLSAPI.SEND_CMD.
 */
package com.bl.locker2019.activity.lock;

import android.util.Log;

import com.bl.blelibrary.WLSAPI;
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

public class InkScreenPresenter extends BasePresenter<InkScreenActivity> {

    public void unBind(String id, String mac) {
        UserModel.unBind(App.getInstance().getUserBean().getId(), id)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String response) {
                        ToastUtils.show(getView().getString(R.string.unbind_lock_success));
                        IntentUtils.finish(getView());
                        // The preference key is the MAC followed by a fixed suffix. Writing 0
                        // after the unbind resets that lock's stored value.
                        UtilSharedPreference.saveInt(getView(), mac + "com.nokelock.y.activity.openTpye", 0);
                    }
                });
    }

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
                        // For example, the reply "AQI=" decodes to the bytes 01 and 02, and those
                        // bytes are then sent as hex text.
                        byte[] data = Base64.decodeBase64(response);
                        Log.e("#############", "sendData=" + ConvertUtils.bytes2HexString(data));
                        // Only a successful reply reaches the lock. A failure stops at the base
                        // onFail and sends nothing.
                        WLSAPI.SEND_CMD(ConvertUtils.bytes2HexString(data));
                    }
                });
    }

    public void getDeviceList() {
        UserModel.getDeviceList(App.getInstance().getUserBean().getId())
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String response) {
                        // The response is parsed as a JSON list of DeviceListBean and passed to
                        // the view in one call.
                        List<DeviceListBean> list = GsonUtil.getObjectList(response, DeviceListBean.class);
                        getView().setDeviceList(list);
                    }
                });
    }

    public void resetDevice(String number) {
        LockModel.resetDevice(App.getInstance().getUserBean().getId(), number)
                .subscribe(new BaseSubscriber(getView(), true) {
                    // A successful reset does nothing here. Only failures reach the user, through
                    // the base subscriber.
                    @Override
                    public void onSuccess(String response) {

                    }
                });
    }

    public void editLockInfo(String lockNumber, final String lockName) {
        LockModel.editLockInfo(App.getInstance().getUserBean().getId(), lockNumber, lockName, null)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String response) {
                        // lockName is captured so the view can show the new name without loading
                        // the lock again.
                        getView().editLockInfoSuccess(lockName);
                    }
                });
    }
}

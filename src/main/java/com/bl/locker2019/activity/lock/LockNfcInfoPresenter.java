/*
 * Sends server requests for the lock NFC info screen: unbind, rename, usage-log upload, device
 * list and reset. Each request uses the logged-in user's id from App. Each one subscribes with a
 * BaseSubscriber tied to the view, and success callbacks call back into the activity. After an
 * unbind the screen finishes. After a rename the new name is shown. After a log upload Bluetooth
 * disconnects, and a device-list response fills the list. A reset has no success action.
 */
package com.bl.locker2019.activity.lock;

import com.bl.blelibrary.utils.BLEUtils;
import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.DeviceListBean;
import com.bl.locker2019.model.LockModel;
import com.bl.locker2019.model.UserModel;
import com.bl.locker2019.utils.GsonUtil;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.UtilSharedPreference;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.ToastUtils;

import java.util.List;

public class LockNfcInfoPresenter extends BasePresenter<LockNfcInfoActivity> {


    /**
     * 解绑设备
     *
     * @param lockId
     */
    public void unBind(String lockId,String mac) {
        UserModel.unBind(App.getInstance().getUserBean().getId(), lockId)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String response) {
                        // The toast is shown before the activity finishes, and the activity is
                        // still used as the context for the preference write that follows.
                        ToastUtils.show(getView().getString(R.string.unbind_lock_success));
                        IntentUtils.finish(getView());
                        // Resets an int stored per lock to 0. Its key is the MAC address followed
                        // by a fixed suffix, so each lock keeps its own value.
                        UtilSharedPreference.saveInt(getView(), mac + "com.nokelock.y.activity.openTpye", 0);
                    }
                });
    }

    /**
     * 编辑设备信息
     *
     * @param lockId
     * @param lockName
     */
    public void editLockInfo(String lockId, String lockName) {
        LockModel.editLockInfo(App.getInstance().getUserBean().getId(), lockId, lockName, null)
                .subscribe(new BaseSubscriber<String>(getView(), true) {
                    @Override
                    public void onSuccess(String response) {
                        // Passes the name that was requested, not the server response, to the
                        // view, so the screen shows exactly what the user entered.
                        getView().editLockInfoSuccess(lockName);
                    }

                });
    }



    /**
     * 上传开锁记录
     *
     * @param lockNO  锁编号
     * @param lockId  锁的id
     * @param status  状态
     * @param useType 开锁方式
     * @param electricity 电量
     */
    public void upLockLog(String lockNO, String lockId, int status, int useType, int electricity, double lat, double lon) {
        // The model call takes longitude before latitude. BLE disconnect happens only when the
        // upload succeeds.
        LockModel.upUseLockLog(lockNO, App.getInstance().getUserBean().getId(), lockId, status, useType, lon, lat, GlobalParameterUtils.getInstance().getVersion(), electricity
        ).subscribe(new BaseSubscriber<String>(getView(), false) {
            @Override
            public void onSuccess(String response) {
                BLEUtils.disconnectBLE(getView());

            }
        });
    }

    public void getDeviceList() {
        UserModel.getDeviceList(App.getInstance().getUserBean().getId()).subscribe(new BaseSubscriber<String>(getView(),true) {
            @Override
            public void onSuccess(String response) {
                // Parses the response as a JSON array of DeviceListBean and hands the whole list
                // to the activity.
                List<DeviceListBean> list = GsonUtil.getObjectList(response, DeviceListBean.class);
                getView().setDeviceList(list);

            }
        });
    }



    public void resetDevice(String lockId){
        LockModel.resetDevice(App.getInstance().getUserBean().getId(),lockId).subscribe(new BaseSubscriber<String>(getView(),true) {
            @Override
            public void onSuccess(String response) {

            }
        });
    }

}

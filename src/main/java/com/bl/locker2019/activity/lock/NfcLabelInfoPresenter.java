/*
 * Presenter for NFCLabelActivity that runs its server requests. Each method calls UserModel or
 * LockModel with the current user id taken from App. It subscribes with a BaseSubscriber tied to
 * the attached view, and in onSuccess it reports back to that view or acts on the device. Apart
 * from the view obtained through getView, the methods share no state.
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

public class NfcLabelInfoPresenter extends BasePresenter<NFCLabelActivity> {

    public void unBind(String lockId, final String mac) {
        UserModel.unBind(App.getInstance().getUserBean().getId(), lockId)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String response) {
                        ToastUtils.show(getView().getString(R.string.unbind_lock_success));
                        IntentUtils.finish(getView());
                        // The stored value is keyed by the lock's MAC plus a fixed suffix, so only
                        // this lock's entry is reset to 0 after it is unbound.
                        UtilSharedPreference.saveInt(getView(),mac + "com.nokelock.y.activity.openTpye",0);
                    }
                });
    }

    public void editLockInfo(String lockId, final String lockName) {
        LockModel.editLockInfo(App.getInstance().getUserBean().getId(), lockId, lockName, null)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String response) {
                        // Returns the name passed in, which was captured as final, rather than
                        // anything parsed from the response.
                        getView().editLockInfoSuccess(lockName);
                    }
                });
    }


    public void upLockLog(String lockNO,String lockId,int status,int useType,int electricity,double lat,double lon){
        LockModel.upUseLockLog(lockNO, App.getInstance().getUserBean().getId(),lockId,status,useType,lon,lat, GlobalParameterUtils.getInstance().getVersion(),electricity).subscribe(new BaseSubscriber(getView(),false) {
            @Override
            public void onSuccess(String response) {
                // The BLE link is dropped only in the success path, once the server has accepted
                // the usage log.
                BLEUtils.disconnectBLE(getView());
            }
        });
    }


    /**
     * 获取设备列表
     */
    public void getDeviceList() {
        UserModel.getDeviceList(App.getInstance().getUserBean().getId()).subscribe(new BaseSubscriber(getView(), true) {
            @Override
            public void onSuccess(String response) {
                // The response is parsed as a JSON array of DeviceListBean objects, and the whole
                // list is handed to the view.
                List<DeviceListBean> list = GsonUtil.getObjectList(response, DeviceListBean.class);
                getView().setDeviceList(list);
            }
        });
    }

    /**
     * Sends a reset request for lockId; onSuccess is empty, so the view receives no callback from
     * this request.
     */
    public void resetDevice(String lockId) {
        LockModel.resetDevice(App.getInstance().getUserBean().getId(), lockId)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String response) {
                    }
                });
    }
}

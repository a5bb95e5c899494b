/*
 * Runs the server calls for the search screen and hands results back to SearchDeviceActivity.
 * getDeviceList feeds setDeviceList, which starts the scan path; queryDevice feeds onDeviceQueried
 * or shows a not-on-server alert. bindDevice links a lock to the current user, and on failure code
 * "5001" offers to send an access request through sendMessage.
 */
package com.bl.locker2019.activity.lock.serch;

import android.os.Handler;
import android.view.View;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.DeviceBean;
import com.bl.locker2019.bean.DeviceListBean;
import com.bl.locker2019.bean.LockBean;
import com.bl.locker2019.model.LockModel;
import com.bl.locker2019.model.UserModel;
import com.bl.locker2019.utils.GsonUtil;
import com.bl.locker2019.view.CustomAlert;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.ToastUtils;

import java.util.List;

public class SearchDevicePresenter extends BasePresenter<SearchDeviceActivity> {

    /**
     * Query devices from the service
     */
    public void queryDevice(DeviceBean lockBean) {
        // The address is sent with its colons removed, e.g. "A1:B2:C3:D4:E5:F6" as "A1B2C3D4E5F6".
        LockModel.queryDevice(lockBean.getDevice().getAddress().replace(":", ""))
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String value) {
                        getView().onDeviceQueried(value);
                    }

                    @Override
                    public void onFail(String code) {
                        // The base failure handling runs before the alert is shown.
                        super.onFail(code);
                        CustomAlert.showDialog(getView(), getView().getString(R.string.device_not_in_server));
                    }
                });
    }

    /**
     * The value is parsed as a LockBean for its id; the user id comes from the app's current user.
     */
    public void bindDevice(String value, String mac) {
        LockBean lockBean = GsonUtil.GsonToBean(value, LockBean.class);
        LockModel.bindDevice(App.getInstance().getUserBean().getId(), lockBean.getId(), mac)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String value) {
                        ToastUtils.show(getView().getString(R.string.device_add_success));
                        IntentUtils.finish(getView());
                    }

                    @Override
                    public void onFail(String code) {
                        super.onFail(code);
                        // On code "5001" a confirm dialog appears after 500 ms; confirming it
                        // sends an access request for the same lock id.
                        if ("5001".equals(code)) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CustomAlert.showCancelDialog(getView(), getView().getString(R.string.device_has_been_bound_hint),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    sendMessage(lockBean.getId());
                                                }
                                            });
                                }
                            }, 500);
                        }
                    }
                });
    }

    /**
     * Sends an access request for the given device id and shows a toast only on success.
     */
    public void sendMessage(int deviceId) {
        UserModel.requestAuth(deviceId)
                .subscribe(new BaseSubscriber(getView()) {
                    @Override
                    public void onSuccess(String value) {
                        ToastUtils.show(getView().getString(R.string.sent_success));
                    }
                });
    }

    /**
     * Load mac to verify that the lock already exists, is not added
     */
    public void getDeviceList() {
        // The request runs only when the local user table has at least one row; otherwise
        // setDeviceList is never called and no scan starts.
        if (App.getInstance().getDaoSession().getUserBeanDao().loadAll().size() > 0) {
            UserModel.getDeviceList(App.getInstance().getUserBean().getId())
                    .subscribe(new BaseSubscriber(getView()) {
                        @Override
                        public void onSuccess(String value) {
                            List<DeviceListBean> bean = GsonUtil.getObjectList(value, DeviceListBean.class);
                            getView().setDeviceList(bean);
                        }
                    });
        }
    }


}

/*
 * Presenter for the home fragment that turns server calls into view updates: it loads the current
 * user's device list, looks up a scanned barcode, binds a device and requests authorization for a
 * lock that is already bound. Each call subscribes a BaseSubscriber built on the fragment's
 * activity and reports back through getView(), so a view must still be attached when a response
 * arrives. A successful bind reloads the list. A bind refused with code 5001 leads to sendMessage,
 * but only after the user confirms a dialog.
 */
package com.bl.locker2019.activity.home;

import android.view.View;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.DeviceListBean;
import com.bl.locker2019.model.LockModel;
import com.bl.locker2019.model.UserModel;
import com.bl.locker2019.utils.GsonUtil;
import com.bl.locker2019.view.CustomAlert;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.Logger;
import com.valtalia.library.utils.ToastUtils;

import java.util.List;

public class HomePresenter extends BasePresenter<HomeFragment> {
    /**
     * 获取设备列表
     */
    public void getDeviceList() {
        UserModel.getDeviceList(App.getInstance().getUserBean().getId())
                .subscribe(new BaseSubscriber(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(String response) {
                        // Parses the JSON array into beans, then normalizes the Bluetooth entries
                        // in place before handing the same list to the view.
                        List<DeviceListBean> deviceList = GsonUtil.getObjectList(response, DeviceListBean.class);
                        for (DeviceListBean device : deviceList) {
                            // Only descriptions containing 蓝牙 are touched. A MAC that already
                            // holds a colon is left alone, so reloading the list never formats it
                            // twice.
                            if (device.getProduct_desc().contains("蓝牙") || device.getProduct_desc().equalsIgnoreCase("蓝牙墨水屏")) {
                                //有一些没加处理过的蓝牙墨水屏
                                if (!device.getMac().contains(":")) {
                                    // Upper-cased before formatting, so aabbccddeeff becomes
                                    // AA:BB:CC:DD:EE:FF.
                                    String mac = convertMac(device.getMac().toUpperCase());
                                    device.setMac(mac);
                                }
                            }
                        }
                        getView().setDeviceList(deviceList);
                    }
                });
    }

    /**
     * 根据二维码得到锁的名称
     */
    public void queryDeviceForBarcode(final String barcode) {
        LockModel.queryDeviceForBarcode(barcode)
                .subscribe(new BaseSubscriber(getView().getActivity(), true) {
                    @Override
                    public void onSuccess(String response) {
                        Logger.show(HomeFragment.class.getSimpleName(), "queryDevice: " + response);
                        // The lock MAC passed on is the text after the first id= (up to any second
                        // id=) when the barcode holds one; otherwise it is the whole barcode. For
                        // example, abc?id=C1D2 gives C1D2.
                        String lockMac = barcode;
                        if (barcode.contains("id=")) {
                            lockMac = barcode.split("id=")[1];
                        }
                        getView().onDeviceQueried(response, lockMac);
                    }
                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        // Any lookup failure is reported as the device not being registered on the
                        // server.
                        CustomAlert.showDialog(getView().getActivity(), getView().getString(R.string.device_not_in_server));
                    }
                });
    }

    public void bindDevice(int userId, final String name, final String barcode, final int lockId) {
        UserModel.bindDevice(userId, lockId, barcode).
                subscribe(new BaseSubscriber(getView().getActivity(), true) {
                    @Override
                    public void onSuccess(String response) {
                        ToastUtils.show(getView().getString(R.string.device_add_success));
                        getDeviceList();
                    }

                    @Override
                    public void onFail(String code) {
                        super.onFail(code);
                        // Only failure code 5001 gets the already-bound dialog, and confirming it
                        // sends an authorization request for lockId. Other codes get only the base
                        // handling.
                        if ("5001".equals(code)) {
                            CustomAlert.showCancelDialog(getView().getActivity(), getView().getString(R.string.device_has_been_bound_hint), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    sendMessage(lockId);
                                }
                            });
                        }
                    }
                });
    }

    public void sendMessage(int lockId) {
        UserModel.requestAuth(lockId)
                .subscribe(new BaseSubscriber(getView().getActivity()) {
                    @Override
                    public void onSuccess(String response) {
                        ToastUtils.show(getView().getString(R.string.sent_success));
                    }
                });
    }

    /**
     * Inserts a colon after every two characters of the first twelve. Shorter input is returned
     * unchanged and characters past the twelfth are dropped, so AABBCCDDEEFF01 gives
     * AA:BB:CC:DD:EE:FF.
     */
    public String convertMac(String mac) {
        if (mac.length() < 12) {
            return mac;
        }
        return mac.substring(0, 2) + ":"
                + mac.substring(2, 4) + ":"
                + mac.substring(4, 6) + ":"
                + mac.substring(6, 8) + ":"
                + mac.substring(8, 10) + ":"
                + mac.substring(10, 12);
    }
}

/*
 * Runs the collection screen's server calls and passes the results back to CollectionActivity. The
 * device list is fetched for the signed-in user, Bluetooth MACs are put into colon form, and the
 * list goes to setList. A successful unbind closes the screen. A barcode lookup either hands the
 * device JSON and the extracted id to onDeviceQueried or shows a not-on-server dialog.
 */
package com.bl.locker2019.activity.user.collection;

import com.bl.locker2019.R;
import com.bl.locker2019.activity.home.HomeFragment;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.DeviceListBean;
import com.bl.locker2019.model.LockModel;
import com.bl.locker2019.model.UserModel;
import com.bl.locker2019.utils.GsonUtil;
import com.bl.locker2019.view.CustomAlert;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.UtilSharedPreference;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.Logger;
import com.valtalia.library.utils.ToastUtils;

import java.util.List;

public class CollectionPresenter extends BasePresenter<CollectionActivity> {

    public void getDeviceList() {

        UserModel.getDeviceList(App.getInstance().getUserBean().getId())
                .subscribe(new BaseSubscriber(getView(), false) {
            @Override
            public void onSuccess(String json) {
                List<DeviceListBean> deviceListData = GsonUtil.getObjectList(json, DeviceListBean.class);
                // Devices whose product description contains the Chinese word for Bluetooth and
                // whose MAC has no colon get a colon-separated MAC. Every such Bluetooth MAC in
                // the list then has the same form.
                for (DeviceListBean device:deviceListData){
                    if (device.getProduct_desc().contains("蓝牙") && !device.getMac().contains(":"))
                        device.setMac(convertMac(device.getMac()));
                }
                getView().setList(deviceListData);
            }
        });
    }

    public void unBind(String deviceId, final String mac) {
        UserModel.unBind(App.getInstance().getUserBean().getId(), deviceId)
                .subscribe(new BaseSubscriber(getView(), true) {
            @Override
            public void onSuccess(String json) {
                ToastUtils.show(getView().getString(R.string.unbind_lock_success));
                // On success the screen is closed rather than refreshed, and the saved integer
                // keyed by this MAC is reset to 0.
                IntentUtils.finish(getView());
                UtilSharedPreference.saveInt(getView(), mac + "com.nokelock.y.activity.openTpye", 0);
            }
        });
    }

    /**
     * @param barcode 通过二维码查找锁
     */
    public void queryDeviceForBarcode(final String barcode) {
        LockModel.queryDeviceForBarcode(barcode).subscribe(new BaseSubscriber(getView(), true) {
            @Override
            public void onSuccess(String json) {
                Logger.show(HomeFragment.class.getSimpleName(), "queryDevice: " + json);
                String id = barcode;
                // Keeps only the text after the first "id=". For example, "x?id=123" splits into
                // ["x?", "123"], so id becomes "123". A code without "id=" is used whole.
                if (barcode.contains("id=")){
                    String[] contents = barcode.split("id=", 2);
                    id = contents[1];
                }
                getView().onDeviceQueried(json, id);
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                // After the base failure handling, a dialog says the device is not on the server.
                CustomAlert.showDialog(getView(), getView().getString(R.string.device_not_in_server));
            }
        });
    }

    public String convertMac(String mac){
        // A string shorter than 12 characters is returned unchanged. Otherwise the first 12
        // characters become six colon-joined pairs, so "A1B2C3D4E5F6" gives "A1:B2:C3:D4:E5:F6",
        // and anything past 12 characters is dropped.
        if (mac.length() < 12) return mac;
        return mac.substring(0,2) + ":" + mac.substring(2,4) + ":" + mac.substring(4,6) + ":"
                + mac.substring(6,8) + ":" + mac.substring(8,10) + ":" + mac.substring(10,12);
    }

}

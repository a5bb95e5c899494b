/*
 * Finds nearby Bluetooth locks and sends the user either to the add-device flow or to the info
 * screen of a lock they already own. On start it asks the presenter for the user's device list;
 * setDeviceList stores those MACs and requests location permission; permissionSuccess then runs a
 * 3-second BLE scan whose results pass through onLeScan into the adapter. Tapping a row asks the
 * server about that device, and onDeviceQueried picks the next screen by comparing its MAC against
 * the stored list. The server may give MACs with or without colons, so lookups try both forms.
 */
package com.bl.locker2019.activity.lock.serch;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.blelibrary.utils.BLEUtils;
import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.blelibrary.utils.ParseLeAdvData;
import com.bl.locker2019.R;
import com.bl.locker2019.activity.lock.AddDeviceActivity;
import com.bl.locker2019.activity.lock.LockInfoActivity;
import com.bl.locker2019.activity.lock.LockNfcInfoActivity;
import com.bl.locker2019.activity.lock.nfc.TagInfo;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.bean.DeviceBean;
import com.bl.locker2019.bean.DeviceListBean;
import com.bl.locker2019.utils.GsonUtil;
import com.bl.locker2019.utils.SpacesItemDecoration;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.fitsleep.sunshinelibrary.utils.AnimUtils;
import com.fitsleep.sunshinelibrary.utils.ConvertUtils;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.valtalia.library.mvp.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索设备
 */
@RequiresPresenter(SearchDevicePresenter.class)
public class SearchDeviceActivity extends BaseActivity<SearchDevicePresenter>
        implements OnItemClickListener, BluetoothAdapter.LeScanCallback {

    /**
     * These view fields are filled by SearchDeviceActivity_ViewBinding when the activity binds, so
     * they are only usable after that.
     */
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.ry_view)
    RecyclerView ryView;
    @BindView(R.id.tv_no_device)
    TextView tvNoDevice;
    @BindView(R.id.txt_hint)
    TextView txt_hint;

    private EditText etName;
    private TextView tvHint;

    /**
     * Replaced by a fresh instance on every refresh, so any code holding the old adapter sees
     * stale rows.
     */
    private SearchDeviceAdapter searchDeviceAdapter;
    /**
     * Every device reported during the scan, including those that fail the advertisement filter,
     * so repeat callbacks for the same device are ignored; cleared only by the refresh button.
     */
    private List<BluetoothDevice> deviceArrayList = new ArrayList<>();
    /**
     * MACs of the user's devices as the server returns them, used by onDeviceQueried to tell owned
     * locks from new ones.
     */
    private List<String> macList = new ArrayList<>();
    /**
     * The same devices keyed by server MAC, so an owned lock's full record can be passed to its
     * info screen.
     */
    Map<String, DeviceListBean> deviceListBeanMap = new HashMap<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_search_device;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initWidget();
    }

    private void initWidget() {
        setToolBarInfo(getRsString(R.string.search_device), true);
        tvMore.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_refresh, 0, 0, 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        ryView.setLayoutManager(layoutManager);
        ryView.setHasFixedSize(false);
        ryView.setItemAnimator(new DefaultItemAnimator());
        ryView.addItemDecoration(new SpacesItemDecoration(ConvertUtils.dp2px(this, 2.0F)));
        searchDeviceAdapter = new SearchDeviceAdapter();
        ryView.setAdapter(searchDeviceAdapter);
        searchDeviceAdapter.setOnItemClickListener(this);
        refreshDevice();
    }

    /**
     * The scan does not start here: it waits for the device list to arrive through setDeviceList
     * and for the permission grant.
     */
    private void refreshDevice() {
        // The "no device" text stays up until a scan result passes the advertisement filter.
        tvNoDevice.setVisibility(View.VISIBLE);
        getPresenter().getDeviceList();
    }

    /**
     * Reached with request code 100 from setDeviceList; any scan still running is stopped before a
     * new one starts, and the posted runnable ends this scan after 3000 ms, closing the progress
     * dialog and stopping the spinning refresh icon.
     */
    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        BLEUtils.stopLeScan(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                BLEUtils.stopLeScan(SearchDeviceActivity.this);
                tvMore.clearAnimation();
            }
        }, 3 * 1000);
        openLockAnimation();
        RotateAnimation rotateAnimation = AnimUtils.getRotateAnimation();
        tvMore.startAnimation(rotateAnimation);
        rotateAnimation.start();
        BLEUtils.startLeScan(this, this);
    }

    /**
     * Turns Bluetooth on if needed and swaps in an empty adapter; the new adapter has no click
     * listener until onLeScan sets one on the first matching device.
     */
    @OnClick(R.id.tv_more)
    void setTvMore() {
        if (!App.getInstance().getIBLE().isEnabled()) {
            App.getInstance().getIBLE().enable();
        }
        deviceArrayList.clear();
        searchDeviceAdapter = new SearchDeviceAdapter();
        searchDeviceAdapter.clearData();
        ryView.setAdapter(searchDeviceAdapter);
        refreshDevice();
    }

    /**
     * The position indexes the adapter's list sorted by signal strength, not scan order.
     */
    @Override
    public void onItemClick(Object data, int position) {
        DeviceBean deviceBean = searchDeviceAdapter.getItemBean(position);
        getPresenter().queryDevice(deviceBean);
    }

    /**
     * The value is the server's JSON for one device; if its MAC, raw or with colons removed, is
     * not among the user's devices it opens AddDeviceActivity and finishes this screen, otherwise
     * it opens the owned lock's info screen.
     */
    public void onDeviceQueried(String value) {
        DeviceListBean lockBean = GsonUtil.GsonToBean(value, DeviceListBean.class);
        if (!(macList.contains(lockBean.getMac()) || macList.contains(lockBean.getMac().replaceAll(":", "")))) {
            TagInfo tagInfo = new TagInfo();
            tagInfo.setModel(lockBean.getProduct_name());
            tagInfo.setPrivatekey(lockBean.getLockKey());
            tagInfo.setQrCode(lockBean.getBarcode());
            tagInfo.setUid(lockBean.getMac());
            tagInfo.setProtocol(lockBean.getProtocol());
            tagInfo.setTagType(3);
            Bundle bundle = new Bundle();
            bundle.putString("lockId", tagInfo.getUid());
            bundle.putInt("id", lockBean.getId());
            bundle.putString("lockName", tagInfo.getQrCode());
            bundle.putString("lockType", "BLUETOOTH");
            bundle.putParcelable("tagInfo", tagInfo);
            IntentUtils.startActivityAndFinish(SearchDeviceActivity.this, AddDeviceActivity.class, bundle);

        } else {
            // Tries the raw MAC first, then the colon-free form, matching the two forms checked
            // against macList above.
            DeviceListBean deviceBean = deviceListBeanMap.get(lockBean.getMac());
            if (deviceBean == null) {
                deviceBean = deviceListBeanMap.get(lockBean.getMac().replaceAll(":", ""));
            }
            Bundle bundle = new Bundle();
            bundle.putString("lockId", deviceBean.getId() + "");
            bundle.putString("mac", deviceBean.getMac());
            bundle.putString("name", deviceBean.getName());
            bundle.putString("electricity", deviceBean.getElectricity());
            bundle.putInt("isAdmin", deviceBean.getIsAdmin());
            bundle.putString("productName", deviceBean.getProduct_name());
            bundle.putString("product", deviceBean.getProduct());
            bundle.putString("productDesc", deviceBean.getProduct_desc());
            bundle.putString("protocol", deviceBean.getProtocol());
            bundle.putString("barcode", deviceBean.getBarcode());
            bundle.putString("password", deviceBean.getLockPwd());
            bundle.putString("account", deviceBean.getAccount());
            bundle.putString("deviceId", deviceBean.getDeviceId());
            bundle.putString("lockKey", deviceBean.getLockKey());
            bundle.putString("firmwareVersion", deviceBean.getFirmwareVersion());
            bundle.putBoolean("enterOpen", false);
            // Any protocol string containing "nfc" goes to the NFC info screen and skips the
            // Bluetooth global settings below.
            if (deviceBean.getProtocol().contains("nfc")) {
                GlobalParameterUtils.getInstance().setType(0);
                IntentUtils.startActivity(this, LockNfcInfoActivity.class, bundle);
            } else {
                // Stored MACs without colons are rebuilt, so the global MAC is always uppercase
                // with colons when twelve or more characters are stored.
                if (!deviceBean.getMac().trim().contains(":")) {
                    GlobalParameterUtils.getInstance().setMac(convertMac(deviceBean.getMac().trim().toUpperCase()));
                } else {
                    GlobalParameterUtils.getInstance().setMac(deviceBean.getMac().trim().toUpperCase());
                }
                GlobalParameterUtils.getInstance().setPassword(deviceBean.getLockPwd().trim());
                GlobalParameterUtils.getInstance().setKey(deviceBean.getLockKey().trim());
                GlobalParameterUtils.getInstance().setType(deviceBean.getType());
                GlobalParameterUtils.getInstance().setDeviceId(deviceBean.getDeviceId().trim());
                IntentUtils.startActivity(SearchDeviceActivity.this, LockInfoActivity.class, bundle);
            }
         }
    }

    /**
     * Inserts colons every two characters of the first twelve, e.g. "A1B2C3D4E5F6" becomes
     * "A1:B2:C3:D4:E5:F6"; input shorter than 12 is returned unchanged, and characters past the
     * twelfth are dropped.
     */
    public String convertMac(String mac) {
        if (mac.length() < 12) return mac;
        return mac.substring(0, 2) + ":"
                + mac.substring(2, 4) + ":"
                + mac.substring(4, 6) + ":"
                + mac.substring(6, 8) + ":"
                + mac.substring(8, 10) + ":"
                + mac.substring(10, 12);
    }

    private void openLockAnimation() {
        showProgressDialog();
    }

    /**
     * Called by the presenter with the server's list; both lookups are rebuilt from scratch, and
     * the scan only begins once the location permission callback fires.
     */
    public void setDeviceList(List<DeviceListBean> deviceList) {
        macList.clear();
        deviceListBeanMap.clear();
        for (DeviceListBean bean : deviceList) {
            macList.add(bean.getMac());
            deviceListBeanMap.put(bean.getMac(), bean);
        }
        requestPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
    }

    /**
     * Runs once per advertisement; a device already in deviceArrayList returns early, even if its
     * first record failed the filter.
     */
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (device == null || deviceArrayList.contains(device))
            return;
        deviceArrayList.add(device);
        // The empty text is shown only while the adapter is still empty and this record fails the
        // filter.
        if (searchDeviceAdapter.getItemCount() == 0 && !parseAdvData(scanRecord)) {
            tvNoDevice.setVisibility(View.VISIBLE);
        } else {
            tvNoDevice.setVisibility(View.GONE);
        }
        if (parseAdvData(scanRecord)) {
            searchDeviceAdapter.updateData(new DeviceBean(device, rssi));
            // Set again on each match because setTvMore installs a new adapter without a listener.
            searchDeviceAdapter.setOnItemClickListener(this);
        }
    }

    /**
     * Pulls the AD structure of type 0xFF (manufacturer-specific data) out of the scan record and
     * accepts the device only when its first two bytes are 1 then 2; a missing or shorter block
     * rejects it.
     */
    private boolean parseAdvData(byte[] data) {
        byte[] adv_data = ParseLeAdvData.adv_report_parse((short) 0xFF, data);
        if (adv_data == null || adv_data.length < 2)
            return false;
        if (adv_data[0] == 1 && adv_data[1] == 2) {
            return true;
        }
        return false;
    }

}

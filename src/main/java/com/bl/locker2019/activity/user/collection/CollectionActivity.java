/*
 * Lists the signed-in user's wristband devices and lets the user unbind one or add a new one. The
 * presenter fetches the list and passes it to setList, which keeps only wristbands, rewrites the
 * local device table and refreshes the adapter. Adding starts from a three-way sheet. Scanning
 * asks for camera permission, opens the scanner, sends the result through onActivityResult to the
 * presenter's barcode lookup, and comes back in onDeviceQueried, which opens the add screen.
 * Removing a row asks for confirmation and then calls the presenter's unBind.
 */
package com.bl.locker2019.activity.user.collection;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.activity.MainActivity;
import com.bl.locker2019.activity.lock.AddDeviceActivity;
import com.bl.locker2019.activity.lock.nfc.NFCAddActivity;
import com.bl.locker2019.activity.lock.nfc.TagInfo;
import com.bl.locker2019.activity.lock.serch.SearchDeviceActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.bean.DeviceListBean;
import com.bl.locker2019.utils.GsonUtil;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.view.AlertView;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import zxing.android.view.QrCodeActivity;

@RequiresPresenter(CollectionPresenter.class)
public class CollectionActivity extends BaseActivity<CollectionPresenter> {

    @BindView(R.id.layout_refresh)
    SwipeRefreshLayout layout_refresh;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.layout_bg)
    RelativeLayout layout_bg;

    @BindView(R.id.tv_more)
    TextView tv_more;

    CollectionAdapter adapter;

    /**
     * Holds the wristband rows from the last setList. It starts empty and each setList replaces it
     * with a new list. The click handlers read it at click time, so they always see the latest
     * list.
     */
    List<DeviceListBean> deviceListBeans = new ArrayList<>();

    @Override
    public void initViews(Bundle savedInstanceState) {
        initWidget();
    }

    private void initWidget() {
        setToolBarInfo(getRsString(R.string.my_wristband), true);
        tv_more.setVisibility(View.VISIBLE);
        tv_more.setBackground(getDrawable(R.mipmap.icon_add));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setHasFixedSize(true);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new CollectionAdapter(deviceListBeans);
        recycler_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object obj, final int position) {
                // With no devices the adapter shows one placeholder row, so a click on an empty
                // list is taken as a request to add a device.
                if (deviceListBeans.size() == 0){
                    addDevice();
                } else {
                    // The row is captured before the dialog opens, so the confirm handler unbinds
                    // this device even if the list is replaced in the meantime.
                    final DeviceListBean deviceListBean = deviceListBeans.get(position);
                    AlertView alertView = new AlertView(getString(R.string.qr_code_notification), getString(R.string.remove_lock_confirm),
                            getString(R.string.cancel), new String[]{getString(R.string.confirm)}, null, CollectionActivity.this,
                            AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Position 0 is the first and only entry of the extra-buttons array,
                            // the confirm button.
                            if (position == 0){
                                getPresenter().unBind(String.valueOf(deviceListBean.getId()), deviceListBean.getMac());
                            }
                        }
                    });
                    alertView.show();
                }
            }
        });
        layout_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the list, and setList stops the spinner when the
                // response arrives.
                getPresenter().getDeviceList();
            }
        });
        // Loads the list once on creation. onResume reloads it each time the screen returns, for
        // example after leaving an add screen.
        getPresenter().getDeviceList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().getDeviceList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection;
    }

    public void setList(List<DeviceListBean> deviceListBeanList){
        layout_refresh.setRefreshing(false);
        List<DeviceListBean> others = new ArrayList<>();
        List<DeviceListBean> wristbands = new ArrayList<>();
        for (int i =0;i<deviceListBeanList.size();i++){
            DeviceListBean deviceListBean = deviceListBeanList.get(i);
            // A row is a wristband when its product code is W1, W2 or W3 in any letter case. For
            // example "w2" matches, while "L1" goes to the other list.
            if (deviceListBean.getProduct().equalsIgnoreCase("W1") | deviceListBean.getProduct().equalsIgnoreCase("W2")
                    | deviceListBean.getProduct().equalsIgnoreCase("W3")){
                wristbands.add(deviceListBean);
            } else {
                others.add(deviceListBean);
            }
        }
        // The field now points to a new list, so setData below has to hand it to the adapter,
        // which still holds the old reference.
        deviceListBeans = wristbands;
        // The local table is cleared and then refilled with only the wristbands, the refill in one
        // transaction, so it mirrors the last fetched list. An empty response leaves the table
        // empty.
        App.getInstance().getDaoSession().getDeviceListBeanDao().deleteAll();
        App.getInstance().getDaoSession().getDeviceListBeanDao().insertInTx(deviceListBeans);
        adapter.setData(deviceListBeans);
    }

    @OnClick(R.id.tv_more)
    void addDevice(){
        // The sheet buttons map in order to positions 0, 1 and 2: scan, Bluetooth search and NFC.
        AlertView alertView = new AlertView(getString(R.string.binding_method), null,
                getString(R.string.cancel), new String[]{getString(R.string.scan), getString(R.string.bluetooth_connect), getString(R.string.nfc)}, null,
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position){
                    case 0:
                        // The scanner is opened only later, from permissionSuccess, once the
                        // camera grant arrives.
                        requestPermission(new String[]{Manifest.permission.CAMERA}, MainActivity.REQUEST_CODE_QR_DEVICE_CODE);
                        break;
                    case 1:
                        IntentUtils.startActivity(CollectionActivity.this, SearchDeviceActivity.class);
                        break;
                    case 2:
                        IntentUtils.startActivity(CollectionActivity.this, NFCAddActivity.class);
                        break;
                }
            }
        });
        alertView.show();
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        // Both QR request codes open the scanner with result code 3638, the code onActivityResult
        // matches. They differ only in the two flags passed.
        switch (requestCode){
            case MainActivity.REQUEST_CODE_QR_DEVICE_CODE:
                QrCodeActivity.startActivityForResult(this, true, true,3638);
                break;
            case MainActivity.REQUEST_CODE_QR_ADD_FRIEND:
                QrCodeActivity.startActivityForResult(this,false,false,3638);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 3638 is handled; cancelled and other results
        // are ignored.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == 3638){
                // The catch covers cases such as a null result intent, which would otherwise
                // crash. It logs the exception instead.
                try {
                    String result = data.getStringExtra("code");
                    if (!TextUtils.isEmpty(result)) {
                        getPresenter().queryDeviceForBarcode(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The presenter calls this after the scanned code is found on the server, passing the device
     * JSON.
     */
    public void onDeviceQueried(String json, String barcode){
        DeviceListBean deviceListData = GsonUtil.GsonToBean(json, DeviceListBean.class);
        // If a listed wristband already has the same MAC, a toast says the device is already
        // managed and no screen opens.
        for (int i = 0;i<deviceListBeans.size();i++){
            if (deviceListBeans.get(i).getMac().equals(deviceListData.getMac())){
                ToastUtils.show(R.string.has_been_in_control);
                return;
            }
        }
        // Builds the tag that the add screen expects from the server record. It uses the product
        // name, lock key, barcode, MAC and protocol, with tag type 3.
        TagInfo tagInfo = new TagInfo();
        tagInfo.setModel(deviceListData.getProduct_name());
        tagInfo.setPrivatekey(deviceListData.getLockKey());
        tagInfo.setQrCode(deviceListData.getBarcode());
        tagInfo.setUid(deviceListData.getMac());
        tagInfo.setProtocol(deviceListData.getProtocol());
        tagInfo.setTagType(3);
        Bundle bundle = new Bundle();
        // The extras reuse the MAC as lockId and the barcode as lockName, and mark the type as
        // NFC.
        bundle.putString("lockId", tagInfo.getUid());
        bundle.putInt("id", deviceListData.getId());
        bundle.putString("lockName", tagInfo.getQrCode());
        bundle.putString("lockType", "NFC");
        bundle.putParcelable("tagInfo", tagInfo);
        IntentUtils.startActivity(CollectionActivity.this, AddDeviceActivity.class, bundle);

    }
}

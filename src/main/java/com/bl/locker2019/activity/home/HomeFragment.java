/*
 * Shows the user's devices from the local database cache, filters them by barcode, offers ways to
 * add devices, and opens the matching detail screen for a tapped device. setDeviceList replaces
 * the cached table and then calls setAdapterData. setAdapterData reloads the table newest first,
 * keeps W1, W2 and W3 products out of the rows, and hands the rest to the adapter. gotoLockInfo
 * writes connection settings into the shared GlobalParameterUtils singleton before starting a
 * screen chosen by protocol. A pull-to-refresh, each resume, and a short search query all ask the
 * presenter for the device list.
 */
package com.bl.locker2019.activity.home;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.locker2019.R;
import com.bl.locker2019.activity.MainActivity;
import com.bl.locker2019.activity.lock.AddDeviceActivity;
import com.bl.locker2019.activity.lock.InkScreenActivity;
import com.bl.locker2019.activity.lock.LockInfoActivity;
import com.bl.locker2019.activity.lock.LockNfcInfoActivity;
import com.bl.locker2019.activity.lock.NFCLabelActivity;
import com.bl.locker2019.activity.lock.nfc.NFCAddActivity;
import com.bl.locker2019.activity.lock.nfc.NfcLabelCertificationActivity;
import com.bl.locker2019.activity.lock.nfc.TagInfo;
import com.bl.locker2019.activity.lock.serch.SearchDeviceActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseH5Activity;
import com.bl.locker2019.bean.DeviceListBean;
import com.bl.locker2019.utils.GsonUtil;
import com.bl.locker2019.utils.SpacesItemDecoration;
import com.bl.locker2019.utils.VibrateHelp;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.fitsleep.sunshinelibrary.utils.ConvertUtils;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.view.AlertView;
import com.sunshine.dao.db.DeviceListBeanDao;
import com.valtalia.library.base.RxBaseLazyFragment;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(HomePresenter.class)
public class HomeFragment extends RxBaseLazyFragment<HomePresenter> implements SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.ry_view)
    RecyclerView ryView;
    @BindView(R.id.layout_empty)
    LinearLayout layout_empty;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.layout_bg)
    RelativeLayout layout_bg;
    @BindView(R.id.tv_not_font)
    TextView tvNotFont;
    @BindView(R.id.search_list)
    EditText search_list;

    /**
     * Holds the rows currently shown. setAdapterData and setDeviceList replace this reference, and
     * the adapter is given the same object, so the click lookup and the adapter always index the
     * same list.
     */
    private List<DeviceListBean> dataEntityList=new ArrayList<>();
    /**
     * The device tapped last. It is kept so that a successful result for request code 1002 can
     * reopen that device's screen.
     */
    private DeviceListBean mDeviceListBean;
    private HomeAdapter adapter;
    /**
     * The last W1, W2 or W3 product met while scanning the newest-first table, which is the
     * wristband updated least recently; it is null when there is none. gotoLockInfo uses its MAC,
     * keys and device id for NFC devices other than nfc_aniot.
     */
    private DeviceListBean myWristband;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_home;
    }

    @Override
    public void finishCreateView(Bundle state) {
        initWidget();
        initUpdata();
    }

    private void initUpdata() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
    }

    private void initWidget() {
        refreshLayout.setColorSchemeResources(R.color.black);
        refreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ryView.setLayoutManager(layoutManager);
        ryView.setHasFixedSize(true);
        ryView.setItemAnimator(new DefaultItemAnimator());
        // Sets five dp of spacing between rows, converted to pixels for the current screen.
        ryView.addItemDecoration(new SpacesItemDecoration(ConvertUtils.dp2px(getActivity(),5)));
        // The adapter first wraps the empty field list. setAdapterData just below fills it from
        // the database, so cached devices appear at once.
        adapter = new HomeAdapter(dataEntityList);
        ryView.setAdapter(adapter);
        setAdapterData();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                VibrateHelp.vSimple(getSupportActivity());
                // On an empty list the only row is the add placeholder, so a tap opens the
                // binding-method sheet instead of a device screen.
                if (dataEntityList.size()==0){
                    addBind();
                }else {
                    mDeviceListBean = dataEntityList.get(position);
                    gotoLockInfo(mDeviceListBean);
                }
            }
        });

        search_list.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s)
            {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Queries longer than one character filter the cached list by barcode
                // (case-sensitive). Shorter input reloads the full list.
                if (s.length() > 1){
                    searchList(s.toString());
                }else {
                    getPresenter().getDeviceList();
                }
            }
        });
    }

    /**
     * Matches query as a substring of each barcode against the full cache rather than the previous
     * result. For example, the query AB keeps XAB1 and AB2 and drops BA3.
     */
    private void searchList(String query){
        // each query filters the whole cached list, so a shorter query gets its rows back
        setAdapterData();
        // walk backwards so removals don't skip the following entry
        for (int i = dataEntityList.size() - 1; i >= 0; i--) {
            DeviceListBean bean=dataEntityList.get(i);
            if (!bean.getBarcode().contains(query)){
                dataEntityList.remove(bean);
            }
        }
        // The removals changed the list the adapter already holds, so this call is what triggers
        // the redraw.
        adapter.setData(dataEntityList);
    }



    /**
     * Copies the device's fields into a Bundle for the next screen, then routes on protocol.
     * Protocols containing nfc go to an NFC screen, wlylm and ANIOT (any case) go to
     * InkScreenActivity, and all others go to LockInfoActivity.
     */
    public void gotoLockInfo(DeviceListBean bean){
        Bundle bundle = new Bundle();
        // Converts the numeric id to its decimal string, so lockId is sent as text.
        bundle.putString("lockId", bean.getId() + "");
        bundle.putString("mac",bean.getMac());
        bundle.putString("name", bean.getName());
        bundle.putString("electricity",bean.getElectricity());
        bundle.putInt("isAdmin",bean.getIsAdmin());
        bundle.putString("productName",bean.getProduct_name());
        bundle.putString("product",bean.getProduct());
        bundle.putString("productDesc",bean.getProduct_desc());
        bundle.putString("protocol",bean.getProtocol());
        bundle.putString("barcode",bean.getBarcode());
        bundle.putString("password",bean.getLockPwd());
        bundle.putString("account",bean.getAccount());
        bundle.putString("deviceId",bean.getDeviceId());
        bundle.putString("lockKey",bean.getLockKey());
        bundle.putString("firmwareVersion",bean.getFirmwareVersion());
        bundle.putBoolean("enterOpen",false);
        if (bean.getProtocol().contains("nfc")){
            // Only a protocol containing lowercase nfc gets here. nfc_aniot matches, but NFC_ANIOT
            // fails the contains check and is sent to LockInfoActivity below.
            if (bean.getProtocol().equalsIgnoreCase("nfc_aniot")) {
                // MACs are trimmed and upper-cased before they are stored; for example, " aa:bb "
                // becomes "AA:BB".
                GlobalParameterUtils.getInstance().setMac(bean.getMac().trim().toUpperCase());
                GlobalParameterUtils.getInstance().setType(8);
                IntentUtils.startActivity(getActivity(), NFCLabelActivity.class,bundle);
            }
            else {
                // Other NFC devices take the wristband's MAC, key and device id rather than the
                // tapped device's own. The W1 check below tests the tapped device's product.
                if (myWristband!=null){
                    bundle.putBoolean("isHasWristband",true);
                    GlobalParameterUtils.getInstance().setMac(myWristband.getMac().trim().toUpperCase());
                    // For a W1 product, the wristband's key and password text are both run through
                    // hexString2Bytes and stored as the key and the HMAC key, with type 6.
                    if (bean.getProduct().equalsIgnoreCase("W1")){
                        GlobalParameterUtils.getInstance().setKey(ConvertUtils.hexString2Bytes(myWristband.getLockKey().trim()));
                        GlobalParameterUtils.getInstance().setHmacKey(ConvertUtils.hexString2Bytes(myWristband.getLockPwd().trim()));
                        GlobalParameterUtils.getInstance().setType(6);
                    }else {
                        GlobalParameterUtils.getInstance().setType(0);
                        // A key containing a comma is stored as text; otherwise it is converted
                        // with hexString2Bytes. setKey therefore receives either form.
                        if (myWristband.getLockKey().contains(",")){
                            GlobalParameterUtils.getInstance().setKey(myWristband.getLockKey());
                        }else {
                            GlobalParameterUtils.getInstance().setKey(ConvertUtils.hexString2Bytes(myWristband.getLockKey()));
                        }
                        // The password here comes from the tapped device, not from the wristband.
                        GlobalParameterUtils.getInstance().setPassword(bean.getLockPwd());
                    }
                    GlobalParameterUtils.getInstance().setDeviceId(myWristband.getDeviceId().trim());
                }else {
                    // Without a wristband, only the type is reset to 0. MAC, key and device id
                    // keep whatever an earlier call stored, and the screen learns that there is no
                    // wristband from isHasWristband.
                    bundle.putBoolean("isHasWristband",false);
                    GlobalParameterUtils.getInstance().setType(0);
                }
                IntentUtils.startActivity(getActivity(), LockNfcInfoActivity.class,bundle);
            }
        } else {
            // wlylm and ANIOT take identical steps: only the type and the MAC are set before
            // InkScreenActivity opens.
            if(bean.getProtocol().equalsIgnoreCase("wlylm")){
                GlobalParameterUtils.getInstance().setType(9);
                GlobalParameterUtils.getInstance().setMac(bean.getMac().trim().toUpperCase());
                IntentUtils.startActivity(getActivity(), InkScreenActivity.class,bundle);
            }else if (bean.getProtocol().equalsIgnoreCase("ANIOT")){
                GlobalParameterUtils.getInstance().setType(9);
                GlobalParameterUtils.getInstance().setMac(bean.getMac().trim().toUpperCase());
                IntentUtils.startActivity(getActivity(), InkScreenActivity.class,bundle);
            }else {
                // Every other protocol takes all its connection values from the tapped device,
                // trimmed. trim() requires the MAC, password, key and device id to be non-null.
                GlobalParameterUtils.getInstance().setMac(bean.getMac().trim().toUpperCase());
                GlobalParameterUtils.getInstance().setPassword(bean.getLockPwd().trim());
                GlobalParameterUtils.getInstance().setKey(bean.getLockKey().trim());
                GlobalParameterUtils.getInstance().setType(bean.getType());
                GlobalParameterUtils.getInstance().setDeviceId(bean.getDeviceId().trim());
                IntentUtils.startActivity(getActivity(),LockInfoActivity.class,bundle);
            }
        }
    }
    /**
     * Nothing loads lazily; loading happens in finishCreateView and onResume.
     */
    @Override
    protected void lazyLoad() {
    }
    /**
     * Rebuilds the shown rows from the database on each call, which discards any search filter,
     * and separates out the wristbands.
     */
    void setAdapterData(){
        // Reset first so that a wristband no longer in the table does not stay selected.
        myWristband=null;
        // Sorted by newest update_at first; this order decides which wristband ends up in
        // myWristband.
        dataEntityList = App.getInstance().getDaoSession().getDeviceListBeanDao().queryBuilder()
                .orderDesc(DeviceListBeanDao.Properties.Update_at)
                .list();
        List<DeviceListBean> beans = new ArrayList<>();
        List<DeviceListBean> wristbands = new ArrayList<>();
        for (int i = 0; i < dataEntityList.size(); i++) {
            DeviceListBean bean = dataEntityList.get(i);
            // Products W1, W2 and W3 in any letter case are wristbands. They are left out of the
            // rows, and the last one met wins. For example, W2 updated today and w1 updated
            // yesterday leave w1 as myWristband.
            if (bean.getProduct().equalsIgnoreCase("W1")|
                    bean.getProduct().equalsIgnoreCase("W2")|
                    bean.getProduct().equalsIgnoreCase("W3")){
                myWristband =bean;
                wristbands.add(bean);
            }else {
                beans.add(bean);
            }
        }
        dataEntityList = beans;
        // The adapter gets the filtered list, so click positions index rows that exclude
        // wristbands.
        adapter.setData(dataEntityList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the presenter for the device list each time the fragment resumes.
        getPresenter().getDeviceList();
    }

    /**
     * Requests the camera permission from MainActivity with the QR device request code, the same
     * call as the scan choice in addBind.
     */
    void setTvMore() {
        ((MainActivity)getActivity()).requestPermission(new String[]{Manifest.permission.CAMERA}, MainActivity.REQUEST_CODE_QR_DEVICE_CODE);
    }

    @OnClick(R.id.tv_not_font)
    void setTvNotFont() {
        // Opens a help page in BaseH5Activity, titled with the help string.
        Bundle bundle = new Bundle();
        bundle.putString("name", getString(R.string.help));
        bundle.putString("url", "http://www.vendor.example/grapp/fond_device.html");
        IntentUtils.startActivity(getActivity(), BaseH5Activity.class,bundle);
    }

    /**
     * Sheet positions follow the array: 0 is scan (camera permission through MainActivity), 1 is
     * Bluetooth search, and 2 is NFC add. Any other position falls through the switch and does
     * nothing.
     */
    @OnClick({R.id.imgAddBind})
    void addBind() {
        new AlertView(getString(R.string.binding_method), null, getString(R.string.cancel), null,
                new String[]{getString(R.string.scan),getString(R.string.bluetooth_connect),getString(R.string.nfc)},
                getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                VibrateHelp.vSimple(getSupportActivity());
                switch (position) {
                    case 0:
                        ((MainActivity)getActivity()).requestPermission(new String[]{Manifest.permission.CAMERA}, MainActivity.REQUEST_CODE_QR_DEVICE_CODE);
                        break;
                    case 1:
                        IntentUtils.startActivity(getActivity(), SearchDeviceActivity.class);
                        break;
                    case 2:
                        IntentUtils.startActivity(getActivity(), NFCAddActivity.class);
                        break;
                }

            }
        }).show();
    }
    @OnClick(R.id.btnTag)
    void addNFC(){
        // Opens NFC label certification directly, without going through the binding sheet.
        IntentUtils.startActivity(getActivity(), NfcLabelCertificationActivity.class);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 3638 carries a scanned code, and the barcode is the text after its first
                // =. For example, x=AB=12 gives AB=12, whereas the adapter's name fallback uses
                // the last =. A null data or any other exception is only printed.
                case 3638:
                    try {
                        String code = data.getStringExtra("code");
                        if (!TextUtils.isEmpty(code)) {
                            String barcode;
                            if (code.contains("=")){
                                barcode= code.substring(code.indexOf("=") + 1);
                            }else {
                                barcode=code;
                            }
                            getPresenter().queryDeviceForBarcode(barcode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Request 1002 reports a password check. On success with type 0, the last tapped
                // device's screen is reopened; any other type does nothing.
                case 1002:
                    if (data == null)
                        return;
                    int type = data.getIntExtra("type", 0);
                    boolean isSuccess = data.getBooleanExtra("result", false);
                    if (!isSuccess) {
                        ToastUtils.show(getString(R.string.pwd_verifiation_failed));
                    } else {
                        if (type == 0) {
                            gotoLockInfo(mDeviceListBean);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Parses result as JSON into a DeviceListBean and matches its barcode, ignoring case, against
     * the shown rows. Those rows exclude wristbands and any rows a search has removed.
     */
    public void onDeviceQueried(String result,String name) {
        DeviceListBean deviceListBean = GsonUtil.GsonToBean(result, DeviceListBean.class);
        int position=-1;
        for (int i=0;i<dataEntityList.size();i++){
            if (dataEntityList.get(i).getBarcode().equalsIgnoreCase(deviceListBean.getBarcode())){
                position=i;
                break;
            }
        }
        System.out.println("position="+position);
        if (position!=-1){
            // A matched device is opened only if Bluetooth is already on. Otherwise enable() is
            // called and nothing is opened on this call.
            if (!App.getInstance().getIBLE().isEnabled()){
                App.getInstance().getIBLE().enable();
            }else {
                gotoLockInfo(dataEntityList.get(position));
            }
        }
        else {
            // An unmatched device goes to AddDeviceActivity as an NFC tag of type 3, using its MAC
            // as both the tag uid and lockId.
            TagInfo tagInfo = new TagInfo();
            tagInfo.setModel(deviceListBean.getProduct_name());
            tagInfo.setPrivatekey(deviceListBean.getLockKey());
            tagInfo.setQrCode(deviceListBean.getBarcode());
            tagInfo.setUid(deviceListBean.getMac());
            tagInfo.setProtocol(deviceListBean.getProtocol());
            tagInfo.setTagType(3);
            Bundle bundle = new Bundle();
            bundle.putString("lockId", tagInfo.getUid());
            bundle.putInt("id", deviceListBean.getId());
            bundle.putString("lockName", deviceListBean.getName());
            bundle.putString("lockType", "NFC");
            bundle.putParcelable("tagInfo", tagInfo);
            IntentUtils.startActivity(getActivity(), AddDeviceActivity.class,bundle);
        }
    }

    /**
     * Replaces the whole local table with the given list and rebuilds the rows from the table. The
     * rows shown are therefore read back from the database, and any search filter is dropped.
     */
    public void setDeviceList(List<DeviceListBean> dataEntityList) {
        // Ends the refresh spinner started by a pull gesture.
        refreshLayout.setRefreshing(false);
        this.dataEntityList = dataEntityList;
        // deleteAll runs first so that devices absent from the new list are removed from the
        // cache.
        App.getInstance().getDaoSession().getDeviceListBeanDao().deleteAll();
        App.getInstance().getDaoSession().getDeviceListBeanDao().insertInTx(this.dataEntityList);
        setAdapterData();
    }

    @Override
    public void onRefresh() {
        getPresenter().getDeviceList();
    }

}

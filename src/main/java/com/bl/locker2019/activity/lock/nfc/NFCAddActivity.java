/*
 * Lets the user add an NFC lock by holding its tag to the phone. While the activity is resumed it
 * claims tag intents through foreground dispatch. Each tag's id is turned into a hex string and
 * looked up in the local DeviceListBean table by its Mac column. A known tag ends the screen with
 * a toast. An unknown one goes to NFCAddPresenter.queryDevice, whose success path calls
 * onDeviceQueried, which packs the server record into a TagInfo and opens AddDeviceActivity.
 */
package com.bl.locker2019.activity.lock.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.bl.blelibrary.utils.CMDUtils;
import com.bl.locker2019.R;
import com.bl.locker2019.activity.lock.AddDeviceActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.bean.DeviceListBean;
import com.bl.locker2019.utils.GsonUtil;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.sunshine.dao.db.DeviceListBeanDao;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.ToastUtils;

@RequiresPresenter(NFCAddPresenter.class)
public class NFCAddActivity extends BaseActivity<NFCAddPresenter> {
    @BindView(R.id.txt_info)
    TextView txt_info;

    private NfcAdapter mNfcAdapter;
    /**
     * These dispatch pieces are built together in initNfc and passed together to
     * enableForegroundDispatch.
     */
    private IntentFilter[] mFilters;
    private PendingIntent mPendingIntent;
    private String[][] techLists;
    protected Tag tag;

    public static void startActivityForFinish(Activity activity) {
        IntentUtils.startActivityAndFinish(activity, NFCAddActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_unlock_nfc2;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setToolBarInfo(getString(R.string.nfc_add), true);
        checkNfc();
    }

    /**
     * 检查NFC
     */
    private void checkNfc() {
        // Three outcomes: no NFC shows only a toast; NFC present but openNFC() false shows a
        // confirm dialog that leads to gotoNFCSet(); otherwise the dispatch setup is built.
        if(!hasNfc()) {
            ToastUtils.show(R.string.none_nfc_function);
        } else if(!openNFC()) {
            DialogUtils.showConfirmDialog(this, getString(R.string.nfc_function_open_hit),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            gotoNFCSet();
                        }
                    });
        } else {
            initNfc();
        }
    }

    private void initNfc() {
        // Builds the setup only while any of the four pieces is missing, so repeated onResume
        // calls reuse them. If getDefaultAdapter returns null, setEnable and setDisable do
        // nothing.
        if (mNfcAdapter == null || mFilters == null || mPendingIntent == null || techLists == null) {
            try {
                mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
                // Tags are matched by technology: the filter takes ACTION_TECH_DISCOVERED for any
                // MIME type, and the tag must have all the technologies of one inner array
                // (NdefFormatable, NfcA or NfcV).
                IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
                ndef.addDataType("*/*");
                mFilters = new IntentFilter[]{ndef,};
                // SINGLE_TOP makes the pending intent reach this instance through onNewIntent
                // instead of starting a new copy.
                Intent intent = new Intent(NFCAddActivity.this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mPendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
                techLists = new String[][]{
                        new String[]{NdefFormatable.class.getName()},
                        new String[]{NfcA.class.getName()},
                        new String[]{NfcV.class.getName()}
                };
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing intent or tag switches dispatch off, and it stays off until the next onResume
        // enables it again.
        if (null == intent) {
            setDisable();
            return;
        }
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (null == tag) {
            setDisable();
            return;
        }
        // The hex form of the tag id is both the local lookup key and the value sent to the
        // server.
        String uid = CMDUtils.toHexString(tag.getId());

        // unique() yields at most one row; null means no stored device has this Mac.
        DeviceListBean device = App.getInstance().getDaoSession()
                .getDeviceListBeanDao().queryBuilder()
                .where(DeviceListBeanDao.Properties.Mac.eq(uid)).unique();

        // 设备已存在则提示并退出，不存在则查询设备信息
        if (null != device) {
            ToastUtils.show(R.string.has_been_in_control);
            backActivity();
        } else {
            getPresenter().queryDevice(uid);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initNfc runs again on every resume, so the dispatch setup is built even when checkNfc
        // took another branch at start.
        initNfc();
        setEnable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Foreground dispatch is enabled in onResume and disabled in onPause, so it is active only
        // while the screen is in front.
        setDisable();
    }

    private void setEnable() {
        if (mNfcAdapter != null) {
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, mFilters, techLists);
        }
    }

    private void setDisable() {
        if (mNfcAdapter != null) {
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }

    public void onDeviceQueried(String result) {
        // The server JSON is parsed into a DeviceListBean. Its mac becomes the lockId passed on
        // and its barcode becomes the lockName; the protocol and tag type are fixed values.
        DeviceListBean device = GsonUtil.GsonToBean(result, DeviceListBean.class);
        TagInfo tag = new TagInfo();
        tag.setModel(device.getProduct_name());
        tag.setPrivatekey(device.getLockKey());
        tag.setQrCode(device.getBarcode());
        tag.setUid(device.getMac());
        tag.setProtocol("nfcstd10");
        tag.setTagType(3);

        Bundle bundle = new Bundle();
        bundle.putString("lockId", tag.getUid());
        bundle.putInt("id", device.getId());
        bundle.putString("lockName", tag.getQrCode());
        bundle.putString("lockType", "NFC");
        bundle.putParcelable("tagInfo", tag);
        IntentUtils.startActivityAndFinish(this, AddDeviceActivity.class, bundle);
    }
}

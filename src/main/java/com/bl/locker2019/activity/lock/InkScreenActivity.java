/*
 * Lets the user pick an image through mode, photo or text screens for one lock, then writes that
 * image to an NFC-A tag held to the phone. Start-up reads the lock's mac, id, name and admin flag
 * from the launching Intent, builds a row of five buttons and prepares NFC. onResume and onPause
 * turn foreground NFC dispatch and a one-shot location fix on and off. A tag arriving in
 * onNewIntent runs writeTag on a worker thread, which reports progress through updateView to the
 * main-thread handler that drives the progress dialog, with a 15-second timer as a backstop.
 * Rename and unbind go through the presenter, and three broadcast actions make the presenter fetch
 * the device list again; setDeviceList closes the screen when this lock's mac is missing from a
 * list it is given.
 */
package com.bl.locker2019.activity.lock;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.SoundPool;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bl.blelibrary.utils.ConvertUtils;
import com.bl.locker2019.R;
import com.bl.locker2019.activity.lock.auth.LockAuthActivity;
import com.bl.locker2019.activity.log.LogActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.bean.DeviceListBean;
import com.bl.locker2019.bean.LockTypeBean;
import com.bl.locker2019.utils.BitmapToBytes;
import com.bl.locker2019.utils.Config;
import com.bl.locker2019.utils.SoundPoolUtils;
import com.bl.locker2019.utils.VibrateHelp;
import com.bl.locker2019.view.CircularProgressView;
import com.bl.locker2019.view.LaybelLayout;
import com.bl.locker2019.view.SharePopWindow;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.KeyboardUtils;
import com.fitsleep.sunshinelibrary.utils.ScreenUtils;
import com.fitsleep.sunshinelibrary.utils.UtilSharedPreference;
import com.fitsleep.sunshinelibrary.view.AlertView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.Logger;
import com.valtalia.library.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The annotation names InkScreenPresenter as this activity's presenter, and getPresenter()
 * supplies the instance used for unBind, editLockInfo and getDeviceList.
 */
@RequiresPresenter(InkScreenPresenter.class)
public class InkScreenActivity extends BaseActivity<InkScreenPresenter> {

    @BindView(R.id.layout_bottom)
    RelativeLayout layout_bottom;
    @BindView(R.id.layout_type)
    LaybelLayout layout_type;
    @BindView(R.id.tv_more)
    TextView tvMore;
    /**
     * These are parallel tables: entry i of btn_ids, btn_img and btn_txt together describe one
     * button, so all three must keep 26 entries in the same order. For example, index 10 pairs
     * layout_type_unbind with the untying icon and the unbing_lock string.
     */
    int[] btn_ids = {R.id.layout_type_key_password, R.id.layout_type_fingerprint, R.id.layout_type_usage_history,
            R.id.layout_type_authorized, R.id.layout_type_wifi, R.id.layout_type_card,
            R.id.layout_type_id_card, R.id.layout_type_close, R.id.layout_type_synchronize,
            R.id.layout_type_rename, R.id.layout_type_unbind, R.id.layout_type_safety,
            R.id.layout_type_reset, R.id.layout_type_nfc, R.id.layout_read_tag, R.id.layout_write_tag,
            R.id.layout_read_status, R.id.layout_wristband_open, R.id.layout_tou_ping, R.id.layout_update_title,
            R.id.layout_update_one, R.id.layout_update_two, R.id.layout_update_qr_code, R.id.layout_select_mode, R.id.layout_img,
            R.id.layout_fount};
    int[] btn_img = {R.mipmap.password, R.mipmap.fingerprints, R.mipmap.uselist, R.mipmap.authority, R.mipmap.wifi,
            R.mipmap.icon_id_card, R.mipmap.icon_id_card, R.mipmap.close_lock, R.mipmap.icon_synchronize, R.mipmap.changename,
            R.mipmap.untying, R.mipmap.icon_safety, R.mipmap.icon_reset, R.mipmap.icon_nfc, R.mipmap.readtag, R.mipmap.writetag,
            R.mipmap.readstatus, R.mipmap.icon_wristband_nfc, R.mipmap.icon_touping, R.mipmap.icon_title, R.mipmap.icon_update_one
            , R.mipmap.icon_update_two, R.mipmap.icon_update_qr_code, R.mipmap.icon_select_mode, R.mipmap.icon_img, R.mipmap.icon_fount};
    int[] btn_txt = {R.string.password_set, R.string.fingerprint_set, R.string.record, R.string.authorized_management, R.string.wifi_config, R.string.card_add,
            R.string.new_id_card, R.string.close1, R.string.synchronize,
            R.string.rename, R.string.unbing_lock, R.string.safety_verification, R.string.reset, R.string.nfc_unlock, R.string.read_tag, R.string.write_tag,
            R.string.read_status, R.string.wristband_open, R.string.tou_ping, R.string.update_title, R.string.update_one,
            R.string.update_two, R.string.update_qr_code, R.string.select_mode, R.string.img, R.string.fount};

    /**
     * Holds the buttons actually shown, in display order. setBottomButton fills it once, and the
     * LaybelLayout adapter reads it by position.
     */
    List<LockTypeBean> btn_list = new ArrayList<>();
    /**
     * Read from the launching Intent in initWidget. It is sent with the unbind request and is the
     * value setDeviceList looks for in the returned list.
     */
    private String mac;
    /**
     * Holds the current display name. editLockInfoSuccess replaces it, and confirmChangeName
     * compares new input against it so that an unchanged name sends no request.
     */
    private String name;
    private int isAdmin;
    private String lockId;
    /**
     * Input field of the most recent rename dialog. changeName sets it each time it runs, and
     * confirmChangeName reads it.
     */
    EditText etName;
    private NfcAdapter mNfcAdapter;
    private IntentFilter[] mFilters;
    private PendingIntent mPendingIntent;
    /**
     * Centered dialog holding the progress ring, the ok and error icons and the message.
     * initWidget creates it once, and after that it is shown or hidden only through
     * switchAnimStatus.
     */
    Dialog waveLoadingView;
    /**
     * Bottom sheet for choosing a mode. Each option nulls it after dismissing it, and click()
     * builds a new one on every press.
     */
    private Dialog modeDialog;
    private ImageView iv_progress_ok;
    private ImageView iv_progress_error;
    private TextView tv_message;
    private String[][] techLists;
    /**
     * The image that writeTag sends. It stays null until a picker screen returns RESULT_OK while
     * the App singleton holds a bitmap (see updateView()).
     */
    private Bitmap bmp_black_white;
    @BindView(R.id.ll_photo)
    LinearLayout ll_photo;
    @BindView(R.id.iv_photo)
    ImageView iv_photo;
    private CircularProgressView progressView;

    /**
     * Order matters here: initWidget reads name from the Intent before setToolBarInfo uses it. The
     * receiver registered here is unregistered in onDestroy.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        initWidget();
        setToolBarInfo(name, true);
        initTTS();
        checkNfc();
        registerReceiver(broadcastReceiver, Config.initFilter());
        setBottomButton();
    }


    /**
     * Inflates the progress layout once and wraps it in the dialog that every write reuses.
     * Missing string extras come back null, and isAdmin falls back to 0.
     */
    private void initWidget() {
        View progress_view = View.inflate(this, R.layout.pop_progress_nfc, null);
        progressView = progress_view.findViewById(R.id.progress_view);
        iv_progress_ok = progress_view.findViewById(R.id.iv_progress_ok);
        iv_progress_error = progress_view.findViewById(R.id.iv_progress_error);
        tv_message = progress_view.findViewById(R.id.tv_message);
        waveLoadingView = DialogUtils.getCenterDialog(this, progress_view);
        progressView.setProgress(0);
        mac = getIntent().getStringExtra("mac");
        lockId = getIntent().getStringExtra("lockId");
        // The lock id is also stored on the App singleton, beside the local field.
        App.getInstance().lockId = lockId;
        name = getIntent().getStringExtra("name");
        isAdmin = getIntent().getIntExtra("isAdmin", 0);
        // The share entry gets its icon but stays hidden.
        tvMore.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_share), null);
        tvMore.setVisibility(View.INVISIBLE);
    }

    SoundPool soundPool;

    private void initTTS() {
        soundPool = SoundPoolUtils.getInstance(this);
    }

    /**
     * Only five of the 26 table entries are shown: select mode (23), authorize (3), unbind (10),
     * image (24) and font (25), in that order. Adding a button means adding one more index here,
     * and click() must handle its id.
     */
    private void setBottomButton() {
        btn_list.add(new LockTypeBean(btn_ids[23], btn_img[23], btn_txt[23]));  //选择模式
        btn_list.add(new LockTypeBean(btn_ids[3], btn_img[3], btn_txt[3]));  //授权
        btn_list.add(new LockTypeBean(btn_ids[10], btn_img[10], btn_txt[10]));     //解绑
        btn_list.add(new LockTypeBean(btn_ids[24], btn_img[24], btn_txt[24]));     //图片
        btn_list.add(new LockTypeBean(btn_ids[25], btn_img[25], btn_txt[25]));     //字体
        // The adapter is sized from btn_list, so the list must be filled before setAdapter is
        // called. Each item is a vertical tile: an icon above a label.
        layout_type.setAdapter(new LaybelLayout.Adapter(btn_list.size()) {
            @Override
            public View getView(int position) {
                LockTypeBean bean = btn_list.get(position);
                LinearLayout inkscreen_type = new LinearLayout(InkScreenActivity.this);
                // The tile's id is set to the bean's button id, which lets click() switch on
                // view.getId().
                inkscreen_type.setId(bean.getBtnId());
                // Each tile is 90dp square with 15dp margins on the left and right, and holds a
                // 29dp icon.
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_90),
                        getResources().getDimensionPixelOffset(R.dimen.dp_90));
                params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_15);
                params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_15);
                inkscreen_type.setLayoutParams(params);
                inkscreen_type.setOrientation(LinearLayout.VERTICAL);
                inkscreen_type.setGravity(Gravity.CENTER);
                inkscreen_type.setBackgroundResource(R.drawable.bg_button_3);

                LinearLayout.LayoutParams btnimgParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_29),
                        getResources().getDimensionPixelOffset(R.dimen.dp_29));
                ImageView btnImgView = new ImageView(InkScreenActivity.this);
                btnImgView.setLayoutParams(btnimgParams);
                btnImgView.setImageResource(bean.getBtnImg());

                LinearLayout.LayoutParams btnTxtParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView btnTxtView = new TextView(InkScreenActivity.this);
                // The label gets a minimum height of 30dp and 13sp text, centered under the icon.
                btnTxtView.setMinHeight(getResources().getDimensionPixelOffset(R.dimen.dp_30));
                btnTxtView.setLayoutParams(btnTxtParams);
                btnTxtView.setTextSize(13);
                btnTxtView.setGravity(Gravity.CENTER);
                btnTxtView.setTextColor(getResources().getColor(R.color.text));
                btnTxtView.setText(bean.getBtnText());
                inkscreen_type.addView(btnImgView);
                inkscreen_type.addView(btnTxtView);
                return inkscreen_type;
            }
        });
        layout_type.setOnItemClickListener(new LaybelLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Every tap gives a short vibration before it is dispatched by view id.
                VibrateHelp.vSimple(getApplicationContext());
                click(view);
            }
        });
    }


    /**
     * The checks are layered: with no NFC hardware it shows a toast and stops. With NFC turned off
     * it offers a jump to the NFC settings. Only when NFC is on does it prepare dispatch through
     * initNfc.
     */
    private boolean checkNfc() {
        if (!hasNfc()) {       //设备不支持NFC功能
            ToastUtils.show(getString(R.string.none_nfc_function));
            return false;
        } else {                    //设备支持NFC功能
            if (!openNFC()) {       //NFC未打开
                DialogUtils.showConfirmDialog(InkScreenActivity.this,
                        getString(R.string.nfc_function_open_hit), (dialog, which) -> gotoNFCSet());
                return false;
            } else {                //NFC已打开
                initNfc();//初始化NFC
            }
        }
        return true;
    }

    /**
     * NFC is checked again here because the user may turn it on in settings after the first check.
     * initNfc runs before setEnable so that the adapter is set by the time dispatch is enabled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startLocation();
        if (openNFC()) {
            initNfc();
        }
        setEnable();
    }


    /**
     * A new client is created by every startLocation call. onPause stops it and onDestroy destroys
     * it.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Asks for a single, high-accuracy fix, using the latest location. The result is only logged.
     */
    private void startLocation() {
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        //初始化定位
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // An error code of 0 means a valid fix and logs latitude and longitude. Any other code
        // logs the code and its error text.
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        Logger.show(TAG, amapLocation.getLatitude() + "," + amapLocation.getLongitude());
                    } else {
                        //获取定位失败后，可依据错误码，在errorInfo中快速查询具体错误原因
                        Logger.show(TAG, "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
            }
        });
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }


    /**
     * Foreground dispatch has to be disabled before the activity leaves the foreground, which is
     * the pair to setEnable in onResume. mLocationClient is already set here, because onResume,
     * which creates it, always runs before onPause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mLocationClient.stopLocation();
        setDisable();
    }

    /**
     * The null guard and reset keep the receiver from being unregistered twice.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationClient.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    /**
     * The NFC objects are built only when one of them is still null, so repeated onResume calls
     * reuse the first set. Any exception is printed and leaves the fields as they were.
     */
    private void initNfc() {
        if (null == mNfcAdapter || null == mFilters || null == mPendingIntent || null == techLists) {
            try {
                mNfcAdapter = NfcAdapter.getDefaultAdapter(this);        //获取默认的NFC控制器
                IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
                try {
                    ndef.addDataType("*/*");
                } catch (IntentFilter.MalformedMimeTypeException e) {
                }
                mFilters = new IntentFilter[]{ndef, new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED), new IntentFilter(
                        NfcAdapter.ACTION_TECH_DISCOVERED),}; // 过滤器
                // The SINGLE_TOP flag means that a tag found while this activity is on top is
                // handed to onNewIntent, with no new instance started.
                mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
                        getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
                techLists = new String[][]{
                        new String[]{NfcF.class.getName(),},
                        new String[]{NfcA.class.getName(),},
                        new String[]{NfcB.class.getName(),},
                        new String[]{NfcV.class.getName(),},
                        new String[]{Ndef.class.getName(),},
                        new String[]{NdefFormatable.class.getName(),},
                        new String[]{IsoDep.class.getName(),},
                        new String[]{MifareClassic.class.getName(),},
                        new String[]{MifareUltralight.class.getName(),}
                };
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passing null filters and null tech lists makes foreground dispatch take any tag while this
     * activity is in front. On a device where the adapter is null, nothing happens.
     */
    private void setEnable() {
        if (mNfcAdapter != null) {
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null,
                    null);
        }
    }

    /**
     * The pair to setEnable. It also runs from onNewIntent when an intent carries no tag, which
     * leaves dispatch off until the next onResume.
     */
    private void setDisable() {
        if (mNfcAdapter != null) {
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }

    /**
     * Entry point for a scanned tag. An intent with no tag turns dispatch off and stops there. A
     * real tag shows the dialog, then writes on a worker thread.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            setDisable();
            return;
        }
        // Stores the tag intent so that getIntent() returns it from now on.
        setIntent(intent);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            setDisable();
            return;
        }
        // The tag's UID is only logged, as hex.
        byte[] deviceId = tag.getId();
        Log.e(TAG, "deviceId=" + ConvertUtils.bytes2HexString(deviceId));

        // The dialog and its timer start on the main thread before any tag I/O begins.
        switchAnimStatus(true);
        // A worker thread is used because transceive blocks and the sequence sleeps for hundreds
        // of milliseconds, which would freeze the UI on the main thread.
        new Thread() {
            @Override
            public void run() {
                writeTag(tag);
            }
        }.start();
    }

    /**
     * Runs off the main thread. It connects over NFC-A, sends a fixed chain of setup commands,
     * sends the image in 40 packets, then polls until the tag reports that the refresh is done.
     * Every step's outcome reaches the UI as a progress message. It returns false on every path,
     * so the result shows only in the dialog.
     */
    boolean writeTag(Tag tag) {
        try {
            // Progress starts at 5, and the screen is kept on while the write runs.
            updateView(5, getString(R.string.initialize_image));
            setWindowFade(false);
            // Only tags whose first listed tech is NfcA are handled. For any other tag nothing is
            // sent and no message is posted, so the dialog stays up until the 15-second timer
            // dismisses it.
            if (tag.getTechList()[0].equals("android.nfc.tech.NfcA")) { // 判断NFCA
                NfcA nfcA = NfcA.get(tag);
                try {
                    nfcA.connect();
                    // Each transceive may wait up to 50 ms. A longer wait throws IOException,
                    // which the catch below reports as a failure.
                    nfcA.setTimeout(50);
                    SystemClock.sleep(200);
                    updateView(10, getString(R.string.initialization_screen));
                    byte[] cmd20 = new byte[]{};
                    byte[] result20 = nfcA.transceive(cmd20);
                    // Every command in the chain is checked the same way: the reply's first two
                    // bytes must both be 0x00 to continue. A reply shorter than two bytes throws
                    // ArrayIndexOutOfBoundsException, which the outer catch reports as a failure.
                    if ((result20[0] & 0xff) == 0x00 && (result20[1] & 0xff) == 0x00) {
                    } else {
                        // updateView always returns false, so this line both reports the error and
                        // ends writeTag. The finally block still closes the tag.
                        return updateView(-1, getString(R.string.update_error));
                    }
                    SystemClock.sleep(10);

                    byte[] cmdOneA = new byte[]{};
                    byte[] resultOneA = nfcA.transceive(cmdOneA);
                    if ((resultOneA[0] & 0xff) == 0x00 && (resultOneA[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }
                    SystemClock.sleep(10);
                    byte[] cmd11 = new byte[]{};
                    byte[] result11 = nfcA.transceive(cmd11);
                    if ((result11[0] & 0xff) == 0x00 && (result11[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }
                    // Setup moves the dialog through 15, then 18, then 25.
                    updateView(15, getString(R.string.initialization_screen));
                    SystemClock.sleep(200);
                    SystemClock.sleep(10);
                    // bw is computed here but first used by the packet loop. It must hold at least
                    // 4000 bytes (40 packets of 100).
                    byte[] bw = BitmapToBytes.getBlackWhiteByte4(bmp_black_white);
                    byte[] cmd8 = new byte[]{};
                    byte[] result8 = nfcA.transceive(cmd8);
                    if ((result8[0] & 0xff) == 0x00 && (result8[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }
                    updateView(18, getString(R.string.initialization_screen));
                    SystemClock.sleep(10);
                    byte[] cmdOne2 = new byte[]{};
                    byte[] resultOne2 = nfcA.transceive(cmdOne2);
                    if ((resultOne2[0] & 0xff) == 0x00 && (resultOne2[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }
                    SystemClock.sleep(10);
                    byte[] cmdOne3 = new byte[]{};
                    byte[] resultOne3 = nfcA.transceive(cmdOne3);
                    if ((resultOne3[0] & 0xff) == 0x00 && (resultOne3[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }
                    SystemClock.sleep(10);
                    byte[] cmdOne4 = new byte[]{};
                    byte[] resultOne4 = nfcA.transceive(cmdOne4);
                    if ((resultOne4[0] & 0xff) == 0x00 && (resultOne4[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }
                    SystemClock.sleep(10);
                    byte[] cmdOne5 = new byte[]{};
                    byte[] resultOne5 = nfcA.transceive(cmdOne5);
                    if ((resultOne5[0] & 0xff) == 0x00 && (resultOne5[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }
                    SystemClock.sleep(10);
                    byte[] cmdOne6 = new byte[]{};
                    byte[] resultOne6 = nfcA.transceive(cmdOne6);
                    if ((resultOne6[0] & 0xff) == 0x00 && (resultOne6[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }
                    SystemClock.sleep(10);
                    byte[] cmdOne7 = new byte[]{};
                    byte[] resultOne7 = nfcA.transceive(cmdOne7);
                    if ((resultOne7[0] & 0xff) == 0x00 && (resultOne7[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }
                    SystemClock.sleep(10);
                    byte[] cmdOne8 = new byte[]{};
                    byte[] resultOne8 = nfcA.transceive(cmdOne8);
                    if ((resultOne8[0] & 0xff) == 0x00 && (resultOne8[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }
                    SystemClock.sleep(10);
                    byte[] cmdOne9 = new byte[]{};
                    byte[] resultOne9 = nfcA.transceive(cmdOne9);
                    if ((resultOne9[0] & 0xff) == 0x00 && (resultOne9[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }
                    SystemClock.sleep(10);
                    byte[] cmdOneA2 = new byte[]{};
                    byte[] resultOneA2 = nfcA.transceive(cmdOneA2);
                    if ((resultOneA2[0] & 0xff) == 0x00 && (resultOneA2[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }
                    SystemClock.sleep(10);
                    byte[] cmdOneB = new byte[]{};
                    byte[] resultOneB = nfcA.transceive(cmdOneB);
                    if ((resultOneB[0] & 0xff) == 0x00 && (resultOneB[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }
                    // 25 marks the end of the setup commands. The next group of commands follows
                    // the same check-then-pause pattern.
                    updateView(25, getString(R.string.Ready_Transmission));
                    SystemClock.sleep(10);
                    Logger.show(TAG, "Write LUT register");

                    //填写LUT波形数据
                    byte[] cmdOneE = new byte[]{};
                    byte[] resultOneE = nfcA.transceive(cmdOneE);
                    if ((resultOneE[0] & 0xff) == 0x00 && (resultOneE[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }
                    SystemClock.sleep(10);
                    byte[] cmdOneF = new byte[]{};
                    byte[] resultOneF = nfcA.transceive(cmdOneF);
                    if ((resultOneF[0] & 0xff) == 0x00 && (resultOneF[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }
                    SystemClock.sleep(10);
                    byte[] cmdOne10 = new byte[]{};
                    byte[] resultOne10 = nfcA.transceive(cmdOne10);
                    if ((resultOne10[0] & 0xff) == 0x00 && (resultOne10[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }
                    SystemClock.sleep(10);
                    byte[] cmdOne11 = new byte[]{};
                    byte[] resultOne11 = nfcA.transceive(cmdOne11);
                    if ((resultOne11[0] & 0xff) == 0x00 && (resultOne11[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }
                    SystemClock.sleep(10);
                    byte[] cmdOne12 = new byte[]{};
                    byte[] resultOne12 = nfcA.transceive(cmdOne12);
                    if ((resultOne12[0] & 0xff) == 0x00 && (resultOne12[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }
                    SystemClock.sleep(10);
                    byte[] cmdOne13 = new byte[]{};
                    byte[] resultOne13 = nfcA.transceive(cmdOne13);
                    if ((resultOne13[0] & 0xff) == 0x00 && (resultOne13[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }
                    SystemClock.sleep(10);
                    byte[] cmdOne14 = new byte[]{};
                    byte[] resultOne14 = nfcA.transceive(cmdOne14);
                    if ((resultOne14[0] & 0xff) == 0x00 && (resultOne14[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }
                    SystemClock.sleep(10);
                    byte[] cmdOne15 = new byte[]{};
                    byte[] resultOne15 = nfcA.transceive(cmdOne15);
                    if ((resultOne15[0] & 0xff) == 0x00 && (resultOne15[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }

                    SystemClock.sleep(10);
                    Logger.show(TAG, "set RAM x address count to 0");
                    byte[] cmd30 = new byte[]{};// Set RAM x address count to 0;
                    byte[] result30 = nfcA.transceive(cmd30);
                    if ((result30[0] & 0xff) == 0x00 && (result30[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }

                    // The dialog sits at 40 for the whole image transfer, because progress for
                    // each packet is only logged.
                    updateView(40, getString(R.string.Transmitting_data));

                    SystemClock.sleep(10);
                    Logger.show(TAG, "set RAM y address count to 296");
                    byte[] cmd31 = new byte[]{};
                    byte[] result31 = nfcA.transceive(cmd31);
                    if ((result31[0] & 0xff) == 0x00 && (result31[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }

                    SystemClock.sleep(10);
                    byte[] cmd39 = new byte[]{};
                    byte[] result39 = nfcA.transceive(cmd39);
                    if ((result39[0] & 0xff) == 0x00 && (result39[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }

                    // A 100 ms pause comes before the first image packet.
                    SystemClock.sleep(100);
                    // Number of image bytes in each packet.
                    int count = 100;

                    byte[] cmd24;

                    // 图片数据分40包发送，每包3字节命令头加100字节数据
                    for (int i = 0; i < 40; i++) {
                        // Each packet gets a new 103-byte array: a 3-byte header followed by 100
                        // image bytes.
                        cmd24 = new byte[count + 3];

                        System.arraycopy(new byte[]{}, 0, cmd24, 0, 3);
                        // Packet i takes bw[i*100] through bw[i*100+99]. For example, packet 7
                        // carries bytes 700 to 799, and packet 39 ends at byte 3999.
                        System.arraycopy(bw, i * count, cmd24, 3, count);

                        Log.v("tess", "cmd=___i=" + i + "___" + Arrays.toString(cmd24));
                        byte[] setStatus = nfcA.transceive(cmd24);
                        // The logged percentage runs from 0 to 100 over the 40 packets. For
                        // example, i=20 gives 20/39 = 0.51, which logs 51.
                        Logger.show(TAG, "Updating black" + (int) (i / 39f * 100) + "%");
                        Log.v("tess", "setStatusBody=___i=" + i + "___" + Arrays.toString(cmd24));
                        // A single rejected packet ends the write. There is no retry.
                        if ((setStatus[0] & 0xff) == 0x00 && (setStatus[1] & 0xff) == 0x00) {
                        } else {
                            return updateView(-1, getString(R.string.update_error));
                        }
                        SystemClock.sleep(3);
                    }
                    // All packets were accepted, so progress jumps to 90, then to 95 for the
                    // refresh command.
                    updateView(90, getString(R.string.Transmission_complete));
                    SystemClock.sleep(100);
                    byte[] cmd26 = new byte[]{};
                    byte[] result26 = nfcA.transceive(cmd26);
                    if ((result26[0] & 0xff) == 0x00 && (result26[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }
                    updateView(95, getString(R.string.Refresh_screen));
                    byte[] cmdRefresh = new byte[]{};
                    byte[] resultRefresh = nfcA.transceive(cmdRefresh);
                    if ((resultRefresh[0] & 0xff) == 0x00 && (resultRefresh[1] & 0xff) == 0x00) {
                    } else {
                        return updateView(-1, getString(R.string.update_error));
                    }

                    SystemClock.sleep(100);

                    // 轮询刷新状态，直到返回0x22 0x22
                    while (true) {
                        // Polls every 500 ms until the reply starts 0x22 0x22. There is no limit
                        // on attempts, so the loop ends only on that reply or on an exception,
                        // such as IOException when the tag leaves the field.
                        byte[] cmd45 = new byte[]{};
                        byte[] result45 = nfcA.transceive(cmd45);
                        if ((result45[0] & 0xff) == 0x22 && (result45[1] & 0xff) == 0x22) {
                            Logger.show(TAG, "EINK refresh OK");
                            // 100 is the only success report. handleMessage then shows the tick
                            // and stops the timer.
                            updateView(100, getString(R.string.Update_succeeded));
                            break;
                        } else {
                            Logger.show(TAG, "EINK refreshing");
                            SystemClock.sleep(500);
                        }
                    }
                } catch (IOException e) {
                    // Covers connect and transceive failures. The error message is posted directly
                    // instead of through updateView.
                    setWindowFade(true);
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 2439;
                    msg.arg1 = -1;
                    msg.obj = "update error";
                    handler.sendMessage(msg);
                } finally {
                    // Runs on every path through the NfcA branch, including success and the early
                    // returns. It lets the screen turn off again and releases the tag connection.
                    setWindowFade(true);
                    if (nfcA != null) {
                        try {
                            nfcA.close();
                        } catch (IOException e) {
                            Logger.show(TAG, "IO error occurred.");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Catches everything the inner catch does not, such as a reply that is too short or an
            // image array that is too short. The dialog shows the same failure as for an I/O
            // error.
            e.printStackTrace();
            setWindowFade(true);
            Message msg = new Message();
            msg.what = 2439;
            msg.arg1 = -1;
            msg.obj = "update error";
            handler.sendMessage(msg);
        }
        return false;
    }

    /**
     * Safe to call from the worker thread, because the message is handled on the handler's thread.
     * The screen stays on for values 0 to 99. It is released for -1 or anything from 100 up: for
     * example, 40 keeps the screen on, and -1 or 100 clears the flag.
     */
    private boolean updateView(int progress, String msg) {
        setWindowFade(progress < 0 || progress >= 100);
        Message message = new Message();
        message.what = 2439;
        message.arg1 = progress;
        message.obj = msg;
        handler.sendMessage(message);
        return false;
    }

    /**
     * Window flags are changed through runOnUiThread because writeTag calls this from its worker
     * thread.
     */
    private void setWindowFade(boolean fade) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fade) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }

    /**
     * Showing the dialog resets the ring to 0 and hides both icons. The timer starts only when the
     * dialog was hidden, so a second tag read while it is open does not restart the countdown.
     */
    private void switchAnimStatus(boolean show) {        //动画开关
        if (show) {
            if (!waveLoadingView.isShowing()) {
                startTime();
                waveLoadingView.show();
            }
            progressView.setProgress(0);
            progressView.setVisibility(View.VISIBLE);
            iv_progress_error.setVisibility(View.INVISIBLE);
            iv_progress_ok.setVisibility(View.INVISIBLE);
        } else {
            progressView.setVisibility(View.INVISIBLE);
            iv_progress_ok.setVisibility(View.INVISIBLE);
            iv_progress_error.setVisibility(View.INVISIBLE);
            if (waveLoadingView.isShowing()) {
                waveLoadingView.dismiss();
            }
        }
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so it is tied to
     * the main looper. Every UI change that writeTag asks for goes through it.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {// handler处理消息队列
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 2439 is the only message code acted on. Any other code is ignored.
                case 2439:                                               //更新进度
                    final int progress = msg.arg1;
                    String message = (String) msg.obj;
                    switch (progress) {
                        // On failure the posted text is ignored and a generic retry message is
                        // shown, and the dialog closes one second later. The timer keeps running,
                        // and its onFinish then finds the dialog already hidden.
                        case -1:
                            progressView.setVisibility(View.INVISIBLE);
                            iv_progress_error.setVisibility(View.VISIBLE);
                            tv_message.setText(InkScreenActivity.this.getRsString(R.string.operation_fail_try_again));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    switchAnimStatus(false);
                                }
                            }, 1000);
                            break;
                        // On success the ring fills, after 500 ms the tick replaces the ring, and
                        // after 1000 ms the dialog closes. The timer is cancelled so its onFinish
                        // does not fire.
                        case 100:
                            tv_message.setText(message);
                            progressView.setProgress(progress);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressView.setVisibility(View.INVISIBLE);
                                    iv_progress_ok.setVisibility(View.VISIBLE);
                                }
                            }, 500);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    switchAnimStatus(false);
                                }
                            }, 1000);
                            cancelTime();
                            break;
                        // Any other value, from 5 to 95 in writeTag, moves the ring and updates
                        // the text.
                        default:
                            progressView.setProgress(progress);
                            tv_message.setText(message);
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A 15-second backstop that logs each second, then hides the dialog. If a write posts neither
     * 100 nor -1 (for example, a tag that is not NfcA), a dialog shown at t=0 closes at about t=15
     * s.
     */
    CountDownTimer timer = new CountDownTimer(15000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Logger.show(TAG, "millisUntilFinished:" + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            switchAnimStatus(false);
        }
    };

    private void cancelTime() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void startTime() {
        if (timer != null) {
            timer.start();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ink_sreen;
    }

    /**
     * Dispatches on the tile id set in setBottomButton. Ids with no case are ignored.
     */
    void click(View view) {
        switch (view.getId()) {
            case R.id.layout_type_rename:
                changeName(null);
                break;
            case R.id.layout_type_unbind:
                // Unbinding asks for confirmation before the presenter gets the lock id and mac.
                DialogUtils.showConfirmDialog(InkScreenActivity.this,
                        getString(R.string.remove_lock_confirm), (dialog, which) -> getPresenter().unBind(lockId, mac));
                break;
            case R.id.layout_type_authorized:
                authorized();
                break;
            case R.id.layout_type_usage_history:
                usageHistory();
                break;
            case R.id.layout_select_mode:
                //选择模式
                View modeView = View.inflate(this, R.layout.pop_select_mode, null);
                // The mode sheet takes half the screen height.
                modeDialog = DialogUtils.getBottomDialog(InkScreenActivity.this, modeView, ScreenUtils.getScreenHeight(InkScreenActivity.this) / 2);
                // All three mode options do the same thing with a different selectMode value (1, 2
                // or 3) under request code 2146, so onActivityResult handles them alike.
                modeView.findViewById(R.id.iv_mode_one).setOnClickListener(new View.OnClickListener() {//点击模式1
                    @Override
                    public void onClick(View view) {
                        modeDialog.dismiss();
                        modeDialog = null;
                        Bundle bundle = new Bundle();
                        bundle.putInt("selectMode", 1);
                        IntentUtils.startActivityForResult(InkScreenActivity.this, ModeActivity.class, 2146, bundle);
                    }
                });
                modeView.findViewById(R.id.iv_mode_two).setOnClickListener(new View.OnClickListener() {//点击模式2
                    @Override
                    public void onClick(View view) {
                        modeDialog.dismiss();
                        modeDialog = null;
                        Bundle bundle = new Bundle();
                        bundle.putInt("selectMode", 2);
                        IntentUtils.startActivityForResult(InkScreenActivity.this, ModeActivity.class, 2146, bundle);
                    }
                });
                modeView.findViewById(R.id.iv_mode_three).setOnClickListener(new View.OnClickListener() {//点击模式3
                    @Override
                    public void onClick(View view) {
                        modeDialog.dismiss();
                        modeDialog = null;
                        Bundle bundle = new Bundle();
                        bundle.putInt("selectMode", 3);
                        IntentUtils.startActivityForResult(InkScreenActivity.this, ModeActivity.class, 2146, bundle);
                    }
                });
                modeView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modeDialog.dismiss();
                        modeDialog = null;
                    }
                });
                modeDialog.show();
                break;
            case R.id.layout_img:                   //图片转换
                // The photo screen (2147) and the text screen (2148) both return through
                // onActivityResult, just as the mode screen does.
                IntentUtils.startActivityForResult(this, PhotoActivity.class, 2147);
                break;
            case R.id.layout_fount:                  //文字转换
                IntentUtils.startActivityForResult(this, TextActivity.class, 2148);
                break;
            default:
                break;
        }
    }

    /**
     * Each of the three picker request codes, when it returns RESULT_OK, reloads the image from
     * the App singleton. The result Intent's data is not read. A cancelled result keeps whatever
     * image was chosen before.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2146:
                case 2147:
                case 2148:
                    updateView();
                    break;
            }
        }
    }

    /**
     * This no-argument overload is separate from updateView(int, String). If the App singleton
     * holds no bitmap, the previous image and its preview stay as they are.
     */
    private void updateView() {
        if (App.getInstance().getBitmap() != null) {
            bmp_black_white = App.getInstance().getBitmap();
            ll_photo.setVisibility(View.VISIBLE);
            iv_photo.setImageBitmap(bmp_black_white);
        }
    }


    /**
     * Opens the log screen for this lock, passing its id and the admin flag from the launching
     * Intent.
     */
    void usageHistory() {
        Bundle bundle = new Bundle();
        bundle.putString("lockId", lockId);
        bundle.putInt("isAdmin", isAdmin);
        IntentUtils.startActivity(InkScreenActivity.this, LogActivity.class, bundle);
    }

    /**
     * Opens the authorization screen with the lock's id, mac and current name.
     */
    void authorized() {
        Bundle bundle = new Bundle();
        bundle.putString("lockId", lockId);
        bundle.putString("mac", mac);
        bundle.putString("name", name);
        IntentUtils.startActivity(InkScreenActivity.this, LockAuthActivity.class, bundle);
    }

    /**
     * Opens the share popup anchored to the tapped view.
     */
    @OnClick(R.id.tv_more)
    void setTvMore(View view) {
        SharePopWindow popWindow = new SharePopWindow(this);
        popWindow.show(view);
    }

    //更改锁名称
    private void changeName(View view) {
        // Builds a rename dialog with a text field added to it. Confirming it checks the text and
        // sends it to the presenter.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        final AlertView mAlertViewExt = new AlertView(getString(R.string.rename), null, getString(R.string.cancel), null,
                new String[]{getString(R.string.confirm)}, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                KeyboardUtils.hideSoftInput(InkScreenActivity.this);
                // The keyboard is hidden for any button. Position 0, the confirm entry, goes on to
                // validation.
                if (position == 0) {
                    confirmChangeName();
                }
            }
        });
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        etName = extView.findViewById(R.id.etName);
        // The field is cleared so that every dialog starts empty.
        etName.setText("");
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Lifts the dialog by 120 while the input method is active and the field has
                // focus, so the keyboard does not cover it.
                boolean isOpen = imm.isActive();
                // isOpen若返回true，则表示输入法打开
                mAlertViewExt.setMarginBottom(isOpen && hasFocus ? 120 : 0);
            }
        });
        mAlertViewExt.addExtView(extView);
        mAlertViewExt.show();
    }

    private void confirmChangeName() {
        // Input is trimmed first. For example, "  Front Door " becomes "Front Door", which is 10
        // characters and passes. Empty input or more than 12 characters shows a toast and sends
        // nothing.
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(getString(R.string.lock_name_not_empty));
            return;
        }
        if (name.length() > 12) {
            ToastUtils.show(getString(R.string.lock_name_long_10));
            return;
        }
        // The same name as the current one sends no request.
        if (!name.equals(this.name)) {
            getPresenter().editLockInfo(lockId, name);
        }
    }

    /* 编辑门锁信息成功 */
    public void editLockInfoSuccess(String name) {
        // Updating the field keeps later comparisons in confirmChangeName against the latest name.
        this.name = name;
        setToolBarInfo(this.name, true);
        ToastUtils.show(getString(R.string.successfully_modified));
    }

    /**
     * Collects the macs from the given list and closes the screen when this lock's mac is not
     * among them. An empty list therefore always closes it.
     */
    public void setDeviceList(List<DeviceListBean> list) {
        List<String> macs = new ArrayList<>();
        for (DeviceListBean bean : list) {
            macs.add(bean.getMac());

        }
        if (!macs.contains(mac)) {
            ToastUtils.show(name + getString(R.string.delete_by_friends));
            // Before finishing, the int stored under this lock's mac plus the fixed suffix is
            // reset to 0.
            UtilSharedPreference.saveInt(this, mac + "com.nokelock.y.activity.openTpye", 0);
            IntentUtils.finish(this);
        }
    }

    /**
     * Encodes the text as a square QR bitmap width pixels on a side, with UTF-8 text and the
     * highest error-correction level. Set modules become black pixels and all others white.
     */
    public static Bitmap createQRImage(String url, final int width) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            QRCodeWriter writer = new QRCodeWriter();                   // 需要引入zxing包
            BitMatrix martix = writer.encode(url, BarcodeFormat.QR_CODE, width, width, hints);
            // Pixels are stored row by row. With width 200, the module at x=3, y=2 goes to index
            // 2*200+3 = 403.
            int[] pixels = new int[width * width];
            for (int y = 0; y < width; ++y) {
                for (int x = 0; x < width; ++x) {
                    if (martix.get(x, y)) {
                        pixels[y * width + x] = Color.BLACK;
                    } else {
                        pixels[y * width + x] = Color.WHITE;
                    }
                }
            }
            Bitmap  bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Returns null when encoding fails, so callers must check the result.
        return null;
    }

    /**
     * Registered in initViews with Config.initFilter() and unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // All three actions trigger the same device-list request. Any other action is ignored.
            switch (intent.getAction()) {
                case "com.nokelock.y.utils.config.UNBIND_LOCK"://接收解绑广播
                case "com.nokelock.y.utils.config.UNAUTH_LOCK"://接收被取消授权广播
                case "com.nokelock.y.utils.config.deleteAuth":
                    getPresenter().getDeviceList();
                    break;
                default:
                    break;
            }
        }
    };

}

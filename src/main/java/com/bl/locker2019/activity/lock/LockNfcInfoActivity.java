/*
 * Drives a lock detail screen that reaches a lock or tag over NFC, with a Bluetooth unlock as a
 * second route. Intent extras fill the lock fields and a TagInfo, and a grid of action buttons is
 * built from three parallel arrays. NFC foreground dispatch is turned on in onResume and off in
 * onPause, so tags arrive through onNewIntent. The LOCK_ACTION field is set by button clicks and
 * reset after each operation, and it decides whether a tag is cleared, read as a usage log, opened
 * or closed. A shared progress dialog with a 15-second watchdog timer shows the tag and lock
 * operations, and results are uploaded through the presenter with the last known location and
 * battery level.
 */
package com.bl.locker2019.activity.lock;

import android.Manifest;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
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
import com.bl.blelibrary.WLSAPI;
import com.bl.blelibrary.utils.BLEUtils;
import com.bl.blelibrary.utils.ConvertUtils;
import com.bl.blelibrary.utils.DateKit;
import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.locker2019.R;
import com.bl.locker2019.activity.lock.auth.LockAuthActivity;
import com.bl.locker2019.activity.lock.nfc.NFCUnlockActivity;
import com.bl.locker2019.activity.lock.nfc.NFCUnlockActivity2;
import com.bl.locker2019.activity.lock.nfc.NFCUnlockActivity3;
import com.bl.locker2019.activity.lock.nfc.NFCUnlockActivity4;
import com.bl.locker2019.activity.lock.nfc.TagInfo;
import com.bl.locker2019.activity.lock.safe.LockSafeActivity;
import com.bl.locker2019.activity.log.LogActivity;
import com.bl.locker2019.activity.log.TobaccoLogActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseBleActivity;
import com.bl.locker2019.bean.DeviceListBean;
import com.bl.locker2019.bean.LockTypeBean;
import com.bl.locker2019.bean.TobaccoBean;
import com.bl.locker2019.utils.Config;
import com.bl.locker2019.utils.SoundPoolUtils;
import com.bl.locker2019.utils.VibrateHelp;
import com.bl.locker2019.view.CircularProgressView;
import com.bl.locker2019.view.CustomAlert;
import com.bl.locker2019.view.LaybelLayout;
import com.bl.locker2019.view.SharePopWindow;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.KeyboardUtils;
import com.fitsleep.sunshinelibrary.utils.UtilSharedPreference;
import com.fitsleep.sunshinelibrary.view.AlertView;
import com.google.gson.Gson;
import com.ixlatix.locksdk.ControlBuilder;
import com.ixlatix.locksdk.LockControlSdk;
import com.ixlatix.locksdk.listenner.LockCloseListener;
import com.ixlatix.locksdk.listenner.LockOpenListener;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.Logger;
import com.valtalia.library.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The presenter named here is reached through getPresenter() for log uploads, renames, unbinding
 * and the device list refresh.
 */
@RequiresPresenter(LockNfcInfoPresenter.class)
public class LockNfcInfoActivity extends BaseBleActivity<LockNfcInfoPresenter> {

    /**
     * Grid that setBottomButton fills; each tile's view id is its button id, so click() can switch
     * on it.
     */
    @BindView(R.id.layout_type)
    LaybelLayout layout_type;
    /**
     * Shows either the tag-reading prompt or the firmware version, as chosen in initWidget.
     */
    @BindView(R.id.tv_fm_version)
    TextView tv_fm_version;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.img_radar)
    ImageView img_radar;
    @BindView(R.id.txt_electric)
    TextView txt_electric;
    @BindView(R.id.layout_bottom)
    RelativeLayout layout_bottom;
    /**
     * Set to the connecting text when connect() starts a Bluetooth scan.
     */
    @BindView(R.id.tv_bluetooth)
    TextView tvBluetooth;

    /**
     * Progress ring inside the shared dialog. Operations move it in steps such as 20, 50, 60, 80
     * and 100, and hide it when the ok or error icon is shown.
     */
    private CircularProgressView progressView;
    private String lockId;
    private String barcode;
    private String firmwareVersion;
    /**
     * Becomes the TagInfo private key, which openLock and closeLock pass to the SDK as the auth
     * code.
     */
    private String lockKey;
    private String mac;
    private String name;
    /**
     * Also stored globally as the NFC password, and sent by the Bluetooth pullUnlock call.
     */
    private String password;
    private String product;
    /**
     * A value of 0 adds the authorized-management and rename buttons; the value is also forwarded
     * to the log screen.
     */
    private int isAdmin;
    private String productDesc;

    /**
     * Filled by the one-shot location callback. They stay 0.0 until a fix arrives, and every log
     * upload sends whatever they hold at that moment.
     */
    private double lon;
    private double lat;

    /**
     * Built once in initWidget. onResume initializes NFC only when it is non-null, and the SDK
     * branch of onNewIntent ignores tags without it.
     */
    private TagInfo tagInfo;
    private String productName;
    SoundPool soundPool;

    /**
     * initNfc sets these four together, and its early return checks all of them, so the NFC setup
     * runs only once.
     */
    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;
    private IntentFilter[] mFilters;
    private String[][] techLists;
    private boolean isHasWristband;
    private Dialog disDialog;
    private Dialog loadDialog;

    /**
     * Request code passed to the NFC unlock screens launched from click().
     */
    final int REQUEST_CODE_NFC_UNLOCK = 4002;
    final int REQUEST_CODE_NFC_LOCK = 4003;

    /**
     * Centered dialog holding the progress view. switchAnimStatus shows and dismisses it, and
     * starts the watchdog timer when it first appears.
     */
    Dialog waveLoadingView;
    private ImageView iv_progress_ok;
    private ImageView iv_progress_error;
    private TextView tv_message;
    /**
     * Battery level from wlsGetPower. The NFC paths upload it too, so there it is 0 unless a
     * Bluetooth run has already set it.
     */
    int electricity = 0;

    /**
     * startLocation recreates this on every onResume. onPause and onDestroy use it directly; this
     * is valid because onResume always runs before them.
     */
    public AMapLocationClient mLocationClient = null;
//高德定位参数对象
    public AMapLocationClientOption mLocationOption = null;

    //底部按钮
    int[] btn_ids = {R.id.layout_type_key_password, R.id.layout_type_fingerprint, R.id.layout_type_usage_history, R.id.layout_type_authorized, R.id.layout_type_wifi,
            R.id.layout_type_card, R.id.layout_type_id_card, R.id.layout_type_close,
            R.id.layout_type_synchronize, R.id.layout_type_rename, R.id.layout_type_unbind,
            R.id.layout_type_safety, R.id.layout_type_reset, R.id.layout_type_nfc, R.id.layout_wristband_open, R.id.layout_clear_log};
    /**
     * btn_ids, btn_img and btn_txt are parallel arrays: setBottomButton builds each tile from the
     * same index in all three. An entry added to one must go at the same position in the others.
     * For example, index 14 gives the wristband-open id, icon and label, and the last index gives
     * the clear-log tile.
     */
    int[] btn_img = {R.mipmap.password, R.mipmap.fingerprints, R.mipmap.uselist, R.mipmap.authority, R.mipmap.wifi,
            R.mipmap.swipecard, R.mipmap.icon_id_card, R.mipmap.close_lock,
            R.mipmap.icon_synchronize, R.mipmap.changename, R.mipmap.untying,
            R.mipmap.icon_safety, R.mipmap.icon_reset, R.mipmap.icon_nfc, R.mipmap.icon_wristband_nfc, R.mipmap.icon_clean};
    int[] btn_txt = {R.string.password_set, R.string.fingerprint_set, R.string.record, R.string.authorized_management, R.string.wifi_config,
            R.string.card_add, R.string.new_id_card, R.string.close1,
            R.string.synchronize, R.string.rename, R.string.unbing_lock,
            R.string.safety_verification, R.string.reset, R.string.nfc_unlock, R.string.wristband_open, R.string.clear_log};
    /**
     * Tiles chosen for this lock, in display order. The grid adapter reads its size once, when the
     * adapter is created.
     */
    List<LockTypeBean> btn_list = new ArrayList<>();

    /**
     * Recorded by connect(); the wristband button passes false.
     */
    boolean isAutoConnect = false;
    boolean isGprsOpen = false;

    /**
     * Order matters here. initWidget must run before setToolBarInfo, which uses the name extra it
     * reads. It must also run before setBottomButton, because productDesc, isAdmin and
     * isHasWristband decide which tiles appear. The receiver registered here is unregistered in
     * onDestroy.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        // Request code 100 is reused by permissionFail when it asks again for location.
        requestPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}
                , 100);
        initWidget();
        setToolBarInfo(name, true);
        initTTS();
        // The boolean result is not used here. When NFC is missing or off, checkNfc only shows a
        // toast or a dialog leading to the NFC settings.
        checkNfc();
        registerReceiver(broadcastReceiver, Config.initFilter());
        setBottomButton();


    }

    /**
     * Reads every lock field from the launching intent, builds the progress dialog once, and fills
     * tagInfo for the later NFC operations.
     */
    private void initWidget() {
        // The starting action is open, so in the SDK path the first tag tries to open the lock.
        LOCK_ACTION = LOCK_ACTION_OPEN;

        // The dialog view is inflated once and kept; every operation reuses its ring, icons and
        // message.
        View viewProgress = View.inflate(this, R.layout.pop_progress_nfc, null);
        progressView = viewProgress.findViewById(R.id.progress_view);
        iv_progress_ok = viewProgress.findViewById(R.id.iv_progress_ok);
        iv_progress_error = viewProgress.findViewById(R.id.iv_progress_error);
        tv_message = viewProgress.findViewById(R.id.tv_message);

        waveLoadingView = DialogUtils.getCenterDialog(this, viewProgress);
        progressView.setProgress(0);


        isHasWristband = getIntent().getBooleanExtra("isHasWristband", false);
        mac = getIntent().getStringExtra("mac");
        lockId = getIntent().getStringExtra("lockId");
        // Also published on the App singleton as the current lock id.
        App.getInstance().lockId = lockId;
        name = getIntent().getStringExtra("name");
        isAdmin = getIntent().getIntExtra("isAdmin", 0);
        barcode = getIntent().getStringExtra("barcode");
        firmwareVersion = getIntent().getStringExtra("firmwareVersion");
        lockKey = getIntent().getStringExtra("lockKey");
        productName = getIntent().getStringExtra("productName");
        productDesc = getIntent().getStringExtra("productDesc");
        // product selects between the two Bluetooth command sequences in the wls* callbacks.
        product = getIntent().getStringExtra("product");

        password = getIntent().getStringExtra("password");
        String protocol = getIntent().getStringExtra("protocol");
        GlobalParameterUtils.getInstance().setNfcPassword(password);
        tvMore.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_share), null);

        // productDesc decides between a prompt to hold the phone near the sensor area and the
        // formatted firmware version. The extra must be present, because contains is called on it
        // here and again in setBottomButton and onNewIntent.
        if (productDesc.contains("")) {
            tv_fm_version.setText("将手机贴近感应区，即可读取数据");
        } else {
            tv_fm_version.setText(String.format(getString(R.string.lock_version), firmwareVersion));
        }
        tvMore.setVisibility(View.INVISIBLE);
        // TagInfo carries what openLock and closeLock need: the protocol picks the SDK lock
        // category and the private key is the auth code. The mac is stored as the tag uid.
        tagInfo = new TagInfo();
        tagInfo.setModel(productName);
        tagInfo.setPrivatekey(lockKey);
        tagInfo.setQrCode(barcode);
        tagInfo.setUid(mac);
        tagInfo.setProtocol(protocol);
        tagInfo.setTagType(3);

    }

    /**
     * Only fetches the shared SoundPool; the success paths play sound 7 from it.
     */
    private void initTTS() {

        soundPool = SoundPoolUtils.getInstance(this);
    }

    /**
     * Shows a non-cancelable alert whose only button asks again for coarse location with the same
     * request code, so each new denial brings this alert back.
     */
    @Override
    public void permissionFail(int requestCode) {
        super.permissionFail(requestCode);
        new AlertView(null, getRsString(R.string.unlock_no_location), null, new String[]{getRsString(R.string.confirm)}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                requestPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
            }
        }).setCancelable(false).show();
    }

    /**
     * Builds the tile list from productDesc, isHasWristband and isAdmin. It then gives the grid an
     * adapter that makes a 90dp tile for each entry. Unbind is always added last. A tap vibrates
     * and goes to click(), which switches on the tile id.
     */
    private void setBottomButton() {

        // Wristband open (index 14) is added only when the intent flagged a wristband and
        // productDesc selects the lock path.
        if (isHasWristband && !productDesc.contains("")) {
            btn_list.add(new LockTypeBean(btn_ids[14], btn_img[14], btn_txt[14]));
        }

        // Exactly one of two entries is added here: usage history (index 2), or the clear-log tile
        // at the last index for the tag-reading case.
        if (!productDesc.contains("")) {
            btn_list.add(new LockTypeBean(btn_ids[2], btn_img[2], btn_txt[2]));
        } else {
            btn_list.add(new LockTypeBean(btn_ids[btn_ids.length - 1], btn_img[btn_ids.length - 1], btn_txt[btn_ids.length - 1]));
        }
        // Close (index 7) is added under the same productDesc condition as clear-log.
        if (productDesc.contains("")) {
            btn_list.add(new LockTypeBean(btn_ids[7], btn_img[7], btn_txt[7]));
        }
        // Authorized management (index 3) and rename (index 9) are added only when isAdmin is 0.
        if (isAdmin == 0) {
            btn_list.add(new LockTypeBean(btn_ids[3], btn_img[3], btn_txt[3]));
            btn_list.add(new LockTypeBean(btn_ids[9], btn_img[9], btn_txt[9]));
        }

        btn_list.add(new LockTypeBean(btn_ids[10], btn_img[10], btn_txt[10]));

        // The count is fixed when the adapter is created, so btn_list must be complete before this
        // line.
        layout_type.setAdapter(new LaybelLayout.Adapter(btn_list.size()) {
            @Override
            public View getView(int position) {

                LockTypeBean lockTypeBean = btn_list.get(position);
                LinearLayout linearLayout = new LinearLayout(LockNfcInfoActivity.this);
                // click() depends on this id matching the entry's button id.
                linearLayout.setId(lockTypeBean.getBtnId());
                LinearLayout.MarginLayoutParams marginLayoutParams = new LinearLayout.MarginLayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_90), getResources().getDimensionPixelOffset(R.dimen.dp_90));
                marginLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_15);
                marginLayoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_15);
                linearLayout.setLayoutParams(marginLayoutParams);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setBackgroundResource(R.drawable.bg_button_3);

                LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_29), getResources().getDimensionPixelOffset(R.dimen.dp_29));

                ImageView imageView = new ImageView(LockNfcInfoActivity.this);
                imageView.setLayoutParams(imageLayoutParams);
                imageView.setImageResource(lockTypeBean.getBtnImg());
                LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                TextView textView = new TextView(LockNfcInfoActivity.this);
                textView.setMinHeight(getResources().getDimensionPixelOffset(R.dimen.dp_30));
                textView.setLayoutParams(textLayoutParams);
                textView.setTextSize(13);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(getResources().getColor(R.color.text));
                textView.setText(lockTypeBean.getBtnText());

                linearLayout.addView(imageView);
                linearLayout.addView(textView);

                return linearLayout;
            }
        });
        layout_type.setOnItemClickListener(new LaybelLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                VibrateHelp.vSimple(getApplicationContext());
                click(view);
            }
        });


    }

    /**
     * Each resume restarts a one-shot location request, makes sure the NFC objects exist and
     * enables foreground dispatch. While this screen is in front, tags reach it through
     * onNewIntent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startLocation();
        if (tagInfo != null) {
            initNfc();
        }
        setEnable();

    }

    /**
     * Configures a single high-accuracy fix that takes the most accurate result from about the
     * last 3 seconds. It stores the latitude and longitude for the log uploads.
     */
    private void startLocation() {
        /**
         * 设置定位参数
         */
        mLocationOption = new AMapLocationClientOption();
//设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//获取一次定位结果：
        mLocationOption.setOnceLocation(true);
//获取最近3s内精度最高的一次定位结果：
        mLocationOption.setOnceLocationLatest(true);
//获取AMapLocationClient 类的实例：
        if (mLocationClient != null) {
            // The previous client is destroyed before a new one is made, so repeated resumes do
            // not leave clients running.
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getApplicationContext());
//设置定位监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
//异步获取定位结果
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    // Error code 0 is a valid fix. Any other code is only logged, and the previous
                    // coordinates are kept.
                    if (amapLocation.getErrorCode() == 0) {
                        Logger.show(TAG, amapLocation.getLatitude() + "," + amapLocation.getLongitude());
                        lon = amapLocation.getLongitude();
                        lat = amapLocation.getLatitude();
                    } else {
                        Logger.show(TAG, "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                    }
                }
            }
        });
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }


    /**
     * Mirrors onResume: stops location updates and turns off foreground dispatch.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mLocationClient.stopLocation();
        setDisable();
    }

    /**
     * Disconnects Bluetooth, stops scanning, destroys the location client and unregisters the
     * receiver. Nulling the receiver keeps a repeated call from unregistering it twice.
     */
    @Override
    protected void onDestroy() {
        BLEUtils.disconnectBLE(this);

        super.onDestroy();
        BLEUtils.stopLeScan(this);
        mLocationClient.onDestroy();

        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lock_nfc_info;
    }

    /**
     * Returns false with a toast when the device has no NFC. Returns false with a dialog leading
     * to the NFC settings when NFC is off. Returns true after initNfc when NFC is ready.
     */
    private boolean checkNfc() {
        if (!hasNfc()) {
            ToastUtils.show(getString(R.string.none_nfc_function));
            return false;
        } else if (!openNFC()) {

            DialogUtils.showConfirmDialog(this, getString(R.string.nfc_function_open_hit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    gotoNFCSet();
                }
            });
            return false;
        } else {
            initNfc();
            return true;
        }
    }

    private final int UNLOCK_STATUS_DISCONNECTED = 0;
    private final int UNLOCK_STATUS_CONNECTED = 1;
    private final int UNLOCK_STATUS_UNLOCKING = 2;
    private final int UNLOCK_STATUS_SUCCESS = 3;
    private final int UNLOCK_STATUS_LOCKING = 4;
    private final int UNLOCK_STATUS_FAILED = 5;
    private final int UNLOCK_STATUS_LOCK_SUCCESS = 6;
    private final int UNLOCK_STATUS_LOCK_FAILED = 7;

    /**
     * LOCK_ACTION holds the pending tag operation. initWidget starts it at open, click() sets
     * close or clean, and each finished or timed-out operation resets it to LOCK_FREE. In the SDK
     * path LOCK_FREE is handled like open; in the tag-reading path any action other than clean
     * reads the log.
     */
    private int LOCK_FREE = -1;
    private int LOCK_ACTION = LOCK_FREE;
    private int LOCK_ACTION_OPEN = 1;
    private int LOCK_ACTION_CLOSE = 2;
    private int LOCK_ACTION_CLEAN = 3;

    /**
     * Entry point for each tag that foreground dispatch delivers. A missing intent or tag turns
     * dispatch off until the next onResume. Otherwise productDesc picks one of two branches. In
     * the tag-reading branch, LOCK_ACTION_CLEAN rewrites the tag and any other action reads its
     * log. In the SDK branch, the action opens or closes the lock.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            setDisable();
            return;
        }
        // setIntent is needed because the tag-reading branch reads the tag back through
        // getIntent().
        setIntent(intent);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            setDisable();
            return;
        }
        byte[] deviceId = tag.getId();
        Log.e(TAG, "deviceId=" + ConvertUtils.bytes2HexString(deviceId));
        if (productDesc.contains("")) {
            Logger.show(TAG, "" + intent.getAction());
            // Foreground dispatch is enabled with null filters and tech lists, so tags arrive with
            // ACTION_TAG_DISCOVERED, the action this check expects.
            if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
                Tag tag2 = getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG);
                try {
                    if (LOCK_ACTION == LOCK_ACTION_CLEAN) {
                        writeTag(tag2);
                    } else {
                        switchAnimStatus(true);
                        getResult(tag2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Without tagInfo the tag is ignored and no dialog opens.
            if (tagInfo != null) {
                switchAnimStatus(true);
                if (LOCK_ACTION == LOCK_ACTION_OPEN) {
                    openLock(intent);
                } else if (LOCK_ACTION == LOCK_ACTION_CLOSE) {
                    closeLock(intent);
                } else {
                    openLock(intent);
                }
            }

        }
    }

    /**
     * Rewrites the tag over NfcA in three stages. First a fixed series of commands, then the
     * current time in seconds into blocks 0x0D and 0x0E, then one command for each i from 16 to
     * 119, which is 104 commands. On success the action resets to LOCK_FREE, the ok icon appears
     * after 500 ms and the dialog closes after 1000 ms. On any exception the error icon shows and
     * the dialog closes after 1000 ms.
     */
    private void writeTag(Tag tag) {


        tv_message.setText(R.string.nfc_init_tips);
        progressView.setProgress(50);
        NfcA nfcA = NfcA.get(tag);
        try {
            nfcA.connect();

            nfcA.transceive(new byte[]{});
            nfcA.transceive(new byte[]{});
            nfcA.transceive(new byte[]{});
            nfcA.transceive(new byte[]{});
            nfcA.transceive(new byte[]{});
            nfcA.transceive(new byte[]{});
            nfcA.transceive(new byte[]{});
            nfcA.transceive(new byte[]{});
            nfcA.transceive(new byte[]{});
            // Seconds since the epoch; for example 1,234,567,890 ms becomes 1,234,567 s. It is
            // turned into the 4 bytes written to each block.
            byte time[] = ConvertUtils.integerTo4Bytes((int) (System.currentTimeMillis() / 1000));
            // 将当前时间写入 0x0D、0x0E 块
            nfcA.transceive(new byte[]{(byte) 0xA2, 0x0D, time[0], time[1], time[2], time[3]});
            // Same 0xA2 write form as the line above (command, block address, then 4 data bytes),
            // so both blocks hold the same timestamp.
            nfcA.transceive(new byte[]{(byte) 0xA2, 0x0E, time[0], time[1], time[2], time[3]});

            nfcA.transceive(new byte[]{});
            for (int i = 16; i < 120; i++) {
                nfcA.transceive(new byte[]{});
            }


            // Reset before the UI update, so the next tag on this path is read rather than cleared
            // again.
            LOCK_ACTION = LOCK_FREE;
            progressView.setProgress(100);
            tv_message.setText(R.string.init_success);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressView.setVisibility(View.INVISIBLE);
                    iv_progress_ok.setVisibility(View.VISIBLE);
                }
            }, 500);
            SoundPoolUtils.play(soundPool, 7);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchAnimStatus(false);
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            progressView.setVisibility(View.INVISIBLE);
            iv_progress_ok.setVisibility(View.INVISIBLE);
            iv_progress_error.setVisibility(View.VISIBLE);
            tv_message.setText(R.string.init_error);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchAnimStatus(false);
                }
            }, 1000);
        } finally {
            // Closing in finally releases the tag even after a failed transceive; an error while
            // closing is only printed.
            try {
                //关闭连接
                nfcA.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }





    /**
     * Reads the tag's usage log over NfcA and opens TobaccoLogActivity with it. Byte 0 of the
     * first reply is the number of record blocks, and the next three bytes and two further replies
     * add a number and two dates to a printed summary. Each record block from block 16 on becomes
     * a TobaccoBean with a time and an on/off flag. The list goes into the data extra as Gson
     * JSON, next to the count.
     */
    private void getResult(Tag tag) throws Exception {
        NfcA nfcA = NfcA.get(tag);
        try {
            tv_message.setText(R.string.nfc_reading);
            progressView.setProgress(50);
            nfcA.connect();
            byte[] rmsg = nfcA.transceive(new byte[]{});
            byte[] orderMessage = new byte[4];
            // Only the first 4 bytes of the reply are used.
            System.arraycopy(rmsg, 0, orderMessage, 0, orderMessage.length);
            // A first byte of 0 or -128 (0x80) is treated as an initialized tag. The dialog just
            // closes, with no sound and no log screen.
            if (orderMessage[0] == -128 | orderMessage[0] == 0) { //判断为初始化
                switchAnimStatus(false);
            } else {
                String result = "";

                result += orderMessage[0] + "";
                result += (result.equals("") ? "" : "") + ConvertUtils.threeBytesToInteger(new byte[]{orderMessage[1], orderMessage[2], orderMessage[3]});

                byte[] date = nfcA.transceive(new byte[]{});
                byte[] expiryDate = nfcA.transceive(new byte[]{});

                result += (result.equals("") ? "" : "") + DateKit.timeToString(DateKit.format, ConvertUtils.fourBytesToLong(date));
                result += (result.equals("") ? "" : "") + DateKit.timeToString(DateKit.format, ConvertUtils.fourBytesToLong(expiryDate));

                List<TobaccoBean> tobaccoBeanList = new ArrayList<>();
                int m = 1;
                // Reads blocks 16 up to 16 + count - 1; for example, a count of 3 reads blocks 16,
                // 17 and 18, numbered 1 to 3 by m. A negative first byte other than -128 gives an
                // empty range, so no block is read.
                for (int i = 16; i < (orderMessage[0] + 16); i++) {
                    TobaccoBean tobaccoBean = new TobaccoBean();
                    // 读取第 i 块
                    rmsg = nfcA.transceive(new byte[]{(byte) 0x30, (byte) i});
                    byte[] message = new byte[4];
                    System.arraycopy(rmsg, 0, message, 0, message.length);

                    System.out.println("orderMessage=" + ConvertUtils.bytes2HexString(message));
                    // Integer.toBinaryString sign-extends a negative byte to 32 digits. A length
                    // over 8 therefore means the byte's top bit is set, and the last 8 digits are
                    // the byte's own bits.
                    String value = Integer.toBinaryString(message[0]);
                    System.out.println("toBinaryString=" + value);

                    if (value.length() > 8) {
                        value = value.substring(value.length() - 8);
                    } else {
                        value = String.format("", Long.valueOf(value));
                    }
                    System.out.println("toBinaryString2=" + value);

                    // 最高位为开关标记，其余位为时间
                    char[] onclick = value.toCharArray();

                    // When the flag is set, the top bit is cleared so only the time remains. For
                    // 0x85 (-123) the digits are 10000101, the flag is '1', and the byte becomes
                    // 0000101 in base 2, which is 5. The 4 bytes are then turned into a time.
                    if (onclick[0] == '1') {
                        message[0] = (byte) Integer.parseInt("0" + value.substring(1), 2);
                    }

                    // The time and flag text go both into the printed result and into the bean
                    // sent to the log screen.
                    String onclickTime = DateKit.timeToString(DateKit.format, ConvertUtils.fourBytesToLong(message));
                    result += (result.equals("") ? "" : "") + m + ":" + onclickTime + "  " + (onclick[0] == '1' ? "" : "");

                    m++;
                    tobaccoBean.setUseTime(onclickTime);
                    tobaccoBean.setLockStatus((onclick[0] == '1' ? "" : ""));
                    tobaccoBeanList.add(tobaccoBean);
                }
                result += "";
                System.out.println(result);
                // The delayed Runnable below captures this bundle, so it must stay effectively
                // final.
                Bundle bundle = new Bundle();
                bundle.putString("data", new Gson().toJson(tobaccoBeanList));
                bundle.putInt("count", orderMessage[0]);
                progressView.setProgress(100);
                tv_message.setText(R.string.nfc_read_ok);

                // The ok icon shows after 500 ms. The dialog closes and the log screen opens after
                // 1000 ms, so the result stays visible briefly.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setVisibility(View.INVISIBLE);
                        iv_progress_ok.setVisibility(View.VISIBLE);
                    }
                }, 500);
                SoundPoolUtils.play(soundPool, 7);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switchAnimStatus(false);
                        IntentUtils.startActivity(LockNfcInfoActivity.this, TobaccoLogActivity.class, bundle);
                    }
                }, 1000);

            }
        } catch (Exception e) {
            // Any read failure ends here, including a reply shorter than 4 bytes during arraycopy.
            // The error icon shows and the dialog closes after 1000 ms.
            Log.e(TAG, "IOException while writing MifareUltralight message...", e);
            progressView.setVisibility(View.INVISIBLE);
            iv_progress_ok.setVisibility(View.INVISIBLE);
            iv_progress_error.setVisibility(View.VISIBLE);
            tv_message.setText(R.string.nfc_read_fail);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchAnimStatus(false);
                }
            }, 1000);
        } finally {
            if (nfcA != null) {
                try {
                    nfcA.close();
                } catch (IOException e) {
                    Log.e(TAG, "Error closing tag...", e);
                }
            }
        }
    }

    /**
     * Opens the lock through LockControlSdk using the NFC intent. The protocol picks the lock
     * category: nfcbase10 gives LOCK_CATEGORY_O50, nfc15693 gives LOCK_CATEGORY_S2, and anything
     * else gives LOCK_CATEGORY_O55. The private key is the auth code for control type 1100, and
     * the listener drives the progress, log upload and dialog.
     */
    private void openLock(Intent intent) {
        String protocol = tagInfo.getProtocol();
        String category;
        if ("".equals(protocol)) {
            category = "LOCK_CATEGORY_O55";
        } else if ("nfcbase10".equals(protocol)) {
            category = "LOCK_CATEGORY_O50";
        } else if ("nfc15693".equals(protocol)) {
            category = "LOCK_CATEGORY_S2";
        } else {
            category = "LOCK_CATEGORY_O55";
        }
        LockControlSdk.init(this).initSpec().lockCategory(category)
                .control(new ControlBuilder.Builder().type(1100)
                        .authCode(tagInfo.getPrivatekey())
                        .build())
                .nfcIntent(intent)
                .lockControlListener(new LockOpenListener() {
                    @Override
                    public void onOpenedSuccess() {
                        // On success the action resets and the ok icon shows after 500 ms. A log
                        // with status 1 and source 5 is uploaded, the dialog closes after 1000 ms,
                        // and the watchdog timer is cancelled.
                        LOCK_ACTION = LOCK_FREE;
                        progressView.setProgress(100);
                        tv_message.setText(getRsString(R.string.lock_open_success));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressView.setVisibility(View.INVISIBLE);
                                iv_progress_ok.setVisibility(View.VISIBLE);
                            }
                        }, 500);
                        SoundPoolUtils.play(soundPool, 7);
                        getPresenter().upLockLog(name, lockId, 1, 5, electricity, lat, lon);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                switchAnimStatus(false);
                            }
                        }, 1000);
                        cancelTime();
                    }

                    @Override
                    public void onFailed(int status, String msg) {
                        // A failure uploads status 3 with source 5 and shows the error icon. The
                        // SDK's status and msg are not shown to the user.
                        cancelTime();
                        LOCK_ACTION = LOCK_FREE;
                        progressView.setVisibility(View.INVISIBLE);
                        iv_progress_error.setVisibility(View.VISIBLE);
                        tv_message.setText(getRsString(R.string.operation_fail_try_again));
                        getPresenter().upLockLog(name, lockId, 3, 5, electricity, lat, lon);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                switchAnimStatus(false);
                            }
                        }, 1000);
                    }

                    @Override
                    public void onOperate(int action, String msg) {
                        // SDK stages 4100, 4200 and 4300 move the ring to 20, 60 and 80; any other
                        // action only refreshes the message.
                        if (action == 4100) {
                            progressView.setProgress(20);
                        } else if (action == 4200) {
                            progressView.setProgress(60);
                        } else if (action == 4300) {
                            progressView.setProgress(80);
                        }
                        tv_message.setText(R.string.nfc_opening);

                        Logger.show(TAG, "operateMsg:" + msg);
                    }
                }).start();
    }

    /**
     * Same flow as openLock, but the category is always LOCK_CATEGORY_O55 and the control type is
     * 1110. Success logs status 0 and failure status 4, both with source 5. On success the ok icon
     * replaces the ring at once rather than after 500 ms.
     */
    private void closeLock(Intent intent) {
        LockControlSdk.init(this).initSpec().lockCategory("LOCK_CATEGORY_O55")
                .control(new ControlBuilder.Builder().type(1110)
                        .authCode(tagInfo.getPrivatekey())
                        .build())
                .nfcIntent(intent)
                .lockControlListener(new LockCloseListener() {
                    @Override
                    public void onCloseSuccess() {
                        LOCK_ACTION = LOCK_FREE;
                        progressView.setProgress(100);
                        tv_message.setText(getRsString(R.string.close_lock_success));
                        progressView.setVisibility(View.INVISIBLE);
                        iv_progress_ok.setVisibility(View.VISIBLE);
                        getPresenter().upLockLog(name, lockId, 0, 5, electricity, lat, lon);
                        SoundPoolUtils.play(soundPool, 7);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                switchAnimStatus(false);
                            }
                        }, 1000);
                        cancelTime();
                    }

                    @Override
                    public void onFailed(int status, String msg) {
                        LOCK_ACTION = LOCK_FREE;
                        progressView.setVisibility(View.INVISIBLE);
                        iv_progress_error.setVisibility(View.VISIBLE);
                        tv_message.setText(getRsString(R.string.operation_fail_try_again));
                        getPresenter().upLockLog(name, lockId, 4, 5, electricity, lat, lon);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                switchAnimStatus(false);
                            }
                        }, 1000);
                        cancelTime();
                    }

                    @Override
                    public void onOperate(int action, String msg) {
                        if (action == 4100) {
                            progressView.setProgress(20);
                        } else if (action == 4200) {
                            progressView.setProgress(60);
                        } else if (action == 4300) {
                            progressView.setProgress(80);
                        }
                        tv_message.setText(R.string.nfc_close_ing);

                        Logger.show(TAG, "operateMsg:" + msg);
                    }
                }).start();
    }


    /**
     * Creates the adapter, pending intent, filters and tech lists. The pending intent relaunches
     * this activity with FLAG_ACTIVITY_SINGLE_TOP, so a tag reaches the running instance through
     * onNewIntent instead of starting a new one.
     */
    private void initNfc() {
        if (mNfcAdapter != null && mFilters != null && mPendingIntent != null && techLists != null) {
            return;
        }
        try {
            mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
            IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);

            try {
                ndef.addDataType("*/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
            }
            mFilters = new IntentFilter[]{ndef,
                    new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED),  // 扫描具体的Tag
                    new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
            };

            mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,

                    getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

            techLists = new String[][]{{NfcF.class.getName()},
                    {NfcA.class.getName()}, {NfcB.class.getName()}, {NfcV.class.getName()},
                    {Ndef.class.getName()}, {NdefFormatable.class.getName()},
                    {IsoDep.class.getName()}, {MifareClassic.class.getName()},
                    {MifareUltralight.class.getName()}};
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null filters and tech lists let this activity receive every tag while it is in front. A null
     * adapter means there is no NFC, and nothing is enabled.
     */
    private void setEnable() {
        if (mNfcAdapter != null) {
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
        }
    }

    /**
     * onNewIntent also calls this when no tag came with the intent, which leaves dispatch off
     * until the next onResume.
     */
    private void setDisable() {
        if (mNfcAdapter != null) {
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }

    /**
     * First step of the Bluetooth unlock started by the wristband tile. Depending on product, it
     * asks for device info or for a token (argument 200), then shows 20 percent.
     */
    @Override
    public void wlsBleConnectionSucceeded(int state) {
        if (product.equalsIgnoreCase("")) {
            WLSAPI.GET_INFO();
        } else {
            WLSAPI.GET_TOKEN(200);
        }

        progressView.setProgress(20);
        tv_message.setText(getRsString(R.string.connected));
    }

    @Override
    public void wlsBleConnecting(int state) {
        // Ten percent while the connection is being made.
        progressView.setProgress(10);

    }

    @Override
    public void wlsBleConnectionFailed(int state) {
        cancelTime();
    }

    /**
     * After the token, product decides whether the battery level is requested next. The reported
     * firmware revision replaces the value from the intent.
     */
    @Override
    public void wlsGetToken(byte[] token, String firmwareRevision) {
        if (!product.equalsIgnoreCase("")) {
            WLSAPI.GET_POWER(200);
        }

        this.firmwareVersion = firmwareRevision;
        progressView.setProgress(40);
    }

    /**
     * Stores the battery level for the log uploads and sends the unlock: UNLOCK or pullUnlock with
     * the saved password, depending on product. If isSuccess is false, no further command is sent.
     */
    @Override
    public void wlsGetPower(boolean isSuccess, int ele) {
        if (isSuccess) {
            progressView.setProgress(60);
            this.electricity = ele;
            if (product.equalsIgnoreCase("")) {
                WLSAPI.UNLOCK("");
            } else {
                WLSAPI.pullUnlock(password);
            }
            tv_message.setText(getRsString(R.string.openning));
        }
    }

    /**
     * Status 1 moves the ring to 80. Status 2 is the finished unlock: ok icon, sound, log status 1
     * with source 6, dialog closed after 1000 ms and timer cancelled. A failed unlock disconnects
     * Bluetooth and logs status 3 with source 6.
     */
    @Override
    public void wlsUnlock(boolean isSuccess, int status) {
        if (isSuccess) {
            if (status == 1) {
                progressView.setProgress(80);

            } else if (status == 2) {
                progressView.setProgress(100);
                progressView.setVisibility(View.INVISIBLE);
                iv_progress_ok.setVisibility(View.VISIBLE);
                tv_message.setText(getRsString(R.string.lock_open_success));
                SoundPoolUtils.play(soundPool, 7);
                getPresenter().upLockLog(name, lockId, 1, 6, electricity, lat, lon);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switchAnimStatus(false);
                    }
                }, 1000);
                cancelTime();

            }
        } else {
            BLEUtils.disconnectBLE(this);
            progressView.setVisibility(View.INVISIBLE);
            iv_progress_error.setVisibility(View.VISIBLE);
            tv_message.setText(getRsString(R.string.lock_open_failed));
            getPresenter().upLockLog(name, lockId, 3, 6, electricity, lat, lon);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchAnimStatus(false);
                }
            }, 1000);
        }
    }

    /**
     * Shows or hides the shared progress dialog. Showing resets the ring to 0 and hides both
     * result icons. The 15-second timer starts only if the dialog was not already showing, so a
     * second call during an operation does not start it again. Hiding does not cancel the timer.
     */
    private void switchAnimStatus(boolean isOn) {
        if (isOn) {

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
     * Handles grid taps by view id. Clear-log and close only arm LOCK_ACTION, and the work happens
     * when the next tag reaches onNewIntent. The wristband tile starts a Bluetooth scan. The other
     * tiles open other screens or dialogs.
     */
    void click(View view) {
        switch (view.getId()) {
            // Opens the dialog at 20 percent with the clear prompt and starts the 15-second timer.
            // The tag must be presented in that time, or the action resets to LOCK_FREE.
            case R.id.layout_clear_log: {
                switchAnimStatus(true);
                progressView.setProgress(20);
                tv_message.setText(getRsString(R.string.nfc_init_tips));
                LOCK_ACTION = LOCK_ACTION_CLEAN;
            }
            break;
            case R.id.layout_type_authorized:
                authorized();
                break;
            case R.id.layout_type_close: {
                // Close is armed only when getConnectStatus() returns false. No dialog opens here;
                // it appears when the tag is read.
                if (getConnectStatus()) {
                    return;
                }
                LOCK_ACTION = LOCK_ACTION_CLOSE;
            }
            break;
            case R.id.layout_type_nfc: {
                // The barcode's prefix, or its second character, selects one of four NFC unlock
                // screens; all of them use REQUEST_CODE_NFC_UNLOCK.
                if (barcode.startsWith("") || barcode.startsWith("")) {
                    NFCUnlockActivity2.startActivityForResult(this, REQUEST_CODE_NFC_UNLOCK, false);
                } else if (barcode.startsWith("")) {
                    NFCUnlockActivity4.startActivityForResult(this, REQUEST_CODE_NFC_UNLOCK, false);
                } else if (barcode.substring(1, 2).equals("")) {
                    NFCUnlockActivity3.startActivityForResult(this, REQUEST_CODE_NFC_UNLOCK);
                } else {
                    IntentUtils.startActivityForResult(this, NFCUnlockActivity.class, REQUEST_CODE_NFC_UNLOCK);
                }

            }
            break;
            case R.id.layout_type_rename:
                changeName();
                break;
            case R.id.layout_type_safety: {

                Bundle bundle = new Bundle();
                bundle.putString("mac", mac);
                IntentUtils.startActivity(this, LockSafeActivity.class, bundle);
            }
            break;
            case R.id.layout_type_synchronize:
                // Reading the open log needs a live Bluetooth connection; without one only a toast
                // appears.
                if (!getConnectStatus()) {
                    ToastUtils.show(getString(R.string.ble_not_connect_please_connected));
                    return;
                }
                WLSAPI.READ_OPEN_LOG();
                break;
            case R.id.layout_type_unbind:
                CustomAlert.showCancelDialog(LockNfcInfoActivity.this, getString(R.string.remove_lock_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text after the first '=' in the barcode becomes the lock name before
                        // unbinding; for example "abc=123" gives "123". A barcode without '=' is
                        // used whole.
                        getPresenter().editLockInfo(lockId, barcode.contains("=") ? barcode.substring(barcode.indexOf("=") + 1) : barcode);
                        getPresenter().unBind(lockId, mac);
                    }
                });
                break;
            case R.id.layout_type_usage_history:

                usageHistory();
                break;
            case R.id.layout_wristband_open: {
                tv_message.setText(getRsString(R.string.nfc_init_tips));
                switchAnimStatus(true);
                // Starts the Bluetooth route; the wls* callbacks carry it on once the connection
                // is made.
                connect(false);
            }
            break;
            default:
                break;
        }

    }

    /**
     * Scans only when coarse location is granted. Stopping any running scan first leaves a single
     * scan active. The rotation is configured as a 2000 ms full turn that repeats without end.
     */
    private void connect(boolean isAutoConnect) {
        this.isAutoConnect = isAutoConnect;
        if (checkPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})) {
            BLEUtils.stopLeScan(LockNfcInfoActivity.this);
            BLEUtils.startLeScan(LockNfcInfoActivity.this, LockNfcInfoActivity.this);
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(2000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            tvBluetooth.setText(R.string.connecting);
        }
    }


    /**
     * Any of the three auth or unbind broadcasts refreshes the device list, and the result comes
     * back in setDeviceList.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.nokelock.y.utils.config.UNAUTH_LOCK":
                case "com.nokelock.y.utils.config.UNBIND_LOCK":
                case "com.nokelock.y.utils.config.deleteAuth":
                    getPresenter().getDeviceList();

                    break;
            }
        }
    };


    /**
     * Opens the log screen with lockId and isAdmin.
     */
    void usageHistory() {
        Bundle bundle = new Bundle();
        bundle.putString("lockId", lockId);
        bundle.putInt("isAdmin", isAdmin);
        IntentUtils.startActivity(this, LogActivity.class, bundle);
    }

    /**
     * Opens authorized management with lockId, mac and name.
     */
    void authorized() {
        Bundle bundle = new Bundle();
        bundle.putString("lockId", lockId);
        bundle.putString("mac", mac);
        bundle.putString("name", name);
        IntentUtils.startActivity(this, LockAuthActivity.class, bundle);
    }

    /**
     * Shows the share popup anchored to the tapped view.
     */
    @OnClick(R.id.tv_more)
    void setTvMore(View view) {
        new SharePopWindow(this).show(view);
    }

    /**
     * changeName sets this each time it builds the dialog, and confirmChangeName reads it, so
     * confirmChangeName can run only after changeName.
     */
    EditText etName;

    /**
     * Builds a rename dialog with the current name as text and the barcode as hint. Any button
     * hides the keyboard, and only position 0, the confirm button, submits.
     */
    private void changeName() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        final AlertView mAlertViewExt = new AlertView(getString(R.string.rename), null, getString(R.string.cancel), null,
                new String[]{getString(R.string.confirm)},
                this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                KeyboardUtils.hideSoftInput(LockNfcInfoActivity.this);
                if (position == 0) {
                    confirmChangeName();
                }
            }
        });


        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        etName = extView.findViewById(R.id.etName);
        etName.setHint(barcode);
        etName.setText(name);
        // While the field has focus and the input method is active, a bottom margin of 120 lifts
        // the dialog above the keyboard.
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                boolean isOpen = imm.isActive();
                mAlertViewExt.setMarginBottom(isOpen && hasFocus ? 120 : 0);
            }
        });
        mAlertViewExt.addExtView(extView);
        mAlertViewExt.show();
    }

    /**
     * Validates the trimmed name. An empty name or one longer than 12 characters shows a toast,
     * and an unchanged name sends nothing. For example "  Front door " trims to "Front door" (10
     * characters) and is sent. The new name takes effect only when editLockInfoSuccess is called
     * back.
     */
    private void confirmChangeName() {
        String newName = etName.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            ToastUtils.show(getString(R.string.lock_name_not_empty));
            return;
        } else if (newName.length() > 12) {
            ToastUtils.show(getString(R.string.lock_name_long_10));
            return;
        }
        if (newName.equals(name)) {
            return;
        }
        getPresenter().editLockInfo(lockId, newName);
    }

    /**
     * Callback after a successful rename. It updates the stored name, which later log uploads use,
     * and the toolbar title.
     */
    public void editLockInfoSuccess(String newName) {
        name = newName;
        setToolBarInfo(name, true);
        ToastUtils.show(getString(R.string.successfully_modified));
    }

    /**
     * Closes this screen when the lock's mac is no longer in the refreshed list, for example after
     * a friend removed it; an empty list also closes it. Before finishing, it resets to 0 the
     * preference keyed by the mac plus a fixed suffix.
     */
    public void setDeviceList(List<DeviceListBean> lockList) {
        List<String> macList = new ArrayList<>();
        for (DeviceListBean deviceListBean : lockList) {
            macList.add(deviceListBean.getMac());
        }
        if (!macList.contains(mac)) {
            ToastUtils.show(name + getString(R.string.delete_by_friends));
            UtilSharedPreference.saveInt(this, mac + "com.nokelock.y.activity.openTpye", 0);
            IntentUtils.finish(this);
        }
    }

    /*****************************异常处理秒数*******************************************/


    CountDownTimer timer = new CountDownTimer(15000, 1000) {
        // The watchdog counts down 15000 ms, ticking every 1000 ms, from when switchAnimStatus
        // opens the dialog; each tick only logs the time left.
        @Override
        public void onTick(long millisUntilFinished) {
            Logger.show(TAG, "millisUntilFinished:" + millisUntilFinished);
        }

        // If an operation has not finished within 15 seconds, the pending action is dropped, the
        // dialog closed and any Bluetooth connection dropped.
        @Override
        public void onFinish() {
            LOCK_ACTION = LOCK_FREE;
            switchAnimStatus(false);
            BLEUtils.disconnectBLE(LockNfcInfoActivity.this);
        }
    };

    /**
     * The lock SDK and Bluetooth callbacks call this when an operation ends, so the watchdog does
     * not fire afterwards.
     */
    private void cancelTime() {

        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * switchAnimStatus calls this only when the dialog is not already showing.
     */
    private void startTime() {

        if (timer != null) {
            timer.start();
        }
    }
}

/*
 * Shows one lock's detail screen and runs its Bluetooth unlock flow, an optional shake-to-unlock,
 * a grid of feature buttons and log uploads that carry location. initWidget reads the lock's data
 * from the launching intent and sets the shared GlobalParameterUtils instance (protocol type, key,
 * password), and later callbacks branch on that type. A tap or shake either sends WLSAPI.UNLOCK
 * over a live connection or drops the link, rescans and reconnects, after which the wls* callbacks
 * chain the next commands and report each result to the presenter through upLockLog.
 * setUnlockStatus maps each status to the open button and radar image, and schedules two handler
 * messages: one times out the attempt and the other restores the button. A broadcast receiver asks
 * for the device list again, and setDeviceList finishes the screen when this lock's MAC is no
 * longer in it.
 */
package com.bl.locker2019.activity.lock;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.locker2019.R;
import com.bl.locker2019.activity.lock.auth.LockAuthActivity;
import com.bl.locker2019.activity.lock.card.CardListActivity;
import com.bl.locker2019.activity.lock.fingerprint.FingerprintListActivity;
import com.bl.locker2019.activity.lock.password.PasswordActivity;
import com.bl.locker2019.activity.lock.password.key.ChangeKeyPasswordActivity;
import com.bl.locker2019.activity.lock.wifi.LockWifiActivity;
import com.bl.locker2019.activity.log.LogActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseBleActivity;
import com.bl.locker2019.bean.DeviceListBean;
import com.bl.locker2019.bean.LockTypeBean;
import com.bl.locker2019.utils.Config;
import com.bl.locker2019.utils.Constant;
import com.bl.locker2019.utils.SoundPoolUtils;
import com.bl.locker2019.utils.VibrateHelp;
import com.bl.locker2019.view.CustomAlert;
import com.bl.locker2019.view.LaybelLayout;
import com.bl.locker2019.view.RemindPopWindow;
import com.bl.locker2019.view.SharePopWindow;
import com.bl.nokeiotlibrary.IOTUtils;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.fitsleep.sunshinelibrary.utils.ConvertUtils;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.KeyboardUtils;
import com.fitsleep.sunshinelibrary.utils.UtilSharedPreference;
import com.fitsleep.sunshinelibrary.view.AlertView;
import com.wang.avi.AVLoadingIndicatorView;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.DateUtils;
import com.valtalia.library.utils.Logger;
import com.valtalia.library.utils.PreferencesUtils;
import com.valtalia.library.utils.SensorManagerHelper;
import com.valtalia.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * getPresenter() returns the LockInfoPresenter named by the type parameter; it receives every log
 * upload, rename, unbind, remote open, reset and device-list request made from this screen.
 */
@RequiresPresenter(LockInfoPresenter.class)
public class LockInfoActivity extends BaseBleActivity<LockInfoPresenter> {

    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.txt_electric)
    TextView txt_electric;
    @BindView(R.id.tv_fm_version)
    TextView tv_fm_version;
    @BindView(R.id.tv_open_lock)
    TextView tvOpenLock;
    @BindView(R.id.img_radar)
    ImageView img_radar;
    @BindView(R.id.chk_sensor)
    CheckBox chk_sensor;
    @BindView(R.id.tv_bluetooth)
    TextView tvBluetooth;
    /**
     * Holds the grid of feature tiles that setBottomButton fills; each tile's view id is what
     * click(view) switches on.
     */
    @BindView(R.id.layout_type)
    LaybelLayout layout_type;
    /**
     * Spinner shown in place of the open button while an unlock is running;
     * switchAnimStatus(false) and the result statuses hide it again.
     */
    @BindView(R.id.indicatorView)
    AVLoadingIndicatorView indicatorView;
    @BindView(R.id.layout_bottom)
    RelativeLayout layout_bottom;

    /**
     * The lock's identity fields are copied from intent extras in initWidget. After that only name
     * (editLockInfoSuccess) and firmwareVersion (wlsGetToken) change.
     */
    private String name;
    private String mac;
    private String lockId;
    private String barcode;
    /**
     * productDesc is searched for Chinese feature markers to decide which tiles appear and whether
     * close results are handled; protocol selects the GlobalParameterUtils type.
     */
    private String password, lockKey, firmwareVersion, product, productName, productDesc, protocol;
    /**
     * When 0, setBottomButton adds the management tiles; the value is also forwarded to
     * LogActivity.
     */
    private int isAdmin;
    /**
     * Shake detector whose listener is set in initViews; it is stopped in onDestroy.
     */
    SensorManagerHelper sensorManagerHelper;
    /**
     * Request codes handled in onActivityResult, where a RESULT_OK uploads an NFC unlock or lock
     * log.
     */
    final int REQUEST_CODE_NFC_UNLOCK = 4002;
    final int REQUEST_CODE_NFC_LOCK = 4003;
    /**
     * Battery percentage shown in txt_electric and sent with every log upload. It starts from the
     * intent extra, is replaced by wlsGetPower (0 when the read fails) and keeps its last value
     * after a disconnect.
     */
    int electricity = 0;
    /**
     * Loading dialog for a factory reset. It is created only when null, so repeated confirms do
     * not stack it, and wlsResetDevice and bleConnectFail dismiss it and set it back to null.
     */
    private Dialog loadDialog;
    /**
     * Dismissed and set to null on connection success, on a lock status change and on connection
     * failure.
     */
    private Dialog disDialog;
    SoundPool soundPool;
    /**
     * Shared by the rename and reset dialogs: each assigns it its own input field, and each
     * confirm handler reads whichever field was assigned last.
     */
    EditText etName;
    Vibrator vibrator;
    /**
     * Rebuilt by every startLocation call. onPause stops the current client and onDestroy destroys
     * it; both rely on onResume having created one.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Coordinates attached to every upLockLog call; they stay 0.0 until the first successful fix.
     */
    private double lon, lat;
    /**
     * Record count from wlsReadLogStart; wlsReadLogProgress closes the progress dialog when a
     * record id equals it.
     */
    int logSize;
    /**
     * Radar spin built by connect() and reused by switchAnimStatus(false); null until the first
     * scan.
     */
    private RotateAnimation rotateAnimation;


    /**
     * These three arrays are parallel, and index i in each describes one button. setBottomButton
     * picks buttons by fixed index (0, 1, 2, 3, 5, 7, 9, 10, 18) and by length - 1 for the last one. A
     * new button has to go at the same position in all three arrays.
     */
    int[] btn_ids = new int[]{R.id.layout_type_key_password, R.id.layout_type_fingerprint, R.id.layout_type_usage_history, R.id.layout_type_authorized, R.id.layout_type_wifi, R.id.layout_type_card, R.id.layout_type_id_card, R.id.layout_type_close,
            R.id.layout_type_synchronize, R.id.layout_type_rename, R.id.layout_type_unbind, R.id.layout_type_safety, R.id.layout_type_reset, R.id.layout_type_nfc, R.id.layout_read_tag, R.id.layout_write_tag, R.id.layout_read_status, R.id.layout_wristband_open, R.id.layout_setting, R.id.layout_remote};
    int[] btn_img = new int[]{R.mipmap.password, R.mipmap.fingerprints, R.mipmap.uselist, R.mipmap.authority, R.mipmap.wifi, R.mipmap.icon_id_card, R.mipmap.icon_id_card, R.mipmap.close_lock,
            R.mipmap.icon_synchronize, R.mipmap.changename, R.mipmap.untying, R.mipmap.icon_safety, R.mipmap.icon_reset, R.mipmap.icon_nfc, R.mipmap.readtag, R.mipmap.writetag, R.mipmap.readstatus, R.mipmap.icon_wristband_nfc, R.mipmap.icon_setting, R.mipmap.icon_remote};
    int[] btn_txt = new int[]{R.string.password_set, R.string.fingerprint_set, R.string.record, R.string.authorized_management, R.string.wifi_config, R.string.card_add, R.string.new_id_card, R.string.close1,
            R.string.synchronize, R.string.rename, R.string.unbing_lock, R.string.safety_verification, R.string.reset, R.string.nfc_unlock, R.string.read_tag, R.string.write_tag, R.string.read_status, R.string.wristband_open, R.string.lock_setting, R.string.remote_open_lock};

    /**
     * Tiles chosen by setBottomButton, in display order. The grid adapter is sized from this list
     * once, when it is created.
     */
    List<LockTypeBean> btn_list = new ArrayList<>();

    /**
     * When true, the 15-second timeout message 1001 does not report a connection failure.
     */
    boolean isGprsOpen = false;


    /**
     * Order matters here: initWidget fills barcode, name, protocol and productDesc, which
     * setToolBarInfo, setBottomButton, showGif and the shake preference key all read. The receiver
     * registered here is unregistered in onDestroy. Coarse location is requested twice, first with
     * the storage permissions and again on its own at the end.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        requestPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                100);
        initWidget();
        setToolBarInfo(name, true);
        initTTS();
        //注册UNBIND_LOCK
        registerReceiver(broadcastReceiver, Config.initFilter());
        setBottomButton();
        showGif();
        // The shake option is stored per lock under the barcode plus "_sensor", for example
        // "ABC123_sensor", and is off by default.
        Boolean sensor = PreferencesUtils.getBoolean(barcode + "_sensor", false);
        chk_sensor.setChecked(sensor);
        chk_sensor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferencesUtils.putBoolean(barcode + "_sensor", isChecked);
            }
        });
        // Starts in the disconnected state, which enables the open button, sets the texts and
        // clears any pending 1001 or 1002 handler message.
        setUnlockStatus(UNLOCK_STATUS_DISCONNECTED);

        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        sensorManagerHelper = new SensorManagerHelper(this);
        sensorManagerHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {

            @Override
            public void onShake() {
                Boolean sensor = PreferencesUtils.getBoolean(barcode + "_sensor", false);
                if (!sensor) {
                    return;
                }
                vibrator.vibrate(100);
                if (!tvOpenLock.isEnabled()) {
                    return;
                }
                tvOpenLock.setEnabled(false);
                startLocation();
                // Same branch as a tap: a live connection gets UNLOCK with the stored password
                // right away, otherwise unlock() reconnects first.
                if (getConnectStatus()) {
                    switchAnimStatus(true);
                    WLSAPI.UNLOCK(GlobalParameterUtils.getInstance().getPassword());
                } else {
                    unlock();
                }
            }
        });

        requestPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 100);

    }

    /**
     * 提醒只显示一次
     */
    private void showGif() {
        // The flag is written even when lockTypeActivation returns -1 and no popup is shown, so
        // the check runs only on the first visit for each barcode. The popup is posted 500 ms
        // later and anchored to layout_bottom.
        Boolean reminded = PreferencesUtils.getBoolean(barcode + "_remind", false);
        if (!reminded) {
            int id=Constant.lockTypeActivation(barcode);
            if (id!=-1){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new RemindPopWindow(LockInfoActivity.this, id).show(layout_bottom);
                    }
                },500);
            }
            PreferencesUtils.putBoolean(barcode + "_remind", true);
        }

    }

    @Override
    public void permissionFail(int requestCode) {
        super.permissionFail(requestCode);
        // The alert cannot be cancelled, and its only button requests coarse location again, so
        // each denial leads to another prompt.
        AlertView mAlertViewExt = new AlertView(null, getRsString(R.string.unlock_no_location), null, new String[]{getRsString(R.string.confirm)}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                requestPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 100);

            }
        });

        mAlertViewExt.setCancelable(false).show();
    }

    /**
     * Preconditions: the extras protocol, lockKey, password and productDesc must be present,
     * because the switch and the length and contains calls below dereference them. electricity, if
     * present, must parse as an int: "85" becomes 85 and shows "85%". The lockId is also shared
     * through the App instance.
     */
    private void initWidget() {
        mac = getIntent().getStringExtra("mac");
        lockId = getIntent().getStringExtra("lockId");
        App.getInstance().lockId = lockId;
        name = getIntent().getStringExtra("name");
        isAdmin = getIntent().getIntExtra("isAdmin", 0);
        barcode = getIntent().getStringExtra("barcode");
        firmwareVersion = getIntent().getStringExtra("firmwareVersion");
        lockKey = getIntent().getStringExtra("lockKey");
        productName = getIntent().getStringExtra("productName");
        product = getIntent().getStringExtra("product");
        productDesc = getIntent().getStringExtra("productDesc");
        protocol = getIntent().getStringExtra("protocol");
        password = getIntent().getStringExtra("password");
        electricity = TextUtils.isEmpty(getIntent().getStringExtra("electricity")) ? 0 : Integer.parseInt(getIntent().getStringExtra("electricity"));
        tvMore.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_share), null);
        tvMore.setVisibility(View.INVISIBLE);
        txt_electric.setText(electricity + "%");
        tv_fm_version.setText(String.format(getString(R.string.lock_version), firmwareVersion));


        Logger.show(TAG, "mac=" + GlobalParameterUtils.getInstance().getMac());
        //蓝牙锁
        switch (protocol) {
            case "shanghai2":
                GlobalParameterUtils.getInstance().setType(6);
                // A key of exactly 16 characters K is repeated to K+K, 32 characters, before hex
                // conversion; a key of any other length is converted as given.
                if (lockKey.length() == 16) {
                    GlobalParameterUtils.getInstance().setKey(ConvertUtils.hexString2Bytes(lockKey + lockKey));
                } else {
                    GlobalParameterUtils.getInstance().setKey(ConvertUtils.hexString2Bytes(lockKey));
                }
                // A 32-character password keeps only its first 16 characters as the HMAC key;
                // other lengths are used whole. Neither shanghai branch calls setPassword here.
                if (password.length() == 32) {
                    GlobalParameterUtils.getInstance().setHmacKey(ConvertUtils.hexString2Bytes(password.substring(0, 16)));
                } else {
                    GlobalParameterUtils.getInstance().setHmacKey(ConvertUtils.hexString2Bytes(password));
                }
                break;
            case "shanghai":
                GlobalParameterUtils.getInstance().setType(7);
                if (lockKey.length() == 16) {
                    GlobalParameterUtils.getInstance().setKey(ConvertUtils.hexString2Bytes(lockKey + lockKey));
                } else {
                    GlobalParameterUtils.getInstance().setKey(ConvertUtils.hexString2Bytes(lockKey));
                }
                if (password.length() == 32) {
                    GlobalParameterUtils.getInstance().setHmacKey(ConvertUtils.hexString2Bytes(password.substring(0, 16)));
                } else {
                    GlobalParameterUtils.getInstance().setHmacKey(ConvertUtils.hexString2Bytes(password));
                }
                break;
            default:
                GlobalParameterUtils.getInstance().setType(0);
                // A comma in lockKey selects the String overload of setKey; otherwise the key is
                // converted from hex. The plain password stored next is what UNLOCK sends and what
                // the reset prompt is checked against.
                if (lockKey.contains(",")) {
                    GlobalParameterUtils.getInstance().setKey(lockKey);
                } else {
                    GlobalParameterUtils.getInstance().setKey(ConvertUtils.hexString2Bytes(lockKey));
                }
                GlobalParameterUtils.getInstance().setPassword(password);
                break;
        }
    }

    /**
     * Only fetches the shared SoundPool; sound 7 is played from it on each successful unlock
     * result.
     */
    private void initTTS() {
        soundPool = SoundPoolUtils.getInstance(this);

    }

    /**
     * Builds btn_list in display order from productDesc markers and isAdmin, then hands it to
     * layout_type. Example: a productDesc containing "远程" and "指纹" with isAdmin 0 gives remote,
     * fingerprint, authorization, rename, usage history and unbind, in that order.
     */
    private void setBottomButton() {
        // The close tile uses index 7; the remote tile uses the last element of each array.
        if (productDesc.contains("关锁")) {
            btn_list.add(new LockTypeBean(btn_ids[7], btn_img[7], btn_txt[7]));
        }
        if (productDesc.contains("远程")) {
            btn_list.add(new LockTypeBean(btn_ids[btn_ids.length - 1], btn_img[btn_img.length - 1], btn_txt[btn_txt.length - 1]));
        }
        // With isAdmin 0 the device-specific tiles are added; "蓝牙墨水屏" and "按键"/"密码" both map to
        // the password tile at index 0.
        if ((isAdmin == 0)) {
            if (productDesc.contains("指纹")) {
                btn_list.add(new LockTypeBean(btn_ids[1], btn_img[1], btn_txt[1]));
            }
            if (productDesc.contains("蓝牙墨水屏")) {
                btn_list.add(new LockTypeBean(btn_ids[0], btn_img[0], btn_txt[0]));
            }

            if (productDesc.contains("卡")) {
                btn_list.add(new LockTypeBean(btn_ids[5], btn_img[5], btn_txt[5]));
            }
            // Either marker adds the password tile. The single | evaluates both contains calls,
            // but the result is the same as with ||.
            if (productDesc.contains("按键") | productDesc.contains("密码")) {
                btn_list.add(new LockTypeBean(btn_ids[0], btn_img[0], btn_txt[0]));
            }

        }
        // Authorization and rename for isAdmin 0, plus the settings tile when the description has
        // "通开" or "常开".
        if ((isAdmin == 0)) {
            btn_list.add(new LockTypeBean(btn_ids[3], btn_img[3], btn_txt[3]));
            btn_list.add(new LockTypeBean(btn_ids[9], btn_img[9], btn_txt[9]));
            if (productDesc.contains("通开") | productDesc.contains("常开")) {
                btn_list.add(new LockTypeBean(btn_ids[18], btn_img[18], btn_txt[18]));
            }
        }

        // Usage history and unbind are added for every lock, so the grid is never empty.
        btn_list.add(new LockTypeBean(btn_ids[2], btn_img[2], btn_txt[2]));
        btn_list.add(new LockTypeBean(btn_ids[10], btn_img[10], btn_txt[10]));

        // The adapter count is taken from btn_list here, so every add must come before this call.
        // Each tile view gets the button's id, which is how click(view) tells the tiles apart.
        layout_type.setAdapter(new LaybelLayout.Adapter(btn_list.size()) {
            @Override
            public View getView(int position) {
                final LockTypeBean data = btn_list.get(position);
                LinearLayout layout = new LinearLayout(LockInfoActivity.this);
                layout.setId(data.getBtnId());
                // Each tile is a 90dp square with 15dp side margins, holding a 29dp icon above a
                // 13sp label at least 30dp tall.
                LinearLayout.MarginLayoutParams layoutParams = new LinearLayout.MarginLayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_90), getResources().getDimensionPixelOffset(R.dimen.dp_90));
                layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_15);
                layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_15);
                layout.setLayoutParams(layoutParams);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                layout.setBackgroundResource(R.drawable.bg_button_3);

                LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_29), getResources().getDimensionPixelOffset(R.dimen.dp_29));
                ImageView imageView = new ImageView(LockInfoActivity.this);
                imageView.setLayoutParams(imageLayout);
                imageView.setImageResource(data.getBtnImg());

                LinearLayout.LayoutParams textLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView textView = new TextView(LockInfoActivity.this);
                textView.setMinHeight(getResources().getDimensionPixelOffset(R.dimen.dp_30));
                textView.setLayoutParams(textLayout);
                textView.setTextSize(13);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(getResources().getColor(R.color.text));

                textView.setText(data.getBtnText());
                layout.addView(imageView);
                layout.addView(textView);
                return layout;
            }
        });


        layout_type.setOnItemClickListener(new LaybelLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Every tile click gives a short vibration before dispatch.
                VibrateHelp.vSimple(getApplicationContext());
                click(view);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests a fresh fix each time the screen comes to the foreground, so the next log
        // upload can carry new coordinates.
        startLocation();

    }

    /**
     * Each call destroys the previous client and builds a new one for a single high-accuracy fix.
     * A successful fix stores lat and lon for upLockLog. A failed fix keeps the previous values,
     * which start at 0.0.
     */
    private void startLocation() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果：
        mLocationOption.setOnceLocation(true);
        //获取最近精度最高的一次定位结果：
        mLocationOption.setOnceLocationLatest(true);
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {

                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        //可在其中解析amapLocation获取相应内容。
                        Logger.show(TAG, aMapLocation.getLatitude() + "," + aMapLocation.getLongitude());
                        lon = aMapLocation.getLongitude();
                        lat = aMapLocation.getLatitude();
                    } else {
                        //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                        Logger.show(TAG, "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        });
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Only stops the current client; it is destroyed by the next startLocation call or by
        // onDestroy.
        mLocationClient.stopLocation();
    }


    /**
     * Without coarse location permission nothing happens. An unlock started by unlock() then ends
     * only when the 15-second timeout fires. With the permission, any running scan is stopped
     * before a new one starts with this activity as its callback. The radar turns once every 2 s
     * until a result status clears it.
     */
    private void connect() {
        if (checkPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})) {
            img_radar.clearAnimation();
            img_radar.setVisibility(View.VISIBLE);
            BLEUtils.stopLeScan(this);
            BLEUtils.startLeScan(this, this);
            rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnimation.setInterpolator(lin);
            rotateAnimation.setDuration(2000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            img_radar.startAnimation(rotateAnimation);
            tvBluetooth.setText(R.string.connecting);
        }

    }

    @Override
    public void wlsBleConnectionSucceeded(int nIndex) {
        if (disDialog != null) {
            disDialog.dismiss();
            disDialog = null;
        }
        if (GlobalParameterUtils.getInstance().getType() == 7) {//shanghai 协议锁
            setUnlockStatus(UNLOCK_STATUS_CONNECTED);
            WLSAPI.GET_LOCK_STATUS();
            // The delayed unlock is a posted Runnable, so the removeMessages calls in
            // setUnlockStatus do not cancel it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setUnlockStatus(UNLOCK_STATUS_UNLOCKING);
                    WLSAPI.UNLOCK(GlobalParameterUtils.getInstance().getPassword());
                }
            }, 1000);
        } else if (GlobalParameterUtils.getInstance().getType() == 6) {//shanghai2 协议锁
            WLSAPI.GET_INFO();
        } else {
            super.wlsBleConnectionSucceeded(nIndex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BLEUtils.disconnectBLE(this);
        BLEUtils.stopLeScan(this);
        mLocationClient.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        sensorManagerHelper.stop();

    }

    @OnClick(R.id.tv_open_lock)
    void setTvOpenLock(View view) {
        //开锁震动
        VibrateHelp.vSimple(getApplicationContext());
        startLocation();
        if (getConnectStatus()) {
            switchAnimStatus(true);
            WLSAPI.UNLOCK(GlobalParameterUtils.getInstance().getPassword());
        } else {
            unlock();
        }
    }


    /**
     * Passing false re-enables the open button and restarts the radar with the animation built by
     * the last connect(), if any.
     */
    public void switchAnimStatus(boolean isOpening) {
        // true disables and hides the open button and shows the spinner in its place.
        if (isOpening) {
            tvOpenLock.setEnabled(false);
            tvOpenLock.setVisibility(View.GONE);
            indicatorView.setVisibility(View.VISIBLE);
        } else {
            tvOpenLock.setEnabled(true);
            if (rotateAnimation != null) {
                img_radar.startAnimation(rotateAnimation);
            }
            img_radar.setImageResource(R.mipmap.connect);
            tvOpenLock.setVisibility(View.VISIBLE);
            indicatorView.setVisibility(View.GONE);
        }

    }

    /**
     * If the Bluetooth adapter is off it is only switched on and the method returns, so the user
     * has to tap again. Otherwise the old link is dropped, the UNLOCKING status arms the 15-second
     * timeout, and connect() scans for the lock. The unlock command itself is sent later by the
     * connection callbacks.
     */
    void unlock() {
        if (!App.getInstance().getIBLE().isEnabled()) {
            App.getInstance().getIBLE().enable();
        } else {
            switchAnimStatus(true);
            BLEUtils.disconnectBLE(this);
            setUnlockStatus(UNLOCK_STATUS_UNLOCKING);
            connect();
        }
    }


    /**
     * Dispatches on the tile id set in setBottomButton. Most lock-side features need a live BLE
     * connection and show a toast without one. Remote open, rename, authorization, usage history
     * and unbind work while disconnected. Ids with no case, such as the ID-card tile, fall to
     * default and do nothing.
     */
    void click(View view) {
        switch (view.getId()) {
            case R.id.layout_remote:
                // Remote open passes 6 when protocol is "shanghai" in any letter case and 0
                // otherwise. These values are separate from the GlobalParameterUtils type, which
                // is 7 for "shanghai".
                getPresenter().gprsOpenLock(barcode, protocol.equalsIgnoreCase("shanghai") ? 6 : 0);
                break;
            case R.id.layout_type_rename: //修改设备名称
                changeName();
                break;
            case R.id.layout_type_key_password: //密码设置
                // Type 7 locks open PasswordActivity at once, without needing a connection; other
                // types need one.
                if (GlobalParameterUtils.getInstance().getType() == 7) {
                    Bundle password = new Bundle();
                    password.putString("lockId", lockId);
                    IntentUtils.startActivity(this, PasswordActivity.class, password);

                } else {
                    if (getConnectStatus()) {
                        // "单组6位密码" also contains "6位密码", so it is tested inside: it opens
                        // ChangeKeyPasswordActivity with lock=1. Other "6位密码" locks get
                        // PasswordActivity, and all remaining locks get ChangeKeyPasswordActivity
                        // with lock=0.
                        if (productDesc.contains("6位密码")) {
                            if (productDesc.contains("单组6位密码")) {
                                Bundle lockPasswordBundle = new Bundle();
                                lockPasswordBundle.putInt("lock", 1);
                                IntentUtils.startActivity(this, ChangeKeyPasswordActivity.class, lockPasswordBundle);
                            } else {
                                Bundle password = new Bundle();
                                password.putString("lockId", lockId);
                                IntentUtils.startActivity(this, PasswordActivity.class, password);
                            }
                        } else {

                            Bundle lockPasswordBundle = new Bundle();
                            lockPasswordBundle.putInt("lock", 0);
                            IntentUtils.startActivity(this, ChangeKeyPasswordActivity.class, lockPasswordBundle);

                        }
                    } else {
                        ToastUtils.show(getString(R.string.ble_not_connect_please_connected));
                    }
                }


                break;
            case R.id.layout_type_authorized: //授权管理
                authorized();
                break;
            case R.id.layout_type_usage_history: //使用记录
                usageHistory();
                break;
            case R.id.layout_type_synchronize: //同步
                if (getConnectStatus()) {
                    WLSAPI.READ_OPEN_LOG();
                } else {
                    ToastUtils.show(getString(R.string.ble_not_connect_please_connected));

                }
                break;
            case R.id.layout_type_unbind: //解除绑定
                // After confirmation the name is first reset to the barcode text after its first
                // "=". For example, "id=AB12" gives "AB12", and a barcode without "=" is used
                // whole. Then the unbind request is sent with lockId and mac.
                CustomAlert.showCancelDialog(this, getString(R.string.remove_lock_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //名称恢复为条码
                        getPresenter().editLockInfo(lockId, barcode.contains("=") ? barcode.substring(barcode.indexOf("=") + 1) : barcode);
                        getPresenter().unBind(lockId, mac);
                    }
                });
                break;
            case R.id.layout_type_wifi:
                if (getConnectStatus()) {
                    Bundle wifiBundle = new Bundle();
                    wifiBundle.putString("lockId", lockId);
                    IntentUtils.startActivity(LockInfoActivity.this, LockWifiActivity.class, wifiBundle);
                } else {
                    ToastUtils.show(getString(R.string.ble_not_connect_please_connected));

                }

                break;
            case R.id.layout_type_fingerprint:
                if (getConnectStatus()) {
                    FingerprintListActivity.startActivity(this, lockId);
                } else {
                    ToastUtils.show(getString(R.string.ble_not_connect_please_connected));

                }

                break;
            case R.id.layout_type_card: //卡管理
                if (getConnectStatus()) {
                    Bundle cardBundle = new Bundle();
                    cardBundle.putString("lockId", lockId);
                    IntentUtils.startActivity(LockInfoActivity.this, CardListActivity.class, cardBundle);
                } else {
                    ToastUtils.show(getString(R.string.ble_not_connect_please_connected));

                }
                break;
            case R.id.layout_type_close:
                // When disconnected this only starts a scan; no close command is sent, so the user
                // taps again once connected.
                if (getConnectStatus()) {
                    WLSAPI.RESET_CLOSE_LOCK();
                } else {
                    connect();
                }

                break;
            case R.id.layout_type_reset:
                // Both reset branches require a live connection before resetDevice runs.
                if (getConnectStatus()) {
                    resetDevice();
                } else {
                    ToastUtils.show(getString(R.string.ble_not_connect_please_connected));

                }
                break;
            case R.id.layout_setting:
                if (getConnectStatus()) {
                    // The settings screen receives productDesc under the key "desc".
                    Bundle bundle = new Bundle();
                    bundle.putString("desc", productDesc);
                    IntentUtils.startActivity(LockInfoActivity.this, LockSettingActivity.class, bundle);
                } else {
                    ToastUtils.show(getString(R.string.ble_not_connect_please_connected));

                }
                break;

            default:

                break;

        }
    }

    void usageHistory() {
        Bundle bundle = new Bundle();
        bundle.putString("lockId", lockId);
        // isAdmin is passed on so the log screen can use the same flag.
        bundle.putInt("isAdmin", isAdmin);
        IntentUtils.startActivity(this, LogActivity.class, bundle);

    }

    void authorized() {
        Bundle bundle = new Bundle();
        bundle.putString("lockId", lockId);
        bundle.putString("mac", mac);
        bundle.putString("name", name);
        IntentUtils.startActivity(this, LockAuthActivity.class, bundle);
    }

    @OnClick(R.id.tv_more)
    void setTvMore(View view) {
        new SharePopWindow(this).show(view);
    }


    /**
     * 恢复出厂设置
     */
    void resetDevice() {
        if (GlobalParameterUtils.getInstance().getType() == 7) {
            CustomAlert.showCancelDialog(this, getString(R.string.reset_device_prompt), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IOTUtils.resetDevice(LockInfoActivity.this);
                    if (loadDialog == null) {
                        loadDialog = DialogUtils.getLoadingDialog(LockInfoActivity.this, "");
                        loadDialog.show();
                    }
                }
            });
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            final AlertView alertView = new AlertView(getString(R.string.enter_master_password_to_reset),
                    null, getString(R.string.cancel), null, new String[]{getString(R.string.confirm)},
                    this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    KeyboardUtils.hideSoftInput(LockInfoActivity.this);
                    // Only position 0 acts; a wrong password just shows a toast and sends nothing.
                    switch (position) {
                        case 0:
                            if (GlobalParameterUtils.getInstance().getPassword().equals(etName.getText().toString().trim())) {
                                WLSAPI.RESET_DEVICE();
                                if (loadDialog == null) {
                                    loadDialog = DialogUtils.getLoadingDialog(LockInfoActivity.this, "");
                                    loadDialog.show();
                                }
                            } else {
                                ToastUtils.show(R.string.pwd_error_agein_enter);
                            }
                            break;
                    }
                }
            });

            // The shared form layout holds two inputs: this dialog hides etName and uses etName1.
            // The field etName is reassigned to it, and the confirm handler reads it from there.
            ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
            extView.findViewById(R.id.etName).setVisibility(View.GONE);
            etName = extView.findViewById(R.id.etName1);
            etName.setVisibility(View.VISIBLE);
            etName.setHint(R.string.enter_master_password);
            etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The dialog is raised by 120 while the keyboard is active and this field has
                    // focus, and drops back to 0 otherwise.
                    boolean isOpen = imm.isActive();
                    alertView.setMarginBottom(isOpen && hasFocus ? 120 : 0);
                }
            });
            alertView.addExtView(extView);
            alertView.show();
        }

    }


    /**
     * 修改名称
     */
    private void changeName() {
        // The input is prefilled with the current name and hints the barcode. Confirming runs
        // confirmChangeName, which reads the etName assigned here.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        final AlertView alertView = new AlertView(getString(R.string.rename),
                null, getString(R.string.cancel), null, new String[]{getString(R.string.confirm)},
                this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                KeyboardUtils.hideSoftInput(LockInfoActivity.this);
                switch (position) {
                    case 0:
                        confirmChangeName();
                        break;
                }
            }
        });
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        etName = extView.findViewById(R.id.etName);
        etName.setHint(barcode);
        etName.setText(name);
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                boolean isOpen = imm.isActive();
                alertView.setMarginBottom(isOpen && hasFocus ? 120 : 0);
            }
        });
        alertView.addExtView(extView);
        alertView.show();
    }

    /**
     * The local name shadows the field, so this.name is the current name. An empty trimmed name
     * and any name over 12 characters, such as one of 13, are rejected with a toast. An unchanged
     * name sends nothing. The displayed name changes only later, in editLockInfoSuccess.
     */
    private void confirmChangeName() {
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(getString(R.string.lock_name_not_empty));
            return;
        }
        if (name.length() > 12) {
            ToastUtils.show(getString(R.string.lock_name_long_10));
            return;
        }
        if (name.equals(this.name)) {
            return;
        }
        getPresenter().editLockInfo(lockId, name);
    }


    @Override
    protected void onLockStatusChange(Intent intent) {
        if (disDialog != null) {
            disDialog.dismiss();
            disDialog = null;
        }
    }

    @Override
    public void wlsBleConnectionFailed(int nErrorCode) {
        super.wlsBleConnectionFailed(nErrorCode);
        bleConnectFail();
    }

    /**
     * 蓝牙连接失败
     */
    void bleConnectFail() {
        switchAnimStatus(false);
        txt_electric.setText(electricity + "%");
        setUnlockStatus(UNLOCK_STATUS_DISCONNECTED);
        if (disDialog != null) {
            disDialog.dismiss();
            disDialog = null;
        }
        if (loadDialog != null) {
            loadDialog.dismiss();
            loadDialog = null;
        }
    }


    public void editLockInfoSuccess(String boxName) {
        // Stores the new name, so later log uploads and the unchanged-name check in
        // confirmChangeName use it.
        name = boxName;
        setToolBarInfo(name, true);
        ToastUtils.show(getString(R.string.successfully_modified));
    }

    /**
     * 设备列表更新后，当前锁已不在列表中时退出页面
     */
    public void setDeviceList(List<DeviceListBean> list) {
        List<String> macs = new ArrayList<>();
        for (DeviceListBean bean : list) {
            macs.add(bean.getMac());
        }
        if (!macs.contains(mac)) {

            ToastUtils.show(name + getString(R.string.delete_by_friends));
            UtilSharedPreference.saveInt(this, mac + "com.nokelock.y.activity.openTpye", 0);
            IntentUtils.finish(this);
        }
    }

    /**
     * Both messages are removed first, so each new status cancels any pending timeout or restore
     * before scheduling its own. UNLOCKING disables the button and arms the 15 s timeout. Result
     * statuses stop the radar, show a success or failure icon and restore the button 1 s later.
     * LOCKING changes nothing.
     */
    private void setUnlockStatus(int unlockStatus) {
        // 1001: 开锁超时, 1002: 恢复开锁按钮
        handler.removeMessages(1001);
        handler.removeMessages(1002);
        switch (unlockStatus) {
            case UNLOCK_STATUS_DISCONNECTED:
                tvOpenLock.setEnabled(true);
                img_radar.setImageResource(R.mipmap.connect);
                tvOpenLock.setText(R.string.open);
                tvBluetooth.setText(getString(R.string.disconnected));

                break;
            case UNLOCK_STATUS_CONNECTED:
                tvOpenLock.setEnabled(true);
                img_radar.setImageResource(R.mipmap.connect);
                tvOpenLock.setText(R.string.open);
                tvBluetooth.setText(getString(R.string.connected));

                break;
            case UNLOCK_STATUS_UNLOCKING:
                tvOpenLock.setEnabled(false);
                handler.sendEmptyMessageDelayed(1001, 1000 * 15);
                break;
            case UNLOCK_STATUS_LOCKING:
                break;
            case UNLOCK_STATUS_SUCCESS:
                img_radar.clearAnimation();
                indicatorView.setVisibility(View.GONE);
                img_radar.setImageResource(R.mipmap.icon_open_ok);
                handler.removeMessages(1001);
                handler.sendEmptyMessageDelayed(1002, 1000);
                break;
            case UNLOCK_STATUS_FAILED:
                img_radar.clearAnimation();
                indicatorView.setVisibility(View.GONE);
                img_radar.setImageResource(R.mipmap.icon_open_fail);
                handler.removeMessages(1001);
                handler.sendEmptyMessageDelayed(1002, 1000);
                break;
            case UNLOCK_STATUS_LOCK_SUCCESS:
                img_radar.clearAnimation();
                indicatorView.setVisibility(View.GONE);
                img_radar.setImageResource(R.mipmap.icon_open_ok);
                handler.sendEmptyMessageDelayed(1002, 1000);
                break;
            case UNLOCK_STATUS_LOCK_FAILED:
                img_radar.clearAnimation();
                indicatorView.setVisibility(View.GONE);
                img_radar.setImageResource(R.mipmap.icon_open_fail);
                handler.sendEmptyMessageDelayed(1002, 1000);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lock_info;
    }

    @Override
    public void wlsGetToken(byte[] token, String firmwareVersion) {
        if (GlobalParameterUtils.getInstance().getType() == 7) {
            this.firmwareVersion = firmwareVersion;
            tv_fm_version.setText(String.format(getString(R.string.lock_version), firmwareVersion));
        } else {
            BLEUtils.setGetToken(true);
            this.firmwareVersion = firmwareVersion;
            tv_fm_version.setText(String.format(getString(R.string.lock_version), firmwareVersion));
            setUnlockStatus(UNLOCK_STATUS_CONNECTED);
            WLSAPI.GET_POWER(200);

        }
    }

    @Override
    public void wlsGetPower(final boolean success, final int power) {
        if (success) {
            electricity = power;
        } else {
            electricity = 0;
        }

        txt_electric.setText(electricity + "%");
        if (GlobalParameterUtils.getInstance().getType() != 7) {
            setUnlockStatus(UNLOCK_STATUS_UNLOCKING);
            WLSAPI.UNLOCK(GlobalParameterUtils.getInstance().getPassword());
        }
    }

    @Override
    public void wlsUnlock(boolean success, int index) {
        if (!getConnectStatus())
            return;
        setUnlockStatus(UNLOCK_STATUS_SUCCESS);
        if (success) {
            SoundPoolUtils.play(soundPool, 7);
            setUnlockStatus(UNLOCK_STATUS_SUCCESS);
            getPresenter().upLockLog(name, lockId, 1, 0, electricity, lat, lon);
        } else {
            setUnlockStatus(UNLOCK_STATUS_FAILED);
            getPresenter().upLockLog(name, lockId, 3, 0, electricity, lat, lon);
            CustomAlert.showDialog(this, getString(R.string.lock_open_failed));
        }
    }

    @Override
    public void wlsLock(boolean success, int index) {
        setUnlockStatus(UNLOCK_STATUS_CONNECTED);
        if (success) {
            getPresenter().upLockLog(name, lockId, 0, 0, electricity, lat, lon);
            setUnlockStatus(UNLOCK_STATUS_LOCK_SUCCESS);
        } else {
            setUnlockStatus(UNLOCK_STATUS_LOCK_FAILED);
        }

    }

    @Override
    public void wlsFingerprintUnlock(boolean success, int index, int fingerprintId) {
        if (success) {
            setUnlockStatus(UNLOCK_STATUS_SUCCESS);
            SoundPoolUtils.play(soundPool, 7);
            getPresenter().upLockLog(name, lockId, 1, 1, electricity, lat, lon);
        } else {
            setUnlockStatus(UNLOCK_STATUS_FAILED);
            getPresenter().upLockLog(name, lockId, 3, 1, electricity, lat, lon);
            CustomAlert.showDialog(this, getString(R.string.lock_open_failed));
        }
    }


    @Override
    public void wlsResetDevice(boolean success, int index) {

        if (loadDialog != null) {
            loadDialog.dismiss();
            loadDialog = null;
        }
        if (!showing)
            return;
        if (success) {
            getPresenter().resetDevice(lockId);

        } else {

            ToastUtils.show(getString(R.string.reset_device_fail));
        }
    }

    @Override
    public void wlsKeyResult(boolean success, byte key) {
        if (success) {
            SoundPoolUtils.play(soundPool, 7);
            setUnlockStatus(UNLOCK_STATUS_SUCCESS);
            getPresenter().upLockLog(name, lockId, 1, 7, electricity, lat, lon);
        } else {
            setUnlockStatus(UNLOCK_STATUS_FAILED);
            getPresenter().upLockLog(name, lockId, 3, 7, electricity, lat, lon);
            CustomAlert.showDialog(this, getString(R.string.lock_open_failed));
        }
    }


    @Override
    public void wlsFingerprintMode(boolean success, int mode) {

    }

    @Override
    public void wlsResetCloseLock(boolean success, int index) {
        // Close results are handled only when productDesc contains "关锁". Otherwise they are
        // ignored.
        if (productDesc.contains("关锁")) {
            // Success uploads status 0 and failure status 2, both with open type 0.
            if (success) {
                getPresenter().upLockLog(name, lockId, 0, 0, electricity, lat, lon);
                setUnlockStatus(UNLOCK_STATUS_LOCK_SUCCESS);
            } else {
                setUnlockStatus(UNLOCK_STATUS_LOCK_FAILED);
                getPresenter().upLockLog(name, lockId, 2, 0, electricity, lat, lon);
            }
        }
    }

    @Override
    public void wlsReadLogStart(final int num) {
        logSize = num;
        if (num <= 0) {
            return;
        }
        showProgressDialog();
    }

    @Override
    public void wlsReadLogProgress(final int id, int type, int state, long date, byte[] hid) {
        int openType = 1;
        switch (type) {
            case 1:
                openType = 1;
                break;
            case 2:
                openType = 4;
                break;
            case 3:
                openType = 2;
                break;
            default:
                openType = 5;
                break;

        }
        int lockType = state == 0 ? 1 : 0;
        Logger.show(TAG, "日志id" + id + " 开锁类型:" + openType + " 锁状态:" + lockType + " 开锁时间:" + DateUtils.longToString(date, "yyyy-MM-dd HH:mm"));
        if (lockType == 1) {
            getPresenter().upLockLog(name, lockId, lockType, openType, electricity, lat, lon);
        }

        // For example, a count of 5 from wlsReadLogStart closes the dialog on the record whose id
        // is 5.
        if (logSize == id) {
            dismissProgressDialog();
            ToastUtils.show(getString(R.string.synchronization_succeeded));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_NFC_UNLOCK:
                    getPresenter().upLockLog(name, lockId, 1, 4, electricity, lat, lon);
                    break;
                case REQUEST_CODE_NFC_LOCK:
                    getPresenter().upLockLog(name, lockId, 0, 4, electricity, lat, lon);
                    break;
            }
        }
    }

    /**
     * Constant expressions, so setUnlockStatus can use them as case labels.
     */
    private final int UNLOCK_STATUS_DISCONNECTED = 0;//未连接
    private final int UNLOCK_STATUS_CONNECTED = 1;//已连接
    private final int UNLOCK_STATUS_UNLOCKING = 2;//开锁中
    private final int UNLOCK_STATUS_SUCCESS = 3;//开锁成功
    private final int UNLOCK_STATUS_LOCKING = 4;//关锁中
    private final int UNLOCK_STATUS_FAILED = 5;//失败
    private final int UNLOCK_STATUS_LOCK_SUCCESS = 6;//关锁成功
    private final int UNLOCK_STATUS_LOCK_FAILED = 7;//关锁失败


    /**
     * 解绑、删除授权广播
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            intent.getStringExtra("data");
            switch (action) {
                case "com.nokelock.y.utils.config.UNBIND_LOCK": //解绑
                case "com.nokelock.y.utils.config.deleteAuth": //删
                case "com.nokelock.y.utils.config.UNAUTH_LOCK": //删
                    getPresenter().getDeviceList();
                    break;
            }
        }
    };


    /**
     * 处理蓝牙开锁的UI交互逻辑
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    switchAnimStatus(false);
                    break;
                case 1001:
                    if (!isGprsOpen) {
                        wlsBleConnectionFailed(11);
                    }
                    break;

            }
        }
    };
}

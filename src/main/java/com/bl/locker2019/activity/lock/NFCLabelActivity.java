/*
 * Reads and writes NFC tags that carry Wi-Fi details, a web address or an app package name, and
 * offers lock management actions. Tiles built in setBottomButton route taps through click(), which
 * stores the chosen content kind in the static ACTION_TAG. In read mode click() opens the progress
 * dialog at once; in write mode it first collects an SSID and password, a URL or a package name.
 * Foreground dispatch is switched on in onResume and off in onPause, and each scanned tag arrives
 * in onNewIntent, which calls readMessage or writeMessage according to the read/write radio
 * choice. Results are reported through one shared progress dialog, while rename, unbind and device
 * list requests go through the presenter.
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
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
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
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bl.blelibrary.utils.ConvertUtils;
import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.locker2019.R;
import com.bl.locker2019.activity.lock.auth.LockAuthActivity;
import com.bl.locker2019.activity.lock.wifi.AppPackageActivity;
import com.bl.locker2019.activity.lock.wifi.LockWifiActivity;
import com.bl.locker2019.activity.log.LogActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.bean.DeviceListBean;
import com.bl.locker2019.bean.LockTypeBean;
import com.bl.locker2019.utils.Config;
import com.bl.locker2019.utils.SoundPoolUtils;
import com.bl.locker2019.utils.VibrateHelp;
import com.bl.locker2019.utils.WifiKit;
import com.bl.locker2019.view.CircularProgressView;
import com.bl.locker2019.view.CustomAlert;
import com.bl.locker2019.view.LaybelLayout;
import com.bl.locker2019.view.SharePopWindow;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.fitsleep.sunshinelibrary.utils.AppUtils;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.KeyboardUtils;
import com.fitsleep.sunshinelibrary.utils.UtilSharedPreference;
import com.fitsleep.sunshinelibrary.view.AlertView;
import com.google.common.primitives.Bytes;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.Logger;
import com.valtalia.library.utils.ToastUtils;
import com.valtalia.library.widget.NestRadioGroup;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * The annotation ties this screen to NfcLabelInfoPresenter, reached through getPresenter() for the
 * rename, unbind and device list requests made below.
 */
@RequiresPresenter(NfcLabelInfoPresenter.class)
public class NFCLabelActivity extends BaseActivity<NfcLabelInfoPresenter> {
    @BindView(R.id.layout_type)
    LaybelLayout layout_type;
    @BindView(R.id.layout_bottom)
    RelativeLayout layout_bottom;
    @BindView(R.id.tv_more)
    TextView tvMore;
    /**
     * Stays null until initNfc runs on a device with NFC switched on, and setEnable and setDisable
     * do nothing while it is null.
     */
    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;
    /**
     * Built in initNfc together with mPendingIntent and techLists; initNfc rebuilds all four
     * whenever any one of them is still null.
     */
    private IntentFilter[] mFilters;
    private String lockId;
    private String mac;
    private String name;
    /**
     * Read from the launch intent with a default of 0, and setBottomButton uses it to decide how
     * many tiles to show.
     */
    private int isAdmin;
    private String barcode;
    private String productName;
    /**
     * Reassigned to a fresh field each time changeName inflates its form, so confirmChangeName and
     * the URL branch always read the most recent dialog.
     */
    EditText etName;
    private String password;
    /**
     * Filled from the result of the Wi-Fi form (request 2456), and read by the Wi-Fi branch of
     * createRecord when the next tag is written.
     */
    private String ssidString;
    private String passwordString;
    /**
     * Filled by the URL branch of changeName, and later turned into a URI record by createRecord.
     */
    private String contentUrl;
    /**
     * These views belong to the single progress dialog inflated in initWidget, and readMessage,
     * writeMessage and switchAnimStatus all drive them.
     */
    private CircularProgressView progressView;
    private TextView tv_message;
    private ImageView iv_progress_ok;
    private ImageView iv_progress_error;
    private String[][] techLists;
    @BindView(R.id.rg_select)
    NestRadioGroup rg_select;
    @BindView(R.id.rb_read)
    RadioButton rb_read;
    @BindView(R.id.rb_write)
    RadioButton rb_write;

    SoundPool soundPool;
    private double lon;
    private double lat;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Starts true to match rb_read, which initWidget checks; the radio listener flips it, and
     * onNewIntent reads it at the moment a tag is scanned.
     */
    private boolean isRead = true;
    private static final int ACTION_TAG_WIFI = 0;
    private static final int ACTION_TAG_WEB = 1;
    private static final int ACTION_TAG_APP = 2;
    private static final int ACTION_TAG_UNKNOWN = -1;
    /**
     * Static, so every instance in the process shares it. It starts as unknown, and onNewIntent
     * ignores tags until a Wi-Fi, web or app tile sets it; nothing in this class resets it
     * afterwards.
     */
    private static int ACTION_TAG = ACTION_TAG_UNKNOWN;
    /**
     * Defaults to this app's own package until the app picker (request 2457) returns another one;
     * createRecord writes it as an application record.
     */
    private String mPackageName = "com.bl.locker2019";
    /**
     * btn_ids, btn_img and btn_txt are parallel arrays, so index i in all three describes one
     * tile. Each id becomes the tile's view id, which click() switches on.
     */
    int[] btn_ids = {
            R.id.layout_type_wifi,
            R.id.layout_web,
            R.id.layout_start_app,
            R.id.layout_type_authorized,
            R.id.layout_type_rename,
            R.id.layout_type_unbind
    };
    int[] btn_img = {
            R.mipmap.icon_wifi,
            R.mipmap.icon_web_nfc,
            R.mipmap.icon_start_app,
            R.mipmap.authority,
            R.mipmap.changename,
            R.mipmap.untying
    };

    int[] btn_txt = {
            R.string.wifi_config,
            R.string.web_address,
            R.string.start_app,
            R.string.authorized_management,
            R.string.rename,
            R.string.unbing_lock

    };
    /**
     * Filled once by setBottomButton; the tile adapter reads it by position.
     */
    List<LockTypeBean> btn_list = new ArrayList<>();

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Order matters. initWidget must run before setToolBarInfo because it loads name from the
        // intent, and before anything that calls switchAnimStatus because it creates
        // waveLoadingView.
        requestPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
        initWidget();
        setToolBarInfo(name, true);
        initTTS();
        // The boolean result is ignored here; the method matters for its prompts and for the
        // initNfc call it makes when NFC is on.
        checkNfc();
        IntentFilter intentFilter = Config.initFilter();
        // The receiver is unregistered and cleared in onDestroy.
        registerReceiver(broadcastReceiver, intentFilter);
        // Runs after initWidget, which has already read isAdmin from the intent.
        setBottomButton();
    }

    private void initWidget() {
        // The dialog content is inflated once and its views are kept in fields, so every later
        // show reuses these same views.
        View view = View.inflate(this, R.layout.pop_progress_nfc, null);
        progressView = view.findViewById(R.id.progress_view);
        iv_progress_ok = view.findViewById(R.id.iv_progress_ok);
        iv_progress_error = view.findViewById(R.id.iv_progress_error);
        tv_message = view.findViewById(R.id.tv_message);
        waveLoadingView = DialogUtils.getCenterDialog(this, view);
        progressView.setProgress(0);
        mac = getIntent().getStringExtra("mac");
        lockId = getIntent().getStringExtra("lockId");
        // lockId is also stored on the App singleton, not only in this activity.
        App.getInstance().lockId = lockId;
        name = getIntent().getStringExtra("name");
        isAdmin = getIntent().getIntExtra("isAdmin", 0);
        barcode = getIntent().getStringExtra("barcode");
        productName = getIntent().getStringExtra("productName");
        password = getIntent().getStringExtra("password");
        // The password from the intent is handed to the GlobalParameterUtils singleton.
        GlobalParameterUtils.getInstance().setNfcPassword(password);

        Drawable tvMoreDrawable = getResources().getDrawable(R.mipmap.icon_share);
        tvMore.setCompoundDrawablesWithIntrinsicBounds(null, null, tvMoreDrawable, null);
        tvMore.setVisibility(View.INVISIBLE);
        // The check is made before the listener is attached, so it does not fire the listener;
        // isRead's initial true already matches it.
        rg_select.check(R.id.rb_read);
        rg_select.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_read:
                        isRead = true;
                        break;
                    case R.id.rb_write:
                        isRead = false;
                        break;
                }
            }
        });
    }

    private void initTTS() {
        // The pool comes from SoundPoolUtils and is played through SoundPoolUtils.play after each
        // read or write outcome.
        soundPool = SoundPoolUtils.getInstance(this);
    }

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

    private void setBottomButton() {
        // Entries 0 to 2 (Wi-Fi, web, app) and 5 (unbind) are always added, and 3 and 4
        // (authorize, rename) only when isAdmin is 0. That gives six tiles for 0, including when
        // the extra is missing, and four for any other value.
        btn_list.add(new LockTypeBean(btn_ids[0], btn_img[0], btn_txt[0]));
        btn_list.add(new LockTypeBean(btn_ids[1], btn_img[1], btn_txt[1]));
        btn_list.add(new LockTypeBean(btn_ids[2], btn_img[2], btn_txt[2]));
        if (isAdmin == 0) {
            btn_list.add(new LockTypeBean(btn_ids[3], btn_img[3], btn_txt[3]));
            btn_list.add(new LockTypeBean(btn_ids[4], btn_img[4], btn_txt[4]));
        }
        btn_list.add(new LockTypeBean(btn_ids[5], btn_img[5], btn_txt[5]));
        // The adapter is told the count up front and asked for one view per index, built from the
        // matching bean.
        layout_type.setAdapter(new LaybelLayout.Adapter(btn_list.size()) {
            @Override
            public View getView(int index) {
                LockTypeBean bean = btn_list.get(index);
                LinearLayout linearLayout = new LinearLayout(NFCLabelActivity.this);
                // Giving the container the bean's id is what lets click() tell the tiles apart,
                // since it switches on view.getId().
                linearLayout.setId(bean.getBtnId());
                // Each tile is a 90dp square with 15dp side margins, holding a 29dp icon above a
                // 13sp label with a 30dp minimum height.
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_90), getResources().getDimensionPixelOffset(R.dimen.dp_90));
                layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_15);
                layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_15);
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                linearLayout.setBackgroundResource(R.drawable.bg_button_3);
                LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_29), getResources().getDimensionPixelOffset(R.dimen.dp_29));
                ImageView imageView = new ImageView(NFCLabelActivity.this);
                imageView.setLayoutParams(imageLayoutParams);
                imageView.setImageResource(bean.getBtnImg());
                LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView textView = new TextView(NFCLabelActivity.this);
                textView.setMinHeight(getResources().getDimensionPixelOffset(R.dimen.dp_30));
                textView.setLayoutParams(textLayoutParams);
                textView.setTextSize(13);
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                textView.setTextColor(getResources().getColor(R.color.text));
                textView.setText(bean.getBtnText());
                linearLayout.addView(imageView);
                linearLayout.addView(textView);
                return linearLayout;
            }
        });
        layout_type.setOnItemClickListener(new LaybelLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                VibrateHelp.vSimple(getApplicationContext());
                // The clicked view is the tile's LinearLayout, so its id is the btn_ids entry it
                // was given in getView.
                NFCLabelActivity.this.click(view);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a new one-shot location request every time the screen resumes.
        startLocation();
        // NFC is checked again here, so a user who switched NFC on in settings while away gets the
        // adapter set up on return.
        if (openNFC()) {
            initNfc();
        }
        // Android expects foreground dispatch to be enabled while the activity is resumed and
        // disabled before its pause completes, which is why this pairs with setDisable in onPause.
        setEnable();
    }

    /**
     * Runs on every onResume and builds a new client each time, after destroying the previous
     * one, set to one-shot mode with the latest fix. Only an error code of 0 updates lon and lat.
     */
    private void startLocation() {
        /**
         * 设置定位参数：高精度模式，单次定位
         */
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        /**
         *初始化定位
         */
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getApplicationContext());
        /**
         * 设置定位监听
         */
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (null != aMapLocation) {
                    if (aMapLocation.getErrorCode() == 0) {
                        Logger.show(TAG, aMapLocation.getLatitude() + "," + aMapLocation.getLongitude());
                        lon = aMapLocation.getLongitude();
                        lat = aMapLocation.getLatitude();
                    } else {
                        Logger.show(TAG, "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        });
        /**
         *给定位客户端对象设置定位参数
         */
        mLocationClient.setLocationOption(mLocationOption);
        /**
         *启动定位
         */
        mLocationClient.startLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mLocationClient is not null here, because onResume always runs startLocation before any
        // pause.
        mLocationClient.stopLocation();
        // Turns off the dispatch enabled in onResume.
        setDisable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationClient.onDestroy();
        // Clearing the field after unregistering keeps a second pass from unregistering twice.
        if (broadcastReceiver != null) {
            this.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    /**
     * Returns false with a toast when the device has no NFC, and false with a confirm dialog when
     * NFC is off; confirming that dialog calls gotoNFCSet.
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
        }
        // Reached only when NFC exists and is switched on. Otherwise mNfcAdapter stays null, and
        // setEnable and setDisable do nothing, until a resume finds NFC switched on.
        initNfc();
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            setDisable();
            return;
        }
        // Makes getIntent() return the tag intent instead of the original launch intent.
        setIntent(intent);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            setDisable();
            return;
        }
        // The tag id is only logged here; createRecord reads it again when writing Wi-Fi records.
        byte[] id = tag.getId();
        Log.e(TAG, "deviceId=" + ConvertUtils.bytes2HexString(id));
        String action = intent.getAction();
        System.out.println("action=" + action);
        // No content kind has been chosen yet, so the tag is ignored.
        if (ACTION_TAG == ACTION_TAG_UNKNOWN) {
            return;
        }
        // The mode is read at scan time, so changing the radio after tapping a tile changes what a
        // scan does.
        if (isRead) {
            readMessage(intent);
        } else {
            writeMessage(intent);
        }
    }

    /**
     * Handles only the first record of the first NDEF message. Which branch runs depends on the
     * ACTION_TAG chosen before the scan, not on the record's type.
     */
    private void readMessage(Intent intent) {
        Parcelable[] rawMsgs = intent
                .getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        // Without NDEF messages in the intent, the method returns and leaves the dialog as it is.
        if (rawMsgs == null) {
            return;
        }
        NdefMessage msg = (NdefMessage) rawMsgs[0];
        NdefRecord record = msg.getRecords()[0];
        if (record == null) {
            return;
        }
        try {
            if (ACTION_TAG == ACTION_TAG_WIFI) {
                progressView.setProgress(50);
                byte[] payload = record.getPayload();//payload数据
                short tnf = record.getTnf();
                // A Wi-Fi read needs a MIME-type record with more than 4 payload bytes; anything
                // else shows the error icon and closes the dialog after one second.
                if (payload.length <= 4 || tnf != NdefRecord.TNF_MIME_MEDIA) {
                    SoundPoolUtils.play(soundPool, 7);
                    progressView.setVisibility(View.INVISIBLE);
                    iv_progress_ok.setVisibility(View.INVISIBLE);
                    iv_progress_error.setVisibility(View.VISIBLE);
                    tv_message.setText("读取失败，不支持的类型");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switchAnimStatus(false);
                        }
                    }, 1000);
                    return;
                }
                // Offset 12 matches the layout createRecord writes: 3 header bytes, the body
                // length byte at index 3, then 8 network header bytes at indexes 4 to 11, so the
                // SSID length byte sits at index 12.
                int index = 12;//固定第12个开始ssid长度
                // Payload bytes are signed, so a length byte above 127 reads as negative and the
                // array allocation throws. A payload shorter than the lengths claim makes
                // arraycopy throw; both end in the catch's failure message.
                int ssidLength = payload[index];
                byte[] ssidBytes = new byte[ssidLength];
                System.arraycopy(payload, index + 1, ssidBytes, 0, ssidLength);
                System.out.println("ssid=" + new String(ssidBytes));
                // Worked example: with a 4-byte SSID, the SSID occupies indexes 13 to 16 and index
                // becomes 17, then 32 after the skip below, where the password length byte is
                // read.
                index += 1 + ssidLength;
                // 15 is the length of midHeaderBytes in createRecord, which sits between the SSID
                // and the password length byte.
                index += 15;//固定跳位
                int pwdLength = payload[index];
                byte[] pwdBytes = new byte[pwdLength];
                System.arraycopy(payload, index + 1, pwdBytes, 0, pwdLength);
                System.out.println("password bytes = " + com.fitsleep.sunshinelibrary.utils.ConvertUtils.bytes2HexString(pwdBytes));
                System.out.println("password=" + new String(pwdBytes));
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                // SSID and password bytes are decoded with the platform default charset, the same
                // one createRecord's getBytes uses when writing.
                WifiConfiguration wifiConfiguration = WifiKit.configWifiInfo(this, new String(ssidBytes), new String(pwdBytes), 2);
                int netId = wifiConfiguration.networkId;
                progressView.setProgress(100);
                tv_message.setText("读取成功，尝试连接wifi");
                System.out.println("netId=" + netId);
                // A networkId of -1 is handled as a configuration the system has not saved yet, so
                // it is added first to obtain an id.
                if (netId == -1) {
                    netId = wifiManager.addNetwork(wifiConfiguration);
                }
                System.out.println("netId=" + netId);
                // The true argument asks the system to disable the other configured networks while
                // connecting to this one.
                wifiManager.enableNetwork(netId, true);
                // The OK icon appears at 500 ms and the dialog closes at 1000 ms; both runnables
                // run on the main thread after this method has returned.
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
            } else if (ACTION_TAG == ACTION_TAG_APP) {
                byte[] payload = record.getPayload();//payload数据
                System.out.println("payload = " + com.fitsleep.sunshinelibrary.utils.ConvertUtils.bytes2HexString(payload));
                // The whole payload is decoded and trimmed into a package name, which is the form
                // createApplicationRecord gives it when createRecord writes it.
                final String packName = new String(payload).trim();
                progressView.setProgress(100);
                SoundPoolUtils.play(soundPool, 7);
                // Both outcomes show the OK icon, because the tag itself was read; the installed
                // check only decides between launching the app and showing a message.
                if (AppUtils.isInstallApp(this, packName)) {
                    tv_message.setText("读取成功，尝试启动APP");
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
                            // The app is launched only after the dialog is dismissed, in the same
                            // delayed runnable.
                            AppUtils.openAppByPackageName(NFCLabelActivity.this, packName);
                        }
                    }, 1000);

                } else {
                    tv_message.setText("读取成功，启动失败未安装此应用");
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
                }
            } else if (ACTION_TAG == ACTION_TAG_WEB) {
                progressView.setProgress(100);
                SoundPoolUtils.play(soundPool, 7);
                byte[] payload = record.getPayload();//payload数据
                String urlString = new String(payload).trim();
                System.out.println("====================" + urlString);
                if (!TextUtils.isEmpty(urlString)) {
                    String readResult;
                    // The first payload byte picks the scheme prefix to put back. createRecord's
                    // createUri call shortens known prefixes into this byte, so a URL typed
                    // without a scheme is stored with code 0 and ends in the unsupported branch.
                    if (payload[0] == 0x01) {
                        readResult = "http://www." + urlString;

                    } else if (payload[0] == 0x02) {
                        readResult = "https://www." + urlString;

                    } else if (payload[0] == 0x03) {
                        readResult = "http://" + urlString;

                    } else if (payload[0] == 0x04) {
                        readResult = "https://" + urlString;

                    } else if (payload[0] == 0x12) {
                        readResult = "rtsp://" + urlString;
                    } else {
                        // Any other prefix code shows the error icon and closes the dialog after
                        // one second, without opening anything.
                        progressView.setVisibility(View.INVISIBLE);
                        iv_progress_ok.setVisibility(View.INVISIBLE);
                        iv_progress_error.setVisibility(View.VISIBLE);
                        tv_message.setText("读取成功，不支持的类型");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                switchAnimStatus(false);
                            }
                        }, 1000);
                        return;
                    }
                    tv_message.setText("读取成功，正在跳转网页");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressView.setVisibility(View.INVISIBLE);
                            iv_progress_ok.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                    // A final copy is needed because the anonymous Runnable can only capture final
                    // locals.
                    final String finalReadResult = readResult;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switchAnimStatus(false);
                            Intent it = new Intent();
                            it.setAction("android.intent.action.VIEW");
                            it.setData(Uri.parse(finalReadResult));
                            // A chooser is shown, so the user picks the browser each time instead
                            // of a default handling the link directly.
                            startActivity(Intent.createChooser(it, "请选择浏览器"));
                        }
                    }, 1000);
                }
            }
        } catch (Exception e) {
            // Any exception thrown while parsing the record or setting up Wi-Fi lands here. Code
            // inside the delayed runnables runs later, outside this try.
            e.printStackTrace();
            progressView.setVisibility(View.INVISIBLE);
            iv_progress_ok.setVisibility(View.INVISIBLE);
            iv_progress_error.setVisibility(View.VISIBLE);
            tv_message.setText("操作失败");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchAnimStatus(false);
                }
            }, 1000);
        }

    }

    /**
     * Builds the adapter, filters, pending intent and tech lists together. If getDefaultAdapter
     * returns null, as it does on devices without NFC, the other fields are still set, but
     * setEnable stays a no-op.
     */
    private void initNfc() {
        if (mNfcAdapter == null || mFilters == null || mPendingIntent == null || techLists == null) {
            try {
                mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
                IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
                try {
                    ndef.addDataType("*/*");
                } catch (IntentFilter.MalformedMimeTypeException e) {
                }
                mFilters = new IntentFilter[]{ndef, new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED), new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
                // FLAG_ACTIVITY_SINGLE_TOP makes a scan delivered to this screen while it is on
                // top arrive in onNewIntent of the same instance, instead of starting a new one.
                mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
                techLists = new String[][]{new String[]{NfcF.class.getName()}, new String[]{NfcA.class.getName()}, new String[]{NfcB.class.getName()}, new String[]{NfcV.class.getName()}, new String[]{Ndef.class.getName()}, new String[]{NdefFormatable.class.getName()}, new String[]{IsoDep.class.getName()}, new String[]{MifareClassic.class.getName()}, new String[]{MifareUltralight.class.getName()}};
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setEnable() {
        // Passing null filters and null tech lists makes foreground dispatch send every discovered
        // tag to this activity.
        if (mNfcAdapter != null)
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
    }

    private void setDisable() {
        if (mNfcAdapter != null)
            mNfcAdapter.disableForegroundDispatch(this);
    }

    /**
     * Tiles other than Wi-Fi, web and app act at once. Those three store ACTION_TAG and, depending
     * on isRead, either wait for a tag or first collect the data to write.
     */
    void click(View view) {
        switch (view.getId()) {
            case R.id.layout_type_usage_history:
                usageHistory();
                break;
            case R.id.layout_type_wifi:
                // In write mode the dialog opens only after the data is collected, from
                // onActivityResult for Wi-Fi and the app picker, or from the URL dialog in
                // changeName.
                ACTION_TAG = ACTION_TAG_WIFI;
                if (isRead) {
                    switchAnimStatus(true);
                } else {
                    IntentUtils.startActivityForResult(this, LockWifiActivity.class, 2456);
                }
                break;
            case R.id.layout_web:
                ACTION_TAG = ACTION_TAG_WEB;
                if (isRead) {
                    switchAnimStatus(true);
                } else {
                    changeName(2);
                }
                break;
            case R.id.layout_start_app:
                ACTION_TAG = ACTION_TAG_APP;
                if (isRead) {
                    switchAnimStatus(true);
                } else {
                    IntentUtils.startActivityForResult(this, AppPackageActivity.class, 2457);
                }
                break;
            case R.id.layout_type_authorized:
                authorized();
                break;
            case R.id.layout_type_rename:
                changeName(1);
                break;
            case R.id.layout_type_unbind:
                // The unbind request is sent only after the confirmation dialog is accepted, and
                // it carries both lockId and mac.
                CustomAlert.showCancelDialog(NFCLabelActivity.this, getString(R.string.remove_lock_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().unBind(lockId, mac);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Created in initWidget; switchAnimStatus uses it without a null check, so initWidget must
     * have run first.
     */
    Dialog waveLoadingView;

    /**
     * 切换搜索动画状态
     */
    private void switchAnimStatus(boolean show) {
        // Showing always resets progress to 0 and hides both result icons, so callers that want
        // another starting value must set it afterwards, as onActivityResult does with 20.
        if (show) {
            if (!waveLoadingView.isShowing()) {
                waveLoadingView.show();
            }
            tv_message.setText("标签靠近手机，请勿移开");
            progressView.setProgress(0);
            progressView.setVisibility(View.VISIBLE);
            iv_progress_error.setVisibility(View.INVISIBLE);
            iv_progress_ok.setVisibility(View.INVISIBLE);
        } else {
            // All three indicators are hidden before dismissing, so the next show starts from a
            // clean state.
            progressView.setVisibility(View.INVISIBLE);
            iv_progress_ok.setVisibility(View.INVISIBLE);
            iv_progress_error.setVisibility(View.INVISIBLE);
            if (waveLoadingView.isShowing()) {
                waveLoadingView.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match those passed in click(): 2456 for the Wi-Fi
        // form and 2457 for the app picker.
        if (RESULT_OK == resultCode) {
            if (data != null) {
                if (requestCode == 2456) {
                    ssidString = data.getStringExtra("ssidString");
                    passwordString = data.getStringExtra("passwordString");
                    switchAnimStatus(true);
                    // Set after switchAnimStatus(true), because showing resets the progress to 0;
                    // the write itself happens when the next tag arrives in onNewIntent.
                    progressView.setProgress(20);
                } else if (requestCode == 2457) {
                    mPackageName = data.getStringExtra("packName");
                    switchAnimStatus(true);
                    progressView.setProgress(20);
                }
            }
        }
    }

    /**
     * Opens the log screen for this lock, passing its lockId and isAdmin value.
     */
    void usageHistory() {
        Bundle bundle = new Bundle();
        bundle.putString("lockId", lockId);
        bundle.putInt("isAdmin", isAdmin);
        IntentUtils.startActivity(this, LogActivity.class, bundle);
    }


    /**
     * Opens the authorization screen with the lock's id, mac and current name.
     */
    void authorized() {
        Bundle bundle = new Bundle();
        bundle.putString("lockId", lockId);
        bundle.putString("mac", mac);
        bundle.putString("name", name);

        IntentUtils.startActivity(this, LockAuthActivity.class, bundle);
    }

    @OnClick(R.id.tv_more)
    void setTvMore(View view) {
        // The share popup is anchored to the tapped toolbar view.
        SharePopWindow sharePopWindow = new SharePopWindow(NFCLabelActivity.this);
        sharePopWindow.show(view);
    }


    /**
     * One dialog serves both lock renaming (type 1) and URL entry (type 2), both under the rename
     * title. A click at position 0 is handled as confirm; any other position only hides the
     * keyboard.
     */
    private void changeName(final int type) {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        final AlertView mAlertViewExt = new AlertView(getString(R.string.rename), null, getString(R.string.cancel), null, new String[]{getString(R.string.confirm)}, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                KeyboardUtils.hideSoftInput(NFCLabelActivity.this);
                if (position == 0) {
                    if (type == 1) {
                        confirmChangeName();
                    } else if (type == 2) {
                        // The trimmed text is kept as typed; createRecord turns it into a URI
                        // record once a tag is scanned.
                        contentUrl = etName.getText().toString().trim();
                        if (TextUtils.isEmpty(contentUrl)) {
                            ToastUtils.show(getString(R.string.remark_name_too_short));
                            return;
                        } else {
                            // Same as onActivityResult: the dialog opens at 20 percent and waits
                            // for a tag to write to.
                            switchAnimStatus(true);
                            progressView.setProgress(20);
                        }
                    }
                }
            }
        });
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        etName = extView.findViewById(R.id.etName);
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                boolean isOpen = imm.isActive();
                // Lifts the alert by 120 while the input method is active and the field has focus,
                // and drops it back to 0 otherwise.
                mAlertViewExt.setMarginBottom(isOpen && hasFocus ? 120 : 0);
            }
        });
        mAlertViewExt.addExtView(extView);
        mAlertViewExt.show();
    }

    /**
     * 信息修改(锁名字)
     */
    private void confirmChangeName() {
        // Checks run in order: an empty name and a name over 12 characters each get a toast, an
        // unchanged name returns silently, and only then does the presenter get the request. A
        // 12-character name passes; a 13-character one is rejected.
        String pName = etName.getText().toString().trim();
        if (TextUtils.isEmpty(pName)) {
            ToastUtils.show(getString(R.string.lock_name_not_empty));
            return;
        }
        if (pName.length() > 12) {
            ToastUtils.show(getString(R.string.lock_name_long_10));
            return;
        }
        if (pName.equals(name)) {
            return;
        }
        getPresenter().editLockInfo(lockId, pName);
    }

    public void editLockInfoSuccess(String name) {
        // Updating the field means the next unchanged-name check compares against the new name.
        this.name = name;
        setToolBarInfo(this.name, true);
        ToastUtils.show(getString(R.string.successfully_modified));

    }

    public void setDeviceList(List<DeviceListBean> data) {
        // Collects every mac in the list. An empty list never contains this lock's mac, so it
        // closes the screen; duplicate entries change nothing.
        List<String> macList = new ArrayList<>();
        for (DeviceListBean bean : data) {
            macList.add(bean.getMac());
        }
        if (!macList.contains(mac)) {
            ToastUtils.show(name + getString(R.string.delete_by_friends));
            // Before closing, the int saved under this lock's mac plus the fixed suffix is reset
            // to 0.
            UtilSharedPreference.saveInt(this, mac + "com.nokelock.y.activity.openTpye", 0);
            IntentUtils.finish(this);
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only these three actions trigger a device list reload, whose result reaches
            // setDeviceList; any other action is ignored.
            switch (action) {
                case "com.nokelock.y.utils.config.UNBIND_LOCK":
                case "com.nokelock.y.utils.config.deleteAuth":
                case "com.nokelock.y.utils.config.UNAUTH_LOCK":
                    getPresenter().getDeviceList();
                    break;
            }

        }
    };

    private void writeMessage(Intent intent) {
        // Ndef.get returns null for tags without NDEF support, and the connect call then throws,
        // which ends in the write failure branch. try-with-resources closes the connection when
        // the block ends.
        progressView.setProgress(50);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        try (Ndef ndef = Ndef.get(tag)) {
            ndef.connect();
            // createRecord depends on ACTION_TAG being known, which onNewIntent's early return
            // ensures before this method is called.
            ndef.writeNdefMessage(new NdefMessage(new NdefRecord[]{createRecord(tag)}));
            progressView.setProgress(100);
            tv_message.setText("写入成功");
            SoundPoolUtils.play(soundPool, 7);
            // Same timing as the read path: the OK icon at 500 ms and dismissal at 1000 ms.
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
        } catch (Exception e) {
            // Covers any failure, including connecting, building the record and writing it to the
            // tag.
            e.printStackTrace();
            SoundPoolUtils.play(soundPool, 7);
            progressView.setVisibility(View.INVISIBLE);
            iv_progress_ok.setVisibility(View.INVISIBLE);
            iv_progress_error.setVisibility(View.VISIBLE);
            tv_message.setText("写入失败");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchAnimStatus(false);
                }
            }, 1000);
        }
    }

    /**
     * Builds the record for the current ACTION_TAG and returns null for any other value, which
     * writeMessage never receives because of onNewIntent's check.
     */
    private NdefRecord createRecord(Tag tag) {
        List<Byte> bytes = new ArrayList<>();
        if (ACTION_TAG == ACTION_TAG_WIFI) {

            // The Wi-Fi payload is laid out as: header bytes, one body length byte, network
            // header, SSID length byte, SSID, middle bytes, password length byte, password, tail
            // bytes. readMessage reads the SSID and password back from this layout.
            byte[] credentialBeginHeaderBytes = com.fitsleep.sunshinelibrary.utils.ConvertUtils.hexString2Bytes("100E00");//固定，credential 标签
            //构造network index,network name,authentication type,encryption type
            byte[] networkHeaderBytes = com.fitsleep.sunshinelibrary.utils.ConvertUtils.hexString2Bytes("1026000101104500");//network index,network name,authentication type,encryption type
            byte[] ssidBytes = ssidString.getBytes();
            int ssidLength = ssidBytes.length;
            //中间部分
            byte[] midHeaderBytes = com.fitsleep.sunshinelibrary.utils.ConvertUtils.hexString2Bytes("100300020001" + "100F0002000C" + "102700");
            //pwd部分
            byte[] pwdBytes = passwordString.getBytes();
            int pwdLength = pwdBytes.length;
            //尾部
            byte[] lastHeaderBytes = com.fitsleep.sunshinelibrary.utils.ConvertUtils.hexString2Bytes("10200006" + "FFFFFFFFFFFF");
            // Counts every byte after the length byte. Example: a 4-byte SSID and an 8-byte
            // password give 8 + 1 + 4 + 15 + 1 + 8 + 10 = 47, so the whole payload is 3 + 1 + 47 =
            // 51 bytes.
            int bodyLength = networkHeaderBytes.length + 1 + ssidLength + midHeaderBytes.length + 1 + pwdLength + lastHeaderBytes.length;//固定，credential 标签长度
            bytes.addAll(Bytes.asList(credentialBeginHeaderBytes));
            // Written as a single byte, so only the low 8 bits of bodyLength are kept.
            bytes.add((byte) bodyLength);
            bytes.addAll(Bytes.asList(networkHeaderBytes));
            // The SSID length also takes a single byte, and readMessage reads it back as a signed
            // value at index 12.
            bytes.add((byte) ssidLength);
            bytes.addAll(Bytes.asList(ssidBytes));
            bytes.addAll(Bytes.asList(midHeaderBytes));
            bytes.add((byte) pwdLength);
            bytes.addAll(Bytes.asList(pwdBytes));
            bytes.addAll(Bytes.asList(lastHeaderBytes));
            System.out.println("payload=" + com.fitsleep.sunshinelibrary.utils.ConvertUtils.bytes2HexString(Bytes.toArray(bytes)));
            // readMessage checks only that the record is MIME-typed, not this exact type string.
            byte[] type = "application/vnd.wfa.wsc".getBytes(Charset.forName("US-ASCII"));//固定

            // The tag's own id is used as the record id.
            return new NdefRecord(NdefRecord.TNF_MIME_MEDIA, type, tag.getId(), Bytes.toArray(bytes));
        } else if (ACTION_TAG == ACTION_TAG_WEB) {
            // createUri shortens a known scheme prefix into the first payload byte, which
            // readMessage turns back into a full URL.
            return NdefRecord.createUri(contentUrl);
        } else if (ACTION_TAG == ACTION_TAG_APP) {
            // The application record stores the package name as its payload, which readMessage
            // trims and passes to the installed check.
            return NdefRecord.createApplicationRecord(mPackageName);
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_n_f_c_label;
    }
}

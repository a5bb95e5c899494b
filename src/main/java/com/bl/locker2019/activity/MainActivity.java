/*
 * Main screen that hosts three tab pages in a pager without swiping, and turns an NFC tag tap into
 * opening a device page, running an unlock with a progress dialog, or offering to bind an unknown
 * device. NFC foreground dispatch is prepared at start, enabled in onResume and disabled in
 * onPause; the pending intent reopens this same activity, so tapped tags arrive in onNewIntent.
 * The fields tagInfo and bundle carry the tapped device from onNewIntent into openLock's
 * callbacks, and a 15-second timer started with the dialog closes it if no result arrives. Two
 * receivers are registered at start and unregistered in onDestroy.
 */
package com.bl.locker2019.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.SoundPool;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bl.blelibrary.utils.BLEUtils;
import com.bl.blelibrary.utils.CMDUtils;
import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.locker2019.R;
import com.bl.locker2019.activity.friend.FriendFragment;
import com.bl.locker2019.activity.home.HomeFragment;
import com.bl.locker2019.activity.lock.AddDeviceActivity;
import com.bl.locker2019.activity.lock.InkScreenActivity;
import com.bl.locker2019.activity.lock.LockNfcInfoActivity;
import com.bl.locker2019.activity.lock.NFCLabelActivity;
import com.bl.locker2019.activity.lock.nfc.TagInfo;
import com.bl.locker2019.activity.user.UserFragment;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.bean.DeviceListBean;
import com.bl.locker2019.model.LockModel;
import com.bl.locker2019.utils.Config;
import com.valtalia.library.broadcast.DownLoadCompleteReceiver;
import com.bl.locker2019.utils.GsonUtil;
import com.bl.locker2019.utils.SoundPoolUtils;
import com.bl.locker2019.utils.VibrateHelp;
import com.bl.locker2019.view.CircularProgressView;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.LocationServiceUtils;
import com.ixlatix.locksdk.ControlBuilder;
import com.ixlatix.locksdk.LockControlSdk;
import com.ixlatix.locksdk.listenner.LockOpenListener;
import com.sunshine.dao.db.DeviceListBeanDao;
import com.valtalia.library.base.BaseViewPagerAdapter;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.Logger;
import com.valtalia.library.utils.ToastUtils;
import com.valtalia.library.widget.NestRadioGroup;
import com.valtalia.library.widget.NoScrollViewPager;

import java.util.ArrayList;

import zxing.android.view.QrCodeActivity;

/**
 * MainPresenter supplies the upCid and upLockLog calls used below.
 */
@RequiresPresenter(MainPresenter.class)
public class MainActivity extends BaseActivity<MainPresenter> {

    /**
     * Foreground-dispatch parameters built by initNfc; while mNfcAdapter is null, setEnable and
     * setDisable do nothing.
     */
    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;
    private IntentFilter[] mFilters;
    private String[][] techLists;
    /**
     * Bound fields stay non-private so MainActivity_ViewBinding can assign them.
     */
    @BindView(R.id.main_viewpager)
    NoScrollViewPager mainViewpager;
    @BindView(R.id.rg_main_menu)
    NestRadioGroup rg_main_menu;
    /**
     * Page order is fixed: index 0 is HomeFragment, 1 FriendFragment, 2 UserFragment;
     * permissionSuccess and broadcastReceiver cast by index, so reordering breaks those casts.
     */
    ArrayList<Fragment> fragments;
    BaseViewPagerAdapter adapter;
    /**
     * Request codes that permissionSuccess uses to pick which fragment starts the QR scanner.
     */
    public static final int REQUEST_CODE_QR_DEVICE_CODE = 1026;
    public static final int REQUEST_CODE_QR_ADD_FRIEND = 1027;
    /**
     * Centered dialog holding the pop_progress_nfc layout; switchAnimStatus shows and hides it and
     * its inner views.
     */
    Dialog waveLoadingView;
    private CircularProgressView progressView;
    private ImageView iv_progress_ok;
    private ImageView iv_progress_error;
    private TextView tv_message;
    private DownLoadCompleteReceiver receiver;
    /**
     * Set in onNewIntent just before openLock; the unlock callbacks read its protocol, key, name
     * and lock id, and each new tap of a locally known tag replaces it.
     */
    private TagInfo tagInfo;
    /**
     * Extras of the last locally known tag; the unlock success callback passes it to
     * LockNfcInfoActivity.
     */
    private Bundle bundle;
    SoundPool soundPool;
    /**
     * Kept so a repeated tap of an unknown tag dismisses the previous prompt before a new one is
     * shown.
     */
    private AlertDialog bindDialog;
    @BindView(R.id.img_message_has_new)
    TextView messageCount;

    /**
     * Widgets come first because the NFC path uses the dialog views that initWidget inflates.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        initWidget();
        checkNfc();
        initUpdate();
        // broadcastReceiver handles the actions in Config.initFilter and is unregistered in
        // onDestroy.
        registerReceiver(broadcastReceiver, Config.initFilter());
    }

    /**
     * 注册下载完成的广播，用于安装更新
     */
    private void initUpdate() {
        // Completion and notification-click broadcasts go to DownLoadCompleteReceiver; the
        // instance is kept so onDestroy can unregister it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);   //下载完成的广播
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);//点击通知栏的广播
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        receiver = new DownLoadCompleteReceiver();
        registerReceiver(receiver, filter);
    }

    private void initWidget() {

        soundPool = SoundPoolUtils.getInstance(this);
        // The location prompt does not block; the rest of setup runs whether or not the user opens
        // settings.
        if (!LocationServiceUtils.isOpenLocService(this)) {
            DialogUtils.showConfirmDialog(this, "未打开定位服务，去打开！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LocationServiceUtils.gotoLocServiceSettings(MainActivity.this);
                }
            });
        }
        getPresenter().upCid();
        // Inflated once; the same views serve every unlock, which is why switchAnimStatus resets
        // progress and icon visibility each time.
        View view = View.inflate(this, R.layout.pop_progress_nfc, null);
        progressView = view.findViewById(R.id.progress_view);
        iv_progress_ok = view.findViewById(R.id.iv_progress_ok);
        iv_progress_error = view.findViewById(R.id.iv_progress_error);
        tv_message = view.findViewById(R.id.tv_message);
        waveLoadingView = DialogUtils.getCenterDialog(this, view);
        progressView.setProgress(0);

        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new FriendFragment());
        fragments.add(new UserFragment());
        adapter = new BaseViewPagerAdapter(fragments, getSupportFragmentManager());
        mainViewpager.setAdapter(adapter);
        // With three pages the limit is 2, so every page stays retained instead of being destroyed
        // off screen.
        mainViewpager.setOffscreenPageLimit(fragments.size() - 1);
        rg_main_menu.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                VibrateHelp.vSimple(getApplicationContext());
                // Each tap jumps without animation; rdo_main_menu_4 maps to page 2, and ids not
                // listed leave the page unchanged.
                switch (checkedId) {
                    case R.id.rdo_main_menu_1:
                        mainViewpager.setCurrentItem(0, false);
                        break;
                    case R.id.rdo_main_menu_2:
                        mainViewpager.setCurrentItem(1, false);
                        break;
                    case R.id.rdo_main_menu_4:
                        mainViewpager.setCurrentItem(2, false);
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver is nulled after unregistering so it is never unregistered twice.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if(broadcastReceiver!=null){
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver=null;
        }
        handler.removeMessages(0);
        // An unlock still running: its watchdog, its delayed steps and its dialog go too.
        cancelTime();
        // Removes the delayed steps posted by openLock so they cannot touch the dialog or start
        // LockNfcInfoActivity after destroy.
        handler.removeCallbacksAndMessages(null);
        // Dismissing the dialog here avoids leaking its window once the activity is gone.
        switchAnimStatus(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void permissionSuccess(int code) {
        super.permissionSuccess(code);
        switch (code) {
            case REQUEST_CODE_QR_DEVICE_CODE:
                // Starting the scanner from the fragment routes the scan result back to that
                // fragment under request code 3638.
                QrCodeActivity.startActivityForResult(fragments.get(0), true, true, 3638);
                break;
            case REQUEST_CODE_QR_ADD_FRIEND:
                QrCodeActivity.startActivityForResult(fragments.get(1), false, false, 3638);
                break;
        }
    }


    /**
     * 1.判断当前手机是否支持nfc;
     * 2.判断是否打开了nfc功能,未打开时提示去设置;
     * 3.满足条件时初始化nfc前台调度所需的参数;
     */
    private boolean checkNfc() {
        // Runs only from initViews. If NFC is missing or off, mNfcAdapter stays null and setEnable
        // and setDisable do nothing until onResume finds NFC turned on.
        if (!hasNfc()) {
            ToastUtils.show(getString(R.string.none_nfc_function));
            return false;
        }

        // When NFC is off, the dialog's action opens NFC settings and initNfc is left to onResume.
        if (!openNFC()) {
            DialogUtils.showConfirmDialog(this, getString(R.string.nfc_function_open_hit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    gotoNFCSet();
                }
            });
            return false;
        }

        initNfc();
        return true;
    }

    /**
     * Returns early once all four fields exist, so repeated onResume calls build them only once.
     */
    private void initNfc() {
        if (mNfcAdapter != null && mFilters != null && mPendingIntent != null && techLists != null) {
            return;
        }
        // addDataType throws the checked MalformedMimeTypeException, hence the try block.
        try {
            mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
            IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
            filter.addDataType("*/*");
            mFilters = new IntentFilter[]{filter};// 设置过滤器
            // FLAG_ACTIVITY_SINGLE_TOP 防止启动多个MainActivity的实例
            mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);// 设置PendingIntent
            // Each inner array is one alternative, so a tag matches when it supports
            // NdefFormatable, NfcA or NfcV.
            techLists = new String[][]{new String[]{NdefFormatable.class.getName()}, new String[]{NfcA.class.getName()}, new String[]{NfcV.class.getName()}};
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android allows foreground dispatch only while the activity is resumed, so it is enabled
        // here and disabled in onPause. NFC turned on since the start is set up here.
        if (openNFC()) {
            initNfc();
        }
        // Does nothing while the adapter is null, as when NFC was never found on.
        setEnable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        setDisable();
    }

    /**
     * 1.onResume()的时候启用前台调度系统
     */
    private void setEnable() {
        if (mNfcAdapter != null) {
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, mFilters, techLists);
        }
    }

    /**
     * 1.onPause()的时候销毁前台调度系统
     */
    private void setDisable() {
        if (mNfcAdapter != null) {
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }


    /**
     * 1.在onNewIntent()中读取nfc标签的ID;
     * 2.本地已绑定的设备按协议打开对应页面或直接开锁;
     * 3.本地没有的设备提示去绑定,并向服务器查询设备信息;
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without an intent or tag, dispatch is turned off until the next onResume enables it
        // again.
        if (intent == null) {
            setDisable();
            return;
        }
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            setDisable();
            return;
        }
        // Tag id bytes become hex and are upper-cased so they compare in one case with the stored
        // Mac column.
        final String mac = CMDUtils.toHexString(tag.getId()).toUpperCase();
        Logger.show(TAG, "mac=" + mac);
        // unique() yields null when no row matches; with greenDAO it throws if several rows share
        // the Mac.
        DeviceListBean deviceListBean = App.getInstance().getDaoSession().getDeviceListBeanDao().queryBuilder().where(DeviceListBeanDao.Properties.Mac.eq(mac)).unique();
        if (deviceListBean != null) {
            // Built for every locally known device and kept in the field for the label, ink-screen
            // or unlock path.
            bundle = new Bundle();
            bundle.putString("lockId", deviceListBean.getId() + "");
            bundle.putString("mac", deviceListBean.getMac());
            bundle.putString("name", deviceListBean.getName());
            bundle.putString("electricity", deviceListBean.getElectricity());
            bundle.putInt("isAdmin", deviceListBean.getIsAdmin());
            bundle.putString("productName", deviceListBean.getProduct_name());
            bundle.putString("product", deviceListBean.getProduct());
            bundle.putString("productDesc", deviceListBean.getProduct_desc());
            bundle.putString("protocol", deviceListBean.getProtocol());
            bundle.putString("barcode", deviceListBean.getBarcode());
            bundle.putString("password", deviceListBean.getLockPwd());
            bundle.putString("account", deviceListBean.getAccount());
            bundle.putString("deviceId", deviceListBean.getDeviceId());
            bundle.putString("lockKey", deviceListBean.getLockKey());
            bundle.putString("firmwareVersion", deviceListBean.getFirmwareVersion());
            bundle.putString("firmwareVersion", deviceListBean.getFirmwareVersion());
            bundle.putBoolean("enterOpen", false);
            // Global lock parameters come from the stored record for every known device, before
            // branching on protocol.
            GlobalParameterUtils.getInstance().setMac(deviceListBean.getMac().trim().toUpperCase());
            GlobalParameterUtils.getInstance().setPassword(deviceListBean.getLockPwd().trim());
            GlobalParameterUtils.getInstance().setKey(deviceListBean.getLockKey().trim());
            GlobalParameterUtils.getInstance().setType(deviceListBean.getType());
            GlobalParameterUtils.getInstance().setDeviceId(deviceListBean.getDeviceId());
            // Protocols compare case-insensitively: "nfc_aniot" opens NFCLabelActivity with type
            // 8, "ANIOT" opens InkScreenActivity with type 9, and any other protocol unlocks
            // directly.
            if (deviceListBean.getProtocol().equalsIgnoreCase("nfc_aniot")) {
                GlobalParameterUtils.getInstance().setType(8);
                IntentUtils.startActivity(this, NFCLabelActivity.class, bundle);
            } else if (deviceListBean.getProtocol().equalsIgnoreCase("ANIOT")) {
                GlobalParameterUtils.getInstance().setType(9);
                GlobalParameterUtils.getInstance().setMac(deviceListBean.getMac().trim().toUpperCase());
                IntentUtils.startActivity(this, InkScreenActivity.class, bundle);
            } else {
                tagInfo = new TagInfo();
                tagInfo.setModel(deviceListBean.getProduct_name());
                tagInfo.setPrivatekey(deviceListBean.getLockKey());
                tagInfo.setQrCode(deviceListBean.getBarcode());
                tagInfo.setUid(deviceListBean.getMac());
                tagInfo.setProtocol(deviceListBean.getProtocol());
                tagInfo.setTagType(3);
                tagInfo.setName(deviceListBean.getName());
                tagInfo.setLockId(deviceListBean.getId());
                // The dialog and the 15-second timer start before openLock so progress callbacks
                // have visible views.
                switchAnimStatus(true);
                openLock(intent);
            }
        } else {
            //  查询服务器有木有,没有的话提示去绑定
            if (bindDialog != null && bindDialog.isShowing()) {
                bindDialog.dismiss();
                bindDialog = null;
            }
            bindDialog = DialogUtils.showConfirmDialog(this, getString(R.string.goto_bind_device_hit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Looks up the tag id on the server only after the user confirms binding.
                    LockModel.queryDevice(mac).subscribe(new BaseSubscriber(MainActivity.this, true) {
                        @Override
                        public void onSuccess(String json) {
                            // A local TagInfo is built here, so the tagInfo field is left
                            // untouched; lockId carries the tag uid and lockName the barcode.
                            DeviceListBean deviceListBean = GsonUtil.GsonToBean(json, DeviceListBean.class);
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
                            bundle.putString("lockName", tagInfo.getQrCode());
                            bundle.putString("lockType", "NFC");
                            bundle.putParcelable("tagInfo", tagInfo);
                            IntentUtils.startActivity(MainActivity.this, AddDeviceActivity.class, bundle);
                        }

                        @Override
                        public void onFail(String msg) {
                            super.onFail(msg);
                            // Shown after the base subscriber's own failure handling.
                            ToastUtils.show(R.string.device_not_in_server);
                        }
                    });


                }
            });
        }


    }

    private void openLock(final Intent intent) {

        // Maps protocol to lock category: "nfcbase10" gives O50, "nfc15693" gives S2, and
        // "nfcstd10" or any other value keeps the default O55.
        String protocol = tagInfo.getProtocol();
        String lockCategory = "LOCK_CATEGORY_O55";
        if ("nfcstd10".equals(protocol)) {
            lockCategory = "LOCK_CATEGORY_O55";
        } else if ("nfcbase10".equals(protocol)) {
            lockCategory = "LOCK_CATEGORY_O50";
        } else if ("nfc15693".equals(protocol)) {
            lockCategory = "LOCK_CATEGORY_S2";
        }


        // Control type 1100 uses the tag's private key as authCode, and the same NFC intent is
        // handed to the SDK.
        LockControlSdk.init(this)
                .initSpec()
                .lockCategory(lockCategory)
                .control(new ControlBuilder.Builder()
                        .type(1100)
                        .authCode(tagInfo.getPrivatekey())
                        .build()
                )
                .nfcIntent(intent)
                .lockControlListener(new LockOpenListener() {

                    @Override
                    public void onOpenedSuccess() {
                        // Success fills the bar and, after 500 ms, swaps it for the ok icon; after
                        // 1000 ms the dialog closes and LockNfcInfoActivity opens with the bundle
                        // field.
                        progressView.setProgress(100);
                        tv_message.setText(getRsString(R.string.lock_open_success));
                        SoundPoolUtils.play(soundPool, 7);
                        // Success logs with 1 and failure with 3 in this position; the other
                        // arguments are the same in both.
                        getPresenter().upLockLog(
                                tagInfo.getName(), String.valueOf(tagInfo.getLockId()),
                                1,
                                5,
                                100,
                                0.0,
                                0.0
                        );
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressView.setVisibility(View.INVISIBLE);
                                iv_progress_ok.setVisibility(View.VISIBLE);
                            }
                        }, 500);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                switchAnimStatus(false);
                                IntentUtils.startActivity(MainActivity.this, LockNfcInfoActivity.class, bundle);
                            }
                        }, 1000);
                        // Stops the 15-second timer so onFinish cannot close the dialog and
                        // disconnect during the delayed steps.
                        cancelTime();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Failure also stops the timer first, shows the error icon and closes the
                        // dialog after 1000 ms.
                        cancelTime();
                        progressView.setVisibility(View.INVISIBLE);
                        iv_progress_error.setVisibility(View.VISIBLE);
                        getPresenter().upLockLog(
                                tagInfo.getName(), String.valueOf(tagInfo.getLockId()),
                                3,
                                5,
                                100,
                                0.0,
                                0.0
                        );
                        tv_message.setText(getRsString(R.string.operation_fail_try_again));
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                switchAnimStatus(false);
                            }
                        }, 1000);
                    }

                    @Override
                    public void onOperate(int operateType, String info) {
                        // Operate type 4100 sets progress to 20, 4200 to 60 and 4300 to 80; other
                        // types leave progress as is but still set the message and log.
                        if (operateType == 4100) {
                            progressView.setProgress(20);
                        } else if (operateType == 4200) {
                            progressView.setProgress(60);
                        } else if (operateType == 4300) {
                            progressView.setProgress(80);
                        }
                        tv_message.setText(R.string.nfc_opening);
                        Logger.show(TAG, "operateMsg:" + info);
                    }
                })
                .start();
    }


    /**
     * 切换开锁进度动画的显示状态
     *
     * @param isShowAnim 展示动画
     */
    private void switchAnimStatus(boolean isShowAnim) {
        if (isShowAnim) {
            // The timer starts only when the dialog is not already showing, so a second tap
            // mid-unlock resets progress without restarting the countdown.
            if (!waveLoadingView.isShowing()) {
                startTime();
                waveLoadingView.show();
            }
            progressView.setProgress(0);
            progressView.setVisibility(View.VISIBLE);
            iv_progress_error.setVisibility(View.INVISIBLE);
            iv_progress_ok.setVisibility(View.INVISIBLE);
        } else {

            // Hiding does not cancel the timer; the success and failure callbacks and onDestroy
            // call cancelTime themselves.
            progressView.setVisibility(View.INVISIBLE);
            iv_progress_ok.setVisibility(View.INVISIBLE);
            iv_progress_error.setVisibility(View.INVISIBLE);
            if (waveLoadingView.isShowing()) {
                waveLoadingView.dismiss();
            }
        }
    }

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

    /**
     * Main-thread handler that the unlock callbacks use for delayed UI steps; onDestroy clears its
     * queue.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int msgWhat = msg.what;
        }
    };


    /**
     * Runs 15000 ms with a tick each 1000 ms; if neither unlock callback cancelled it, onFinish
     * closes the dialog and drops the BLE connection.
     */
    CountDownTimer timer = new CountDownTimer(15000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Logger.show(TAG, "millisUntilFinished:" + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            switchAnimStatus(false);
            BLEUtils.disconnectBLE(MainActivity.this);
        }
    };

    /**
     * Enqueues a system download whose file name is the text after the last slash, for example
     * ".../a/app.apk" gives "app.apk"; with no slash, -1 + 1 = 0 keeps the whole url.
     */
    public void downApk(String url) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        // 设置下载文件保存的路径和文件名
        request.setDestinationInExternalPublicDir("NokeLockCach", url.substring(url.lastIndexOf("/") + 1));
        // 下载过程和下载完成后通知栏有通知消息。
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // 添加一个下载任务
        downloadManager.enqueue(request);
    }

    /**
     * Starts at 0 so the first back press always shows the toast.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the last recorded one only warns; presses at 10000 and
        // 11500 ms differ by 1500, so the second finishes the activity.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtils.show(getString(R.string.press_again_exit));
            exitTime = System.currentTimeMillis();
        } else {
            IntentUtils.finish(this);
        }
    }

    public void setCount(int requestCount, int commentsCount) {
        // messageCount is null before binding and after unbind, so calls then are ignored.
        if (messageCount == null) {
            return;
        }
        // The two counts are summed, so 2 and 3 show "5", and a total of 0 or less hides the
        // badge.
        int count = requestCount + commentsCount;
        if (count > 0) {
            messageCount.setVisibility(View.VISIBLE);
            messageCount.setText(String.valueOf(count));
        } else {
            messageCount.setVisibility(View.INVISIBLE);
        }

    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            intent.getStringExtra("data");
            // Every listed action falls through to the same refresh of the device, friend,
            // friend-request and unlock-request lists; other actions do nothing.
            switch (action) {
                case "com.nokelock.y.utils.config.UPDATE_DEVICE_LIST"://更新设备列表
                case "com.nokelock.y.utils.config.UNBIND_LOCK"://锁解绑
                case "com.nokelock.y.utils.config.UNAUTH_LOCK"://取消授权
                case "com.nokelock.y.utils.config.deleteAuth"://删除授权
                case "com.nokelock.y.utils.config.REQUEST_AUTH"://请求授权
                case "com.nokelock.y.utils.config.sendFriend"://请求添加好友
                case "com.nokelock.y.utils.config.consentAuth"://同意授权
                case "com.nokelock.y.utils.config.rejectAuth"://拒绝授权
                case "com.nokelock.y.utils.config.MESSAGE_TALK"://收到消息
                    ((HomeFragment) fragments.get(0)).getPresenter().getDeviceList();
                    ((FriendFragment) fragments.get(1)).getPresenter().getFriendList();
                    ((FriendFragment) fragments.get(1)).getPresenter().getRequestFriendList();
                    ((FriendFragment) fragments.get(1)).getPresenter().getUnlockRequestFriendList();
            }
        }
    };
}

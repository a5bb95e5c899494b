/*
 * Searches the locally stored devices by name and opens the chosen lock's info screen once the
 * user passes that lock's chosen check. Typing queries the device DAO with a LIKE match, sorts the
 * hits with the pinyin comparator and pushes them to the adapter. Tapping a hit stores it in
 * mDeviceListBean and reads the open type saved for its MAC. Type 0 opens the lock directly, type
 * 1 runs a fingerprint scan, and type 2 starts the password screen. Fingerprint success, a
 * confirmed device credential after a fingerprint error, or a positive password result all end in
 * gotoLockInfo with that same stored bean.
 */
package com.bl.locker2019.activity.home.search;

import android.Manifest;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.locker2019.R;
import com.bl.locker2019.activity.lock.LockInfoActivity;
import com.bl.locker2019.activity.lock.safe.PasswordNumberActivity;
import com.bl.locker2019.adapter.DeviceListAdapter;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.bean.DeviceListBean;
import com.bl.locker2019.utils.Constant;
import com.bl.locker2019.utils.DividerItemDecoration;
import com.bl.locker2019.view.CustomAlert;
import com.bl.locker2019.view.PinyinComparator;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.UtilSharedPreference;
import com.sunshine.dao.db.DeviceListBeanDao;
import com.valtalia.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchDeviceActivity extends BaseActivity {

    @BindView(R.id.txt_name)
    EditText txt_name;
    @BindView(R.id.ry_view)
    RecyclerView ryView;

    private DeviceListAdapter adapter;
    private List<DeviceListBean> dataEntityList = new ArrayList<>();
    private PinyinComparator pinyinComparator;

    // 指纹管理对象
    private FingerprintManager manager;
    private Dialog zhiwenDialog;
    private KeyguardManager mKeyManager;
    // Signal of the running scan; onDestroy cancels it.
    private CancellationSignal cancellationSignal;

    /**
     * Must differ from 1002, the password-screen request code. A confirmed credential opens the
     * lock as a matching fingerprint does.
     */
    private static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 2000;

    /**
     * Copies the bean's fields into the extras LockInfoActivity reads, with enterOpen set to
     * false. It also loads the MAC, password and key into the shared parameter holder, trimmed of
     * surrounding spaces, before the screen starts.
     */
    public void gotoLockInfo(DeviceListBean deviceListBean){
        Bundle bundle = new Bundle();
        bundle.putString("lockId", deviceListBean.getId() + "");
        bundle.putString("mac", deviceListBean.getMac());
        bundle.putString("name", deviceListBean.getName());
        bundle.putInt("isAdmin", deviceListBean.getIsAdmin());
        bundle.putString("barcode", deviceListBean.getBarcode());
        bundle.putString("password", deviceListBean.getLockPwd());
        bundle.putString("account", deviceListBean.getAccount());
        bundle.putString("deviceId", deviceListBean.getDeviceId());
        bundle.putString("lockKey", deviceListBean.getLockKey());
        bundle.putString("firmwareVersion", deviceListBean.getFirmwareVersion());
        bundle.putString("electricity", deviceListBean.getElectricity());
        bundle.putString("productName", deviceListBean.getProduct_name());
        bundle.putString("productDesc", deviceListBean.getProduct_desc());
        bundle.putString("protocol", deviceListBean.getProtocol());
        bundle.putBoolean("enterOpen", false);
        GlobalParameterUtils.getInstance().setMac(deviceListBean.getMac().trim());
        GlobalParameterUtils.getInstance().setPassword(deviceListBean.getLockPwd().trim());
        GlobalParameterUtils.getInstance().setKey(deviceListBean.getLockKey().trim());
        IntentUtils.startActivity(SearchDeviceActivity.this, LockInfoActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The fingerprint and keyguard managers are fetched only on Android M and later and stay
        // null below. startListening checks the version before it touches manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager = getSystemService(FingerprintManager.class);
            mKeyManager = getSystemService(KeyguardManager.class);
        }
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        ryView.setLayoutManager(mLinearLayoutManager);
        ryView.setHasFixedSize(true);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        ryView.setItemAnimator(itemAnimator);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST);
        ryView.addItemDecoration(mDividerItemDecoration);
        adapter = new DeviceListAdapter(dataEntityList);
        ryView.setAdapter(adapter);
        // Handles a tap on a search hit.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                // With Bluetooth off, a tap only turns it on and returns, so the user must tap
                // again once it is enabled.
                if (!App.getInstance().getIBLE().isEnabled()){
                    App.getInstance().getIBLE().enable();
                    return;
                }
                // Stored before selecting the open type, because the fingerprint callbacks and
                // onActivityResult read this field later rather than the position.
                mDeviceListBean = dataEntityList.get(position);
                // The open type is kept per lock in shared preferences under the MAC followed by a
                // fixed suffix.
                int openTpye = UtilSharedPreference.getIntValue(SearchDeviceActivity.this, dataEntityList.get(position).getMac() + "com.nokelock.y.activity.openTpye");
                selectOpenType(openTpye);
            }
        });
        pinyinComparator = new PinyinComparator();
        txt_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text clears the list. Otherwise the list is replaced by every stored
                // device whose name contains the text, so door matches Front door 2.
                if (TextUtils.isEmpty(s)) {
                    dataEntityList.clear();
                } else {
                    dataEntityList = App.getInstance().getDaoSession().getDeviceListBeanDao()
                            .queryBuilder()
                            .where(DeviceListBeanDao.Properties.Name.like("%" + s.toString() + "%"))
                            .list();
                }
                // The list object may be new after a query, so it is sorted and then handed to the
                // adapter again. This keeps the adapter and the list that item clicks read in
                // step.
                Collections.sort(dataEntityList, pinyinComparator);
                adapter.setData(dataEntityList);
            }
        });
    }

    @OnClick(R.id.btn_cancel)
    void cancel() {
        IntentUtils.finish(this);
    }

    private DeviceListBean mDeviceListBean;

    /**
     * Values other than 0, 1 and 2 do nothing. Type 1 also does nothing unless
     * Constant.isUseFingerprint allows it.
     */
    private void selectOpenType(int openTpye){
        switch (openTpye) {
            case 0:
                gotoLockInfo(mDeviceListBean);
                break;
            case 1:
                if (Constant.isUseFingerprint(this)) {
                    if (null != zhiwenDialog) {
                        zhiwenDialog.dismiss();
                        zhiwenDialog = null;
                    }
                    startListening(null);
                }
                break;
            case 2:
                // The stored password is looked up by the MAC joined with the user id. Here it is
                // only checked for presence, and the password screen does the verifying; type 0
                // comes back in its result.
                String password = UtilSharedPreference.getStringValue(SearchDeviceActivity.this, mDeviceListBean.getMac() + App.getInstance().getUserBean().getId());
                if (!TextUtils.isEmpty(password)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    bundle.putString("mac", mDeviceListBean.getMac());
                    Intent intent = new Intent(SearchDeviceActivity.this, PasswordNumberActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1002);
                } else {
                    ToastUtils.show(getString(R.string.not_pwd_is_set));
                }
                break;
        }
    }

    /**
     * The permission check comes first, then the version check, and only then is a fresh scan
     * started. selectOpenType passes a null cryptoObject, so the scan authenticates without a
     * crypto object.
     */
    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        if (ActivityCompat.checkSelfPermission(SearchDeviceActivity.this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            CustomAlert.showDialog(this, getString(R.string.not_fingerprint_permission));
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ToastUtils.show(getString(R.string.mobile_version_not_support_feature));
        } else {
            if (null != zhiwenDialog) {
                zhiwenDialog.dismiss();
                zhiwenDialog = null;
            }
            zhiwenDialog = CustomAlert.showZhiWenDialog(this,
                    getString(R.string.start_fingerprint_recognition), 0);
            // The scan runs until it ends or onDestroy cancels it through this signal.
            final CancellationSignal signal = new CancellationSignal();
            // Only the most recent signal is kept, so a new scan replaces the reference that
            // onDestroy would cancel.
            cancellationSignal = signal;
            manager.authenticate(cryptoObject, signal, 0, new FingerprintManager.AuthenticationCallback() {

                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    // Cancelling on leaving the screen also reports an error; the screen is gone.
                    if (signal.isCanceled()) {
                        return;
                    }
                    if (null != zhiwenDialog) {
                        zhiwenDialog.dismiss();
                        zhiwenDialog = null;
                    }
                    // A real error shows its message and then falls back to the device credential
                    // screen, which can still open the lock.
                    ToastUtils.show(errString.toString());
                    showAuthenticationScreen();
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    Toast.makeText(SearchDeviceActivity.this, helpString, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    if (null != zhiwenDialog) {
                        zhiwenDialog.dismiss();
                        zhiwenDialog = null;
                    }
                    zhiwenDialog = CustomAlert.showZhiWenDialog(SearchDeviceActivity.this,
                            getString(R.string.fingerprint_recognition_success), 1);
                    // The success dialog stays up for 1000 ms before the lock info screen opens.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            zhiwenDialog.dismiss();
                            gotoLockInfo(mDeviceListBean);
                        }
                    }, 1000);
                }

                @Override
                public void onAuthenticationFailed() {
                    // A finger that does not match only swaps in the retry dialog. The scan itself
                    // keeps running, so the user can try again without tapping the lock again.
                    if (null != zhiwenDialog) {
                        zhiwenDialog.dismiss();
                        zhiwenDialog = null;
                    }
                    zhiwenDialog = CustomAlert.showZhiWenDialog(SearchDeviceActivity.this,
                            getString(R.string.recognition_failed__try_again), 2);
                }
            }, null);
        }
    }

    /**
     * Opens the system credential screen whose result is handled under
     * REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS.
     */
    private void showAuthenticationScreen() {
        // Create the Confirm Credentials screen. You can customize the title and description. Or
        // we will provide a generic one for you if you leave it null
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent = mKeyManager.createConfirmDeviceCredentialIntent("finger", getString(R.string.fingerprint_recognition));
        }
        // The intent is null below Lollipop, or when the keyguard returns none, as it does without
        // a secure lock screen. In that case nothing further happens.
        if (intent != null) {
            startActivityForResult(intent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            // The password screen answers with a type and a boolean result. Only a true result
            // with type 0 opens the lock info screen, and a false result shows a verification
            // failure.
            if (requestCode == 1002) {
                if (data == null) {
                    return;
                }
                int type = data.getIntExtra("type", 0);
                Boolean result = data.getBooleanExtra("result", false);
                if (result) {
                    if (type == 0) {
                        gotoLockInfo(mDeviceListBean);
                    }
                } else {
                    ToastUtils.show(getString(R.string.pwd_verifiation_failed));
                }
            } else if (requestCode == REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS) {
                gotoLockInfo(mDeviceListBean);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends a scan still running when the screen closes. The error callback then sees the
        // signal cancelled and returns early.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }
}

/*
 * Lets the user choose how the lock named by the "mac" extra is opened: no check (0), fingerprint
 * (1) or password (2). The chosen mode is saved per lock in shared preferences, and the button for
 * the current mode is disabled. To change mode, the user must first pass the current mode's check.
 * For password mode this is a PasswordNumberActivity round trip; for fingerprint mode it is a
 * scan; mode 0 needs no check. The requested mode is held in selectType. The fingerprint callback,
 * the device credential result and onActivityResult all read it to decide whether to save it or
 * start a further check.
 */
package com.bl.locker2019.activity.lock.safe;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.utils.Constant;
import com.bl.locker2019.view.CustomAlert;
import com.fitsleep.sunshinelibrary.utils.UtilSharedPreference;
import com.valtalia.library.utils.ToastUtils;

public class LockSafeActivity extends BaseActivity {

    @BindView(R.id.btn_type_not)
    CheckBox btn_type_not;
    @BindView(R.id.btn_type_fingerprint)
    CheckBox btn_type_fingerprint;
    @BindView(R.id.btn_type_password)
    CheckBox btn_type_password;

    /**
     * The mode in force. It is loaded in initWidget and rewritten by selectUnlockType.
     */
    private int openType;//开门方式
    /**
     * Set only on API 23 and later; startListening checks the version before using it.
     */
    private FingerprintManager manager;
    private String mac;
    private KeyguardManager mKeyManager;
    /**
     * At most one fingerprint status dialog is kept; each step dismisses the old one before
     * showing the next.
     */
    private Dialog zhiwenDialog;
    /**
     * The mode the user asked to switch to. Result handlers read it after deblocking has already
     * returned.
     */
    private int selectType;

    /**
     * Separates the device credential screen's result from request code 1002, which is used for
     * PasswordNumberActivity.
     */
    private static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 2000;


    @Override
    public int getLayoutId() {
        return R.layout.activity_lock_safe;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mac = getIntent().getStringExtra("mac");
        initWidget();
    }

    private void initWidget() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            mKeyManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        }
        setToolBarInfo(getRsString(R.string.safety_verification), true);
        // The preference key is the mac followed by a fixed suffix, so each lock keeps its own
        // mode.
        openType = UtilSharedPreference.getIntValue(this, mac + "com.nokelock.y.activity.openTpye");
        // Passing the loaded value through selectUnlockType saves it again and sets the button
        // states.
        selectUnlockType(openType);
    }


    @OnClick({R.id.btn_type_not})
    public void onRlTypeAnniuClicked() {
        selectType = 0;
        deblocking(selectType);
    }

    /**
     * 指纹开门
     */
    @OnClick({R.id.btn_type_fingerprint})
    public void onRlTypeZhiwenClicked() {
        selectType = 1;
        // If fingerprints cannot be used, the click does nothing.
        if (Constant.isUseFingerprint(this)) {
            deblocking(selectType);
        }
    }

    /**
     * 密码开门
     */
    @OnClick({R.id.btn_type_password})
    public void onRlTypePwdClicked() {
        selectType = 2;
        deblocking(selectType);
    }

    /**
     * 选择锁类型
     */
    @SuppressLint("ResourceAsColor")
    private void selectUnlockType(int type) {
        openType = type;
        // The value is stored before the switch. For type 1, the store therefore happens even when
        // the fingerprint check below returns early, and the buttons keep their earlier states.
        UtilSharedPreference.saveInt(this, mac + "com.nokelock.y.activity.openTpye", openType);
        // The current mode's button is disabled and the other two are enabled. A value outside 0
        // to 2 leaves the buttons as they are.
        switch (openType) {
            case 0:
                btn_type_not.setEnabled(false);
                btn_type_fingerprint.setEnabled(true);
                btn_type_password.setEnabled(true);
                break;
            case 1:
                if (!Constant.isUseFingerprint(this)) return;
                btn_type_not.setEnabled(true);
                btn_type_fingerprint.setEnabled(false);
                btn_type_password.setEnabled(true);
                break;
            case 2:
                btn_type_not.setEnabled(true);
                btn_type_fingerprint.setEnabled(true);
                btn_type_password.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * 安全验证
     */
    private void deblocking(int toType) {
        // Choosing the mode already in force does nothing, so every branch below is a real change.
        if (toType == openType) return;
        switch (openType) {
            case 0: // 免密码
                if (toType == 0) {
                    selectUnlockType(toType);
                } else if (toType == 2) {
                    // Going from no check to password opens PasswordNumberActivity with type 1
                    // under request 1002.
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putString("mac", mac);
                    Intent intent = new Intent(this, PasswordNumberActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1002);
                } else if (toType == 1) {
                    if (Constant.isUseFingerprint(this)) {
                        startListening(null);
                    }
                }
                break;
            case 1:// 指纹开锁
                // Leaving fingerprint mode needs a fresh scan. Its success is handled in
                // startListening's callback using selectType.
                if (Constant.isUseFingerprint(this)) {
                    if (zhiwenDialog != null) {
                        zhiwenDialog.dismiss();
                        zhiwenDialog = null;
                    }
                    zhiwenDialog = CustomAlert.showZhiWenDialog(this, "开始指纹识别", 0);
                    startListening(null);
                }
                break;
            case 2:
                // Leaving password mode opens PasswordNumberActivity with type 0 to check the
                // current password; onActivityResult handles the reply.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putString("mac", mac);
                Intent intent = new Intent(this, PasswordNumberActivity.class);
                intent.putExtras(bundle);
                this.startActivityForResult(intent, 1002);
                break;
        }
    }

    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        // Without the fingerprint permission, an alert is shown and no scan starts.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            CustomAlert.showDialog(this, getString(R.string.not_fingerprint_permission));
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ToastUtils.show(getString(R.string.mobile_version_not_support_feature));
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (zhiwenDialog != null) {
                zhiwenDialog.dismiss();
                zhiwenDialog = null;
            }
            zhiwenDialog = CustomAlert.showZhiWenDialog(this, getString(R.string.start_fingerprint_recognition), 0);
            // The scan runs with no cancellation signal, flags 0 and a null handler; its callbacks
            // drive the dialog and the next step.
            manager.authenticate(cryptoObject, null, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    if (zhiwenDialog != null) {
                        zhiwenDialog.dismiss();
                        zhiwenDialog = null;
                    }
                    // On an unrecoverable sensor error, the flow falls back to the device's lock
                    // screen credential.
                    showAuthenticationScreen();
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    if (zhiwenDialog != null) {
                        zhiwenDialog.dismiss();
                        zhiwenDialog = null;
                    }
                    zhiwenDialog = CustomAlert.showZhiWenDialog(LockSafeActivity.this, getString(R.string.fingerprint_recognition_success), 1);
                    // The success dialog stays up for 1000 ms before the change is applied. Then
                    // selectType 0 saves mode 0, selectType 2 opens PasswordNumberActivity with
                    // type 1, and any other value saves mode 1.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            zhiwenDialog.dismiss();
                            if (selectType == 0) {
                                selectUnlockType(selectType);
                            } else if (selectType == 2) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 1);
                                bundle.putString("mac", mac);
                                Intent intent = new Intent(LockSafeActivity.this, PasswordNumberActivity.class);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 1002);
                            } else {
                                selectUnlockType(1);
                            }
                        }
                    }, 1000);
                }

                @Override
                public void onAuthenticationFailed() {
                    if (zhiwenDialog != null) {
                        zhiwenDialog.dismiss();
                        zhiwenDialog = null;
                    }
                    // A rejected finger only swaps the dialog; the scan session continues, so the
                    // user can try again.
                    zhiwenDialog = CustomAlert.showZhiWenDialog(LockSafeActivity.this, getString(R.string.recognition_failed__try_again), 2);
                }
            }, null);
        }
    }

    private void showAuthenticationScreen() {
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // createConfirmDeviceCredentialIntent returns null when no secure lock screen is set,
            // and in that case nothing is started.
            intent = mKeyManager.createConfirmDeviceCredentialIntent("finger", getString(R.string.fingerprint_recognition));
        }
        if (intent != null) {
            startActivityForResult(intent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            // type and result come from PasswordNumberActivity; type 0 is the reply to a check of
            // the current password.
            int type = data.getIntExtra("type", 0);
            boolean result = data.getBooleanExtra("result", false);
            switch (type) {
                case 0:
                    if (result) {
                        ToastUtils.show(getString(R.string.pwd_correct));
                        // When the target is fingerprint, a correct password only unlocks a
                        // fingerprint scan. Mode 1 is then saved by the scan's success callback.
                        if (selectType == 1) {
                            if (Constant.isUseFingerprint(this)) {
                                if (zhiwenDialog != null) {
                                    zhiwenDialog.dismiss();
                                    zhiwenDialog = null;
                                }
                                zhiwenDialog = CustomAlert.showZhiWenDialog(this, getString(R.string.start_fingerprint_recognition), 0);
                                startListening(null);
                            }
                        }
                        // Fingerprint is stored only once the scan succeeds.
                        if (selectType != 1) {
                            selectUnlockType(selectType);
                        }
                    }
                    break;
                case 2:
                    if (result) {
                        // Saves password mode and then selectType, so the stored mode ends up as
                        // selectType.
                        selectUnlockType(2);
                        selectUnlockType(selectType);
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS) {
            // Passing the device credential is treated like a fingerprint success and routed by
            // selectType in the same way.
            if (resultCode == Activity.RESULT_OK) {
                if (selectType == 0) {
                    selectUnlockType(selectType);
                } else if (selectType == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putString("mac", mac);
                    Intent intent = new Intent(LockSafeActivity.this, PasswordNumberActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1002);
                } else {
                    selectUnlockType(1);
                }
            } else {
                ToastUtils.show(getString(R.string.recognition_failed));
            }
        }
    }
}

/*
 * Validates the Wi-Fi name and then either returns both values to the caller or writes them to the
 * lock as two Bluetooth commands chained through callbacks. In lock mode the progress dialog is
 * shown once and dismissed on a failure, on the final result or on a command timeout.
 */
package com.bl.locker2019.activity.lock.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bl.blelibrary.WLSAPI;
import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseBleActivity;
import com.valtalia.library.utils.ToastUtils;

/**
 * Wi-Fi 配置. Opened with a "lockId" (LockInfoActivity) it sends the name, then the password, to
 * the connected lock; opened for a result (NFCLabelActivity) it returns them as "ssidString" and
 * "passwordString".
 */
public class LockWifiActivity extends BaseBleActivity {

    private EditText et_ssid;
    private EditText et_password;
    /**
     * This is null when the screen was started for a result, and that selects the return-values
     * branch in confirm.
     */
    private String lockId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lock_wifi;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setToolBarInfo(getRsString(R.string.wifi_config), true);
        lockId = getIntent().getStringExtra("lockId");
        et_ssid = findViewById(R.id.et_ssid);
        et_password = findViewById(R.id.et_password);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        // The name is trimmed but the password below is not, so spaces in a password are kept; an
        // empty password is allowed.
        String ssid = et_ssid.getText().toString().trim();
        if (TextUtils.isEmpty(ssid)) {
            ToastUtils.show("请输入Wi-Fi名称");
            return;
        }
        if (lockId == null) {
            Intent data = new Intent();
            data.putExtra("ssidString", ssid);
            data.putExtra("passwordString", et_password.getText().toString());
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // Only lock mode needs the Bluetooth connection, so this check comes after the result
        // branch.
        if (!getConnectStatus()) {
            ToastUtils.show(getString(R.string.ble_not_connect_please_connected));
            return;
        }
        showProgressDialog();
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        WLSAPI.SET_WIFI_NAME(ssid.getBytes());
    }

    // 名称设置成功后再发密码
    @Override
    public void wlsSetWifiName(boolean success, int code) {
        if (success) {
            // The password is read from the field again here, so an edit made while the name was
            // being sent is what goes out.
            WLSAPI.SET_WIFI_PASSWORD(et_password.getText().toString().getBytes());
        } else {
            dismissProgressDialog();
            ToastUtils.show(R.string.failed);
        }
    }

    @Override
    public void wlsSetWifiPassword(boolean success, int code) {
        dismissProgressDialog();
        if (success) {
            ToastUtils.show(R.string.submission_of_success);
            finish();
        } else {
            ToastUtils.show(R.string.failed);
        }
    }

    @Override
    public void wlsCmdTimeOut() {
        super.wlsCmdTimeOut();
        dismissProgressDialog();
    }
}

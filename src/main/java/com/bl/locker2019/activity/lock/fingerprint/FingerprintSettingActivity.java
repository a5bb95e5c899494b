/*
 * Screen for managing fingerprints on a connected lock over BLE. It sends query, register, verify
 * and reset commands through WLSAPI and updates itself from the wls callbacks. fingerNumber holds
 * the count last reported by wlsQueryFingerprint, which onResume requests, and the register button
 * checks it against a limit of 15. A successful register callback hands off to
 * AddFingerprintActivity with the lockId from the launching intent. Each button first checks
 * getConnectStatus() and only shows a toast when not connected.
 */
package com.bl.locker2019.activity.lock.fingerprint;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.blelibrary.WLSAPI;
import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseBleActivity;
import com.bl.locker2019.view.CustomAlert;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.valtalia.library.utils.ToastUtils;

public class FingerprintSettingActivity extends BaseBleActivity {
    @BindView(R.id.bt_register_zw)
    Button btRegisterZw;
    @BindView(R.id.bt_query_number)
    Button btQueryNumber;
    @BindView(R.id.bt_reset_zw)
    Button btResetZw;
    @BindView(R.id.tv_current_finger_number)
    TextView tvCurrentFingerNumber;
    EditText etName;

    private String lockId;
    /**
     * Stays 0 until a query answer arrives, so registration is allowed if the count was never
     * received.
     */
    private int fingerNumber = 0;

    @Override
    public void initViews(Bundle savedInstanceState) {
        lockId = getIntent().getStringExtra("lockId");
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying again each time the screen returns keeps the count current, for example after
        // AddFingerprintActivity finishes.
        if(getConnectStatus()) {
            WLSAPI.QUERY_FINGERPRINT();
        }
    }

    private void initWidget() {
        setToolBarInfo(getString(R.string.enter_lock_fingerprint), true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fingerprint_setting;
    }

    @OnClick(R.id.bt_register_zw)
    public void onBtRegisterZwClicked() {
        if(!getConnectStatus()) {
            ToastUtils.show(getString(R.string.ble_not_connect_please_connected));
            return;
        }
         // Example: a stored count of 14 sends the register command; a count of 15 or more shows
         // the upper-limit dialog instead.
         if (fingerNumber < 15) {
             WLSAPI.REGISTER_FINGERPRINT((byte) 1);
        } else {
            CustomAlert.showDialog(this, getString(R.string.fingerprint_upper_limit));
        }
    }


    @OnClick(R.id.bt_check_zw)
    public void onBtCheckZwClicked() {
        if(!getConnectStatus()) {
            ToastUtils.show(getString(R.string.ble_not_connect_please_connected));
            return;
        }

        WLSAPI.CHECK_FINGERPRINT();
    }

    @OnClick(R.id.bt_reset_zw)
    public void onBtResetZwClicked() {
        if(!getConnectStatus()) {
            ToastUtils.show(getString(R.string.ble_not_connect_please_connected));
            return;
        }

        // The reset command is sent only after the user confirms in the cancel dialog; cancelling
        // sends nothing.
        CustomAlert.showCancelDialog(FingerprintSettingActivity.this,
                getString(R.string.is_reset_fingerprint),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WLSAPI.RESET_FINGERPRINT();
                    }
                });
    }

    @Override
    public void wlsQueryFingerprint(int number) {
        this.fingerNumber = number;
        tvCurrentFingerNumber.setText(getString(R.string.fingerprint_number) + Integer.toString(fingerNumber));
    }

    @Override
    public void wlsRegisterFingerprintStatus(boolean isSuccess, int status) {
        if (isSuccess) {
            Bundle bundle = new Bundle();
            bundle.putString("lockId", lockId);
            // Passes lockId on so the next screen works on the same lock; a failed register gets
            // no feedback on this screen.
            IntentUtils.startActivity(this, AddFingerprintActivity.class, bundle);
        }
    }

    @Override
    public void wlsResetFingerprint(boolean isSuccess, int code) {
        if(!isSuccess) {
            ToastUtils.show(getString(R.string.reset_failure));
        } else {
            ToastUtils.show(getString(R.string.reset_succeed));
            // A successful reset clears the count locally without a new query, which also
            // re-enables registration.
            tvCurrentFingerNumber.setText(getString(R.string.fingerprint_number) + Integer.toString(0));
            fingerNumber = 0x00;
        }
    }

    @Override
    public void wlsFingerprintCheck(boolean success, int code) {
        // The null check allows this callback to arrive when no loading dialog is showing; the
        // field is nulled so the dialog is not dismissed twice.
        if(loadDialog != null) {
            loadDialog.dismiss();
            loadDialog = null;
        }

        if(success) {
            ToastUtils.show(getString(R.string.check_success));
        } else {
            ToastUtils.show(getString(R.string.check_fail));
        }
    }
}

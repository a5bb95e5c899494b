/*
 * Collects a 4- or 6-digit key password from the digit buttons 1 to 4, mirrors it into a row of
 * TextViews, and sends it over the Bluetooth connection with WLSAPI.SET_KEY_PASSWORD. The typed
 * digits are held in password_tmp, but the commit step reads them back from the TextViews. A
 * loading dialog stays open from commit until wlsSetKeyPassword reports the outcome, and back
 * navigation is refused while that dialog exists. On success the screen closes; on failure it
 * stays open for another try.
 */
package com.bl.locker2019.activity.lock.password.key;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.blelibrary.WLSAPI;
import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseBleActivity;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.valtalia.library.utils.ToastUtils;

public class ChangeKeyPasswordActivity extends BaseBleActivity {

    @BindView(R.id.txt_key_password_1)
    TextView txt_key_password_1;
    @BindView(R.id.txt_key_password_2)
    TextView txt_key_password_2;
    @BindView(R.id.txt_key_password_3)
    TextView txt_key_password_3;
    @BindView(R.id.txt_key_password_4)
    TextView txt_key_password_4;
    @BindView(R.id.txt_key_password_5)
    TextView txt_key_password_5;
    @BindView(R.id.txt_key_password_6)
    TextView txt_key_password_6;
    @BindView(R.id.bt_commit)
    Button btCommit;

    private Dialog loadDialog;
    /**
     * Number of digits required: 6 when the "lock" extra is 1, otherwise 4. It caps password_tmp
     * and sizes passwords.
     */
    private int length;

    /**
     * Display slots in entry order; slot i shows the i-th typed digit.
     */
    TextView[] passwords;
    /**
     * Digits typed so far, never longer than length. Only buttons 1 to 4 add to it, so every char
     * is '1' to '4'.
     */
    String password_tmp = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_key_password;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initWidget();
        int lock = getIntent().getIntExtra("lock", 0);
        length = lock == 1 ? 6 : 4;

        // With lock 0 the fifth and sixth slots are hidden and left out of passwords, so every
        // later loop touches only four views.
        if (lock == 0) {
            txt_key_password_5.setVisibility(View.GONE);
            txt_key_password_6.setVisibility(View.GONE);
            passwords = new TextView[length];
            passwords[0] = txt_key_password_1;
            passwords[1] = txt_key_password_2;
            passwords[2] = txt_key_password_3;
            passwords[3] = txt_key_password_4;
        } else {
            txt_key_password_5.setVisibility(View.VISIBLE);
            txt_key_password_6.setVisibility(View.VISIBLE);

            passwords = new TextView[length];
            passwords[0] = txt_key_password_1;
            passwords[1] = txt_key_password_2;
            passwords[2] = txt_key_password_3;
            passwords[3] = txt_key_password_4;
            passwords[4] = txt_key_password_5;
            passwords[5] = txt_key_password_6;
        }

        // Each active slot is underlined, so an empty position still shows a visible line.
        for (int i = 0; i < passwords.length; i++) {
            passwords[i].setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            passwords[i].getPaint().setAntiAlias(true);
        }
    }

    private void initWidget() {
        setToolBarInfo(getString(R.string.password_change), true);
        // Commit stays disabled until onPasswordChange sees password_tmp reach length.
        btCommit.setEnabled(false);
    }

    @OnClick({R.id.bt_commit})
    public void onBtCommit() {
        // These checks run before the dialog is created, so a refused commit leaves loadDialog
        // null and back navigation still allowed.
        if (!isNetworkAvailable(this)) {
            ToastUtils.show(getString(R.string.network_poor_state));
            return;
        }
        if (!getConnectStatus()) {
            ToastUtils.show(getString(R.string.ble_not_connect_please_connected));
            return;
        }
        if (loadDialog == null) {
            loadDialog = DialogUtils.getLoadingDialog(this, "");
        }
        loadDialog.show();
        // The password is the slot texts joined in order, e.g. slots 1, 3, 2, 4 give "1324".
        // Commit is enabled only once every slot has been filled from password_tmp.
        String keyPassword = "";
        for (int i = 0; i < passwords.length; i++) {
            keyPassword += passwords[i].getText();
        }
        if (getConnectStatus()) {
            WLSAPI.SET_KEY_PASSWORD(keyPassword);
        }
    }

    @OnClick({R.id.btn_set_password_1, R.id.btn_set_password_2, R.id.btn_set_password_3
            , R.id.btn_set_password_4})
    void onPasswordChange(View view) {
        // Once the input is full, further digit presses are ignored until a delete.
        if (password_tmp.length() == length) return;
        switch (view.getId()) {
            case R.id.btn_set_password_1:
                password_tmp += "1";
                break;
            case R.id.btn_set_password_2:
                password_tmp += "2";
                break;
            case R.id.btn_set_password_3:
                password_tmp += "3";
                break;
            case R.id.btn_set_password_4:
                password_tmp += "4";
                break;
            default:
                break;
        }
        // Rewrites each filled slot from password_tmp. With length 4 and presses 1 then 3, the
        // slots show "1" and "3", and commit stays off.
        for (int i = 0; i < password_tmp.length(); i++) {
            passwords[i].setText("" + password_tmp.charAt(i));
        }
        if (password_tmp.length() == length) {
            btCommit.setEnabled(true);
        } else {
            btCommit.setEnabled(false);
        }
    }

    @OnClick({R.id.btn_set_password_delete})
    void onPasswordDelete(View view) {
        // Deleting with no input does nothing.
        if (password_tmp.length() == 0) return;
        password_tmp = password_tmp.substring(0, password_tmp.length() - 1);
        // Slots are reset to "0" and then refilled, so "132" becoming "13" shows 1, 3, 0, 0.
        // Commit is always disabled here because the input is now shorter than length.
        for (int i = 0; i < passwords.length; i++) {
            passwords[i].setText("0");
        }
        for (int i = 0; i < password_tmp.length(); i++) {
            passwords[i].setText(password_tmp.charAt(i) + "");
        }
        btCommit.setEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // loadDialog is non-null only between a commit and its result callback, so back is blocked
        // while a change is pending.
        if (loadDialog != null) {
            ToastUtils.show(getString(R.string.changing_open_pwd_please_exit_later));
            return;
        }
        backActivity();
    }

    @Override
    public void wlsSetKeyPassword(boolean isSuccess, int err) {
        // Clearing loadDialog here is what lets onBackPressed leave again.
        if (loadDialog != null) {
            loadDialog.dismiss();
            loadDialog = null;
        }
        if (isSuccess) {
            ToastUtils.show(getString(R.string.successfully_modified));
            backActivity();
        } else {
            ToastUtils.show(getString(R.string.reset_password_failed));
        }
    }
}

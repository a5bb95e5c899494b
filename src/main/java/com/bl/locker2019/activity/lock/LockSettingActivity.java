/*
 * Each switch change is written to the lock over Bluetooth via WLSAPI. The lock's answer arrives
 * in a wls callback, which either confirms with a toast or flips the switch back through
 * onSetResult. The normally-open state is queried from the lock at start, but only when its row is
 * shown; the open-mode switch has no query and starts from its layout value.
 */
package com.bl.locker2019.activity.lock;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.bl.blelibrary.WLSAPI;
import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseBleActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.valtalia.library.utils.ToastUtils;

/**
 * 锁设置: normally open (常开) and open mode (通开), each shown when the product description
 * ("desc") names it. A switch change goes to the lock at once and is turned back if the lock
 * refuses it.
 */
public class LockSettingActivity extends BaseBleActivity {

    SwitchButton sb_normally;
    LinearLayout ll_normally;
    SwitchButton sb_open_mode;
    LinearLayout ll_open_mode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lock_setting;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setToolBarInfo(getRsString(R.string.lock_setting), true);
        String desc = getIntent().getStringExtra("desc");
        ll_normally.setVisibility(desc.contains("常开") ? View.VISIBLE : View.GONE);
        ll_open_mode.setVisibility(desc.contains("通开") ? View.VISIBLE : View.GONE);
        sb_normally.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked sends 1, unchecked 0.
                WLSAPI.SET_NORMAL_MODE(isChecked ? 1 : 0);
            }
        });
        sb_open_mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 上海锁的通开模式同指纹页: 0x07 开, 0x08 关
                if (GlobalParameterUtils.getInstance().getType() == 7) {
                    WLSAPI.REGISTER_FINGERPRINT(isChecked ? (byte) 0x07 : (byte) 0x08);
                } else {
                    // Other lock types use the fingerprint-mode command with 1 or 0.
                    WLSAPI.SET_FINGERPRINT_MODE(isChecked ? 1 : 0);
                }
            }
        });
        if (ll_normally.getVisibility() == View.VISIBLE) {
            // The answer comes back in wlsQueryNormalMode, which sets the switch without firing
            // its listener.
            WLSAPI.QUERY_NORMAL_MODE();
        }
    }

    @Override
    public void wlsQueryNormalMode(int mode) {
        // NoEvent keeps this update from sending a set command back to the lock.
        sb_normally.setCheckedImmediatelyNoEvent(mode == 1);
    }

    @Override
    public void wlsSetNormalMode(boolean success, int code) {
        onSetResult(sb_normally, success);
    }

    @Override
    public void wlsFingerprintMode(boolean success, int mode) {
        onSetResult(sb_open_mode, success);
    }

    /**
     * By the time a result arrives, the switch already shows the new value, so on failure
     * inverting isChecked restores the previous one. NoEvent stops that restore from being sent to
     * the lock as a new change.
     */
    private void onSetResult(SwitchButton switchButton, boolean success) {
        if (success) {
            ToastUtils.show(R.string.submission_of_success);
        } else {
            ToastUtils.show(R.string.failed);
            switchButton.setCheckedImmediatelyNoEvent(!switchButton.isChecked());
        }
    }
}

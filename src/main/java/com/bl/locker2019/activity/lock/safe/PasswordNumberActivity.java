/*
 * Shows a four-digit keypad that either checks an entered code against one stored in shared
 * preferences or sets a new code by asking for it twice. The launching Intent supplies the mode
 * and the mac. initWidget reads the stored code under the mac-plus-user-id key before any key
 * press. Each digit press appends to enterPWD and redraws the four rings through setTvPWDGroup,
 * and the fourth digit triggers the current mode's check. Every exit returns RESULT_OK with a
 * "type" extra and a boolean "result" extra, so the caller must read "result" rather than the
 * result code to learn the outcome.
 */
package com.bl.locker2019.activity.lock.safe;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseActivity;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.UtilSharedPreference;
import com.valtalia.library.utils.ToastUtils;

/**
 * @Description: 数字键盘
 * @FileName: com.bl.locker2019.activity.lock.safe.PasswordNumberActivity.java
 */
public class PasswordNumberActivity extends BaseActivity {

    /**
     * The four rings show how many digits have been typed, and setTvPWDGroup fills them from left
     * to right.
     */
    @BindView(R.id.tv_pwd_frist)
    TextView tvPwdFrist;
    @BindView(R.id.tv_pwd_second)
    TextView tvPwdSecond;
    @BindView(R.id.tv_pwd_third)
    TextView tvPwdThird;
    @BindView(R.id.tv_pwd_fourth)
    TextView tvPwdFourth;
    /**
     * The prompt text switches between the enter, set, confirm and set-again messages as type
     * changes.
     */
    @BindView(R.id.tv_hint)
    TextView tvHint;

    private String oldPassword = ""; // 已保存的密码
    private String fristPassword = ""; // 第一次输入密码
    private String secondPassword = ""; // 第二次输入密码
    private String mac = ""; // 设备 mac，与用户 id 组成密码存储键
    private StringBuffer enterPWD = new StringBuffer(); // 输入密码框
    /**
     * type changes during the session: 1 moves to 2 after the first full entry, and 2 falls back
     * to 1 on a mismatch.
     */
    private int type; // 0 校验密码，1 第一次设置密码，2 再次确认密码

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_number;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initWidget();
    }

    private void initWidget() {
        // The mode defaults to 0 (check) when the extra is absent. mac has no default, so a
        // missing extra leaves it null and Java string concatenation then starts the key with
        // "null".
        type = getIntent().getIntExtra("type", 0);
        mac = getIntent().getStringExtra("mac");
        // The key is the mac followed by the user id, e.g. mac "AA" and id 7 give "AA7". onViewClicked
        // writes under the same key, so both must be built the same way.
        oldPassword = UtilSharedPreference.getStringValue(this, mac + Integer.toString(App.getInstance().getUserBean().getId()));
        // Mode 0 asks for the existing code, while modes 1 and 2 both show the set prompt, because
        // the confirm prompt is only shown after the first entry.
        tvHint.setText(getString(type == 0 ? R.string.please_enter_password : R.string.please_set_unlock_pwd));
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("result", false);
        setResult(RESULT_OK, intent);
        IntentUtils.finish(this);
    }

    @OnClick({R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six,
            R.id.tv_seven, R.id.tv_eight, R.id.tv_nine, R.id.tv_zero})
    public void onViewClicked(View view) {
        // Presses are dropped only past four digits. In modes 0 to 2 the fourth digit either
        // empties the buffer or finishes the screen below.
        if (enterPWD.length() > 4) return;
        // Each button id maps to its own digit. The default branch adds nothing but still redraws
        // the rings.
        switch (view.getId()) {
            case R.id.tv_one:
                enterPWD.append("1");
                break;
            case R.id.tv_two:
                enterPWD.append("2");
                break;
            case R.id.tv_three:
                enterPWD.append("3");
                break;
            case R.id.tv_four:
                enterPWD.append("4");
                break;
            case R.id.tv_five:
                enterPWD.append("5");
                break;
            case R.id.tv_six:
                enterPWD.append("6");
                break;
            case R.id.tv_seven:
                enterPWD.append("7");
                break;
            case R.id.tv_eight:
                enterPWD.append("8");
                break;
            case R.id.tv_nine:
                enterPWD.append("9");
                break;
            case R.id.tv_zero:
                enterPWD.append("0");
                break;
            default:
                break;
        }

        setTvPWDGroup();

        // The code acts only at exactly four digits, so shorter entries just update the rings.
        if (enterPWD.length() == 4) {
            Log.e(PasswordNumberActivity.class.getSimpleName(), "type:" + type);
            switch (type) {
                case 0: // 校验密码
                    // A match returns result true and finishes. A miss clears all four digits and
                    // shows an error, leaving the mode at 0 so the user can try again.
                    if (oldPassword.equals(enterPWD.toString())) {
                        Intent intent = new Intent();
                        intent.putExtra("type", type);
                        intent.putExtra("result", true);
                        setResult(RESULT_OK, intent);
                        IntentUtils.finish(this);
                    } else {
                        enterPWD.delete(0, 4);
                        setTvPWDGroup();
                        ToastUtils.show(R.string.pwd_error_agein_enter);
                    }
                    break;
                case 1: // 输入1次
                    // The first entry is kept in fristPassword, the buffer is emptied, and the
                    // mode switches to 2 so the next four digits count as the confirmation.
                    fristPassword = enterPWD.toString();
                    enterPWD.delete(0, enterPWD.length());
                    tvHint.setText(getString(R.string.pwd_again));
                    setTvPWDGroup();
                    type = 2;
                    break;
                case 2:
                    secondPassword = enterPWD.toString();
                    //两次输入相同则保存
                    if (fristPassword.equals(secondPassword)) {
                        // The code is saved under the same key that initWidget read, and the
                        // result carries type 2. For example, entering 1234 and then 1234 stores
                        // "1234".
                        UtilSharedPreference.saveString(this, mac + Integer.toString(App.getInstance().getUserBean().getId()), secondPassword);
                        Intent intent = new Intent();
                        intent.putExtra("type", type);
                        intent.putExtra("result", true);
                        setResult(RESULT_OK, intent);
                        IntentUtils.finish(this);
                    } else {
                        // On a mismatch, the mode returns to 1, so the next full entry overwrites
                        // fristPassword and both earlier attempts are dropped.
                        type = 1;
                        tvHint.setText(getString(R.string.please_again_set_password));
                        enterPWD.delete(0, enterPWD.length());
                        setTvPWDGroup();
                        ToastUtils.show(getString(R.string.two_pwd_is_not_same));
                    }
                    break;

            }
        }
    }

    @OnClick(R.id.tv_cancel)
    public void onTvCancelClicked() {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("result", false);
        setResult(RESULT_OK, intent);
        IntentUtils.finish(this);
    }

    @OnClick(R.id.tv_delete)
    public void onTvDeleteClicked() {
        // There is nothing to remove from an empty buffer. Otherwise only the last digit is
        // dropped.
        if (enterPWD.length() == 0) return;
        enterPWD.delete(enterPWD.length() - 1, enterPWD.length());
        setTvPWDGroup();
    }

    /**
     * For n digits held, the first n rings are black and the rest are plain; for example, 2 digits
     * give two black rings and two plain ones. Every ring is set on each call, so removing digits
     * also clears rings.
     */
    private void setTvPWDGroup() {
        if (enterPWD.length() >= 1) {
            tvPwdFrist.setBackgroundResource(R.drawable.icon_ring_bg_black);
        } else {
            tvPwdFrist.setBackgroundResource(R.drawable.icon_ring_bg);
        }
        if (enterPWD.length() >= 2) {
            tvPwdSecond.setBackgroundResource(R.drawable.icon_ring_bg_black);
        } else {
            tvPwdSecond.setBackgroundResource(R.drawable.icon_ring_bg);
        }
        if (enterPWD.length() >= 3) {
            tvPwdThird.setBackgroundResource(R.drawable.icon_ring_bg_black);
        } else {
            tvPwdThird.setBackgroundResource(R.drawable.icon_ring_bg);
        }
        if (enterPWD.length() >= 4) {
            tvPwdFourth.setBackgroundResource(R.drawable.icon_ring_bg_black);
        } else {
            tvPwdFourth.setBackgroundResource(R.drawable.icon_ring_bg);
        }
    }
}

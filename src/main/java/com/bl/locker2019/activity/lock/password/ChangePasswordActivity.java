/*
 * Lets the user enter a PIN on an on-screen keypad and sends it to the lock over Bluetooth, either
 * as a new password or as a new key password. Keypad presses add digits up to six and the delete
 * key removes the last one. Submitting checks for 3 to 6 digits and then picks one of three WLSAPI
 * calls from the global device type and the "type" extra. The lock's answer comes back through the
 * wlsAddPasswordGroup and wlsSetKeyPassword callbacks. A group added on the lock is then passed to
 * the presenter together with the PIN that was kept at submit time.
 */
package com.bl.locker2019.activity.lock.password;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.blelibrary.WLSAPI;
import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseBleActivity;
import com.fitsleep.sunshinelibrary.utils.StringUtils;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.ToastUtils;

@RequiresPresenter(ChangePasswordPresenter.class)
public class ChangePasswordActivity extends BaseBleActivity<ChangePasswordPresenter> {
    @BindView(R.id.et_password)
    TextView etPassword;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.tv_four)
    TextView tvFour;
    @BindView(R.id.tv_five)
    TextView tvFive;
    @BindView(R.id.tv_six)
    TextView tvSix;
    @BindView(R.id.tv_server)
    TextView tvServer;
    @BindView(R.id.tv_eight)
    TextView tvEight;
    @BindView(R.id.tv_nine)
    TextView tvNine;
    @BindView(R.id.iv_tui_ge)
    ImageView ivTuiGe;
    @BindView(R.id.btn_post)
    Button btnPost;

    /**
     * lockId and name come from the launching intent and are passed on to the presenter when a
     * group is added.
     */
    private String lockId;
    private String name;
    /**
     * Set on submit and read later in wlsAddPasswordGroup, so the callback uses the PIN that was
     * sent, not whatever is on screen by then.
     */
    private String etPasswordString;
    /**
     * The "type" extra defaults to 0 when missing; 1 selects the key-password call and any other
     * value adds a password group.
     */
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initWidget();
    }

    private void initWidget() {
        setToolBarInfo(getRsString(R.string.password_add), true);
        lockId = getIntent().getStringExtra("lockId");
        name = getIntent().getStringExtra("name");
        type = getIntent().getIntExtra("type", 0);
    }


    @OnClick({R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six,
            R.id.tv_server, R.id.tv_eight, R.id.tv_nine, R.id.iv_tui_ge, R.id.btn_post})
    public void onViewClicked(View view) {
        // Read before the press is handled, so the six-digit check uses the length before the new
        // digit is added.
        String pin = etPassword.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_one:
                // At six digits a further press only shows a toast, which caps the field at 6
                // characters.
                if (pin.length() >= 6) {
                    ToastUtils.show("最多6位数密码");
                    return;
                }
                etPassword.append("1");
                break;
            case R.id.tv_two:
                if (pin.length() >= 6) {
                    ToastUtils.show("最多6位数密码");
                    return;
                }
                etPassword.append("2");
                break;
            case R.id.tv_three:
                if (pin.length() >= 6) {
                    ToastUtils.show("最多6位数密码");
                    return;
                }
                etPassword.append("3");
                break;
            case R.id.tv_four:
                if (pin.length() >= 6) {
                    ToastUtils.show("最多6位数密码");
                    return;
                }
                etPassword.append("4");
                break;
            case R.id.tv_five:
                if (pin.length() >= 6) {
                    ToastUtils.show("最多6位数密码");
                    return;
                }
                etPassword.append("5");
                break;
            case R.id.tv_six:
                if (pin.length() >= 6) {
                    ToastUtils.show("最多6位数密码");
                    return;
                }
                etPassword.append("6");
                break;
            case R.id.tv_server:
                break;
            case R.id.tv_eight:
                break;
            case R.id.tv_nine:
                break;
            case R.id.iv_tui_ge:
                // An empty field stays empty instead of calling substring on an empty string.
                if (StringUtils.isEmpty(pin)) {
                    etPassword.setText("");
                    break;
                }
                // Drops the last character, for example "1234" becomes "123".
                String tempPin = pin.substring(0, pin.length() - 1);
                etPassword.setText(tempPin);
                break;
            case R.id.btn_post:
                etPasswordString = etPassword.getText().toString().trim();
                // Lengths outside 3 to 6 stop the submit with a toast; "12" is rejected and "123"
                // is accepted.
                if (etPasswordString.length() < 3 || etPasswordString.length() > 6) {
                    ToastUtils.show("密码长度3-6位");
                    return;
                } else {
                    if (!StringUtils.isEmpty(etPasswordString)) {
                        // Global device type 7 uses addPassword no matter what the "type" extra
                        // says; otherwise the extra chooses between the other two calls.
                        if (GlobalParameterUtils.getInstance().getType() == 7) {
                            WLSAPI.addPassword(etPasswordString);
                        } else {
                            if (type == 1) {
                                WLSAPI.SET_KEY_PASSWORD(etPasswordString);
                            } else {
                                WLSAPI.ADD_PASSWORD_GROUP(etPasswordString);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void wlsAddPasswordGroup(boolean isOk, int group) {
        if (isOk) {
            ToastUtils.show("添加成功");
            // Stores the group together with the PIN as "group&pin", for example group 2 and PIN
            // "1234" give "2&1234".
            getPresenter().addPassword(lockId, group + "&" + etPasswordString, name, type);
        } else {
            ToastUtils.show("添加失败");
        }
    }

    @Override
    public void wlsSetKeyPassword(boolean isOk, int code) {
        if (isOk) {
            ToastUtils.show(getString(R.string.successfully_modified));
            // The screen closes only when the lock confirms; on failure it stays open so the user
            // can try again.
            backActivity();
        } else {
            ToastUtils.show(getString(R.string.reset_password_failed));
        }
    }
}

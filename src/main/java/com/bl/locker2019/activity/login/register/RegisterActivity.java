/*
 * Registration screen: it collects an account (a mobile number or an email), a password and a
 * verification code, checks them locally and passes the network work to RegisterPresenter. Tapping
 * the code button validates the account and asks the presenter whether it exists. The presenter
 * then calls back into permissionFail, which requests the code, and a successful send starts the
 * 60-second DownTimer that locks the button. Tapping the register button validates all three
 * fields before the presenter registers and logs in. The presenter reads and toggles btCode and
 * timer directly, so both must exist, as initViews arranges, before any click is handled.
 */
package com.bl.locker2019.activity.login.register;

import android.Manifest;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.base.BaseH5Activity;
import com.bl.locker2019.utils.Constant;
import com.bl.locker2019.utils.DataKit;
import com.bl.locker2019.view.EditText_PassWordDisplay;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.RegularUtils;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.ToastUtils;

@RequiresPresenter(RegisterPresenter.class)
public class RegisterActivity extends BaseActivity<RegisterPresenter> {
    @BindView(R.id.text_code)
    EditText textCode;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.bt_code)
    TextView btCode;
    @BindView(R.id.linear_get_code)
    LinearLayout linearGetCode;
    @BindView(R.id.txt_account)
    EditText txt_account;
    @BindView(R.id.txt_password)
    EditText_PassWordDisplay txt_password;

    /**
     * Each click handler refills these from the inputs. The permission callbacks also read
     * account, so it holds the value last accepted in onBtCodeClicked.
     */
    private String account = "";
    private String password = "";
    private String code = "";


    /**
     * Public because RegisterPresenter starts it once a code has been sent. It is created in init
     * and cancelled in onDestroy.
     */
    public DownTimer timer;
    /**
     * One tick per second over a 60000 ms window, so the button shows whole seconds remaining
     * until onFinish.
     */
    private static final int COUNT_S = 1000;
    private static final int MAX_S = 60000;


    @Override
    public void initViews(Bundle savedInstanceState) {
        setToolBarInfo("", true);
        initWidget();
        init();

    }

    private void init() {
        timer = new DownTimer(MAX_S, COUNT_S);
    }

    //样式设置
    private void initWidget() {
        txt_account.setHintTextColor(getResources().getColor(R.color.text_gray));
        txt_password.setHintTextColor(getResources().getColor(R.color.text_gray));
        textCode.setHintTextColor(getResources().getColor(R.color.text_gray));

        // Appends the user-agreement label, inside a blue font span, to the agreement sentence.
        // Html.fromHtml turns the markup into styled text.
        tvProtocol.setText(Html.fromHtml(getString(R.string.register_agree) + "<font color='#007EFF'> " + getString(R.string.user_agreement) + "</font>"));
    }




    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        getPresenter().getCode(account);
        checkPermissions(new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA
        });
    }


    @Override
    public void permissionFail(int requestCode) {
        // Reached from RegisterPresenter.userIsExist with request code 0. It requests a code for
        // the account saved by onBtCodeClicked.
        getPresenter().getCode(account);
    }


    @OnClick(R.id.tv_protocol)
    public void onViewClicked() {
        Bundle bundle = new Bundle();
        bundle.putString("name", getString(R.string.user_agreement));
        bundle.putString("url", "http://www.lockvendor.example/agreement_bida.html?language=");
        IntentUtils.startActivity(RegisterActivity.this, BaseH5Activity.class, bundle);
    }

    @OnClick(R.id.bt_code)
    public void onBtCodeClicked() {
        account = txt_account.getText().toString().trim();
        if (DataKit.checkNull(account)) {
            ToastUtils.show(getString(R.string.account_not_empty));
            return;
        }

        // Accepts either an exact mobile number or an email. Input matching neither stops here,
        // with no network call.
        if (!RegularUtils.isMobileExact(account) && !RegularUtils.isEmail(account)) {
            ToastUtils.show(getString(R.string.please_enter_correct_account));
            return;
        }
        // No code is requested here; the presenter's existence check decides whether getCode runs.
        getPresenter().userIsExist(account);
    }

    @OnClick(R.id.btn_login)
    public void onSignInClicked() {
        account = txt_account.getText().toString().trim();
        password = txt_password.getText().toString().trim();
        code = textCode.getText().toString().trim();
        if (DataKit.checkNull(account, password, code)) {
            ToastUtils.show(getString(R.string.account_verification_pwd_not_empty));
            return;
        }

        if (!RegularUtils.isMobileExact(account) && !RegularUtils.isEmail(account)) {
            ToastUtils.show(getString(R.string.please_enter_correct_account));
            return;
        }

        // Length is checked after trim, so outer spaces don't count: "abc12" (5 characters) fails,
        // "abc123" (6) passes, and 16 characters fail.
        if (password.length() < 6 || password.length() > 15) {
            ToastUtils.show(getString(R.string.please_ento_6to15_pwd));
            return;
        }

        // Only inner spaces can remain after trim, so for example "ab cd12" is rejected here.
        if (password.contains(" ")) {
            ToastUtils.show(getString(R.string.pwd_not_contain_spaces));
            return;
        }

        if (!Constant.isNuericOrText(password)) {
            ToastUtils.show(getString(R.string.pwd_not_contain_special_characters));
            return;
        }

        // In the presenter, a successful registration chains into login and then into loading the
        // user profile.
        getPresenter().register(account, password, code);

    }


    /**
     * 发送验证码倒计时60秒功能
     */
    class DownTimer extends CountDownTimer {
        public DownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, e.g. 45300 ms / 1000 gives 45, followed by the retry text.
            btCode.setText((millisUntilFinished / COUNT_S) + getString(R.string.retry_after_seconds));
            btCode.setClickable(false);//防止重复点击
            btCode.setFocusable(false);
        }

        @Override
        public void onFinish() {
            // Unlocks the button so that another code can be requested.
            btCode.setText(R.string.get_it_again);
            btCode.setClickable(true);
            btCode.setFocusable(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so that onTick and onFinish don't update the button after the screen
        // is gone.
        timer.cancel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }
}

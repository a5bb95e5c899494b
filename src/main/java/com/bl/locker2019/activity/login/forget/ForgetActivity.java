/*
 * Drives the password-reset screen. It validates the typed account, new password and verification
 * code, and hands the network work to ForgetPresenter. Tapping the code button checks the account
 * format and asks the presenter whether the account exists. The presenter may then request
 * permissions, and permissionSuccess here fetches the code for the account held in the shared
 * account field, so that field must be set before the permission callback arrives. A successful
 * code request starts DownTimer, which locks the code button for sixty seconds. Tapping the submit
 * button validates all three inputs and calls the presenter's forget method.
 */
package com.bl.locker2019.activity.login.forget;

import android.Manifest;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.utils.Constant;
import com.bl.locker2019.utils.DataKit;
import com.bl.locker2019.view.EditText_PassWordDisplay;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.RegularUtils;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.ToastUtils;

@RequiresPresenter(ForgetPresenter.class)
public class ForgetActivity extends BaseActivity<ForgetPresenter> {
    /**
     * Tick interval and total countdown length in milliseconds, passed to DownTimer in init. With
     * these values the code button stays locked for sixty one-second ticks.
     */
    private static final int COUNT_S = 1000;
    private static final int MAX_S = 60000;
    @BindView(R.id.bt_code)
    TextView btCode;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.linear_get_code)
    LinearLayout linearGetCode;
    @BindView(R.id.text_code)
    EditText textCode;
    /**
     * Created once in initViews and started by ForgetPresenter after a code is sent, so it must
     * exist before any code request completes. It is public because the presenter reaches it
     * directly.
     */
    public DownTimer timer;
    @BindView(R.id.txt_account)
    EditText txt_account;
    @BindView(R.id.txt_password)
    EditText_PassWordDisplay txt_password;
    /**
     * These hold the last values read from the inputs. account is written by onBtCodeClicked and
     * read later by permissionSuccess, so the code is requested for the account as it was when the
     * button was tapped, not as edited afterwards.
     */
    private String account = "";
    private String password = "";
    private String code = "";

    @Override
    public void initViews(Bundle savedInstanceState) {
        setToolBarInfo("", true);
        initWidget();
        init();
    }

    private void init() {
        timer = new DownTimer(MAX_S, COUNT_S);
    }

    private void initWidget() {
        // 设置hint文字的颜色
        txt_account.setHintTextColor(getResources().getColor(R.color.text_gray));
        txt_password.setHintTextColor(getResources().getColor(R.color.text_gray));
        textCode.setHintTextColor(getResources().getColor(R.color.text_gray));
    }

    @Override
    public void permissionSuccess(int mRequestCode) {
        super.permissionSuccess(mRequestCode);
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA};
        if (checkPermissions(permissions)) {
            getPresenter().getCode(account);
        }
    }

    @Override
    public void permissionFail(int mRequestCode) {
        // A denied permission closes the screen, rather than leaving the code button that the
        // presenter disabled before the request.
        super.permissionFail(mRequestCode);
        IntentUtils.finish(this);
    }

    @OnClick(R.id.bt_code)
    public void onBtCodeClicked() {
        // The account is trimmed, so leading or trailing spaces do not fail the format check. An
        // empty result stops here with a toast.
        account = txt_account.getText().toString().trim();
        if (DataKit.checkNull(account)) {
            ToastUtils.show(getString(R.string.account_not_empty));
            return;
        }
        // Only an exact mobile number or an e-mail address goes on to the existence check. The
        // code itself is requested later, after the presenter's reply and the permission grant.
        if (RegularUtils.isMobileExact(account) || RegularUtils.isEmail(account)) {
            getPresenter().userIsExist(account);
        } else {
            ToastUtils.show(getString(R.string.please_enter_correct_account));
        }
    }

    @OnClick(R.id.btn_login)
    public void onSignInClicked() {
        account = txt_account.getText().toString().trim();
        password = txt_password.getText().toString().trim();
        code = textCode.getText().toString().trim();
        // All three fields are required. After this, the first failing rule below returns, so the
        // order of the checks decides which single toast the user sees.
        if (DataKit.checkNull(account, password, code)) {
            ToastUtils.show(getString(R.string.account_verification_pwd_not_empty));
            return;
        }

        // A valid mobile number or e-mail falls through the empty branch. Anything else shows a
        // toast and returns.
        if (RegularUtils.isMobileExact(account) || RegularUtils.isEmail(account)) {
        } else {
            ToastUtils.show(getString(R.string.please_enter_correct_account));
            return;
        }

        // Length is counted after trimming. For example, "  abc12  " becomes 5 characters and is
        // rejected, while 6 to 15 characters pass.
        if (password.length() < 6 || password.length() > 15) {
            ToastUtils.show(getString(R.string.please_ento_6to15_pwd));
            return;
        }

        // Trimming only removes the ends, so this catches spaces inside the password, such as "abc
        // 123".
        if (password.contains(" ")) {
            ToastUtils.show(getString(R.string.pwd_not_contain_spaces));
            return;
        }

        if (!Constant.isNuericOrText(password)) {
            ToastUtils.show(getString(R.string.pwd_not_contain_special_characters));
            return;
        }

        // Reached only when every check passes. On success the presenter also logs in with the
        // same account and the new password.
        getPresenter().forget(account, password, code);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget;
    }

    //计时工具类
    class DownTimer extends CountDownTimer {

        public DownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 45800 ms remaining shows 45 followed by the
            // retry text. The button is kept unclickable and unfocusable on every tick.
            btCode.setText(millisUntilFinished / 1000 + getString(R.string.retry_after_seconds));
            btCode.setClickable(false);
            btCode.setFocusable(false);
        }

        @Override
        public void onFinish() {
            // After the full sixty seconds the button is re-enabled so that a new code can be
            // requested.
            btCode.setText(getString(R.string.get_it_again));
            btCode.setClickable(true);
            btCode.setFocusable(true);
        }
    }
}

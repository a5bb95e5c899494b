/*
 * Login screen offering account/password login, WeChat authorisation, links to password recovery
 * and registration, and agreement and privacy links inside the consent checkbox. signIn checks the
 * input locally and then calls LoginPresenter.loginByPassword. loginByWechat sends an auth request
 * through App's API, and onNewIntent forwards the WeChat extras it receives to loginByOther. Both
 * presenter paths end in getUserInfoSuccess, which resets local tables, stores the user and
 * switches to MainActivity.
 */
package com.bl.locker2019.activity.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.activity.MainActivity;
import com.bl.locker2019.activity.login.forget.ForgetActivity;
import com.bl.locker2019.activity.login.register.RegisterActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.base.BaseH5Activity;
import com.bl.locker2019.bean.UserBean;
import com.bl.locker2019.utils.DataKit;
import com.bl.locker2019.utils.SpanUtils;
import com.bl.locker2019.view.CustomAlert;
import com.bl.locker2019.view.EditText_PassWordDisplay;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.Logger;
import com.fitsleep.sunshinelibrary.utils.RegularUtils;
import com.fitsleep.sunshinelibrary.utils.ToolsUtils;
import com.fitsleep.sunshinelibrary.utils.UtilSharedPreference;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.ActManager;
import com.valtalia.library.utils.ToastUtils;

@RequiresPresenter(LoginPresenter.class)
public class LoginActivity extends BaseActivity<LoginPresenter> {

    private static final String TAG = "LoginActivity";
    @BindView(R.id.txt_account)
    EditText txt_account;
    @BindView(R.id.txt_password)
    EditText_PassWordDisplay txt_password;
    @BindView(R.id.btn_login)
    Button btn_login;

    @BindView(R.id.tv_protocol)
    CheckBox tvProtocol;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initWidget();
    }

    private void initWidget() {
        // Location, storage and camera permissions are requested together under request code 100
        // as soon as the screen is built.
        requestPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}
                , 100);

        // On devices without Bluetooth LE, the dialog's button finishes every activity tracked by
        // ActManager, so the app cannot be used past this point.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            CustomAlert.showDialog(this, getString(R.string.not_support_low_power_ble), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActManager.getAppManager().finishAllActivity();
                }
            });
        }

        // The account field is pre-filled from LOGIN_ACCOUNT. The presenter writes the account
        // there after a password login and an empty string after a third-party login.
        txt_account.setText(UtilSharedPreference.getStringValue(getApplicationContext(), "LOGIN_ACCOUNT"));
        // With a remembered account, focus jumps straight to the password field so only the
        // password needs typing.
        if (!TextUtils.isEmpty(UtilSharedPreference.getStringValue(getApplicationContext(), "LOGIN_ACCOUNT"))) {
            txt_password.setFocusable(true);
            txt_password.setFocusableInTouchMode(true);
            txt_password.requestFocus();
        }

        // Builds the checkbox text as a prefix followed by two blue clickable spans. Each span
        // opens BaseH5Activity with a title and a URL.
        SpanUtils.with(tvProtocol)
                .append(getString(R.string.logining_is_agree))
                .append("" + getString(R.string.user_agreement)).setForegroundColor(Color.parseColor("#007EFF")).setClickSpan(Color.parseColor("#007EFF"), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A language value of 0 selects the zh page, and any other value selects the en
                // page.
                int lan = ToolsUtils.getLanguage(LoginActivity.this);
                Bundle data = new Bundle();
                data.putString("name", getString(R.string.user_agreement));
                data.putString("url", lan == 0 ? "http://www.lock-vendor.example/agreement.html?language=zh" : "http://www.lock-vendor.example/agreement.html?language=en");
                IntentUtils.startActivity(LoginActivity.this, BaseH5Activity.class,data);
            }
        })
                .append("" + getString(R.string.and))
                .append("" + getString(R.string.privacy_policy)).setForegroundColor(Color.parseColor("#007EFF")).setClickSpan(Color.parseColor("#007EFF"), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int lan = ToolsUtils.getLanguage(LoginActivity.this);
                Bundle data = new Bundle();
                data.putString("name", getString(R.string.privacy_policy));
                data.putString("url", lan == 0 ? "http://www.lock-vendor.example/policy.html?language=zh" : "http://www.lock-vendor.example/policy.html?language=en");
                IntentUtils.startActivity(LoginActivity.this, BaseH5Activity.class,data);

            }
        })
                .create();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @OnClick(R.id.btn_forget)
    void setTvForget() {
        IntentUtils.startActivity(this, ForgetActivity.class);
    }

    @OnClick(R.id.btn_register)
    void setTvRegister() {
        IntentUtils.startActivity(this, RegisterActivity.class);
    }

    /**
     * 密码登陆
     */
    @OnClick(R.id.btn_login)
    void signIn() {
        // The consent box must be ticked before any validation or network call. Otherwise a toast
        // is shown and nothing else happens.
        if (!tvProtocol.isChecked()) {
            ToastUtils.show("请勾选同意后再进行登录");
            return;
        }
        String account = txt_account.getText().toString().trim();
        String password = txt_password.getText().toString().trim();
        // Both trimmed fields are passed to DataKit.checkNull, and a true result stops here with
        // the empty-field toast.
        if (DataKit.checkNull(account, password)) {
            ToastUtils.show(getString(R.string.account_pwd_not_empty));
            return;
        }
        // The account must match either the exact mobile-number format or the email format from
        // RegularUtils. Otherwise no request is sent.
        if (!RegularUtils.isMobileExact(account) && !RegularUtils.isEmail(account)) {
            ToastUtils.show(getString(R.string.please_enter_correct_account));
            return;
        }
        getPresenter().loginByPassword(account, password);
    }

    /**
     * The presenter calls this once user info has loaded. The user, message, device-list and
     * address tables are wiped so no data from a previous account remains, then the new user is
     * inserted and this screen is replaced by MainActivity.
     */
    public void getUserInfoSuccess(UserBean userBean) {
        Logger.e(LoginActivity.class.getSimpleName(), userBean.toString());
        App.getInstance().getDaoSession().getUserBeanDao().deleteAll();
        App.getInstance().getDaoSession().getMessageBeanDao().deleteAll();
        App.getInstance().getDaoSession().getDeviceListBeanDao().deleteAll();
        App.getInstance().getDaoSession().getAddressBeanDao().deleteAll();
        App.getInstance().getDaoSession().getUserBeanDao().insert(userBean);
        IntentUtils.startActivityAndFinish(this, MainActivity.class);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String nickName = intent.getStringExtra("nickname");
        String photo = intent.getStringExtra("headimgurl");
        String unionId = intent.getStringExtra("unionid");
        // Only a non-empty unionid starts a third-party login. The unionid serves as both openId
        // and unionId, with login type 2.
        if (!TextUtils.isEmpty(unionId)) {
            getPresenter().loginByOther(unionId, 2, unionId, photo, nickName);
        }
    }

    /**
     * 微信登录
     */
    @OnClick(R.id.btn_login_wechat)
    void loginByWechat() {
        // If WeChat is not installed, the click does nothing. Otherwise an auth request asks for
        // the snsapi_userinfo scope, with the app's package name as the state value.
        if (App.getInstance().getApi().isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = App.getInstance().getPackageName();
            App.getInstance().getApi().sendReq(req);
        }
    }
}

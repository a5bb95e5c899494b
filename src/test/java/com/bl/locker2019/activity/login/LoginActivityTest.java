/*
 * Exercises the login screen against the server set up by Robo.server(). A password login must
 * store the token, user id 10001 and a single user row before the main screen opens. Refusals are
 * checked both on the phone, before any request, and from the server. The WeChat path is checked
 * too: its button does nothing without the app, and a returning intent with a union id signs the
 * user in. Each test starts from a freshly built screen with the listed permissions already
 * granted.
 */
package com.bl.locker2019.activity.login;

import android.Manifest;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.MainActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.UserBean;
import com.valtalia.library.constant.Constant;
import com.valtalia.library.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Kept so the WeChat test can deliver a new intent to the same running activity.
     */
    private ActivityController<LoginActivity> screen;
    private LoginActivity login;

    @Before
    public void open() {
        Robo.phone();
        Robo.server();
        // Granted before the screen is built, so its setup runs with these permissions already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        screen = Robolectric.buildActivity(LoginActivity.class).setup();
        login = screen.get();
    }

    private void signIn(boolean agree, String account, String password) {
        // ButterKnife takes the next click once the looper has run
        Robo.later(0);
        // Cleared so the toast read afterwards comes from this attempt only; phone-side refusals
        // toast at once, so callers can read the toast right after the click.
        ShadowToast.reset();
        ((CheckBox) login.findViewById(R.id.tv_protocol)).setChecked(agree);
        ((EditText) login.findViewById(R.id.txt_account)).setText(account);
        ((EditText) login.findViewById(R.id.txt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    private String toastAfterRequest() {
        // Server answers arrive after the click returns, so the test waits for any toast and then
        // reads it; this relies on signIn having reset the toast record.
        Robo.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void passwordLoginStoresTheUserAndOpensMain() {
        signIn(true, "13800138000", "abc123");
        // A finishing login screen marks success; the token, user id and saved user row are only
        // checked after that point.
        Robo.waitFor(login::isFinishing);
        assertFalse(PreferencesUtils.getString(Constant.TOKEN).isEmpty());
        assertEquals(10001, PreferencesUtils.getInt(Constant.USERID, 0));
        List<UserBean> users = App.getInstance().getDaoSession().getUserBeanDao().loadAll();
        assertEquals(1, users.size());
        assertEquals("13800138000", users.get(0).getUserId());
        assertEquals("张三", users.get(0).getNickName());
        Robo.follow(login, MainActivity.class);
    }

    @Test
    public void refusedLogins() {
        // refused on the phone, before any request
        signIn(false, "13800138000", "abc123");
        assertEquals("请勾选同意后再进行登录", ShadowToast.getTextOfLatestToast());
        // An empty password with a well-formed account gives the empty-field message.
        signIn(true, "13800138000", "");
        assertEquals(login.getString(R.string.account_pwd_not_empty), ShadowToast.getTextOfLatestToast());
        // "1380013800" has ten digits, one short of the eleven-digit account, so it fails the
        // account format check before any request is made.
        signIn(true, "1380013800", "abc123");
        assertEquals(login.getString(R.string.please_enter_correct_account), ShadowToast.getTextOfLatestToast());

        // refused by the server
        signIn(true, "13800138000", "wrong1");
        assertEquals(login.getString(R.string.operation_fail_try_again), toastAfterRequest());
        signIn(true, "13700137000", "abc123");
        assertEquals(login.getString(R.string.accout_dose_not_exist), toastAfterRequest());
        assertFalse(login.isFinishing());
        // No refused attempt stored a token; the key was never written here, so the getter returns
        // null.
        assertNull(PreferencesUtils.getString(Constant.TOKEN));
    }

    @Test
    public void weChatLogin() {
        // no WeChat app here: the button does nothing
        login.findViewById(R.id.btn_login_wechat).performClick();
        // Gives the click 100 ms of looper time to toast or start a screen, so the null checks
        // that follow show it had no effect.
        Robo.later(100);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        // what WXEntryActivity hands back after WeChat's own sign-in
        Intent back = new Intent(login, LoginActivity.class)
                .putExtra("nickname", "微信用户").putExtra("headimgurl", "").putExtra("unionid", "oUnion0001");
        // Hands the WeChat extras to the already running screen through a new intent rather than a
        // fresh launch.
        screen.newIntent(back);
        Robo.waitFor(login::isFinishing);
        assertEquals("微信用户", App.getInstance().getUserBean().getNickName());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}

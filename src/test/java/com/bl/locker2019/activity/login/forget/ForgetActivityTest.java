/*
 * Walks a full password reset. The login screen's forget button opens the reset screen, a code is
 * requested for a known account and read back from StandInServer, a new password is set, and the
 * user lands on the main screen signed in. A second login screen then shows the old password
 * refused and the new one accepted, so the change is checked against the server and not only in
 * the app.
 */
package com.bl.locker2019.activity.login.forget;

import android.Manifest;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.MainActivity;
import com.bl.locker2019.activity.login.LoginActivity;
import com.bl.locker2019.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetActivityTest {

    @Test
    public void resetThePasswordThenLogInWithIt() {
        Robo.phone();
        Robo.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_forget).performClick();
        // From here on every step happens on the reset screen started by the forget button.
        ForgetActivity forget = Robo.follow(login, ForgetActivity.class);

        ((EditText) forget.findViewById(R.id.txt_account)).setText("13800138000");
        TextView code = forget.findViewById(R.id.bt_code);
        code.performClick();
        // Waits for two things before typing the code: the server has a code on record for the
        // number, and the button shows its countdown suffix. The code typed next is then the one
        // just sent.
        Robo.waitFor(() -> StandInServer.lastCode("13800138000") != null && code.getText().toString().endsWith(forget.getString(R.string.retry_after_seconds)));
        ((EditText) forget.findViewById(R.id.text_code)).setText(StandInServer.lastCode("13800138000"));
        ((EditText) forget.findViewById(R.id.txt_password)).setText("newpass9");
        forget.findViewById(R.id.btn_login).performClick();
        Robo.waitFor(forget::isFinishing);
        assertEquals("13800138000", App.getInstance().getUserBean().getUserId());
        // Resetting also signs the user in, so the main screen opens without a separate login.
        assertEquals(MainActivity.class.getName(), shadowOf(forget).getNextStartedActivity().getComponent().getClassName());

        // the old password no longer opens the account, the new one does
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Cleared so the wait below ends on this attempt's toast and not on an older one.
        ShadowToast.reset();
        ((CheckBox) again.findViewById(R.id.tv_protocol)).setChecked(true);
        ((EditText) again.findViewById(R.id.txt_account)).setText("13800138000");
        ((EditText) again.findViewById(R.id.txt_password)).setText("abc123");
        again.findViewById(R.id.btn_login).performClick();
        Robo.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(again.getString(R.string.operation_fail_try_again), ShadowToast.getTextOfLatestToast());
        // Runs pending looper work before the second click, as the login tests do, so the button
        // takes another click.
        Robo.later(0);
        ((EditText) again.findViewById(R.id.txt_password)).setText("newpass9");
        again.findViewById(R.id.btn_login).performClick();
        Robo.waitFor(again::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}

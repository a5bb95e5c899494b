/*
 * Registers a new account from the register screen, reached through login. A number already on
 * record gets a refusal toast and no code. A new number gets a code and a 60-second countdown on
 * the button. The code, read from StandInServer, together with a password then signs the user in
 * and opens the main screen.
 */
package com.bl.locker2019.activity.login.register;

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
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registerWithACodeLogsIn() {
        Robo.phone();
        Robo.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        RegisterActivity register = Robo.follow(login, RegisterActivity.class);
        EditText account = register.findViewById(R.id.txt_account);
        TextView code = register.findViewById(R.id.bt_code);

        // an account that exists gets no code
        account.setText("13800138000");
        code.performClick();
        Robo.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(register.getString(R.string.account_has_registered), ShadowToast.getTextOfLatestToast());
        // No code is on record for the known number, so the refusal comes before any code is sent.
        assertNull(StandInServer.lastCode("13800138000"));

        // a new one: the code is sent and the button counts down 60 s
        Robo.later(0);
        account.setText("13700137000");
        code.performClick();
        // While the countdown runs, the button text ends with the retry suffix and the button is
        // not clickable, so repeat taps cannot ask for another code.
        Robo.waitFor(() -> code.getText().toString().endsWith(register.getString(R.string.retry_after_seconds)));
        assertFalse(code.isClickable());
        // Advancing the clock by 60000 ms, the full 60 s, ends the countdown, and the button
        // offers to get a code again.
        Robo.later(60000);
        assertEquals(register.getString(R.string.get_it_again), code.getText().toString());

        ((EditText) register.findViewById(R.id.text_code)).setText(StandInServer.lastCode("13700137000"));
        ((EditText) register.findViewById(R.id.txt_password)).setText("newuser1");
        register.findViewById(R.id.btn_login).performClick();
        Robo.waitFor(register::isFinishing);
        assertEquals("13700137000", App.getInstance().getUserBean().getUserId());
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }
}

package com.bl.locker2019.activity.user;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.MainActivity;
import com.bl.locker2019.activity.login.LoginActivity;
import com.bl.locker2019.app.App;
import com.valtalia.library.constant.Constant;
import com.valtalia.library.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    @Test
    public void logoutFromTheProfileTab() {
        Robo.phone();
        Robo.signIn("13800138000", "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the main screen gives the server its push id
        Robo.waitFor(() -> !StandInServer.storedUser("13800138000").getString("cid").isEmpty());

        main.findViewById(R.id.rdo_main_menu_4).performClick();
        main.findViewById(R.id.btn_logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robo.waitFor(main::isFinishing);

        assertEquals("", StandInServer.storedUser("13800138000").getString("cid"));
        assertTrue(App.getInstance().getDaoSession().getUserBeanDao().loadAll().isEmpty());
        assertNull(App.getInstance().getUserBean());
        assertEquals("", PreferencesUtils.getString(Constant.TOKEN));
        Robo.follow(main, LoginActivity.class);
    }
}

package com.bl.locker2019.activity.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.MainActivity;
import com.bl.locker2019.activity.login.LoginActivity;
import com.bl.locker2019.activity.user.collection.CollectionActivity;
import com.bl.locker2019.activity.user.info.UserInfoActivity;
import com.bl.locker2019.activity.user.myorder.MyOrderActivity;
import com.bl.locker2019.activity.user.set.about.AboutActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    private static String opened(Activity from, int button) {
        Robo.later(0);
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent.getComponent().getClassName();
    }

    @Test
    public void profileTabShowsTheUserAndOpensEachScreen() {
        Robo.phone();
        Robo.signIn("13800138000", "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rdo_main_menu_4).performClick();
        Robo.later(0);
        assertEquals("张三", ((TextView) main.findViewById(R.id.txt_nick_name)).getText().toString());
        assertEquals("13800138000", ((TextView) main.findViewById(R.id.txt_user_id)).getText().toString());
        assertNotNull(((ImageView) main.findViewById(R.id.img_user_head)).getDrawable());

        assertEquals(CollectionActivity.class.getName(), opened(main, R.id.btn_my_bill));
        assertEquals(MyOrderActivity.class.getName(), opened(main, R.id.btn_my_order));
        assertEquals(BaseH5Activity.class.getName(), opened(main, R.id.btn_use_desc));
        assertEquals(AboutActivity.class.getName(), opened(main, R.id.btn_my_setting));
        assertEquals(UserInfoActivity.class.getName(), opened(main, R.id.bt_user));

        // log out, once confirmed
        Robo.later(0);
        main.findViewById(R.id.btn_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robo.waitFor(main::isFinishing);
        assertNull(App.getInstance().getUserBean());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

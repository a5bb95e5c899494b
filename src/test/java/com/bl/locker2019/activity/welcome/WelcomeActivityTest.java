/*
 * Covers the first and later starts of WelcomeActivity: the ProtocolDialog on first start,
 * agreeing and going through the four-page guide to login, the back key and cancel on the dialog,
 * and a stored user going straight to MainActivity. The "isFrist" flag in the "bida" SPUtils store
 * decides whether the dialog shows; agreeing sets it to false, which the first test reads before
 * starting the screen a second time.
 */
package com.bl.locker2019.activity.welcome;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.MainActivity;
import com.bl.locker2019.activity.login.LoginActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.UserBean;
import com.fitsleep.sunshinelibrary.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Returns the ProtocolDialog found by the tag "ProtocolDialog", or null when the screen added
     * none.
     */
    private ProtocolDialog agreement(WelcomeActivity welcome) {
        Robo.later(0);
        return (ProtocolDialog) welcome.getSupportFragmentManager().findFragmentByTag("ProtocolDialog");
    }

    @Test
    public void firstStartAgreeLeadsThroughGuideToLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ProtocolDialog dialog = agreement(welcome);
        assertNotNull(dialog);
        dialog.getDialog().findViewById(R.id.btn_enter).performClick();
        // One second after agreeing, the welcome screen must have finished and started the guide.
        Robo.later(1000);
        assertTrue(welcome.isFinishing());
        GuideActivity guide = Robo.follow(welcome, GuideActivity.class);

        ViewPager pager = guide.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        // The button is used on the last page, index 3 of the four.
        pager.setCurrentItem(3);
        guide.findViewById(R.id.btn_ty).performClick();
        LoginActivity login = Robo.follow(guide, LoginActivity.class);

        // the login screen opens with its views bound
        EditText account = login.findViewById(R.id.txt_account);
        account.setText("13800000000");
        assertNotNull(login.findViewById(R.id.txt_password));
        assertTrue(login.findViewById(R.id.btn_login) instanceof Button);
        assertTrue(login.findViewById(R.id.tv_protocol) instanceof CheckBox);

        // the agreement was taken once: a second start goes straight to login after 1 s
        assertFalse(new SPUtils(login, "bida").getBoolean("isFrist", true));
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNull(agreement(again));
        // After 900 ms the screen must still be open and after 100 ms more it must have moved on,
        // pinning the delay at one second from both sides.
        Robo.later(900);
        assertFalse(again.isFinishing());
        Robo.later(100);
        Robo.follow(again, LoginActivity.class);
    }

    @Test
    public void backOnTheAgreementThenAgreeStillGoesOn() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ProtocolDialog dialog = agreement(welcome);
        // Back is sent only as ACTION_UP; the dialog must stay showing, and agreeing afterwards
        // still leads to the guide.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.getDialog().isShowing());
        dialog.getDialog().findViewById(R.id.btn_enter).performClick();
        Robo.later(1000);
        Robo.follow(welcome, GuideActivity.class);
    }

    @Test
    public void cancelClosesTheApp() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        agreement(welcome).getDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(welcome.isFinishing());
        // Cancel must finish the screen and start no other activity, neither guide nor login.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void laterStartWithStoredUserOpensMain() {
        // Marks the agreement as taken and inserts a user with id 1, the two conditions under
        // which the welcome screen must open MainActivity after a second.
        new SPUtils(App.getInstance(), "bida").putBoolean("isFrist", false);
        UserBean user = new UserBean();
        user.setId(1);
        App.getInstance().getDaoSession().getUserBeanDao().insert(user);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Robo.later(1000);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}

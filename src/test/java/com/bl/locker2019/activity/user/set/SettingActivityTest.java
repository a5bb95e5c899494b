/*
 * Checks the settings screen's buttons and its log-out: update shows an unavailable toast, address
 * and about each start their own activity, and log-out confirmed in its dialog clears the stored
 * user, the device cache, the per-lock open-type preference and the token, then starts
 * LoginActivity. A lock row and an open-type value are seeded before the screen starts so their
 * removal can be seen.
 */
package com.bl.locker2019.activity.user.set;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.login.LoginActivity;
import com.bl.locker2019.activity.shop.address.MyAddressActivity;
import com.bl.locker2019.activity.user.set.about.AboutActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.DeviceListBean;
import com.fitsleep.sunshinelibrary.utils.UtilSharedPreference;
import com.valtalia.library.constant.Constant;
import com.valtalia.library.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Clicks button and returns the class name of the activity it started; getNextStartedActivity
     * removes that intent, so each call reads only its own.
     */
    private static String opened(SettingActivity from, int button) {
        Robo.later(0);
        from.findViewById(button).performClick();
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void buttonsAndLogOut() {
        Robo.phone();
        Robo.signIn("13800138000", "abc123");
        DeviceListBean lock = new DeviceListBean();
        lock.setId(2);
        lock.setMac("E4:A1:B2:C3:D4:02");
        App.getInstance().getDaoSession().getDeviceListBeanDao().insert(lock);
        // The preference key is the lock's MAC followed by a fixed suffix, built from the seeded
        // row's MAC so log-out has a matching entry; the read of 0 at the end expects it gone.
        String openType = "E4:A1:B2:C3:D4:02com.nokelock.y.activity.openTpye";
        UtilSharedPreference.saveInt(App.getInstance(), openType, 2);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();

        screen.findViewById(R.id.bt_update).performClick();
        assertEquals(screen.getString(R.string.funtion_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(MyAddressActivity.class.getName(), opened(screen, R.id.btn_address));
        assertEquals(AboutActivity.class.getName(), opened(screen, R.id.bt_about));

        Robo.later(0);
        screen.findViewById(R.id.bt_logout).performClick();
        // Log-out asks first in a dialog, and the test confirms with its bt_ok before checking
        // anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        Robo.waitFor(screen::isFinishing);
        assertNull(App.getInstance().getUserBean());
        assertEquals(0, App.getInstance().getDaoSession().getDeviceListBeanDao().count());
        assertEquals(0, UtilSharedPreference.getIntValue(App.getInstance(), openType));
        assertEquals("", PreferencesUtils.getString(Constant.TOKEN));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

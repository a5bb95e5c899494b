/*
 * Checks that the next button on the search tips screen turns Bluetooth on, finishes the tips
 * screen and leads to the device search screen. Bluetooth is switched off before the screen is
 * built, so the enabled check after the click can only pass because of the click.
 */
package com.bl.locker2019.activity.lock.serch;

import android.bluetooth.BluetoothAdapter;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchTipsActivityTest {

    @Test
    public void nextSwitchesBluetoothOnAndOpensTheSearch() {
        Robo.phone();
        BluetoothAdapter.getDefaultAdapter().disable();
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        SearchTipsActivity tips = Robolectric.buildActivity(SearchTipsActivity.class).setup().get();
        tips.findViewById(R.id.next).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(tips.isFinishing());
        Robo.follow(tips, SearchDeviceActivity.class);
    }
}

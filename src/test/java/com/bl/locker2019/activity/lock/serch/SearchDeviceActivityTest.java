/*
 * Runs the Bluetooth search screen against the locks that StandInLock seeds. The screen scans,
 * lists the locks it hears, and stops scanning a few seconds later. Tapping a lock the signed-in
 * user owns opens its LockInfoActivity. Tapping an unowned lock hands its MAC to
 * AddDeviceActivity, where it is saved under a new name and then checked on the server. Location
 * permission is granted in setUp, before any screen is built.
 */
package com.bl.locker2019.activity.lock.serch;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.lock.AddDeviceActivity;
import com.bl.locker2019.activity.lock.LockInfoActivity;
import com.bl.locker2019.app.App;
import com.bl.blelibrary.BLEService;
import com.bl.blelibrary.WLSAPI;
import com.valtalia.library.WkqLibrary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.lock.StandInLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchDeviceActivityTest {

    @Before
    public void setUp() {
        Robo.phone();
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robo.signIn("13800138000", "abc123");
        StandInLock.installSeed(App.getInstance());
    }

    @After
    public void tearDown() {
        // Drops any Bluetooth connection and command listeners so the next test starts
        // unconnected.
        BLEService.disconnect();
        WLSAPI.clearWLSCmdListener();
    }

    // the row of the listed lock with this MAC
    private static View row(RecyclerView list, String mac) {
        // The list is measured and laid out at 1080x1920 so its rows exist as child views before
        // they are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_device_mac);
            // Matches with contains, so the row's text may hold more than the MAC.
            if (text.getText().toString().contains(mac)) {
                return list.getChildAt(i);
            }
        }
        // With no matching row, the test fails and names the missing MAC.
        throw new AssertionError(mac + " not listed");
    }

    @Test
    public void listsNearbyLocksOpensAnOwnedOneAndAddsANewOne() {
        // HomeFragment's add sheet, 'bluetooth'
        SearchDeviceActivity search = Robolectric.buildActivity(SearchDeviceActivity.class,
                new Intent(App.getInstance(), SearchDeviceActivity.class)).setup().get();
        // Waits until a BLE scan callback is registered, then allows 200 ms for results to arrive.
        Robo.waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        Robo.later(200);
        RecyclerView list = search.findViewById(R.id.ry_view);
        // the seed's five Bluetooth locks advertise
        assertEquals(5, list.getAdapter().getItemCount());
        // With locks listed, the empty hint is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.tv_no_device).getVisibility());
        Robo.later(3000);
        // After another 3000 ms, no LE scan callbacks remain, so the scan has stopped.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());

        // lock 2 is the user's own: its screen opens
        row(list, "E4:A1:B2:C3:D4:02").performClick();
        Robo.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        LockInfoActivity info = Robo.follow(search, LockInfoActivity.class);
        // The lock ID passed on is "2", matching the lock whose MAC ends in 02.
        assertEquals("2", info.getIntent().getStringExtra("lockId"));

        // lock 1 is free: it is added under the name typed
        row(list, "E4:A1:B2:C3:D4:01").performClick();
        Robo.waitFor(search::isFinishing);
        AddDeviceActivity add = Robo.follow(search, AddDeviceActivity.class);
        // AddDeviceActivity gets the MAC with its colons removed, and the number label shows the
        // MAC hint text.
        assertEquals("E4A1B2C3D401", ((TextView) add.findViewById(R.id.txt_id)).getText().toString());
        assertEquals(add.getString(R.string.mac_tip), ((TextView) add.findViewById(R.id.tv_lock_number)).getText().toString());
        ((TextView) add.findViewById(R.id.txt_lock_name)).setText("后门");
        add.findViewById(R.id.btn_add_device).performClick();
        Robo.waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.device_add_success), ShadowToast.getTextOfLatestToast());
        // The server list is turned into text and searched for both the new name and the
        // colon-free MAC.
        String locks = JSON.toJSONString(WkqLibrary.getServerAPI().getDeviceList(Collections.singletonMap("userId", 10001))
                .toBlocking().first().getResult());
        assertTrue(locks, locks.contains("\"name\":\"后门\"") && locks.contains("E4A1B2C3D401"));
    }
}

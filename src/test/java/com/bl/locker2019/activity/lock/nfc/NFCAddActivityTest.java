/*
 * Drives the NFC add flow end to end under Robolectric. A signed-in user, with NFC reported
 * present and enabled, opens NFCAddActivity and a tag is tapped. The test follows the screen that
 * the tap starts, AddDeviceActivity, and checks that it holds the tag's ID and a prefilled lock
 * name. It then saves the lock under a new name and reads the server's device list to confirm the
 * binding. nfcOn runs before the activity is built, so NFC is already on when the screen is set
 * up.
 */
package com.bl.locker2019.activity.lock.nfc;

import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.lock.AddDeviceActivity;
import com.bl.locker2019.app.App;
import com.valtalia.library.WkqLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.nfc.StandInTag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NFCAddActivityTest {

    @Test
    public void readsTheLocksTagAndBindsIt() {
        // The user ID is kept so that the same user's device list can be queried at the end.
        int userId = Robo.signIn("13800138000", "abc123").getId();
        nfcOn();
        NFCAddActivity add = Robolectric.buildActivity(NFCAddActivity.class).setup().get();
        StandInTag.nfcA("04A224B2C35E80", null).tap();
        // Waits until the tap has made the activity start another screen before following that
        // screen.
        Robo.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);

        AddDeviceActivity bind = Robo.follow(add, AddDeviceActivity.class);
        assertEquals("04A224B2C35E80", ((EditText) bind.findViewById(R.id.txt_id)).getText().toString());
        assertEquals("NF20190003", ((EditText) bind.findViewById(R.id.txt_lock_name)).getText().toString());
        ((EditText) bind.findViewById(R.id.txt_lock_name)).setText("库房");
        bind.findViewById(R.id.btn_add_device).performClick();
        // Finishing the screen marks the end of the save; only then are the toast and the server
        // list checked.
        Robo.waitFor(bind::isFinishing);
        assertEquals(App.getInstance().getString(R.string.device_add_success), ShadowToast.getTextOfLatestToast());
        // The result is turned into JSON text so the new name and the tag ID can be matched as
        // substrings, whatever bean type getResult returns.
        String locks = JSON.toJSONString(WkqLibrary.getServerAPI().getDeviceList(Collections.singletonMap("userId", userId)).toBlocking().first().getResult());
        assertTrue(locks, locks.contains("\"name\":\"库房\"") && locks.contains("04A224B2C35E80"));
    }

    /**
     * Sets both the NFC system feature on the package manager shadow and the enabled flag on the
     * default adapter's shadow.
     */
    private static void nfcOn() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
    }
}

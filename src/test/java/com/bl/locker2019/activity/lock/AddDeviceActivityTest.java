/*
 * Checks AddDeviceActivity as it is opened for a scanned lock that is not in the list. Binding a
 * free lock under a chosen name adds it to the Home list once the main screen resumes. Trying to
 * add a lock another user holds raises an AlertDialog; confirming it sends that user an access
 * request, which then shows up in the owner's request list on the server.
 */
package com.bl.locker2019.activity.lock;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.MainActivity;
import com.bl.locker2019.app.App;
import com.valtalia.library.WkqLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceActivityTest {

    /** The add screen as the Home tab opens it for a scanned lock that is not in the list. */
    private static AddDeviceActivity open(int id, String mac, String name) {
        // The extras mirror what the Home tab sends: lockId carries the NFC id, id the numeric
        // lock id, along with the default name and the lock type.
        Intent intent = new Intent(App.getInstance(), AddDeviceActivity.class)
                .putExtra("lockId", mac).putExtra("id", id).putExtra("lockName", name).putExtra("lockType", "NFC");
        return Robolectric.buildActivity(AddDeviceActivity.class, intent).setup().get();
    }

    @Test
    public void bindOrAskTheAdmin() {
        Robo.phone();
        shadowOf(App.getInstance().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(App.getInstance())).setEnabled(true);
        Robo.signIn("13800138000", "abc123");
        // The main screen is kept as a controller so that it can be paused and resumed later.
        // After that resume the list is expected to grow to two rows.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = home.get().findViewById(R.id.ry_view);
        Robo.waitFor(() -> list.getAdapter().getItemCount() == 1);

        AddDeviceActivity add = open(3, "04A224B2C35E80", "NFC智能锁");
        add.<EditText>findViewById(R.id.txt_lock_name).setText("前门");
        add.findViewById(R.id.btn_add_device).performClick();
        // Binding waits on the server; once the screen finishes, the latest toast must be the
        // success message.
        Robo.waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.device_add_success), ShadowToast.getTextOfLatestToast());
        // back on the main screen the list has it
        home.pause().resume();
        Robo.waitFor(() -> list.getAdapter().getItemCount() == 2);
        Robo.later(20);
        assertEquals("前门", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_device_name)).getText().toString());

        // lock 7 is 王五's: the screen offers to ask him for access
        AddDeviceActivity taken = open(7, "E4A1B2C3D407", "远程智能锁");
        taken.findViewById(R.id.btn_add_device).performClick();
        // The dialog appears only after a server reply, so each poll first calls Robo.later(100)
        // and then checks whether the latest dialog is an AlertDialog.
        Robo.waitFor(() -> {
            Robo.later(100);
            return ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(taken.getString(R.string.device_has_been_bound_hint), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The positive button sends the request. Robo.later(0) runs before the wait for the screen
        // to finish.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robo.later(0);
        Robo.waitFor(taken::isFinishing);
        assertEquals(taken.getString(R.string.sent_success), ShadowToast.getTextOfLatestToast());
        // The request list is queried as user 10003 for lock 7 with type 0. The serialized list
        // must contain an entry whose requestAccount is the signed-in account.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", 10003);
        params.put("lockId", 7);
        params.put("type", 0);
        String requests = JSON.toJSONString(WkqLibrary.getServerAPI().requestAuthList(params).toBlocking().first().getResult());
        assertTrue(requests, requests.contains("\"requestAccount\":\"13800138000\""));
    }
}

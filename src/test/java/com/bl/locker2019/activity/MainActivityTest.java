/*
 * Drives MainActivity under Robolectric against the server after Robo.signIn: NFC tag taps routing
 * to the label screen, the lock SDK and the bind prompt; NFC switched on mid-life; and the main
 * screen's location prompt, push id upload, tab paging, request badge, refresh broadcast and
 * double-Back exit. Server state is set up with blocking ServerAPI calls before the activity
 * starts, and Robo.waitFor runs the main looper until the app's background work shows in views,
 * the DAO or the server.
 */
package com.bl.locker2019.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.lock.AddDeviceActivity;
import com.bl.locker2019.activity.lock.InkScreenActivity;
import com.bl.locker2019.app.App;
import com.igexin.sdk.PushManager;
import com.valtalia.library.WkqLibrary;
import com.valtalia.library.http.JsonResult;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.Observable;

import standin.nfc.StandInTag;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tappingAnNfcLockRunsItsSdkAndLogsTheOutcomeAndAnUnknownTagOffersBinding() {
        int userId = Robo.signIn("13800138000", "abc123").getId();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockId", 3);
        params.put("name", "库房");
        // Two bindings go in before the activity starts so its first lock load already lists them.
        WkqLibrary.getServerAPI().bindDevice(params).toBlocking().first();
        params.put("lockId", 9);
        params.put("name", "价签");
        WkqLibrary.getServerAPI().bindDevice(params).toBlocking().first();
        // lockId goes back to 3 so the same map can later query the use log of the lock tapped
        // next.
        params.put("lockId", 3);
        // NFC must be on before setup so the activity finds an enabled adapter.
        nfcOn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The local lock table is filled in the background; three rows are awaited before any tag
        // is tapped.
        Robo.waitFor(() -> App.getInstance().getDaoSession().getDeviceListBeanDao().count() == 3);

        // the NFC e-paper label opens its writing screen
        StandInTag.nfcA("04C446D4E57092", null).tap();
        Intent ink = shadowOf(main).getNextStartedActivity();
        assertEquals(InkScreenActivity.class.getName(), ink.getComponent().getClassName());
        // The label's lockId travels as the string 9, matching the binding named 价签.
        assertEquals("9", ink.getStringExtra("lockId"));

        // the lock answers its key, but its open command is one of the emptied literals: the SDK fails
        StandInTag.nfcA("04A224B2C35E80", new byte[]{(byte) 0x9D, 0x4B, 0x7E, 0x2A}).tap();
        // The progress dialog shows at once on tap, before the SDK answers.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Robo.later(1000);
        Robo.waitFor(() -> progress.findViewById(R.id.iv_progress_error).getVisibility() == View.VISIBLE);
        // Without name, params hold userId and lockId 3 for getUseLockLog; the loop waits until
        // that log holds an entry with status 3.
        params.remove("name");
        Robo.waitFor(() -> JSON.toJSONString(WkqLibrary.getServerAPI().getUseLockLog(params).toBlocking().first().getResult()).contains("\"status\":3"));
        // The dialog stays up with its error icon for a while before it closes.
        Robo.later(1000);
        assertFalse(progress.isShowing());

        StandInTag.ndef("04B335C3D46F81", null).tap();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The add screen may start after a delay, so the test waits for a started intent before
        // taking it.
        Robo.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("04B335C3D46F81", add.getStringExtra("lockId"));
        // The new screen gets the tag's id as lockId and 4 as id.
        assertEquals(4, add.getIntExtra("id", 0));
    }

    @Test
    public void nfcSwitchedOnFromThePromptTakesTags() {
        Robo.signIn("13800138000", "abc123");
        nfcOn();
        // NFC is off while the activity is set up and on again before it comes back, so the tag
        // works only if resuming picks up the change.
        shadowOf(NfcAdapter.getDefaultAdapter(App.getInstance())).setEnabled(false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(NfcAdapter.getDefaultAdapter(App.getInstance())).setEnabled(true);
        // The full pause-to-resume cycle is what a return to the screen goes through.
        main.pause().stop().restart().start().resume();
        StandInTag.ndef("04B335C3D46F81", null).tap();
        assertEquals(main.get().getString(R.string.goto_bind_device_hit),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Both the NFC feature flag and the enabled adapter are set on the application, which the
     * activity shares.
     */
    private static void nfcOn() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
    }


    /** Posts to the server stand-in as the app does, expecting success. */
    private static void post(Function<Map<String, Object>, Observable<JsonResult>> call, Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        // Arguments alternate key and value; an odd count throws at keysAndValues[i + 1].
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // Any status other than 2000 fails the test at once, before the screen is checked.
        assertEquals("2000", call.apply(params).toBlocking().first().getStatus());
    }

    @Test
    public void mainScreen() {
        Robo.phone();
        shadowOf(App.getInstance().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(App.getInstance())).setEnabled(true);
        int me = Robo.signIn("13800138000", "abc123").getId();
        LocationManager location = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // Both location providers are off so MainActivity raises its location prompt on start.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // location off: the prompt leads to the location settings
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("未打开定位服务，去打开！", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robo.later(0);
        // The positive button opens the system location settings, seen as the next started intent.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // the push client id reached the server
        Robo.waitFor(() -> PushManager.getInstance().getClientid(main).equals(StandInServer.storedUser("13800138000").getString("cid")));

        ViewPager pager = main.findViewById(R.id.main_viewpager);
        // The bottom buttons 1, 2 and 4 map to pages 0, 1 and 2.
        main.findViewById(R.id.rdo_main_menu_2).performClick();
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.rdo_main_menu_4).performClick();
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.rdo_main_menu_1).performClick();
        assertEquals(0, pager.getCurrentItem());

        // one friend request and one access request wait for this user
        TextView badge = main.findViewById(R.id.img_message_has_new);
        Robo.waitFor(() -> "2".contentEquals(badge.getText()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        Robo.waitFor(() -> App.getInstance().getDaoSession().getDeviceListBeanDao().count() == 1);

        // a refresh broadcast reloads the lock list, the friends and the request counts
        ExpandableListView friends = main.findViewById(R.id.expandable_listview);
        Robo.waitFor(() -> friends.getCount() > 1);
        int rows = friends.getCount();
        // Three server changes, each asserted to succeed: a new lock for this user, an access
        // request from user 10002 and one friend removed.
        post(WkqLibrary.getServerAPI()::bindDevice, "userId", me, "lockId", 1, "name", "");
        post(WkqLibrary.getServerAPI()::requestAuth, "userId", 10002, "lockId", 2);
        post(WkqLibrary.getServerAPI()::deleteFriend, "userId", me, "friendId", 10003);
        // The reload follows this broadcast: badge 2 goes to 3, the friend list shrinks and the
        // lock table grows from 1 to 2 rows.
        main.sendBroadcast(new Intent("com.nokelock.y.utils.config.REQUEST_AUTH"));
        Robo.waitFor(() -> "3".contentEquals(badge.getText()));
        Robo.waitFor(() -> friends.getCount() < rows);
        Robo.waitFor(() -> App.getInstance().getDaoSession().getDeviceListBeanDao().count() == 2);

        // Back warns first; a second press within 2 s leaves
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press comes with no clock advance, so it falls inside the window.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}

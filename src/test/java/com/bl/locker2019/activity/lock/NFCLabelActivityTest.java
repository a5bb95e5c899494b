/*
 * Drives the NFC label screen under Robolectric. open binds lock 4 to a signed-in user through the
 * server API, enables the NFC feature and adapter, waits for the lock's row to reach the local DAO
 * and opens the screen from the home fragment. The first test switches between write and read mode
 * for three payloads: Wi-Fi, a web address and an app launch. For each, it writes the one tag and
 * then reads it back, checking the joined network, the browser chooser and the started component.
 * The second test covers the admin actions: the authorization hand-off, rename and unbind, each
 * checked against the server's device list.
 */
package com.bl.locker2019.activity.lock;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.MainActivity;
import com.bl.locker2019.activity.home.HomeFragment;
import com.bl.locker2019.activity.lock.auth.LockAuthActivity;
import com.bl.locker2019.activity.lock.wifi.AppPackageActivity;
import com.bl.locker2019.activity.lock.wifi.LockWifiActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.DeviceListBean;
import com.sunshine.dao.db.DeviceListBeanDao;
import com.valtalia.library.WkqLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.nfc.StandInTag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NFCLabelActivityTest {

    @Test
    public void writesWifiWebAndAppTagsAndReadsThemBack() {
        NFCLabelActivity label = open(4, NFCLabelActivity.class);
        // The tag starts out holding a message of one empty record. The same tag object is reused
        // for every write and read below, so each read sees what the write just before it stored.
        StandInTag tag = StandInTag.ndef("04E668F70A91A3", new NdefMessage(new NdefRecord(NdefRecord.TNF_EMPTY, null, null, null)));
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE);

        // Wi-Fi: the network typed on LockWifiActivity is written, then read back and joined
        label.findViewById(R.id.rb_write).performClick();
        label.findViewById(R.id.layout_type_wifi).performClick();
        // The form's result is delivered by giveResult before the tap, so the label screen already
        // has the network to write when the tag arrives.
        LockWifiActivity form = Robo.follow(label, LockWifiActivity.class);
        ((EditText) form.findViewById(R.id.et_ssid)).setText("Office");
        ((EditText) form.findViewById(R.id.et_password)).setText("s3cret-pw");
        form.findViewById(R.id.btn_ok).performClick();
        giveResult(label, form);
        tag.tap();
        // The first record's MIME type is the Wi-Fi Simple Configuration type, so the tag holds a
        // network credential rather than text.
        assertEquals("application/vnd.wfa.wsc", tag.ndef.getRecords()[0].toMimeType());
        label.findViewById(R.id.rb_read).performClick();
        label.findViewById(R.id.layout_type_wifi).performClick();
        tag.tap();
        // getLastEnabledNetwork returns a pair whose first element is the network id. The
        // configuration saved under that id holds the SSID and key wrapped in double quotes, which
        // is how WifiConfiguration stores them.
        int netId = shadowOf(wifi).getLastEnabledNetwork().first;
        assertEquals("\"Office\"", shadowOf(wifi).getWifiConfiguration(netId).SSID);
        assertEquals("\"s3cret-pw\"", shadowOf(wifi).getWifiConfiguration(netId).preSharedKey);

        // web address: typed in the dialog, written, read back and opened
        label.findViewById(R.id.rb_write).performClick();
        label.findViewById(R.id.layout_web).performClick();
        // The web address is asked for in a dialog rather than an activity, so it is taken as the
        // latest dialog.
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.etName)).setText("https://shop.example/nfc");
        click(ask, label.getString(R.string.confirm));
        tag.tap();
        label.findViewById(R.id.rb_read).performClick();
        label.findViewById(R.id.layout_web).performClick();
        tag.tap();
        // The started activity is looked up only after advancing a second, because the launch is
        // expected to follow the read after a delay.
        Robo.later(1000);
        Intent chooser = shadowOf(label).getNextStartedActivity();
        // The read starts a chooser, and the URL is the data of the intent wrapped in its
        // EXTRA_INTENT, so the assertion unwraps it.
        assertEquals("https://shop.example/nfc", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        // app: picked on AppPackageActivity, written, read back and started
        PackageInfo music = new PackageInfo();
        music.packageName = "com.example.music";
        // The package manager must know the package, a main activity and a MAIN/LAUNCHER filter
        // for it. Without the filter, a launch intent for the package could not resolve to that
        // component.
        shadowOf(label.getPackageManager()).installPackage(music);
        ComponentName main = new ComponentName("com.example.music", "com.example.music.Main");
        shadowOf(label.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(label.getPackageManager()).addIntentFilterForActivity(main, launcher);
        label.findViewById(R.id.rb_write).performClick();
        label.findViewById(R.id.layout_start_app).performClick();
        AppPackageActivity apps = Robo.follow(label, AppPackageActivity.class);
        ListView list = apps.findViewById(R.id.list_view);
        // Rows are matched by the package name at the end of their string form. Every matching row
        // is clicked, so a second match would be clicked too.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().endsWith("com.example.music")) {
                list.performItemClick(null, i, i);
            }
        }
        giveResult(label, apps);
        tag.tap();
        label.findViewById(R.id.rb_read).performClick();
        label.findViewById(R.id.layout_start_app).performClick();
        tag.tap();
        Robo.later(1000);
        // The read starts exactly the component registered above, which shows that the tag named
        // that package.
        assertEquals(main, shadowOf(label).getNextStartedActivity().getComponent());
    }

    @Test
    public void adminAuthorizesRenamesAndUnbinds() {
        NFCLabelActivity label = open(4, NFCLabelActivity.class);
        label.findViewById(R.id.layout_type_authorized).performClick();
        // The authorization item starts LockAuthActivity with the lock id as the string "4",
        // although open was given the integer 4.
        assertEquals("4", Robo.follow(label, LockAuthActivity.class).getIntent().getStringExtra("lockId"));

        label.findViewById(R.id.layout_type_rename).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.etName)).setText("前台标签");
        click(ask, label.getString(R.string.confirm));
        // The rename reaches the server asynchronously, so the test waits for the success toast
        // before reading the device list.
        Robo.waitFor(() -> label.getString(R.string.successfully_modified).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(locks().contains("前台标签"));

        label.findViewById(R.id.layout_type_unbind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        Robo.waitFor(label::isFinishing);
        assertEquals(label.getString(R.string.unbind_lock_success), ShadowToast.getTextOfLatestToast());
        // The unbound identifier must be gone from the server's list; like the rename check, this
        // is a substring test on the JSON.
        assertFalse(locks().contains("04B335C3D46F81"));
    }

    /** Binds the seed's device id to the signed-in user and opens it from the home list, as a tap on its row does. */
    static <T extends Activity> T open(int id, Class<T> screen) {
        Robo.phone();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", Robo.signIn("13800138000", "abc123").getId());
        params.put("lockId", id);
        // The bind is awaited with toBlocking().first(), so it exists on the server before
        // MainActivity loads its list.
        WkqLibrary.getServerAPI().bindDevice(params).toBlocking().first();
        // NFC is reported as a system feature and the default adapter is enabled, so the label
        // screen finds a working adapter.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeviceListBeanDao dao = App.getInstance().getDaoSession().getDeviceListBeanDao();
        // The row reaches the DAO only after MainActivity's own load. Waiting for it keeps
        // gotoLockInfo from being handed a null bean.
        Robo.waitFor(() -> dao.queryBuilder().where(DeviceListBeanDao.Properties.Id.eq(id)).unique() != null);
        DeviceListBean row = dao.queryBuilder().where(DeviceListBeanDao.Properties.Id.eq(id)).unique();
        // Every HomeFragment present gets the call. If none is present, nothing is opened.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).gotoLockInfo(row);
            }
        }
        // The screen is taken from what MainActivity started, so screen must be the class that
        // gotoLockInfo launches for this row.
        return Robo.follow(main, screen);
    }

    /**
     * Serialises the signed-in user's device list from the server to JSON, so callers check names
     * or ids with a plain substring test.
     */
    static String locks() {
        return JSON.toJSONString(WkqLibrary.getServerAPI().getDeviceList(Collections.singletonMap("userId", App.getInstance().getUserBean().getId())).toBlocking().first().getResult());
    }

    /**
     * Hands a child's result to the parent, using the child's own intent as the request. The child
     * must already be finishing, which means it set its result and called finish.
     */
    private static void giveResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * Clicks the first dialog view whose text matches. found.get(0) throws
     * IndexOutOfBoundsException when no view carries the text.
     */
    static void click(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}

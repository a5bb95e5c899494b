/*
 * Exercises the Home tab of MainActivity under Robolectric against the server API reached through
 * WkqLibrary. It covers the lock list with its refresh, search and empty state, which screen a
 * tapped lock opens and what that tap leaves in GlobalParameterUtils, adding a lock by scanning a
 * QR code, and the NFC label button. Each test signs in on a phone with NFC enabled and changes
 * server data through post. It then builds MainActivity and polls with Robo.waitFor until
 * asynchronous loads settle. The helpers row, open, inDialog and text read rows and dialogs the
 * way a user sees them, and scan feeds a real QR image to the scanner.
 */
package com.bl.locker2019.activity.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.blelibrary.utils.ConvertUtils;
import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.MainActivity;
import com.bl.locker2019.activity.lock.AddDeviceActivity;
import com.bl.locker2019.activity.lock.InkScreenActivity;
import com.bl.locker2019.activity.lock.LockInfoActivity;
import com.bl.locker2019.activity.lock.LockNfcInfoActivity;
import com.bl.locker2019.activity.lock.NFCLabelActivity;
import com.bl.locker2019.activity.lock.nfc.NfcLabelCertificationActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.DeviceListBean;
import com.sunshine.dao.db.DeviceListBeanDao;
import com.valtalia.library.WkqLibrary;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valtalia.library.http.JsonResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;

import rx.Observable;
import zxing.android.view.QrCodeActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** Posts to the server stand-in as the app does, expecting success. */
    private static void post(Function<Map<String, Object>, Observable<JsonResult>> call, Object... keysAndValues) {
        // keysAndValues alternates key and value, so pairs are read two at a time. An odd count
        // throws ArrayIndexOutOfBoundsException on the last key, and a non-String key throws
        // ClassCastException.
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // toBlocking().first() blocks until the first result arrives. Every call here must answer
        // status "2000", so a failed set-up call fails the test at this point instead of somewhere
        // later.
        assertEquals("2000", call.apply(params).toBlocking().first().getStatus());
    }

    /** A phone with NFC on, signed in as 13800138000 (10001, who holds lock 2). */
    private static void signIn() {
        Robo.phone();
        // The feature is declared before the next line looks up the default adapter and enables
        // it.
        shadowOf(App.getInstance().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(App.getInstance())).setEnabled(true);
        Robo.signIn("13800138000", "abc123");
    }

    /** A pull on the list: the layout shows its spinner and calls its listener (after an animation Robolectric does not play). */
    private static void pull(MainActivity main) {
        ((SwipeRefreshLayout) main.findViewById(R.id.refreshLayout)).setRefreshing(true);
        // Every attached HomeFragment is refreshed, so the Home tab needs no tag or id to be
        // found.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).onRefresh();
            }
        }
    }

    private static View row(RecyclerView list, int position) {
        // The holder is looked up only after Robo.later(20). findViewHolderForAdapterPosition
        // gives null for a position with no laid-out view, and the assert reports that case.
        Robo.later(20);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    /** The view showing this text in the dialog shown last, or null. */
    private static View inDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // Only a dialog still showing is searched, so a dismissed latest dialog, or none at all,
        // gives null instead of a stale match.
        if (dialog != null && dialog.isShowing()) {
            dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        // When several views match, the first in traversal order is returned.
        return found.isEmpty() ? null : found.get(0);
    }

    /** Taps the row of the lock with this name and returns what it started. */
    private static Intent open(MainActivity main, String name) {
        RecyclerView list = main.findViewById(R.id.ry_view);
        // Each position is scrolled to before it is read, because a RecyclerView binds only rows
        // near its viewport. The first row whose name equals the argument exactly is clicked.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            View row = row(list, i);
            if (name.equals(text(row, R.id.tv_device_name))) {
                row.performClick();
                // getNextStartedActivity removes the intent it returns, so a later open sees only
                // the intent its own click started.
                return shadowOf(main).getNextStartedActivity();
            }
        }
        // Reaching the end without a match fails the test and names the row sought.
        throw new AssertionError("no row " + name);
    }

    /** Scans a QR code of this text from the Home tab's add button; returns the code read. */
    private static String scan(MainActivity main, String text) throws Exception {
        // The text is encoded as a 200x200 QR matrix. Each set module becomes a black pixel (0)
        // and each unset one a white pixel (0xFFFFFF) in an RGB image, which is then written to a
        // temporary PNG.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File picture = File.createTempFile("lock-qr", ".png");
        picture.deleteOnExit();
        ImageIO.write(image, "png", picture);
        // The picture's path is handed over under the key QrCodeActivity.PICTURE. It is cleared
        // once the scanner has been followed, so each later scan sets its own.
        System.setProperty(QrCodeActivity.PICTURE, picture.getPath());
        main.findViewById(R.id.imgAddBind).performClick();
        // The add button opens the binding-method dialog, and its scan entry starts
        // QrCodeActivity. If that entry is absent, inDialog returns null and this line throws.
        inDialog(main.getString(R.string.scan)).performClick();
        QrCodeActivity scanner = Robo.follow(main, QrCodeActivity.class);
        System.clearProperty(QrCodeActivity.PICTURE);
        Intent result = shadowOf(scanner).getResultIntent();
        // Robolectric does not pass results between activities, so the scanner's result code and
        // intent are delivered to main by hand.
        shadowOf(main).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), result);
        // The read text comes back in the "code" extra, which lets callers check that it
        // round-trips unchanged.
        return result.getStringExtra("code");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myLocks() {
        signIn();
        // An unlock of lock 2 is logged with battery 77 before the screen opens, so the row can
        // show 77%.
        post(WkqLibrary.getServerAPI()::upUseLockLog, "userId", 10001, "lockId", 2, "status", 1, "useType", 0, "electricity", 77, "version", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.ry_view);
        DeviceListBeanDao dao = App.getInstance().getDaoSession().getDeviceListBeanDao();
        // The list loads asynchronously into the local DeviceListBean table; polling its row count
        // waits for that load.
        Robo.waitFor(() -> dao.count() == 1);
        DeviceListBean lock = dao.loadAll().get(0);
        assertEquals("E4:A1:B2:C3:D4:02", lock.getMac());

        View row = row(list, 0);
        assertEquals("家门", text(row, R.id.tv_device_name));
        assertEquals("张三", text(row, R.id.tv_open_by));
        assertEquals("77%", text(row, R.id.tv_device_electricity));
        // The expected time is formatted from the stored update_at millis with the same pattern,
        // so the check does not depend on time zone or on when the test runs.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(lock.getUpdate_at())), text(row, R.id.tv_open_time));
        // getCreatedFromResId tells which mipmap each ImageView's drawable was made from.
        assertEquals(R.mipmap.nblock, shadowOf(((ImageView) row.findViewById(R.id.ft_icon_lock)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.icon_blue, shadowOf(((ImageView) row.findViewById(R.id.iv_icon_type)).getDrawable()).getCreatedFromResId());

        // pull to refresh shows a lock bound since; its NFC row hides the battery
        post(WkqLibrary.getServerAPI()::bindDevice, "userId", 10001, "lockId", 3, "name", "");
        pull(main);
        // The reload is over once the spinner stops; only then is the row count read.
        Robo.waitFor(() -> !((SwipeRefreshLayout) main.findViewById(R.id.refreshLayout)).isRefreshing());
        assertEquals(2, list.getAdapter().getItemCount());
        // The newly bound lock is expected at position 0, ahead of the older one.
        View nfc = row(list, 0);
        assertEquals("NF20190003", text(nfc, R.id.tv_device_name));
        assertEquals(View.INVISIBLE, nfc.findViewById(R.id.tv_device_electricity).getVisibility());

        // the search box filters by barcode; one letter brings the whole list back
        EditText search = main.findViewById(R.id.search_list);
        search.setText("LK");
        // Filtering on "LK" leaves one row at once. Restoring the full list after the one-letter
        // query is awaited rather than checked immediately.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("家门", text(row(list, 0), R.id.tv_device_name));
        search.setText("L");
        Robo.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // with no lock left the list offers to add one
        post(WkqLibrary.getServerAPI()::unBind, "userId", 10001, "lockId", 2);
        // Both locks are unbound and the list is refreshed until the local table is empty. Row 0
        // is then a single TextView carrying the add prompt, not a lock row.
        post(WkqLibrary.getServerAPI()::unBind, "userId", 10001, "lockId", 3);
        pull(main);
        Robo.waitFor(() -> dao.count() == 0);
        TextView add = (TextView) row(list, 0);
        assertEquals(main.getString(R.string.no_device_add), add.getText().toString());
        add.performClick();
        // Tapping the prompt opens the same binding-method dialog as the add button.
        assertNotNull(inDialog(main.getString(R.string.binding_method)));
    }

    @Test
    public void openLockByProtocol() {
        signIn();
        for (int lock : new int[]{3, 4, 5, 6}) {
            // Locks 3 to 6 are bound in addition to the lock already held. That makes five locks
            // in all, but only four rows are awaited.
            post(WkqLibrary.getServerAPI()::bindDevice, "userId", 10001, "lockId", lock, "name", "");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.ry_view);
        // the wristband (lock 5) is kept out of the list
        Robo.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // GlobalParameterUtils is one shared instance that each open overwrites, so every block
        // reads it right after its own tap.
        GlobalParameterUtils lock = GlobalParameterUtils.getInstance();

        Intent ble = open(main, "家门");
        // The first lock opens LockInfoActivity. Its extras and the shared parameters carry the
        // same mac and key, the key held as bytes converted from the hex string, and type 0.
        assertEquals(LockInfoActivity.class.getName(), ble.getComponent().getClassName());
        assertEquals("2", ble.getStringExtra("lockId"));
        assertEquals("E4:A1:B2:C3:D4:02", ble.getStringExtra("mac"));
        assertEquals("LK20190002", ble.getStringExtra("barcode"));
        assertEquals("5C2E8A41F09D7B36E2A4C6081B3D5F79", ble.getStringExtra("lockKey"));
        assertEquals("1.0.3", ble.getStringExtra("firmwareVersion"));
        assertFalse(ble.getBooleanExtra("enterOpen", true));
        assertEquals("E4:A1:B2:C3:D4:02", lock.getMac());
        assertEquals("246810", lock.getPassword());
        assertArrayEquals(ConvertUtils.hexString2Bytes("5C2E8A41F09D7B36E2A4C6081B3D5F79"), lock.getKey());
        assertEquals(0, lock.getType());

        // an NFC lock opens with the wristband's mac and key and its own password
        Intent nfc = open(main, "NF20190003");
        assertEquals(LockNfcInfoActivity.class.getName(), nfc.getComponent().getClassName());
        // The NFC lock opens LockNfcInfoActivity with the wristband flag set, its protocol, and
        // its own NFC id as the mac extra.
        assertTrue(nfc.getBooleanExtra("isHasWristband", false));
        assertEquals("nfcstd10", nfc.getStringExtra("protocol"));
        assertEquals("04A224B2C35E80", nfc.getStringExtra("mac"));
        assertEquals("E4:A1:B2:C3:D4:05", lock.getMac());
        assertArrayEquals(ConvertUtils.hexString2Bytes("7A9C1E3F5B2D4068A3C5E7F9B1D30524"), lock.getKey());
        assertEquals("802413", lock.getPassword());
        assertEquals(0, lock.getType());

        Intent label = open(main, "NT20190004");
        // The label lock opens NFCLabelActivity with lockId 4 and leaves type 8. The ink-screen
        // lock below opens InkScreenActivity and leaves type 9.
        assertEquals(NFCLabelActivity.class.getName(), label.getComponent().getClassName());
        assertEquals("4", label.getStringExtra("lockId"));
        assertEquals("04B335C3D46F81", lock.getMac());
        assertEquals(8, lock.getType());

        Intent ink = open(main, "EP20190006");
        assertEquals(InkScreenActivity.class.getName(), ink.getComponent().getClassName());
        assertEquals("wlylm", ink.getStringExtra("protocol"));
        assertEquals("E4:A1:B2:C3:D4:06", lock.getMac());
        assertEquals(9, lock.getType());
    }

    @Test
    public void scanToAdd() throws Exception {
        signIn();
        // Camera permission is granted up front, so the scan is not held up by a permission
        // request.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robo.waitFor(() -> main.<RecyclerView>findViewById(R.id.ry_view).getAdapter().getItemCount() == 1);

        // a lock not in the list: the add screen, filled from the server
        assertEquals("http://www.lock.example/?id=NF20190003", scan(main, "http://www.lock.example/?id=NF20190003"));
        // The next screen starts only after a server lookup, so the test waits for a started
        // intent before following it.
        Robo.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        AddDeviceActivity add = Robo.follow(main, AddDeviceActivity.class);
        assertEquals(3, add.getIntent().getIntExtra("id", 0));
        assertEquals("04A224B2C35E80", add.<EditText>findViewById(R.id.txt_id).getText().toString());
        assertEquals("NFC智能锁", add.<EditText>findViewById(R.id.txt_lock_name).getText().toString());

        // a lock already in the list: its screen
        scan(main, "LK20190002");
        // A code for a lock already in the list opens that lock's own screen with its name.
        Robo.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("家门", Robo.follow(main, LockInfoActivity.class).getIntent().getStringExtra("name"));

        // a code the server does not know
        scan(main, "XX0000");
        // An unknown code ends in a dialog showing the not-in-server message, not in a new screen.
        Robo.waitFor(() -> inDialog(main.getString(R.string.device_not_in_server)) != null);
    }

    @Test
    public void nfcLabelButton() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnTag).performClick();
        // The NFC tag button opens the label certification screen, and that screen stays open.
        assertFalse(Robo.follow(main, NfcLabelCertificationActivity.class).isFinishing());
    }
}

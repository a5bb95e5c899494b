/*
 * Drives the main screen's friend tab under Robolectric by signing in through the Robo helper,
 * building MainActivity and clicking the second menu button to reach the FriendFragment. One test
 * checks the grouped friend list, the request badges and the letter index bar's popup. Another
 * draws a QR image into the cache directory, hands its path to the scanner activity through a
 * system property and follows the add-friend flow through to the server. The last feeds an
 * oversized id straight into onActivityResult. friendTab, main and click are public static so
 * other test classes reuse them.
 */
package com.bl.locker2019.activity.friend;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.MainActivity;
import com.bl.locker2019.activity.friend.find.NumberActivityTest;
import com.bl.locker2019.activity.friend.list.FriendListAdapter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import zxing.android.view.QrCodeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendFragmentTest {

    /** 10001 signs in and opens the Friend tab of the main screen. */
    public static FriendFragment friendTab(MainActivity main) {
        // The click comes first so the main screen can attach the tab. The loop then returns the
        // first FriendFragment among the attached fragments, and the test fails with
        // AssertionError if there is none.
        main.findViewById(R.id.rdo_main_menu_2).performClick();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FriendFragment) {
                return (FriendFragment) fragment;
            }
        }
        throw new AssertionError("no Friend tab");
    }

    public static MainActivity main() {
        // The phone setup and the sign-in run before the build so the activity starts with a
        // session already in place. setup() then takes it through create, start and resume.
        Robo.phone();
        Robo.signIn("13800138000", "abc123");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A finger on the index bar at letter's row (its 28 rows run "↑", A-Z, "#"). */
    private static void touch(View index, int action, String letter) {
        // y is the vertical centre of the letter's row: its index plus half a row, times the row
        // height. For "W", indexOf gives 23, so on a 560-pixel bar y = 23.5 * 560 / 28 = 470. A
        // letter not in the string gives -1 and a y above the bar.
        float y = ("↑ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(letter) + 0.5f) * index.getHeight() / 28;
        long t = SystemClock.uptimeMillis();
        // The x coordinate is fixed at 1, so only y picks the row.
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, y, 0));
    }

    @Test
    public void listsFriendsByLetterWithIndexBarAndRequestBadges() {
        MainActivity main = main();
        FriendFragment tab = friendTab(main);
        ExpandableListView list = tab.expandable_listview;
        FriendListAdapter adapter = (FriendListAdapter) list.getExpandableListAdapter();
        // The adapter fills asynchronously, so keys and children are read only once it holds two
        // groups.
        Robo.waitFor(() -> adapter.getGroupCount() == 2);
        assertEquals("[L, W]", Arrays.toString(adapter.getKeys()));
        assertEquals("老李", adapter.getChild(0, 0).getChinese());
        assertEquals("王五", adapter.getChild(1, 0).getChinese());
        // Both groups must already be open without any tap on their headers.
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));

        // one friend request (10004) and one unlock request (10004 for 家门): both dots, 2 on the tab
        TextView total = main.findViewById(R.id.img_message_has_new);
        // The counts come from the server after setup, so the test waits for the text rather than
        // asserting at once.
        Robo.waitFor(() -> "2".equals(total.getText().toString()));
        assertEquals(View.VISIBLE, tab.txt_request_count.getVisibility());
        assertEquals(View.VISIBLE, tab.txt_unlock_request_count.getVisibility());

        // Until layout gives the index bar a height, touch would compute y = 0 for every letter.
        Robo.waitFor(() -> tab.assortview.getHeight() > 0);
        touch(tab.assortview, MotionEvent.ACTION_DOWN, "W");
        // The letter popup is the application's latest PopupWindow. ACTION_DOWN must show it with
        // the touched letter, and ACTION_UP must hide it again.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("W", ((TextView) popup.getContentView().findViewById(R.id.content)).getText().toString());
        touch(tab.assortview, MotionEvent.ACTION_UP, "W");
        assertFalse(popup.isShowing());
    }

    /** Taps the button of dialog that reads text. */
    public static void click(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case. The
        // first match is clicked, and no match throws IndexOutOfBoundsException.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void addsAFriendByScanningTheirCode() throws Exception {
        MainActivity main = main();
        FriendFragment tab = friendTab(main);
        // 10004's own code, as QrActivity draws it, is what the scanner stand-in sees
        BitMatrix code = new QRCodeWriter().encode("http://www.lockvendor.example?id=10004", BarcodeFormat.QR_CODE, 300, 300);
        // Each pixel is copied into an RGB image, black where the matrix bit is set and white
        // elsewhere, so ImageIO can write it as a PNG.
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
            }
        }
        File picture = new File(main.getCacheDir(), "friend.png");
        ImageIO.write(image, "png", picture);
        // The path is handed to the scanner activity through this property. The finally block
        // clears it so later tests don't see the same picture.
        System.setProperty(QrCodeActivity.PICTURE, picture.getPath());
        try {
            // The camera permission is granted before the menu tap, and the test then expects the
            // next activity started for a result to be the scanner.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            tab.getView().findViewById(R.id.tv_more).performClick();
            click(ShadowDialog.getLatestDialog(), "扫码添加");
            // The started intent is replayed by building QrCodeActivity from it, and the scanner's
            // own result code and intent are delivered back to the main activity.
            ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
            QrCodeActivity scanner = Robolectric.buildActivity(QrCodeActivity.class, scan.intent).setup().get();
            shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        } finally {
            System.clearProperty(QrCodeActivity.PICTURE);
        }
        // Waits until the latest dialog is one with an OK button, then confirms.
        Robo.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        Robo.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Checks the server as well as the toast: the request from 10001 must now be waiting for
        // 10004.
        assertTrue(NumberActivityTest.requestTo10004());
    }

    @Test
    public void aScannedIdBeyondAnIntIsAWrongCode() {
        FriendFragment tab = friendTab(main());
        // The result is delivered directly with request code 3638. The id after "=" is
        // 99999999999, beyond Integer.MAX_VALUE (2147483647), so it cannot parse as an int, and
        // the tab must answer with the wrong-code toast instead of throwing.
        tab.onActivityResult(3638, Activity.RESULT_OK, new Intent().putExtra("code", "x=99999999999"));
        assertEquals("请扫描正确的二维码", ShadowToast.getTextOfLatestToast());
    }
}

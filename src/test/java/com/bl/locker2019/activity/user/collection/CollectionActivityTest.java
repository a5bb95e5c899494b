/*
 * Drives the collection screen end to end under Robolectric: a signed-in phone with camera
 * permission and one cached B1 device, then a W1 wristband added by scanning and binding through
 * AddDeviceActivity, shown in the list, and unbound again. The stages share the greenDAO
 * DeviceListBeanDao cache and the activity's deviceListBeans field, and they must run in order
 * because each one asserts on state the one before left. The scan result is handed back with
 * shadowOf(screen).receiveResult, so QrCodeActivity itself never runs.
 */
package com.bl.locker2019.activity.user.collection;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.lock.AddDeviceActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.DeviceListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import zxing.android.view.QrCodeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Test
    public void addListAndUnbindAWristband() {
        Robo.phone();
        Robo.signIn("13800138000", "abc123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Seeds one row that is not a wristband (id 2, product B1), so a cache count of 0
        // afterwards shows the screen rewrote the cache from the fetched list rather than only
        // reading it.
        DeviceListBean cached = new DeviceListBean();
        cached.setId(2);
        cached.setProduct("B1");
        App.getInstance().getDaoSession().getDeviceListBeanDao().insert(cached);
        ActivityController<CollectionActivity> controller = Robolectric.buildActivity(CollectionActivity.class).setup();
        CollectionActivity screen = controller.get();
        // the list comes and the cache then holds only wristbands: the user's B1 lock is none
        Robo.waitFor(() -> App.getInstance().getDaoSession().getDeviceListBeanDao().count() == 0);

        // add: scan the W1's code, then bind it on the add screen
        screen.findViewById(R.id.tv_more).performClick();
        Robo.tap(screen.getString(R.string.scan));
        Intent scan = shadowOf(screen).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), scan.getComponent().getClassName());
        // Returns RESULT_OK with the extra "code" as the scanner would; the condition passed to
        // Robo.waitFor afterwards is that the screen has started a further activity, which follow
        // must resolve to AddDeviceActivity.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "WB20190005"));
        Robo.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        AddDeviceActivity add = Robo.follow(screen, AddDeviceActivity.class);
        // The add screen must show E4A1B2C3D405 for the scanned code WB20190005; the test supplies
        // only the code, so this id comes from the screen's own handling of it.
        assertEquals("E4A1B2C3D405", ((TextView) add.findViewById(R.id.txt_id)).getText().toString());
        add.findViewById(R.id.btn_add_device).performClick();
        Robo.waitFor(add::isFinishing);

        // back on the list the wristband shows
        controller.pause().resume();
        Robo.waitFor(() -> screen.deviceListBeans.size() == 1);
        assertEquals("W1", screen.deviceListBeans.get(0).getProduct());
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        // RecyclerView only creates and binds its child rows during layout, so the explicit
        // measure and layout give getChildAt(0) a row to click.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);

        // unbind it
        rows.getChildAt(0).findViewById(R.id.iv_un_bind).performClick();
        Robo.tap(screen.getString(R.string.confirm));
        Robo.waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.unbind_lock_success), ShadowToast.getTextOfLatestToast());
        // A fresh CollectionActivity checks that the unbind also holds on the next fetch: both its
        // list and the cache must come out empty.
        CollectionActivity again = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        Robo.waitFor(() -> App.getInstance().getDaoSession().getDeviceListBeanDao().count() == 0);
        assertTrue(again.deviceListBeans.isEmpty());
    }
}

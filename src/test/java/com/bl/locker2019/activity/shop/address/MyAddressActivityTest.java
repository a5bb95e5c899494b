/*
 * Manages delivery addresses for a signed-in user. The list screen fills the local address table
 * that kept() reads, the add form checks its fields in a fixed order, and the region picker dialog
 * is driven by list taps. An edit can make an entry the default, and a delete confirmed in a
 * dialog removes it. The waits check what has been stored after each server round trip.
 */
package com.bl.locker2019.activity.shop.address;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.shop.address.add.AddressAddActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.AddressBean;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyAddressActivityTest {

    private static List<AddressBean> kept() {
        return App.getInstance().getDaoSession().getAddressBeanDao().loadAll();
    }

    private static View row(RecyclerView rows, int position) {
        rows.measure(0, 0);
        // Laid out 4000 tall so both rows exist as children; getChildAt matches adapter positions
        // while nothing is scrolled.
        rows.layout(0, 0, 1000, 4000);
        return rows.getChildAt(position);
    }

    /** Picks a region in the picker dialog, step by step. */
    private static void pickRegion(String... names) {
        for (String name : names) {
            // Each level searches the latest dialog again before tapping; a name not in the list
            // is passed over without a tap.
            ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            for (int i = 0; i < list.getCount(); i++) {
                if (name.equals(list.getItemAtPosition(i))) {
                    // Clicks by position with a null view and the position as id, which is enough
                    // for an item listener that reads the position.
                    list.performItemClick(null, i, i);
                    break;
                }
            }
        }
    }

    /**
     * Searches the view tree depth first and returns the first ListView found, or null if there is
     * none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void save(AddressAddActivity form) {
        // Runs pending looper work so the save button takes the click, as the login tests do
        // before each click.
        Robo.later(0);
        form.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void addEditSetDefaultAndDelete() {
        Robo.signIn("13800138000", "abc123");
        ActivityController<MyAddressActivity> controller = Robolectric.buildActivity(MyAddressActivity.class).setup();
        MyAddressActivity screen = controller.get();
        // The user starts with one address on record, so the list is ready once one row is stored.
        Robo.waitFor(() -> kept().size() == 1);

        // add: every field is asked for
        screen.findViewById(R.id.btn_add).performClick();
        AddressAddActivity form = Robo.follow(screen, AddressAddActivity.class);
        // The default switch is hidden when adding a new address.
        assertEquals(View.GONE, form.findViewById(R.id.layout_default).getVisibility());
        // Checks run in order: consignee, then region, then full address. Each save reports only
        // the first missing field, so the fields are filled one at a time to reach every message.
        save(form);
        assertEquals(form.getString(R.string.please_enter_consignee), ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.txt_name)).setText("李四");
        ((TextView) form.findViewById(R.id.txt_phone)).setText("13900139000");
        save(form);
        assertEquals(form.getString(R.string.Please_select_region), ShadowToast.getTextOfLatestToast());
        Robo.later(0);
        form.findViewById(R.id.txt_area).performClick();
        pickRegion("广东省", "深圳市", "福田区", "华富街道");
        // The picked names are joined with line breaks in the area field, and an edit shows them
        // the same way.
        assertEquals("广东省\n深圳市\n福田区\n华富街道", ((TextView) form.findViewById(R.id.txt_area)).getText().toString());
        save(form);
        assertEquals(form.getString(R.string.Please_enter_full_address), ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.txt_address)).setText("彩田路2号");
        save(form);
        Robo.waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());

        // Cycling the lifecycle makes the list reload; afterwards two addresses are stored and the
        // new one is second.
        controller.pause().stop().start().resume();
        Robo.waitFor(() -> kept().size() == 2);
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        assertEquals("李四", ((TextView) row(rows, 1).findViewById(R.id.txt_name)).getText().toString());

        // edit it and make it the default
        row(rows, 1).findViewById(R.id.item_tong).performClick();
        form = Robo.follow(screen, AddressAddActivity.class);
        assertEquals("广东省\n深圳市\n福田区\n华富街道", ((TextView) form.findViewById(R.id.txt_area)).getText().toString());
        ((TextView) form.findViewById(R.id.txt_address)).setText("彩田路3号");
        ((SwitchButton) form.findViewById(R.id.swt_default)).setChecked(true);
        save(form);
        Robo.waitFor(form::isFinishing);
        controller.pause().stop().start().resume();
        // Making the new entry the default clears the old entry's flag: df 1 marks the default, 0
        // the rest.
        Robo.waitFor(() -> kept().get(0).getDf() == 0);
        assertEquals("彩田路3号", kept().get(1).getAddress());
        assertEquals(1, kept().get(1).getDf());

        // delete the first
        row(rows, 0).findViewById(R.id.item_delete).performClick();
        // Delete asks for confirmation; confirming leaves only the new address.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        Robo.waitFor(() -> kept().size() == 1);
        assertEquals("李四", kept().get(0).getUserName());
    }
}

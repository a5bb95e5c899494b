/*
 * Buys goods from the shop tab, hosted in a bare AppCompatActivity. The banner and type tabs load
 * from the server, and each type's page lists its own goods. The buy window prices colours and
 * counts, and the first purchase goes through the address list. The order is then created and
 * settled by WeChat pay answers sent through the SDK's message channel. A second test recreates
 * the host and checks that the restored first page still loads its type's goods. The row helpers
 * lay out a RecyclerView by hand so its children exist to be read or clicked.
 */
package com.bl.locker2019.activity.shop;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.friend.circle.item.CircleItemFragment;
import com.bl.locker2019.activity.shop.address.MyAddressActivity;
import com.bl.locker2019.activity.shop.buy.BuyOrderActivity;
import com.bl.locker2019.bean.UserBean;
import com.bl.locker2019.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valtalia.library.WkqLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {

    /** A goods row of a shop tab, laid out. */
    private static View rowView(RecyclerView rows, int row) {
        // A RecyclerView makes no child views until it is measured and laid out; a 1000 by 2000
        // box gives the first rows room. getChildAt counts visible children, which match adapter
        // positions only while nothing is scrolled.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows.getChildAt(row);
    }

    /** The name and price a goods row shows. */
    private static String row(RecyclerView rows, int row) {
        View view = rowView(rows, row);
        return ((TextView) view.findViewById(R.id.txt_title)).getText() + " "
                + ((TextView) view.findViewById(R.id.txt_price)).getText();
    }

    /** A finger's tap, which a disabled view ignores. */
    private static void touch(View view) {
        // Sends a down and an up 50 ms apart at (1,1), then runs the looper so the click they
        // produce is handled before the caller reads the count.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        Robo.later(0);
    }

    /** Opens the buy window of a goods row. */
    private static View buyWindow(RecyclerView rows, int row) {
        // The popup shown before the click is remembered, so the wait ends only when a new window
        // appears and not on one left over from an earlier row.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        rowView(rows, row).performClick();
        Robo.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String money(View window) {
        return ((TextView) window.findViewById(R.id.txt_actually_money)).getText().toString();
    }

    /** Sends WeChat's pay answer to the app's pay entry, through the SDK's own channel. */
    private static WXPayEntryActivity payAnswer(AppCompatActivity from, int errCode) {
        // The response is written into a Bundle and sent by MMessageActV2, aimed at the app's pay
        // entry class. The entry screen's own receive path therefore handles it.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = from.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(from, args);
        return Robo.follow(from, WXPayEntryActivity.class);
    }

    @Test
    public void buyGoodsOfATypeAndPayWithWeChat() {
        Robo.phone();
        UserBean user = Robo.signIn("13800138000", "abc123");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShopFragment shop = new ShopFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();
        // The banner tip is the second child of the guide content; the wait needs both the tab
        // pages and this text before asserting.
        TextView bannerTip = (TextView) shop.banner_guide_content.getChildAt(1);
        Robo.waitFor(() -> shop.fragments != null && bannerTip.getText().length() > 0);
        assertEquals("新品蓝牙智能锁", bannerTip.getText().toString());
        assertEquals(2, shop.layout_tab.getTabCount());
        assertEquals("配件", shop.layout_tab.getTabAt(1).getText().toString());

        // the first type lists its two locks
        RecyclerView rows = shop.fragments.get(0).getView().findViewById(R.id.recycler_view);
        Robo.waitFor(() -> rows.getAdapter().getItemCount() > 2);
        assertEquals("蓝牙智能锁B1 ￥:299.00", row(rows, 0));
        assertEquals("NFC智能锁N1 ￥:199.00", row(rows, 1));

        // the second type lists its own goods; each colour of the card gives its price
        shop.view_pager.setCurrentItem(1);
        RecyclerView others = shop.fragments.get(1).getView().findViewById(R.id.recycler_view);
        Robo.waitFor(() -> others.getAdapter().getItemCount() > 2);
        assertEquals("NFC门卡 ￥:9.90", row(others, 0));
        assertEquals("智能手环W1 ￥:99.00", row(others, 1));
        View card = buyWindow(others, 0);
        // Colour choices in the buy window carry view ids 0 and 1. For the card, choosing 1 shows
        // 12.90 and choosing 0 returns to 9.90, so each colour has its own price.
        card.findViewById(1).performClick();
        assertEquals("12.90", money(card));
        card.findViewById(0).performClick();
        assertEquals("9.90", money(card));
        card.findViewById(R.id.btn_close).performClick();
        shop.view_pager.setCurrentItem(0);

        // with no address kept yet, buying leads to the address list first
        buyWindow(rows, 0).findViewById(R.id.btn_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        MyAddressActivity addresses = Robo.follow(host, MyAddressActivity.class);
        Robo.waitFor(() -> ((RecyclerView) addresses.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
        addresses.finish();

        // "-" does nothing at 1; black, two of them
        View window = buyWindow(rows, 0);
        TextView count = window.findViewById(R.id.txt_count);
        // Minus at a count of 1 leaves 1 and 299.00. After choosing colour id 1 and pressing plus,
        // the count is 2 and the total 638.00, which is 2 × 319.00, so that colour costs 20.00
        // more than the base 299.00.
        touch(window.findViewById(R.id.btn_reduce));
        assertEquals("1", count.getText().toString());
        assertEquals("299.00", money(window));
        window.findViewById(1).performClick();
        touch(window.findViewById(R.id.btn_increase));
        assertEquals("2", count.getText().toString());
        assertEquals("638.00", money(window));
        window.findViewById(R.id.btn_ok).performClick();
        BuyOrderActivity buy = Robo.follow(host, BuyOrderActivity.class);
        assertEquals("张三", ((TextView) buy.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("广东省深圳市南山区粤海街道科技园路1号", ((TextView) buy.findViewById(R.id.txt_address)).getText().toString());
        assertEquals("x2", ((TextView) buy.findViewById(R.id.txt_count)).getText().toString());

        // the order is made; WeChat is not here, so it waits for pay
        buy.findViewById(R.id.btn_buy).performClick();
        // Asks the server for this user's unpaid orders (status 1) directly through the library
        // API, blocking on the first result, until the new order shows.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", user.getId());
        params.put("status", 1);
        Robo.waitFor(() -> !((JSONArray) JSON.toJSON(WkqLibrary.getServerAPI().myOrder(params).toBlocking().first().getResult())).isEmpty());
        JSONArray unpaid = (JSONArray) JSON.toJSON(WkqLibrary.getServerAPI().myOrder(params).toBlocking().first().getResult());
        // pay_amount is in cents: the 638.00 shown in the window is stored as 63800.
        assertEquals(63800, unpaid.getJSONObject(0).getIntValue("pay_amount"));
        assertEquals("蓝牙智能锁B1 黑色 指纹、卡、密码、蓝牙开锁", unpaid.getJSONObject(0).getString("remark"));

        // WeChat's answers are relayed: a cancel keeps the order screen, a success closes it
        assertTrue(payAnswer(buy, -2).isFinishing());
        Robo.later(0);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isFinishing());
        payAnswer(buy, 0);
        Robo.later(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(buy.isFinishing());
    }

    @Test
    public void aShopTabKeepsItsTypeWhenRecreated() {
        Robo.signIn("13800138000", "abc123");
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        ShopFragment shop = new ShopFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();
        // The tab pages must exist before recreation so there is page state to restore.
        Robo.waitFor(() -> shop.fragments != null);
        // the system rebuilds the screen, and the tab's page with it
        ShopFragment again = (ShopFragment) host.recreate().get().getSupportFragmentManager().getFragments().get(0);
        CircleItemFragment page = (CircleItemFragment) again.getChildFragmentManager().getFragments().get(0);
        RecyclerView rows = page.getView().findViewById(R.id.recycler_view);
        Robo.waitFor(() -> rows.getAdapter().getItemCount() > 2);
        assertEquals("蓝牙智能锁B1 ￥:299.00", row(rows, 0));
    }
}

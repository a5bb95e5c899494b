/*
 * Shows four order lists as pages of a ViewPager, one MyOrderItemFragment per page built with
 * index 0 to 3, and keeps the page and a RadioGroup of four tabs in step both ways. Tapping a tab
 * sets the page through onOrderTabClick, and swiping checks the matching radio button through the
 * page listener, so both sides rely on the same order: all, pay, send, confirm. A broadcast
 * receiver registered in initViews rebuilds the pages after a successful pay broadcast and is
 * unregistered in onDestroy.
 */
package com.bl.locker2019.activity.user.myorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.activity.user.myorder.item.MyOrderItemFragment;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.utils.Config;
import com.valtalia.library.base.BaseViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity {

    /**
     * A fragment's index in this list is its page position, and it must match the tab order used
     * in onPageSelected and onOrderTabClick.
     */
    List<Fragment> fragments;
    BaseViewPagerAdapter adapter;

    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.rdg_my_order)
    RadioGroup rdg_my_order;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setToolBarInfo(getRsString(R.string.my_order), true);
        initWidget();
        registerReceiver(broadcastReceiver, Config.initFilter());
    }

    private void initWidget() {
        fragments = new ArrayList<>();
        fragments.add(MyOrderItemFragment.newInstance(0));
        fragments.add(MyOrderItemFragment.newInstance(1));
        fragments.add(MyOrderItemFragment.newInstance(2));
        fragments.add(MyOrderItemFragment.newInstance(3));
        adapter = new BaseViewPagerAdapter(fragments, getSupportFragmentManager());
        view_pager.setAdapter(adapter);
        // With four fragments the limit is 3, so every page besides the current one stays alive
        // and none is rebuilt when the user swipes.
        view_pager.setOffscreenPageLimit(fragments.size() - 1);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Maps the position to a tab id by index, so page 2 checks rdb_order_send; this
                // array must grow along with the fragment list.
                rdg_my_order.check(new int[]{R.id.rdb_order_all, R.id.rdb_order_pay, R.id.rdb_order_send, R.id.rdb_order_confirm}[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @OnClick({R.id.rdb_order_all, R.id.rdb_order_pay, R.id.rdb_order_send, R.id.rdb_order_confirm})
    void onOrderTabClick(View view) {
        switch (view.getId()) {
            case R.id.rdb_order_all:
                view_pager.setCurrentItem(0);
                break;
            case R.id.rdb_order_pay:
                view_pager.setCurrentItem(1);
                break;
            case R.id.rdb_order_send:
                view_pager.setCurrentItem(2);
                break;
            case R.id.rdb_order_confirm:
                view_pager.setCurrentItem(3);
                break;
        }
    }

    //广播接受者，intent.getAction()即可得到广播的名称（IntentAction），从而进行各种你想要的处理
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.nokelock.y.utils.config.WX_PAY":
                    // Only a broadcast with pay set to true rebuilds the list and the adapter,
                    // which creates four new fragments; a missing extra counts as false.
                    if (intent.getBooleanExtra("pay", false)) {
                        initWidget();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset keep unregisterReceiver from running twice for the same
        // receiver.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }
}

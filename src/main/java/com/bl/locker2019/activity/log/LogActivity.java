/*
 * Hosts the record pages in a ViewPager and keeps a radio group of tab buttons in step with the
 * current page. The page list depends on the isAdmin extra: cloud unlock records, then share
 * records, then warnings only when isAdmin is 0, and last the in-lock records, so the in-lock page
 * is at index 2 or 3. Clicking a tab moves the pager, and a page change checks the matching tab.
 * The activity also receives the lock's record-reading callbacks, gathers the records and hands
 * them to the in-lock page once the last one arrives; the cloud page reports its count back
 * through updateCount.
 */
package com.bl.locker2019.activity.log;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.adapter.TabFragmentPagerAdapter;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseBleActivity;
import com.bl.locker2019.bean.LockLogBean;
import com.valtalia.library.mvp.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 开锁记录界面
 */
@RequiresPresenter(LockLogPresenter.class)
public class LogActivity extends BaseBleActivity<LockLogPresenter> {


    @BindView(R.id.ry_view)
    RecyclerView ryView;

    private String lockId;
    private int isAdmin;
    private int position;
    private LocalLockLogFragment localLog;
    /**
     * Holds records coming from the lock. It is cleared when each read starts and copied out when
     * the read completes.
     */
    private final List<LockLogBean> localLogs = new ArrayList<>();
    /**
     * The record count the lock announced. The read counts as complete when a record whose id
     * equals this value arrives.
     */
    private int localLogSize;

    @BindView(R.id.tv_no_log)
    TextView tvNoLog;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.rdg_log)
    RadioGroup rdg_log;
    @BindView(R.id.bt_lock_log)
    Button btLockLog;
    @BindView(R.id.bt_share_log)
    Button btShareLog;
    @BindView(R.id.bt_alert_log)
    Button btAlertLog;

    @Override
    public void initViews(Bundle savedInstanceState) {

        initWidget();
    }


    private void initWidget() {
        setToolBarInfo(getString(R.string.record_title), true);
        lockId = getIntent().getStringExtra("lockId");
        // Defaults to 1, so the warning page is left out unless the caller passes 0.
        isAdmin = getIntent().getIntExtra("isAdmin",1);
        position = getIntent().getIntExtra("position",0);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(LockLogFragment.NewInstance(lockId));
        fragments.add(ShareLogFragment.NewInstance(lockId));
        // Any nonzero isAdmin hides the warning tab and drops its page, which moves the in-lock
        // page from index 3 to 2.
        if(isAdmin != 0) btAlertLog.setVisibility(View.GONE);
        else {
            fragments.add(WarnLogFragment.NewInstance(lockId));
        }
        fragments.add(localLog = (LocalLockLogFragment) LocalLockLogFragment.NewInstance(lockId));
        TabFragmentPagerAdapter tabFgVpAdapter = new TabFragmentPagerAdapter(
                getSupportFragmentManager(), fragments);
        view_pager.setAdapter(tabFgVpAdapter);
        // Keeps every page alive, so each fragment loads once and the in-lock page exists to
        // receive data even if it was never shown.
        view_pager.setOffscreenPageLimit(fragments.size());
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        rdg_log.check(R.id.bt_lock_log);
                        break;
                    case 1:
                        rdg_log.check(R.id.bt_share_log);
                        break;
                    case 2:
                        // Index 2 is the in-lock page when the warning page is absent; otherwise
                        // it is the warning page.
                        rdg_log.check(isAdmin != 0 ? R.id.bt_local_log : R.id.bt_alert_log);
                        break;
                    case 3:
                        rdg_log.check(R.id.bt_local_log);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Opens the requested start page without animation. The default position 0 is the cloud
        // records page.
        view_pager.setCurrentItem(position,false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_log;
    }

    @OnClick(R.id.bt_lock_log)
    void setBtLockLog() {
        view_pager.setCurrentItem(0);
    }

    @OnClick(R.id.bt_share_log)
    void setBtShareLog() {
        view_pager.setCurrentItem(1);
    }

    @OnClick(R.id.bt_alert_log)
    void setBtAlertLog(){
        view_pager.setCurrentItem(2);
    }

    @OnClick(R.id.bt_local_log)
    void bt_local_log(){
        view_pager.setCurrentItem(3);
    }

    public void updateCount(int size) {
        // Fills the open_log format string with the count instead of a name; for example, 12
        // records puts "12" into it.
        btLockLog.setText(String.format(getString(R.string.open_log),String.valueOf(size)));
    }

    // 锁内记录（本地页发的 READ_OPEN_LOG_SIZE 的回复），读完交给本地页
    @Override
    public void wlsReadLogStart(int num) {
        // Starts a new read by saving the expected count and dropping records from any earlier
        // read.
        localLogSize = num;
        localLogs.clear();
    }

    @Override
    public void wlsReadLogProgress(int id, int type, int state, long date, byte[] hid) {
        LockLogBean bean = new LockLogBean();
        bean.setCreateAt(String.valueOf(date));
        bean.setUseType(type);
        // Lock state 0 becomes status 1 and any other state becomes 3. Status 1 is the value the
        // detail link sends as type "no".
        bean.setStatus(state == 0 ? 1 : 3);
        // Each record is tagged with the logged-in user's id and an empty name.
        bean.setUserId(App.getInstance().getUserBean().getUserId());
        bean.setName("");
        // Inserting at the front reverses the arrival order, so the last record received is listed
        // first.
        localLogs.add(0, bean);
        if (id == localLogSize) {
            // 页面重建后 ViewPager 里是系统恢复的本地页，不是 initWidget 新建的那个
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof LocalLockLogFragment) localLog = (LocalLockLogFragment) fragment;
            }
            // Passes a copy because setData keeps the list for its click handler, and the next
            // wlsReadLogStart clears localLogs.
            localLog.setData(new ArrayList<>(localLogs));
        }
    }
}

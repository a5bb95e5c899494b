/*
 * Lists share records for a lock, loaded through ShareLogPresenter. The view is set up once and
 * the first load starts right away. A broadcast receiver registered with the activity reloads the
 * list whenever the device-list update action arrives. Results come back through setData, which
 * fills the adapter and toggles the empty-state text, and the receiver is unregistered when the
 * fragment is destroyed.
 */
package com.bl.locker2019.activity.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bl.locker2019.R;
import com.bl.locker2019.adapter.ShareLogAdapter;
import com.bl.locker2019.bean.AuthRequestBean;
import com.bl.locker2019.utils.Config;
import com.bl.locker2019.utils.DividerItemDecoration;
import com.valtalia.library.base.RxBaseFragment;
import com.valtalia.library.mvp.RequiresPresenter;

import java.util.List;

/**
 * 分享记录
 */
@RequiresPresenter(ShareLogPresenter.class)
public class ShareLogFragment extends RxBaseFragment<ShareLogPresenter> {

    @BindView(R.id.ry_view)
    RecyclerView ryView;

    private String lockId;

    private ShareLogAdapter shareLogAdapter;

    @BindView(R.id.tv_no_log)
    TextView tvNoLog;
    // 广播 更新列表
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            intent.getStringExtra("data");
            // Actions other than the device-list update are ignored; the set of actions received
            // comes from Config.initFilter.
            switch (action) {
                case "com.nokelock.y.utils.config.UPDATE_DEVICE_LIST":
                    getPresenter().getShareLog(lockId);
                    break;
                default:
                    break;
            }
        }
    };

    public static Fragment NewInstance(String lockId) {
        ShareLogFragment fragment = new ShareLogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("lockId", lockId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void finishCreateView(Bundle state) {

        initWidget();
    }

    private void initWidget() {
        lockId = getArguments().getString("lockId");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        ryView.setLayoutManager(linearLayoutManager);
        ryView.setHasFixedSize(true);
        ryView.setItemAnimator(new DefaultItemAnimator());
        ryView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST));
        shareLogAdapter = new ShareLogAdapter();
        ryView.setAdapter(shareLogAdapter);
        // Registration happens after lockId is set, because a broadcast calls getShareLog(lockId).
        getPresenter().getShareLog(lockId);
        getActivity().registerReceiver(broadcastReceiver, Config.initFilter());
    }

    @Override
    public int getLayoutResId() {

        return R.layout.activity_share_log;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the field to null makes a repeated onDestroy skip unregisterReceiver, which
        // throws for a receiver that is no longer registered.
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    /**
     * Called by the presenter on success. It replaces all rows and shows the empty-state text for
     * an empty list.
     */
    public void setData(List<AuthRequestBean> list) {
        shareLogAdapter.updateData(list);
        if (list.size() <= 0) {
            tvNoLog.setVisibility(View.VISIBLE);
        } else {
            tvNoLog.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows the authorization records for the id passed as the "pId" extra and lets the user filter
 * them by their isAuth value. Each onResume asks the presenter for the list through getFriendAuth.
 * setFriendAuthList takes the full list, sorts it and shows the subset chosen by select. The
 * tv_more action sheet changes select and re-filters the last loaded list without a new request.
 * Because select is kept between reloads, the chosen filter survives each refresh, and a tapped
 * row is looked up in currentFriendAuthBeans and handed to the presenter's authLock.
 */
package com.bl.locker2019.activity.friend.auth;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.adapter.FriendAuthListAdapter;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.bean.FriendAuthBean;
import com.bl.locker2019.utils.DividerItemDecoration;
import com.bl.locker2019.view.FriendAuthComparator;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.fitsleep.sunshinelibrary.view.AlertView;
import com.valtalia.library.mvp.RequiresPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RequiresPresenter(FriendAuthListPresenter.class)
public class FriendAuthListActivity extends BaseActivity<FriendAuthListPresenter> implements OnItemClickListener {


    @BindView(R.id.ry_view)
    RecyclerView ryView;
    @BindView(R.id.tv_no_tips)
    TextView tvNoTips;
    @BindView(R.id.tv_more)
    TextView tv_more;

    /**
     * Rows last handed to authListAdapter; onItemClick indexes it by adapter position, so it has
     * to be reassigned whenever the adapter's data changes.
     */
    private List<FriendAuthBean> currentFriendAuthBeans;
    /**
     * The last full list from the presenter, sorted in place by setFriendAuthList; empty until
     * the first load.
     */
    private List<FriendAuthBean> friendAuthBeans = new ArrayList<>();

    private FriendAuthListAdapter authListAdapter;
    /**
     * Read from the "pId" intent extra; 0 (the default when the extra is absent) makes
     * getFriendAuth skip loading, and the value is also sent with every authLock call.
     */
    private int pId;
    private String name;
    /**
     * The action sheet's third entry (position 2) stores 3, so this value is not the menu
     * position.
     */
    private int select = 3;//0 未授权 1 已授权  3全部
    private FriendAuthComparator friendAuthComparator = new FriendAuthComparator();

    @Override
    public void initViews(Bundle savedInstanceState) {
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the list is fetched again and re-filtered with
        // the current select each time.
        getFriendAuth();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_auth_list;
    }

    private void initWidget() {
        pId = getIntent().getIntExtra("pId", 0);
        name = getIntent().getStringExtra("name");

        tv_more.setText(R.string.menu_batch_operation);
        setToolBarInfo(getString(R.string.authorized_management), true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        ryView.setLayoutManager(layoutManager);
        ryView.setHasFixedSize(false);
        ryView.setItemAnimator(new DefaultItemAnimator());
        ryView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        authListAdapter = new FriendAuthListAdapter();
        ryView.setAdapter(authListAdapter);
        authListAdapter.setOnItemClickListener(this);
        // Empty until the first setFriendAuthList.
        currentFriendAuthBeans = new ArrayList<>();
    }


    public void getFriendAuth() {
        // Without a pId no request is made and the list stays empty.
        if (pId == 0) {
            return;
        }
        getPresenter().getAuthLock(pId);
    }

    /**
     * Sorts the passed list in place and keeps it as friendAuthBeans, so the caller's list is
     * reordered too; then it rebuilds the visible subset from select.
     */
    public void setFriendAuthList(List<FriendAuthBean> friendAuthList) {

        friendAuthBeans = friendAuthList;
        Collections.sort(friendAuthBeans, friendAuthComparator);
        currentFriendAuthBeans = new ArrayList<>();
        // Select 0 keeps isAuth 0; any other select keeps isAuth 1, which is the result for select
        // 1. For select 3 this subset is thrown away below. Example: isAuth values [1,0,1] give
        // one row for select 0, two for select 1 and all three for select 3.
        for (FriendAuthBean fri : friendAuthBeans) {
            if (select == 0) {
                if (fri.getIsAuth()==0){
                    currentFriendAuthBeans.add(fri);
                }
            } else {
                if (fri.getIsAuth()==1){
                    currentFriendAuthBeans.add(fri);
                }
            }

        }
        if (select == 3) {
            // For "all", the visible list is the full list object itself, not a copy, so click
            // positions index the sorted full list.
            currentFriendAuthBeans = friendAuthBeans;
            authListAdapter.updateData(friendAuthBeans);
        } else {
            authListAdapter.updateData(currentFriendAuthBeans);
        }

        // The empty-state tip follows the size of what is shown, not of the full list.
        if (currentFriendAuthBeans.size() == 0) {
            tvNoTips.setVisibility(View.VISIBLE);
        } else {
            tvNoTips.setVisibility(View.GONE);
        }


    }

    @OnClick(R.id.tv_more)
    void setTvMore() {
        // Action-sheet positions 0, 1 and 2 map to select 0, 1 and 3. Cancel leaves select and the
        // list unchanged. Each case filters the data from the last load, so nothing newer than
        // that appears.
        new AlertView(null, null, getString(R.string.cancel), null, new String[]{getString(R.string.unauthorized), getString(R.string.authorized), getString(R.string.all)}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        currentFriendAuthBeans = new ArrayList<>();
                        for (FriendAuthBean fri : friendAuthBeans) {
                            if (fri.getIsAuth()==0) {
                                currentFriendAuthBeans.add(fri);
                            }
                        }
                        authListAdapter.updateData(currentFriendAuthBeans);
                        select = 0;
                        if (currentFriendAuthBeans.size() == 0){
                            tvNoTips.setVisibility(View.VISIBLE);
                        }else {
                            tvNoTips.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        currentFriendAuthBeans = new ArrayList<>();
                        for (FriendAuthBean fri : friendAuthBeans) {
                            if (fri.getIsAuth()==1) {
                                currentFriendAuthBeans.add(fri);
                            }
                        }
                        select = 1;
                        authListAdapter.updateData(currentFriendAuthBeans);
                        if (currentFriendAuthBeans.size() == 0){
                            tvNoTips.setVisibility(View.VISIBLE);
                        }else {
                            tvNoTips.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        select = 3;
                        currentFriendAuthBeans = new ArrayList<>();
                        currentFriendAuthBeans = friendAuthBeans;
                        authListAdapter.updateData(currentFriendAuthBeans);
                        // Here currentFriendAuthBeans is the same object as friendAuthBeans, so
                        // this is the size of what is shown.
                        if (friendAuthBeans.size() == 0){
                            tvNoTips.setVisibility(View.VISIBLE);
                        }else {
                            tvNoTips.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        })
                .setCancelable(true).show();
    }

    @Override
    public void onItemClick(Object o, int position) {
        // position comes from the adapter, which was given currentFriendAuthBeans (or the same
        // full list for "all"), so the indexes line up.
        FriendAuthBean bean = currentFriendAuthBeans.get(position);
        getPresenter().authLock(bean, pId);
    }
}

/*
 * Lists incoming friend requests and reloads them every time the screen resumes. The rows report
 * delete and tong clicks; the handlers map each one to handlerRequest on the presenter, passing
 * false for delete and true for tong. setFriendList receives each loaded list, keeps it for
 * looking up clicked rows, hands it to the adapter and toggles an empty-state label.
 */
package com.bl.locker2019.activity.friend.request;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.bean.FriendBean;
import com.bl.locker2019.utils.DividerItemDecoration;
import com.bl.locker2019.utils.OnItemListener;
import com.bl.locker2019.view.ItemRemoveRecyclerView;
import com.valtalia.library.mvp.RequiresPresenter;

import java.util.List;

@RequiresPresenter(FriendRequestPresenter.class)
public class FriendRequestActivity extends BaseActivity<FriendRequestPresenter> implements OnItemListener {
    @BindView(R.id.ry_view)
    ItemRemoveRecyclerView recyclerView;
    @BindView(R.id.tv_no_requst)
    TextView tvNoRequst;
    private FriendRequestAdapter myAdapter;
    /**
     * The list that click positions index into. The adapter keeps its own copy, so both must be
     * updated together through setFriendList.
     */
    private List<FriendBean> friendBeanList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_requst;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume, rather than once, refreshes the list every time the screen returns
        // to the front.
        getPresenter().getRequestFriendList();
    }

    private void initWidget() {
        setToolBarInfo(getRsString(R.string.friend_request), true);
        myAdapter = new FriendRequestAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(myAdapter);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this,LinearLayoutManager.VERTICAL));
        recyclerView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onDeleteClick(int position) {
        // Passes false for a delete, while onTongClick passes true for the same request.
        getPresenter().handlerRequest(friendBeanList.get(position),false);
    }

    @Override
    public void onTongClick(int position) {
        getPresenter().handlerRequest(friendBeanList.get(position),true);
    }

    /**
     * Expects a non-null list; the size check below, and addAll inside updateData, both
     * dereference it.
     */
    public void setFriendList(List<FriendBean> friendBeanList) {
        this.friendBeanList = friendBeanList;
        myAdapter.updateData(this.friendBeanList);
        if(this.friendBeanList.size() == 0){
            tvNoRequst.setVisibility(View.VISIBLE);
        }else {
            tvNoRequst.setVisibility(View.GONE);
        }
    }
}

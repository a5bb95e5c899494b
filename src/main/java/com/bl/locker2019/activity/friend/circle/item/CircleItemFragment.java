/*
 * Pages ShopBean items for the int item kept in its arguments, using CircleItemAdapter and
 * CircleItemPresenter. Loading starts at once when item is 1 and otherwise waits for lazyLoad.
 * Later pages come from the adapter's footer, and pull-to-refresh reloads from page 0. Results
 * come back through setData, which resets the adapter on a page-0 result and stops the refresh
 * spinner.
 */
package com.bl.locker2019.activity.friend.circle.item;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;

import com.bl.locker2019.R;
import com.bl.locker2019.bean.ShopBean;
import com.valtalia.library.base.BaseHeaderAndFootViewRecyclerAdapter;
import com.valtalia.library.base.RxBaseLazyFragment;
import com.valtalia.library.mvp.RequiresPresenter;

import java.util.List;

@RequiresPresenter(CircleItemPresenter.class)
public class CircleItemFragment extends RxBaseLazyFragment<CircleItemPresenter> {

    CircleItemAdapter adapter;
    int item;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.layout_refresh)
    SwipeRefreshLayout layout_refresh;

    public static CircleItemFragment newInstance(int item) {
        CircleItemFragment fragment = new CircleItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("item", item);
        fragment.setArguments(bundle);


        return fragment;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Requires newInstance. A fragment built any other way has no arguments, and this line
        // then throws a NullPointerException.
        item = getArguments().getInt("item");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(layoutManager);
        //设置Item增加、移除动画
        recycler_view.setHasFixedSize(true);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        adapter = new CircleItemAdapter(getActivity());
        recycler_view.setAdapter(adapter);

        adapter.setOnItemClickListener(new CircleItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(ShopBean shopBean) {
                getPresenter().getShopInfo(shopBean.getId());
            }
        });

        // The page arrives as a string and is parsed back to an int for the request; top is passed
        // on unchanged.
        adapter.setFootView(10, new BaseHeaderAndFootViewRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void loadMore(final int top, final String page) {//分页跳转

                getPresenter().getList(item, Integer.parseInt(page), top);

            }
        });
        if (item == 1) {
            initWidget();
        }

        layout_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                //刷新数据
                getPresenter().getList(item, 0, adapter.top);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        initWidget();
    }

    //加载数据
    private void initWidget() {

        layout_refresh.setRefreshing(true);
        // Uses the adapter's current page, which is 0 on a fresh adapter.
        getPresenter().getList(item, adapter.page, adapter.top);

        Log.i(TAG, "initWidget: 加载" + item);
    }

    public void setData(List<ShopBean> list, int page) {
        // Only a page-0 result replaces the list; a result for any other page is appended.
        if (page == 0) {
            adapter.list.clear();
            adapter.page = 0;
        }
        layout_refresh.setRefreshing(false);
        adapter.setData(list);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_shop_item;
    }
}

package com.bl.locker2019.activity.shop.item;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bl.locker2019.R;
import com.bl.locker2019.bean.ShopBean;
import com.valtalia.library.base.BaseHeaderAndFootViewRecyclerAdapter;
import com.valtalia.library.base.RxBaseLazyFragment;
import com.valtalia.library.mvp.RequiresPresenter;

import java.util.List;

/**
 * One shop tab: the products of a type, 10 a page, loaded when the tab is first shown; pull to
 * refresh, scroll for more, tap to buy.
 */
@RequiresPresenter(ShopItemPresenter.class)
public class ShopItemFragment extends RxBaseLazyFragment<ShopItemPresenter> {

    private int type;
    private ShopItemAdapter adapter;
    private SwipeRefreshLayout layout_refresh;

    public static Fragment newInstance(int type) {
        ShopItemFragment fragment = new ShopItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_shop_item;
    }

    @Override
    public void finishCreateView(Bundle state) {
        type = getArguments().getInt("type");
        RecyclerView recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        layout_refresh = (SwipeRefreshLayout) getView().findViewById(R.id.layout_refresh);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ShopItemAdapter(getActivity());
        recycler_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new ShopItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ShopBean shopBean) {
                getPresenter().getShopInfo(shopBean.getId());
            }
        });
        adapter.setFootView(10, new BaseHeaderAndFootViewRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void loadMore(int top, String page) {
                getPresenter().getList(type, Integer.parseInt(page), top);
            }
        });
        layout_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().getList(type, 0, adapter.top);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        layout_refresh.setRefreshing(true);
        getPresenter().getList(type, 0, adapter.top);
    }

    // Page 0 replaces the list
    public void setData(List<ShopBean> list, int page) {
        if (page == 0) {
            adapter.list.clear();
            adapter.page = 0;
        }
        layout_refresh.setRefreshing(false);
        adapter.setData(list);
    }
}

/*
 * Shows the orders for one status, which the fragment reads back from its arguments. It asks the
 * presenter for that status's orders when the tab is first shown (lazyLoad) and again on each
 * pull-to-refresh. The presenter answers through setData, which stops the spinner and swaps in the
 * adapter's list. The adapter renders each order's remark, item count, amount and status label.
 */
package com.bl.locker2019.activity.user.myorder.item;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.bean.OrderBean;
import com.valtalia.library.base.RxBaseLazyFragment;
import com.valtalia.library.mvp.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of my orders: the orders in one status (0 all, 1 to pay, 2 to ship, 3 to confirm),
 * loaded when the tab is shown; pull to refresh.
 */
@RequiresPresenter(MyOrderItemPresenter.class)
public class MyOrderItemFragment extends RxBaseLazyFragment<MyOrderItemPresenter> {

    /**
     * Labels indexed by order status; slot 0 is empty, so "all" never gets a label.
     */
    private static final String[] STATUS = {"", "待付款", "待发货", "待收货"};
    private int status;
    private SwipeRefreshLayout layout_refresh;
    private final OrderAdapter adapter = new OrderAdapter();

    /**
     * The status travels in the argument bundle, so it is still there when the system recreates
     * the fragment and getArguments is read in finishCreateView.
     */
    public static Fragment newInstance(int status) {
        MyOrderItemFragment fragment = new MyOrderItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_shop_item;
    }

    @Override
    public void finishCreateView(Bundle state) {
        status = getArguments().getInt("status");
        RecyclerView recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setAdapter(adapter);
        layout_refresh = getView().findViewById(R.id.layout_refresh);
        layout_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().getList(status);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // The spinner is turned on by hand because this load is not started by a pull gesture;
        // setData turns it off again.
        layout_refresh.setRefreshing(true);
        getPresenter().getList(status);
    }

    public void setData(List<OrderBean> list) {
        layout_refresh.setRefreshing(false);
        // The list is replaced, not merged, and notifyDataSetChanged makes the adapter redraw from
        // the new list.
        adapter.list = list;
        adapter.notifyDataSetChanged();
    }

    private static class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.HolderView> {
        List<OrderBean> list = new ArrayList<>();

        @Override
        public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HolderView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_order, parent, false));
        }

        @Override
        public void onBindViewHolder(HolderView holder, int position) {
            OrderBean bean = list.get(position);
            // Title is the order remark; for the price, count 2 and pay_amount 1999 give 1999 /
            // 100f = 19.99, rendered as 共2件  ￥:19.99.
            holder.txt_title.setText(bean.getRemark());
            // 金额为分
            holder.txt_price.setText("共" + bean.getCount() + "件  ￥:" + String.format("%.2f", bean.getPay_amount() / 100f));
            // Statuses outside 1 to 3, including 0, show an empty label instead of indexing past
            // STATUS.
            holder.txt_status.setText(bean.getStatus() > 0 && bean.getStatus() < STATUS.length ? STATUS[bean.getStatus()] : "");
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        static class HolderView extends RecyclerView.ViewHolder {
            TextView txt_title;
            TextView txt_price;
            TextView txt_status;

            HolderView(View itemView) {
                super(itemView);
                txt_title = itemView.findViewById(R.id.txt_title);
                txt_price = itemView.findViewById(R.id.txt_price);
                txt_status = itemView.findViewById(R.id.txt_status);
            }
        }
    }
}

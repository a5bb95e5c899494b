/*
 * Lists ShopBean items in a RecyclerView on a base that adds header and footer rows. Each loaded
 * batch is appended to the list, and the footer shows whether more can load. getLastId counts
 * pages upward, and the hosting fragment resets that count on refresh. A tap on a row passes its
 * item to the registered listener.
 */
package com.bl.locker2019.activity.friend.circle.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bl.locker2019.R;
import com.bl.locker2019.bean.ShopBean;
import com.bl.locker2019.utils.GlideUtils;
import com.valtalia.library.utils.ArithUtil;
import com.valtalia.library.base.BaseHeaderAndFootViewRecyclerAdapter;
import com.valtalia.library.widget.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * 商品列表
 */
public class CircleItemAdapter extends BaseHeaderAndFootViewRecyclerAdapter<CircleItemAdapter.HolderView> {

    /**
     * The backing list for content rows. The hosting fragment clears it directly when a page-0
     * result arrives.
     */
    List<ShopBean> list = new ArrayList<>();
    OnItemClickListener mOnItemClickListener;
    int page = 0;

    public CircleItemAdapter(Context context) {
        super(context);
    }

    /**
     * Appends rather than replaces. A batch smaller than top is taken as the last page, so the
     * footer switches to its end state. For example, with top 10 a batch of 7 ends paging, while a
     * batch of 10 keeps the footer loading.
     */
    public void setData(List<ShopBean> list) {

        if (list.size() < top) {
            setFooterViewStatus(LoadingFooter.State.TheEnd);
        } else {
            setFooterViewStatus(LoadingFooter.State.Loading);
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    @Override
    public HolderView onCreateContentViewHolder(final ViewGroup parent, int viewType) {
        return new HolderView(LayoutInflater.from(context).inflate(R.layout.item_circle, parent, false));
    }


    @Override
    public HolderView onHeaderAndFootViewHolder(View view, int viewType) {
        // Header and footer rows reuse HolderView; its optional bindings leave the content fields
        // null for them.
        return new HolderView(view);
    }

    @Override
    public void onBindContentViewHolder(HolderView holder, int position) {
        holder.setData(list.get(position));
    }

    @Override
    public int getContentViewType(int position) {
        return 0;
    }

    @Override
    public String getLastId() {
        // Each call advances the counter before returning it: from 0 the first call gives "1" and
        // the next gives "2".
        page++;
        return String.valueOf(page);
    }

    @Override
    public int getContentCount() {
        return list.size();
    }


    class HolderView extends RecyclerView.ViewHolder {
        @BindView(R.id.img_shop)
        @Nullable
        ImageView img_shop;

        @BindView(R.id.img_head)
        @Nullable
        ImageView img_head;

        @BindView(R.id.txt_title)
        @Nullable
        TextView txt_title;

        @BindView(R.id.item_content)
        @Nullable
        LinearLayout item_content;

        @BindView(R.id.txt_price)
        @Nullable
        TextView txt_price;

        public HolderView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void setData(final ShopBean shopBean) {
            txt_title.setText(shopBean.getName());
            // 价格为逗号分隔的分, 显示第一个
            txt_price.setText("￥:" + String.format("%.2f", ArithUtil.div(Double.parseDouble(shopBean.getPrice().split(",")[0]), 100)));
            GlideUtils.loadImg(context, img_shop, shopBean.getIconUrl());
            // A fresh listener on every bind makes a recycled row report the item it now shows.
            // With no listener registered, a tap does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClickListener(shopBean);
                }
            });
        }

    }


    public abstract static class OnItemClickListener {

        public abstract void onItemClickListener(ShopBean shopBean);

    }

}

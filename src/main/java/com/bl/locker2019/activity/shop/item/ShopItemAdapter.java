package com.bl.locker2019.activity.shop.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.bean.ShopBean;
import com.bl.locker2019.utils.GlideUtils;
import com.valtalia.library.base.BaseHeaderAndFootViewRecyclerAdapter;
import com.valtalia.library.widget.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表, appended page by page; a page shorter than top ends the list.
 */
public class ShopItemAdapter extends BaseHeaderAndFootViewRecyclerAdapter<ShopItemAdapter.HolderView> {

    List<ShopBean> list = new ArrayList<>();
    int page = 0;
    private OnItemClickListener onItemClickListener;

    public ShopItemAdapter(Context context) {
        super(context);
    }

    public void setData(List<ShopBean> list) {
        setFooterViewStatus(list.size() < top ? LoadingFooter.State.TheEnd : LoadingFooter.State.Loading);
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public HolderView onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return new HolderView(LayoutInflater.from(context).inflate(R.layout.item_shop, parent, false));
    }

    @Override
    public HolderView onHeaderAndFootViewHolder(View view, int viewType) {
        return new HolderView(view);
    }

    @Override
    public void onBindContentViewHolder(HolderView holder, int position) {
        final ShopBean shopBean = list.get(position);
        holder.txt_title.setText(shopBean.getName());
        // 价格为逗号分隔的分, 显示第一个
        holder.txt_price.setText("￥:" + String.format("%.2f", Float.parseFloat(shopBean.getPrice().split(",")[0]) / 100));
        GlideUtils.loadImg(context, holder.img_shop, shopBean.getIconUrl());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(shopBean);
                }
            }
        });
    }

    @Override
    public int getContentViewType(int position) {
        return 0;
    }

    // Advances the page counter; page 0 is the first load
    @Override
    public String getLastId() {
        page++;
        return String.valueOf(page);
    }

    @Override
    public int getContentCount() {
        return list.size();
    }

    static class HolderView extends RecyclerView.ViewHolder {
        ImageView img_shop;
        TextView txt_title;
        TextView txt_price;

        HolderView(View itemView) {
            super(itemView);
            img_shop = (ImageView) itemView.findViewById(R.id.img_shop);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_price = (TextView) itemView.findViewById(R.id.txt_price);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ShopBean shopBean);
    }
}

/*
 * Lists images, each with a caption and a selection marker, and marks only the row whose index
 * equals selectPosition. The caller's list is kept by reference. setData swaps the list and
 * setSelectPosition stores a new index, and both rebind every row so the old marker is cleared and
 * the new one drawn. Row taps go to the listener that each holder captures when it is created.
 */
package com.bl.locker2019.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.bean.BitmapBean;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;

import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BitmapBean> dataEntityList;
    private OnItemClickListener onItemClickListener;
    /**
     * -1 matches no row, so nothing is marked until an index is set.
     */
    public int selectPosition = -1;

    public ImageListAdapter(List<BitmapBean> list){
        this.dataEntityList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_image_list, null);
        return new StrokeHolder(view,onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list is shared with the caller and can shrink before the adapter is told. An
        // out-of-range position then leaves the row unbound instead of throwing.
        if (!(holder instanceof StrokeHolder) || position >= dataEntityList.size()){
            return;
        }
        BitmapBean dataEntity = dataEntityList.get(position);
        ((StrokeHolder) holder).setData(dataEntity);
    }

    @Override
    public int getItemCount() {
        return dataEntityList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectPosition(int selectPosition) {
        // Every row is rebound, not only the old and new selections, so each holder works out its
        // marker again.
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public void setData(List<BitmapBean> list){
        this.dataEntityList = list;
        notifyDataSetChanged();
    }

    /**
     * All rows share one layout, so there is only one view type.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    class StrokeHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView img;
        TextView tv_text;
        ImageView iv_select;
        OnItemClickListener onItemClick;
        public StrokeHolder(View itemView, OnItemClickListener onItemClick) {
            super(itemView);
            img = itemView.findViewById(R.id.iv_img_pic);
            iv_select = itemView.findViewById(R.id.iv_select);
            tv_text = itemView.findViewById(R.id.tv_text);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            this.onItemClick = onItemClick;
            itemView.setOnClickListener(this);
        }

        public void setData(BitmapBean bean){
            // With selectPosition 2, row 2 shows icon_select and every other row shows
            // icon_un_select. Both branches set an icon, so a recycled row never keeps a stale
            // marker.
            if (selectPosition == getPosition()) {
                iv_select.setImageResource(R.mipmap.icon_select);
            } else {
                iv_select.setImageResource(R.mipmap.icon_un_select);
            }
            img.setImageBitmap(bean.getBitmap());
            tv_text.setText(bean.getText());
        }
        @Override
        public void onClick(View v) {
            if (onItemClick!=null){
                onItemClick.onItemClick(v,getPosition());
            }
        }
    }
}

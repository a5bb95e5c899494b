/*
 * Shows a list of entries, each a bitmap with a text, in a RecyclerView and marks at most one row
 * as selected. Every row is inflated from one layout into a StrokeHolder, which keeps the click
 * listener it was given when created. Binding copies the entry's bitmap and text, and picks the
 * selected or unselected icon by comparing the row's position with selectPosition. setData and
 * setSelectPosition change state and then redraw every row, so set the click listener before rows
 * are first created.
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

public class TextListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BitmapBean> dataEntityList;
    private OnItemClickListener onItemClickListener;
    /**
     * -1 means no row is selected, because no adapter position equals -1.
     */
    public int selectPosition = -1;

    public TextListAdapter(List<BitmapBean> dataEntityList) {
        this.dataEntityList = dataEntityList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_text_list, null);
        // The listener is handed over here, so a later setOnItemClickListener call does not reach
        // holders that already exist.
        return new StrokeHolder(view, onItemClickListener);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof StrokeHolder) {
            // A position past the end of the list leaves the row showing whatever it was last
            // bound to.
            if (position >= dataEntityList.size()) {
                return;
            }
            BitmapBean dataEntity = dataEntityList.get(position);
            ((StrokeHolder) holder).setData(dataEntity);
        }
    }

    @Override
    public int getItemCount() {
        return dataEntityList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {

        // Every row has the same view type, so every row is built as a StrokeHolder.
        return 0;
    }

    public void setSelectPosition(int position){
        this.selectPosition = position;
        // A full redraw is used so the old selected row loses its mark as well as the new one
        // gaining it.
        notifyDataSetChanged();
    }

    public void setData(List<BitmapBean> data){
        // Keeps the caller's list itself rather than a copy, so later changes to that list show up
        // on the next redraw.
        dataEntityList = data;
        notifyDataSetChanged();
    }


    class StrokeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnItemClickListener onItemClick;
        ImageView img;
        ImageView iv_select;
        TextView tv_text;

        public StrokeHolder(View view, OnItemClickListener onItemClick) {
            super(view);
            img = view.findViewById(R.id.iv_img_pic);
            iv_select = view.findViewById(R.id.iv_select);
            tv_text = view.findViewById(R.id.tv_text);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            this.onItemClick = onItemClick;
            view.setOnClickListener(this);
        }

        public void setData(BitmapBean data) {
            // Example: with selectPosition 2, only the holder now at position 2 gets icon_select
            // and all others get icon_un_select.
            if (selectPosition == getPosition()){
                iv_select.setImageResource(R.mipmap.icon_select);
            }else {
                iv_select.setImageResource(R.mipmap.icon_un_select);
            }
            img.setImageBitmap(data.getBitmap());
            tv_text.setText(data.getText());
        }

        @Override
        public void onClick(View view) {
            if (onItemClick != null) {
                // Reports the holder's position at click time, not the position it had when it was
                // bound.
                onItemClick.onItemClick(view, getPosition());
            }
        }

    }
}

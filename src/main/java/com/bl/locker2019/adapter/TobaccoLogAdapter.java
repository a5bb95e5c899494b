/*
 * Lists log entries for a lock, showing each entry's use time and lock status text, with the row's
 * map icon hidden. updateData swaps the contents of a list the adapter owns and redraws every row.
 * Each StrokeHolder is built with the click listener held at creation time and reports a click
 * with its current position.
 */
package com.bl.locker2019.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.bean.TobaccoBean;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TobaccoLogAdapter extends RecyclerView.Adapter<TobaccoLogAdapter.StrokeHolder> {
    /**
     * The adapter owns this list, and updateData copies entries into it, so changing the caller's
     * list afterwards does not change what is shown.
     */
    private List<TobaccoBean> dataEntityList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    @Override
    public StrokeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.lock_item_log, null);
        return new StrokeHolder(view, onItemClickListener);
    }


    @Override
    public void onBindViewHolder(StrokeHolder holder, final int position) {
        // No bounds check here, because RecyclerView only asks for positions below getItemCount.
        TobaccoBean dataEntity = dataEntityList.get(position);
        holder.setData(dataEntity);
    }

    public void updateData(List<TobaccoBean> list) {
        // Cleared before adding, so the result is exactly the new list. A null argument makes
        // addAll throw after the clear has already emptied the list.
        dataEntityList.clear();
        dataEntityList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataEntityList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class StrokeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnItemClickListener onItemClick;
        TextView createTime;
        TextView desc;
        ImageView iv_map;

        public StrokeHolder(View view, OnItemClickListener onItemClick) {
            super(view);
            createTime = view.findViewById(R.id.tvAcceptTime);
            desc = view.findViewById(R.id.tvAcceptStation);
            iv_map = view.findViewById(R.id.iv_map);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            this.onItemClick = onItemClick;
            view.setOnClickListener(this);
        }

        public void setData(TobaccoBean data) {
            createTime.setText(data.getUseTime());
            desc.setText(data.getLockStatus());
            // INVISIBLE hides the icon but keeps its space in the row layout.
            iv_map.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onClick(View view) {
            if (onItemClick != null) {
                // Sends the row's current position to the listener fixed at creation. Without a
                // listener the click does nothing.
                onItemClick.onItemClick(view, getPosition());
            }
        }
    }
}

/*
 * Lists stored fingerprints by name, and each row carries delete and rename buttons whose taps go
 * to one listener. The adapter owns its own list: updateData copies the given entries into it and
 * rebinds every row. getItem lets the click handler look up the entry at the reported position.
 * StrokeHolder reads the adapter's listener field at the moment of the tap, so the listener can be
 * set at any time, even after rows exist.
 */
package com.bl.locker2019.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.bean.FingerprintBean;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FingerprintAdapter extends RecyclerView.Adapter<FingerprintAdapter.StrokeHolder> {
    private List<FingerprintBean> dataEntityList;
    private OnItemClickListener onItemClickListener;

    public FingerprintAdapter(){
        this.dataEntityList = new ArrayList<>();
    }

    @Override
    public StrokeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching to it lets the item layout's own layout
        // parameters apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fingerprint, parent, false);
        return new StrokeHolder(view);
    }

    @Override
    public void onBindViewHolder(StrokeHolder holder, int position) {
        FingerprintBean dataEntity = dataEntityList.get(position);
        holder.setData(dataEntity);
    }

    @Override
    public int getItemCount() {
        return dataEntityList.size();
    }

    public void updateData(List<FingerprintBean> list){
        // The method clears the list and then copies into it, so later changes to the caller's
        // list do not affect the rows. A null list makes addAll throw.
        dataEntityList.clear();
        dataEntityList.addAll(list);
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    public FingerprintBean getItem(int position){
        return dataEntityList.get(position);
    }

    class StrokeHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView txt_remark;
        TextView btn_item_delete;
        TextView btn_item_rename;
        public StrokeHolder(View itemView) {
            super(itemView);
            txt_remark = itemView.findViewById(R.id.txt_remark);
            btn_item_delete = itemView.findViewById(R.id.btn_item_delete);
            btn_item_rename = itemView.findViewById(R.id.btn_item_rename);
            // Only the two buttons respond to clicks, not the whole row. The listener receives the
            // button view that was tapped, which tells delete apart from rename.
            btn_item_delete.setOnClickListener(this);
            btn_item_rename.setOnClickListener(this);
        }

        public void setData(FingerprintBean bean){
            txt_remark.setText(bean.getName());
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener!=null){
                onItemClickListener.onItemClick(v,getPosition());
            }
        }
    }
}

/*
 * Lists warning log entries, each showing a formatted creation time and a message built from the
 * entry's user id and name. updateData swaps the contents of an adapter-owned list and redraws
 * every row. Binding parses the stored timestamp text and reads the message template through the
 * activity that ActManager reports as current. Each StrokeHolder is built with the click listener
 * held at creation time and reports a click with its current position.
 */
package com.bl.locker2019.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.bean.WarnLogBean;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.fitsleep.sunshinelibrary.utils.TimeUtils;
import com.valtalia.library.utils.ActManager;

import java.util.ArrayList;
import java.util.List;

public class WarnLogAdapter extends RecyclerView.Adapter<WarnLogAdapter.StrokeHolder> {
    private List<WarnLogBean> dataEntityList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    @Override
    public StrokeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.lock_item_log, null);
        return new StrokeHolder(view, onItemClickListener);
    }


    @Override
    public void onBindViewHolder(StrokeHolder holder, int position) {
        // Positions come from getItemCount, so the lookup stays inside the list.
        holder.setData(dataEntityList.get(position));
    }

    public void updateData(List<WarnLogBean> list) {
        dataEntityList.clear();
        // addAll copies the entries, so the caller's list stays separate from the adapter's list.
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
            iv_map = view.findViewById(R.id.iv_map);
            createTime = view.findViewById(R.id.tvAcceptTime);
            desc = view.findViewById(R.id.tvAcceptStation);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            this.onItemClick = onItemClick;
            view.setOnClickListener(this);
        }

        public void setData(WarnLogBean data) {
            // GONE removes the map icon and the space it would take.
            iv_map.setVisibility(View.GONE);
            // create_at is text parsed with Long.valueOf, so non-numeric text throws
            // NumberFormatException. Integer division by 1000 drops the last three digits before
            // formatting. Example: "1234567" becomes 1234.
            createTime.setText(TimeUtils.convertTotime(Long.valueOf(data.getCreate_at())/1000));
            // The R.string.ask template is filled with the user id first and the name second. The
            // string is read through the current activity, so binding relies on ActManager having
            // one.
            desc.setText(String.format(ActManager.getAppManager().currentActivity().getString(R.string.ask), data.getUserId(), data.getName()));
        }

        @Override
        public void onClick(View view) {
            if (onItemClick != null) {
                onItemClick.onItemClick(view, getPosition());
            }
        }
    }
}

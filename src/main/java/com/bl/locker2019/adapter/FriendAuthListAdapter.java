/*
 * Lists devices with a switch in each row that shows whether the device is authorised, and reports
 * switch toggles to a listener along with the row's position. updateData copies the given entries
 * into the adapter's own list and rebinds every row. When a row is bound, the switch is set
 * without raising a change event, so only toggles the user makes reach onCheckedChanged. Each
 * holder captures the listener when it is created, so the listener has to be set before rows are
 * created.
 */
package com.bl.locker2019.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.bean.FriendAuthBean;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class FriendAuthListAdapter extends RecyclerView.Adapter<FriendAuthListAdapter.StrokeHolder> {
    private List<FriendAuthBean> dataEntityList;
    private OnItemClickListener onItemClickListener;

    public FriendAuthListAdapter(){
        this.dataEntityList = new ArrayList<>();
    }

    @Override
    public StrokeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_friend_auth_list, null);
        return new StrokeHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(StrokeHolder holder, int position) {
        FriendAuthBean dataEntity = dataEntityList.get(position);
        holder.setData(dataEntity);
    }

    @Override
    public int getItemCount() {
        return dataEntityList.size();
    }

    public void updateData(List<FriendAuthBean> list){
        // Copies the caller's list instead of keeping it. A null list makes addAll throw.
        dataEntityList.clear();
        dataEntityList.addAll(list);
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    class StrokeHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        ImageView ivDeviceHead;
        TextView tvDeviceName;
        TextView tvDeviceMac;
        ImageView ftIconHead;
        SwitchButton swt_auth;
        OnItemClickListener onItemClick;
        public StrokeHolder(View itemView, OnItemClickListener onItemClick) {
            super(itemView);
            ivDeviceHead = itemView.findViewById(R.id.iv_device_head);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            tvDeviceMac = itemView.findViewById(R.id.tv_device_mac);
            ftIconHead = itemView.findViewById(R.id.ft_icon_head);
            swt_auth = itemView.findViewById(R.id.swt_auth);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            this.onItemClick = onItemClick;
            swt_auth.setOnCheckedChangeListener(this);
        }

        public void setData(FriendAuthBean bean){
            tvDeviceMac.setText(bean.getMac());
            tvDeviceName.setText(bean.getName());
            // Every row shows the same lock image, whatever the bean holds.
            ftIconHead.setImageResource(R.mipmap.nblock);
            // An auth value of 0 turns the switch off, and any other value turns it on.
            if(bean.getIsAuth() == 0){
                // The no-event setter matters here: a plain setChecked would fire onCheckedChanged
                // during binding and report a toggle the user never made.
                swt_auth.setCheckedImmediatelyNoEvent(false);
            }else {
                swt_auth.setCheckedImmediatelyNoEvent(true);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The switch view itself is passed, so the receiver can read the new checked state
            // from it.
            if (onItemClick!=null){
                onItemClick.onItemClick(buttonView,getPosition());
            }
        }
    }
}

/*
 * Shows a list of devices, one row per DeviceListBean, and passes row taps to a listener the
 * caller supplies. The adapter keeps the caller's list by reference and does not copy it, so
 * setData swaps which list is read and then asks RecyclerView to rebind every row. Each row is a
 * StrokeHolder, which looks up its child views once and fills them on every bind. Each holder
 * takes the click listener when it is created, so setOnItemClickListener has to be called before
 * the RecyclerView creates its rows if those rows are to report taps.
 */
package com.bl.locker2019.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.bean.DeviceListBean;
import com.bl.locker2019.utils.Constant;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.valtalia.library.utils.DateUtils;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with whoever passed it in. getItemCount reads its size directly, so it must not be
     * null.
     */
    private List<DeviceListBean> dataEntityList;
    private OnItemClickListener onItemClickListener;

    public DeviceListAdapter(List<DeviceListBean> list){
        this.dataEntityList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_home_list, null);
        return new StrokeHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Because the list is shared, it can shrink before the adapter is told. An out-of-range
        // position then leaves the row as it was instead of throwing.
        if (!(holder instanceof  StrokeHolder) || position >= dataEntityList.size()){
            return;
        }
        DeviceListBean dataEntity = dataEntityList.get(position);
        ((StrokeHolder) holder).setData(dataEntity);
    }

    @Override
    public int getItemCount() {
        return dataEntityList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<DeviceListBean> list){
        this.dataEntityList = list;
        notifyDataSetChanged();
    }

    /**
     * Every row uses the same layout, so only one view type is reported.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    class StrokeHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tvDeviceName;
        TextView tvOpenBy;
        LinearLayout layout_open_by;
        TextView tvDeviceElectricity;
        TextView tvOpenTime;
        ImageView ftIconLock;
        OnItemClickListener onItemClick;
        public StrokeHolder(View itemView, OnItemClickListener onItemClick) {
            super(itemView);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            tvOpenBy = itemView.findViewById(R.id.tv_open_by);
            layout_open_by = itemView.findViewById(R.id.layout_open_by);
            tvDeviceElectricity = itemView.findViewById(R.id.tv_device_electricity);
            tvOpenTime = itemView.findViewById(R.id.tv_open_time);
            ftIconLock = itemView.findViewById(R.id.ft_icon_lock);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            this.onItemClick = onItemClick;
            itemView.setOnClickListener(this);
        }

        public void setData(DeviceListBean bean){
            String name;
            // An admin value of 0 shows the "open by" row with the nickname, or "--" when the
            // nickname is null or empty. Any other value hides that row.
            if (bean.getIsAdmin() == 0){
                name = TextUtils.isEmpty(bean.getUseNickName())?"--":bean.getUseNickName();
                layout_open_by.setVisibility(View.VISIBLE);
            }else {
                layout_open_by.setVisibility(View.GONE);
                // The text is cleared as well as hidden, so a recycled row does not keep the
                // previous device's name.
                name = "";
            }
            tvOpenBy.setText(name);
            // For example, an electricity value of 85 is shown as "85%".
            tvDeviceElectricity.setText(bean.getElectricity()+"%");
            tvOpenTime.setText(DateUtils.longToString(bean.getUpdate_at(),"yyyy/MM/dd HH:mm"));
            tvDeviceName.setText(bean.getName());
            ftIconLock.setImageResource(Constant.lockTypeImage(bean.getBarcode(),true));
        }

        @Override
        public void onClick(View v) {
            // This is null when no listener was set before this holder was created, and the tap is
            // then ignored.
            if (onItemClick!=null){
                onItemClick.onItemClick(v,getPosition());
            }
        }
    }
}

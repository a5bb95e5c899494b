/*
 * Shows device rows for the collection screen, or a single add placeholder when the list is empty.
 * Item count, view type and binding all branch on the same emptiness test, so the placeholder has
 * view type 1 and is never bound to data. A data holder shows the device's name, battery level,
 * update time, icon and owner or user text. Its unbind icon reports clicks through the listener
 * set on the adapter.
 */
package com.bl.locker2019.activity.user.collection;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.DeviceListBean;
import com.bl.locker2019.utils.GlideUtils;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.fitsleep.sunshinelibrary.utils.StringUtils;
import com.valtalia.library.utils.DateUtils;

import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.StrokeHolder> {

    private List<DeviceListBean> dataEntityList;

    public CollectionAdapter(List<DeviceListBean> dataEntityList) {
        this.dataEntityList = dataEntityList;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the placeholder. When there are rows, every position is type 0.
        return dataEntityList.size() == 0 ? 1 : 0;
    }

    @Override
    public StrokeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1)
            view = View.inflate(parent.getContext(), R.layout.item_home_list_add, null);
        else
            view = View.inflate(parent.getContext(), R.layout.item_collection, null);
        // The holder copies the adapter's listener when it is created. Holders made before
        // setOnItemClickListener keep a null listener, so the activity sets the listener right
        // after setAdapter.
        return new StrokeHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(StrokeHolder holder, final int position) {
        // The placeholder has no data, so it stays as inflated.
        if (dataEntityList.size() != 0) {
            holder.setData(dataEntityList.get(position));
            // Data rows are not recycled, so each holder keeps the views and click listener bound
            // for its own row.
            holder.setIsRecyclable(false);
        }
    }

    @Override
    public int getItemCount() {
        // Reports one item for an empty list so the placeholder shows; otherwise one item per
        // device.
        return dataEntityList.size() == 0 ? 1 : dataEntityList.size();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //设置数据
    public void setData(List<DeviceListBean> deviceListBean) {
        // The given list replaces the current one and the whole view is redrawn.
        this.dataEntityList = deviceListBean;
        notifyDataSetChanged();
    }
    class StrokeHolder extends RecyclerView.ViewHolder {

        TextView tvDeviceName;

        TextView tvOpenBy;

        LinearLayout layout_open_by;

        TextView tvDeviceElectricity;

        TextView tvOpenTime;

        TextView  tv_own;

        ImageView ftIconLock;

        ImageView ivBattery;

        ImageView iv_un_bind;

        public StrokeHolder(View itemView, OnItemClickListener onItemClick) {
            super(itemView);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            tvOpenBy = itemView.findViewById(R.id.tv_open_by);
            layout_open_by = itemView.findViewById(R.id.layout_open_by);
            tvDeviceElectricity = itemView.findViewById(R.id.tv_device_electricity);
            tvOpenTime = itemView.findViewById(R.id.tv_open_time);
            tv_own = itemView.findViewById(R.id.tv_own);
            ftIconLock = itemView.findViewById(R.id.ft_icon_lock);
            ivBattery = itemView.findViewById(R.id.iv_battery);
            iv_un_bind = itemView.findViewById(R.id.iv_un_bind);
            // Inflating with no parent drops layout params, so full width and wrapped height are
            // set here.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            this.onItemClick = onItemClick;
        }

        OnItemClickListener onItemClick;

        public void setData(DeviceListBean deviceListBean) {
            String openBy = "";
            // When isAdmin is 0, the owner label is hidden and the row shows who uses the lock:
            // the nickname, or the account if the nickname is empty. Otherwise the owner label
            // shows the literal prefix plus the owner name, and the user text stays empty.
            if (deviceListBean.getIsAdmin() == 0) {
                tv_own.setVisibility(View.GONE);
                openBy = TextUtils.isEmpty(deviceListBean.getUseNickName()) ? deviceListBean.getUseAccount() : deviceListBean.getUseNickName();
            } else {
                tv_own.setText("管理:" + deviceListBean.getOwnName());
            }
            tvOpenBy.setText(openBy);
            // Battery shows as a percent, so 85 becomes "85%", and the update time shows as
            // year/month/day hour:minute.
            tvDeviceElectricity.setText(deviceListBean.getElectricity() + "%");
            tvOpenTime.setText(DateUtils.longToString(deviceListBean.getUpdate_at(),"yyyy/MM/dd HH:mm"));
            tvDeviceName.setText(deviceListBean.getName());
            // Rows with an empty icon URL get the built-in lock image; the others load the image
            // through Glide.
            if (StringUtils.isEmpty(deviceListBean.getIcon_url())){
                ftIconLock.setImageResource(R.mipmap.nblock);
            } else {
                GlideUtils.loadImg(App.getInstance().getApplicationContext(), ftIconLock, deviceListBean.getIcon_url());
            }
            iv_un_bind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null){
                        // Passes the holder's current position, which the activity uses to pick
                        // the row to unbind.
                        onItemClick.onItemClick(v, getPosition());
                    }
                }
            });
        }
    }
}

/*
 * Adapts the home screen's device list to a RecyclerView, showing a single add-device row when the
 * list is empty and one device row per entry otherwise. getItemViewType and getItemCount both
 * depend only on the list size, so an empty list yields exactly one item of view type 1, inflated
 * from the add layout. StrokeHolder fills a device row from a DeviceListBean and forwards taps,
 * with the row's position, to the listener given through setOnItemClickListener. setData swaps in
 * a new list and redraws every row.
 */
package com.bl.locker2019.activity.home;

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

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.StrokeHolder> {

    /**
     * Rows are read from this list by index. The constructor and setData store the reference they
     * are given, so the caller's list and the adapter's list are the same object, and removals the
     * caller makes show up here.
     */
    private List<DeviceListBean> dataEntityList;

    /**
     * Each holder receives this listener once, in onCreateViewHolder. Set it before the
     * RecyclerView first lays out rows, because holders created earlier keep the value they were
     * given.
     */
    private OnItemClickListener onItemClickListener;

    public HomeAdapter(List<DeviceListBean> dataEntityList) {
        this.dataEntityList = dataEntityList;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the add-device placeholder and type 0 is a device row. The type depends only
        // on whether the list is empty, so every position in one layout pass has the same type.
        return dataEntityList.size()==0?1:0;
    }

    @Override
    public StrokeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The placeholder and device rows use different layouts. Any device-row id that the add
        // layout lacks comes back null in the holder, and onBindViewHolder never calls setData on
        // that row.
        if (viewType==1){
            view = View.inflate(parent.getContext(), R.layout.item_home_list_add, null);
        }else {
            view = View.inflate(parent.getContext(), R.layout.item_home_list, null);
        }
        return new StrokeHolder(view,onItemClickListener);
    }


    @Override
    public void onBindViewHolder(StrokeHolder holder, int position) {
        // With an empty list, the only position is 0, the placeholder, which has no bean to bind,
        // so binding is skipped.
        if (dataEntityList.size()!=0) {
           holder.setData(dataEntityList.get(position), holder.itemView);
           holder.setIsRecyclable(false);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item so that the placeholder appears. For example, sizes
        // 0, 1 and 5 give counts 1, 1 and 5.
        return dataEntityList.size() == 0 ? 1 : dataEntityList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds one row's views and also acts as that row's click listener.
     */
    class StrokeHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tv_own;
        TextView tvOpenBy;
        LinearLayout layout_open_by;
        TextView tvDeviceElectricity;
        TextView tvOpenTime;
        TextView tvDeviceName;
        ImageView ftIconLock;
        ImageView ivBattery;
        ImageView iv_icon_type;
        OnItemClickListener onItemClick;
        /**
         * Looks up every device-row view once. The layout params are set here because View.inflate
         * with a null parent leaves the row without RecyclerView params, and MATCH_PARENT makes
         * each row span the list's width.
         */
        public StrokeHolder(View view, OnItemClickListener onItemClick) {
            super(view);
            tvDeviceName = view.findViewById(R.id.tv_device_name);
            tvOpenBy = view.findViewById(R.id.tv_open_by);
            layout_open_by = view.findViewById(R.id.layout_open_by);
            tvDeviceElectricity = view.findViewById(R.id.tv_device_electricity);
            tvOpenTime = view.findViewById(R.id.tv_open_time);
            tv_own=view.findViewById(R.id.tv_own);
            ftIconLock = view.findViewById(R.id.ft_icon_lock);
            ivBattery = view.findViewById(R.id.iv_battery);
            iv_icon_type=view.findViewById(R.id.iv_icon_type);
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            this.onItemClick = onItemClick;
            view.setOnClickListener(this);
        }

        /**
         * Fills one device row from bean. view supplies the Resources used for the manager label.
         */
        public void setData(DeviceListBean bean, View view) {
            String openBy ;
            // When isAdmin is 0, the owner line is hidden and the opener falls back to the account
            // if no nickname is set. Any other value puts the owner's name after the manager label
            // and shows -- when the nickname is empty.
            if (bean.getIsAdmin()==0){
                tv_own.setVisibility(View.GONE);
                openBy = TextUtils.isEmpty(bean.getUseNickName())?bean.getUseAccount():bean.getUseNickName();
            }else {
                tv_own.setText(view.getResources().getString(R.string.manager)+bean.getOwnName());
                openBy = TextUtils.isEmpty(bean.getUseNickName())?"--":bean.getUseNickName();
            }
            tvOpenBy.setText(openBy);
            // Rows whose product description contains NFC hide the battery percentage and icon
            // with INVISIBLE, which keeps their space in the layout. The percentage text is still
            // set below.
            if (bean.getProduct_desc().contains("NFC")){
                tvDeviceElectricity.setVisibility(View.INVISIBLE);
                ivBattery.setVisibility(View.INVISIBLE);
            }else {
                tvDeviceElectricity.setVisibility(View.VISIBLE);
                ivBattery.setVisibility(View.VISIBLE);
            }
            tvDeviceElectricity.setText(bean.getElectricity() + "%");

            // update_at is formatted by DateUtils.longToString with the pattern yyyy/MM/dd HH:mm.
            tvOpenTime.setText(DateUtils.longToString(bean.getUpdate_at(), "yyyy/MM/dd HH:mm"));
            // Without a name, the row shows the barcode text after its last =. For example,
            // a=b=XY12 shows XY12, and a barcode with no = is shown whole.
            if (StringUtils.isEmpty(bean.getName())){
                tvDeviceName.setText(bean.getBarcode().contains("=")?bean.getBarcode().substring(bean.getBarcode().lastIndexOf("=")+1):bean.getBarcode());
            }else {
                tvDeviceName.setText(bean.getName());
            }
            // If there is no icon URL, the bundled lock image is used. Otherwise GlideUtils loads
            // the URL using the application context rather than the row's context.
            if (StringUtils.isEmpty(bean.getIcon_url())){
                ftIconLock.setImageResource(R.mipmap.nblock);
            }else {
                GlideUtils.loadImg(App.getInstance().getApplicationContext(), ftIconLock, bean.getIcon_url());
            }
            // The type badge is chosen from the product description. A description containing 蓝牙
            // gets the blue badge, otherwise one containing NFC gets the NFC badge. When both
            // appear, 蓝牙 wins, and a description matching neither sets no badge here.
            if (bean.getProduct_desc().contains("蓝牙")){
                iv_icon_type.setImageResource(R.mipmap.icon_blue);
            }else if (bean.getProduct_desc().contains("NFC")){
                iv_icon_type.setImageResource(R.mipmap.icon_nfc_type);
            }
        }



        @Override
        public void onClick(View v) {
            // Reports the holder's position. On the placeholder row this is 0, and the fragment's
            // listener treats an empty list as a request to add a device.
            if (onItemClick != null){
                onItemClick.onItemClick(v,getPosition());
            }
        }
    }

    /**
     * Replaces the backing list reference and redraws all rows, including a switch between the
     * placeholder and device rows.
     */
    public void setData(List<DeviceListBean> dataEntityList) {
        this.dataEntityList = dataEntityList;
        notifyDataSetChanged();
    }
}

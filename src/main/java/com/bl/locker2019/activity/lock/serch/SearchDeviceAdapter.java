/*
 * Holds the scanned locks that passed the filter, keeps them sorted strongest signal first, and
 * shows at most ten as rows with name, address and a signal icon. Each holder forwards row clicks
 * to the listener set on the adapter when the holder was created.
 */
package com.bl.locker2019.activity.lock.serch;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.DeviceBean;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements Comparator itself so updateData can sort its own list.
 */
public class SearchDeviceAdapter extends RecyclerView.Adapter<SearchDeviceAdapter.StrokeHolder> implements Comparator<DeviceBean> {

    private List<DeviceBean> dataEntityList;
    private OnItemClickListener onItemClickListener;

    public SearchDeviceAdapter() {
        dataEntityList = new ArrayList<>();
    }

    @Override
    public StrokeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the holder sets full-width layout params itself.
        View v = View.inflate(parent.getContext(), R.layout.item_search_device, null);
        return new StrokeHolder(v, onItemClickListener);
    }

    class StrokeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivDeviceHead;
        TextView tvDeviceName;
        TextView tvDeviceMac;
        ImageView imgRssi;
        OnItemClickListener onItemClick;

        public StrokeHolder(View view, OnItemClickListener onItemClick) {
            super(view);
            ivDeviceHead = view.findViewById(R.id.iv_device_head);
            tvDeviceName = view.findViewById(R.id.tv_device_name);
            tvDeviceMac = view.findViewById(R.id.tv_device_mac);
            imgRssi = view.findViewById(R.id.img_rssi);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.onItemClick = onItemClick;
            view.setOnClickListener(this);
        }

        /**
         * Maps the RSSI magnitude to one of five icons: 90 and up gives icon_rssi_1, down to below
         * 50 giving icon_rssi_5; e.g. -65 becomes 65 and gets icon_rssi_4.
         */
        public void setData(DeviceBean data) {
            tvDeviceName.setText(String.format(App.getInstance().getString(R.string.blue_tooth_name_format), data.getDevice().getName()));
            tvDeviceMac.setText(String.format(App.getInstance().getString(R.string.blue_tooth_address_format), data.getDevice().getAddress()));
            int rssi = Math.abs(data.getRssi());

            if (rssi >= 90) {
                imgRssi.setImageResource(R.mipmap.icon_rssi_1);
            } else if (rssi < 90 && rssi >= 80) {
                imgRssi.setImageResource(R.mipmap.icon_rssi_2);
            } else if (rssi < 80 && rssi >= 70) {
                imgRssi.setImageResource(R.mipmap.icon_rssi_3);
            } else if (rssi < 70 && rssi >= 50) {
                imgRssi.setImageResource(R.mipmap.icon_rssi_4);
            } else if (rssi < 50) {
                imgRssi.setImageResource(R.mipmap.icon_rssi_5);
            }
        }


        /**
         * Passes the clicked view and the holder's position; the activity reads the bean by that
         * position.
         */
        @Override
        public void onClick(View view) {
            if (onItemClick != null) {
                onItemClick.onItemClick(view, getPosition());
            }
        }
    }

    @Override
    public void onBindViewHolder(StrokeHolder strokeHolder, int position) {
        strokeHolder.setData(dataEntityList.get(position));
    }

    /**
     * Capped at ten, so with more matches only the ten strongest appear and positions past 9 are
     * never clicked.
     */
    @Override
    public int getItemCount() {
        if (dataEntityList.size() <= 10) return dataEntityList.size();
        return 10;
    }

    public DeviceBean getItemBean(int position) {
        return dataEntityList.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener item) {
        this.onItemClickListener = item;
    }

    /**
     * Duplicates are judged by DeviceBean.equals; each new bean triggers a full re-sort and a full
     * redraw.
     */
    public void updateData(DeviceBean dataBean) {
        if (!dataEntityList.contains(dataBean)) {
            dataEntityList.add(dataBean);
            Collections.sort(dataEntityList, this);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        dataEntityList.clear();
        notifyDataSetChanged();
    }

    /**
     * Sorts by RSSI descending: first -40 and second -70 give -70 - (-40) = -30, so the stronger
     * -40 comes first.
     */
    @Override
    public int compare(DeviceBean first, DeviceBean second) {
        return second.getRssi() - first.getRssi();
    }

}

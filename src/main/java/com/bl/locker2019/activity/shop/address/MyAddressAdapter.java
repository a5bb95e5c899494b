/*
 * Feeds AddressBean rows into the address RecyclerView and routes row, delete and tongYi taps to
 * an OnItemListener. The base adapter asks for the content count, view type and content holders.
 * All content rows share view type 0 and the item_my_address layout. setData swaps in a new list
 * and redraws everything, and getAddressId maps a tapped position back to the bean's id for the
 * activity.
 */
package com.bl.locker2019.activity.shop.address;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bl.locker2019.R;
import com.bl.locker2019.bean.AddressBean;
import com.bl.locker2019.utils.OnItemListener;
import com.bl.locker2019.view.ItemRemoveRecyclerView;
import com.valtalia.library.base.BaseHeaderAndFootViewRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyAddressAdapter extends BaseHeaderAndFootViewRecyclerAdapter<MyAddressAdapter.HolderView> {

    private OnItemListener mListener;
    /**
     * Starts empty so counting works before the first setData; setData stores the caller's list
     * itself, not a copy.
     */
    List<AddressBean> list = new ArrayList<>();

    public MyAddressAdapter(Context context) {
        super(context);
    }

    /**
     * list must not be null, because getContentCount calls size() on it.
     */
    public void setData(List<AddressBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public String getLastId() {
        return null;
    }

    @Override
    public int getContentCount() {
        return list.size();
    }

    public void setListener(OnItemListener listener) {
        mListener = listener;
    }

    @Override
    public int getContentViewType(int position) {
        return 0;
    }

    @Override
    public HolderView onCreateContentViewHolder(ViewGroup viewGroup, int viewType) {
        return new HolderView(LayoutInflater.from(context).inflate(R.layout.item_my_address, viewGroup, false));
    }

    /**
     * Header and footer views are wrapped in the same holder type, so its optional fields may be
     * null there.
     */
    @Override
    public HolderView onHeaderAndFootViewHolder(View view, int viewType) {
        return new HolderView(view);
    }

    @Override
    public void onBindContentViewHolder(HolderView holder, int position) {
        holder.setData(list.get(position), position);
    }

    /**
     * position indexes the content list; for example, position 0 gives the first bean's id.
     */
    public int getAddressId(int position) {
        return list.get(position).getId();
    }

    /**
     * Extends ItemRemoveRecyclerView's row holder; the constructor binds the fields from itemView
     * straight away.
     */
    class HolderView extends ItemRemoveRecyclerView.MyViewHolder {
        @Nullable
        @BindView(R.id.txt_name)
        TextView txt_name;
        @Nullable
        @BindView(R.id.txt_phone)
        TextView txt_phone;
        @Nullable
        @BindView(R.id.txt_address)
        TextView txt_address;
        @Nullable
        @BindView(R.id.img_default)
        TextView img_default;
        @Nullable
        @BindView(R.id.item_tong)
        TextView tongYi;
        @Nullable
        @BindView(R.id.item_layout)
        View item_layout;
        @Nullable
        @BindView(R.id.item_delete)
        View delete;

        public HolderView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(AddressBean addressBean, final int position) {
            txt_name.setText(addressBean.getUserName());
            txt_phone.setText(addressBean.getUserTel());
            // Parts are joined with no separator, and null parts are skipped: province "P", city
            // null, street "S" and address "12" give "PS12".
            StringBuilder address = new StringBuilder();

            if (addressBean.getProvince() != null) {
                address.append(addressBean.getProvince());
            }
            if (addressBean.getCity() != null) {
                address.append(addressBean.getCity());
            }
            if (addressBean.getStreet() != null) {
                address.append(addressBean.getStreet());
            }
            if (addressBean.getAddress() != null) {
                address.append(addressBean.getAddress());
            }

            txt_address.setText(address);

            // The default marker shows only when getDf() is exactly 1; any other value hides it
            // and frees its space.
            img_default.setVisibility(addressBean.getDf() == 1 ? View.VISIBLE : View.GONE);

            // Listeners are attached only if setListener ran before this bind, and each reports
            // the position the row had when it was bound.
            if (mListener != null) {
                item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(v, position);
                    }
                });

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onDeleteClick(position);
                    }
                });

                tongYi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onTongClick(position);
                    }
                });
            }

        }
    }
}

/*
 * Backs the unlock-request RecyclerView with its own copy of the list. Each row shows the
 * requester name, lock name and picture, and its two buttons report the row position to the
 * OnItemListener. updateData and removeItem both redraw every row.
 */
package com.bl.locker2019.activity.friend.authRequest;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.AuthRequestBean;
import com.bl.locker2019.utils.GlideUtils;
import com.bl.locker2019.utils.OnItemListener;

import java.util.ArrayList;
import java.util.List;

public class AuthRequestAdapter extends RecyclerView.Adapter<AuthRequestAdapter.ViewHolder> {
	/**
	 * Owned copy: updateData copies into it, so later changes to the caller's list show only after
	 * the next updateData.
	 */
	private List<AuthRequestBean> dataEntityList = new ArrayList<>();

	private OnItemListener mListener;


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auth_request,parent,false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.setData(dataEntityList.get(position),position);
	}

	public void updateData(List<AuthRequestBean> list) {
		// Clear then addAll copies the list instead of keeping the caller's reference.
		dataEntityList.clear();
		dataEntityList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return dataEntityList != null ? dataEntityList.size() : 0;
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		public View delete, tongYi;
		public LinearLayout layout;
		ImageView ivDeviceHead;
		TextView tvDeviceName;
		public ViewHolder(View itemView) {
			super(itemView);

			delete = itemView.findViewById(R.id.item_delete);
			layout = itemView.findViewById(R.id.item_layout);
			tongYi= itemView.findViewById(R.id.item_tong);
			ivDeviceHead=itemView.findViewById(R.id.iv_device_head);
			tvDeviceName=itemView.findViewById(R.id.tv_device_name);
		}


		/**
		 * position is captured at bind time. Every change calls notifyDataSetChanged, which
		 * rebinds rows, so the captured value follows the current list. For example, after
		 * removeItem(0) the old second row is rebound with position 0.
		 */
		public void setData(AuthRequestBean entity, final int position) {

			tvDeviceName.setText(TextUtils.isEmpty(entity.getName())?"":entity.getName());
			// The final text is the request name, the fixed phrase, and the lock name in double
			// quotes, e.g. requestName + " 申请开启 \"" + lockName + "\"".
			tvDeviceName.setText(entity.getRequestName()+" 申请开启 \""+entity.getLockName()+"\"");
			// Uses the application context, not the row's, to load the picture from getPicUrl.
			GlideUtils.loadImg(App.getInstance().getApplicationContext(),ivDeviceHead,entity.getPicUrl());

			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Called without a null check, so setListener must run before the user can tap
					// a row.
					mListener.onDeleteClick(position);
				}
			});
			tongYi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mListener.onTongClick(position);
				}
			});
		}
	}

	public void removeItem(int position) {
		// position must be within the list, or List.remove throws IndexOutOfBoundsException.
		dataEntityList.remove(position);
		notifyDataSetChanged();
	}

	public void setListener(OnItemListener mListener) {
		this.mListener = mListener;
	}


}

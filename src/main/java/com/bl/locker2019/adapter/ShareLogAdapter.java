/*
 * Shows authorisation request records as rows of a time and a sentence, reusing the lock log row
 * layout with its map icon hidden. updateData copies the records into the adapter's own list and
 * rebinds every row. The sentence depends on whether the record's pid equals the signed-in user's
 * id. If it does, the sentence names the lock and the requester; if not, it says the user was
 * authorised for that lock.
 */
package com.bl.locker2019.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.AuthRequestBean;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.fitsleep.sunshinelibrary.utils.TimeUtils;
import com.valtalia.library.utils.ActManager;

import java.util.ArrayList;
import java.util.List;

public class ShareLogAdapter extends RecyclerView.Adapter<ShareLogAdapter.StrokeHolder> {
    private List<AuthRequestBean> dataEntityList;
    private OnItemClickListener onItemClickListener;

    public ShareLogAdapter(){
        this.dataEntityList = new ArrayList<>();
    }

    @Override
    public StrokeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.lock_item_log, null);
        return new StrokeHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(StrokeHolder holder, int position) {
        AuthRequestBean dataEntity = dataEntityList.get(position);
        holder.setData(dataEntity);
    }

    public void updateData(List<AuthRequestBean> list){
        // Copies the caller's list instead of keeping it. A null list makes addAll throw.
        dataEntityList.clear();
        dataEntityList.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataEntityList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    class StrokeHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView createTime,desc;
        ImageView iv_map;
        OnItemClickListener onItemClick;
        public StrokeHolder(View itemView, OnItemClickListener onItemClick) {
            super(itemView);
            createTime = itemView.findViewById(R.id.tvAcceptTime);
            desc = itemView.findViewById(R.id.tvAcceptStation);
            iv_map = itemView.findViewById(R.id.iv_map);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            this.onItemClick = onItemClick;
            itemView.setOnClickListener(this);
        }

        public void setData(AuthRequestBean bean){
            // The shared layout has a map icon that these rows never use, so it is hidden on every
            // bind.
            iv_map.setVisibility(View.GONE);
            // As in the lock log, the stored time is divided by 1000 before formatting, so 1500000
            // becomes 1500.
            createTime.setText(TimeUtils.convertTotime(Long.valueOf(bean.getCreateAt())/1000));
            if (bean.getPid()== App.getInstance().getUserBean().getId()){
                // The requester is named by requestName, falling back to requestAccount when the
                // name is null or empty.
                desc.setText(String.format(App.getInstance().getString(R.string.your),bean.getLockName(),TextUtils.isEmpty(bean.getRequestName())?bean.getRequestAccount():bean.getRequestName()));
            }else {
                // The lock name is joined to the localised prefix with a single space.
                desc.setText(ActManager.getAppManager().currentActivity().getString(R.string.be_authorized)+" "+bean.getLockName());
            }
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

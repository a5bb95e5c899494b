/*
 * Turns lock log entries into rows that show a time and a sentence describing what happened.
 * updateData copies the entries into the adapter's own list and rebinds every row. When a row is
 * bound, the holder first maps the entry's use type to a label for the opening method, then picks
 * the sentence by status and inserts that label for opening events. Localised strings come from
 * the activity that ActManager reports as current, so an activity has to be current while rows are
 * bound.
 */
package com.bl.locker2019.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.LockLogBean;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.fitsleep.sunshinelibrary.utils.TimeUtils;
import com.valtalia.library.utils.ActManager;

import java.util.ArrayList;
import java.util.List;

public class LockLogAdapter extends RecyclerView.Adapter<LockLogAdapter.StrokeHolder> {
    private List<LockLogBean> dataEntityList;
    private OnItemClickListener onItemClickListener;

    public LockLogAdapter(){
        this.dataEntityList = new ArrayList<>();
    }

    @Override
    public StrokeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.lock_item_log, null);
        return new StrokeHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(StrokeHolder holder, int position) {
        LockLogBean dataEntity = dataEntityList.get(position);
        holder.setData(dataEntity);
    }

    public void updateData(List<LockLogBean> list){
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
        OnItemClickListener onItemClick;
        public StrokeHolder(View itemView, OnItemClickListener onItemClick) {
            super(itemView);
            createTime = itemView.findViewById(R.id.tvAcceptTime);
            desc = itemView.findViewById(R.id.tvAcceptStation);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            this.onItemClick = onItemClick;
            itemView.setOnClickListener(this);
        }

        public void setData(LockLogBean bean){
            // The stored creation time goes through Long.valueOf and is divided by 1000 before
            // formatting, so 1500000 becomes 1500.
            createTime.setText(TimeUtils.convertTotime(Long.valueOf(bean.getCreateAt())/1000));
            String openType;
            // Types 1 to 7 each have their own label, with 2 to 4 as fixed network names. Any
            // other value, 0 included, falls back to the bluetooth label.
            switch (bean.getUseType()){
                case 1:
                    openType = ActManager.getAppManager().currentActivity().getString(R.string.fingerprint);
                    break;
                case 2:
                    openType = "NB-IOT";
                    break;
                case 3:
                    openType = "GPRS";
                    break;
                case 4:
                    openType = "WIFI";
                    break;
                case 5:
                    openType = ActManager.getAppManager().currentActivity().getString(R.string.card);
                    break;
                case 6:
                    openType = ActManager.getAppManager().currentActivity().getString(R.string.wristband);
                    break;
                case 7:
                    openType = ActManager.getAppManager().currentActivity().getString(R.string.password);
                    break;
                default:
                    openType = ActManager.getAppManager().currentActivity().getString(R.string.bluetooth_connect);
                    break;
            }
            // The label is worked out before this switch because status 1 puts it into the
            // sentence.
            switch (bean.getStatus()){
                case 0:
                    desc.setText(ActManager.getAppManager().currentActivity().getString(R.string.close_lock_success));
                    break;
                case 1:
                    // If the entry's user id matches the signed-in user's, the "used" sentence is
                    // built from the label and the lock name. Otherwise the friend sentence also
                    // names who opened the lock. The signed-in user's id must not be null, since
                    // equals is called on it.
                    if (App.getInstance().getUserBean().getUserId().equals(bean.getUserId())){
                        desc.setText(String.format(ActManager.getAppManager().currentActivity().getString(R.string.used),openType,bean.getName()));
                    }else {
                        desc.setText(String.format(ActManager.getAppManager().currentActivity().getString(R.string.your_friend),bean.getNickName(),openType,bean.getName()));
                    }
                    break;
                case 2:
                    desc.setText(ActManager.getAppManager().currentActivity().getString(R.string.close_lock_fail));
                    break;
                case 3:
                    desc.setText(ActManager.getAppManager().currentActivity().getString(R.string.lock_open_failed));
                    break;
                // Any other status sets no text, so a recycled row keeps whatever desc showed
                // before.
                default:
                    break;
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

/*
 * Shows friend requests from a private list. Each row is a MyViewHolder from
 * ItemRemoveRecyclerView and receives its bean along with its position. updateData replaces the
 * contents, and removeItem deletes one row; both refresh the whole list.
 */
package com.bl.locker2019.activity.friend.request;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bl.locker2019.R;
import com.bl.locker2019.bean.FriendBean;
import com.bl.locker2019.view.ItemRemoveRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FriendRequestAdapter extends RecyclerView.Adapter{

    /**
     * Created once and then only cleared and refilled, so it is never null here.
     */
    private List<FriendBean> dataEntityList=new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the item root's layout params and still
        // leaves attaching to the recycler view.
        return new ItemRemoveRecyclerView.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates MyViewHolder.
        ItemRemoveRecyclerView.MyViewHolder viewHolder = (ItemRemoveRecyclerView.MyViewHolder) holder;
        viewHolder.setData(dataEntityList.get(position),position);
    }

    /**
     * Copies the given list's items into this adapter's own list, so later changes to the caller's
     * list do not show here until the next call.
     */
    public void updateData(List<FriendBean> friends){
        dataEntityList.clear();
        dataEntityList.addAll(friends);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataEntityList!=null?dataEntityList.size():0;
    }

    /**
     * An out-of-range position throws from List.remove. A full refresh follows, so every row is
     * rebound with its new position.
     */
    public void removeItem(int pos){
        dataEntityList.remove(pos);
        notifyDataSetChanged();
    }



}

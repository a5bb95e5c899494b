/*
 * Shows friends in an expandable list, one group per key of the map that ChineseToFirstCharUtil
 * builds from the friend list, with groups ordered by a sorted key array. updateData replaces the
 * map, rebuilds the sorted keys and notifies the list. Every group and child lookup then goes
 * through keys[groupPosition] into that map, so the two must always be rebuilt together. Child
 * rows are recycled through a ViewHolder stored as the view's tag. A row tap is passed to the
 * OnItemClickListener with the friend and the avatar bitmap.
 */
package com.bl.locker2019.activity.friend.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.bean.FriendBean;
import com.bl.locker2019.utils.GlideUtils;
import com.valtalia.library.utils.ChineseToFirstCharUtil;
import com.valtalia.library.widget.CircleImageView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Replaced whole by updateData. A group position is valid only while keys was built from this
     * same map.
     */
    Map<String, List<FriendBean>> friends;
    /**
     * Sorted copy of the map's keys, where index i is group position i. It starts empty so
     * getGroupCount is 0 before any data arrives.
     */
    private String[] keys=new String[0];
    /**
     * Rebuilds keys from the map's key set and sorts them with Arrays.sort, which orders strings
     * by UTF-16 code unit, so keys "B", "A", "#" become groups "#", "A", "B". A null or empty map
     * gives an empty array.
     */
    private void sort() {
        int i;
        if (friends != null && friends.keySet().size()>0) {
            keys = new String[friends.keySet().size()];
            i = 0;
            for (String key : friends.keySet()) {
                keys[i] = key;
                i++;
            }
            Arrays.sort(keys);
        }else{
            keys = new String[0];
        }
    }
    public FriendListAdapter(Context context) {
        this.mContext = context;
        friends =  new HashMap<>();
        inflater=LayoutInflater.from(mContext);
    }
    @Override
    public FriendBean getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).get(childPosition);
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates only when no recycled view is offered. A recycled row keeps the holder made
        // when it was first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_friend_list, null);
            // The holder keeps the listener set at this moment, so setOnItemClickListener must be
            // called before the first child row is built or those rows report no taps.
            viewHolder=new ViewHolder(convertView,onItemClickListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        viewHolder.setData(getChild(groupPosition,childPosition));
        return convertView;
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).size();
    }

    @Override
    public List<FriendBean> getGroup(int groupPosition) {
        // Looks up by sorted key, so group 0 is the smallest key.
        return friends.get(keys[groupPosition]);
    }

    @Override
    public int getGroupCount() {
        return keys.length;
    }
    public String[] getKeys(){
        return keys;
    }
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.iten_auth_group_item, null);
        }
        // A recycled group view is reused as is, and only its title text is reset for the new
        // position.
        TextView groupTitle= convertView.findViewById(R.id.main_top_money_income);
        groupTitle.setText(keys[groupPosition]);
        return convertView;
    }
    @Override
    public boolean hasStableIds() {
        return true;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    /**
     * Rebuilds groups from a new friend list, re-sorting keys before notifying so the list never
     * reads a group position against stale keys.
     */
    public void updateData(List<FriendBean> friendBeans) {
        ChineseToFirstCharUtil<FriendBean> chineseUtil = new ChineseToFirstCharUtil<>();
        friends = chineseUtil.convertToMap(friendBeans);
        sort();
        notifyDataSetChanged();
    }
    class ViewHolder {
       View layoutView;
       TextView tvDeviceName;
       TextView tvDeviceMac;
       CircleImageView ftIconHead;
       OnItemClickListener onItemClick;
       public ViewHolder( View view, final OnItemClickListener onItemClick) {
            super();
            this.layoutView = view;
            tvDeviceName = view.findViewById(R.id.tv_device_name);
            tvDeviceMac = view.findViewById(R.id.tv_device_mac);
            ftIconHead =  view.findViewById(R.id.ft_icon_head);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.onItemClick = onItemClick;
        }
        /**
         * Binds one friend: the user id goes into tvDeviceMac and getChinese() into tvDeviceName,
         * and the avatar is loaded through GlideUtils from the picture URL with
         * R.mipmap.icon_avatar passed alongside it.
         */
        public void setData(final FriendBean resultEntity) {
            tvDeviceMac.setText(resultEntity.getUserId());
            tvDeviceName.setText(resultEntity.getChinese());
            GlideUtils.loadImg(mContext, R.mipmap.icon_avatar, ftIconHead, resultEntity.getPicUrl());
            // The click listener is replaced on every bind, so a recycled row reports the friend
            // it now shows. The bitmap is read from the avatar view at tap time.
            layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null) {
                        onItemClick.onItemClick(v, resultEntity, ftIconHead.getBitmap());
                    }
                }
            });
        }
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick( Object view, FriendBean friendBean, Bitmap bitmap);
    }
    private OnItemClickListener onItemClickListener;
}

/*
 * Shows the lock's friends in sorted groups with one checkbox per friend, for granting in bulk.
 * updateData regroups the list with ChineseToFirstCharUtil.convertToMap and calls sort(). sort()
 * rebuilds the sorted group keys and a fresh all-false check array for each group, and then the
 * list redraws. Checkbox changes write into those arrays and report to the listener whether every
 * friend is checked. getCheckedIds and checkAll read and write the same arrays, so they only agree
 * with the list between updateData calls.
 */
package com.bl.locker2019.activity.lock.auth;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.bean.LockAuthBean;
import com.bl.locker2019.utils.GlideUtils;
import com.valtalia.library.utils.ChineseToFirstCharUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LockAuthBatchListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Empty until the first updateData, so getGroupCount returns 0 and no group or child lookup
     * happens before data arrives.
     */
    private String[] keys = {};
    /**
     * Maps each group key to one flag per child, where index j is the child at position j in that
     * group's list.
     */
    private Map<String, boolean[]> isCheckeds = new HashMap<>();
    Map<String, List<LockAuthBean>> friends;
    OnItemCheckChangeListener onItemCheckChangeListener;
    public LockAuthBatchListAdapter(Context mContext) {
        this.mContext = mContext;
        friends = new HashMap<>();
        inflater = LayoutInflater.from(mContext);
    }
    /**
     * Builds the check arrays before sorting. That order is fine because isCheckeds is keyed by
     * the key string, not by position. Every call replaces every array, so each updateData clears
     * all checks.
     */
    private void sort() {
        if (friends != null && friends.keySet().size() > 0) {
            isCheckeds = new HashMap<>();
            keys = new String[friends.keySet().size()];
            Iterator<String> keyIterator = friends.keySet().iterator();
            for (int i = 0; i < keys.length; i++) {
                keys[i] = keyIterator.next();
                // New boolean arrays start all false, and their length equals the group's list
                // size, so child index j always has a flag.
                isCheckeds.put(keys[i], new boolean[friends.get(keys[i]).size()]);
            }
            // Group positions come from this sorted array, so group 0 is the lowest key in String
            // order.
            Arrays.sort(keys);
        } else {
            keys = new String[0];
        }
    }
    @Override
    public LockAuthBean getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the position inside its group, so children in different groups share ids.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        // Reuses the holder stored in the row's tag when a recycled row is passed in, and inflates
        // a new row only when none is given.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lock_auth_batch_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding on every call matters because a reused row still shows the previous item's name,
        // image and check state.
        holder.setData(groupPosition, childPosition);
        return convertView;
    }

    class ViewHolder {
        TextView tvDeviceName;
        ImageView ftIconHead;
        CheckBox chk_auth;

        public ViewHolder(View view) {
            tvDeviceName = view.findViewById(R.id.tv_device_name);
            ftIconHead = view.findViewById(R.id.ft_icon_head);
            chk_auth = view.findViewById(R.id.chk_auth);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public void setData(final int group, final int child) {
            LockAuthBean childBean = getChild(group, child);
            tvDeviceName.setText(childBean.getChinese());
            GlideUtils.loadImg(mContext,R.mipmap.icon_avatar, ftIconHead, childBean.getPicUrl());
            // detach the listener of the previously bound item before restoring the state
            chk_auth.setOnCheckedChangeListener(null);
            // Restores the stored flag for this position. That is the only way a recycled checkbox
            // shows the right state.
            chk_auth.setChecked(isCheckeds.get(keys[group])[child]);
            chk_auth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each listener captures its own group and child values, so it writes to the
                    // flag of the item that was bound when it was set.
                    isCheckeds.get(keys[group])[child] = isChecked;
                    // Scans every group after each change. The break leaves only the inner loop,
                    // yet one false flag is enough. For example A=[true,true] and B=[true,false]
                    // reports false.
                    boolean allChecked = true;
                    for (String key : keys) {
                        boolean[] booleans = isCheckeds.get(key);
                        for (boolean aBoolean : booleans) {
                            if (!aBoolean) {
                                allChecked = false;
                                break;
                            }
                        }
                    }
                    if (onItemCheckChangeListener != null) {
                        onItemCheckChangeListener.onItemCheckChange(allChecked);
                    }

                }
            });
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).size();
    }

    @Override
    public List<LockAuthBean> getGroup(int groupPosition) {
        // Looks the group's list up by its sorted key, so positions follow the order of keys and
        // not the map's own order.
        return friends.get(keys[groupPosition]);
    }

    @Override
    public int getGroupCount() {
        return keys.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public String[] getKeys() {
        return keys;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.iten_auth_group_item, null);
        }
        TextView textView = convertView.findViewById(R.id.main_top_money_income);
        // The group header shows the key itself.
        textView.setText(keys[groupPosition]);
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
     * Any checks made before this call are lost, because sort() allocates new arrays.
     */
    public void updateData(List<LockAuthBean> lockAuthBeens) {
        this.friends = new ChineseToFirstCharUtil().convertToMap(lockAuthBeens);
        sort();
        notifyDataSetChanged();
    }

    /**
     * Walks groups in sorted order and children in list order, adding each checked id and a comma.
     * With ids 3 and 7 checked the result is "3,7,", and with none checked it is an empty string.
     */
    public String getCheckedIds() {
        StringBuffer friendIds = new StringBuffer();
        for (int i = 0; i < keys.length; i++) {
            for (int j = 0; j < isCheckeds.get(keys[i]).length; j++) {
                if (isCheckeds.get(keys[i])[j]) {//如果被选中
                    LockAuthBean lockAuthBean = getChild(i, j);
                    friendIds.append(lockAuthBean.getId()+",");
                }
            }
        }
        return friendIds.toString();
    }

    public void setOnItemCheckChangeListener(OnItemCheckChangeListener onItemCheckChangeListener) {
        this.onItemCheckChangeListener = onItemCheckChangeListener;
    }

    /**
     * The flag it receives is true only when every child in every group is checked.
     */
    public abstract static class OnItemCheckChangeListener {
        public abstract void onItemCheckChange(boolean allChecked);
    }

    /**
     * Sets every item and redraws. setData detaches the listener before setChecked, so the redraw
     * never calls onItemCheckChange: it is told here.
     */
    public void checkAll(boolean isChecked) {
        for (int i = 0; i < keys.length; i++) {
            for (int j = 0; j < isCheckeds.get(keys[i]).length; j++) {
                isCheckeds.get(keys[i])[j] = isChecked;
            }
        }
        notifyDataSetChanged();
        if (onItemCheckChangeListener != null) {
            onItemCheckChangeListener.onItemCheckChange(isChecked);
        }
    }

}

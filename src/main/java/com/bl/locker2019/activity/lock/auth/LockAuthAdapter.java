/*
 * Groups the friend list for an ExpandableListView. updateData turns the list into a map from
 * letter key to friends and sorts the keys; groups are then looked up by position through keys.
 * Each child row shows a friend's user id, display name and avatar, plus a switch and a more icon
 * that both report to the one OnItemClickListener. keys and friends must change together, and here
 * only updateData changes them, since every group lookup goes through keys into friends.
 */
package com.bl.locker2019.activity.lock.auth;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.bean.LockAuthBean;
import com.bl.locker2019.utils.GlideUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.valtalia.library.utils.ChineseToFirstCharUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LockAuthAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    // <字母，联系人列表>[]
    Map<String, List<LockAuthBean>> friends;
    //key
    private String[] keys = new String[]{};

    private LayoutInflater inflater;

    public LockAuthAdapter(Context mContext) {
        this.mContext = mContext;
        friends = new HashMap<>();
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Copies the map's keys into a new array and sorts them. A null or empty map gives an empty
     * array, so getGroupCount is 0. Example: keys Z, A, M become A, M, Z; String order compares
     * char codes, so uppercase sorts before lowercase.
     */
    private void sort() {
        if (friends == null || friends.keySet().size() <= 0) {
            keys = new String[]{};
        } else {
            keys = new String[friends.keySet().size()];
            Iterator iterator = friends.keySet().iterator();
            for (int i = 0; i < keys.length; i++) {
                keys[i] = (String) iterator.next();
            }
            Arrays.sort(keys);
        }
    }

    @Override
    public int getGroupCount() {
        return keys.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Relies on each key having a list in friends, which holds because keys are copied from
        // that same map.
        return getGroup(groupPosition).size();
    }

    @Override
    public List<LockAuthBean> getGroup(int groupPosition) {
        return friends.get(keys[groupPosition]);
    }

    /**
     * Returns the live array, not a copy; the activities' letter bars scan it to turn a letter
     * into a group position.
     */
    public String[] getKeys() {
        return keys;
    }

    @Override
    public LockAuthBean getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Recycled header views are reused, and only their text is reset to the letter for this
     * position.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.iten_auth_group_item, null);
        }
        TextView textView = convertView.findViewById(R.id.main_top_money_income);
        textView.setText(keys[groupPosition]);


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // The holder is stored as the view's tag, so a recycled row skips the findViewById calls.
        // The listener is captured when the holder is created, so setOnItemClickListener must run
        // before the first rows are drawn.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lock_auth_list, null);
            holder = new ViewHolder(convertView, onItemClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(getChild(groupPosition, childPosition));
        return convertView;
    }

    /**
     * Replaces all groups. sort must run before notifyDataSetChanged, so the list reads counts and
     * groups from the new keys.
     */
    public void updateData(List<LockAuthBean> friendAuthBeans) {
        friends = new ChineseToFirstCharUtil<LockAuthBean>().convertToMap(friendAuthBeans);
        sort();
        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ViewHolder {
        TextView tvDeviceName;
        TextView tvDeviceMac;
        //头像
        ImageView ftIconHead;
        ImageView ivMore;
        SwitchButton swt_auth;
        OnItemClickListener onItemClick;

        public ViewHolder(View view, OnItemClickListener onItemClickListener) {
            tvDeviceName = view.findViewById(R.id.tv_device_name);
            tvDeviceMac = view.findViewById(R.id.tv_device_mac);
            ftIconHead = view.findViewById(R.id.ft_icon_head);
            ivMore = view.findViewById(R.id.iv_more);
            swt_auth = view.findViewById(R.id.swt_auth);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            this.onItemClick = onItemClickListener;
        }

        /**
         * The switch is set with setCheckedImmediatelyNoEvent before the new listener is attached.
         * Rebinding a recycled row therefore fires neither the previous friend's listener nor this
         * one. INVISIBLE hides the more icon for unauthorized friends but keeps its space.
         */
        public void setData(final LockAuthBean resultEntity) {
            tvDeviceMac.setText(resultEntity.getUserId());
            tvDeviceName.setText(resultEntity.getChinese());
            GlideUtils.loadImg(mContext, R.mipmap.icon_avatar, ftIconHead, resultEntity.getPicUrl());
            if (resultEntity.getIsAuth() == 0) {
                ivMore.setVisibility(View.INVISIBLE);
                swt_auth.setCheckedImmediatelyNoEvent(false);

            } else {
                ivMore.setVisibility(View.VISIBLE);
                swt_auth.setCheckedImmediatelyNoEvent(true);
            }

            // The listener is replaced on every bind, so it always reports this row's bean, with
            // isSwitch true.
            swt_auth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (onItemClick != null) {
                        onItemClick.onItemClick(buttonView, resultEntity, true);
                    }
                }
            });

            // A more-icon tap reports the bean with a null view and isSwitch false.
            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击
                    System.out.println("点击了更多");
                    onItemClick.onItemClick(null, resultEntity, false);

                }
            });

        }
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Object view, LockAuthBean bean, boolean isSwitch);
    }
}

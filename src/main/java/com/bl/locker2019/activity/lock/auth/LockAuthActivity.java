/*
 * Shows a lock's friends grouped under index letters, with a switch per friend, and lets the user
 * change each friend's access to that lock. initViews reads the lock id from the intent and builds
 * the adapter. Each onResume asks the presenter for the list, and the presenter hands it back
 * through setLockAuthList, which regroups and expands the rows. Row events come back through
 * onItemClick: switching an unauthorized friend opens LockAuthInfoActivity, switching an
 * authorized one calls the presenter, and the more icon opens the same screen with the friend's
 * current terms. The side letter bar jumps to the matching group.
 */
package com.bl.locker2019.activity.lock.auth;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseBleActivity;
import com.bl.locker2019.bean.LockAuthBean;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.widget.AssortView;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(LockAuthPresenter.class)
public class LockAuthActivity extends BaseBleActivity<LockAuthPresenter> implements LockAuthAdapter.OnItemClickListener {

    @BindView(R.id.expandable_listview)
    ExpandableListView expandable_listview;
    @BindView(R.id.assortview)
    AssortView assortview;

    @BindView(R.id.tv_no_tips)
    TextView tvNoTips;
    @BindView(R.id.tv_more)
    TextView tv_more;
    /**
     * Full list from the last presenter result; currentFriendAuthBeans holds the part actually
     * shown.
     */
    private List<LockAuthBean> lockAuthBeanList;
    private LockAuthAdapter lockAuthListAdapter;
    private String lockId;
    /**
     * Filter mode for setLockAuthList: 0 keeps friends with isAuth 0, 2 keeps everyone, and any
     * other value keeps friends with isAuth 1. Nothing in this class reassigns it, so it stays 2.
     */
    private int select=2;
    private List<LockAuthBean> currentFriendAuthBeans;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lock_auth;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        String mac = getIntent().getStringExtra("mac");
        String name = getIntent().getStringExtra("name");
        // Kept as a string and parsed to an int on each presenter call; a missing or non-numeric
        // extra makes Integer.parseInt throw there.
        lockId = getIntent().getStringExtra("lockId");

        setToolBarInfo(getRsString(R.string.authorized_management),true);
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than initViews refreshes the list each time the user returns
        // from LockAuthInfoActivity.
        getPresenter().getLockAuthList(Integer.parseInt(lockId));
    }

    private void initWidget() {
        lockAuthListAdapter = new LockAuthAdapter(this);
        expandable_listview.setAdapter(lockAuthListAdapter);
        // Groups stay expanded: swallow group clicks
        expandable_listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }

        });
        // Returning false leaves child clicks unhandled; row actions arrive only through the
        // adapter's switch and more-icon callbacks.
        expandable_listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                //表示点击
                return false;
            }
        });
        lockAuthListAdapter.setOnItemClickListener(this);
        currentFriendAuthBeans = new ArrayList<>();

        // The inflated layout and the popup are fields of this listener object, so a single popup
        // is reused for the whole drag along the letter bar.
        assortview.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            View layoutView = LayoutInflater.from(LockAuthActivity.this).inflate(R.layout.alert_dialog_menu_layout, null);
            TextView text = layoutView.findViewById(R.id.content);
            PopupWindow popupWindow ;
            @Override
            public void onTouchAssortListener(String str) {
                // Example: with keys {"A","C","Z"}, touching "C" gives index 1 and selects group
                // 1; a letter with no friends leaves index -1 and the list does not move.
                int index = -1;
                // The up-arrow entry is not among the adapter keys, so it scrolls to the very top
                // instead.
                if ("↑".equals(str)) {
                    expandable_listview.setSelectionFromTop(0, 0);
                } else {
                    for (int i = 0; i < lockAuthListAdapter.getKeys().length; i++) {
                        if (lockAuthListAdapter.getKeys()[i].equals(str)) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        expandable_listview.setSelectedGroup(index);
                    }
                }
                // The first touch of a drag creates and centres the popup; later touches only
                // change its text.
                if (null!=popupWindow){
                    text.setText(str);
                }else {
                     popupWindow = new PopupWindow(layoutView,getResources().getDimensionPixelSize(R.dimen.dp_80), getResources().getDimensionPixelSize(R.dimen.dp_80), false);
                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                }
                text.setText(str);
            }

            @Override
            public void onTouchAssortUP() {
                if (null!=popupWindow) {
                    popupWindow.dismiss();
                }
                // Cleared so that the next drag builds and shows a new popup.
                popupWindow = null;

            }
        });

    }



    /**
     * Called by the presenter with a fresh list. The shown subset is handed to the adapter, which
     * regroups it by letter. Every group is then expanded, because group clicks are swallowed and
     * a collapsed group could not be opened. Example: with select 0 and beans whose isAuth values
     * are 0, 1, 0, two beans are shown; an empty result shows tvNoTips.
     */
    public void setLockAuthList(List<LockAuthBean> lockAuthBeanList) {
        this.lockAuthBeanList = lockAuthBeanList;
        currentFriendAuthBeans = new ArrayList<>();
        for (LockAuthBean lockAuthBean : this.lockAuthBeanList) {
            if (select==0){
                //未授权
                if (lockAuthBean.getIsAuth()==0) {
                    currentFriendAuthBeans.add(lockAuthBean);
                }
            }else {
                //已授权的
                if (lockAuthBean.getIsAuth()==1) {
                    currentFriendAuthBeans.add(lockAuthBean);
                }
            }

        }
        // With select 2, the whole presenter list replaces the subset built by the loop.
        if (select==2){
            currentFriendAuthBeans = this.lockAuthBeanList;
        }

        lockAuthListAdapter.updateData(currentFriendAuthBeans);
        //默认都展开
        for (int i = 0; i < lockAuthListAdapter.getGroupCount(); i++) {
            expandable_listview.expandGroup(i,false);
        }
        if (currentFriendAuthBeans.size()==0){
            tvNoTips.setVisibility(View.VISIBLE);
        }else {
            tvNoTips.setVisibility(View.GONE);
        }


    }

    /**
     * isSwitch is true for the switch and false for the more icon. getIsAuth still holds the state
     * the row was drawn with. For an unauthorized friend, the terms screen opens with type -1 and
     * the stored start time, end time and open count. For an authorized friend, the bean and the
     * numeric lock id go to the presenter's authLock.
     */
    @Override
    public void onItemClick(Object obj, LockAuthBean resultEntity, boolean isSwitch) {
        if (isSwitch) {
            if (resultEntity.getIsAuth()==0){
                Bundle bundle = new Bundle();
                bundle.putString("lockId",lockId);
                bundle.putString("friendId", String.valueOf(resultEntity.getId()));
                bundle.putInt("type", -1);
                bundle.putLong("startTime", resultEntity.getStartTime());
                bundle.putLong("endTime", resultEntity.getEndTime());
                bundle.putInt("openCount", resultEntity.getOpenCount());
                IntentUtils.startActivity(this, LockAuthInfoActivity.class,bundle);
            }else {
                getPresenter().authLock(resultEntity,Integer.parseInt(lockId));

            }

        }else{

            // The adapter shows the more icon only when isAuth is not 0. Passing the friend's own
            // type lets the terms screen open on the current grant.
            Bundle bundle = new Bundle();
            bundle.putString("lockId",lockId);
            bundle.putString("friendId", String.valueOf(resultEntity.getId()));
            bundle.putInt("type", resultEntity.getType());
            bundle.putLong("startTime", resultEntity.getStartTime());
            bundle.putLong("endTime", resultEntity.getEndTime());
            bundle.putInt("openCount", resultEntity.getOpenCount());
            IntentUtils.startActivity(this, LockAuthInfoActivity.class,bundle);

        }

    }

}

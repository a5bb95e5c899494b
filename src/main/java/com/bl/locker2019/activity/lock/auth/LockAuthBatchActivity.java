/*
 * Lists either the unauthorized or the authorized friends of a lock, grouped under letters, and
 * submits the checked rows in one request. The intent's select extra chooses the list, and the
 * toolbar title and button label follow it. Each onResume reloads through the presenter, which
 * calls back setLockAuthList. tvMore's tag and the adapter's check-change callback keep the
 * select-all text in step with the checks, and the auth button sends the adapter's checked ids to
 * the presenter.
 */
package com.bl.locker2019.activity.lock.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.bean.LockAuthBean;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.ToastUtils;
import com.valtalia.library.widget.AssortView;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(LockAuthBatchPresenter.class)
public class LockAuthBatchActivity extends BaseActivity<LockAuthBatchPresenter> {


    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.expandable_listview)
    ExpandableListView expandable_listview;
    @BindView(R.id.assortview)
    AssortView assortview;
    @BindView(R.id.tv_no_tips)
    TextView tvNoTips;
    @BindView(R.id.btn_auth)
    Button btn_auth;
    private List<LockAuthBean> lockAuthBeanList;
    private LockAuthBatchListAdapter lockAuthListAdapter;
    private String lockId;
    private List<LockAuthBean> currentFriendAuthBeans;
    /**
     * Overwritten in initViews from the intent; 0 keeps friends with isAuth 0, and other values
     * keep those with isAuth 1, except 2, which keeps everyone.
     */
    private int select = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lock_auth_batch;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        String mac = getIntent().getStringExtra("mac");
        String name = getIntent().getStringExtra("name");
        lockId = getIntent().getStringExtra("lockId");
        // Defaults to 0 when the extra is absent, so the screen then lists unauthorized friends.
        select = getIntent().getIntExtra("select", 0);

        setToolBarInfo(getRsString(select == 0 ? R.string.unauthorized : R.string.authorized), true);
        btn_auth.setText(select == 0 ? R.string.Authorized : R.string.undo);
        tvMore.setText(R.string.all_select);
        // A null tag means the next tap on tvMore checks everything; a non-null tag means the next
        // tap clears the checks.
        tvMore.setTag(null);
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter answers through setLockAuthList; a missing or non-numeric lockId makes
        // parseInt throw here.
        getPresenter().getLockAuthList(Integer.parseInt(lockId));
    }


    private void initWidget() {
        lockAuthListAdapter = new LockAuthBatchListAdapter(this);
        expandable_listview.setAdapter(lockAuthListAdapter);
        // Groups stay expanded: swallow group clicks
        expandable_listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }

        });
        // Returning false leaves child clicks to the adapter's own row controls.
        expandable_listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                //表示点击
                return false;
            }
        });
        currentFriendAuthBeans = new ArrayList<>();

        // Touching a letter scrolls to its group and shows the letter in a centred popup, reused
        // for the whole drag and dismissed when the finger lifts.
        assortview.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            View layoutView = LayoutInflater.from(LockAuthBatchActivity.this).inflate(R.layout.alert_dialog_menu_layout, null);
            TextView text = layoutView.findViewById(R.id.content);
            PopupWindow popupWindow;

            @Override
            public void onTouchAssortListener(String str) {
                int index = -1;
                // The up-arrow entry is not a key and scrolls to the top. Example: keys {"B","K"}
                // and touched "K" select group 1.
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
                // Only the first touch of a drag creates the popup; later touches just change its
                // text.
                if (null != popupWindow) {
                    text.setText(str);
                } else {
                    popupWindow = new PopupWindow(layoutView, getResources().getDimensionPixelSize(R.dimen.dp_80), getResources().getDimensionPixelSize(R.dimen.dp_80), false);
                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                }
                text.setText(str);
            }

            @Override
            public void onTouchAssortUP() {
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
                // Cleared so the next drag creates a fresh popup.
                popupWindow = null;

            }
        });

        // true switches tvMore to the unselect text and stores Boolean.TRUE as its tag; false
        // restores the select text and a null tag, which allChecked reads on the next tap.
        lockAuthListAdapter.setOnItemCheckChangeListener(new LockAuthBatchListAdapter.OnItemCheckChangeListener() {
            @Override
            public void onItemCheckChange(boolean isChecked) {
                tvMore.setText(isChecked ? R.string.all_unselect : R.string.all_select);
                tvMore.setTag(isChecked ? isChecked : null);

            }
        });


    }

    /**
     * Builds the shown subset from the presenter's list according to select. Example: with select
     * 0 and isAuth values 1, 0, 0, two friends are shown. With select 2, the whole list replaces
     * the subset.
     */
    public void setLockAuthList(List<LockAuthBean> lockAuthBeanList) {
        this.lockAuthBeanList = lockAuthBeanList;
        currentFriendAuthBeans = new ArrayList<>();
        for (LockAuthBean lockAuthBean : this.lockAuthBeanList) {
            if (select == 0) {
                //未授权
                if (lockAuthBean.getIsAuth() == 0) {
                    currentFriendAuthBeans.add(lockAuthBean);
                }
            } else {
                //已授权的
                if (lockAuthBean.getIsAuth() == 1) {
                    currentFriendAuthBeans.add(lockAuthBean);
                }
            }

        }
        if (select == 2) {
            currentFriendAuthBeans = this.lockAuthBeanList;
        }

        lockAuthListAdapter.updateData(currentFriendAuthBeans);
        // updateData clears every selection, so select-all starts over too.
        tvMore.setText(R.string.all_select);
        tvMore.setTag(null);
        //默认都展开
        for (int i = 0; i < lockAuthListAdapter.getGroupCount(); i++) {
            expandable_listview.expandGroup(i, false);
        }
        // An empty list also hides the auth button, leaving nothing to submit.
        if (currentFriendAuthBeans.size() == 0) {
            tvNoTips.setVisibility(View.VISIBLE);
            btn_auth.setVisibility(View.GONE);

        } else {
            tvNoTips.setVisibility(View.GONE);
            btn_auth.setVisibility(View.VISIBLE);
        }


    }


    @OnClick(R.id.btn_auth)
    void authLock() {
        // An empty or null string means no row is checked, and nothing is sent.
        String checkedIds = lockAuthListAdapter.getCheckedIds();
        if (TextUtils.isEmpty(checkedIds)) {
            ToastUtils.show(getString(R.string.batch_auth_no_select));
            return;
        }
        // Drops the last character of the id string before sending; the string is non-empty here,
        // so the substring bounds hold.
        checkedIds = checkedIds.substring(0, checkedIds.length() - 1);
        // select == 0 tells the presenter whether the checked friends come from the unauthorized
        // list or the authorized one.
        getPresenter().authLock(select == 0, checkedIds, Integer.parseInt(lockId));
    }

    @OnClick(R.id.tv_more)
    void allChecked(View view) {
        // Example: the first tap, with a null tag, checks all rows; the adapter callback then sets
        // the tag, so the second tap passes false and clears them.
        lockAuthListAdapter.checkAll(view.getTag() == null);
    }

}

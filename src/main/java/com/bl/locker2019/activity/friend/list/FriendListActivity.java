/*
 * Lists the user's friends grouped under index keys in an always-expanded list, with a header row
 * that opens pending friend requests and shows a dot when any exist. On every resume the presenter
 * reloads both lists and calls back setFriendList and setRequestList. A side letter bar jumps to
 * the matching group and shows the touched letter in a popup. Friends can be added by account or
 * by scanning a QR code; scanning needs camera permission and returns through onActivityResult.
 * Tapping a friend opens FriendInfoActivity with its avatar.
 */
package com.bl.locker2019.activity.friend.list;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.activity.friend.find.NumberActivity;
import com.bl.locker2019.activity.friend.info.FriendInfoActivity;
import com.bl.locker2019.activity.friend.request.FriendRequestActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.bean.FriendBean;
import com.bl.locker2019.view.CustomAlert;
import com.bl.locker2019.view.FriendComparator;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.view.AlertView;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.ToastUtils;
import com.valtalia.library.widget.AssortView;

import java.util.List;

import zxing.android.view.QrCodeActivity;

@RequiresPresenter(FriendListPresenter.class)
public class FriendListActivity extends BaseActivity<FriendListPresenter> implements FriendListAdapter.OnItemClickListener, FriendListPresenter.FriendView {
    @BindView(R.id.tv_no_friend)
    TextView tvNoFriend;
    @BindView(R.id.expandable_listview)
    ExpandableListView expandable_listview;
    @BindView(R.id.assortview)
    AssortView assortview;
    /**
     * Holds the latest list passed to the adapter; its size decides whether the empty hint shows.
     */
    private FriendListAdapter friendListAdapter;
    private List<FriendBean> friendBeanList;
    private FriendComparator friendComparator = new FriendComparator();
    private AlertView addFriendAlert;

    /**
     *新的朋友请求红点
     */
    View txt_request_count;
    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists reload each time the screen returns to the front, so a friend deleted or
        // renamed in FriendInfoActivity shows up without a manual refresh.
        getPresenter().getFriendList();
        getPresenter().getRequestFriendList();
    }

    private void initWidget() {
        setToolBarInfo(getRsString(R.string.address_book), true);

        // The header is inflated without a parent and added to the list, so it scrolls with the
        // friends. Its dot view is kept for setRequestList.
        View view= LayoutInflater.from(this).inflate(R.layout.item_friend_list_header,null);
        txt_request_count=view.findViewById(R.id.txt_request_count);
         view.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 IntentUtils.startActivity(FriendListActivity.this,FriendRequestActivity.class);

             }
         });
        expandable_listview.addHeaderView(view);
        friendListAdapter = new FriendListAdapter(this);
        expandable_listview.setAdapter(friendListAdapter);
        // 禁止点击group，保持全部展开
        expandable_listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 注意此处的返回值为 true 表示禁止点击 false 表示允许点击
                return true;
            }
        });
        // Returning false leaves child clicks unconsumed. Opening a friend goes through the
        // adapter's listener set just below, which calls onItemClick.
        expandable_listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });
        friendListAdapter.setOnItemClickListener(this);
        assortview.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            // These fields live in the anonymous listener, so the popup layout is inflated once,
            // when the listener is created, and reused on every touch.
            View layoutView;
            PopupWindow popupWindow;
            TextView text;
            {
                layoutView = LayoutInflater.from(FriendListActivity.this).inflate(R.layout.alert_dialog_menu_layout, null);
                text = layoutView.findViewById(R.id.content);
            }

            /**
             * 跳转到触摸的字母分组，并用弹窗显示该字母
             */
            @Override
            public void onTouchAssortListener(String s) {
                // position stays -1 when the touched letter is not among the adapter keys; the
                // list then does not move, but the popup still shows the letter. For example, with
                // keys {"A","C"}, touching C selects group 1 and touching B selects nothing.
                int position = -1;
                if ("↑".equals(s)) {
                    expandable_listview.setSelectionFromTop(0,0);
                }else {
                    //触摸字母在右边栏中所对应的索引以及数据
                    for (int index = 0; index < friendListAdapter.getKeys().length; index++) {
                        if (friendListAdapter.getKeys()[index].equals(s)) {
                            position = index;
                            break;
                        }
                    }
                    if (position != -1) {
                        expandable_listview.setSelectedGroup(position);
                    }
                }

                // The popup is created and shown only on the first touch of a gesture. Later moves
                // just change its text until onTouchAssortUP dismisses it and clears the field, so
                // the next touch shows a fresh one.
                if (popupWindow == null) {
                    popupWindow = new PopupWindow(layoutView, getResources().getDimensionPixelSize(R.dimen.dp_80), getResources().getDimensionPixelSize(R.dimen.dp_80), false);

                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                text.setText(s);
            }

            @Override
            public void onTouchAssortUP() {
                if (popupWindow != null){
                    popupWindow.dismiss();
                    popupWindow = null;
                }

            }
        });
    }

    /**
     * 点击添加好友
     */

    @OnClick(R.id.tv_more)
    void setTvMore() {

        // The same two-entry sheet as onViewClicked: entry 0 asks for the camera with request code
        // 100, and entry 1 opens NumberActivity.
        addFriendAlert = new AlertView(null, null, getString(R.string.cancel), null,
                new String[]{getString(R.string.scan_to_add),getString(R.string.add_with_account)},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        requestPermission(new String[]{Manifest.permission.CAMERA}, 100);
                        break;
                    case 1:
                        IntentUtils.startActivity(FriendListActivity.this, NumberActivity.class);
                        break;
                }
            }
        }).setCancelable(true);
        addFriendAlert.show();
    }

    /**
     * Tapping the empty-list hint offers the same add-friend choices as the more button.
     */
    @OnClick(R.id.tv_no_friend)
    public void onViewClicked() {
        addFriendAlert = new AlertView(null, null, getString(R.string.cancel), null,
                new String[]{getString(R.string.scan_to_add),getString(R.string.add_with_account)},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        requestPermission(new String[]{Manifest.permission.CAMERA}, 100);
                        break;
                    case 1:
                        IntentUtils.startActivity(FriendListActivity.this, NumberActivity.class);
                        break;
                }
            }
        }).setCancelable(true);
        addFriendAlert.show();
    }

    @Override
    public void permissionSuccess(int requestCode) {
        // The requestCode is not checked, so any granted request opens the scanner, whose result
        // comes back with code 3638.
        super.permissionSuccess(requestCode);
        QrCodeActivity.startActivityForResult(this, true, false, 3638);
    }

    @Override
    public void permissionFail(int requestCode) {
        CustomAlert.showDialog(this, getString(R.string.refuse_camera_permission_tips));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A usable scan holds text with at least one "=" and digits right after it. "id=42" gives
        // codes[1] = "42" and loads that user; "id=abc" or "hello" shows the wrong-code toast.
        if (resultCode == RESULT_OK && requestCode == 3638) {
            String code = data.getStringExtra("code");
            Log.e(FriendListActivity.class.getSimpleName(), "code:" + code);
            if (!TextUtils.isEmpty(code)) {
                String[] codes = code.split("=");
                if (codes.length < 2) {
                    ToastUtils.show(getString(R.string.scan_right_qrcode));
                    return;
                }
                if (!isDigit(codes[1])) {
                    ToastUtils.show(getString(R.string.scan_right_qrcode));
                    return;
                }
                // isDigit has already passed, so parseInt cannot throw here. Scanning one's own
                // code is refused before any request is made.
                if (App.getInstance().getUserBean().getId() == Integer.parseInt(codes[1])) {
                    ToastUtils.show(getString(R.string.not_allow_add_yourself));
                    return;
                }
                getPresenter().getInfo(codes[1]);
            } else {
                ToastUtils.show(getString(R.string.scan_right_qrcode));
            }
        }
    }

    /**
     * True only for one or more ASCII digits that fit an int; an empty string gives false.
     */
    public boolean isDigit(String strNum) {
        try {
            Integer.parseInt(strNum);
        } catch (NumberFormatException e) {
            return false;
        }
        // parseInt runs first to reject values too large for an int, such as "99999999999". The
        // regex then rejects signed text like "+7" or "-7", which parseInt accepts.
        return strNum.matches("[0-9]{1,}");
    }

    /**
     * 好友列表回调
     */
    public void setFriendList(List<FriendBean> friendBeanList) {
        this.friendBeanList = friendBeanList;
        // Groups are expanded after each update because group clicks are blocked, so a group left
        // closed could never be opened.
        friendListAdapter.updateData(this.friendBeanList);
        for (int i = 0; i < friendListAdapter.getGroupCount(); i++) {
            expandable_listview.expandGroup(i, false);
        }
        // An empty list shows the no-friend hint, which doubles as an add-friend button.
        if (this.friendBeanList.size() == 0) {
            tvNoFriend.setVisibility(View.VISIBLE);
        } else {
            tvNoFriend.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(Object group, FriendBean bean, Bitmap bitmap) {
        // The bitmap from the adapter may be null; FriendInfoActivity then skips the blurred
        // header.
        FriendInfoActivity.startActivity(this, bean,bitmap);
    }

    /**
     * 获取好友请求列表回调
     */
    public void setRequestList(List<FriendBean> friendBeanList) {
        // A null or empty request list hides the dot; any pending request shows it.
        if (friendBeanList!=null&&friendBeanList.size()>0) {
            txt_request_count.setVisibility(View.VISIBLE);
        }else {
            txt_request_count.setVisibility(View.GONE);
        }
    }
}

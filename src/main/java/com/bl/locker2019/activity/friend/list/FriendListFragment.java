/*
 * Friend list screen: an expandable list of friends grouped by FriendListAdapter, topped by a
 * header with buttons to the friend-request and unlock-request screens and a badge for each.
 * FriendListPresenter fetches the three lists and calls back setFriendList, setRequestList and
 * setUnlockRequestList. Those fetches run on view creation, on resume, on lazy load and on some
 * broadcasts. An AssortView side index jumps to the matching group and shows the touched entry in
 * a popup. A scan result with request code 3638 is checked and handed to the presenter to add a
 * friend.
 */
package com.bl.locker2019.activity.friend.list;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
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

import com.bl.locker2019.R;
import com.bl.locker2019.activity.friend.authRequest.AuthRequestActivity;
import com.bl.locker2019.activity.friend.info.FriendInfoActivity;
import com.bl.locker2019.activity.friend.request.FriendRequestActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.FriendBean;
import com.bl.locker2019.utils.Config;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.valtalia.library.base.RxBaseLazyFragment;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.ToastUtils;
import com.valtalia.library.widget.AssortView;

import java.util.List;

@RequiresPresenter(FriendListPresenter.class)
public class FriendListFragment extends RxBaseLazyFragment<FriendListPresenter> implements FriendListAdapter.OnItemClickListener, FriendListPresenter.FriendView {
    @BindView(R.id.expandable_listview)
    ExpandableListView expandable_listview;
    @BindView(R.id.assortview)
    AssortView assortview;
    @BindView(R.id.tv_no_friend)
    TextView tvNoFriend;
    private FriendListAdapter friendListAdapter;
    /**
     * Last list given to setFriendList; its size decides whether the empty-list text shows.
     */
    private List<FriendBean> friendBeanList;

    /**
     * Header views found in initWidget and null until it runs, so the setRequestList and
     * setUnlockRequestList callbacks depend on initWidget having run first.
     */
    View txt_request_count;
    View txt_unlock_request_count;
    View btn_friend_request;
    View btn_unlock_request;
    /**
     * Reloads all three lists for UPDATE_DEVICE_LIST, UNBIND_LOCK, UNAUTH_LOCK, deleteAuth and
     * consentAuth. The other listed actions and any unlisted action do nothing.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            intent.getStringExtra("data");
            switch (action) {
                case "com.nokelock.y.utils.config.REQUEST_AUTH":
                    break;
                case "com.nokelock.y.utils.config.UPDATE_DEVICE_LIST":
                case "com.nokelock.y.utils.config.UNBIND_LOCK":
                case "com.nokelock.y.utils.config.UNAUTH_LOCK":
                case "com.nokelock.y.utils.config.deleteAuth":
                    getPresenter().getFriendList();
                    getPresenter().getRequestFriendList();
                    getPresenter().getUnlockRequestFriendList();
                    break;
                case "com.nokelock.y.utils.config.sendFriend":
                    break;
                case "com.nokelock.y.utils.config.consentAuth":
                    getPresenter().getFriendList();
                    getPresenter().getRequestFriendList();
                    getPresenter().getUnlockRequestFriendList();
                    break;
                case "com.nokelock.y.utils.config.rejectAuth":
                    break;
                case "com.nokelock.y.utils.config.MESSAGE_TALK":
                    break;
            }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_friend_list;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // initWidget must come first because it creates the adapter and header views that the
        // presenter callbacks write to. The receiver registered here is removed in onDestroy.
        initWidget();
        getPresenter().getFriendList();
        getPresenter().getRequestFriendList();
        getPresenter().getUnlockRequestFriendList();
        getActivity().registerReceiver(broadcastReceiver, Config.initFilter());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in finishCreateView on the same activity.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so the lists reflect anything changed while
        // another screen was in front.
        getPresenter().getFriendList();
        getPresenter().getRequestFriendList();
        getPresenter().getUnlockRequestFriendList();
    }

    @Override
    protected void lazyLoad() {
        getPresenter().getFriendList();
        getPresenter().getRequestFriendList();
        getPresenter().getUnlockRequestFriendList();
    }

    private void initWidget() {
        // Inflated without a parent, then added as the list's first row above every group.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_friend_list_header, null);
        txt_request_count = headerView.findViewById(R.id.txt_request_count);
        txt_unlock_request_count = headerView.findViewById(R.id.txt_unlock_request_count);
        btn_friend_request = headerView.findViewById(R.id.btn_friend_request);
        btn_unlock_request = headerView.findViewById(R.id.btn_unlock_request);
        btn_friend_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(getActivity(), FriendRequestActivity.class);
            }
        });
        btn_unlock_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(getActivity(), AuthRequestActivity.class);

            }
        });
        // Added before setAdapter, which older ListView versions require for header views.
        expandable_listview.addHeaderView(headerView);
        friendListAdapter = new FriendListAdapter(getActivity());
        expandable_listview.setAdapter(friendListAdapter);


        // Consuming the group click stops taps from collapsing groups. Together with expandGroup
        // in setFriendList, this keeps every group open.
        expandable_listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //return true;点击item没有效果，false后item可以点击
                return true;
            }
        });
        // Returning false leaves child taps to the row's own click listener set in
        // FriendListAdapter.
        expandable_listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });
        // Set before any data arrives, so every ViewHolder the adapter builds gets this fragment
        // as its listener.
        friendListAdapter.setOnItemClickListener(this);


        // One popup lives per touch on the side index: it is created on the first entry touched,
        // updated on later ones, and dismissed and dropped on release.
        assortview.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {

            View layoutView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.alert_dialog_menu_layout, null);
            TextView text = layoutView.findViewById(R.id.content);

            PopupWindow popupWindow;

            @Override
            public void onTouchAssortListener(String str) {
                // The arrow entry scrolls to list position 0, which is the header row rather than
                // a group.
                if ("↑".equals(str)) {
                    expandable_listview.setSelectionFromTop(0, 0);
                } else {
                    // Exact-match linear search over the sorted keys. An entry with no matching
                    // key leaves the list where it is.
                    int index = -1;
                    for (int i = 0; i < friendListAdapter.getKeys().length; i++) {
                        if (friendListAdapter.getKeys()[i].equals(str)) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        expandable_listview.setSelectedGroup(index);
                    }
                }

                if (popupWindow != null) {
                    text.setText(str);
                } else {
                    // The popup is not focusable, is centred over the activity's decor view, and
                    // is sized by the dp_80 dimension in both directions.
                    popupWindow = new PopupWindow(layoutView, getResources().getDimensionPixelSize(R.dimen.dp_80), getResources()
                            .getDimensionPixelSize(R.dimen.dp_80), false);

                    popupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                            Gravity.CENTER, 0, 0);
                }
                text.setText(str);
            }

            @Override
            public void onTouchAssortUP() {

                if (popupWindow != null)
                    popupWindow.dismiss();
                // Cleared so the next touch builds and shows a fresh popup.
                popupWindow = null;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 3638 is handled; other results pass through
        // untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == 3638) {
            String code = data.getStringExtra("code");
            Log.e(FriendListFragment.class.getSimpleName(), "code:" + code);
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show(getString(R.string.scan_right_qrcode));
                return;
            }
            // The user id is the text after the first '='. For "uid=1024", codes[1] is "1024",
            // while "a=b=5" gives "b", which isDigit rejects.
            String[] codes = code.split("=");
            if (codes.length < 2) {
                ToastUtils.show(getString(R.string.scan_right_qrcode));
                return;
            }
            if (!isDigit(codes[1])) {
                ToastUtils.show(getString(R.string.scan_right_qrcode));
                return;
            }
            // parseInt cannot throw here because isDigit already parsed the same text. Scanning
            // one's own code is refused before any network call.
            if (App.getInstance().getUserBean().getId() == Integer.parseInt(codes[1])) {
                ToastUtils.show(getString(R.string.not_allow_add_yourself));
                return;
            }
                // The presenter checks that the user exists, then asks for confirmation before
                // sending a request.
                getPresenter().getInfo(codes[1]);
        }
    }

    /**
     * True only for one or more ASCII digits that fit an int. An empty string, a sign or a space
     * gives false.
     */
    public boolean isDigit(String strNum) {
        try {
            Integer.parseInt(strNum);
        } catch (NumberFormatException e) {
            return false;
        }
        return strNum.matches("[0-9]{1,}");
    }

    /**
     * Expanding must follow updateData, since getGroupCount reads the keys updateData just
     * rebuilt.
     */
    public void setFriendList(List<FriendBean> dataList) {
        this.friendBeanList = dataList;
        friendListAdapter.updateData(friendBeanList);
        for (int i = 0; i < friendListAdapter.getGroupCount(); i++) {
            expandable_listview.expandGroup(i, false);
        }
        // An empty list shows tvNoFriend, so the screen does not hold only the header.
        if (friendBeanList.size() == 0) {
            tvNoFriend.setVisibility(View.VISIBLE);
        } else {
            tvNoFriend.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(Object view, FriendBean friendBean, Bitmap bitmap) {
        // Opens the friend's detail screen with the avatar bitmap the row held at tap time.
        FriendInfoActivity.startActivity(getActivity(), friendBean, bitmap);
    }

    /**
     * Shows the friend-request badge only for a non-empty list; null counts as empty.
     */
    public void setRequestList(List<FriendBean> dataList) {
        if (dataList != null && dataList.size() > 0) {
            txt_request_count.setVisibility(View.VISIBLE);
        } else {
            txt_request_count.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule for the unlock-request badge: visible only when the list is non-null and
     * non-empty.
     */
    public void setUnlockRequestList(List<FriendBean> dataList) {
        if (dataList != null && dataList.size() > 0) {
            txt_unlock_request_count.setVisibility(View.VISIBLE);
        } else {
            txt_unlock_request_count.setVisibility(View.GONE);
        }
    }
}

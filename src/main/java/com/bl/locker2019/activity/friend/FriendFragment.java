/*
 * Shows the user's friends as an always-expanded, key-grouped list whose header links to friend
 * requests and unlock requests. The presenter's three loads (friends, friend requests, unlock
 * requests) run on create, on resume, on lazy load and whenever a registered broadcast reports a
 * device, auth or lock change, and results come back through setFriendList, setRequestList and
 * setUnlockRequestList. Both request counts are kept in fields and pushed to MainActivity together
 * each time either arrives. Adding a friend starts from an action sheet, and a scanned code is
 * checked in onActivityResult before the presenter looks the user up.
 */
package com.bl.locker2019.activity.friend;

import android.Manifest;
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
import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.activity.MainActivity;
import com.bl.locker2019.activity.friend.authRequest.AuthRequestActivity;
import com.bl.locker2019.activity.friend.find.NumberActivity;
import com.bl.locker2019.activity.friend.info.FriendInfoActivity;
import com.bl.locker2019.activity.friend.list.FriendListActivity;
import com.bl.locker2019.activity.friend.list.FriendListAdapter;
import com.bl.locker2019.activity.friend.list.FriendListPresenter;
import com.bl.locker2019.activity.friend.request.FriendRequestActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.FriendBean;
import com.bl.locker2019.utils.Config;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.view.AlertView;
import com.valtalia.library.base.RxBaseLazyFragment;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.ToastUtils;
import com.valtalia.library.widget.AssortView;

import java.util.List;

@RequiresPresenter(FriendListPresenter.class)
public class FriendFragment extends RxBaseLazyFragment<FriendListPresenter> implements FriendListAdapter.OnItemClickListener, FriendListPresenter.FriendView {

    @BindView(R.id.expandable_listview)
    ExpandableListView expandable_listview;
    @BindView(R.id.assortview)
    AssortView assortview;

    @BindView(R.id.tv_no_friend)
    TextView tvNoFriend;

    private FriendListAdapter friendListAdapter;

    private List<FriendBean> friendBeanList;

    View txt_request_count;
    View txt_unlock_request_count;


    View btn_friend_request;
    View btn_unlock_request;

    /**
     * Latest request counts from the presenter; each setter overwrites its own count and reports
     * both.
     */
    private int unlockRequest = 0, friendRequest = 0;
    private int requestCount = unlockRequest + friendRequest;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_friend;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // initWidget must run before the loads, because the presenter callbacks use the adapter
        // and header views it creates.
        isAlways = true;
        initWidget();

        getPresenter().getFriendList();
        getPresenter().getRequestFriendList();
        getPresenter().getUnlockRequestFriendList();
        // Registered on the host activity here and unregistered from it in onDestroy; the two
        // calls must stay paired.
        getActivity().registerReceiver(broadcastReceiver, Config.initFilter());
    }

    @OnClick(R.id.tv_more)
    void setTvMore() {
        addFriendAlert = new AlertView(getRsString(R.string.select_add_type), null, getString(R.string.cancel), null,
                new String[]{getString(R.string.scan_to_add), getString(R.string.add_with_account)}, getActivity(),
                AlertView.Style.ActionSheet, new com.fitsleep.sunshinelibrary.inter.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    // Position 0 asks MainActivity for camera permission under its QR add-friend
                    // request code; position 1 opens lookup by account.
                    case 0:
                        ((MainActivity) getActivity()).requestPermission(new String[]{Manifest.permission.CAMERA}, MainActivity.REQUEST_CODE_QR_ADD_FRIEND);
                        break;
                    case 1:
                        IntentUtils.startActivity(getActivity(), NumberActivity.class);
                        break;
                }
            }
        }).setCancelable(true);
        addFriendAlert.show();
    }


    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            intent.getStringExtra("data");
            // Device-list updates, consent, unauthorized-lock, deleted-auth and unbind actions
            // reload all three lists; the other actions are accepted and ignored.
            switch (action) {
                case "com.nokelock.y.utils.config.UPDATE_DEVICE_LIST":
                    getPresenter().getFriendList();
                    getPresenter().getRequestFriendList();
                    getPresenter().getUnlockRequestFriendList();
                    break;
                case "com.nokelock.y.utils.config.MESSAGE_TALK":
                    break;
                case "com.nokelock.y.utils.config.REQUEST_AUTH":
                    break;
                case "com.nokelock.y.utils.config.consentAuth":
                    getPresenter().getFriendList();
                    getPresenter().getRequestFriendList();
                    getPresenter().getUnlockRequestFriendList();
                    break;
                case "com.nokelock.y.utils.config.rejectAuth":
                    break;
                case "com.nokelock.y.utils.config.UNAUTH_LOCK":
                    getPresenter().getFriendList();
                    getPresenter().getRequestFriendList();
                    getPresenter().getUnlockRequestFriendList();
                    break;
                case "com.nokelock.y.utils.config.deleteAuth":
                    getPresenter().getFriendList();
                    getPresenter().getRequestFriendList();
                    getPresenter().getUnlockRequestFriendList();
                    break;
                case "com.nokelock.y.utils.config.UNBIND_LOCK":
                    getPresenter().getFriendList();
                    getPresenter().getRequestFriendList();
                    getPresenter().getUnlockRequestFriendList();
                    break;
                case "com.nokelock.y.utils.config.sendFriend":

                    break;
                default:
                    break;
            }
        }
    };
    private AlertView addFriendAlert;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The returned code is split on '=' and only the second part is used as the user
                // id: "id=42" gives "42", "id" alone gives one part and is rejected, and "a=42=7"
                // still yields "42".
                case 3638:
                    String code = data.getStringExtra("code");
                    Log.e(FriendListActivity.class.getSimpleName(), "code:" + code);
                    if (!TextUtils.isEmpty(code)) {
                        String[] strings = code.split("=");
                        if (strings.length < 2) {
                            ToastUtils.show(getString(R.string.scan_right_qrcode));
                            return;
                        }
                        if (!isDigit(strings[1])) {
                            ToastUtils.show(getString(R.string.scan_right_qrcode));
                            return;
                        }
                        // A scanned id equal to the user's own id is refused before any lookup.
                        if (App.getInstance().getUserBean().getId() == Integer.parseInt(strings[1])) {
                            ToastUtils.show(getString(R.string.not_allow_add_yourself));
                            return;
                        }
                        getPresenter().getInfo(strings[1]);
                    } else {
                        ToastUtils.show(getString(R.string.scan_right_qrcode));
                    }
                    break;
            }
        }
    }

    /**
     * True only for one or more characters 0-9 that fit an int. An empty string returns false.
     */
    public boolean isDigit(String string) {
        boolean result = false;
        // The pattern admits only ASCII digits, so "007" passes as 7 while "-5" and "+5" fail here
        // without reaching the parse.
        if (string.matches("[0-9]{1,}")) {
            try {
                Integer.parseInt(string);
                result = true;
            } catch (NumberFormatException e) {
                // beyond an int: no user id
            }
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // The header is inflated with no parent and added before the adapter is set; its badge
        // views are later only shown or hidden, never given text.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.item_friend_list_header, null);
        txt_request_count = header.findViewById(R.id.txt_request_count);
        txt_unlock_request_count = header.findViewById(R.id.txt_unlock_request_count);
        btn_friend_request = header.findViewById(R.id.btn_friend_request);
        btn_unlock_request = header.findViewById(R.id.btn_unlock_request);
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
        expandable_listview.addHeaderView(header);
        friendListAdapter = new FriendListAdapter(getActivity());
        expandable_listview.setAdapter(friendListAdapter);
        // consume group clicks so groups stay expanded
        expandable_listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                return true;
            }
        });
        expandable_listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });
        friendListAdapter.setOnItemClickListener(this);
        // Side-index touches jump to a group and show the touched key in a centered 80dp popup,
        // created on the first touch of a gesture and reused until the finger lifts.
        assortview.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            PopupWindow pw;

            View layout = LayoutInflater.from(getActivity()).inflate(R.layout.alert_dialog_menu_layout, null);
            TextView text = layout.findViewById(R.id.content);


            public void onTouchAssortListener(String str) {
                // Position 0 is the header, so this scrolls to the very top of the list.
                if ("↑".equals(str)) {
                    expandable_listview.setSelectionFromTop(0, 0);
                } else {
                    // Linear search of the adapter's keys; the matching index is used as the group
                    // position, so keys must be in group order, and an unknown key leaves the list
                    // where it is.
                    int position = -1;
                    for (int n = 0; n < friendListAdapter.getKeys().length; n++) {
                        if (friendListAdapter.getKeys()[n].equals(str)) {
                            position = n;
                            break;
                        }
                    }
                    if (position != -1) {
                        expandable_listview.setSelectedGroup(position);
                    }
                }
                if (pw != null) {
                    text.setText(str);
                } else {

                    pw = new PopupWindow(layout,
                            getResources().getDimensionPixelSize(R.dimen.dp_80),
                            getResources().getDimensionPixelSize(R.dimen.dp_80), false);
                    pw.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER,
                            0,
                            0);
                }
                text.setText(str);
            }


            public void onTouchAssortUP() {
                if (pw != null) {
                    pw.dismiss();
                }
                // Clearing the field makes the next touch create a fresh popup.
                pw = null;
            }
        });
    }

    public void setFriendList(List<FriendBean> friendBeanList) {
        this.friendBeanList = friendBeanList;
        friendListAdapter.updateData(friendBeanList);
        // Groups are expanded after every update, and the consuming group click listener keeps
        // them open.
        for (int i = 0; i < friendListAdapter.getGroupCount(); i++) {
            expandable_listview.expandGroup(i, false);//遍历所有group,将所有项设置成默认展开
        }
        // An empty list shows the no-friend text.
        if (friendBeanList.size() == 0) {
            tvNoFriend.setVisibility(View.VISIBLE);
        } else {
            tvNoFriend.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(Object o, FriendBean friendBean, Bitmap bitmap) {
        FriendInfoActivity.startActivity(getActivity(), friendBean, bitmap);
    }

    public void setRequestList(List<FriendBean> friendBeanList) {
        // Null and empty both count as zero and hide the badge.
        if (friendBeanList != null && friendBeanList.size() > 0) {
            friendRequest = friendBeanList.size();
            txt_request_count.setVisibility(View.VISIBLE);
        } else {
            friendRequest = 0;
            txt_request_count.setVisibility(View.GONE);
        }
        ((MainActivity) getActivity()).setCount(unlockRequest, friendRequest);
    }

    /**
     * Same rule for unlock requests; each setter passes the stored count of the other kind, so
     * MainActivity always gets the two latest values.
     */
    public void setUnlockRequestList(List<FriendBean> friendBeanList) {
        if (friendBeanList != null && friendBeanList.size() > 0) {
            unlockRequest = friendBeanList.size();
            txt_unlock_request_count.setVisibility(View.VISIBLE);
        } else {
            unlockRequest = 0;
            txt_unlock_request_count.setVisibility(View.GONE);
        }
        ((MainActivity) getActivity()).setCount(unlockRequest, friendRequest);
    }

}

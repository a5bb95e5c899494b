/*
 * Shows one friend's profile and lets the user delete the friend, change the remark shown for
 * them, send them a message or open their authorization list. The list screen starts it through
 * startActivity, which puts the friend and an optional avatar bitmap into the intent. initViews
 * reads both back and fills the header views. Deletion and renaming go through
 * FriendInfoPresenter, which calls onRemarkSuccess after a rename or finishes this activity after
 * a delete. Every action reads the friend field, so it must be set in initViews before any click
 * can arrive.
 */
package com.bl.locker2019.activity.friend.info;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.activity.friend.auth.FriendAuthListActivity;
import com.bl.locker2019.activity.friend.send.SendMessageActivity;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.bean.FriendBean;
import com.bl.locker2019.view.CustomAlert;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.KeyboardUtils;
import com.fitsleep.sunshinelibrary.view.AlertView;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.ToastUtils;

import jp.wasabeef.blurry.Blurry;

@RequiresPresenter(FriendInfoPresenter.class)
public class FriendInfoActivity extends BaseActivity<FriendInfoPresenter> {

    @BindView(R.id.img_user_head_bg)
    ImageView img_user_head_bg;
    @BindView(R.id.img_user_head)
    ImageView img_user_head;
    @BindView(R.id.txt_nick_name)
    TextView txt_nick_name;
    @BindView(R.id.txt_account)
    TextView txt_account;
    @BindView(R.id.txt_remark)
    TextView txt_remark;
    FriendBean friend;
    Bitmap bitmap;

    /**
     * The keys "friend" and "bitmap" must match the ones read in initViews. The bitmap may be
     * null, and then the header keeps the images its layout defines.
     */
    public static void startActivity(Activity activity, FriendBean friendBean, Bitmap bitmap) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("friend", friendBean);
        bundle.putParcelable("bitmap",bitmap);
        IntentUtils.startActivity(activity, FriendInfoActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_info_headr;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        friend = (FriendBean) getIntent().getSerializableExtra("friend");
         bitmap = getIntent().getParcelableExtra("bitmap");
        initWidget();
    }

    private void initWidget() {
        setToolBarInfo("", true);
        // Only with an avatar does the background get a blurred copy and the head view the sharp
        // one; without it, both views stay as the layout defines them.
        if (bitmap!=null) {
            Blurry.with(this)
                    .from(bitmap)
                    .into(img_user_head_bg);

            img_user_head.setImageBitmap(bitmap);
        }
        txt_nick_name.setText(friend.getNickName());
        txt_account.setText(friend.getUserId());
        // TextUtils.isEmpty covers both null and "", so a friend with no remark always gets an
        // empty label.
        txt_remark.setText(TextUtils.isEmpty(friend.getRemark())?"":friend.getRemark());
    }

    /**
     * 好友解除关系
     */
    @OnClick(R.id.tv_more)
    void unfriend(){
        AlertView mAlertView = new AlertView(null, null, getString(R.string.cancel), null,
                new String[]{getString(R.string.delete_friend)},
                FriendInfoActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // The sheet has a single entry, so position 0 is the delete choice. The friend is
                // removed only after the second confirm dialog, and the presenter closes this
                // screen on success.
                if (position == 0) {
                    CustomAlert.showCancelDialog(FriendInfoActivity.this, getString(R.string.delete_friend_tips),new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getPresenter().deleteFriend(friend.getId());
                        }
                    });
                }
            }
        });
        mAlertView.setCancelable(true).show();
    }

    /**
     * 重新设置名字
     */
    private void resetNameDialog() {
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        final EditText etName = extView.findViewById(R.id.etName);
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        final AlertView mAlertViewExt = new AlertView(getString(R.string.rename), null, getString(R.string.cancel), null,
                new String[]{getString(R.string.confirm)},
                this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // The keyboard is hidden first, on either button and before any check runs.
                KeyboardUtils.hideSoftInput(FriendInfoActivity.this);
                if (position == 0) {
                    // The trimmed name must hold 1 to 8 characters. "  Tom  " is sent as "Tom",
                    // while a 9-character name or one of only spaces shows a toast and sends
                    // nothing.
                    String name = etName.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        ToastUtils.show(getString(R.string.remark_name_too_short));
                        return;
                    }
                    if (name.length() > 8) {
                        ToastUtils.show(getString(R.string.remark_name_too_long2));
                        return;
                    }
                    getPresenter().resetName(friend.getId(), name);
                }
            }
        });
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Sets a bottom margin of 120 on the dialog only while the input method is active
                // and the field has focus; otherwise the margin is reset to 0.
                boolean isOpen = imm.isActive();
                mAlertViewExt.setMarginBottom(isOpen && hasFocus ? 120 : 0);
                System.out.println(isOpen);
            }
        });
        etName.setHint(getString(R.string.remark_input));
        mAlertViewExt.addExtView(extView);
        mAlertViewExt.show();
    }

    /**
     * 重新设置名字success回调
     */
    public void onRemarkSuccess(String name) {
        // Keeps the held friend in step with the server, so later reads of getRemark see the new
        // name.
        friend.setRemark(name);
        txt_remark.setText(TextUtils.isEmpty(friend.getRemark())?"":friend.getRemark());
    }

    @OnClick({R.id.btn_auth, R.id.btn_message_send, R.id.btn_remark_update})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_remark_update:
                resetNameDialog();
                break;
            case R.id.btn_message_send:
                // The message screen gets the friend's id, getChinese value and picture URL. The
                // auth list gets the id as "pId" and the nick name as "name".
                SendMessageActivity.startActivity(this, friend.getId(), friend.getChinese(), friend.getPicUrl());
                break;
            case R.id.btn_auth:
                Bundle bundle = new Bundle();
                bundle.putInt("pId", friend.getId());
                bundle.putString("name", friend.getNickName());
                IntentUtils.startActivity(this, FriendAuthListActivity.class, bundle);
                break;
        }
    }
}

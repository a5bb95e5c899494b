/*
 * Connects FriendInfoActivity to its layout. The constructor looks up the five profile views into
 * the activity's fields and attaches click listeners that call unfriend or onClick. Each clickable
 * view is also kept in a field of this class so unbind can detach its listener. unbind clears
 * every field it set and may run only once per binding.
 */
package com.bl.locker2019.activity.friend.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class FriendInfoActivity_ViewBinding implements Unbinder {
  private FriendInfoActivity target;

  private View tvMoreView;

  private View btnRemarkUpdateView;

  private View btnMessageSendView;

  private View btnAuthView;

  @UiThread
  public FriendInfoActivity_ViewBinding(FriendInfoActivity target) {
    // Without an explicit root, the whole window's decor view is searched, so the activity's
    // content must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendInfoActivity_ViewBinding(final FriendInfoActivity target, View source) {
    this.target = target;

    View view;
    target.img_user_head_bg = Utils.findRequiredViewAsType(source, R.id.img_user_head_bg, "field 'img_user_head_bg'", ImageView.class);
    target.img_user_head = Utils.findRequiredViewAsType(source, R.id.img_user_head, "field 'img_user_head'", ImageView.class);
    target.txt_nick_name = Utils.findRequiredViewAsType(source, R.id.txt_nick_name, "field 'txt_nick_name'", TextView.class);
    target.txt_account = Utils.findRequiredViewAsType(source, R.id.txt_account, "field 'txt_account'", TextView.class);
    target.txt_remark = Utils.findRequiredViewAsType(source, R.id.txt_remark, "field 'txt_remark'", TextView.class);
    // The description string goes into the error raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'unfriend'");
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unfriend();
      }
    });
    // Three buttons share onClick, which tells them apart by view id; each listener passes the
    // clicked view through as p0.
    view = Utils.findRequiredView(source, R.id.btn_remark_update, "method 'onClick'");
    btnRemarkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_message_send, "method 'onClick'");
    btnMessageSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_auth, "method 'onClick'");
    btnAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendInfoActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind fails here rather than
    // touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_user_head_bg = null;
    target.img_user_head = null;
    target.txt_nick_name = null;
    target.txt_account = null;
    target.txt_remark = null;

    // Listeners are removed so the views no longer hold the activity through these anonymous
    // classes.
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    btnRemarkUpdateView.setOnClickListener(null);
    btnRemarkUpdateView = null;
    btnMessageSendView.setOnClickListener(null);
    btnMessageSendView = null;
    btnAuthView.setOnClickListener(null);
    btnAuthView = null;
  }
}

/*
 * Binds UserInfoActivity's views and clicks to the layout. It fills the four view fields and
 * attaches debouncing click listeners: the head image and remark button call onClick, and the more
 * button calls showQrCode. unbind nulls the fields, detaches the listeners and clears the target.
 * A second unbind throws IllegalStateException.
 */
package com.bl.locker2019.activity.user.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View imgUserHeadView;

  private View tvMoreView;

  private View btnRemarkUpdateView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // With only an activity given, views are looked up from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.ivQrZxing = Utils.findRequiredViewAsType(source, R.id.iv_qr_zxing, "field 'ivQrZxing'", ImageView.class);
    // This view is needed both as a field and as a click source, so it is found once, cast into
    // the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.img_user_head, "field 'img_user_head' and method 'onClick'");
    target.img_user_head = Utils.castView(view, R.id.img_user_head, "field 'img_user_head'", ImageView.class);
    imgUserHeadView = view;
    // DebouncingOnClickListener filters rapid repeated taps before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txt_account = Utils.findRequiredViewAsType(source, R.id.txt_account, "field 'txt_account'", TextView.class);
    target.txt_remark = Utils.findRequiredViewAsType(source, R.id.txt_remark, "field 'txt_remark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'showQrCode'");
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showQrCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remark_update, "method 'onClick'");
    btnRemarkUpdateView = view;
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
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a later call fails the null check above instead of unbinding
    // twice.
    this.target = null;

    target.ivQrZxing = null;
    target.img_user_head = null;
    target.txt_account = null;
    target.txt_remark = null;

    imgUserHeadView.setOnClickListener(null);
    imgUserHeadView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    btnRemarkUpdateView.setOnClickListener(null);
    btnRemarkUpdateView = null;
  }
}

/*
 * Binds UserFragment's three header views and routes clicks from six buttons to its onClick. The
 * constructor looks each view up under the given source view, which must be the fragment's
 * inflated layout. It keeps a reference to every clickable view so that unbind can detach the
 * listeners later. unbind nulls the fragment fields and listeners; calling it a second time throws
 * IllegalStateException.
 */
package com.bl.locker2019.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;
import com.valtalia.library.widget.CircleImageView;

/**
 *Summary ViewBinding 实现了内部接口Unbinder来解绑activity和布局文件
 */

public class UserFragment_ViewBinding implements Unbinder {
  //解绑对象
  private UserFragment target;

  /**
   * Kept only so unbind can remove the click listeners; the fragment has no fields for these
   * buttons.
   */
  private View btnMyBill;
  private View btnMyOrder;
  private View btnUseDesc;
  private View btnLogout;
  private View btUser;
  private View btnMySetting;

  @UiThread
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    View view;
    //txt_nick_name->目标视图，需要绑定的view->在xml中通过id查找到视图->TextView.class系的视图类
    target.txt_nick_name = Utils.findRequiredViewAsType(source, R.id.txt_nick_name, "field 'txt_nick_name'", TextView.class);
    target.img_user_head = Utils.findRequiredViewAsType(source, R.id.img_user_head, "field 'img_user_head'", CircleImageView.class);
    target.txt_user_id = Utils.findRequiredViewAsType(source, R.id.txt_user_id, "field 'txt_user_id'", TextView.class);

    // Each button is looked up the same way; the label names the onClick method in the error
    // thrown when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.btn_my_bill, "method 'onClick'");
    btnMyBill = view;
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a fast
    // double tap does not open two screens. Every button forwards the clicked view, which lets
    // onClick switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_order, "method 'onClick'");
    btnMyOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_use_desc, "method 'onClick'");
    btnUseDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
    btnLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_user, "method 'onClick'");
    btUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_setting, "method 'onClick'");
    btnMySetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFragment target = this.target;
    // Clearing target first makes a repeated unbind fail fast instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_nick_name = null;
    target.img_user_head = null;
    target.txt_user_id = null;

    // Listeners are removed before the references are dropped, so the views stop calling back into
    // the fragment once unbound.
    btnMyBill.setOnClickListener(null);
    btnMyBill = null;
    btnMyOrder.setOnClickListener(null);
    btnMyOrder = null;
    btnUseDesc.setOnClickListener(null);
    btnUseDesc = null;
    btnLogout.setOnClickListener(null);
    btnLogout = null;
    btUser.setOnClickListener(null);
    btUser = null;
    btnMySetting.setOnClickListener(null);
    btnMySetting = null;
  }
}

/*
 * Binds MyOrderActivity's views: it looks up the ViewPager and the RadioGroup into the activity's
 * fields and hooks each of the four order tabs to onOrderTabClick. It passes the clicked view so
 * the activity can tell the tabs apart by id. Each tab view is kept in a field so that unbind can
 * detach its listener later, and unbind clears the activity's fields and the listeners and may run
 * only once.
 */
package com.bl.locker2019.activity.user.myorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class MyOrderActivity_ViewBinding implements Unbinder {
  private MyOrderActivity target;

  private View rdbOrderAllView;
  private View rdbOrderPayView;
  private View rdbOrderSendView;
  private View rdbOrderConfirmView;

  @UiThread
  public MyOrderActivity_ViewBinding(MyOrderActivity target) {
    // Uses the window's decor view as the root, so the ids are searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderActivity_ViewBinding(final MyOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error message.
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.rdg_my_order = Utils.findRequiredViewAsType(source, R.id.rdg_my_order, "field 'rdg_my_order'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rdb_order_all, "method 'onOrderTabClick'");
    rdbOrderAllView = view;
    // The debouncing listener filters out a rapid repeat click before it calls doClick, and every
    // tab hands the clicked view on unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdb_order_pay, "method 'onOrderTabClick'");
    rdbOrderPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdb_order_send, "method 'onOrderTabClick'");
    rdbOrderSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdb_order_confirm, "method 'onOrderTabClick'");
    rdbOrderConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderTabClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderActivity target = this.target;
    // A second unbind call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_pager = null;
    target.rdg_my_order = null;

    rdbOrderAllView.setOnClickListener(null);
    rdbOrderAllView = null;
    rdbOrderPayView.setOnClickListener(null);
    rdbOrderPayView = null;
    rdbOrderSendView.setOnClickListener(null);
    rdbOrderSendView = null;
    rdbOrderConfirmView.setOnClickListener(null);
    rdbOrderConfirmView = null;
  }
}

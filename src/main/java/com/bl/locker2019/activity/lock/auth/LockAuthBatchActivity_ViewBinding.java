/*
 * Binds LockAuthBatchActivity's five view fields by id, and routes taps on tv_more to allChecked
 * and taps on btn_auth to authLock. Both taps go through debouncing listeners. The two clickable
 * views are kept in fields, so unbind can detach their listeners as well as null the activity's
 * fields. unbind may be called only once per binding.
 */
package com.bl.locker2019.activity.lock.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;
import com.valtalia.library.widget.AssortView;

public class LockAuthBatchActivity_ViewBinding implements Unbinder {
  private LockAuthBatchActivity target;

  /**
   * Held only so that unbind can remove this view's click listener.
   */
  private View tvMoreClickView;

  private View btnAuthClickView;

  @UiThread
  public LockAuthBatchActivity_ViewBinding(LockAuthBatchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockAuthBatchActivity_ViewBinding(final LockAuthBatchActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method, so a missing view's error names both.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'allChecked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreClickView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // dispatched, so a quick double tap does not toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.allChecked(clicked);
      }
    });
    target.expandable_listview = Utils.findRequiredViewAsType(source, R.id.expandable_listview, "field 'expandable_listview'", ExpandableListView.class);
    target.assortview = Utils.findRequiredViewAsType(source, R.id.assortview, "field 'assortview'", AssortView.class);
    target.tvNoTips = Utils.findRequiredViewAsType(source, R.id.tv_no_tips, "field 'tvNoTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_auth, "field 'btn_auth' and method 'authLock'");
    target.btn_auth = Utils.castView(view, R.id.btn_auth, "field 'btn_auth'", Button.class);
    btnAuthClickView = view;
    // The same debouncing keeps a double tap on the auth button from sending the checked ids
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.authLock();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LockAuthBatchActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMore = null;
    target.expandable_listview = null;
    target.assortview = null;
    target.tvNoTips = null;
    target.btn_auth = null;

    // Detaching the listeners stops the views from calling into the activity after unbind.
    tvMoreClickView.setOnClickListener(null);
    tvMoreClickView = null;
    btnAuthClickView.setOnClickListener(null);
    btnAuthClickView = null;
  }
}

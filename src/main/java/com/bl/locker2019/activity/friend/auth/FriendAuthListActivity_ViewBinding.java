/*
 * Connects FriendAuthListActivity's three view fields to views found by id under a source view,
 * and routes clicks on tv_more to setTvMore; unbind clears the fields and the listener again.
 */
package com.bl.locker2019.activity.friend.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class FriendAuthListActivity_ViewBinding implements Unbinder {
  private FriendAuthListActivity target;

  /**
   * Keeps the tv_more view so unbind can still detach its listener after the target's field is
   * nulled.
   */
  private View view2131231441;

  @UiThread
  public FriendAuthListActivity_ViewBinding(FriendAuthListActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendAuthListActivity_ViewBinding(final FriendAuthListActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception when the id is missing or the view has another
    // type.
    target.ryView = Utils.findRequiredViewAsType(source, R.id.ry_view, "field 'ryView'", RecyclerView.class);
    target.tvNoTips = Utils.findRequiredViewAsType(source, R.id.tv_no_tips, "field 'tvNoTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tv_more' and method 'setTvMore'");
    target.tv_more = Utils.castView(view, R.id.tv_more, "field 'tv_more'", TextView.class);
    view2131231441 = view;
    // The debouncing listener filters out rapid repeated clicks, so a quick double tap opens one
    // action sheet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendAuthListActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ryView = null;
    target.tvNoTips = null;
    target.tv_more = null;

    view2131231441.setOnClickListener(null);
    view2131231441 = null;
  }
}

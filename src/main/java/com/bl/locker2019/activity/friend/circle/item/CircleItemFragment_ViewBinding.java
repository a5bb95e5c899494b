/*
 * Binds the fragment's recycler view and swipe-refresh layout from its inflated view and clears
 * both again on unbind. Create one binding per inflated view and unbind it exactly once.
 */
package com.bl.locker2019.activity.friend.circle.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class CircleItemFragment_ViewBinding implements Unbinder {
  private CircleItemFragment target;

  @UiThread
  public CircleItemFragment_ViewBinding(CircleItemFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id, or if that view is not of the given type; the
    // quoted field name appears in that error.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.layout_refresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layout_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.layout_refresh = null;
  }
}

/*
 * Connects LockLogFragment's list, refresh layout and empty-state views to the inflated layout and
 * releases them again. The constructor looks up each view by id and fails if one is missing or has
 * the wrong type. unbind clears all three fields and may be called only once.
 */
package com.bl.locker2019.activity.log;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class LockLogFragment_ViewBinding implements Unbinder {
  private LockLogFragment target;

  @UiThread
  public LockLogFragment_ViewBinding(LockLogFragment target, View source) {
    this.target = target;

    target.ryView = Utils.findRequiredViewAsType(source, R.id.ry_view, "field 'ryView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.tvNoLog = Utils.findRequiredViewAsType(source, R.id.tv_no_log, "field 'tvNoLog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockLogFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ryView = null;
    target.refreshLayout = null;
    target.tvNoLog = null;
  }
}

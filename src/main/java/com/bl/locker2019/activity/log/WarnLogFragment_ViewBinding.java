/*
 * Binds the fragment's list and empty-state label from a root view passed in explicitly, and nulls
 * them on unbind. There is only the two-argument constructor, so the caller decides which view
 * tree is searched.
 */
package com.bl.locker2019.activity.log;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class WarnLogFragment_ViewBinding implements Unbinder {
  private WarnLogFragment target;

  @UiThread
  public WarnLogFragment_ViewBinding(WarnLogFragment target, View source) {
    this.target = target;

    target.ryView = Utils.findRequiredViewAsType(source, R.id.ry_view, "field 'ryView'", RecyclerView.class);
    target.tvNoLog = Utils.findRequiredViewAsType(source, R.id.tv_no_log, "field 'tvNoLog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarnLogFragment target = this.target;
    // Nulling target first makes a repeated unbind fail here and not clear the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ryView = null;
    target.tvNoLog = null;
  }
}

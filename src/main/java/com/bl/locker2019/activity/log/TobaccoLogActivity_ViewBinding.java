/*
 * Looks up the activity's three views by id and stores them in its fields, then clears those
 * fields again on unbind. Utils.findRequiredViewAsType fails if a view is missing or has another
 * type, and the quoted field description is used in its error.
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

public class TobaccoLogActivity_ViewBinding implements Unbinder {
  private TobaccoLogActivity target;

  @UiThread
  public TobaccoLogActivity_ViewBinding(TobaccoLogActivity target) {
    // The window's decor view is used as the search root, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TobaccoLogActivity_ViewBinding(TobaccoLogActivity target, View source) {
    this.target = target;

    target.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", TextView.class);
    target.ryView = Utils.findRequiredViewAsType(source, R.id.ry_view, "field 'ryView'", RecyclerView.class);
    target.tvNoLog = Utils.findRequiredViewAsType(source, R.id.tv_no_log, "field 'tvNoLog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TobaccoLogActivity target = this.target;
    // Because target is nulled just below, a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_more = null;
    target.ryView = null;
    target.tvNoLog = null;
  }
}

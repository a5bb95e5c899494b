/*
 * Connects SearchDeviceActivity's fields to the views in its layout by ID and routes clicks on
 * tv_more to setTvMore. The constructor looks up each required view, and unbind clears the fields
 * and detaches the click listener so the activity's views are no longer held.
 */
package com.bl.locker2019.activity.lock.serch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class SearchDeviceActivity_ViewBinding implements Unbinder {
  private SearchDeviceActivity target;

  /**
   * Keeps the refresh view so unbind can remove its click listener.
   */
  private View view2131231441;

  @UiThread
  public SearchDeviceActivity_ViewBinding(SearchDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchDeviceActivity_ViewBinding(final SearchDeviceActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks tv_more; the message names both the field and the method that
    // need it.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'setTvMore'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    view2131231441 = view;
    // The debouncing listener drops clicks that come in quick succession, so one tap starts one
    // refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvMore();
      }
    });
    target.ryView = Utils.findRequiredViewAsType(source, R.id.ry_view, "field 'ryView'", RecyclerView.class);
    target.tvNoDevice = Utils.findRequiredViewAsType(source, R.id.tv_no_device, "field 'tvNoDevice'", TextView.class);
    target.txt_hint = Utils.findRequiredViewAsType(source, R.id.txt_hint, "field 'txt_hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDeviceActivity target = this.target;
    // A second unbind fails fast instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMore = null;
    target.ryView = null;
    target.tvNoDevice = null;
    target.txt_hint = null;

    view2131231441.setOnClickListener(null);
    view2131231441 = null;
  }
}

/*
 * Binds FingerprintListActivity's views and wires three click handlers: tv_more to onAddClick,
 * btn_clear to onViewClicked with the clicked view, and bt_check_zw to onBtCheckZwClicked. Each
 * clickable view is kept in a field so unbind can detach its listener after clearing the
 * activity's view fields. The one-argument constructor binds against the window's decor view.
 */
package com.bl.locker2019.activity.lock.fingerprint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class FingerprintListActivity_ViewBinding implements Unbinder {
  private FingerprintListActivity target;

  /**
   * These three view fields exist only so unbind can remove the click listeners later.
   */
  private View tvMoreView;

  private View clearView;

  private View checkZwView;

  @UiThread
  public FingerprintListActivity_ViewBinding(FingerprintListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FingerprintListActivity_ViewBinding(final FingerprintListActivity target, View source) {
    this.target = target;

    View view;
    // tv_more is both a bound field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onAddClick'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.ryView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'ryView'", RecyclerView.class);
    target.layout_bg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'layout_bg'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'onViewClicked'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because onViewClicked checks its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_check_zw, "method 'onBtCheckZwClicked'");
    checkZwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtCheckZwClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FingerprintListActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMore = null;
    target.tv_tips = null;
    target.ryView = null;
    target.layout_bg = null;

    // Removing the listeners stops the views from keeping a reference to the activity after
    // unbinding.
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    checkZwView.setOnClickListener(null);
    checkZwView = null;
  }
}

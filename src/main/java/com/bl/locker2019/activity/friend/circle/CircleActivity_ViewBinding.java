/*
 * Connects CircleActivity's tab layout and pager fields to their views, and sends taps on the more
 * view to onRelease. unbind undoes all of it. The one-argument constructor searches the activity's
 * whole decor view.
 */
package com.bl.locker2019.activity.friend.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class CircleActivity_ViewBinding implements Unbinder {
  private CircleActivity target;

  private View view2131231441;

  @UiThread
  public CircleActivity_ViewBinding(CircleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleActivity_ViewBinding(final CircleActivity target, View source) {
    this.target = target;

    // Required lookups throw if the layout lacks the id or the view has another type, so a layout
    // change fails here at bind time rather than later.
    target.layout_tab = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'layout_tab'", TabLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    view2131231441 = Utils.findRequiredView(source, R.id.tv_more, "method 'onRelease'");
    // The debouncing listener ignores a tap that arrives while the previous one is still being
    // handled, which stops a double tap from opening two release screens.
    view2131231441.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRelease();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleActivity target = this.target;
    // The target is cleared before its fields, so a second unbind throws instead of detaching
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_tab = null;
    target.view_pager = null;

    view2131231441.setOnClickListener(null);
    view2131231441 = null;
  }
}

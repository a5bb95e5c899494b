/*
 * Binds HomeFragment's annotated fields to views in the inflated layout and wires three click
 * handlers; unbind undoes all of it. Every lookup is required, so a missing id throws at bind
 * time, and the message names the field or method. The clickable views are kept in fields so that
 * unbind can detach their listeners, and unbind may run only once.
 */
package com.bl.locker2019.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings have already been released.
   */
  private HomeFragment target;

  /**
   * These three fields hold the help text view, the add-bind view and the tag button, in that
   * order, so that unbind can remove their listeners.
   */
  private View view2131231452;

  private View view2131231022;

  private View view2131230791;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.ryView = Utils.findRequiredViewAsType(source, R.id.ry_view, "field 'ryView'", RecyclerView.class);
    target.layout_empty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layout_empty'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.layout_bg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'layout_bg'", RelativeLayout.class);
    // tv_not_font is both a field and a click target, so it is found once and then cast, rather
    // than looked up twice.
    view = Utils.findRequiredView(source, R.id.tv_not_font, "field 'tvNotFont' and method 'setTvNotFont'");
    target.tvNotFont = Utils.castView(view, R.id.tv_not_font, "field 'tvNotFont'", TextView.class);
    view2131231452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvNotFont();
      }
    });
    target.search_list = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'search_list'", EditText.class);
    // imgAddBind and btnTag have no field in the fragment; only their click handlers are bound.
    view = Utils.findRequiredView(source, R.id.imgAddBind, "method 'addBind'");
    view2131231022 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBind();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTag, "method 'addNFC'");
    view2131230791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNFC();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second call to unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ryView = null;
    target.layout_empty = null;
    target.refreshLayout = null;
    target.layout_bg = null;
    target.tvNotFont = null;
    target.search_list = null;

    // Removing the listeners means these views no longer hold the fragment through the click
    // handlers.
    view2131231452.setOnClickListener(null);
    view2131231452 = null;
    view2131231022.setOnClickListener(null);
    view2131231022 = null;
    view2131230791.setOnClickListener(null);
    view2131230791 = null;
  }
}

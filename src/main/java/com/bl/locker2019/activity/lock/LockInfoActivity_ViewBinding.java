/*
 * Connects LockInfoActivity's annotated fields to views in its layout. Taps on tv_more go to
 * setTvMore and taps on tv_open_lock go to setTvOpenLock. Each lookup fails at once if the id is
 * missing or the view has the wrong type. The two clickable views are kept so unbind can remove
 * their listeners. unbind clears all ten fields and may run only once.
 */
package com.bl.locker2019.activity.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;
import com.bl.locker2019.view.LaybelLayout;
import com.wang.avi.AVLoadingIndicatorView;

public class LockInfoActivity_ViewBinding implements Unbinder {
  private LockInfoActivity target;

  private View view2131231441;

  private View view2131231456;

  @UiThread
  public LockInfoActivity_ViewBinding(LockInfoActivity target) {
    // With no root given, the search starts at the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockInfoActivity_ViewBinding(final LockInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'setTvMore'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    view2131231441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvMore(p0);
      }
    });
    target.tvBluetooth = Utils.findRequiredViewAsType(source, R.id.tv_bluetooth, "field 'tvBluetooth'", TextView.class);
    target.chk_sensor = Utils.findRequiredViewAsType(source, R.id.chk_sensor, "field 'chk_sensor'", CheckBox.class);
    // tvOpenLock is also the button that LockInfoPresenter enables again after each GPRS open or
    // close request.
    view = Utils.findRequiredView(source, R.id.tv_open_lock, "field 'tvOpenLock' and method 'setTvOpenLock'");
    target.tvOpenLock = Utils.castView(view, R.id.tv_open_lock, "field 'tvOpenLock'", TextView.class);
    view2131231456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvOpenLock(p0);
      }
    });
    // The remaining views are only assigned to fields and get no listeners.
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicatorView, "field 'indicatorView'", AVLoadingIndicatorView.class);
    target.layout_type = Utils.findRequiredViewAsType(source, R.id.layout_type, "field 'layout_type'", LaybelLayout.class);
    target.txt_electric = Utils.findRequiredViewAsType(source, R.id.txt_electric, "field 'txt_electric'", TextView.class);
    target.tv_fm_version = Utils.findRequiredViewAsType(source, R.id.tv_fm_version, "field 'tv_fm_version'", TextView.class);
    target.img_radar = Utils.findRequiredViewAsType(source, R.id.img_radar, "field 'img_radar'", ImageView.class);
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockInfoActivity target = this.target;
    // target is set to null by the first call, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMore = null;
    target.tvBluetooth = null;
    target.chk_sensor = null;
    target.tvOpenLock = null;
    target.indicatorView = null;
    target.layout_type = null;
    target.txt_electric = null;
    target.tv_fm_version = null;
    target.img_radar = null;
    target.layout_bottom = null;

    // Both stored listeners are removed before their references are dropped.
    view2131231441.setOnClickListener(null);
    view2131231441 = null;
    view2131231456.setOnClickListener(null);
    view2131231456 = null;
  }
}

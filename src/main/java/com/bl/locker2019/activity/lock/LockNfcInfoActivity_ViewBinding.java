/*
 * Connects views in a LockNfcInfoActivity layout to the activity's fields and sends taps on the
 * tv_more view to setTvMore. The constructor finds each required view by id under a root view,
 * casts it to the declared type and stores it on the target. unbind nulls those same fields and
 * removes the click listener, and it may run only once per binding.
 */
package com.bl.locker2019.activity.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;
import com.bl.locker2019.view.LaybelLayout;

public class LockNfcInfoActivity_ViewBinding implements Unbinder {
  private LockNfcInfoActivity target;

  /**
   * Holds the tv_more view separately because unbind nulls target.tvMore before it removes the
   * click listener.
   */
  private View tvMoreView;

  @UiThread
  public LockNfcInfoActivity_ViewBinding(LockNfcInfoActivity target) {
    // Searches from the window's decor view, so every bound id must exist somewhere in the
    // activity's full view tree, or the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockNfcInfoActivity_ViewBinding(final LockNfcInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'setTvMore'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    // The debouncing listener ignores a tap that arrives while an earlier tap is still being
    // handled, so setTvMore does not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setTvMore(clicked);
      }
    });
    target.tvBluetooth = Utils.findRequiredViewAsType(source, R.id.tv_bluetooth, "field 'tvBluetooth'", TextView.class);
    target.layout_type = Utils.findRequiredViewAsType(source, R.id.layout_type, "field 'layout_type'", LaybelLayout.class);
    target.txt_electric = Utils.findRequiredViewAsType(source, R.id.txt_electric, "field 'txt_electric'", TextView.class);
    target.tv_fm_version = Utils.findRequiredViewAsType(source, R.id.tv_fm_version, "field 'tv_fm_version'", TextView.class);
    target.img_radar = Utils.findRequiredViewAsType(source, R.id.img_radar, "field 'img_radar'", ImageView.class);
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockNfcInfoActivity target = this.target;
    // A second unbind call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMore = null;
    target.tvBluetooth = null;
    target.layout_type = null;
    target.txt_electric = null;
    target.tv_fm_version = null;
    target.img_radar = null;
    target.layout_bottom = null;

    // Removing the listener breaks the link from the view back to the activity's setTvMore.
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
  }
}

/*
 * Connects InkScreenActivity's tvMore, layout_type, iv_photo, ll_photo and layout_bottom fields to
 * views in its layout, and sends taps on tv_more to setTvMore. Each lookup fails at once if the id
 * is missing or the view has the wrong type. tv_more is the only view with a listener, so it is
 * the only view kept for unbind. unbind clears the fields, removes that listener and may run only
 * once.
 */
package com.bl.locker2019.activity.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;
import com.bl.locker2019.view.LaybelLayout;

public class InkScreenActivity_ViewBinding implements Unbinder {
  private InkScreenActivity target;

  private View view2131231441;

  @UiThread
  public InkScreenActivity_ViewBinding(InkScreenActivity target) {
    // With no root given, the search starts at the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InkScreenActivity_ViewBinding(final InkScreenActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'setTvMore'");
    // The same view object fills the tvMore field and gets the click listener.
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    view2131231441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvMore(p0);
      }
    });
    target.layout_type = Utils.findRequiredViewAsType(source, R.id.layout_type, "field 'layout_type'", LaybelLayout.class);
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    target.ll_photo = Utils.findRequiredViewAsType(source, R.id.ll_photo, "field 'll_photo'", LinearLayout.class);
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InkScreenActivity target = this.target;
    // A second call throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMore = null;
    target.layout_type = null;
    target.iv_photo = null;
    target.ll_photo = null;
    target.layout_bottom = null;

    view2131231441.setOnClickListener(null);
    view2131231441 = null;
  }
}

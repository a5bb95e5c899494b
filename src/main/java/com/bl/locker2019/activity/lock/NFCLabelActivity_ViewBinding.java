/*
 * Connects NFCLabelActivity's fields to its layout. Only the "more" text view gets a debouncing
 * click listener, which calls setTvMore with the tapped view. The other five views are only looked
 * up and cast: a LaybelLayout, a RelativeLayout, a NestRadioGroup and its two RadioButtons. unbind
 * clears all six fields and the listener, and it may be called once only.
 */
package com.bl.locker2019.activity.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;
import com.bl.locker2019.view.LaybelLayout;
import com.valtalia.library.widget.NestRadioGroup;

public class NFCLabelActivity_ViewBinding implements Unbinder {
  private NFCLabelActivity target;

  /**
   * The only view with a listener, kept so unbind can detach it.
   */
  private View moreView;

  @UiThread
  public NFCLabelActivity_ViewBinding(NFCLabelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NFCLabelActivity_ViewBinding(final NFCLabelActivity target, View source) {
    this.target = target;

    View view;
    // Fetched untyped so the same instance can become tvMore and carry the listener.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'setTvMore'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvMore(p0);
      }
    });
    target.layout_type = Utils.findRequiredViewAsType(source, R.id.layout_type, "field 'layout_type'", LaybelLayout.class);
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", RelativeLayout.class);
    target.rg_select = Utils.findRequiredViewAsType(source, R.id.rg_select, "field 'rg_select'", NestRadioGroup.class);
    target.rb_read = Utils.findRequiredViewAsType(source, R.id.rb_read, "field 'rb_read'", RadioButton.class);
    target.rb_write = Utils.findRequiredViewAsType(source, R.id.rb_write, "field 'rb_write'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NFCLabelActivity target = this.target;
    // A second unbind throws here rather than failing on the already-null moreView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMore = null;
    target.layout_type = null;
    target.layout_bottom = null;
    target.rg_select = null;
    target.rb_read = null;
    target.rb_write = null;

    moreView.setOnClickListener(null);
    moreView = null;
  }
}

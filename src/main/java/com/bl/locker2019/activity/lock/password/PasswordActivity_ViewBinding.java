/*
 * Connects PasswordActivity to its layout: it fills ryView, layout_bg and tv_more by id and sends
 * clicks on tv_more and btn_clear to the activity methods of the same names. The clicked views are
 * kept in fields so unbind can remove the listeners again.
 */
package com.bl.locker2019.activity.lock.password;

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

public class PasswordActivity_ViewBinding implements Unbinder {
  private PasswordActivity target;

  private View tvMoreView;

  private View btnClearView;

  @UiThread
  public PasswordActivity_ViewBinding(PasswordActivity target) {
    // Uses the activity's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
    this.target = target;

    target.ryView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'ryView'", RecyclerView.class);
    target.layout_bg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'layout_bg'", RelativeLayout.class);
    View view;
    // Looked up once as a plain View because it serves as both the tv_more field and a click
    // target; castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tv_more' and method 'tv_more'");
    target.tv_more = Utils.castView(view, R.id.tv_more, "field 'tv_more'", TextView.class);
    tvMoreView = view;
    // DebouncingOnClickListener lets through only the first of several clicks that arrive in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_more();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'btn_clear'");
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_clear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordActivity target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ryView = null;
    target.layout_bg = null;
    target.tv_more = null;

    // Removing the listeners drops the anonymous classes, which still refer to the activity.
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
  }
}

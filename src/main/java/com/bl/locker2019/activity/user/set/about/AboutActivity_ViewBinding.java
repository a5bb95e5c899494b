/*
 * Binds AboutActivity's seven TextView fields from the layout and makes tv_new_version both a
 * field and the click trigger for checkVersion. Because that view has a listener, it is also kept
 * in tvNewVersionView so that unbind can remove the listener after nulling all seven fields.
 */
package com.bl.locker2019.activity.user.set.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View tvNewVersionView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing, so an incomplete layout fails in this constructor
    // rather than later in initViews.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvGzh = Utils.findRequiredViewAsType(source, R.id.tv_gzh, "field 'tvGzh'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvEmil = Utils.findRequiredViewAsType(source, R.id.tv_emil, "field 'tvEmil'", TextView.class);
    target.tvGw = Utils.findRequiredViewAsType(source, R.id.tv_gw, "field 'tvGw'", TextView.class);
    // One lookup serves both roles: findRequiredView gets the view, and castView checks that it is
    // a TextView and fails with the combined field-and-method description if it is not.
    view = Utils.findRequiredView(source, R.id.tv_new_version, "field 'tv_new_version' and method 'checkVersion'");
    target.tv_new_version = Utils.castView(view, R.id.tv_new_version, "field 'tv_new_version'", TextView.class);
    tvNewVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkVersion();
      }
    });
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A repeat unbind fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.tvGzh = null;
    target.tvPhone = null;
    target.tvEmil = null;
    target.tvGw = null;
    target.tv_new_version = null;
    target.tvProtocol = null;

    tvNewVersionView.setOnClickListener(null);
    tvNewVersionView = null;
  }
}

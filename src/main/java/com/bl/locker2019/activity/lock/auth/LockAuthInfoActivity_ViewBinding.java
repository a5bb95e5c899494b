/*
 * Connects LockAuthInfoActivity's switch and two text views to their layout ids. Clicks on the
 * count and time views go to authLockCount and authLockTime through ButterKnife's
 * DebouncingOnClickListener. unbind clears those fields and listeners.
 */
package com.bl.locker2019.activity.lock.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;
import com.kyleduo.switchbutton.SwitchButton;

public class LockAuthInfoActivity_ViewBinding implements Unbinder {
  private LockAuthInfoActivity target;

  private View authCountView;
  private View authTimeView;

  @UiThread
  public LockAuthInfoActivity_ViewBinding(LockAuthInfoActivity target) {
    // Uses the window's decor view as the root, so every id is looked up in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockAuthInfoActivity_ViewBinding(final LockAuthInfoActivity target, View source) {
    this.target = target;

    View view;
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.sb_auth, "field 'switchButton'", SwitchButton.class);
    // findRequiredView throws if the layout has no view with this id, so a missing view fails at
    // bind time rather than at click time.
    view = Utils.findRequiredView(source, R.id.tv_auth_count, "field 'tvAuthCount' and method 'authLockCount'");
    target.tvAuthCount = Utils.castView(view, R.id.tv_auth_count, "field 'tvAuthCount'", TextView.class);
    // Keeps the clicked view so unbind can remove its listener.
    authCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.authLockCount();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_auth_time, "field 'tvAuthTime' and method 'authLockTime'");
    target.tvAuthTime = Utils.castView(view, R.id.tv_auth_time, "field 'tvAuthTime'", TextView.class);
    authTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.authLockTime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LockAuthInfoActivity target = this.target;
    // Clearing target first means a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchButton = null;
    target.tvAuthCount = null;
    target.tvAuthTime = null;

    authCountView.setOnClickListener(null);
    authCountView = null;
    authTimeView.setOnClickListener(null);
    authTimeView = null;
  }
}

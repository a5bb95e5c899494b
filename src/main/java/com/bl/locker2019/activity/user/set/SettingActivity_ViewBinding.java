/*
 * Connects SettingActivity's four buttons to its click methods: update, address, about and logout
 * each call one no-argument method on the activity. The views are kept in fields only so that
 * unbind can remove their listeners, and no view is stored on the activity itself. unbind works
 * once and throws IllegalStateException on a repeat call.
 */
package com.bl.locker2019.activity.user.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View btUpdateView;
  private View btnAddressView;
  private View btAboutView;
  private View btLogoutView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Binding against the decor view searches the activity's whole window for the button ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if bt_update is missing from the layout; the text after the id is what the error
    // message names.
    view = Utils.findRequiredView(source, R.id.bt_update, "method 'setBtUpdate'");
    btUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_address, "method 'setBtnAddress'");
    btnAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtnAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_about, "method 'setBtAbout'");
    btAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_logout, "method 'logout'");
    btLogoutView = view;
    // The debounced listener ignores a click that arrives before the previous one's reset has run
    // on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released before the listeners are removed.
    this.target = null;

    btUpdateView.setOnClickListener(null);
    btUpdateView = null;
    btnAddressView.setOnClickListener(null);
    btnAddressView = null;
    btAboutView.setOnClickListener(null);
    btAboutView = null;
    btLogoutView.setOnClickListener(null);
    btLogoutView = null;
  }
}

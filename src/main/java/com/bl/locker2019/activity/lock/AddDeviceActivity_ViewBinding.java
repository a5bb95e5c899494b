/*
 * Connects AddDeviceActivity's annotated fields to views in its layout, and sends clicks on the
 * scan icon and the add button to onViewClicked. The constructor looks up each view under the
 * given root and fails at once if an id is missing or has the wrong type. It keeps both clickable
 * views so that unbind can remove their listeners later. unbind may run only once: it clears the
 * activity's fields and listeners so the activity no longer holds the views.
 */
package com.bl.locker2019.activity.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class AddDeviceActivity_ViewBinding implements Unbinder {
  private AddDeviceActivity target;

  private View view2131231282;

  private View view2131230793;

  @UiThread
  public AddDeviceActivity_ViewBinding(AddDeviceActivity target) {
    // With no root given, the search starts at the activity window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceActivity_ViewBinding(final AddDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.txt_lock_name = Utils.findRequiredViewAsType(source, R.id.txt_lock_name, "field 'txt_lock_name'", EditText.class);
    target.tv_lock_number = Utils.findRequiredViewAsType(source, R.id.tv_lock_number, "field 'tv_lock_number'", TextView.class);
    target.txt_id = Utils.findRequiredViewAsType(source, R.id.txt_id, "field 'txt_id'", EditText.class);
    // The scan icon is looked up once and used for both the field and its click listener.
    view = Utils.findRequiredView(source, R.id.scanAction, "field 'scanAction' and method 'onViewClicked'");
    target.scanAction = Utils.castView(view, R.id.scanAction, "field 'scanAction'", ImageView.class);
    view2131231282 = view;
    // The debouncing listener drops repeated clicks that arrive too close together, so a double
    // tap does not fire onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The add button has no field of its own. It is kept here only so its listener can be removed
    // in unbind.
    view = Utils.findRequiredView(source, R.id.btn_add_device, "method 'onViewClicked'");
    view2131230793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of clearing the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_lock_name = null;
    target.tv_lock_number = null;
    target.txt_id = null;
    target.scanAction = null;

    view2131231282.setOnClickListener(null);
    view2131231282 = null;
    view2131230793.setOnClickListener(null);
    view2131230793 = null;
  }
}

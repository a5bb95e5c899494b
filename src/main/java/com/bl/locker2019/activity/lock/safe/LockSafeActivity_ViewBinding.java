/*
 * Binds LockSafeActivity's three mode checkboxes to its fields and sends their clicks to the
 * matching handlers. Each view is kept so that unbind can remove its listener, and unbind may be
 * called only once.
 */
package com.bl.locker2019.activity.lock.safe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class LockSafeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private LockSafeActivity target;

  private View btnTypeNotView;
  private View btnTypeFingerprintView;
  private View btnTypePasswordView;

  @UiThread
  public LockSafeActivity_ViewBinding(LockSafeActivity target) {
    // The decor view is the search root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockSafeActivity_ViewBinding(final LockSafeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, citing the quoted field and method, if the id is missing or the view is
    // not a CheckBox.
    view = Utils.findRequiredView(source, R.id.btn_type_not, "field 'btn_type_not' and method 'onRlTypeAnniuClicked'");
    target.btn_type_not = Utils.castView(view, R.id.btn_type_not, "field 'btn_type_not'", CheckBox.class);
    btnTypeNotView = view;
    // The handlers take no view argument, so the checkbox that fired is identified only by which
    // handler is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlTypeAnniuClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_type_fingerprint, "field 'btn_type_fingerprint' and method 'onRlTypeZhiwenClicked'");
    target.btn_type_fingerprint = Utils.castView(view, R.id.btn_type_fingerprint, "field 'btn_type_fingerprint'", CheckBox.class);
    btnTypeFingerprintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlTypeZhiwenClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_type_password, "field 'btn_type_password' and method 'onRlTypePwdClicked'");
    target.btn_type_password = Utils.castView(view, R.id.btn_type_password, "field 'btn_type_password'", CheckBox.class);
    btnTypePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlTypePwdClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LockSafeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw before it reaches the cleared views.
    this.target = null;

    target.btn_type_not = null;
    target.btn_type_fingerprint = null;
    target.btn_type_password = null;

    // Removing the listeners stops these views from keeping the activity reachable after
    // unbinding.
    btnTypeNotView.setOnClickListener(null);
    btnTypeNotView = null;
    btnTypeFingerprintView.setOnClickListener(null);
    btnTypeFingerprintView = null;
    btnTypePasswordView.setOnClickListener(null);
    btnTypePasswordView = null;
  }
}

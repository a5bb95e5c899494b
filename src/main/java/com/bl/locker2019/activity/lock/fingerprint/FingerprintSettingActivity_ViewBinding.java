/*
 * Connects FingerprintSettingActivity's annotated fields and click handlers to the views of its
 * layout, and undoes that in unbind. The one-argument constructor uses the window's decor view as
 * the root to search. The register, reset and check buttons get debounced click listeners that
 * call the matching onBt...Clicked method. btQueryNumber and tvCurrentFingerNumber are only
 * assigned.
 */
package com.bl.locker2019.activity.lock.fingerprint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class FingerprintSettingActivity_ViewBinding implements Unbinder {
  private FingerprintSettingActivity target;

  /**
   * Kept so unbind can remove the listeners; bt_check_zw gets a listener but has no field on the
   * target.
   */
  private View viewRegisterZw;
  private View viewResetZw;
  private View viewCheckZw;

  @UiThread
  public FingerprintSettingActivity_ViewBinding(FingerprintSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FingerprintSettingActivity_ViewBinding(final FingerprintSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and method being bound, for the error raised when the
    // id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.bt_register_zw, "field 'btRegisterZw' and method 'onBtRegisterZwClicked'");
    target.btRegisterZw = Utils.castView(view, R.id.bt_register_zw, "field 'btRegisterZw'", Button.class);
    viewRegisterZw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtRegisterZwClicked();
      }
    });
    target.btQueryNumber = Utils.findRequiredViewAsType(source, R.id.bt_query_number, "field 'btQueryNumber'", Button.class);
    view = Utils.findRequiredView(source, R.id.bt_reset_zw, "field 'btResetZw' and method 'onBtResetZwClicked'");
    target.btResetZw = Utils.castView(view, R.id.bt_reset_zw, "field 'btResetZw'", Button.class);
    viewResetZw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtResetZwClicked();
      }
    });
    target.tvCurrentFingerNumber = Utils.findRequiredViewAsType(source, R.id.tv_current_finger_number, "field 'tvCurrentFingerNumber'", TextView.class);

    view = Utils.findRequiredView(source, R.id.bt_check_zw, "method 'onBtCheckZwClicked'");
    viewCheckZw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtCheckZwClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FingerprintSettingActivity target = this.target;
    // unbind may run only once; a second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btRegisterZw = null;
    target.btQueryNumber = null;
    target.btResetZw = null;
    target.tvCurrentFingerNumber = null;

    // Clearing the listeners releases the anonymous listeners, which hold a reference to the
    // activity.
    viewRegisterZw.setOnClickListener(null);
    viewRegisterZw = null;
    viewResetZw.setOnClickListener(null);
    viewResetZw = null;
    viewCheckZw.setOnClickListener(null);
    viewCheckZw = null;
  }
}

/*
 * Wires AddressAddActivity's fields and click handlers from a root view, and undoes that wiring.
 * The one-argument constructor uses the window's decor view as the root. Each required lookup
 * fails if the id is missing or the view has the wrong type. txt_area and btn_save get
 * DebouncingOnClickListener wrappers that call OnClick and onBtnSaveClick. unbind nulls every
 * field and listener and may run only once.
 */
package com.bl.locker2019.activity.shop.address.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;
import com.kyleduo.switchbutton.SwitchButton;

public class AddressAddActivity_ViewBinding implements Unbinder {
  private AddressAddActivity target;

  /**
   * The txt_area view, kept so unbind can remove its click listener.
   */
  private View view2131231497;

  /**
   * The btn_save view, kept only so unbind can remove its click listener.
   */
  private View view2131230834;

  @UiThread
  public AddressAddActivity_ViewBinding(AddressAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressAddActivity_ViewBinding(final AddressAddActivity target, View source) {
    this.target = target;

    View view;
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_phone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txt_phone'", TextView.class);
    // txt_area is both a field and a click source, so it is found as a plain View first, then cast
    // to TextView for the field.
    view = Utils.findRequiredView(source, R.id.txt_area, "field 'txt_area' and method 'OnClick'");
    target.txt_area = Utils.castView(view, R.id.txt_area, "field 'txt_area'", TextView.class);
    view2131231497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.txt_address = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txt_address'", TextView.class);
    target.swt_default = Utils.findRequiredViewAsType(source, R.id.swt_default, "field 'swt_default'", SwitchButton.class);
    target.layout_default = Utils.findRequiredViewAsType(source, R.id.layout_default, "field 'layout_default'", LinearLayout.class);
    // btn_save has no field on the activity; it is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onBtnSaveClick'");
    view2131230834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSaveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressAddActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_name = null;
    target.txt_phone = null;
    target.txt_area = null;
    target.txt_address = null;
    target.swt_default = null;
    target.layout_default = null;

    // Removing listeners stops the click wrappers from holding the activity after unbind.
    view2131231497.setOnClickListener(null);
    view2131231497 = null;
    view2131230834.setOnClickListener(null);
    view2131230834 = null;
  }
}

/*
 * Connects the views of AddPasswordActivity's layout to its annotated fields and click methods,
 * and undoes that on unbind. Each required view is looked up by id and cast to its field type.
 * Clickable views get a DebouncingOnClickListener that calls numberChange, setStartTime,
 * setEndTime or onSaveClick. Those views are also kept in their own fields, so unbind can detach
 * the listeners after nulling the activity's fields.
 */
package com.bl.locker2019.activity.lock.password.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class AddPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is set to null by unbind, which is how a second unbind is detected.
   */
  private AddPasswordActivity target;

  /**
   * Kept only to remove listeners in unbind: in order these hold btn_sub, btn_start_time,
   * btn_end_time, btn_add and btn_save.
   */
  private View view2131230843;
  private View view2131230842;
  private View view2131230807;
  private View view2131230792;
  private View view2131230834;

  @UiThread public AddPasswordActivity_ViewBinding(AddPasswordActivity target) {
    // The window's decor view is used as the root so any id in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPasswordActivity_ViewBinding(final AddPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the id is missing or the view is not an EditText.
    target.txt_password = Utils.findRequiredViewAsType(source, R.id.txt_password, "field 'txt_password'", EditText.class);
    // btn_sub is both a field and a click target, so it is found once and the same View is cast,
    // stored and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_sub, "field 'btn_sub' and method 'numberChange'");
    target.btn_sub = Utils.castView(view, R.id.btn_sub, "field 'btn_sub'", TextView.class);
    view2131230843 = view;
    // The debouncing listener suppresses rapid repeat clicks; the clicked view is passed on so
    // numberChange can tell minus from plus.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numberChange(clicked);
      }
    });
    target.txt_num = Utils.findRequiredViewAsType(source, R.id.txt_num, "field 'txt_num'", TextView.class);
    target.txt_end_time = Utils.findRequiredViewAsType(source, R.id.txt_end_time, "field 'txt_end_time'", TextView.class);
    target.txt_start_time = Utils.findRequiredViewAsType(source, R.id.txt_start_time, "field 'txt_start_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_start_time, "field 'btn_start_time' and method 'setStartTime'");
    target.btn_start_time = Utils.castView(view, R.id.btn_start_time, "field 'btn_start_time'", LinearLayout.class);
    view2131230842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_end_time, "field 'btn_end_time' and method 'setEndTime'");
    target.btn_end_time = Utils.castView(view, R.id.btn_end_time, "field 'btn_end_time'", LinearLayout.class);
    view2131230807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setEndTime();
      }
    });
    // btn_add has no field in the activity; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'numberChange'");
    view2131230792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numberChange(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveClick'");
    view2131230834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSaveClick();
      }
    });
  }

  /**
   * Valid once per instance; a second call finds target null and throws.
   */
  @Override @CallSuper public void unbind() {
    AddPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so they no longer point at the released layout.
    target.txt_password = null;
    target.btn_sub = null;
    target.txt_num = null;
    target.txt_end_time = null;
    target.txt_start_time = null;
    target.btn_start_time = null;
    target.btn_end_time = null;

    // Each listener is detached before its view reference is dropped, so later clicks no longer
    // reach the activity.
    view2131230843.setOnClickListener(null);
    view2131230843 = null;
    view2131230842.setOnClickListener(null);
    view2131230842 = null;
    view2131230807.setOnClickListener(null);
    view2131230807 = null;
    view2131230792.setOnClickListener(null);
    view2131230792 = null;
    view2131230834.setOnClickListener(null);
    view2131230834 = null;
  }
}

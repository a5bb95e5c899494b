/*
 * Connects NumberActivity's input, button, divider and more text to its fields. It routes taps on
 * the button to setBtSendRequest and taps on the more text to importPhone. unbind nulls those
 * fields and removes both listeners, and it may run only once.
 */
package com.bl.locker2019.activity.friend.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class NumberActivity_ViewBinding implements Unbinder {
  private NumberActivity target;

  /**
   * Kept so unbind can still remove the send button's listener after the activity's field has been
   * cleared.
   */
  private View view2131230786;

  private View view2131231441;

  @UiThread
  public NumberActivity_ViewBinding(NumberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NumberActivity_ViewBinding(final NumberActivity target, View source) {
    this.target = target;

    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
    View view;
    // One lookup serves both the field and the click method, so the same view instance gets the
    // cast and the listener.
    view = Utils.findRequiredView(source, R.id.bt_send_request, "field 'btSendRequest' and method 'setBtSendRequest'");
    // castView throws if the view is not a Button, and the error names the field.
    target.btSendRequest = Utils.castView(view, R.id.bt_send_request, "field 'btSendRequest'", Button.class);
    view2131230786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtSendRequest();
      }
    });
    // Kept as a plain View, so there is no cast and no type check.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tv_more' and method 'importPhone'");
    target.tv_more = Utils.castView(view, R.id.tv_more, "field 'tv_more'", TextView.class);
    view2131231441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.importPhone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NumberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNumber = null;
    target.btSendRequest = null;
    target.viewLine = null;
    target.tv_more = null;

    view2131230786.setOnClickListener(null);
    view2131230786 = null;
    view2131231441.setOnClickListener(null);
    view2131231441 = null;
  }
}

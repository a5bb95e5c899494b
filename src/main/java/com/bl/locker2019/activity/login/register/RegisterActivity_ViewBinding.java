/*
 * Connects RegisterActivity's annotated fields and click handlers to the views in its layout. The
 * constructor looks up each view by id and casts it to the field's type. For the three clickable
 * views it also installs a debouncing listener that forwards to onBtCodeClicked, onSignInClicked
 * or onViewClicked. unbind reverses this by clearing the fields and detaching those listeners,
 * after which the binding cannot be used again.
 */
package com.bl.locker2019.activity.login.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;
import com.bl.locker2019.view.EditText_PassWordDisplay;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners.
   */
  private View view2131230775;

  private View view2131230816;

  private View view2131231461;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so views are found anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, using the quoted description, if the id is absent or the view
    // has another type.
    target.txt_account = Utils.findRequiredViewAsType(source, R.id.txt_account, "field 'txt_account'", EditText.class);
    target.textCode = Utils.findRequiredViewAsType(source, R.id.text_code, "field 'textCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_code, "field 'btCode' and method 'onBtCodeClicked'");
    target.btCode = Utils.castView(view, R.id.bt_code, "field 'btCode'", TextView.class);
    view2131230775 = view;
    // DebouncingOnClickListener drops clicks that arrive right after another, so a double tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtCodeClicked();
      }
    });
    target.txt_password = Utils.findRequiredViewAsType(source, R.id.txt_password, "field 'txt_password'", EditText_PassWordDisplay.class);
    target.linearGetCode = Utils.findRequiredViewAsType(source, R.id.linear_get_code, "field 'linearGetCode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onSignInClicked'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    view2131230816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol, "field 'tvProtocol' and method 'onViewClicked'");
    target.tvProtocol = Utils.castView(view, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    view2131231461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second call throws, because the first call sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_account = null;
    target.textCode = null;
    target.btCode = null;
    target.txt_password = null;
    target.linearGetCode = null;
    target.btn_login = null;
    target.tvProtocol = null;

    // Detaching the listeners removes the views' references back to the activity.
    view2131230775.setOnClickListener(null);
    view2131230775 = null;
    view2131230816.setOnClickListener(null);
    view2131230816 = null;
    view2131231461.setOnClickListener(null);
    view2131231461 = null;
  }
}

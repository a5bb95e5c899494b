/*
 * Connects ForgetActivity's annotated fields and click handlers to the views of its layout. The
 * constructor looks up each view by id, assigns it to the activity's field, and wraps the two
 * buttons' handlers in debouncing listeners. unbind reverses this by nulling every field and
 * removing both listeners. The activity's layout must be in place before binding, and unbind can
 * run only once.
 */
package com.bl.locker2019.activity.login.forget;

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

public class ForgetActivity_ViewBinding implements Unbinder {
  private ForgetActivity target;

  private View view2131230775;

  private View view2131230816;

  @UiThread
  public ForgetActivity_ViewBinding(ForgetActivity target) {
    // Uses the window's decor view as the search root, so every id must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetActivity_ViewBinding(final ForgetActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field if the id is missing or the view
    // has another type, so the layout and the field declarations must match.
    target.txt_account = Utils.findRequiredViewAsType(source, R.id.txt_account, "field 'txt_account'", EditText.class);
    target.textCode = Utils.findRequiredViewAsType(source, R.id.text_code, "field 'textCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_code, "field 'btCode' and method 'onBtCodeClicked'");
    target.btCode = Utils.castView(view, R.id.bt_code, "field 'btCode'", TextView.class);
    // The clickable views are kept so that unbind can detach their listeners later.
    view2131230775 = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // pending, which limits duplicate requests from rapid taps.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetActivity target = this.target;
    // A cleared target marks a finished unbind, so a second call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_account = null;
    target.textCode = null;
    target.btCode = null;
    target.txt_password = null;
    target.linearGetCode = null;
    target.btn_login = null;

    // Removing the listeners drops their references to the activity.
    view2131230775.setOnClickListener(null);
    view2131230775 = null;
    view2131230816.setOnClickListener(null);
    view2131230816 = null;
  }
}

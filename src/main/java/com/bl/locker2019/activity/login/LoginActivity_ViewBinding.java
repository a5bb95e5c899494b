/*
 * Wires LoginActivity's four view fields and four click handlers. Each button gets a
 * DebouncingOnClickListener that calls the matching activity method. The clicked views are kept in
 * fields so unbind can detach their listeners and clear the activity's references.
 */
package com.bl.locker2019.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;
import com.bl.locker2019.view.EditText_PassWordDisplay;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These four views are held only so unbind can remove the listeners attached in the constructor.
   */
  private View signInView;
  private View forgetView;
  private View registerView;
  private View wechatLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the search root, so the activity's layout must already be inflated into
    // the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.txt_account = Utils.findRequiredViewAsType(source, R.id.txt_account, "field 'txt_account'", EditText.class);
    target.txt_password = Utils.findRequiredViewAsType(source, R.id.txt_password, "field 'txt_password'", EditText_PassWordDisplay.class);
    // The login button is looked up once and serves both the btn_login field and the signIn
    // handler. That is why the description names both.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'signIn'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    signInView = view;
    // The debouncing listener drops clicks that follow too closely, which limits repeated login
    // requests from quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signIn();
      }
    });
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_forget, "method 'setTvForget'");
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvForget();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'setTvRegister'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_wechat, "method 'loginByWechat'");
    wechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginByWechat();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_account = null;
    target.txt_password = null;
    target.btn_login = null;
    target.tvProtocol = null;

    // The listeners are removed because each anonymous listener holds the activity through the
    // captured target.
    signInView.setOnClickListener(null);
    signInView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    wechatLoginView.setOnClickListener(null);
    wechatLoginView = null;
  }
}

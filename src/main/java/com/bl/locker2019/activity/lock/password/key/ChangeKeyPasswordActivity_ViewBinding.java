/*
 * Connects ChangeKeyPasswordActivity to its layout. It looks up the six digit slots and the commit
 * button, stores them in the activity's fields, and wires the commit, digit and delete buttons to
 * the activity's handlers. Each clickable view is also kept here so that unbind can detach its
 * listener. Construct it once per layout before any handler can run, and call unbind once; a
 * second unbind throws.
 */
package com.bl.locker2019.activity.lock.password.key;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class ChangeKeyPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ChangeKeyPasswordActivity target;

  private View btCommitView;
  private View btnSetPassword1View;
  private View btnSetPassword2View;
  private View btnSetPassword3View;
  private View btnSetPassword4View;
  private View btnSetPasswordDeleteView;

  @UiThread
  public ChangeKeyPasswordActivity_ViewBinding(ChangeKeyPasswordActivity target) {
    // With no explicit root, views are searched from the window's decor view, so the content
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeKeyPasswordActivity_ViewBinding(final ChangeKeyPasswordActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, citing the quoted field, if the id is absent or the view has
    // the wrong type, so a layout mismatch shows up at bind time.
    target.txt_key_password_1 = Utils.findRequiredViewAsType(source, R.id.txt_key_password_1, "field 'txt_key_password_1'", TextView.class);
    target.txt_key_password_2 = Utils.findRequiredViewAsType(source, R.id.txt_key_password_2, "field 'txt_key_password_2'", TextView.class);
    target.txt_key_password_3 = Utils.findRequiredViewAsType(source, R.id.txt_key_password_3, "field 'txt_key_password_3'", TextView.class);
    target.txt_key_password_4 = Utils.findRequiredViewAsType(source, R.id.txt_key_password_4, "field 'txt_key_password_4'", TextView.class);
    target.txt_key_password_5 = Utils.findRequiredViewAsType(source, R.id.txt_key_password_5, "field 'txt_key_password_5'", TextView.class);
    target.txt_key_password_6 = Utils.findRequiredViewAsType(source, R.id.txt_key_password_6, "field 'txt_key_password_6'", TextView.class);
    // The commit button is both a field and a click source, so it is found once and then cast to
    // Button.
    View requiredView = Utils.findRequiredView(source, R.id.bt_commit, "field 'btCommit' and method 'onBtCommit'");
    target.btCommit = Utils.castView(requiredView, R.id.bt_commit, "field 'btCommit'", Button.class);
    btCommitView = requiredView;
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
    // dispatched, which limits repeated commits from fast taps.
    requiredView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtCommit();
      }
    });
    // All four digit buttons call the same onPasswordChange and pass the clicked view, whose id
    // decides which digit is appended.
    requiredView = Utils.findRequiredView(source, R.id.btn_set_password_1, "method 'onPasswordChange'");
    btnSetPassword1View = requiredView;
    requiredView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordChange(p0);
      }
    });
    requiredView = Utils.findRequiredView(source, R.id.btn_set_password_2, "method 'onPasswordChange'");
    btnSetPassword2View = requiredView;
    requiredView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordChange(p0);
      }
    });
    requiredView = Utils.findRequiredView(source, R.id.btn_set_password_3, "method 'onPasswordChange'");
    btnSetPassword3View = requiredView;
    requiredView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordChange(p0);
      }
    });
    requiredView = Utils.findRequiredView(source, R.id.btn_set_password_4, "method 'onPasswordChange'");
    btnSetPassword4View = requiredView;
    requiredView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordChange(p0);
      }
    });
    // Delete is wired the same way, and onPasswordDelete removes the last digit whichever view
    // fired.
    requiredView = Utils.findRequiredView(source, R.id.btn_set_password_delete, "method 'onPasswordDelete'");
    btnSetPasswordDeleteView = requiredView;
    requiredView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordDelete(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeKeyPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw before it reaches views that are already
    // null.
    this.target = null;

    // Nulling the activity's fields and detaching the listeners means neither side keeps the
    // other's views or handlers reachable after unbinding.
    target.txt_key_password_1 = null;
    target.txt_key_password_2 = null;
    target.txt_key_password_3 = null;
    target.txt_key_password_4 = null;
    target.txt_key_password_5 = null;
    target.txt_key_password_6 = null;
    target.btCommit = null;

    btCommitView.setOnClickListener(null);
    btCommitView = null;
    btnSetPassword1View.setOnClickListener(null);
    btnSetPassword1View = null;
    btnSetPassword2View.setOnClickListener(null);
    btnSetPassword2View = null;
    btnSetPassword3View.setOnClickListener(null);
    btnSetPassword3View = null;
    btnSetPassword4View.setOnClickListener(null);
    btnSetPassword4View = null;
    btnSetPasswordDeleteView.setOnClickListener(null);
    btnSetPasswordDeleteView = null;
  }
}

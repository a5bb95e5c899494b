/*
 * Binds the three TextViews of DynamicPasswordActivity by id when constructed and sets them back
 * to null on unbind; the one-argument constructor searches the activity's whole decor view for
 * them.
 */
package com.bl.locker2019.activity.lock.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class DynamicPasswordActivity_ViewBinding implements Unbinder {
  private DynamicPasswordActivity target;

  @UiThread
  public DynamicPasswordActivity_ViewBinding(DynamicPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicPasswordActivity_ViewBinding(DynamicPasswordActivity target, View source) {
    this.target = target;

    target.txt_password = Utils.findRequiredViewAsType(source, R.id.txt_password, "field 'txt_password'", TextView.class);
    target.txt_time = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txt_time'", TextView.class);
    target.txt_detail = Utils.findRequiredViewAsType(source, R.id.txt_detail, "field 'txt_detail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicPasswordActivity target = this.target;
    // Because the first unbind nulls target, a second call ends here with an exception instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_password = null;
    target.txt_time = null;
    target.txt_detail = null;
  }
}

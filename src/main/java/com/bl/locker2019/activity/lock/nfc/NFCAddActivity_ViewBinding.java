/*
 * Binds NFCAddActivity's txt_info field to the layout's txt_info TextView, using the window's
 * decor view when no root is given, and clears the field in unbind.
 */
package com.bl.locker2019.activity.lock.nfc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class NFCAddActivity_ViewBinding implements Unbinder {
  private NFCAddActivity target;

  @UiThread
  public NFCAddActivity_ViewBinding(NFCAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NFCAddActivity_ViewBinding(NFCAddActivity target, View source) {
    this.target = target;

    target.txt_info = Utils.findRequiredViewAsType(source, R.id.txt_info, "field 'txt_info'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NFCAddActivity target = this.target;
    // A second unbind call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_info = null;
  }
}

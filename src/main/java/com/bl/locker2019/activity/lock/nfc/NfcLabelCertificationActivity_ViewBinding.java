/*
 * Binds the activity's tv_more and txt_info views and clears them on unbind. The one-argument
 * constructor uses the window's decor view as the root to search.
 */
package com.bl.locker2019.activity.lock.nfc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class NfcLabelCertificationActivity_ViewBinding implements Unbinder {
  private NfcLabelCertificationActivity target;

  @UiThread
  public NfcLabelCertificationActivity_ViewBinding(NfcLabelCertificationActivity target) {
    // The content view must be set first, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NfcLabelCertificationActivity_ViewBinding(NfcLabelCertificationActivity target, View source) {
    this.target = target;

    target.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", TextView.class);
    target.txt_info = Utils.findRequiredViewAsType(source, R.id.txt_info, "field 'txt_info'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NfcLabelCertificationActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_more = null;
    target.txt_info = null;
  }
}

/*
 * Binds the four views of AddFingerprintActivity by id and clears them again on unbind. The
 * one-argument constructor binds against the window's decor view.
 */
package com.bl.locker2019.activity.lock.fingerprint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class AddFingerprintActivity_ViewBinding implements Unbinder {
  private AddFingerprintActivity target;

  @UiThread
  public AddFingerprintActivity_ViewBinding(AddFingerprintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFingerprintActivity_ViewBinding(AddFingerprintActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name appears in that error.
    target.img_fingerprint_add1 = Utils.findRequiredViewAsType(source, R.id.img_fingerprint_add1, "field 'img_fingerprint_add1'", ImageView.class);
    target.img_fingerprint_add2 = Utils.findRequiredViewAsType(source, R.id.img_fingerprint_add2, "field 'img_fingerprint_add2'", ImageView.class);
    target.layout_unlock = Utils.findRequiredViewAsType(source, R.id.layout_unlock, "field 'layout_unlock'", LinearLayout.class);
    target.img_unlcok = Utils.findRequiredViewAsType(source, R.id.img_unlcok, "field 'img_unlcok'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFingerprintActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared so it holds no stale views after unbinding.
    target.img_fingerprint_add1 = null;
    target.img_fingerprint_add2 = null;
    target.layout_unlock = null;
    target.img_unlcok = null;
  }
}

/*
 * Binds two SwitchButtons and their row layouts from a LockSettingActivity layout onto the
 * activity's fields, and nulls them again on unbind. No listeners are attached, so unbind only
 * clears fields, and it may be called once.
 */
package com.bl.locker2019.activity.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bl.locker2019.R;
import com.kyleduo.switchbutton.SwitchButton;

public class LockSettingActivity_ViewBinding implements Unbinder {
  private LockSettingActivity target;

  @UiThread
  public LockSettingActivity_ViewBinding(LockSettingActivity target) {
    // Searches from the decor view, so all four ids must be present in the activity's view tree,
    // or the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockSettingActivity_ViewBinding(LockSettingActivity target, View source) {
    this.target = target;

    target.sb_normally = Utils.findRequiredViewAsType(source, R.id.sb_normally, "field 'sb_normally'", SwitchButton.class);
    target.ll_normally = Utils.findRequiredViewAsType(source, R.id.ll_normally, "field 'll_normally'", LinearLayout.class);
    target.sb_open_mode = Utils.findRequiredViewAsType(source, R.id.sb_open_mode, "field 'sb_open_mode'", SwitchButton.class);
    target.ll_open_mode = Utils.findRequiredViewAsType(source, R.id.ll_open_mode, "field 'll_open_mode'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockSettingActivity target = this.target;
    // A repeated unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sb_normally = null;
    target.ll_normally = null;
    target.sb_open_mode = null;
    target.ll_open_mode = null;
  }
}

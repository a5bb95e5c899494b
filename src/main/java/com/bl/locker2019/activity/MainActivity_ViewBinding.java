/*
 * Binds MainActivity's three view fields by id, looking them up under the window's decor view
 * unless another root view is passed. unbind nulls those fields and clears the target, so a second
 * call throws IllegalStateException.
 */
package com.bl.locker2019.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bl.locker2019.R;
import com.valtalia.library.widget.NestRadioGroup;
import com.valtalia.library.widget.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // A missing id or wrong view type fails here with a message naming the field.
    target.mainViewpager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'mainViewpager'", NoScrollViewPager.class);
    target.rg_main_menu = Utils.findRequiredViewAsType(source, R.id.rg_main_menu, "field 'rg_main_menu'", NestRadioGroup.class);
    target.messageCount = Utils.findRequiredViewAsType(source, R.id.img_message_has_new, "field 'messageCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainViewpager = null;
    target.rg_main_menu = null;
    target.messageCount = null;
  }
}

/*
 * Wires MyAddressActivity's recycler_view field and its add button to views in the activity's
 * layout, and undoes both on unbind. The one-argument constructor searches from the window's decor
 * view. Clicks on btn_add go through a debouncing listener, so repeat taps that land before the
 * next frame do not call onAddAddressClick again.
 */
package com.bl.locker2019.activity.shop.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;
import com.bl.locker2019.view.ItemRemoveRecyclerView;

public class MyAddressActivity_ViewBinding implements Unbinder {
  private MyAddressActivity target;

  private View btnAdd;

  @UiThread
  public MyAddressActivity_ViewBinding(MyAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAddressActivity_ViewBinding(final MyAddressActivity target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", ItemRemoveRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onAddAddressClick'");
    btnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAddressClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;

    // Removing the listener stops the button from keeping a reference to the activity after
    // unbinding.
    btnAdd.setOnClickListener(null);
    btnAdd = null;
  }
}

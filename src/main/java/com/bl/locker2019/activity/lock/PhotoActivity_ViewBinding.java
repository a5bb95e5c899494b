/*
 * Binds PhotoActivity's three menu TextViews, its RecyclerView and its save view. It stores the
 * views in the activity's fields and sends each of the four clicks through a debouncing listener
 * to onViewClicked. unbind clears these fields and listeners.
 */
package com.bl.locker2019.activity.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class PhotoActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which then acts as the already-unbound marker.
   */
  private PhotoActivity target;

  /**
   * Kept so unbind can detach listeners. The save view has no activity field, so this is its only
   * reference.
   */
  private View rdoImgMenu1View;
  private View rdoImgMenu2View;
  private View rdoImgMenu3View;
  private View saveView;

  @UiThread
  public PhotoActivity_ViewBinding(PhotoActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoActivity_ViewBinding(final PhotoActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.rdo_img_menu_1, "field 'rdoImgMenu1' and method 'onViewClicked'");
    target.rdoImgMenu1 = Utils.castView(view, R.id.rdo_img_menu_1, "field 'rdoImgMenu1'", TextView.class);
    rdoImgMenu1View = view;
    // A debouncing listener, so rapid repeat clicks do not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdo_img_menu_2, "field 'rdoImgMenu2' and method 'onViewClicked'");
    target.rdoImgMenu2 = Utils.castView(view, R.id.rdo_img_menu_2, "field 'rdoImgMenu2'", TextView.class);
    rdoImgMenu2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdo_img_menu_3, "field 'rdoImgMenu3' and method 'onViewClicked'");
    target.rdoImgMenu3 = Utils.castView(view, R.id.rdo_img_menu_3, "field 'rdoImgMenu3'", TextView.class);
    rdoImgMenu3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rdoImgMenu1 = null;
    target.rdoImgMenu2 = null;
    target.rdoImgMenu3 = null;
    target.recyclerView = null;

    rdoImgMenu1View.setOnClickListener(null);
    rdoImgMenu1View = null;
    rdoImgMenu2View.setOnClickListener(null);
    rdoImgMenu2View = null;
    rdoImgMenu3View.setOnClickListener(null);
    rdoImgMenu3View = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}

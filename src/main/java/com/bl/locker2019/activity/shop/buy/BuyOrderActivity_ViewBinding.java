/*
 * Wires BuyOrderActivity's views and its two buttons from a root view, and undoes that wiring. The
 * one-argument constructor uses the window's decor view as the root. Each required lookup fails if
 * the id is missing or the view has the wrong type. btn_address and btn_buy both get
 * DebouncingOnClickListener wrappers that call the activity's single onClick, which switches on
 * view id. unbind clears every field and listener, and throws if called a second time.
 */
package com.bl.locker2019.activity.shop.buy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class BuyOrderActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; set to null by unbind to mark the binding as cleared.
   */
  private BuyOrderActivity target;

  /**
   * The btn_address view, kept so unbind can remove its listener.
   */
  private View view2131230795;

  /**
   * The btn_buy view, kept so unbind can remove its listener.
   */
  private View view2131230798;

  @UiThread
  public BuyOrderActivity_ViewBinding(BuyOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyOrderActivity_ViewBinding(final BuyOrderActivity target, View source) {
    this.target = target;

    View view;
    // layout_bg is bound here but is not read by any shown method of the activity.
    target.layout_bg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'layout_bg'", LinearLayout.class);
    target.txt_shop_name = Utils.findRequiredViewAsType(source, R.id.txt_shop_name, "field 'txt_shop_name'", TextView.class);
    target.txt_price = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txt_price'", TextView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_phone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txt_phone'", TextView.class);
    target.txt_address = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txt_address'", TextView.class);
    target.txt_actually_money = Utils.findRequiredViewAsType(source, R.id.txt_actually_money, "field 'txt_actually_money'", TextView.class);
    target.img_shop = Utils.findRequiredViewAsType(source, R.id.img_shop, "field 'img_shop'", ImageView.class);
    target.txt_shop_desc = Utils.findRequiredViewAsType(source, R.id.txt_shop_desc, "field 'txt_shop_desc'", TextView.class);
    target.txt_money = Utils.findRequiredViewAsType(source, R.id.txt_money, "field 'txt_money'", TextView.class);
    target.txt_count = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txt_count'", TextView.class);
    // Both buttons call the same onClick; the activity tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_address, "method 'onClick'");
    view2131230795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy, "method 'onClick'");
    view2131230798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyOrderActivity target = this.target;
    // Throws on a repeated unbind, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_bg = null;
    target.txt_shop_name = null;
    target.txt_price = null;
    target.txt_name = null;
    target.txt_phone = null;
    target.txt_address = null;
    target.txt_actually_money = null;
    target.img_shop = null;
    target.txt_shop_desc = null;
    target.txt_money = null;
    target.txt_count = null;

    // Listeners are removed before the view references are dropped, so the wrappers no longer
    // reach the activity.
    view2131230795.setOnClickListener(null);
    view2131230795 = null;
    view2131230798.setOnClickListener(null);
    view2131230798 = null;
  }
}

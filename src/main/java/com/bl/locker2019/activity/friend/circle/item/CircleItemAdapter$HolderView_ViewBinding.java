/*
 * Fills a list row holder's container, image and text fields from its view, and clears them again
 * on unbind. Every lookup here is optional, so the same holder type also works for header and
 * footer views that lack these ids, and there the fields stay null.
 */
package com.bl.locker2019.activity.friend.circle.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class CircleItemAdapter$HolderView_ViewBinding implements Unbinder {
  private CircleItemAdapter.HolderView target;

  @UiThread
  public CircleItemAdapter$HolderView_ViewBinding(CircleItemAdapter.HolderView target,
      View source) {
    this.target = target;

    // An optional lookup returns null instead of throwing when the id is absent, but it still
    // checks the type when the view is found.
    target.item_content = Utils.findOptionalViewAsType(source, R.id.item_content, "field 'item_content'", LinearLayout.class);
    target.img_shop = Utils.findOptionalViewAsType(source, R.id.img_shop, "field 'img_shop'", ImageView.class);
    target.img_head = Utils.findOptionalViewAsType(source, R.id.img_head, "field 'img_head'", ImageView.class);
    target.txt_title = Utils.findOptionalViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.txt_price = Utils.findOptionalViewAsType(source, R.id.txt_price, "field 'txt_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleItemAdapter.HolderView target = this.target;
    // Unbinding twice throws; the target reference is dropped before its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_content = null;
    target.img_shop = null;
    target.img_head = null;
    target.txt_title = null;
    target.txt_price = null;
  }
}

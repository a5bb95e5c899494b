/*
 * Connects FriendListActivity to its layout. It fills the list, letter bar and empty-hint fields,
 * and wires the empty hint to onViewClicked and the more button to setTvMore. The two clickable
 * views are kept here so unbind can remove their listeners. unbind clears everything once and
 * fails on a second call.
 */
package com.bl.locker2019.activity.friend.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;
import com.valtalia.library.widget.AssortView;

public class FriendListActivity_ViewBinding implements Unbinder {
  private FriendListActivity target;

  private View tvNoFriendView;

  private View tvMoreView;

  @UiThread
  public FriendListActivity_ViewBinding(FriendListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendListActivity_ViewBinding(final FriendListActivity target, View source) {
    this.target = target;

    View view;
    target.expandable_listview = Utils.findRequiredViewAsType(source, R.id.expandable_listview, "field 'expandable_listview'", ExpandableListView.class);
    target.assortview = Utils.findRequiredViewAsType(source, R.id.assortview, "field 'assortview'", AssortView.class);
    // tv_no_friend serves as both a field and a click target, so it is found once, cast to
    // TextView for the field, and kept for its listener.
    view = Utils.findRequiredView(source, R.id.tv_no_friend, "field 'tvNoFriend' and method 'onViewClicked'");
    target.tvNoFriend = Utils.castView(view, R.id.tv_no_friend, "field 'tvNoFriend'", TextView.class);
    tvNoFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'setTvMore'");
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendListActivity target = this.target;
    // Nulling target first makes a repeated unbind fail here rather than touch cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandable_listview = null;
    target.assortview = null;
    target.tvNoFriend = null;

    tvNoFriendView.setOnClickListener(null);
    tvNoFriendView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
  }
}

/*
 * Connects FriendRequestActivity to its layout with ButterKnife. It binds the request list view
 * and the empty-state label into the activity's fields and registers no click handlers. unbind
 * clears both fields.
 */
package com.bl.locker2019.activity.friend.request;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bl.locker2019.R;
import com.bl.locker2019.view.ItemRemoveRecyclerView;

public class FriendRequestActivity_ViewBinding implements Unbinder {
  private FriendRequestActivity target;

  @UiThread
  public FriendRequestActivity_ViewBinding(FriendRequestActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendRequestActivity_ViewBinding(FriendRequestActivity target, View source) {
    this.target = target;

    // Throws if either id is missing from the layout or has an unexpected type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ry_view, "field 'recyclerView'", ItemRemoveRecyclerView.class);
    target.tvNoRequst = Utils.findRequiredViewAsType(source, R.id.tv_no_requst, "field 'tvNoRequst'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendRequestActivity target = this.target;
    // target is set to null first, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvNoRequst = null;
  }
}

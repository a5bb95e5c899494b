/*
 * Finds AuthRequestActivity's RecyclerView and empty-state TextView by id under a source view and
 * assigns them to its fields. It registers no click listeners, and unbind sets both fields back to
 * null.
 */
package com.bl.locker2019.activity.friend.authRequest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class AuthRequestActivity_ViewBinding implements Unbinder {
  private AuthRequestActivity target;

  @UiThread
  public AuthRequestActivity_ViewBinding(AuthRequestActivity target) {
    // The decor view is the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthRequestActivity_ViewBinding(AuthRequestActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ry_view, "field 'recyclerView'", RecyclerView.class);
    target.tvNoRequst = Utils.findRequiredViewAsType(source, R.id.tv_no_requst, "field 'tvNoRequst'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthRequestActivity target = this.target;
    // target is cleared on the first unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvNoRequst = null;
  }
}

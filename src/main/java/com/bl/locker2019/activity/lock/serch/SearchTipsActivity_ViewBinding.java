/*
 * Connects SearchTipsActivity's next button and content text to their layout views and routes
 * clicks on next to setNext. unbind clears both fields and removes the click listener.
 */
package com.bl.locker2019.activity.lock.serch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class SearchTipsActivity_ViewBinding implements Unbinder {
  private SearchTipsActivity target;

  /**
   * Keeps the next button so unbind can remove its click listener.
   */
  private View view2131231193;

  @UiThread
  public SearchTipsActivity_ViewBinding(SearchTipsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchTipsActivity_ViewBinding(final SearchTipsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the next view, naming the field and the method that need it.
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'setNext'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    view2131231193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNext();
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTipsActivity target = this.target;
    // Calling unbind twice throws rather than clearing already-null bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.next = null;
    target.tvContent = null;

    view2131231193.setOnClickListener(null);
    view2131231193 = null;
  }
}

/*
 * Connects LogActivity's views and tab-button clicks to the layout and releases them again. Each
 * view is looked up by id in the given root and fails if it is absent or has the wrong type. The
 * four tab buttons get debounced click listeners that call the activity's tab methods, and their
 * views are kept here so unbind can detach those listeners. The local-log button has only a click
 * handler and no activity field.
 */
package com.bl.locker2019.activity.log;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class LogActivity_ViewBinding implements Unbinder {
  private LogActivity target;

  private View btLockLogView;
  private View btShareLogView;
  private View btAlertLogView;
  private View btLocalLogView;

  @UiThread
  public LogActivity_ViewBinding(LogActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogActivity_ViewBinding(final LogActivity target, View source) {
    this.target = target;

    target.ryView = Utils.findRequiredViewAsType(source, R.id.ry_view, "field 'ryView'", RecyclerView.class);
    target.tvNoLog = Utils.findRequiredViewAsType(source, R.id.tv_no_log, "field 'tvNoLog'", TextView.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.rdg_log = Utils.findRequiredViewAsType(source, R.id.rdg_log, "field 'rdg_log'", RadioGroup.class);
    // Reused for each button: the view is looked up once, cast into the activity field where one
    // exists, then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.bt_lock_log, "field 'btLockLog' and method 'setBtLockLog'");
    target.btLockLog = Utils.castView(view, R.id.bt_lock_log, "field 'btLockLog'", Button.class);
    btLockLogView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not switch
    // pages twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtLockLog();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_share_log, "field 'btShareLog' and method 'setBtShareLog'");
    target.btShareLog = Utils.castView(view, R.id.bt_share_log, "field 'btShareLog'", Button.class);
    btShareLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtShareLog();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_alert_log, "field 'btAlertLog' and method 'setBtAlertLog'");
    target.btAlertLog = Utils.castView(view, R.id.bt_alert_log, "field 'btAlertLog'", Button.class);
    btAlertLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtAlertLog();
      }
    });
    // Only the click method is bound here; LogActivity has no field for this button.
    view = Utils.findRequiredView(source, R.id.bt_local_log, "method 'bt_local_log'");
    btLocalLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bt_local_log();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LogActivity target = this.target;
    // Calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ryView = null;
    target.tvNoLog = null;
    target.view_pager = null;
    target.rdg_log = null;
    target.btLockLog = null;
    target.btShareLog = null;
    target.btAlertLog = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // handlers.
    btLockLogView.setOnClickListener(null);
    btLockLogView = null;
    btShareLogView.setOnClickListener(null);
    btShareLogView = null;
    btAlertLogView.setOnClickListener(null);
    btAlertLogView = null;
    btLocalLogView.setOnClickListener(null);
    btLocalLogView = null;
  }
}

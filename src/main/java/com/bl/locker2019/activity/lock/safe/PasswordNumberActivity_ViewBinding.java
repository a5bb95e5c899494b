/*
 * Connects PasswordNumberActivity to its layout with ButterKnife. The constructor looks up the
 * four ring views and the hint into the activity's fields, then attaches click listeners to the
 * ten digit keys, cancel and delete. unbind reverses this by clearing the activity's view fields
 * and every listener the constructor set. The binding keeps its own reference to each clicked
 * view, because unbind needs those views to detach listeners. The constructor must run first, and
 * unbind may run once; a second unbind throws.
 */
package com.bl.locker2019.activity.lock.safe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

/**
 * Holds the activity and the keypad views between binding and unbinding. target becomes null once
 * unbind has run, which is how a repeat call is detected.
 */
public class PasswordNumberActivity_ViewBinding implements Unbinder {
    private PasswordNumberActivity target;

    /**
     * There is one field per clickable view, in the order they are bound below: ten digits, then
     * cancel, then delete. They are kept so unbind can remove exactly the listeners installed
     * here.
     */
    private View view2131231454;
    private View view2131231486;
    private View view2131231478;
    private View view2131231423;
    private View view2131231419;
    private View view2131231473;
    private View view2131231471;
    private View view2131231415;
    private View view2131231446;
    private View view2131231491;
    private View view2131231403;
    private View view2131231410;

    @UiThread
    public PasswordNumberActivity_ViewBinding(PasswordNumberActivity target) {
        // Binds against the window's decor view, so lookups search the whole activity layout; the
        // window must already have its content set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PasswordNumberActivity_ViewBinding(final PasswordNumberActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view is not a TextView, and the message
        // names the field. A layout change therefore fails at bind time instead of as a later null
        // pointer.
        target.tvPwdFrist = Utils.findRequiredViewAsType(source, R.id.tv_pwd_frist, "field 'tvPwdFrist'", TextView.class);
        target.tvPwdSecond = Utils.findRequiredViewAsType(source, R.id.tv_pwd_second, "field 'tvPwdSecond'", TextView.class);
        target.tvPwdThird = Utils.findRequiredViewAsType(source, R.id.tv_pwd_third, "field 'tvPwdThird'", TextView.class);
        target.tvPwdFourth = Utils.findRequiredViewAsType(source, R.id.tv_pwd_fourth, "field 'tvPwdFourth'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        // All ten digit keys share onViewClicked and pass the clicked view, so the activity can
        // tell the digits apart by id.
        view = Utils.findRequiredView(source, R.id.tv_one, "method 'onViewClicked'");
        view2131231454 = view;
        // ButterKnife's debouncing listener ignores a click that follows another within the same
        // main-thread cycle, so quick taps across keys register once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_two, "method 'onViewClicked'");
        view2131231486 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_three, "method 'onViewClicked'");
        view2131231478 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_four, "method 'onViewClicked'");
        view2131231423 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_five, "method 'onViewClicked'");
        view2131231419 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_six, "method 'onViewClicked'");
        view2131231473 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_seven, "method 'onViewClicked'");
        view2131231471 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_eight, "method 'onViewClicked'");
        view2131231415 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_nine, "method 'onViewClicked'");
        view2131231446 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_zero, "method 'onViewClicked'");
        view2131231491 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Cancel and delete take no arguments, so their listeners drop the clicked view.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onTvCancelClicked'");
        view2131231403 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvCancelClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onTvDeleteClicked'");
        view2131231410 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvDeleteClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PasswordNumberActivity target = this.target;
        // A second unbind fails here with a clear error instead of touching views that are already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields below, so the binding no longer holds the activity
        // even if a later step throws.
        this.target = null;

        // Nulls the activity's view fields, so any later use of them in the activity sees null.
        target.tvPwdFrist = null;
        target.tvPwdSecond = null;
        target.tvPwdThird = null;
        target.tvPwdFourth = null;
        target.tvHint = null;

        // Each view has its listener removed before its reference is dropped, so the views no
        // longer call into the activity.
        view2131231454.setOnClickListener(null);
        view2131231454 = null;
        view2131231486.setOnClickListener(null);
        view2131231486 = null;
        view2131231478.setOnClickListener(null);
        view2131231478 = null;
        view2131231423.setOnClickListener(null);
        view2131231423 = null;
        view2131231419.setOnClickListener(null);
        view2131231419 = null;
        view2131231473.setOnClickListener(null);
        view2131231473 = null;
        view2131231471.setOnClickListener(null);
        view2131231471 = null;
        view2131231415.setOnClickListener(null);
        view2131231415 = null;
        view2131231446.setOnClickListener(null);
        view2131231446 = null;
        view2131231491.setOnClickListener(null);
        view2131231491 = null;
        view2131231403.setOnClickListener(null);
        view2131231403 = null;
        view2131231410.setOnClickListener(null);
        view2131231410 = null;
    }
}

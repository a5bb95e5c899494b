/*
 * Connects TextActivity's views and clicks. It looks up tvText and recyclerView under a source
 * view, and routes clicks on tv_adjust, tv_font and tv_save to onViewClicked through
 * DebouncingOnClickListener. The three clicked views are kept in fields so unbind can detach their
 * listeners. unbind clears the target, its two view fields and the kept views. A second call to
 * unbind throws IllegalStateException.
 */
package com.bl.locker2019.activity.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class TextActivity_ViewBinding implements Unbinder {
    private TextActivity target;

    private View view2131231397;
    private View view2131231422;
    private View view2131231467;

    @UiThread
    public TextActivity_ViewBinding(TextActivity target) {
        // The window's decor view serves as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TextActivity_ViewBinding(final TextActivity target, View source) {
        this.target = target;

        View view;
        // A missing view or a view of the wrong type stops binding. The description string names
        // the field in the resulting error.
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_adjust, "method 'onViewClicked'");
        view2131231397 = view;
        // All three buttons go to the same onViewClicked, which switches on the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_font, "method 'onViewClicked'");
        view2131231422 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
        view2131231467 = view;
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
        TextActivity target = this.target;
        // Clearing target first lets a repeated unbind be detected by this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvText = null;
        target.recyclerView = null;

        // Detaching each listener stops a retained view from calling back into the released
        // activity.
        view2131231397.setOnClickListener(null);
        view2131231397 = null;
        view2131231422.setOnClickListener(null);
        view2131231422 = null;
        view2131231467.setOnClickListener(null);
        view2131231467 = null;
    }
}

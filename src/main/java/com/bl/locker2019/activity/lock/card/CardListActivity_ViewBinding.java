/*
 * Binds CardListActivity's views by id and routes clicks on tv_more and btn_clear to onAddClick
 * and onViewClicked through debouncing listeners. The two-argument constructor does the work and
 * unbind undoes it; the kept view references exist so unbind can detach the listeners.
 */
package com.bl.locker2019.activity.lock.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class CardListActivity_ViewBinding implements Unbinder {
    private CardListActivity target;

    private View moreView;
    private View clearView;


    @UiThread
    public CardListActivity_ViewBinding(CardListActivity target) {
        // Uses the window's decor view as the root, so the ids are found anywhere in the activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CardListActivity_ViewBinding(final CardListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the field and method named if the id is missing, instead of
        // leaving a null.
        view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onAddClick'");
        target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddClick();
            }
        });

        target.ryView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'ryView'",
                RecyclerView.class);
        target.layout_bg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'layout_bg'",
                RelativeLayout.class);

        view = Utils.findRequiredView(source, R.id.btn_clear, "method 'onViewClicked'");
        clearView = view;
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
        CardListActivity target = this.target;
        // A second unbind finds the target already cleared and throws, so unbinding happens once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulls the activity's view fields and the listeners so the bound views are no longer
        // referenced after unbinding.
        target.tvMore = null;
        target.ryView = null;
        target.layout_bg = null;
        moreView.setOnClickListener(null);
        moreView = null;
        clearView.setOnClickListener(null);
        clearView = null;
    }

}

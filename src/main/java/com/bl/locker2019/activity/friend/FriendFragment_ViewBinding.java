/*
 * Binds FriendFragment's annotated views and the more-button click by id, and undoes all of it in
 * unbind. Lookups use the required variants, which throw if a view is missing from the layout. The
 * click goes through a debouncing listener, which ignores further clicks until it re-enables
 * itself.
 */
package com.bl.locker2019.activity.friend;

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

public class FriendFragment_ViewBinding implements Unbinder {
    private FriendFragment target;

    private View tvMoreView;

    @UiThread
    public FriendFragment_ViewBinding(final FriendFragment target, View source) {
        this.target = target;

        target.expandable_listview = Utils.findRequiredViewAsType(source, R.id.expandable_listview, "field 'expandable_listview'", ExpandableListView.class);
        target.assortview = Utils.findRequiredViewAsType(source, R.id.assortview, "field 'assortview'", AssortView.class);
        target.tvNoFriend = Utils.findRequiredViewAsType(source, R.id.tv_no_friend, "field 'tvNoFriend'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_more, "method 'setTvMore'");
        tvMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.setTvMore();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        FriendFragment target = this.target;
        // A second unbind throws, since the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.expandable_listview = null;
        target.assortview = null;
        target.tvNoFriend = null;

        // The button is kept only so its listener can be removed here.
        tvMoreView.setOnClickListener(null);
        tvMoreView = null;
    }
}

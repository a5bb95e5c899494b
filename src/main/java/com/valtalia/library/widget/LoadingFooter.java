/*
 * Shows the load state at the foot of a list in one centred row: the constructor builds a small
 * spinner and a label, and setState decides which of them show and how much padding surrounds
 * them.
 */
package com.valtalia.library.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部的加载状态: empty (Normal), a spinner with 加载中 (Loading) or 没有更多了 (TheEnd).
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, Loading, TheEnd
    }

    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        textView = new TextView(context);
        addView(progressBar);
        addView(textView);
        setState(State.Normal);
    }

    public void setState(State state) {
        // Padding is 12 dp converted to px, so at density 2.0 it is 24 px; Normal gets 0 so the
        // empty footer adds no height.
        int padding = state == State.Normal ? 0 : (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar.setVisibility(state == State.Loading ? VISIBLE : GONE);
        textView.setVisibility(state == State.Normal ? GONE : VISIBLE);
        textView.setText(state == State.Loading ? "加载中..." : "没有更多了");
    }
}

/*
 * Accumulates text in one SpannableStringBuilder. append records where the newest piece starts,
 * and every style call spans from that mark to the current end. create must come last: it puts the
 * text in the view and turns on link handling if any click span was added.
 */
package com.bl.locker2019.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Builds a TextView's text piece by piece; each setter styles the text appended just before it.
 */
public class SpanUtils {

    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Offset where the last appended piece begins; several style calls in a row all cover that
     * same piece.
     */
    private int start;
    /**
     * Set by any click span so create knows to install the movement method.
     */
    private boolean clickable;

    private SpanUtils(TextView textView) {
        this.textView = textView;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public SpanUtils setBackgroundColor(int color) {
        return span(new BackgroundColorSpan(color));
    }

    public SpanUtils setClickSpan(final int color, final boolean underline, final View.OnClickListener listener) {
        clickable = true;
        return span(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the given color and underline choice instead of the theme's
                // link style.
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        });
    }

    public SpannableStringBuilder create() {
        textView.setText(builder);
        if (clickable) {
            // Links need the movement method to receive taps; no highlight is left after a tap.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
        }
        return builder;
    }

    private SpanUtils span(Object what) {
        // Exclusive at both ends, so text appended later does not take on this style.
        builder.setSpan(what, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}

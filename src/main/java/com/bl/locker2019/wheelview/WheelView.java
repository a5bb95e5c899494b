/*
 * Draws the adapter's items around currentItem, shifted by offset, the drag distance not yet
 * turned into a step. onTouchEvent adds each move to offset and, each time it passes half an item,
 * steps currentItem through wrap and takes an item height back off offset; release zeroes offset.
 * wrap is the one index rule shared by drawing, touch and setCurrentItem. Listeners hear a start
 * on a gesture's first move and a finish on its release.
 */
package com.bl.locker2019.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical number wheel showing five items with the selected one in the middle, its label beside
 * it. Dragging turns it; on release it settles on the item nearest the middle. A cyclic wheel wraps
 * around from the last item to the first.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Twice the text size: 18sp at density 3 gives 54 px text and 108 px items, so a default
     * height of 540 px.
     */
    private final int itemHeight;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private NumericWheelAdapter adapter;
    private String label;
    private boolean cyclic;
    private int currentItem;
    /**
     * Kept within plus or minus half an item while dragging and reset to 0 on release.
     */
    private float offset;
    private float lastY;
    private boolean scrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        itemHeight = (int) (paint.getTextSize() * 2);
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        // Clamps currentItem into the new range; an empty adapter gives min(x, -1) then max(0, -1)
        // = 0, which wrap still rejects, so nothing is drawn.
        currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
        requestLayout();
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** An index outside the items wraps on a cyclic wheel and is ignored otherwise. */
    public void setCurrentItem(int index) {
        index = wrap(index);
        if (index >= 0) {
            currentItem = index;
            invalidate();
        }
    }

    /** The item index shown at index, or -1 where a non-cyclic wheel has none. */
    private int wrap(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count <= 0) {
            return -1;
        }
        if (cyclic) {
            // Adding count before the second modulo makes negatives wrap: with 60 items, -1 gives
            // 59 and 61 gives 1.
            return (index % count + count) % count;
        }
        return index < 0 || index >= count ? -1 : index;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = itemHeight;
        if (adapter != null && adapter.getItemsCount() > 0) {
            // Width is the wider of the first and last item texts, plus one item height of room
            // and the label.
            width += Math.max(paint.measureText(adapter.getItem(0)), paint.measureText(adapter.getItem(adapter.getItemsCount() - 1)));
        }
        if (label != null) {
            width += paint.measureText(label);
        }
        setMeasuredDimension(resolveSize((int) width, widthMeasureSpec), resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float labelWidth = label == null ? 0 : paint.measureText(label);
        float textX = (getWidth() - labelWidth) / 2f;
        // Half of ascent plus descent moves the baseline so text is centred vertically on the
        // given y.
        float baseline = -(paint.ascent() + paint.descent()) / 2f;
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        // Runs i from -3 to 3, one item beyond each visible edge, so an item scrolling in is drawn
        // while offset is non-zero.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = wrap(currentItem + i);
            if (index >= 0) {
                paint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
                canvas.drawText(adapter.getItem(index), textX, centerY + i * itemHeight + offset + baseline, paint);
            }
        }
        if (label != null) {
            paint.setColor(Color.parseColor("#333333"));
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label, getWidth() - labelWidth - itemHeight / 4f, centerY + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the touch is not consumed.
        if (wrap(currentItem) < 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                offset += event.getY() - lastY;
                lastY = event.getY();
                // a drag of half an item brings the next one to the middle
                while (offset > itemHeight / 2f && turn(-1)) {
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2f && turn(1)) {
                    offset += itemHeight;
                }
                // At an end of a non-cyclic wheel offset stops at half an item, so the wheel can't
                // be dragged past its first or last item.
                offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dropping the leftover offset snaps to currentItem; there is no settle animation.
                offset = 0;
                invalidate();
                // A tap without movement never set scrolling, so it reports nothing.
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                break;
        }
        return true;
    }

    private boolean turn(int step) {
        int index = wrap(currentItem + step);
        if (index < 0) {
            return false;
        }
        currentItem = index;
        return true;
    }
}

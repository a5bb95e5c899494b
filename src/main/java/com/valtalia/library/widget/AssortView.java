/*
 * Draws a vertical letter index as 28 equal rows over the view's height and maps the touch
 * position to a row. Down and move events report a letter only when its row differs from
 * selectIndex. selectIndex holds the last reported row and is reset to -1 on up or cancel, so the
 * next touch reports even the same letter again.
 */
package com.valtalia.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引栏: "↑", A-Z and "#" top to bottom. Touching or sliding reports the letter under the
 * finger each time it changes; lifting the finger reports onTouchAssortUP.
 */
public class AssortView extends View {

    private static final String[] LETTERS = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectIndex = -1;
    private OnTouchAssortListener onTouchAssortListener;

    public AssortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchAssortListener(OnTouchAssortListener onTouchAssortListener) {
        this.onTouchAssortListener = onTouchAssortListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Text size is 80% of the row height or of the view width, whichever is smaller, so
        // letters also fit a narrow bar.
        float itemHeight = (float) getHeight() / LETTERS.length;
        paint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline is the row bottom minus half the space left over. For a 40px row with
            // 32px text, row 0's baseline is at 40 - 4 = 36.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - (itemHeight - paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, with height 560 and y 100: 100 / 560 * 28 = 5, which is "E".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Clamped because a finger dragged above or below the view gives a y outside it.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != selectIndex) {
                    selectIndex = index;
                    if (onTouchAssortListener != null) {
                        onTouchAssortListener.onTouchAssortListener(LETTERS[index]);
                    }
                }
                // Returning true on down keeps the view receiving the move and up events that
                // follow.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectIndex = -1;
                if (onTouchAssortListener != null) {
                    onTouchAssortListener.onTouchAssortUP();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnTouchAssortListener {
        void onTouchAssortListener(String s);

        void onTouchAssortUP();
    }
}

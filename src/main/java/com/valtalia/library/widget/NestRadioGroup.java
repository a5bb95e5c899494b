/*
 * Keeps at most one RadioButton checked across a LinearLayout subtree. addView runs watch on each
 * added child, which hooks every RadioButton it finds to one shared listener. A button turning
 * checked calls check, which records the new id, unchecks the previous button, checks the new one
 * and tells the group listener. checkedId is the only selection state, so every change goes
 * through check.
 */
package com.valtalia.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 支持嵌套的 RadioGroup: a LinearLayout whose RadioButtons, at any depth, are checked one at a
 * time. Buttons are picked up when the subtree holding them is added to the group.
 */
public class NestRadioGroup extends LinearLayout {

    private int checkedId = View.NO_ID;
    private OnCheckedChangeListener onCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are ignored; they come from check itself turning off the previous button.
            if (isChecked) {
                check(buttonView.getId());
            }
        }
    };

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        watch(child);
    }

    private void watch(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(childListener);
            // A button already checked in the layout becomes the selection, so with several
            // pre-checked buttons the one found last wins.
            if (((RadioButton) view).isChecked()) {
                check(view.getId());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                watch(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Checks the button with this id and unchecks the one before; View.NO_ID clears. */
    public void check(int id) {
        if (id == checkedId) {
            return;
        }
        int old = checkedId;
        // checkedId is stored before the buttons change because setChecked(true) fires
        // childListener, which calls check again; with the id already stored that call returns at
        // the first test instead of notifying twice.
        checkedId = id;
        setButtonChecked(old, false);
        setButtonChecked(id, true);
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void setButtonChecked(int id, boolean checked) {
        View view = findViewById(id);
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }
}

/*
 * Adapts NestRadioGroup's listener so callers receive this type: setOnCheckedChangeListener wraps
 * the given listener in a NestRadioGroup listener that forwards each change, keeping the checked
 * id.
 */
package com.valtalia.library.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 多行单选组: a NestRadioGroup (buttons in nested rows) whose listener receives this type.
 */
public class MyRadioGroup extends NestRadioGroup {

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener onCheckedChangeListener) {
        super.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                // The outer instance is passed because the group argument here is typed as
                // NestRadioGroup.
                onCheckedChangeListener.onCheckedChanged(MyRadioGroup.this, checkedId);
            }
        });
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }
}

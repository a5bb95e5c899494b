package com.bl.locker2019.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.bl.locker2019.R;

/**
 * Password field that starts masked; a tap on the eye icon at its right shows or hides the text.
 */
public class EditText_PassWordDisplay extends EditText {

    private boolean hidden = true;

    public EditText_PassWordDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        showState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable icon = getCompoundDrawables()[2];
        if (event.getAction() == MotionEvent.ACTION_UP && icon != null
                && event.getX() > getWidth() - getPaddingRight() - icon.getBounds().width()) {
            hidden = !hidden;
            showState();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void showState() {
        Drawable icon = getResources().getDrawable(hidden ? R.mipmap.icon_password_not_visible : R.mipmap.icon_password_visible);
        // the same 50 px icon as Text_PassWordDisplay
        icon.setBounds(0, 0, 50, 50);
        setCompoundDrawables(null, null, icon, null);
        setTransformationMethod(hidden ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        setSelection(length());
    }
}

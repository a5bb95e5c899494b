/*
 * A TextView subclass that listens to its own touches. When a touch is released over the right
 * compound drawable, it switches between hidden and visible password input types and swaps the
 * icon to match. Touches elsewhere, or with no right drawable set, return false so that normal
 * TextView handling continues.
 */
package com.bl.locker2019.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bl.locker2019.R;

public class Text_PassWordDisplay extends TextView implements View.OnTouchListener {

    /**
     * Starts as true while the starting input type comes from the layout, so the first tap on the
     * icon always switches to the visible type.
     */
    private boolean isVisible = true;//true不可见密码，false可见密码

    public Text_PassWordDisplay(Context context) {
        super(context);
        init();
    }

    public Text_PassWordDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Text_PassWordDisplay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init(){
        // The view registers itself as its touch listener; a caller that sets another
        // OnTouchListener replaces it and turns the toggle off.
        setOnTouchListener(this);
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (event.getAction()== MotionEvent.ACTION_UP){
            // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right-hand
            // icon.
            if (getCompoundDrawables()[2]!=null){
                // 点击位置落在右侧图标上时切换密码显示
                if (event.getX()>getWidth()-getPaddingRight()-getCompoundDrawables()[2].getIntrinsicWidth()){
                    if (getCompoundDrawables()[2]!=null){
                        isVisible=!isVisible;
                        if (isVisible){
                            Drawable drawable=getResources().getDrawable(R.mipmap.icon_password_not_visible);
                            // setCompoundDrawables draws with the bounds already on the drawable,
                            // so they are set here to a fixed 50 by 50 px whatever the icon's own
                            // size.
                            drawable.setBounds(0,0,50,50);
                            setCompoundDrawables(null,null,drawable,null);
                            setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }else {
                            Drawable drawable=getResources().getDrawable(R.mipmap.icon_password_visible);
                            drawable.setBounds(0,0,50,50);
                            setCompoundDrawables(null,null,drawable,null);
                            setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        }
                    }
                    // Returning true consumes the release, so the tap that toggled does not also
                    // reach the view's normal click handling.
                    return true;
                }else {
                    return false;
                }
            }else {
                return false;
            }
        }
        return false;
    }
}

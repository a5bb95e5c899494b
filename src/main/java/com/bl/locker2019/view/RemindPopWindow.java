/*
 * Shows a full-screen dimmed notice whose image is the resource id passed to the constructor, with
 * a btn_i_know button that closes it. show anchors the popup at the bottom and returns the
 * instance, so the caller can keep it and close it later with dismissPopWindow, which simply calls
 * dismiss.
 */
package com.bl.locker2019.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bl.locker2019.R;

public class RemindPopWindow extends PopupWindow {

    private Activity context;
    private View contentView;
    ImageView img_gif;


    public RemindPopWindow(Activity context, int resId) {
        this.context = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = mLayoutInflater.inflate(R.layout.pop_remind, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.argb(0x80, 0x00, 0x00, 0x00)));
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        img_gif = contentView.findViewById(R.id.img_gif);
        contentView.findViewById(R.id.btn_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The image is set once in the constructor and the class offers no setter, so showing a
        // different image needs a new instance.
        img_gif.setImageResource(resId);
    }

    public RemindPopWindow show(final View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        return this;
    }

    /**
     * Lets a caller that kept the instance from show close it from outside; it behaves exactly
     * like dismiss.
     */
    public void dismissPopWindow(){
        dismiss();
    }

}

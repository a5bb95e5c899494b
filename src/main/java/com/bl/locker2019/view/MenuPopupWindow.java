/*
 * Shows a full-screen dimmed side menu with three entries, each of which opens another screen and
 * then closes the menu. The icons and labels sit in two parallel arrays so that show and dismiss
 * can move them together. show slides them in from the right, and the overridden dismiss slides
 * them back out before the window really closes. Taps on the background and on the entries both
 * close through that override, so they play the exit animation first.
 */
package com.bl.locker2019.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.activity.friend.list.FriendListActivity;
import com.bl.locker2019.activity.log.LogActivity;
import com.bl.locker2019.activity.user.UserFragment;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;

public class MenuPopupWindow extends PopupWindow implements View.OnClickListener {

    private Activity context;
    private View contentView;

    /**
     * Three slots in the same order as textViews: usage history, friend, my info. Both arrays are
     * filled in the constructor and must be complete before show or dismiss loops over them.
     */
    ImageView[] imageViews=new ImageView[3];
    TextView[] textViews=new TextView[3];


    public MenuPopupWindow(Activity context) {
        this.context = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = mLayoutInflater.inflate(R.layout.layout_menu, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.argb(0x80, 0x00, 0x00, 0x00)));
        setAnimationStyle(R.anim.push_right_in);
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        contentView.findViewById(R.id.btn_usage_history).setOnClickListener(this);
        contentView.findViewById(R.id.btn_my_friend).setOnClickListener(this);
        contentView.findViewById(R.id.btn_my_info).setOnClickListener(this);
        imageViews[0]=contentView.findViewById(R.id.img_usage_history);
        imageViews[1]=contentView.findViewById(R.id.img_my_friend);
        imageViews[2]=contentView.findViewById(R.id.img_my_info);
        textViews[0]=contentView.findViewById(R.id.txt_usage_history);
        textViews[1]=contentView.findViewById(R.id.txt_my_friend);
        textViews[2]=contentView.findViewById(R.id.txt_my_info);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowing()){
                    dismiss();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_usage_history:{
                Bundle mBundle=new Bundle();
                // The log screen is opened with lockId set to the string "-1" rather than the id
                // of a particular lock.
                mBundle.putString("lockId","-1");
                IntentUtils.startActivity(context,LogActivity.class,mBundle);
            }break;
            case R.id.btn_my_friend:{
                IntentUtils.startActivity(context,FriendListActivity.class);
            }break;
            case R.id.btn_my_info:{
                IntentUtils.startActivity(context,UserFragment.class);
            }break;
        }
        // Runs after every branch, unknown ids included, so any tap handled here closes the menu
        // through the animated dismiss.
        dismiss();
    }


    /**
     * The window is shown before the entry animations start. Icons move 20 px and labels 30 px in
     * the same 100 ms, so the labels travel faster and the row fans in.
     */
    public void show(final View anchor) {
        showAtLocation(anchor, Gravity.TOP | Gravity.START, 0, 0);
        // One animation object is shared by all three icons so that they move in step.
        TranslateAnimation mTranslateAnimation1=new TranslateAnimation(20f,0,0,0);
        mTranslateAnimation1.setDuration(100);
        mTranslateAnimation1.setInterpolator(new LinearInterpolator());
        for (ImageView imageView:imageViews){
            imageView.startAnimation(mTranslateAnimation1);
        }
        TranslateAnimation mTranslateAnimation2=new TranslateAnimation(30f,0,0,0);
        mTranslateAnimation2.setDuration(100);
        mTranslateAnimation2.setInterpolator(new LinearInterpolator());
        for (TextView textView:textViews){
            textView.startAnimation(mTranslateAnimation2);
        }

    }

    @Override
    public void dismiss() {
        // The reverse of show: each view moves from its resting place back out to the right by the
        // same 20 px or 30 px.
        TranslateAnimation mTranslateAnimation1=new TranslateAnimation(0f,20,0,0);
        mTranslateAnimation1.setDuration(100);
        mTranslateAnimation1.setInterpolator(new LinearInterpolator());
        for (ImageView imageView:imageViews){
            imageView.startAnimation(mTranslateAnimation1);
        }
        TranslateAnimation mTranslateAnimation2=new TranslateAnimation(0f,30,0,0);
        mTranslateAnimation2.setDuration(100);
        mTranslateAnimation2.setInterpolator(new LinearInterpolator());
        for (TextView textView:textViews){
            textView.startAnimation(mTranslateAnimation2);
        }
        // 等退出动画结束后再真正关闭
        Handler mHandler=new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Calling through the outer class name reaches PopupWindow's own dismiss, not this
                // override, which would otherwise post another delayed close every time.
                MenuPopupWindow.super.dismiss();
            }
        },100);
    }
}

/*
 * Shows a dimmed panel at the bottom with nine buttons. Each button sends an unlock command
 * through WLSAPI.UNLOCK_MORE with the globally stored password and a button index from 0 to 8. The
 * constructor registers this class as the click handler for every id in ids and for the background
 * layout, and onClick maps the tapped id to its index. Unlock taps leave the panel open, so
 * several indices can be sent in a row; in this class only the background handler closes it.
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
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bl.blelibrary.WLSAPI;
import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.locker2019.R;

public class MoreLockPopWindow extends PopupWindow implements View.OnClickListener {

    private Activity context;
    private View contentView;
    /**
     * Button ids in index order. Each must exist in pop_more_lock, because the constructor calls
     * setOnClickListener on each findViewById result and a missing id would throw a
     * NullPointerException.
     */
    int[] ids = new int[]{
            R.id.btn_unlock_0,
            R.id.btn_unlock_1,
            R.id.btn_unlock_2,
            R.id.btn_unlock_3,
            R.id.btn_unlock_4,
            R.id.btn_unlock_5,
            R.id.btn_unlock_6,
            R.id.btn_unlock_7,
            R.id.btn_unlock_8};

    public MoreLockPopWindow(Activity context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_more_lock, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.argb(0x80, 0x00, 0x00, 0x00)));
        setAnimationStyle(R.anim.push_bow_in);
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        for (int id : ids) {
            contentView.findViewById(id).setOnClickListener(this);
        }
        // layout_bg is the backdrop behind the buttons; in this class, tapping it is the only
        // click that dismisses the panel.
        contentView.findViewById(R.id.layout_bg).setOnClickListener(this);
    }

    /**
     * Returns this so that a caller can chain calls or keep the shown instance.
     */
    public MoreLockPopWindow show(final View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        return this;
    }

    @Override
    public void onClick(View v) {
        int i;
        switch (v.getId()){
            case R.id.layout_bg:{
                dismiss();
            }break;
            case R.id.btn_unlock_1:{
                i=1;
                // The password is read from the GlobalParameterUtils singleton at the moment of
                // the tap, so it is whatever value is current then.
                WLSAPI.UNLOCK_MORE(GlobalParameterUtils.getInstance().getPassword(),i);
            }break;
            case R.id.btn_unlock_2:{
                i=2;
                WLSAPI.UNLOCK_MORE(GlobalParameterUtils.getInstance().getPassword(),i);
            }break;
            case R.id.btn_unlock_3:{
                i=3;
                WLSAPI.UNLOCK_MORE(GlobalParameterUtils.getInstance().getPassword(),i);
            }break;
            case R.id.btn_unlock_4:{
                i=4;
                WLSAPI.UNLOCK_MORE(GlobalParameterUtils.getInstance().getPassword(),i);
            }break;
            case R.id.btn_unlock_5:{
                i=5;
                WLSAPI.UNLOCK_MORE(GlobalParameterUtils.getInstance().getPassword(),i);
            }break;
            case R.id.btn_unlock_6:{
                i=6;
                WLSAPI.UNLOCK_MORE(GlobalParameterUtils.getInstance().getPassword(),i);
            }break;
            case R.id.btn_unlock_7:{
                i=7;
                WLSAPI.UNLOCK_MORE(GlobalParameterUtils.getInstance().getPassword(),i);
            }break;
            case R.id.btn_unlock_8:{
                i=8;
                WLSAPI.UNLOCK_MORE(GlobalParameterUtils.getInstance().getPassword(),i);
            }break;
            // btn_unlock_0 shares the default branch, so any registered id not matched above also
            // sends index 0.
            case R.id.btn_unlock_0:
            default:{
                i=0;
                WLSAPI.UNLOCK_MORE(GlobalParameterUtils.getInstance().getPassword(),i);
            }break;
        }
    }

}

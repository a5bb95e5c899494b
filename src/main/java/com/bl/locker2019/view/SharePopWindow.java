/*
 * Shows a dimmed share sheet at the bottom with three share targets and a cancel button, all
 * handled by onClick. Two of the targets build a request with ShareUtils.share, passing 0 or 1 to
 * pick the target, and send it through the API object held by the App singleton. The third target
 * and cancel only close the sheet.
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

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.utils.ShareUtils;

public class SharePopWindow extends PopupWindow implements View.OnClickListener {

    private Activity context;
    private View contentView;


    public SharePopWindow(Activity context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_share, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.argb(0x80, 0x00, 0x00, 0x00)));
        setAnimationStyle(R.anim.push_bow_in);
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        contentView.findViewById(R.id.tv_wx).setOnClickListener(this);
        contentView.findViewById(R.id.tv_pyq).setOnClickListener(this);
        contentView.findViewById(R.id.tv_facebook).setOnClickListener(this);
        contentView.findViewById(R.id.bt_cancel).setOnClickListener(this);
    }

    /**
     * Returns this so that the caller can chain calls or keep the shown instance.
     */
    public SharePopWindow show(final View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_wx:{
                dismiss();
                // The sheet is dismissed before the request is sent, so it is already closing when
                // the request goes out; ShareUtils receives the activity given at construction.
                App.getInstance().getApi().sendReq(ShareUtils.share(context, 0));
            }break;
            case R.id.tv_pyq:{
                dismiss();
                App.getInstance().getApi().sendReq(ShareUtils.share(context, 1));
            }break;
            case R.id.tv_facebook:{
                // This target has no share action here and only closes the sheet.
                dismiss();
            }break;
            case R.id.bt_cancel:{
                dismiss();
            }break;
        }
    }
}

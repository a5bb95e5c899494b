/*
 * Static helpers that build and show Dialog instances from app layouts without a title. The
 * four-argument showDialog does the work: it sets the message and both buttons, and the other
 * overloads and showCancelDialog pass fixed listeners to it. showZhiWenDialog instead shows a
 * fingerprint-progress view whose icon depends on a state code. Every method shows its dialog
 * before returning it, so the caller can dismiss it later.
 */
package com.bl.locker2019.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.locker2019.R;

public class CustomAlert {
    /**
     * 参考showDialog(Context, String, View.OnClickListener, View.OnClickListener) 进行，两个监听都为null
     *
     * @return dialog是 AlertDialog的父类
     * @see #showDialog(Context, String, View.OnClickListener, View.OnClickListener)
     */
    public static Dialog showDialog(Context context, String message) {
        return showDialog(context, message, null, null);
    }

    /**
     * 参考showDialog(Context, String, View.OnClickListener, View.OnClickListener) 进行，cancelListener为null
     *
     * @return dialog是 AlertDialog的父类
     * @see #showDialog(Context, String, View.OnClickListener, View.OnClickListener)
     */
    public static Dialog showDialog(Context context, String message, View.OnClickListener listener) {
        return showDialog(context, message, listener, null);
    }

    /**
     * 显示确定/取消弹窗，cancelListener为null时隐藏取消按钮
     *
     * @return 已显示的dialog
     */
    public static Dialog showDialog(Context context, String dialogMessage, View.OnClickListener sureListener, final View.OnClickListener cancelListener) {
        final Dialog dialog = new Dialog(context, R.style.no_title);
        View v = View.inflate(context, R.layout.custom_alert_view, null);

        TextView sure = v.findViewById(R.id.bt_ok);
        TextView cancel = v.findViewById(R.id.bt_cancel);
        // A null or empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(dialogMessage)) {
            TextView msg = v.findViewById(R.id.tv_content);
            msg.setText(dialogMessage);
        }

        // The cancel button is shown only when a cancel listener is given; this is how the
        // one-button and two-button forms differ.
        cancel.setVisibility(cancelListener != null ? View.VISIBLE : View.GONE);
        cancel = v.findViewById(R.id.bt_cancel);
        // Both buttons call their listener first and then dismiss, so the callback runs while the
        // dialog is still showing.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null)
                    cancelListener.onClick(v);
                dialog.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureListener != null)
                    sureListener.onClick(v);
                dialog.dismiss();
            }
        });

        // Taps outside are ignored, but the back key still cancels, and then neither listener is
        // called.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(v);
        dialog.show();
        return dialog;
    }

    /**
     * 展示带取消按钮的弹出
     *
     * @param context            上下文
     * @param dialogMessage      展示内容
     * @param cancelClickListener 确定点击事件
     */
    public static void showCancelDialog(Context context, String dialogMessage, View.OnClickListener cancelClickListener) {
        // The empty non-null cancel listener only makes the cancel button visible; tapping it just
        // dismisses.
        CustomAlert.showDialog(context, dialogMessage, cancelClickListener, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 显示指纹当前进度
     *
     * @param context 上下文
     * @param hintStr 提示信息
     * @param state   进度状态
     */
    public static Dialog showZhiWenDialog(Context context, String hintStr, int state) {
        final Dialog dialog = new Dialog(context, R.style.no_title);
        View zhiwenView = View.inflate(context, R.layout.view_zhiwen_show, null);
        // States 0, 1 and 2 pick the unchecked, checked and warning icons; any other value keeps
        // the layout's default image.
        switch (state) {
            case 0:
                ImageView iv0 = zhiwenView.findViewById(R.id.ft_zhiwen);
                iv0.setImageResource(R.mipmap.icon_safe_fingerprint_uncheck);
                break;
            case 1:
                ImageView iv1 = zhiwenView.findViewById(R.id.ft_zhiwen);
                iv1.setImageResource(R.mipmap.icon_safe_fingerprint_checked);
                break;
            case 2:
                ImageView iv2 = zhiwenView.findViewById(R.id.ft_zhiwen);
                iv2.setImageResource(R.mipmap.icon_fingerprint_warning);
                break;
            default:
                break;
        }
        // Only null is skipped here; an empty string replaces the default hint with blank text.
        if (hintStr != null) {
            TextView mTextView = zhiwenView.findViewById(R.id.tv_hint);
            mTextView.setText(hintStr);
        }
        dialog.setCanceledOnTouchOutside(false);
        // The user cannot close this dialog at all, so the caller must keep the returned Dialog
        // and dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(zhiwenView);
        dialog.show();
        return dialog;
    }
}

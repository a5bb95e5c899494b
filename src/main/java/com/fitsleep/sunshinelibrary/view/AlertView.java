/*
 * Builds a dialog entirely in code: a white rounded panel holding an optional title and message, a
 * slot for extra views, then one button per label. It is shown centered as an alert or anchored to
 * the bottom as an action sheet. The constructor assembles the view tree and creates the dialog
 * once through DialogUtils; show, dismiss, setCancelable, addExtView and setMarginBottom then act
 * on that same dialog and container. Each button captures its position when it is created, and a
 * click dismisses the dialog before notifying the listener.
 */
package com.fitsleep.sunshinelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.fitsleep.sunshinelibrary.utils.ConvertUtils;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.ScreenUtils;

/**
 * 居中提示框 (Alert) 或底部操作菜单 (ActionSheet), 视图由代码构建, 不需要布局文件。
 * 点击按钮先关闭, 再回调 onItemClick(this, position): 取消为 -1, destructive 从 0 起, others 接在其后。
 */
public class AlertView {
    public enum Style {ActionSheet, Alert}

    /**
     * ARGB text colors, the first for ordinary buttons and the second for destructive ones.
     */
    private static final int COLOR_NORMAL = 0xFF007AFF;
    private static final int COLOR_DESTRUCTIVE = 0xFFFF3B30;

    private final Style style;
    private final OnItemClickListener onItemClickListener;
    /**
     * Placed between the message and the buttons, so views added later through addExtView appear
     * there whenever they are added.
     */
    private final LinearLayout extContainer;
    private final Dialog dialog;

    /**
     * Builds the whole view tree and the dialog at once; title, msg, cancel, destructive and
     * others may each be null to leave that part out.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.style = style;
        this.onItemClickListener = onItemClickListener;

        // Content goes into the card in this order: title, message, extra container, then buttons,
        // which fixes the layout from top to bottom.
        LinearLayout card = newPanel(context);
        if (title != null) card.addView(newText(context, title, 17, Color.BLACK, Typeface.BOLD));
        if (msg != null) card.addView(newText(context, msg, 14, Color.DKGRAY, Typeface.NORMAL));
        extContainer = new LinearLayout(context);
        extContainer.setOrientation(LinearLayout.VERTICAL);
        card.addView(extContainer);

        // 提示框的按钮横排 (取消在左), 操作菜单的按钮竖排, 取消单独放在最下面
        LinearLayout buttons = card;
        if (style == Style.Alert) {
            // Makes the alert at least four fifths of the screen width; on a 1080 px screen, for
            // example, the card is at least 864 px wide.
            card.setMinimumWidth(ScreenUtils.getScreenWidth(context) * 4 / 5);
            // A new LinearLayout is horizontal by default, so the alert's buttons share one row,
            // and addButton gives each an equal weight.
            buttons = new LinearLayout(context);
            card.addView(buttons);
            // In the alert, cancel is added first and sits leftmost; the action sheet adds it
            // later in a separate panel.
            if (cancel != null) addButton(buttons, cancel, COLOR_NORMAL, -1);
        }
        // Positions count across both arrays: with two destructive labels and one other, they get
        // 0, 1 and 2, while cancel gets -1 in both styles.
        int position = 0;
        if (destructive != null) {
            for (String text : destructive) addButton(buttons, text, COLOR_DESTRUCTIVE, position++);
        }
        if (others != null) {
            for (String text : others) addButton(buttons, text, COLOR_NORMAL, position++);
        }

        View root = card;
        // The sheet wraps the card in a padded outer column, so the cancel panel can sit below it
        // as its own rounded block.
        if (style == Style.ActionSheet) {
            int gap = ConvertUtils.dp2px(context, 8);
            LinearLayout sheet = new LinearLayout(context);
            sheet.setOrientation(LinearLayout.VERTICAL);
            sheet.setPadding(gap, gap, gap, gap);
            sheet.addView(card);
            if (cancel != null) {
                LinearLayout cancelPanel = newPanel(context);
                addButton(cancelPanel, cancel, COLOR_NORMAL, -1);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The top margin separates the cancel panel from the card by the same gap used as
                // the outer padding.
                params.topMargin = gap;
                sheet.addView(cancelPanel, params);
            }
            root = sheet;
        }
        // The alert is placed at the screen center and the sheet at the bottom, which is what
        // setMarginBottom relies on when it chooses the sign of y.
        dialog = DialogUtils.getDialog(context, root, style == Style.Alert ? Gravity.CENTER : Gravity.BOTTOM,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns this, so calls can be chained, as in new AlertView(...).setCancelable(false).show().
     */
    public AlertView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * 在消息与按钮之间加入自定义视图 (如输入框)
     */
    public void addExtView(View view) {
        // Views are appended inside extContainer in call order, above the buttons.
        extContainer.addView(view);
    }

    /**
     * 整体上移 marginBottom dp, 给软键盘让位; 0 还原
     */
    public void setMarginBottom(int marginBottom) {
        // The attributes are read, changed and written back; the new y offset takes effect only
        // after setAttributes.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        int px = ConvertUtils.dp2px(dialog.getContext(), marginBottom);
        // For the centered alert a negative y moves it up; for the bottom-anchored sheet, y is
        // measured from the bottom, so a positive value lifts it. If 100 dp converts to 200 px, y
        // becomes -200 for the alert and 200 for the sheet.
        lp.y = style == Style.Alert ? -px : px;
        dialog.getWindow().setAttributes(lp);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * The final position parameter is captured by the click handler, so each button reports the
     * index it was given at creation.
     */
    private void addButton(LinearLayout parent, String text, int color, final int position) {
        TextView button = newText(parent.getContext(), text, 16, color, Typeface.NORMAL);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first lets the listener open another dialog without this one still
                // showing; a listener is required, since every click calls it directly.
                dismiss();
                onItemClickListener.onItemClick(AlertView.this, position);
            }
        });
        // In a horizontal row, zero width with weight 1 splits the space equally; in a vertical
        // column each button fills the width.
        parent.addView(button, parent.getOrientation() == LinearLayout.HORIZONTAL
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A vertical column on a white background with 8 dp rounded corners, used both for the main
     * card and for the separate cancel panel.
     */
    private static LinearLayout newPanel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(ConvertUtils.dp2px(context, 8));
        panel.setBackground(background);
        return panel;
    }

    private static TextView newText(Context context, String text, int sp, int color, int typeface) {
        TextView view = new TextView(context);
        view.setText(text);
        // The size is in sp, so text scales with the user's font setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        // A null typeface keeps the default family and applies only the style, bold or normal.
        view.setTypeface(null, typeface);
        view.setGravity(Gravity.CENTER);
        // Padding of 12 dp on every side also widens the touch area of the button text views.
        int padding = ConvertUtils.dp2px(context, 12);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}

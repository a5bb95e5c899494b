/*
 * Shows a full-screen purchase popup for one ShopBean, where the user picks a color and a quantity
 * and sees the total price. The constructor inflates the layout, fills in the name and image, and
 * splits the bean's comma-separated price and color strings into parallel arrays. It also builds
 * one radio button per color, three to a row. The color choice and the plus and minus buttons
 * update selectColor and count, and each change redraws the price and count through onMoneyChange.
 * OK hands both values to the caller's listener and closes the popup.
 */
package com.bl.locker2019.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.bean.ShopBean;
import com.bl.locker2019.utils.GlideUtils;
import com.valtalia.library.utils.ArithUtil;
import com.valtalia.library.widget.MyRadioGroup;

public class BuyPopWindow extends PopupWindow implements View.OnClickListener {
    private Activity context;
    private View contentView;

    private OnOkClickListener onOkClickListener;
    /**
     * Callback for the OK button: type is the chosen color's index into the colors array, and
     * count is the chosen quantity.
     */
    public abstract static class OnOkClickListener {
        public abstract void onOkClickListener(int type, int count);
    }

    /**
     * Quantity multiplied into the shown price; it starts at 1 and only the reduce and increase
     * buttons change it.
     */
    int count = 1;
    /**
     * Index shared by colors and prices; it equals the checked button's id, so 0 matches the
     * default check below.
     */
    int selectColor = 0;
    private ShopBean shopBean;

    ImageView img_shop;
    TextView txt_shop_name, txt_actually_money;
    TextView txt_count;
    MyRadioGroup rdg_color;
    TextView btn_reduce, btn_increase;

    public BuyPopWindow(Activity context, ShopBean shopBean, OnOkClickListener onOkClickListener) {
        this.context = context;
        this.shopBean = shopBean;
        this.onOkClickListener = onOkClickListener;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_buy, null);

        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setAnimationStyle(R.anim.push_bow_in);
        //当PopupWindow显示的时候，点击PopupWindow之外的屏幕，PopupWindow消失
        setFocusable(true);
        //PopupWindow消失的触摸位置
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        img_shop = contentView.findViewById(R.id.img_shop);
        txt_shop_name = contentView.findViewById(R.id.txt_shop_name);
        txt_actually_money = contentView.findViewById(R.id.txt_actually_money);
        txt_count = contentView.findViewById(R.id.txt_count);
        rdg_color = contentView.findViewById(R.id.rdg_color);
        btn_reduce = contentView.findViewById(R.id.btn_reduce);
        btn_increase = contentView.findViewById(R.id.btn_increase);
        btn_reduce.setOnClickListener(this);
        btn_increase.setOnClickListener(this);
        contentView.findViewById(R.id.btn_ok).setOnClickListener(this);
        contentView.findViewById(R.id.btn_close).setOnClickListener(this);

        // Both strings are split on commas and read by the same index, so prices needs at least
        // one entry per color or onMoneyChange fails on a later color.
        prices = shopBean.getPrice().split(",");
        colors = shopBean.getColors().split(",");
        GlideUtils.loadImg(context, img_shop,shopBean.getIconUrl(), context.getResources().getDimensionPixelOffset(R.dimen.dp_5));
        txt_shop_name.setText(shopBean.getName());
        // Price entries are divided by 100 and shown with two decimals, e.g. "1999" becomes
        // "19.99"; count is still 1 here, so no multiply is needed.
        txt_actually_money.setText(String.format("%.2f", ArithUtil.div(Double.parseDouble(prices[0]), 100.0)));

        // 创建颜色选项，每行三个
        int width = context.getResources().getDimensionPixelOffset(R.dimen.dp_86);
        int height = context.getResources().getDimensionPixelOffset(R.dimen.dp_31);
        LinearLayout row = null;
        RadioGroup.LayoutParams rowParams = null;
        LinearLayout.LayoutParams buttonParams = null;
        // Each third color starts a new row, e.g. 5 colors: i=0 opens row 0, i=2 adds it, i=3
        // opens row 1, and i=4 adds it as the last item.
        for (int i = 0; i < colors.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                rowParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_8);
                row.setLayoutParams(rowParams);
            }

            buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            buttonParams.setMarginEnd(context.getResources().getDimensionPixelOffset(R.dimen.dp_12));

            RadioButton button = new RadioButton(context);
            button.setMinWidth(width);
            button.setLayoutParams(buttonParams);
            button.setText(colors[i]);
            // The id is the color's index, so rdg_color.check(0) and the index reported on change
            // line up with colors and prices.
            button.setId(i);
            // Removing the radio circle leaves only the selector background and text color to show
            // which color is checked.
            button.setButtonDrawable(null);
            button.setBackgroundResource(R.drawable.selector_shop_color);
            button.setTextColor(context.getResources().getColorStateList(R.drawable.text_main_black));
            button.setGravity(Gravity.CENTER);

            row.addView(button);

            // A row is added when it is full or when the last color is placed, at position i / 3
            // so rows keep their order.
            if (i % 3 == 2 || i == colors.length - 1)
                rdg_color.addView(row, i / 3, rowParams);
        }
        // 设置默认选中
        rdg_color.check(0);
        rdg_color.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int index) {
                selectColor = index;
                onMoneyChange();
            }
        });
    }
    String[] prices;
    String[] colors;

    private void onMoneyChange() {
        // Unit price times quantity, e.g. "1999" with count 3 gives 19.99 × 3 = 59.97, shown as
        // "59.97".
        txt_actually_money.setText(String.format("%.2f", ArithUtil.mul(ArithUtil.div(Double.parseDouble(prices[selectColor]), 100.0), count)));
        txt_count.setText(String.valueOf(count));
    }

    /**
     * Shown at the bottom of the parent's window; returning this lets the caller keep the popup in
     * the same expression.
     */
    public BuyPopWindow show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_ok:
                // The listener may be null; the popup still closes.
                if (onOkClickListener != null)
                    onOkClickListener.onOkClickListener(selectColor, count);
                dismiss();
                break;
            case R.id.btn_reduce:
                // Reduce is disabled once count reaches 1, so the next tap cannot push the
                // quantity lower.
                count--;
                if (count <= 1)
                    btn_reduce.setEnabled(false);
                onMoneyChange();
                break;
            case R.id.btn_increase:
                count++;
                // Any increase takes count above 1, so reduce is enabled again.
                btn_reduce.setEnabled(true);
                onMoneyChange();
                break;
        }

    }
}

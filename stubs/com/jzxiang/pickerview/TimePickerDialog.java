package com.jzxiang.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * Stand-in for jzxiang's TimePickerDialog (not served here): a title bar with cancel and sure,
 * over year, month, day, hour and minute wheels (Android's NumberPicker). Sure reports the picked
 * time, moved into the min..max bounds (max defaults to ten years after the current time).
 */
public class TimePickerDialog extends DialogFragment {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private Builder builder;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Builder b = builder;
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(b.themeColor);
        TextView cancel = text(context, b.cancel, Color.WHITE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView sure = text(context, b.sure, Color.WHITE);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b.callBack.onDateSet(TimePickerDialog.this, picked());
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(text(context, b.title, Color.WHITE), new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(sure);
        root.addView(bar);

        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(clamp(b.current));
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(b.min);
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(max());
        // Only the year wheel follows min and max. Month, day, hour and minute always span their
        // full ranges, with days 1 to 31 in every month, unlike jzxiang's picker, whose wheels
        // narrow to the bounds and to the month's length. An out-of-range pick is moved into
        // bounds only when sure is tapped.
        int[][] ranges = {{min.get(Calendar.YEAR), max.get(Calendar.YEAR)}, {1, 12}, {1, 31}, {0, 23}, {0, 59}};
        String[] units = {b.yearText, b.monthText, b.dayText, b.hourText, b.minuteText};
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setMinValue(ranges[i][0]);
            wheel.setMaxValue(ranges[i][1]);
            wheel.setWrapSelectorWheel(b.cyclic);
            wheel.setValue(start.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            wheel.setTextColor(b.selectorColor);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.textSize,
                    context.getResources().getDisplayMetrics()));
            wheels[i] = wheel;
            row.addView(wheel);
            row.addView(text(context, units[i], b.normalColor));
        }
        root.addView(row);
        return root;
    }

    private TextView text(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    /** The wheels' time; a day past the month's end becomes its last day. */
    private long picked() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1, wheels[3].getValue(), wheels[4].getValue());
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return clamp(calendar.getTimeInMillis());
    }

    private long max() {
        return builder.max != 0 ? builder.max : builder.current + 10 * 365L * 24 * 60 * 60 * 1000;
    }

    private long clamp(long millis) {
        return Math.max(builder.min, Math.min(max(), millis));
    }

    public static class Builder {
        private OnDateSetListener callBack;
        private String cancel = "取消";
        private String sure = "确定";
        private String title = "";
        private String yearText = "年";
        private String monthText = "月";
        private String dayText = "日";
        private String hourText = "时";
        private String minuteText = "分";
        private boolean cyclic = true;
        private long current = System.currentTimeMillis();
        private long min;
        private long max;
        private int themeColor = 0xFFE60012;
        private int normalColor = 0xFF999999;
        private int selectorColor = 0xFF404040;
        private int textSize = 12;

        public Builder setCallBack(OnDateSetListener callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setCancelStringId(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setSureStringId(String sure) {
            this.sure = sure;
            return this;
        }

        public Builder setTitleStringId(String title) {
            this.title = title;
            return this;
        }

        public Builder setYearText(String yearText) {
            this.yearText = yearText;
            return this;
        }

        public Builder setMonthText(String monthText) {
            this.monthText = monthText;
            return this;
        }

        public Builder setDayText(String dayText) {
            this.dayText = dayText;
            return this;
        }

        public Builder setHourText(String hourText) {
            this.hourText = hourText;
            return this;
        }

        public Builder setMinuteText(String minuteText) {
            this.minuteText = minuteText;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setCurrentMillseconds(long current) {
            this.current = current;
            return this;
        }

        public Builder setMinMillseconds(long min) {
            this.min = min;
            return this;
        }

        public Builder setMaxMillseconds(long max) {
            this.max = max;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        /** All five wheels are always shown, which is Type.ALL. */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setWheelItemTextNormalColor(int normalColor) {
            this.normalColor = normalColor;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int selectorColor) {
            this.selectorColor = selectorColor;
            return this;
        }

        public Builder setWheelItemTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.builder = this;
            return dialog;
        }
    }
}

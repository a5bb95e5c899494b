/*
 * Sets how one friend may use one lock. The intent gives the lock id, friend id, current type,
 * open count and time range, and the screen shows that state. The switch grants permanent access
 * or revokes it at once. Picking a range takes two dialogs, start and then end. Picking a count
 * takes one dialog with a 1 to 100 wheel. Each save reaches LockAuthInfoPresenter.authLock.
 * selectType and isStartTime decide which wheels getDataPick builds, which string
 * onScrollingFinished writes and what the save button does.
 */
package com.bl.locker2019.activity.lock.auth;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.wheelview.NumericWheelAdapter;
import com.bl.locker2019.wheelview.OnWheelScrollListener;
import com.bl.locker2019.wheelview.WheelView;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.TimeUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.Logger;

import java.util.Calendar;

/**
 * 描述：授权设置详情
 */
@RequiresPresenter(LockAuthInfoPresenter.class)
public class LockAuthInfoActivity extends BaseActivity<LockAuthInfoPresenter> implements View.OnClickListener, OnWheelScrollListener {

    /**
     * 授权开关
     */
    @BindView(R.id.sb_auth)
    SwitchButton switchButton;

    /**
     * 授权次数
     */
    @BindView(R.id.tv_auth_count)
    TextView tvAuthCount;

    /**
     * 授权时间段
     */
    @BindView(R.id.tv_auth_time)
    TextView tvAuthTime;

    /**
     * Only one picker dialog is open at a time. Each opener dismisses and clears the previous one
     * before showing a new one.
     */
    private Dialog datePickDialog;

    /**
     * 锁ID
     */
    private String lockId;


    /**
     * 被授权用户
     */
    private String friendId;

    /**
     * 授权的时间类型
     * -1：关闭授权， 1：永久 0：时间段 2：次数
     */
    private int type;

    /**
     * 开门次数
     */
    private int openCount;

    /**
     * 授权时间处理
     */
    private WheelView year;
    private WheelView month;
    private WheelView day;
    private WheelView hour;
    private WheelView minute;
    private WheelView wheelCount;
    /**
     * The first year of the year wheel, set to the current year. Item index plus mYear gives the
     * chosen year.
     */
    private int mYear;
    /**
     * True while the start dialog is showing, so scrolling writes startTime. The save button sets
     * it false before it opens the end dialog.
     */
    private boolean isStartTime = true;
    /**
     * 1:结束时间，0：开始时间 3，开门次数
     */
    private int selectType = -1;
    /**
     * Filled from the wheels as year-month-day hour:minute. On the final save, ":00" is added
     * before the text is parsed into millis.
     */
    private String endTime;
    private String startTime;
    /**
     * Start from the intent extras and are replaced when a range is saved. A count grant sends
     * whatever they hold at that moment.
     */
    private long endTimeMillis;
    private long startTimeMillis;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setToolBarInfo(getRsString(R.string.authorized_setting), true);
        // Missing extras fall back to -1 for type (shown as switched off), 0 for the count and 0
        // for both times.
        lockId = getIntent().getStringExtra("lockId");
        friendId = getIntent().getStringExtra("friendId");
        type = getIntent().getIntExtra("type", -1);
        openCount = getIntent().getIntExtra("openCount", 0);
        startTimeMillis = getIntent().getLongExtra("startTime", 0);
        endTimeMillis = getIntent().getLongExtra("endTime", 0);
        if (type == -1) {
            // setCheckedImmediatelyNoEvent sets the switch without calling a listener. The
            // listener is also only attached after this block, so showing the initial state sends
            // no request.
            switchButton.setCheckedImmediatelyNoEvent(false);
            tvAuthCount.setText(getRsString(R.string.selected));
            tvAuthTime.setText(getRsString(R.string.selected));
        } else if (type == 1) {
            switchButton.setCheckedImmediatelyNoEvent(true);
            tvAuthCount.setText(getRsString(R.string.selected));
            tvAuthTime.setText(getRsString(R.string.selected));
            tvAuthCount.setClickable(false);
            tvAuthTime.setClickable(false);
        } else if (type == 0) {
            switchButton.setCheckedImmediatelyNoEvent(false);
            tvAuthCount.setText(getRsString(R.string.selected));
            // Stored times are in millis but are divided by 1000 before they go to
            // TimeUtils.convertTotime.
            tvAuthTime.setText(TimeUtils.convertTotime(startTimeMillis / 1000) + "-" + TimeUtils.convertTotime(endTimeMillis / 1000));
            tvAuthCount.setClickable(true);
            tvAuthTime.setClickable(true);
        } else if (type == 2) {
            switchButton.setCheckedImmediatelyNoEvent(false);
            tvAuthTime.setText(getRsString(R.string.selected));
            tvAuthCount.setClickable(true);
            tvAuthTime.setClickable(true);
            tvAuthCount.setText(openCount + getRsString(R.string.count));
        }
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The permanent grant sends type 1 with zero times and a zero count, and locks
                // both pickers so the user cannot pick a range or a count.
                if (isChecked) {//开启
                    type = 1;
                    // Integer.parseInt throws if the lockId extra is null or not a decimal
                    // integer, so the caller must pass a numeric string.
                    getPresenter().authLock(true, friendId, Integer.parseInt(lockId), type, 0l, 0l, 0);
                    tvAuthCount.setText(getRsString(R.string.selected));
                    tvAuthTime.setText(getRsString(R.string.selected));
                    tvAuthCount.setClickable(false);
                    tvAuthTime.setClickable(false);
                } else {
                    // A false state makes the presenter call unAuthLock, which ignores the type,
                    // times and count. The type field is left as it was.
                    getPresenter().authLock(false, friendId, Integer.parseInt(lockId), 1, 0l, 0l, 0);
                    tvAuthCount.setClickable(true);
                    tvAuthTime.setClickable(true);
                }
            }
        });
    }


    /**
     * 选择授权时间段
     */
    @OnClick(R.id.tv_auth_time)
    void authLockTime() {
        // Opening the range picker always starts again at the start step, even if an end dialog
        // was left half done.
        isStartTime = true;
        if (datePickDialog != null && datePickDialog.isShowing()) {
            datePickDialog.dismiss();
            datePickDialog = null;
        }
        selectType = 0;
        datePickDialog = DialogUtils.showDatePick(this);
        datePickDialog.findViewById(R.id.tv_cancel_date).setOnClickListener(this);
        datePickDialog.findViewById(R.id.tv_storage_date).setOnClickListener(this);
        TextView textView = datePickDialog.findViewById(R.id.tv_select_title);
        textView.setText(R.string.select_start_time);
        ((LinearLayout) datePickDialog.findViewById(R.id.ll)).addView(getDataPick(selectType));
        datePickDialog.show();
    }

    /**
     * 选择开门次数
     */
    @OnClick(R.id.tv_auth_count)
    void authLockCount() {
        if (datePickDialog != null && datePickDialog.isShowing()) {
            datePickDialog.dismiss();
            datePickDialog = null;
        }
        selectType = 3;
        datePickDialog = DialogUtils.showDatePick(this);
        datePickDialog.findViewById(R.id.tv_cancel_date).setOnClickListener(this);
        datePickDialog.findViewById(R.id.tv_storage_date).setOnClickListener(this);
        TextView textView = datePickDialog.findViewById(R.id.tv_select_title);
        textView.setText(R.string.select_count);
        ((LinearLayout) datePickDialog.findViewById(R.id.ll)).addView(getDataPick(selectType));
        datePickDialog.show();
    }


    private View getDataPick(int selectType) {
        View view;
        Calendar c = Calendar.getInstance();
        // Reads the clock once, so every wheel starts at the same instant.
        mYear = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        Logger.show(TAG, "mYear=" + mYear);
        // Seeds the chosen string with the current time, so saving without scrolling still has a
        // value.
        if (selectType == 0) {
            startTime = TimeUtils.convertToYYMMDDHHMM(c.getTimeInMillis() / 1000);
        } else if (selectType == 1) {
            endTime = TimeUtils.convertToYYMMDDHHMM(c.getTimeInMillis() / 1000);
        }

        if (selectType == 3) {
            view = View.inflate(this, R.layout.wheel_count_picker, null);
            wheelCount = view.findViewById(R.id.wheel_count);
            // Items are 1..100 at indexes 0..99, so the count is the index plus one. That is why
            // openCount is set to 1 to match item 0.
            wheelCount.setAdapter(new NumericWheelAdapter(1, 100));
            wheelCount.setLabel(getRsString(R.string.count));
            wheelCount.setCyclic(true);
            wheelCount.addScrollingListener(this);
            wheelCount.setCurrentItem(0);
            openCount = 1;
        } else {
            view = View.inflate(this, R.layout.wheel_time_picker, null);
            year = view.findViewById(R.id.year);
            // Item 0 is the current year, which matches setCurrentItem(0).
            year.setAdapter(new NumericWheelAdapter(mYear, 2099));
            year.setLabel(getRsString(R.string.year));
            year.setCyclic(true);
            year.addScrollingListener(this);
            year.setCurrentItem(0);

            this.month = view.findViewById(R.id.month);
            this.month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
            // Calendar.MONTH starts at 0 and the adapter starts at 1, so the raw month is already
            // the right index. For example MONTH 2 selects item 2, which is "03".
            this.month.setCurrentItem(month);
            this.month.setLabel(getRsString(R.string.month));
            this.month.setCyclic(true);
            this.month.addScrollingListener(this);

            this.day = view.findViewById(R.id.day);
            // initDay takes a month that starts at 1, hence month + 1.
            initDay(mYear, month + 1);
            this.day.setCurrentItem(day);
            this.day.setLabel(getRsString(R.string.day));
            this.day.setCyclic(true);
            this.day.addScrollingListener(this);

            this.hour = view.findViewById(R.id.hour);
            this.hour.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
            // The hour and minute adapters start at 0, so each value is also its own index.
            this.hour.setCurrentItem(hour);
            this.hour.setLabel(getRsString(R.string.hour));
            this.hour.setCyclic(true);
            this.hour.addScrollingListener(this);

            this.minute = view.findViewById(R.id.minute);
            this.minute.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
            this.minute.setCurrentItem(minute);
            this.minute.setLabel(getRsString(R.string.minute));
            this.minute.setCyclic(true);
            this.minute.addScrollingListener(this);

            this.month.setCurrentItem(month);
            // Resets the day to day - 1 because the adapter starts at 1. The 15th is item 14. This
            // replaces the earlier setCurrentItem(day).
            this.day.setCurrentItem(day - 1);
        }
        return view;
    }

    /**
     * 根据年份跟月份初始化天
     *
     * @param year  年
     * @param month 月
     */
    private void initDay(int year, int month) {
        // The number of days comes from TimeUtils.getDay for the given year and month (month
        // starting at 1), and is shown with two digits.
        this.day.setAdapter(new NumericWheelAdapter(1, TimeUtils.getDay(year, month), "%02d"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lcok_auth_info;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        int n_year;
        int n_month;
        if (selectType == 3) {
            // Item 0 is count 1, so for example item 9 gives 10 opens.
            openCount = wheelCount.getCurrentItem() + 1;
            System.out.println("==============" + openCount);
        } else {

            // Year and month come back from their indexes. Year item 1 is mYear + 1, and month
            // item 0 is month 1.
            n_year = year.getCurrentItem() + mYear;
            n_month = month.getCurrentItem() + 1;
            // Rebuilds the day wheel after any scroll, because the year or month may have changed
            // its length.
            initDay(n_year, n_month);
            // Pads the day to two digits. Item 4 becomes "05" and item 11 becomes "12".
            String dayText = (day.getCurrentItem() + 1) < 10 ? "0" + (day.getCurrentItem() + 1) : (day.getCurrentItem() + 1) + "";
            int mhour = hour.getCurrentItem();
            int mminute = minute.getCurrentItem();
            String hourMinute = String.format("%02d", mhour) + ":" + String.format("%02d", mminute);
            // Writes only the string of the step that is showing, so finishing the end dialog
            // leaves the saved start untouched.
            if (isStartTime) {
                startTime = n_year + "-" + String.format("%02d", n_month) + "-" + dayText + " " + hourMinute;
            } else {
                endTime = n_year + "-" + String.format("%02d", n_month) + "-" + dayText + " " + hourMinute;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel only closes the dialog. Values already scrolled stay in the fields and are
            // not sent.
            case R.id.tv_cancel_date:
                if (datePickDialog != null && datePickDialog.isShowing()) {
                    datePickDialog.dismiss();
                    datePickDialog = null;
                }
                break;
            case R.id.tv_storage_date:
                if (datePickDialog != null && datePickDialog.isShowing()) {
                    datePickDialog.dismiss();
                    datePickDialog = null;
                }
                // On a count save, type 2 is sent with the count from the wheel.
                if (selectType == 3) {
                    type = 2;
                    tvAuthCount.setText(openCount + getRsString(R.string.count));
                    tvAuthTime.setText(getRsString(R.string.selected));
                    // A count grant resends the current startTimeMillis and endTimeMillis unchanged.
                    getPresenter().authLock(true, friendId, Integer.parseInt(lockId), type, startTimeMillis, endTimeMillis, openCount);

                } else if (isStartTime) {
                    isStartTime = false;
                    selectType = 1;
                    datePickDialog = DialogUtils.showDatePick(this);
                    datePickDialog.findViewById(R.id.tv_cancel_date).setOnClickListener(this);
                    datePickDialog.findViewById(R.id.tv_storage_date).setOnClickListener(this);
                    TextView textView = datePickDialog.findViewById(R.id.tv_select_title);
                    textView.setText(R.string.select_end_time);
                    ((LinearLayout) datePickDialog.findViewById(R.id.ll)).addView(getDataPick(selectType));
                    datePickDialog.show();
                } else {
                    // The second save finishes the range. It resets the step state, so the next
                    // range pick starts at the start step, and then sends type 0.
                    type = 0;
                    selectType = -1;
                    isStartTime = true;
                    tvAuthTime.setText(startTime + "-" + endTime);
                    tvAuthCount.setText(getRsString(R.string.selected));
                    // Adds ":00" seconds to each string before TimeUtils.getTimelong parses it
                    // into millis.
                    endTimeMillis = TimeUtils.getTimelong(endTime + ":00");
                    startTimeMillis = TimeUtils.getTimelong(startTime + ":00");
                    getPresenter().authLock(true, friendId, Integer.parseInt(lockId), type, startTimeMillis, endTimeMillis, openCount);
                }
                break;
            default:

                break;
        }
    }
}

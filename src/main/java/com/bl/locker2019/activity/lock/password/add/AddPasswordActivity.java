/*
 * Collects a six-character password for a lock, an optional use count from 1 to 10 and an optional
 * start and end time, then writes it to the device and records it through AddPasswordPresenter.
 * Each of the three inputs shows the defaultTime placeholder until it is set. Picked times are
 * kept as Long tags on their text views, so code checks for the placeholder text before it reads a
 * tag. Saving takes one of two paths, chosen by the GlobalParameterUtils type: a BLE time sync
 * whose wlsSetTime handler then sends the key password, or a direct IOTUtils call. On success,
 * wlsSetKeyPassword passes either the typed password or the device's returned value to the
 * presenter.
 */
package com.bl.locker2019.activity.lock.password.add;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.blelibrary.WLSAPI;
import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseBleActivity;
import com.bl.nokeiotlibrary.IOTUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.ToastUtils;

import java.text.SimpleDateFormat;

@RequiresPresenter(AddPasswordPresenter.class) public class AddPasswordActivity
    extends BaseBleActivity<AddPasswordPresenter> {

  @BindView(R.id.txt_password) EditText txt_password;
  @BindView(R.id.btn_sub) TextView btn_sub;
  @BindView(R.id.txt_num) TextView txt_num;
  @BindView(R.id.txt_end_time) TextView txt_end_time;
  @BindView(R.id.txt_start_time) TextView txt_start_time;
  @BindView(R.id.btn_start_time) LinearLayout btn_start_time;
  @BindView(R.id.btn_end_time) LinearLayout btn_end_time;
  /**
   * Lock display name read from the launching intent and passed to the presenter when the password
   * is recorded.
   */
  String name;
  /**
   * Lock id read from the launching intent and sent by the presenter along with the password.
   */
  String lockId;
  /**
   * Placeholder text meaning "not set"; numberChange, the pickers and the save handlers all
   * compare against it instead of against an empty string.
   */
  String defaultTime;

  @Override
  public void initViews(Bundle savedInstanceState) {

    initWidget();

    //获取值
    name = getIntent().getStringExtra("name");
    // getStringExtra returns null for a missing extra, so either field can reach the presenter as
    // null.
    lockId = getIntent().getStringExtra("lockId");
  }

  private void initWidget() {
    setToolBarInfo(getRsString(R.string.password_set), true);
    defaultTime = getString(R.string.password_add_time_default);
    txt_num.setText(defaultTime);
    txt_start_time.setText(defaultTime);
    txt_end_time.setText(defaultTime);
  }

  @Override public int getLayoutId() {
    return R.layout.activity_password_temporary;
  }

  /**
   * Steps the use count shown in txt_num, where the placeholder counts as 0. Example: "1" and
   * minus gives 0, so txt_num shows defaultTime and btn_sub becomes GONE; the placeholder and plus
   * gives "1" and btn_sub becomes VISIBLE.
   */
  @OnClick({ R.id.btn_sub, R.id.btn_add }) void numberChange(View view) {
    int number = 0;
    //之前数字
    if (!defaultTime.equals(txt_num.getText().toString())) {
      number = Integer.parseInt(txt_num.getText().toString());
    }

    //改变
    switch (view.getId()) {
      case R.id.btn_add:
        // Cap: with 10 shown, plus returns without changing the text.
        if (number == 10) return;
        number++;
        break;
      case R.id.btn_sub:
        number--;
        break;
    }

    if (number == 0) {
      txt_num.setText(defaultTime);
      btn_sub.setVisibility(View.GONE);
    } else {
      txt_num.setText(number + "");
      btn_sub.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The earliest selectable moment is now. A picked time is shown formatted and its epoch
   * milliseconds go into the Long tag of txt_start_time. A time at or before now resets the field
   * to the placeholder with tag 0L.
   */
  @OnClick(R.id.btn_start_time) void setStartTime() {

    TimePickerDialog mDialogAll = new TimePickerDialog.Builder().setCallBack(new OnDateSetListener() {
      @Override public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        //小于当前时间
        if (millseconds <= System.currentTimeMillis()) {
          txt_start_time.setText(defaultTime);
          txt_start_time.setTag(0l);
        } else {

          txt_start_time.setText(dateFormat(millseconds));
          txt_start_time.setTag(millseconds);

          //跟end_time的时间不能干涉一年
          if (txt_end_time.getTag() != null) {
            // An end more than a year after the new start, or before it, is cleared. The year is
            // 365*24*60*60 = 31,536,000 (fits in int) times 1000L, giving 31,536,000,000 ms as a long.
            if (((long) txt_end_time.getTag()) - millseconds > 365 * 24 * 60 * 60 * 1000L || ((long) txt_end_time.getTag()) < millseconds) {
              // Example: start on 1 Jan and end on 3 Jan of the next year differ by 367 days, more
              // than 31,536,000,000 ms, so the end returns to the placeholder and tag 0L marks it
              // unset.
              txt_end_time.setText(defaultTime);
              txt_end_time.setTag(0l);
            }
          }
        }
      }
    }).setCancelStringId(getString(R.string.cancel)).setSureStringId(getString(R.string.save)).setTitleStringId(getString(R.string.start_time)).setYearText(getString(R.string.year)).setMonthText(getString(R.string.month)).setDayText(getString(R.string.day)).setHourText(getString(R.string.hour)).setMinuteText(getString(R.string.minute)).setCyclic(false).setCurrentMillseconds(System.currentTimeMillis()).setMinMillseconds(System.currentTimeMillis()).setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg)).setType(Type.ALL).setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color)).setWheelItemTextSelectorColor(getResources().getColor(R.color.text)).setWheelItemTextSize(12).build();
    mDialogAll.show(getSupportFragmentManager(), "all");
  }

  /**
   * The picker's initial and earliest value is the start tag, or now when the start is still the
   * placeholder; its latest value is that plus 31,536,000,000 ms (365 days). Casting the start tag
   * relies on setStartTime always pairing non-placeholder start text with a Long tag.
   */
  @OnClick(R.id.btn_end_time) void setEndTime() {

    TimePickerDialog mDialogAll = new TimePickerDialog.Builder().setCallBack(new OnDateSetListener() {
      @Override public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        //小于当前时间
        if (millseconds <= System.currentTimeMillis()) {
          // A time at or before now is handled as in the start picker.
          txt_end_time.setText(defaultTime);
          txt_end_time.setTag(0l);
        } else {
          txt_end_time.setText(dateFormat(millseconds));
          txt_end_time.setTag(millseconds);
        }
      }
    }).setCancelStringId(getString(R.string.cancel)).setSureStringId(getString(R.string.save)).setTitleStringId(getString(R.string.time_end)).setYearText(getString(R.string.year)).setMonthText(getString(R.string.month)).setDayText(getString(R.string.day)).setHourText(getString(R.string.hour)).setMinuteText(getString(R.string.minute)).setCyclic(false).setCurrentMillseconds(defaultTime.equals(txt_start_time.getText().toString()) ? System.currentTimeMillis()
        : (long) txt_start_time.getTag()).setMinMillseconds(defaultTime.equals(txt_start_time.getText().toString()) ? System.currentTimeMillis()
        : (long) txt_start_time.getTag()).setMaxMillseconds((defaultTime.equals(txt_start_time.getText().toString()) ? System.currentTimeMillis()
        : (long) txt_start_time.getTag()) + (365 * 24 * 60 * 60 * 1000L)).setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg)).setType(Type.ALL).setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color)).setWheelItemTextSelectorColor(getResources().getColor(R.color.text)).setWheelItemTextSize(12).build();
    mDialogAll.show(getSupportFragmentManager(), "all");
  }

  /**
   * Formats epoch milliseconds as year-month-day hour:minute in the default time zone, building a
   * new SimpleDateFormat on each call.
   */
  String dateFormat(long time) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    return sdf.format(time);
  }

  /**
   * Validates the input, then starts the device write. The progress dialog shown here is closed by
   * the failure callbacks below or after the presenter's request.
   */
  @OnClick(R.id.btn_save) void onSaveClick() {
    String password = txt_password.getText().toString();
    // The check is on length only: exactly six characters pass, whatever they are.
    if (TextUtils.isEmpty(password) || password.length() != 6) {
      ToastUtils.show(getString(R.string.pwd_verifiation_failed));
      return;
    }

    if (!isNetworkAvailable(AddPasswordActivity.this)) {
      ToastUtils.show(R.string.network_poor_state);
      return;
    }

    // At least one of count, start or end must be set; a password with all three left as the
    // placeholder is refused.
    if (defaultTime.equals(txt_num.getText().toString())
        && defaultTime.equals(txt_start_time.getText().toString())
        && defaultTime.equals(txt_end_time.getText().toString())) {
      ToastUtils.show(getString(R.string.password_add_value_empty));
      return;
    }

    showProgressDialog();
    // Types other than 7 first sync the time and continue in wlsSetTime; type 7 passes the count
    // straight to IOTUtils, using 0 for an unset count.
    if (GlobalParameterUtils.getInstance().getType() != 7) {
      WLSAPI.SET_TIME();
    } else {
      int num = defaultTime.equals(txt_num.getText().toString()) ? 0 : Integer.parseInt(txt_num.getText().toString());
      IOTUtils.addPassword(this, num, password);
    }
  }

  /**
   * 命令超时回调
   */
  @Override public void wlsCmdTimeOut() {
    // After the base class handles the timeout, this adds the failure toast and closes the
    // progress dialog.
    super.wlsCmdTimeOut();
    ToastUtils.show(getString(R.string.add_password_fail));
    dismissProgressDialog();
  }

  @Override public void wlsBleConnectionFailed(int code) {
    super.wlsBleConnectionFailed(code);
    // Unlike the timeout path, no toast is shown here.
    dismissProgressDialog();
  }

  /**
   * 校正时间
   */
  @Override public void wlsSetTime(boolean result, int value) {
    // Runs after the time sync requested in onSaveClick. On success it sends the password with an
    // unset count as 0, an unset start as the current time and an unset end as 0.
    if (result) {
      //通知终端
      String password = txt_password.getText().toString();
      //密码数量
      String num = defaultTime.equals(txt_num.getText().toString()) ? "0"
          : txt_num.getText().toString();
      //开始时间
      long startDate =
          defaultTime.equals(txt_start_time.getText().toString()) ? System.currentTimeMillis()
              : ((long) txt_start_time.getTag());
      //截止时间
      long endDate = defaultTime.equals(txt_end_time.getText().toString()) ? 0
          : ((long) txt_end_time.getTag());

      WLSAPI.SET_KEY_PASSWORD(password, Integer.parseInt(num), startDate, endDate);
    } else {
      // Sync failure ends the save attempt here, so the dialog is closed.
      ToastUtils.show(getString(R.string.time_synchronization_failed));
      dismissProgressDialog();
    }
  }

  //密码返回通知
  @Override public void wlsSetKeyPassword(boolean result, int value) {
    // On success, type 7 records the device's returned value as the password, then sends its start
    // and end through IOTUtils.authorPassword, with an unset start as now and an unset end as 0.
    // Other types record the typed password instead.
    if (result) {
      //iot设备
      if (GlobalParameterUtils.getInstance().getType() == 7) {
        getPresenter().addPassword(lockId, value + "", name);
        if (GlobalParameterUtils.getInstance().getType() == 7) {
          //开始时间
          long startDate =
              defaultTime.equals(txt_start_time.getText().toString()) ? System.currentTimeMillis()
                  : ((long) txt_start_time.getTag());
          //截止时间
          long endDate = defaultTime.equals(txt_end_time.getText().toString()) ? 0
              : ((long) txt_end_time.getTag());
          IOTUtils.authorPassword(this, value, startDate, endDate);
        }
      } else {
        getPresenter().addPassword(lockId, txt_password.getText().toString(), name);
      }
    } else {
      // Device refusal ends the attempt without contacting the server.
      ToastUtils.show(getString(R.string.add_password_fail));
      dismissProgressDialog();
    }
  }
}

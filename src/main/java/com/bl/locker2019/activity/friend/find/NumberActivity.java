/*
 * Lets the user add a friend by typing a mobile number or email, or by picking a phone number from
 * the contacts app into the input. The send button checks the input locally and only then asks the
 * presenter to look the account up; the presenter goes on to send the request.
 */
package com.bl.locker2019.activity.friend.find;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseActivity;
import com.fitsleep.sunshinelibrary.utils.RegularUtils;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.ToastUtils;

@RequiresPresenter(NumberPresenter.class)
public class NumberActivity extends BaseActivity<NumberPresenter> {

    /**
     * Tags the pick request so that onActivityResult handles only the result of the contact pick.
     */
    private static final int REQUEST_CODE_PICK_PHONE = 1028;

    @BindView(R.id.et_number)
    EditText etNumber;

    @BindView(R.id.bt_send_request)
    Button btSendRequest;

    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_more)
    TextView tv_more;


    @Override
    public void initViews(Bundle savedInstanceState) {
        initWidget();
    }

    private void initWidget() {

        setToolBarInfo(getRsString(R.string.add_friend), true);
        tv_more.setText(R.string.import_phone);
    }


    @OnClick(R.id.bt_send_request)
    void setBtSendRequest() {
        String number = etNumber.getText().toString().trim();
        // The checks run in order: empty, then format, then self. For example, "abc" passes the
        // first check and fails the second. Each failure shows one toast and stops.
        if (TextUtils.isEmpty(number)) {
            ToastUtils.show(getString(R.string.account_not_empty));
            return;
        }

        if (!RegularUtils.isMobileExact(number) && !RegularUtils.isEmail(number)) {
            ToastUtils.show(getString(R.string.please_enter_correct_account));
            return;
        }


        if (number.equals(App.getInstance().getUserBean().getUserId())) {
            ToastUtils.show(getString(R.string.not_allow_add_yourself));
            return;
        }

        getPresenter().findUser(number);
    }

    // 从通讯录选一个号码
    @OnClick(R.id.tv_more)
    void importPhone() {
        // Opens the system picker limited to phone entries. The chosen entry's URI comes back in
        // onActivityResult.
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_CODE_PICK_PHONE);
    }

    // 选中的号码去掉空格和横线后填入输入框；取消则不变
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_PHONE && resultCode == RESULT_OK && data != null) {
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Example: "12-34 56" becomes "123456". The cursor is closed whether or not a
                    // row was found.
                    etNumber.setText(cursor.getString(0).replaceAll("[\\s-]", ""));
                }
                cursor.close();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_number;
    }


}

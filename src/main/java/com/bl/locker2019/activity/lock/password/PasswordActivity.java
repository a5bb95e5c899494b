/*
 * Shows the password list of one lock and runs delete and clear actions in two steps: the command
 * goes to the lock through WLSAPI first, and only a successful lock callback makes the presenter
 * update the stored records. onResume asks the presenter to load the list for the lockId from the
 * intent. setPasswordList prepends an empty bean so row 0 becomes the main-password entry. Tapping
 * row 0 opens ChangePasswordActivity with type 1. Tapping another row that has a password asks for
 * confirmation, sends that entry's group number to the lock, and keeps its id in deleteId for the
 * later callback. The top-right button asks for a name and opens the same screen with type 0.
 */
package com.bl.locker2019.activity.lock.password;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.blelibrary.WLSAPI;
import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseBleActivity;
import com.bl.locker2019.bean.LockPasswordBean;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.KeyboardUtils;
import com.fitsleep.sunshinelibrary.utils.StringUtils;
import com.fitsleep.sunshinelibrary.view.AlertView;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(PasswordPresenter.class)
public class PasswordActivity extends BaseBleActivity<PasswordPresenter> implements OnItemClickListener {
    @BindView(R.id.recycler_view)
    RecyclerView ryView;
    PasswordListAdapter adapter;
    @BindView(R.id.layout_bg)
    RelativeLayout layout_bg;
    @BindView(R.id.tv_more)
    TextView tv_more;
    private EditText etName;
    private String lockId;
    private List<LockPasswordBean> passwordBeanList = new ArrayList<>();
    private Dialog deleteDialog;
    /**
     * Id of the entry whose deletion was last confirmed; the asynchronous wlsDeletePasswordGroup
     * callback reads it, so only the most recent confirmation is remembered.
     */
    int deleteId;

    @Override
    public void initViews(Bundle savedInstanceState) {
        lockId = getIntent().getStringExtra("lockId");
        initWidget();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so the list is reloaded after returning from
        // ChangePasswordActivity.
        getPresenter().getData(lockId);
    }

    private void initWidget() {
        setToolBarInfo(getRsString(R.string.password_management), true);
        Drawable drawable = getResources().getDrawable(R.mipmap.scanadd);
        tv_more.setCompoundDrawablesWithIntrinsicBounds(null, null,drawable , null);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        ryView.setLayoutManager(manager);
        adapter = new PasswordListAdapter();
        ryView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @OnClick(R.id.tv_more)
    void tv_more() {
        changeName();
    }

    @OnClick(R.id.btn_clear)
    void btn_clear(){
        // Clears all password groups on the lock; the local records are cleared only when
        // wlsCleanPasswordGroup reports success.
        WLSAPI.CLEAN_PASSWORD_GROUP();
    }

    @Override
    public void onItemClick(final Object o, int position) {
        // Row 0 is the placeholder added by setPasswordList, so it opens the main-password change
        // (type 1) instead of offering deletion.
        if (position == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("lockId", lockId);
            bundle.putString("name", "主密码");
            bundle.putInt("type", 1);
            IntentUtils.startActivity(PasswordActivity.this, ChangePasswordActivity.class, bundle);
            return;
        }
        final LockPasswordBean lockPasswordBean = passwordBeanList.get(position);
        // Entries with no password get no delete dialog.
        if (StringUtils.isEmpty(lockPasswordBean.getPassword())){
            return;
        }

        // The dialog is kept in a field so both button listeners can dismiss it; each of them sets
        // it back to null afterwards.
        deleteDialog = DialogUtils.getDialog(this,View.inflate(this, R.layout.dialog_alert_message,null), Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT);
        deleteDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
                deleteDialog = null;
            }
        });
        deleteDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
                deleteDialog = null;
                // Set before the lock command is sent, so the value is already in place when
                // wlsDeletePasswordGroup runs.
                deleteId = lockPasswordBean.getId();
                // The stored password has the form "group&password"; the group number goes to the lock
                WLSAPI.DELETE_PASSWORD_GROUP(Integer.parseInt(lockPasswordBean.getPassword().split("&")[0]));
            }
        });
        deleteDialog.show();
    }

    public void setPasswordList(List<LockPasswordBean> passwordBeans){
        // Keeps and changes the caller's own list, which therefore must allow add: three loaded
        // beans become four rows, with row 0 the empty placeholder and rows 1 to 3 the loaded
        // beans, matching the positions that onItemClick uses.
        passwordBeanList = passwordBeans;
        LockPasswordBean newPasswordBean = new LockPasswordBean();
        passwordBeanList.add(0,newPasswordBean);
        adapter.setData(passwordBeanList);
    }

    @Override
    public void wlsDeletePasswordGroup(boolean result,byte groupID) {
        // Only the lock's result flag is used; groupID is ignored, and the record removed is the
        // one in deleteId.
        if (result){
            getPresenter().deletePassword(lockId,deleteId);
        }else {
            ToastUtils.show(getString(R.string.delete_fail));
        }
    }

    @Override
    public void wlsCleanPasswordGroup(boolean result,byte groupID) {
        if (result){
            // Local records for this lock are cleared only after the lock confirms that it cleared
            // its groups.
            getPresenter().cleanPasswordGroup(lockId);
        }else {
            ToastUtils.show(getString(R.string.delete_fail));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password;
    }

    private void changeName() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        final AlertView mAlertViewExt = new AlertView(getString(R.string.rename), null, getString(R.string.cancel), null, new
                String[]{getString(R.string.confirm)}, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                KeyboardUtils.hideSoftInput(PasswordActivity.this);
                // Position 0 is treated as the single confirm button; the keyboard is hidden
                // first, whichever choice was made.
                if (position == 0) {
                    confirmChangeName();
                }
            }
        });
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        etName = extView.findViewById(R.id.etName);
        etName.setHint(getRsString(R.string.rename));
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                boolean isOpen = imm.isActive();
                // Lifts the dialog by 120 while the field has focus and the input method is
                // active, so the field stays above the keyboard.
                mAlertViewExt.setMarginBottom(isOpen && hasFocus ? 120 : 0);
            }
        });


        mAlertViewExt.addExtView(extView);
        mAlertViewExt.show();
    }

    private void confirmChangeName() {
        // Trimmed, so a name made only of spaces is rejected by the empty check below.
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(getString(R.string.lock_name_not_empty));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("lockId", lockId);
        bundle.putString("name", name);
        // Type 0 here, against type 1 for the main password in onItemClick, tells
        // ChangePasswordActivity which case it is handling.
        bundle.putInt("type",0);
        IntentUtils.startActivity(PasswordActivity.this, ChangePasswordActivity.class, bundle);
    }
}

/*
 * Manages the fingerprints stored on a lock. It shows them from the server and can add, delete,
 * reset all, and switch a fingerprint mode over BLE. Commands go out through WLSAPI, and the
 * lock's answers arrive in the wls callbacks, which then update the server through the presenter.
 * Adding runs as a chain: remark dialog, REGISTER_FINGERPRINT(0x01), wlsRegisterFingerprintStatus
 * opening AddFingerprintActivity, then onActivityResult saving the id with the remark. etName and
 * deleteId carry state from one step to the next.
 */
package com.bl.locker2019.activity.lock.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.blelibrary.WLSAPI;
import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseBleActivity;
import com.bl.locker2019.bean.FingerprintBean;
import com.bl.locker2019.utils.DataKit;
import com.bl.locker2019.view.CustomAlert;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.KeyboardUtils;
import com.fitsleep.sunshinelibrary.view.AlertView;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.Logger;
import com.valtalia.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 指纹管理
 */
@RequiresPresenter(FingerprintListPresenter.class)
public class FingerprintListActivity extends BaseBleActivity<FingerprintListPresenter> implements
        OnItemClickListener {

    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.recycler_view)
    RecyclerView ryView;
    @BindView(R.id.layout_bg)
    RelativeLayout layout_bg;

    private List<FingerprintBean> beanList = new ArrayList<>();
    private String lockId;
    /**
     * Lock-side id of the fingerprint being deleted, held between DELETE_FINGERPRINT and
     * wlsDeleteFingerprint. Only one pending delete is tracked at a time.
     */
    int deleteId;
    FingerprintListAdapter adapter = new FingerprintListAdapter();

    public static void startActivity(Activity mActivity, String lockId) {
        Bundle bundle = new Bundle();
        bundle.putString("lockId", lockId);
        IntentUtils.startActivity(mActivity, FingerprintListActivity.class, bundle);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        lockId = getIntent().getStringExtra("lockId");
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, including the return from AddFingerprintActivity.
        getPresenter().getData(lockId);
    }

    private void initWidget() {
        setToolBarInfo(getRsString(R.string.fingerprint_set), true);

        tvMore.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_add, 0, 0, 0);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        ryView.setLayoutManager(manager);
        ryView.setAdapter(adapter);
    }

    @OnClick({R.id.btn_clear})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_clear) {
            // Connection is checked before the confirm dialog, so no reset command is offered
            // while disconnected.
            if (!getConnectStatus()) {
                ToastUtils.show(getString(R.string.ble_not_connect_please_connected));
                return;
            }

            DialogUtils.showConfirmDialog(this, getString(R.string.is_reset_fingerprint), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The lock's answer arrives in wlsResetFingerprint, which clears the server
                    // list only on success.
                    WLSAPI.RESET_FINGERPRINT();
                }
            });
        }
    }

    String name;
    /**
     * Reassigned each time the remark dialog is built and read again in onActivityResult, so it
     * must outlive the dialog.
     */
    private EditText etName;

    @OnClick({R.id.tv_more})
    void onAddClick() {
        if (!getConnectStatus()) {
            ToastUtils.show(getString(R.string.ble_not_connect_please_connected));
            return;
        }

        final InputMethodManager imm = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);

        final AlertView mAlertViewExt = new AlertView(getString(R.string.remark), null,
                getString(R.string.cancel), null,
                new String[]{getString(R.string.confirm)},
                this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                KeyboardUtils.hideSoftInput(FingerprintListActivity.this);

                // Position 0 is the single confirm entry; other positions do nothing.
                if (position == 0) {
                    name = etName.getText().toString().trim();

                    // An empty or whitespace-only remark is rejected before any BLE command is
                    // sent.
                    if (DataKit.checkNull(name)) {
                        ToastUtils.show(R.string.remark_name_too_short);
                        return;
                    }

                    if (!getConnectStatus()) {
                        ToastUtils.show(getString(R.string.ble_not_connect_please_connected));
                        return;
                    }
                    // The limit of 15 counts the entries shown in the adapter, not a count read
                    // from the lock.
                    if (adapter.getItemCount() < 15) {
                        showProgressDialog();
                        // The progress dialog stays up until wlsRegisterFingerprintStatus
                        // dismisses it.
                        WLSAPI.REGISTER_FINGERPRINT((byte) 0x01);
                    } else {
                        CustomAlert.showDialog(FingerprintListActivity.this, getString(R.string
                                .fingerprint_upper_limit));
                    }
                }
            }
        });

        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form,
                null);
        // The form layout has two name fields; the first is hidden and etName1 is used.
        extView.findViewById(R.id.etName).setVisibility(View.GONE);
        etName = extView.findViewById(R.id.etName1);
        etName.setVisibility(View.VISIBLE);
        etName.setHint(R.string.remark_input);
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                boolean isOpen = imm.isActive();
                // Lifts the dialog by 120 while the keyboard is active and the field has focus, so
                // the input stays visible.
                mAlertViewExt.setMarginBottom(isOpen && hasFocus ? 120 : 0);
            }
        });

        mAlertViewExt.addExtView(extView);
        mAlertViewExt.show();
    }

    /**
     * Empty; it exists only to satisfy the implemented interface.
     */
    @Override
    public void onItemClick(Object o, int position) {
    }

    /**
     * Replaces the list reference and sets a new long-click listener on every call.
     */
    public void setList(List<FingerprintBean> list) {
        this.beanList = list;
        adapter.setData(beanList);
        adapter.setOnItemLongClickListener(new FingerprintListAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int x, int y, final int id, final int zwId) {
                // Deletion is offered only for zwId of zero or more; a negative id gets no dialog.
                if (zwId >= 0) {
                    DialogUtils.showConfirmDialog(FingerprintListActivity.this,
                            getString(R.string.fingerprint_want_to_delete),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Logger.show(TAG, "id=" + id + ",zwId=" + zwId, 6);
                                    // The id is stored before the command so the callback knows
                                    // which entry to remove on the server.
                                    deleteId = zwId;
                                    showProgressDialog();
                                    WLSAPI.DELETE_FINGERPRINT(zwId);
                                }
                            });
                }
            }
        });
    }

    @Override
    public void wlsResetFingerprint(boolean isSuccess, int code) {
        Logger.show(TAG, "success=" + isSuccess + ",code=" + code, 6);
        if (!isSuccess) {
            ToastUtils.show(getString(R.string.reset_failure));
        } else {
            ToastUtils.show(getString(R.string.reset_succeed));
            // The server list is cleared only after the lock confirms the reset.
            getPresenter().cleanFingerprint(lockId);
        }
    }

    @Override
    public void wlsRegisterFingerprintStatus(boolean success, int status) {
        // Dismisses the progress dialog shown before REGISTER_FINGERPRINT(0x01), whatever the
        // outcome.
        dismissProgressDialog();
        if (success) {
            IntentUtils.startActivityForResult(this, AddFingerprintActivity.class, AddFingerprintActivity.REQUEST_CODE_ADD_FINGERPRINT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == AddFingerprintActivity
                .REQUEST_CODE_ADD_FINGERPRINT) {
            // Fallback id used when no intent or no "code" extra comes back. Example: with 3
            // listed entries it is -1 - 3 = -4.
            int deaultCode = (-1 - beanList.size());
            if (data != null) {
                deaultCode = data.getIntExtra("code", deaultCode);
            }
            // The remark is read again from the last dialog's field, not from name.
            getPresenter().addFingerprint(deaultCode, lockId, etName.getText().toString().trim());
        }
    }

    @Override
    public void wlsDeleteFingerprint(boolean isSuccess, int code) {
        dismissProgressDialog();
        if (isSuccess) {
            // The server entry is removed only after the lock confirms, using the id stored when
            // the delete was sent.
            getPresenter().deleteFingerprint(lockId, deleteId);
        } else {
            ToastUtils.show(getString(R.string.failed));
        }
    }

    @OnClick(R.id.bt_check_zw)
    public void onBtCheckZwClicked() {
        if (!getConnectStatus()) {
            ToastUtils.show(getString(R.string.ble_not_connect_please_connected));
            return;
        }
        // Action sheet with a cancel button and two options at positions 0 and 1.
        AlertView alertView = new AlertView("设置指纹通开模式", null,
                getRsString(R.string.cancel),
                new String[]{"打开通开模式", "关闭通开模式"},
                null, this,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    // 0x07 and 0x08 match the open and close options in the sheet. The result
                    // arrives in wlsFingerprintMode.
                    WLSAPI.REGISTER_FINGERPRINT((byte) 0x07);
                } else if (position == 1) {
                    WLSAPI.REGISTER_FINGERPRINT((byte) 0x08);
                }
            }
        });
        alertView.show();
    }

    @Override
    public void wlsFingerprintMode(boolean isSuccess, int mode) {
        // The field is nulled after dismissing, so a repeated callback skips the dismiss.
        if (loadDialog != null) {
            loadDialog.dismiss();
            loadDialog = null;
        }
        if (isSuccess) {
            ToastUtils.show(getString(R.string.check_success));
        } else {
            ToastUtils.show(getString(R.string.check_fail));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fingerprint_list;
    }
}

/*
 * Shows the access cards stored on one lock and handles adding, deleting, renaming and clearing
 * them. Each action pairs a Bluetooth lock command through WLSAPI (or IOTUtils for lock type 7)
 * with a server update through CardListPresenter. The lock answers through the wls* callback
 * overrides, and those callbacks hand the server step to the presenter, whose successful requests
 * reload the list into setCardList. State that a command and its later callback share is kept in
 * fields: deleteId for deletion and name for adding. The list is fetched again on every onResume,
 * so it refreshes after returning from CardAddByLockActivity.
 */
package com.bl.locker2019.activity.lock.card;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.locker2019.R;
import com.bl.locker2019.activity.lock.card.add.CardAddByLockActivity;
import com.bl.locker2019.base.BaseBleActivity;
import com.bl.locker2019.bean.LockCardBean;
import com.bl.locker2019.utils.DataKit;
import com.bl.locker2019.view.CustomAlert;
import com.bl.nokeiotlibrary.IOTUtils;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.KeyboardUtils;
import com.fitsleep.sunshinelibrary.view.AlertView;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(CardListPresenter.class)
public class CardListActivity extends BaseBleActivity<CardListPresenter> implements OnItemClickListener {

    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.recycler_view)
    RecyclerView ryView;
    @BindView(R.id.layout_bg)
    RelativeLayout layout_bg;

    /**
     * Read once from the launching intent; every presenter call passes it as the lock to act on.
     */
    private String lockId;
    /**
     * Remark input of the add dialog, kept as a field because the dialog's confirm callback reads
     * it after onAddClick returns; resetNameDialog uses its own local of the same name.
     */
    private EditText etName;
    /**
     * Replaced whole by setCardList and shared with the adapter, so adapter positions index
     * straight into it.
     */
    private List<LockCardBean> cardBeanList = new ArrayList<>();
    CardListAdapter adapter = new CardListAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        lockId = getIntent().getStringExtra("lockId");
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initViews also reloads after any screen opened from this
        // one is closed.
        getPresenter().getData(lockId);
    }

    private void initWidget() {
        setToolBarInfo(getRsString(R.string.card_management), true);
        tvMore.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_add, 0, 0, 0);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        ryView.setLayoutManager(layoutManager);
        ryView.setAdapter(adapter);
        // The adapter calls this listener on a long press, which leads through onItemClick below
        // to the rename dialog.
        adapter.setOnItemClickListener(this);
    }

    @OnClick(R.id.btn_clear)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_clear:
                // Only the dialog's OK action sends the clear command, and the command is chosen
                // by lock type.
                CustomAlert.showCancelDialog(this, getString(R.string.card_want_to_clear), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 类型 7 为 IoT 锁
                        if (GlobalParameterUtils.getInstance().getType() != 7) {
                            WLSAPI.CLEAR_DOOR_CARD();
                        } else {
                            IOTUtils.clearCard(CardListActivity.this);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Called by the presenter with each fetched list; it also re-registers the handler the adapter
     * calls on a plain tap, which here asks to delete that card.
     */
    public void setCardList(List<LockCardBean> list) {
        this.cardBeanList = list;
        adapter.setData(cardBeanList);
        adapter.setOnItemLongClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, final int position) {
                DialogUtils.showConfirmDialog(CardListActivity.this, CardListActivity.this.getString(R.string.card_want_to_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CardListActivity.this.showProgressDialog();
                        // The card is looked up when OK is pressed, and its door id is stored so
                        // wlsDeleteCardById can delete the same card on the server once the lock
                        // confirms.
                        LockCardBean bean = cardBeanList.get(position);
                        deleteId = bean.getDoorId();
                        WLSAPI.DELETE_CARD_BY_ID(bean.getDoorId());
                    }
                });
            }
        });
    }

    /**
     * Builds a rename dialog for the card with door id id; confirming sends the new name to the
     * server through the presenter, which reloads the list on success.
     */
    private void resetNameDialog(final String id) {
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        final EditText etName = extView.findViewById(R.id.etName);
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        final AlertView mAlertViewExt = new AlertView(getString(R.string.rename), null, getString(R.string.cancel), null,
                new String[]{getString(R.string.confirm)}, this, AlertView.Style.Alert, new OnItemClickListener() {
            public void onItemClick(Object o, int position) {
                KeyboardUtils.hideSoftInput(CardListActivity.this);
                // Position 0 is the single confirm button; any other position, such as cancel,
                // just closes after hiding the keyboard.
                if (position != 0) return;
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(getString(R.string.remark_name_too_short));
                    return;
                }
                // Trimmed names of 1 to 8 characters pass; for example "  Front door  " trims to
                // 10 characters and is rejected.
                if (name.length() > 8) {
                    ToastUtils.show(getString(R.string.remark_name_too_long2));
                    return;
                }
                getPresenter().updateCardName(lockId, id, name);
            }
        });
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                boolean isOpen = imm.isActive();
                // Lifts the dialog by 120 while the keyboard is active and the field has focus,
                // and drops it back to 0 otherwise.
                mAlertViewExt.setMarginBottom(isOpen && hasFocus ? 120 : 0);
                System.out.println(isOpen);
            }
        });
        etName.setHint(getString(R.string.remark_input));
        mAlertViewExt.addExtView(extView);
        mAlertViewExt.show();
    }

    String deleteId;

    /**
     * Answer to DELETE_CARD_BY_ID: the progress dialog closes either way, and only after the lock
     * reports success is deleteId removed on the server.
     */
    @Override
    public void wlsDeleteCardById(boolean success, int code) {
        dismissProgressDialog();
        if (success) {
            getPresenter().deleteCard(lockId, deleteId);
        } else {
            ToastUtils.show(R.string.delete_fail);
        }
    }

    @OnClick(R.id.tv_more)
    void onAddClick() {
        // At most 9 cards: with 9 already listed the add is refused before any dialog opens; with
        // 8 it goes ahead.
        if (cardBeanList.size() >= 9) {
            ToastUtils.show(getString(R.string.card_full));
        } else if (getConnectStatus()) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            final AlertView mAlertViewExt = new AlertView(getString(R.string.remark), null,
                    getString(R.string.cancel), null, new String[]{getString(R.string.confirm)}, this,
                    AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    KeyboardUtils.hideSoftInput(CardListActivity.this);
                    if (position != 0) return;
                    // Stored in the name field because for locks other than type 7 the next screen
                    // is opened later, from wlsWriteCardMode.
                    name = etName.getText().toString().trim();
                    if (DataKit.checkNull(name)) {
                        ToastUtils.show(R.string.remark_name_too_short);
                        return;
                    }
                    showProgressDialog();
                    // Type 7 locks open CardAddByLockActivity at once; others first switch the
                    // lock into write-card mode and wait for wlsWriteCardMode.
                    if (GlobalParameterUtils.getInstance().getType() == 7) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", name);
                        bundle.putString("lockId", lockId);
                        IntentUtils.startActivity(CardListActivity.this, CardAddByLockActivity.class, bundle);
                    } else {
                        WLSAPI.WRITE_CARD_MODE(0);
                    }
                }
            });
            ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
            EditText etName0 = extView.findViewById(R.id.etName);
            etName0.setVisibility(View.GONE);
            // The layout holds two inputs; this dialog hides etName and uses etName1 instead.
            etName = extView.findViewById(R.id.etName1);
            etName.setVisibility(View.VISIBLE);
            etName.setHint(R.string.remark_input);
            etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    boolean isOpen = imm.isActive();
                    mAlertViewExt.setMarginBottom(isOpen && hasFocus ? 120 : 0);
                }
            });
            mAlertViewExt.addExtView(extView);
            mAlertViewExt.show();
        } else {
            ToastUtils.show(getString(R.string.ble_not_connect_please_connected));
        }
    }

    String name;

    /**
     * On success passes the remark saved by onAddClick and the lock id to CardAddByLockActivity;
     * on failure only a retry toast is shown.
     */
    @Override
    public void wlsWriteCardMode(boolean success, int code) {
        dismissProgressDialog();
        if (success) {
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            bundle.putString("lockId", lockId);
            IntentUtils.startActivity(this, CardAddByLockActivity.class, bundle);
        } else {
            ToastUtils.show(getString(R.string.operation_fail_try_again));
        }
    }

    /**
     * Reached from the adapter's long press; opens rename for the card at that position.
     */
    @Override
    public void onItemClick(Object o, int position) {
        resetNameDialog(cardBeanList.get(position).getDoorId());
    }

    /**
     * After the lock reports a reset, the presenter clears this lock's cards on the server and
     * reloads the list.
     */
    @Override
    public void wlsResetDevice(boolean success, int code) {
        if (success) {
            getPresenter().cleanDoorCard(lockId);
        } else {
            ToastUtils.show(getString(R.string.clear_failed));
        }
    }

    /**
     * Only status 232 is acted on: it starts writing door info to the lock, whose answer arrives
     * in wlsUpdateLockDoorInfo; other codes are ignored.
     */
    @Override
    public void wlsWriteCardResult(boolean success, int statusCode, int cardNumber, String cardId) {
        switch (statusCode) {
            case 232:
                WLSAPI.WRITE_DOOR_INFO();
                break;
        }
    }

    /**
     * A successful door-info update asks for write-card mode again, which answers in
     * wlsWriteCardMode and so opens the add screen; on failure a fixed-text toast is shown.
     */
    @Override
    public void wlsUpdateLockDoorInfo(boolean success, int statusCode) {
        if (success) {
            WLSAPI.WRITE_CARD_MODE(0);
        } else {
            ToastUtils.show("更新锁端校验信息失败");
        }
    }
}

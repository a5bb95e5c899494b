/*
 * Waits for the lock to report a written card over BLE and then saves that card on the server
 * through the presenter. On open it reads the lock id and a name from the intent. For one device
 * type it puts the lock into card-write mode, and it arms a 15-second timeout. A failed write
 * report, the timeout, or a device reconnect each close the screen. A successful report passes the
 * card id to the presenter, which finishes the activity once the server accepts it.
 */
package com.bl.locker2019.activity.lock.card.add;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bl.blelibrary.WLSAPI;
import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseBleActivity;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.Logger;
import com.valtalia.library.utils.ToastUtils;

@RequiresPresenter(CardAddByLockPresenter.class)
public class CardAddByLockActivity extends BaseBleActivity<CardAddByLockPresenter> {

    private String lockId;
    private String name;

    @Override
    public void initViews(Bundle savedInstanceState) {
        lockId = getIntent().getStringExtra("lockId");
        name = getIntent().getStringExtra("name");

        initWidget();

        // Message 0, sent after 15000 ms, is the timeout. It is removed only in onDestroy, so it
        // fires unless the activity is destroyed first.
        handler.sendEmptyMessageDelayed(0, 15000);
    }

    private void initWidget() {
        setToolBarInfo(getRsString(R.string.card_add), true);

        // Write-card mode is set, with argument 0, only when the global device type is 7.
        if (GlobalParameterUtils.getInstance().getType() == 7) {
            WLSAPI.WRITE_CARD_MODE(0);
        }
    }

    @Override
    protected void onDeviceReconnect() {
        super.onDeviceReconnect();
        backActivity();
    }

    /**
     * Any message shows the failure toast and leaves, whatever its what value; only message 0 is
     * sent here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            ToastUtils.show(R.string.operation_fail_try_again);
            backActivity();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(0);
    }

    @Override
    public void wlsWriteCardResult(boolean success, int code, int cardNumber, String cardId) {
        if (success) {
            Logger.show(TAG, "卡ID:" + cardId);
            getPresenter().addDoorCard(lockId, name, cardId);
        } else {
            switch (code) {
                // A failure with code 0xe8 also sends WRITE_DOOR_INFO before the usual failure
                // toast and exit.
                case 0xe8:
                    WLSAPI.WRITE_DOOR_INFO();
                    break;
            }

            ToastUtils.show(R.string.operation_fail_try_again);
            backActivity();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_add_by_lock;
    }

}

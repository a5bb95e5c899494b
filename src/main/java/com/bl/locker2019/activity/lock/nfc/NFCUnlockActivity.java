/*
 * Unlocks an NFC lock by running a two-step exchange with an NfcV tag. While isWrite is true, any
 * tag intent delivered through foreground dispatch is opened as NfcV and passed to unLock. unLock
 * first sends a command carrying the tag UID, then sends a second command built from two bytes of
 * the reply. When both replies start with 0, isWrite is cleared, RESULT_OK is set and the screen
 * closes half a second later. initNFC must succeed in initViews, or the activity finishes.
 */
package com.bl.locker2019.activity.lock.nfc;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.os.Handler;

import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseActivity;
import com.fitsleep.sunshinelibrary.utils.Logger;
import com.valtalia.library.utils.ToastUtils;

import java.io.IOException;

public class NFCUnlockActivity extends BaseActivity {
    private String TAG = NFCUnlockActivity.class.getSimpleName();

    private NfcAdapter nfcAdapter;
    PendingIntent pendingIntent;
    String[][] mTechLists;
    private IntentFilter[] mWriteTagFilters;
    private AlertDialog mAlertDialog;
    /**
     * Gate for handling tags: set true after setup and false after a successful unlock, so later
     * taps are ignored.
     */
    boolean isWrite = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_unlock_nfc;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setToolBarInfo(getString(R.string.nfc_unlock), true);
        if(!initNFC()) {
            finish();
        }
        isWrite = true;
    }

    /**
     * 初始化NFC
     * @return true、成功启动NFC；false、启动失败
     */
    private boolean initNFC() {
        // A non-null pendingIntent means setup has already completed.
        if(pendingIntent != null) return true;

        if(nfcAdapter == null) {
            nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        }

        if (nfcAdapter == null){
            ToastUtils.show("设备不支持NFC！");
            return false;
        }

        if (!nfcAdapter.isEnabled()){
            ToastUtils.show("请在系统设置中先启用NFC功能！");
            return false;
        }

        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (nfcAdapter==null){
            return;
        }
        if(!nfcAdapter.isEnabled()) {
            ToastUtils.show("请在系统设置中先启用NFC功能！");
        }

        // Null filters and tech lists make foreground dispatch deliver every discovered tag to
        // this activity.
        nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null)
            nfcAdapter.disableForegroundDispatch(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (isWrite) {
            String action = intent.getAction();
            if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                    || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)
                    || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
                Tag detectedTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                writeTag(detectedTag);
            }
        }
    }

    boolean writeTag(Tag tag){
        // try-with-resources closes the NfcV connection however the block ends. Failures in
        // connect or transceive, such as a tag moved away, are printed and the method returns
        // false.
        try (NfcV nfcV = NfcV.get(tag)) {
            if(nfcV != null) {
                Logger.d(TAG, "尝试连接NFC");
                nfcV.connect();
                Logger.d(TAG, "NFC连接成功");
                unLock(nfcV);
                // true here only means unLock returned without throwing; its own boolean result is
                // not checked.
                return true;
            } else {
                ToastUtils.show("无效的NFC芯片");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean unLock(NfcV nfcV) throws IOException {
        byte[] tagUid = nfcV.getTag().getId();
        byte[] response;

        // Eleven bytes: three header bytes followed by the UID at offset 3, which fills bytes 3 to
        // 10 for an 8-byte UID.
        byte[] cmd = new byte[11];
        cmd[0] = 0x22;
        cmd[1] = (byte) 0xB2;
        cmd[2] = 4;
        System.arraycopy(tagUid, 0, cmd, 3, tagUid.length);

        response = nfcV.transceive(cmd);
        // The first reply byte must be 0; bytes 1 and 2 of the same reply are used to build the
        // next command.
        if (response[0] == 0) {
            Logger.d(TAG, "获取随机数成功");
            cmd = new byte[16];
            // 34 is the same header byte as the 0x22 used in the first command.
            cmd[0] = 34;
            cmd[1] = (byte) 0xB3;
            cmd[2] = 4;
            System.arraycopy(tagUid, 0, cmd, 3, tagUid.length);
            cmd[11] = 1;
            cmd[12] = 0;
            cmd[13] = 0;
            cmd[14] = 0;
            cmd[15] = 0;
            // Bytes 12 to 15 start at 0, so the XOR copies the reply bytes in: reply bytes 0x5A
            // and 0x3C give 5A 3C 5A 3C.
            cmd[12] ^= response[1];
            cmd[13] ^= response[2];
            cmd[14] ^= response[1];
            cmd[15] ^= response[2];

            response = nfcV.transceive(cmd);
            if (response[0] == 0) {
                Logger.d(TAG, "设置密钥成功");
                // Clearing isWrite stops onNewIntent from handling more tags before the delayed
                // close runs.
                isWrite = false;
                setResult(RESULT_OK);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backActivity();
                    }
                }, 500);
                return true;
            } else {
                Logger.d(TAG, "设置密钥失败");
                return false;
            }
        } else {
            Logger.d(TAG, "获取随机数失败");
            return false;
        }
    }
}

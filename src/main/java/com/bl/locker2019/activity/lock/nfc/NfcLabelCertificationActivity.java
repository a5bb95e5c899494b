/*
 * Lets the user hold an NFC tag to the phone and opens the web address stored on it in an in-app
 * web page. checkNfc builds the adapter, intent filter, pending intent and tech lists once NFC is
 * on. onResume and onPause turn foreground dispatch on and off, so tags reach onNewIntent only
 * while this screen is in front. onNewIntent reads the first record of the first NDEF message,
 * rebuilds the URI from its prefix code, starts BaseH5Activity and closes this screen.
 * writeMessage and createRecord instead build and write a record in the application/vnd.wfa.wsc
 * MIME type from ssidString and passwordString.
 */
package com.bl.locker2019.activity.lock.nfc;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.base.BaseH5Activity;
import com.fitsleep.sunshinelibrary.utils.ConvertUtils;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.view.AlertView;
import com.google.common.primitives.Bytes;
import com.valtalia.library.utils.Logger;
import com.valtalia.library.utils.ToastUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 标签认证
 */
public class NfcLabelCertificationActivity extends BaseActivity {

    private final static int ACTION_TAG_READ = 0;
    private final static int ACTION_TAG_WRITE = 1;
    /**
     * Static, so the read/write mode is shared by every instance of this activity and outlives a
     * recreated one; writeMessage sets it back to read after a write succeeds.
     */
    private static int ACTION_TAG = ACTION_TAG_READ;
    @BindView(R.id.tv_more)
    TextView tv_more;
    @BindView(R.id.txt_info)
    TextView txt_info;
    /**
     * These four are built together by initNfc and read by setEnable; if any one is null, initNfc
     * rebuilds all of them.
     */
    private NfcAdapter mNfcAdapter;
    private IntentFilter[] mFilters;
    private PendingIntent mPendingIntent;
    private String[][] techLists;
    protected Tag tag;
    /**
     * createRecord takes these as the SSID and password bytes, so both must be set before a record
     * is built.
     */
    private String ssidString;
    private String passwordString;
    /**
     * Dismissed by writeMessage once a write succeeds.
     */
    private AlertView alertView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_unlock_nfc2;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setToolBarInfo(getString(R.string.nfc_label_certification_msg), true);
        tv_more.setVisibility(View.GONE);
        checkNfc();

    }

    /**
     * 检验NFC支持
     */
    private void checkNfc() {
        // Three outcomes: a toast when the device has no NFC, a dialog that leads to the NFC
        // settings when NFC is off, or the dispatch setup. When NFC is off nothing is built here;
        // onResume calls initNfc again when the user comes back.
        if (!hasNfc()) {
            ToastUtils.show(R.string.none_nfc_function);
        } else if (!openNFC()) {
            DialogUtils.showConfirmDialog(this, getString(R.string.nfc_function_open_hit),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            gotoNFCSet();
                        }
                    });
        } else {
            initNfc();
        }
    }


    /**
     * 初始化NFC
     */
    private void initNfc() {
        // Builds the objects only when something is still missing, so repeated calls from onResume
        // reuse the ones already built.
        if (mNfcAdapter == null || mFilters == null || mPendingIntent == null || techLists == null) {
            try {
                // getDefaultAdapter returns null on a device without NFC; setEnable and setDisable
                // check for that, so dispatch is then never turned on.
                mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
                IntentFilter tech = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
                tech.addDataType("*/*");
                mFilters = new IntentFilter[]{tech};
                // FLAG_ACTIVITY_SINGLE_TOP sends each tag intent to onNewIntent of this running
                // instance instead of starting another copy of the activity.
                mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass())
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
                // The techs inside one inner array must all be present, and a tag matches if any
                // inner array matches, so NdefFormatable, NfcA or NfcV alone is enough.
                techLists = new String[][]{new String[]{NdefFormatable.class.getName()},
                        new String[]{NfcA.class.getName()}, new String[]{NfcV.class.getName()}};
            } catch (Exception e) {
                // On failure some fields can stay null, so the guard above lets the next onResume
                // try again.
                e.printStackTrace();
            }
        }
    }

    //在OnResume时注册，保证当前页面才可以接收到Nfc触发
    @Override
    protected void onResume() {
        super.onResume();
        initNfc();
        setEnable();
    }

    //在OnPause时停止，让其他Activity也可以处理NFC
    @Override
    protected void onPause() {
        super.onPause();
        setDisable();
    }

    //使能NFC
    private void setEnable() {
        if (mNfcAdapter != null) {
            // Android requires foreground dispatch to be turned on only while the activity is
            // resumed and turned off in onPause, which is why these two calls live in those
            // callbacks.
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, mFilters, techLists);
        }
    }

    //禁用NFC
    private void setDisable() {
        if (mNfcAdapter != null) {
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }

    //切记，不能忽略该方法的实现
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent == null) {
            setDisable();
            return;
        }

        // Only tags that carry an NDEF message get past here; a tag without one returns silently.
        Parcelable[] rawMsgs =
                intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (rawMsgs == null) {
            return;
        }

        // Only the first record of the first message is read; any other messages and records are
        // ignored.
        NdefRecord[] records = ((NdefMessage) rawMsgs[0]).getRecords();
        NdefRecord firstRecord = records[0];
        if (firstRecord == null) {
            return;
        }

        try {
            byte[] payload = firstRecord.getPayload();
            short tnf = firstRecord.getTnf();

            // Records of 4 bytes or fewer, or with a TNF other than well-known, are skipped with
            // no message to the user.
            if (payload.length > 4 && tnf == NdefRecord.TNF_WELL_KNOWN) {
                byte[] readBytes;
                // The first byte is treated as an NFC Forum URI identifier code. For the five
                // codes handled here it is stripped; for any other first byte the whole payload is
                // kept as text.
                if (payload[0] == 0x1 || payload[0] == 0x2 || payload[0] == 0x3 || payload[0] == 0x4 || payload[0] == 0x12) {
                    readBytes = new byte[firstRecord.getPayload().length - 1];
                    System.arraycopy(firstRecord.getPayload(), 1, readBytes, 0, readBytes.length);
                } else {
                    readBytes = firstRecord.getPayload();
                }
                // Decoded with the platform's default charset.
                String readResult = new String(readBytes);
                Logger.show(TAG, "bytes = " + ConvertUtils.bytes2HexString(readBytes));
                Logger.show(TAG, "readResult = " + readResult);

                if (!TextUtils.isEmpty(readResult)) {
                    if (payload[0] == 0x1) {
                        readResult = "http://www." + readResult;
                    } else if (payload[0] == 0x2) {
                        readResult = "https://www." + readResult;
                    } else if (payload[0] == 0x3) {
                        readResult = "http://" + readResult;
                    } else if (payload[0] == 0x4) {
                        readResult = "https://" + readResult;
                    } else if (payload[0] == 0x12) {
                        readResult = "rtsp://" + readResult;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("name", getString(R.string.nfc_label_certification_msg));
                    bundle.putString("url", readResult);
                    // Opens the web page with the tag's URL and title, then finishes so that Back
                    // does not return to the scanning screen.
                    IntentUtils.startActivity(this, BaseH5Activity.class, bundle);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 写入数据
     *
     * @param intent
     */
    private void writeMessage(Intent intent) {

        // Any failure, including a tag without NDEF support (for which Ndef.get returns null),
        // ends up in the catch and only prints the stack trace; the mode stays write and the
        // dialog stays open.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        Ndef ndef = Ndef.get(tag);
        try {
            ndef.connect();
            ndef.writeNdefMessage(new NdefMessage(new NdefRecord[]{createRecord(tag)}));
            ToastUtils.show("写入成功");
            ACTION_TAG = ACTION_TAG_READ;
            alertView.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the payload as the begin header, one body-length byte, the network header, an SSID
     * length byte with the SSID bytes, the middle header, a password length byte with the password
     * bytes, and the last header.
     */
    private NdefRecord createRecord(Tag tag) {
        List<Byte> payload = new ArrayList<>();

        byte[] credentialBeginHeaderBytes = ConvertUtils.hexString2Bytes("100E00");
        byte[] networkHeaderBytes = ConvertUtils.hexString2Bytes("1026000101104500");
        byte[] ssidBytes = ssidString.getBytes();
        int ssidLength = ssidBytes.length;

        byte[] midHeaderBytes = ConvertUtils.hexString2Bytes("100300020001" +
                "100F0002000C" +
                "102700");


        byte[] pwdBytes = passwordString.getBytes();
        int pwdLength = pwdBytes.length;

        byte[] lastHeaderBytes = ConvertUtils.hexString2Bytes("10200006FFFFFFFFFFFF");

        // Covers everything after the length byte. If each pair of hex digits becomes one byte,
        // the fixed headers add 33 bytes, so a 4-byte SSID and an 8-byte password give
        // 8+1+4+15+1+8+10 = 47.
        int bodyLength = networkHeaderBytes.length + 1 + ssidLength +
                midHeaderBytes.length + 1 + pwdLength +
                lastHeaderBytes.length;

        payload.addAll(Bytes.asList(credentialBeginHeaderBytes));
        // Only the low 8 bits of the length are stored. A body of 300 bytes writes 44, and lengths
        // from 128 to 255 become negative byte values.
        payload.add((byte) bodyLength);

        payload.addAll(Bytes.asList(networkHeaderBytes));

        // The same 8-bit limit applies to the SSID and password length bytes; the text is encoded
        // with the default charset.
        payload.add((byte) ssidLength);
        payload.addAll(Bytes.asList(ssidBytes));

        payload.addAll(Bytes.asList(midHeaderBytes));

        payload.add((byte) pwdLength);
        payload.addAll(Bytes.asList(pwdBytes));

        payload.addAll(Bytes.asList(lastHeaderBytes));

        System.out.println("payload="+ConvertUtils.bytes2HexString(Bytes.toArray(payload)));

        // A MIME-media record whose type is the ASCII bytes of application/vnd.wfa.wsc, and whose
        // record id is the tag's own id.
        return new NdefRecord(NdefRecord.TNF_MIME_MEDIA,
                "application/vnd.wfa.wsc".getBytes(Charset.forName("US-ASCII")), tag.getId(),
                Bytes.toArray(payload));
    }

}

package com.bl.nokeiotlibrary;

import android.app.Activity;
import android.util.Log;

import com.bl.blelibrary.WLSAPI;
import com.bl.blelibrary.inter.IBLEResponseListener;
import com.bl.blelibrary.mode.ShangHaiTxOrder;
import com.bl.blelibrary.utils.CMDUtils;
import com.bl.blelibrary.utils.ConvertUtils;
import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.nokeiotlibrary.constant.Constant;
import com.bl.nokeiotlibrary.http.BaseSubscriber;
import com.bl.nokeiotlibrary.http.JsonResult;
import com.bl.nokeiotlibrary.utils.ToastUtils;
import com.valtalia.library.WkqLibrary;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Type-7 (IoT) lock calls that WLSAPI has none for. Commands go to the lock as ShangHai blocks
 * through WLSAPI; the BLE service also hands the lock's frames to NokeLibrary, which passes them
 * to parse. The temporary password comes from the app's server.
 */
public class IOTUtils {
    /** The screen waiting for the answer to addPassword, and the use count it asked for. */
    private static IBLEResponseListener addListener;
    private static int addCount;

    interface Api {
        @POST("lock/tempPassword")
        Observable<JsonResult> temppasswd(@Body Map<String, Object> params);
    }

    /**
     * 恢复出厂设置。The lock answers "7D" with op 3 and target 4, which WLSAPI hands to the screen
     * as wlsResetDevice.
     */
    public static void resetDevice(Activity activity) {
        clear(0x00);
    }

    /**
     * 清空门卡，answered like resetDevice.
     */
    public static void clearCard(Activity activity) {
        clear(0x02);
    }

    /**
     * A group "19" block as WLSAPI builds them: op 3 (clear) at byte 4, target 4 at byte 9, and at
     * byte 11 what to clear, 0 all or 2 the cards, the argument type 0 locks take for the same two
     * calls. Sent plain, as WLSAPI sends this group.
     */
    private static void clear(int part) {
        byte[] block = block();
        block[4] = 0x03;
        block[9] = 0x04;
        block[11] = (byte) part;
        WLSAPI.SEND_CMD(new ShangHaiTxOrder("19", block).generateString());
    }

    /**
     * 添加密码。The lock answers "79" with the new password's id, which parse hands to the screen
     * as wlsSetKeyPassword. The count goes out with authorPassword.
     */
    public static void addPassword(Activity activity, int num, String password) {
        addListener = (IBLEResponseListener) activity;
        addCount = num;
        WLSAPI.addPassword(password);
    }

    /**
     * 授权密码: the id from addPassword, valid from start to end (ms, end 0 = open-ended) for the
     * count given there (0 = unlimited). Block: time, start, end (s), id, count, 0xFF, encrypted
     * like addPassword's. The lock answers "81"; parse reports a refusal.
     */
    public static void authorPassword(Activity activity, int id, long start, long end) {
        byte[] block = block();
        System.arraycopy(ConvertUtils.integerTo4Bytes((int) (start / 1000)), 0, block, 4, 4);
        System.arraycopy(ConvertUtils.integerTo4Bytes((int) (end / 1000)), 0, block, 8, 4);
        System.arraycopy(ConvertUtils.integerTo2Bytes(id), 0, block, 12, 2);
        block[14] = (byte) addCount;
        block[15] = (byte) 0xFF;
        block = CMDUtils.Encrypt2(block, GlobalParameterUtils.getInstance().getKey());
        if (block == null) return;
        WLSAPI.SEND_CMD(new ShangHaiTxOrder("1D", block).generateString());
    }

    /**
     * 临时密码: the server's current one for the lock, in JsonResult.passwd.
     */
    public static void temppasswd(BaseSubscriber subscriber) {
        Map<String, Object> params = new HashMap<>();
        params.put("mac", GlobalParameterUtils.getInstance().getMac());
        WkqLibrary.getRetrofit().create(Api.class).temppasswd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * A frame from the lock in upper-case hex: byte 0 the reply code, byte 1 the result (0 = ok).
     * Frames under 16 bytes are dropped, as WLSAPI drops them.
     */
    public static void parse(String hex) {
        if (Constant.isShowLog) Log.d("IOTUtils", hex);
        if (hex.length() < 32) return;
        if (hex.startsWith("79") && addListener != null) {
            IBLEResponseListener listener = addListener;
            addListener = null;
            listener.wlsSetKeyPassword(hex.startsWith("7900"), Integer.parseInt(hex.substring(4, 8), 16));
        } else if (hex.startsWith("81") && !hex.startsWith("8100")) {
            ToastUtils.show("密码授权失败");
        }
    }

    /** A 16-byte type-7 block led by the current time in seconds. */
    private static byte[] block() {
        byte[] block = new byte[16];
        System.arraycopy(ConvertUtils.integerTo4Bytes((int) (System.currentTimeMillis() / 1000)), 0, block, 0, 4);
        return block;
    }
}

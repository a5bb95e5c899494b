/*
 * Classifies lock identifiers by reading single characters at fixed positions, then maps them to
 * app resources. The first character picks the box family. The second picks the unlock method: G,
 * A or C for GPRS, B or J for Bluetooth, J for fingerprint, T for key or password. lockType,
 * lockTypeImage and lockTypeActivation each turn the first character into their own numeric code,
 * then turn that code into a plain value, a closed or open icon, or an activation animation. For
 * the G family they also consult the second-character helpers. The file also holds a fingerprint
 * readiness check and two string validators.
 */
package com.bl.locker2019.utils;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bl.locker2019.R;
import com.bl.locker2019.view.CustomAlert;
import com.valtalia.library.utils.ToastUtils;

public class Constant {
    public static final String BASE_ICON_URL = "http://icons.example/1220180611153417.png";
    public final static String LOGIN_ACCOUNT = "LOGIN_ACCOUNT";


    /************************   箱体类型标识    **************************/
    /**
     * 是否是GPRS 开锁
     */
    public static boolean isGPRSOpenLock(String id) {
        // Empty or null ids are rejected before delegating to isGPRS. Any other id needs at least
        // two characters, or the second-character lookup throws.
        if (TextUtils.isEmpty(id)) {
            return false;
        } else if (isGPRS(id)) {
            return true;
        }
        return false;
    }

    /**
     * 是否是免蓝牙
     *
     * @param id
     * @return
     */
    public static boolean isNoBLELock(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        // indexOf finds only the first occurrence, so the test is whether the first 'N' or the
        // first 'X' sits at position 1. "GN5" gives true, but "NNX" gives nIndex 0 and xIndex 2,
        // so false.
        int nIndex=id.indexOf("N");
        int xIndex=id.indexOf("X");
        return ( nIndex== 1 || xIndex== 1)==true?true:false;
    }

    /**
     * 是否是格子柜
     *
     * @param id
     * @return
     */
    public static boolean isMoreLock(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        // Only an 'L' at index 0 counts, so this equals a startsWith("L") test; "GL1" returns
        // false.
        int lIndex=id.indexOf("L");
        return ( lIndex== 0)==true?true:false;
    }

    /**
     * 是否是U盘
     *
     * @param id
     * @return
     */
    public static boolean isUSBLock(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        } else if (id.substring(0, 1).equals("N")) {
            return true;
        }
        return false;
    }

    /**
     * 是否是手机蓝牙钥匙
     *
     * @param id
     * @return
     */
    public static boolean isBleKeyLock(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        } else if (id.substring(1, 2).equals("T")) {
            return true;
        }
        return false;
    }

    /**
     * 是否是支持GPRS开锁
     *
     * @param id
     * @return
     */
    private static boolean isGPRS(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // The second character decides: "AG01" gives 'G' and true, while "AB01" gives false. The
        // id must have at least two characters.
        String lockType = id.substring(1, 2);
        if (lockType.equals("G") || lockType.equals("A") || lockType.equals("C")) {
            return true;
        }
        return false;
    }

    /**
     * 是否是蓝牙开锁
     *
     * @param id
     * @return
     */
    public static boolean isBle(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        String lockType = id.substring(1, 2);
        // 'J' counts as Bluetooth too, so fingerprint ids (see isZhiwen) also return true here.
        if (lockType.equals("B") || lockType.equals("J")) {
            return true;
        }
        return false;
    }

    /**
     * 是蓝牙钥匙还是指纹开锁
     *
     * @param id
     * @return
     */
    public static boolean isZhiwen(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        } else if (id.substring(1, 2).equals("J")) {
            return true;
        }
        return false;
    }

    /**
     * 密码钥匙开锁
     *
     * @param id
     * @return
     */
    public static boolean isKeyPassword(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        } else if (id.substring(1, 2).equals("T")) {
            return true;
        }
        return false;
    }

    /**
     * 是否是NFC
     *
     * @param id
     */
    public static boolean isNFC(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        } else {
            id.substring(1, 2);
        }
        return false;
    }

    /**
     * 是否是按键开锁
     *
     * @param id
     * @return
     */
    public static boolean isAnjian(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        } else {
            id.substring(1, 2);
        }
        return false;
    }


    /**
     * 判断箱子是统一管控还是独立口
     *
     * @return
     */
    private static boolean cdType(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        } else {
            String type = id.substring(3, 4);
            Log.e(Constant.class.getSimpleName(), "cdType:" + type);
            if (type.equals("1")) {
                return true;
            }
        }
        return false;
    }



    /*****************************   箱体类型   *****************************/

    public static int lockType(String id) {
        // Returns -1 for empty ids and for every first letter without an explicit return,
        // including U, Z, L, A and C, whose cases only break. These codes are this method's own
        // numbering: 'H' gives 5 here but 4 inside lockTypeImage.
        if (TextUtils.isEmpty(id)) {
            return -1;
        } else {
            //一位判断
            String type = id.substring(0, 1);
            Log.e(Constant.class.getSimpleName(), "tpye:" + type);
            switch (type) {
                case "G": //智能管控
                    return 1;
                case "M": //多单元
                    return 0;
                case "X": //寻宝
                    return 2;
                case "Q": //活动专用
                    return 3;
                case "U": //USB
                    break;
                case "Z": //证件开锁
                    break;
                case "L": //充电
                    break;
                case "A": //安全箱
                    break;
                case "H":
                    return 5;
                case "C": //轮播广告
                    break;

            }
        }
        return -1;
    }

    /**
     * Two-stage lookup. The first switch turns the first character into an internal code, and
     * unknown letters leave -1. The second switch turns that code into a mipmap id: the closed
     * image when isColse is true, the open one otherwise. Empty ids and unmatched codes both fall
     * back to the G Bluetooth pair. Example: "GJ07" gives code 1, isZhiwen is true, so the
     * fingerprint pair is returned.
     */
    public static int lockTypeImage(String id, boolean isColse) {
        //一位判断
        int type = -1;
        if (TextUtils.isEmpty(id)) {
            return isColse ? R.mipmap.lock_type_g_b : R.mipmap.lock_type_g_b_open;
        } else {
            //一位判断
            String type_name = id.substring(0, 1);
            switch (type_name) {
                case "G": //智能管控
                    type = 1;
                    break;
                case "M": //多单元
                    type = 0;
                    break;
                case "X": //寻宝
                    type = 2;
                    break;
                case "Q": //活动专用
                    type = 3;
                    break;
                case "U": //USB
                    type = 7;
                    break;
                case "Z": //证件开锁
                    type = 8;
                    break;
                case "L": //充电
                    type = 10;
                    break;
                case "A": //安全箱
                    type = 11;
                    break;
                case "H":
                    type = 4;
                    break;
                case "K":
                    type = 5;
                    break;
                case "C": //充电
                    type = 6;
                    break;
                case "B": //充电宝
                    type = 9;
                    break;
            }
            switch (type) {
                case 0://多单元
                    return isColse ? R.mipmap.lock_type_m : R.mipmap.lock_type_m_open;
                case 1://智能箱体
                    //判断二位
                    if (isZhiwen(id)) {//指纹
                        return isColse ? R.mipmap.lock_type_g_j : R.mipmap.lock_type_g_j_open;
                    } else if (isKeyPassword(id)) {//蓝牙密码钥匙
                        return isColse ? R.mipmap.lock_type_g_t : R.mipmap.lock_type_g_t_open;
                    } else {//蓝牙
                        return isColse ? R.mipmap.lock_type_g_b : R.mipmap.lock_type_g_b_open;
                    }
                case 2://寻宝
                    // Treasure ids starting with "X1" reuse the H icon pair; other X ids get their
                    // own.
                    if (id.startsWith("X1")) {
                        return isColse ? R.mipmap.lock_type_h : R.mipmap.lock_type_h_open;
                    } else {
                        return isColse ? R.mipmap.lock_type_x : R.mipmap.lock_type_x_open;
                    }
                case 3://活动专用
                    return isColse ? R.mipmap.lock_type_q : R.mipmap.lock_type_q_open;
                case 4:
                    return isColse ? R.mipmap.lock_type_h : R.mipmap.lock_type_h_open;
                case 5:
                    return isColse ? R.mipmap.lock_type_k : R.mipmap.lock_type_k_open;
                case 6://充电
                    return isColse ? R.mipmap.lock_type_c : R.mipmap.lock_type_c_open;
                case 7:
                    return isColse ? R.mipmap.lock_type_u : R.mipmap.lock_type_u_open;
                case 8:
                    return isColse ? R.mipmap.lock_type_z : R.mipmap.lock_type_z_open;
                case 9:
                    return isColse ? R.mipmap.lock_type_b : R.mipmap.lock_type_b_open;
                case 10:
                    return isColse ? R.mipmap.lock_type_l : R.mipmap.lock_type_l_open;
                case 11:
                    if (isGPRS(id)) {
                        return isColse ? R.mipmap.lock_type_a_b  : R.mipmap.lock_type_a_b_open;
                    } else {
                        return isColse ? R.mipmap.lock_type_a_b  : R.mipmap.lock_type_a_b_open;
                    }
            }
        }
        // Reached when the first character matched none of the letters above, e.g. "Y12".
        return isColse ? R.mipmap.lock_type_g_b : R.mipmap.lock_type_g_b_open;
    }

    /**
     * Maps an id to an activation animation resource, where -1 means there is none. That covers
     * empty ids, the M, C and Z families, unknown letters, and A ids whose second character marks
     * GPRS. The codes differ from lockTypeImage ('A' is 10 here, 11 there), and 'L' has no case,
     * so L ids get -1. Example: "AB3" gives code 10 and isGPRS is false, so the G Bluetooth
     * animation is returned; "AG3" returns -1.
     */
    public static int lockTypeActivation(String id) {
        //一位判断
        int type = -1;
        if (TextUtils.isEmpty(id)) {
            return -1;
        } else {
            //一位判断
            String type_name = id.substring(0, 1);
            switch (type_name) {
                case "G": //智能管控
                    type = 1;
                    break;
                case "M": //多单元
                    type = 0;
                    break;
                case "X": //寻宝
                    type = 2;
                    break;
                case "Q": //活动专用
                    type = 3;
                    break;
                case "U":
                    type = 7;
                    break;
                case "Z":
                    type = 8;
                    break;
                case "A":
                    type = 10;
                    break;
                case "H":
                    type = 4;
                    break;
                case "K":
                    type = 5;
                    break;
                case "C":
                    type = 6;
                    break;
                case "B":
                    type = 9;
                    break;
            }
            switch (type) {
                case 0://多单元
                    return -1;
                case 1://智能箱体
                    //判断二位
                    if (isZhiwen(id)) {//指纹
                        return R.mipmap.gif_activation_g_j;
                    } else if (isKeyPassword(id)) {//蓝牙密码钥匙
                        return R.mipmap.gif_activation_g_t;
                    } else {//蓝牙
                        return R.mipmap.gif_activation_g_b;
                    }
                case 2://寻宝
                    return R.mipmap.gif_activation_x;
                case 3://活动专用
                    // Activity boxes reuse the G Bluetooth animation.
                    return R.mipmap.gif_activation_g_b;
                case 4:
                    return R.mipmap.gif_activation_h;
                case 5:
                    return R.mipmap.gif_activation_k;
                case 6://扫码充电
                    return -1;
                case 7:
                    return R.mipmap.gif_activation_u;
                case 8:
                    return -1;
                case 9:
                    return  R.mipmap.gif_activation_b;
                case 10:
                    if (isGPRS(id)){
                        return -1;
                    }
                    return R.mipmap.gif_activation_g_b;
            }
        }
        return -1;
    }

    /**
     * 是否是箱格柜
     * @param id
     * @return
     */
    public static boolean isGSLock(String id) {
        //一位判断
        String type_name = id.substring(0, 1);
        Log.e(Constant.class.getSimpleName(), "tpye:" + type_name);
        // Only a leading 'G' returns true. No empty test guards the substring above, so an empty
        // id throws StringIndexOutOfBoundsException and null throws NullPointerException.
        switch (type_name) {
            case "G": //智能管控
                return true;
        }
        return false;
    }

    /**
     * 是否启用指纹解锁
     */
    public static boolean isUseFingerprint(Context context) {
        // Checks run in a fixed order, and the first failure shows its message and returns false.
        // The order is: system below Android M, missing USE_FINGERPRINT permission (toast plus
        // dialog), no fingerprint hardware, no enrolled fingerprint, then no secure lock screen.
        // Returns true only when all pass.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ToastUtils.show(context.getString(R.string.system_no_support));
            return false;
        }

        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, R.string.no_fingerprint, Toast.LENGTH_SHORT).show();
            CustomAlert.showDialog(context,context.getString(R.string.no_fingerprint));
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            //判断 是否hi识别模块
            if (!fingerprintManager.isHardwareDetected()) {
                CustomAlert.showDialog(context, context.getString(R.string.no));
                return false;
            }

            //是否录入指纹
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                CustomAlert.showDialog(context, context.getString(R.string.no_fingerprints));
                return false;
            }
        }
        // Checked after enrollment, so a device with neither fingerprints nor a secure lock screen
        // reports the enrollment message.
        if (!keyguardManager.isKeyguardSecure()) {
            // Show a message that the user hasn't set up a lock screen.
            CustomAlert.showDialog(context, context.getString(R.string.no_open_password));
            return false;
        }

        return true;
    }

    /**
     * 判断是否是数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // Scans from the last character backwards and returns true once the index drops below 0.
        // So an empty string counts as numeric, and null throws. Character.isDigit accepts any
        // Unicode decimal digit, not only '0'-'9'. Example: "12a" fails at once on 'a'; "123"
        // checks 3, 2, 1 and returns true.
        int i = str.length();
        do {
            --i;
            if (i < 0) {
                return true;
            }
        } while (Character.isDigit(str.charAt(i)));

        return false;
    }

    /**
     * 判断是数字和文本
     *
     * @param str
     * @return
     */
    public static boolean isNuericOrText(String str) {

        int length = str.length();
        // Walks backwards; an empty string skips the loop and returns true.
        while (--length >= 0) {
            char ch = str.charAt(length);
            // Accepts only ASCII digits and letters; the gaps between the ranges reject
            // punctuation. For example, '_' (95) lies between 'Z' (90) and 'a' (97), so it returns
            // false. Characters above 'z', such as Chinese text, are rejected too.
            if (ch < '0' || (ch > '9' && ch < 'A')
                    || (ch > 'Z' && ch < 'a') || ch > 'z') {
                return false;
            }
        }

        return true;
    }

}

/*
 * Decides whether fingerprint unlock can be used. For the first unmet requirement it shows a
 * dialog with a fixed Chinese message and returns false. Checks run in order: permission,
 * hardware, secure lock screen, then enrolled fingerprints. Below Android M the hardware and
 * enrollment checks are skipped, so only permission and lock screen decide.
 */
package com.bl.locker2019.utils;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.bl.locker2019.view.CustomAlert;

/**
 * 指纹管理
 */
public class FingerprintHelper {

    /**
     * 是否启用指纹解锁
     */

    public static boolean isUseFingerprint(Context context) {
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "没有指纹识别权限", Toast.LENGTH_SHORT).show();
            CustomAlert.showDialog(context,"没有指纹识别权限");
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !fingerprintManager.isHardwareDetected()) {
            CustomAlert.showDialog(context,"没有指纹识别模块");
            return false;
        }

        // Lock screen is checked before enrollment here, so a device lacking both reports the
        // lock-screen message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !keyguardManager.isKeyguardSecure()) {
            CustomAlert.showDialog(context,"没有开启锁屏密码");
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !fingerprintManager.hasEnrolledFingerprints()) {
            CustomAlert.showDialog(context,"没有录入指纹");
            return false;
        }

        return true;
    }
}

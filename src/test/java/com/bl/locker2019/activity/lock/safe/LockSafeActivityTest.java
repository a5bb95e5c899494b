/*
 * Covers the extra protection that can be asked for before a lock's screen opens: a PIN or a
 * fingerprint, chosen in LockSafeActivity. The choice is stored in shared preferences under a key
 * made of the lock's MAC plus a fixed suffix, and is applied when the lock is tapped in
 * SearchDeviceActivity. As the tests set and read it, 2 is the PIN mode, 1 the fingerprint mode
 * and 0 none. The PIN pad is a separate PasswordNumberActivity started for a result, so pin()
 * builds it from the started intent, types on it and hands its result back to the caller.
 */
package com.bl.locker2019.activity.lock.safe;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bl.blelibrary.WLSAPI;
import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.home.search.SearchDeviceActivity;
import com.bl.locker2019.activity.lock.LockInfoActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.DeviceListBean;
import com.bl.locker2019.bean.UserBean;
import com.fitsleep.sunshinelibrary.utils.UtilSharedPreference;
import com.valtalia.library.WkqLibrary;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockSafeActivityTest {

    /**
     * MAC of the protected lock, without colons; it also prefixes the preference key.
     */
    private static final String MAC = "E4A1B2C3D402";
    /**
     * Each lock gets its own protection key because the MAC is the prefix.
     */
    private static final String OPEN_TYPE = MAC + "com.nokelock.y.activity.openTpye";

    @After
    public void tearDown() {
        Robo.later(0);// lets ButterKnife take clicks again
        // Clears WLSAPI's command listeners so none carry into the next test.
        WLSAPI.clearWLSCmdListener();
    }

    // 张三 signed in, with his locks kept on the phone as the lock list keeps them
    private void signedIn() {
        Robo.phone();
        UserBean user = Robo.signIn("13800138000", "abc123");
        Object locks = WkqLibrary.getServerAPI().getDeviceList(Collections.singletonMap("userId", user.getId())).toBlocking().first().getResult();
        // The JSON round trip converts whatever bean type getResult gives into DeviceListBean
        // objects for the DAO.
        App.getInstance().getDaoSession().getDeviceListBeanDao().insertInTx(JSON.parseArray(JSON.toJSONString(locks), DeviceListBean.class));
    }

    // LockSafeActivity as a lock's "safety" button opens it
    private LockSafeActivity safety() {
        Bundle b = new Bundle();
        b.putString("mac", MAC);
        return Robolectric.buildActivity(LockSafeActivity.class, new Intent(RuntimeEnvironment.getApplication(), LockSafeActivity.class).putExtras(b)).setup().get();
    }

    /**
     * Maps each digit character to its key by using c - '0' as the index, so '5' picks tv_five; a
     * non-digit character falls outside the array.
     */
    private static void type(Activity pad, String digits) {
        int[] keys = {R.id.tv_zero, R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six,
                R.id.tv_seven, R.id.tv_eight, R.id.tv_nine};
        for (char c : digits.toCharArray()) {
            pad.findViewById(keys[c - '0']).performClick();
            Robo.later(0);
        }
    }

    // the PIN screen that from opened for a result, used with digits, its result handed back
    private static void pin(Activity from, String... entries) {
        // The PIN pad must be the next started activity; its intent both builds the pad and pairs
        // the result with the request.
        Intent request = shadowOf(from).getNextStartedActivity();
        assertEquals(PasswordNumberActivity.class.getName(), request.getComponent().getClassName());
        PasswordNumberActivity pad = Robolectric.buildActivity(PasswordNumberActivity.class, request).setup().get();
        for (String digits : entries) {
            type(pad, digits);
        }
        // Only the last entry may finish the pad; earlier entries are a mismatch or a wrong PIN.
        assertTrue(pad.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
    }

    // types the lock's name in the search screen and taps the row
    private static SearchDeviceActivity tapLock() {
        return tapLock(Robolectric.buildActivity(SearchDeviceActivity.class).setup());
    }

    private static SearchDeviceActivity tapLock(ActivityController<SearchDeviceActivity> screen) {
        SearchDeviceActivity search = screen.get();
        ((EditText) search.findViewById(R.id.txt_name)).setText("家");
        RecyclerView list = search.findViewById(R.id.ry_view);
        Robo.later(0);
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        return search;
    }

    @Test
    public void pinSetHereIsAskedBeforeOpening() {
        signedIn();
        Context app = RuntimeEnvironment.getApplication();
        // the PIN protection chosen on this phone without a PIN of this user's
        UtilSharedPreference.saveInt(app, OPEN_TYPE, 2);
        tapLock();
        // With PIN mode stored but no PIN set, tapping the lock only shows the not-set toast.
        assertEquals(app.getString(R.string.not_pwd_is_set), ShadowToast.getTextOfLatestToast());
        // Reset to 0 so the safety screen starts with no protection.
        UtilSharedPreference.saveInt(app, OPEN_TYPE, 0);

        // set a PIN: typed twice, a mismatch starts over
        LockSafeActivity safety = safety();
        // With no protection active, the none button is disabled, just as the PIN button is once
        // the PIN mode is on.
        assertFalse(safety.findViewById(R.id.btn_type_not).isEnabled());
        safety.findViewById(R.id.btn_type_password).performClick();
        // Trace: 1234 and 1235 differ, so the pair is dropped; 2580 typed twice matches and is
        // saved.
        pin(safety, "1234", "1235", "2580", "2580");
        assertEquals(2, UtilSharedPreference.getIntValue(app, OPEN_TYPE));
        assertFalse(safety.findViewById(R.id.btn_type_password).isEnabled());

        // opening from the search asks for it; a wrong PIN is refused, the right one opens the lock
        SearchDeviceActivity search = tapLock();
        // 1234 is refused and the pad stays open; 2580 finishes it, and its result lets the search
        // open LockInfoActivity.
        pin(search, "1234", "2580");
        Robo.follow(search, LockInfoActivity.class);
    }

    // 张三 signed in on a phone with an enrolled finger and a secure lock screen
    private ShadowFingerprintManager fingerprints() {
        signedIn();
        Application app = RuntimeEnvironment.getApplication();
        // Grants the permission, reports detected hardware and one enrolled finger, and marks both
        // the keyguard and the device as secure.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        return fingerprints;
    }

    @Test
    public void fingerprintAfterPinThenOpening() {
        ShadowFingerprintManager fingerprints = fingerprints();
        Application app = RuntimeEnvironment.getApplication();

        LockSafeActivity safety = safety();
        safety.findViewById(R.id.btn_type_password).performClick();
        pin(safety, "2580", "2580");
        Robo.later(0);

        // leaving the PIN takes the PIN, then a scan of the finger
        safety.findViewById(R.id.btn_type_fingerprint).performClick();
        // Switching away from PIN mode first asks for the current PIN as a single entry on the
        // pad.
        pin(safety, "2580");
        assertEquals(safety.getString(R.string.pwd_correct), ShadowToast.getTextOfLatestToast());
        fingerprints.authenticationSucceeds();
        Robo.later(1000);
        assertEquals(1, UtilSharedPreference.getIntValue(app, OPEN_TYPE));
        assertFalse(safety.findViewById(R.id.btn_type_fingerprint).isEnabled());

        // opening from the search takes a scan; a wrong finger leaves the scan running
        SearchDeviceActivity search = tapLock();
        // A failed match starts nothing, and a later success is still received by the same scan.
        fingerprints.authenticationFails();
        assertTrue(shadowOf(search).peekNextStartedActivity() == null);
        fingerprints.authenticationSucceeds();
        Robo.later(1000);
        Robo.follow(search, LockInfoActivity.class);
    }

    @Test
    public void fingerprintErrorThenTheLockScreenCredentialOpens() {
        fingerprints();
        UtilSharedPreference.saveInt(RuntimeEnvironment.getApplication(), OPEN_TYPE, 1);
        SearchDeviceActivity search = tapLock();
        // Reads the shadow's pending callback so that a lockout error can be delivered by hand.
        FingerprintManager.AuthenticationCallback scan = ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
        scan.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "尝试次数过多");
        // After the error, the search starts a credential screen; answering RESULT_OK with no data
        // is enough to open the lock.
        Intent credential = shadowOf(search).getNextStartedActivity();
        shadowOf(search).receiveResult(credential, Activity.RESULT_OK, null);
        Robo.follow(search, LockInfoActivity.class);
    }

    @Test
    public void leavingTheSearchStopsTheScan() {
        ShadowFingerprintManager fingerprints = fingerprints();
        UtilSharedPreference.saveInt(RuntimeEnvironment.getApplication(), OPEN_TYPE, 1);
        ActivityController<SearchDeviceActivity> screen = Robolectric.buildActivity(SearchDeviceActivity.class).setup();
        tapLock(screen).findViewById(R.id.btn_cancel).performClick();
        screen.pause().stop().destroy();
        // Once the search is destroyed, a success can no longer be delivered, and the shadow
        // throws IllegalStateException.
        assertThrows(IllegalStateException.class, fingerprints::authenticationSucceeds);
    }
}

package com.bl.locker2019.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.lock.AddDeviceActivity;
import com.bl.locker2019.app.App;
import com.valtalia.library.WkqLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import standin.nfc.StandInTag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tappingAnNfcLockRunsItsSdkAndLogsTheOutcomeAndAnUnknownTagOffersBinding() {
        int userId = Robo.signIn("13800138000", "abc123").getId();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockId", 3);
        params.put("name", "库房");
        WkqLibrary.getServerAPI().bindDevice(params).toBlocking().first();
        nfcOn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robo.waitFor(() -> App.getInstance().getDaoSession().getDeviceListBeanDao().count() == 2);

        // the lock answers its key, but its open command is one of the emptied literals: the SDK fails
        StandInTag.nfcA("04A224B2C35E80", new byte[]{(byte) 0x9D, 0x4B, 0x7E, 0x2A}).tap();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Robo.later(1000);
        Robo.waitFor(() -> progress.findViewById(R.id.iv_progress_error).getVisibility() == View.VISIBLE);
        params.remove("name");
        Robo.waitFor(() -> JSON.toJSONString(WkqLibrary.getServerAPI().getUseLockLog(params).toBlocking().first().getResult()).contains("\"status\":3"));
        Robo.later(1000);
        assertFalse(progress.isShowing());

        StandInTag.ndef("04B335C3D46F81", null).tap();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robo.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("04B335C3D46F81", add.getStringExtra("lockId"));
        assertEquals(4, add.getIntExtra("id", 0));
    }

    private static void nfcOn() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
    }
}

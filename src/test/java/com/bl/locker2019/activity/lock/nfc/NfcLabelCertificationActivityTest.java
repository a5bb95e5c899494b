/*
 * Checks how NfcLabelCertificationActivity handles a tapped tag that holds an NDEF URI record. The
 * activity must start BaseH5Activity with that URI in its "url" extra and finish itself. NFC is
 * switched on in the shadows before the activity is built.
 */
package com.bl.locker2019.activity.lock.nfc;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import com.bl.locker2019.base.BaseH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.nfc.StandInTag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NfcLabelCertificationActivityTest {

    @Test
    public void readsTheLabelsAddressAndOpensIt() {
        nfcOn();
        NfcLabelCertificationActivity activity = Robolectric.buildActivity(NfcLabelCertificationActivity.class).setup().get();
        StandInTag.ndef("04C446D4E57092", new NdefMessage(NdefRecord.createUri("https://label.example/check?sn=7"))).tap();

        // getNextStartedActivity is read straight after the tap, with no wait, so the hand-off
        // must already have happened during the tap.
        Intent h5 = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseH5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals("https://label.example/check?sn=7", h5.getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Uses the same shadow setup as the add test: the NFC feature is present and the default
     * adapter is enabled.
     */
    private static void nfcOn() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
    }
}

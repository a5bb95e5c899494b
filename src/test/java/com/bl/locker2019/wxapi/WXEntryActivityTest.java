/*
 * Checks that WXEntryActivity finishes itself when the token request for a SendAuth response
 * fails.
 */
package com.bl.locker2019.wxapi;

import com.bl.locker2019.Robo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void tokenRequestFailingEndsTheScreen() {
        // WeChat's host does not resolve here, so the token request fails
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // A sample code handed to onResp, only so that the token request is made.
        resp.code = "0711a2Ga1";
        entry.onResp(resp);
        Robo.waitFor(entry::isFinishing);
    }
}

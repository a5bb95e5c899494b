/*
 * Runs real UserModel calls and checks exactly what BaseSubscriber passes on: the result string to
 * onSuccess, or the status to onFail. answer subscribes with a subscriber that writes either the
 * result or "fail " plus the status into a one-element array. It then returns once Robo.waitFor
 * sees that slot filled, so each call has answered before its assertions run.
 */
package com.valtalia.library.http;

import android.app.Activity;

import com.bl.locker2019.Robo;
import com.bl.locker2019.bean.DeviceListBean;
import com.bl.locker2019.model.UserModel;
import com.bl.locker2019.utils.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseSubscriberTest {

    /** What reaches onSuccess, or "fail " + the status that reaches onFail. */
    private static String answer(Activity activity, Observable<JsonResult> call) {
        // A one-element array lets the anonymous subscriber write to a local. Null means that no
        // callback has run yet.
        String[] got = new String[1];
        call.subscribe(new BaseSubscriber<String>(activity) {
            @Override
            public void onSuccess(String result) {
                got[0] = result;
            }

            @Override
            public void onFail(String status) {
                got[0] = "fail " + status;
            }
        });
        Robo.waitFor(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void statusAndResultReachTheCallersAsTheyParseThem() {
        Robo.server();
        // BaseSubscriber is built with an Activity, so the test passes a Robolectric activity
        // taken through setup.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // numbers stay numbers and strings stay strings on the way through
        String locks = answer(activity, UserModel.getDeviceList(10001));
        // The result keeps electricity quoted ("85") and update_at as a bare number. Gson then
        // reads them as a String and a long, so 85 needs Integer.parseInt.
        assertTrue(locks, locks.contains("\"electricity\":\"85\"") && locks.contains("\"update_at\":1556700000000"));
        List<DeviceListBean> beans = GsonUtil.getObjectList(locks, DeviceListBean.class);
        assertEquals(1556700000000L, beans.get(0).getUpdate_at());
        assertEquals(85, Integer.parseInt(beans.get(0).getElectricity()));
        // an empty result is an empty string, a failure its status
        assertEquals("", answer(activity, UserModel.upCid(10001, "")));
        // User 99999 makes the call fail, and its status 4002 reaches onFail.
        assertEquals("fail 4002", answer(activity, UserModel.getInfo(99999)));
    }
}

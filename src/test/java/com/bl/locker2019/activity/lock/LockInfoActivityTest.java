package com.bl.locker2019.activity.lock;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bl.blelibrary.BLEService;
import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.bean.DeviceListBean;
import com.bl.locker2019.bean.UserBean;
import com.valtalia.library.WkqLibrary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.lock.StandInLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockInfoActivityTest {

    private static final String MAC = "E4A1B2C3D402";
    private UserBean user;
    private StandInLock lock;

    @Before
    public void setUp() {
        Robo.phone();
        user = Robo.signIn("13800138000", "abc123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        lock = StandInLock.installSeed(RuntimeEnvironment.getApplication()).get(MAC);
    }

    @After
    public void tearDown() {
        BLEService.disconnect();
    }

    // 首页点锁时的 bundle 与 GlobalParameterUtils（HomeFragment.gotoLockInfo）
    private LockInfoActivity open() {
        Object rows = WkqLibrary.getServerAPI().getDeviceList(Collections.singletonMap("userId", (Object) user.getId()))
                .toBlocking().first().getResult();
        DeviceListBean bean = null;
        for (DeviceListBean b : JSON.parseArray(JSON.toJSONString(rows), DeviceListBean.class)) {
            if (b.getMac().equals(MAC)) {
                bean = b;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("lockId", bean.getId() + "");
        bundle.putString("mac", bean.getMac());
        bundle.putString("name", bean.getName());
        bundle.putString("electricity", bean.getElectricity());
        bundle.putInt("isAdmin", bean.getIsAdmin());
        bundle.putString("productName", bean.getProduct_name());
        bundle.putString("product", bean.getProduct());
        bundle.putString("productDesc", bean.getProduct_desc());
        bundle.putString("protocol", bean.getProtocol());
        bundle.putString("barcode", bean.getBarcode());
        bundle.putString("password", bean.getLockPwd());
        bundle.putString("lockKey", bean.getLockKey());
        bundle.putString("firmwareVersion", bean.getFirmwareVersion());
        GlobalParameterUtils.getInstance().setMac(bean.getMac().trim().toUpperCase());
        GlobalParameterUtils.getInstance().setPassword(bean.getLockPwd().trim());
        GlobalParameterUtils.getInstance().setKey(bean.getLockKey().trim());
        GlobalParameterUtils.getInstance().setType(bean.getType());
        GlobalParameterUtils.getInstance().setDeviceId(bean.getDeviceId().trim());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockInfoActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(LockInfoActivity.class, intent).setup().get();
    }

    // 让主线程的时钟走，直到 done（锁的广播与指令的延时都在主线程上）
    private static void until(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Robo.later(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    // 服务端该锁的开锁记录
    private List<Map> logs() {
        Map<String, Object> params = new java.util.HashMap<>();
        params.put("userId", user.getId());
        params.put("lockId", "2");
        return JSON.parseArray(JSON.toJSONString(WkqLibrary.getServerAPI().getUseLockLog(params).toBlocking().first().getResult()), Map.class);
    }

    @Test
    public void shakeUnlocksOnlyWhenTheToggleIsOn() throws InterruptedException {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        LockInfoActivity info = open();
        int before = logs().size();
        Runnable shake = () -> shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setTimestamp(System.nanoTime()).setValues(new float[]{30f, 20f, 9.8f}).build());

        shake.run();
        Robo.later(2000);
        assertFalse(BLEService.isConnected());

        CheckBox toggle = info.findViewById(R.id.chk_sensor);
        toggle.performClick();
        Thread.sleep(1100);// 摇一摇间隔按真实时间
        shake.run();
        until(() -> lock.open);
        until(() -> logs().size() == before + 1);
        assertEquals(1, logs().get(0).get("status"));
        // 开关按锁保存，再进页面仍是开
        info.finish();
        assertTrue(((CheckBox) open().findViewById(R.id.chk_sensor)).isChecked());
    }
}

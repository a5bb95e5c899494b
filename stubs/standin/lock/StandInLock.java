/*
 * Stands in for the Bluetooth lock itself (a device), on Robolectric's Bluetooth shadows. It
 * advertises its MAC to the scans registered on the adapter, accepts the GATT connection (service
 * ff00: write ff01, notify ff02 with its 2902 descriptor), gathers the written packets into frames
 * and answers with notifications as WLSAPI parses them: type 0 in AES/ECB blocks with the lock's
 * key, types 6 and 7 as a command byte and a 16-byte block. It keeps its password, token,
 * fingerprints, cards, passwords and log, so commands take effect. advertising = false (not
 * found) and answering = false (connects, never answers) make it silent.
 */
package standin.lock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.io.BaseEncoding;
import com.google.common.primitives.Bytes;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.robolectric.Shadows.shadowOf;

public class StandInLock {
    private static final UUID SERVICE = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final long ADVERTISE_MS = 100;// 广播间隔
    public static final long PRESS_MS = 1000;// 注册指纹时每按一次
    public static final long SWIPE_MS = 2000;// 进入写卡模式到刷卡
    private static final int MAJOR = 1, MINOR = 0;// 固件版本
    private static final int METHOD_BLE = 4;// 记录的开锁方式：1 指纹，2 卡，3 密码，4 蓝牙

    public final String mac;
    public int type;// 0，6（手环）或 7（上海锁）
    public String password;
    public boolean advertising = true;
    public boolean answering = true;
    /**
     * Fixed at 90 unless a test sets it, since nothing here drains it as a battery-powered lock's
     * charge would fall. The power reports in the 0x0601, 0x0201, 0x0C and 0x10 replies all read
     * it.
     */
    public int power = 90;
    public boolean open;
    public int normalMode, fingerprintMode, direction, torque, delay = 5;
    public String keyPassword, wifiName, wifiPassword;
    public final Set<Integer> fingerprints = new TreeSet<>();
    public final Set<Integer> cards = new LinkedHashSet<>();
    public final TreeMap<Integer, String> groups = new TreeMap<>();// 密码组：编号 → 密码
    public final List<String> passwords = new ArrayList<>();// 添加的密码（id+密码）与临时密码
    public final List<int[]> log = new ArrayList<>();// 开锁记录 [方式, 状态(0 成功), 秒]

    private final byte[] key;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final byte[] record = new byte[62];
    private final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    private final BluetoothGattDescriptor clientConfig = new BluetoothGattDescriptor(CLIENT_CONFIG,
            BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
    private final Random random = new Random();
    private BluetoothGatt gatt;
    private byte[] pending = new byte[0];
    private byte[] token;
    private boolean oldPasswordOk;
    private int nextCard = 0x12345678;

    /**
     * A type 0 lock (set type for 6 or 7) that advertises from now on. The MAC may come with or
     * without colons; key is the 16-byte AES key.
     */
    public static StandInLock install(Context context, String mac, byte[] key, String password) {
        return new StandInLock(context, mac, key, password);
    }

    /**
     * The Bluetooth locks (types 0, 6, 7) of the server stand-in's seed, by their seed MAC, with the
     * seed's key, password, fingerprints, cards and password groups.
     */
    public static Map<String, StandInLock> installSeed(Context context) {
        JSONObject seed;
        try (InputStream in = StandInLock.class.getClassLoader().getResourceAsStream("standin/server/seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<String, StandInLock> locks = new LinkedHashMap<>();
        for (JSONObject d : rows(seed, "devices", -1)) {
            int type = d.getIntValue("type"), id = d.getIntValue("id");
            if (type != 0 && type != 6 && type != 7 || d.getString("protocol").contains("nfc")) {
                continue;
            }
            StandInLock lock = install(context, d.getString("mac"),
                    BaseEncoding.base16().decode(d.getString("lockKey").toUpperCase(Locale.ROOT)), d.getString("lockPwd"));
            lock.type = type;
            for (JSONObject f : rows(seed, "fingerprints", id)) {
                lock.fingerprints.add(f.getIntValue("fingerprintId"));
            }
            for (JSONObject c : rows(seed, "cards", id)) {
                lock.cards.add(Integer.parseInt(c.getString("doorId")));
            }
            for (JSONObject p : rows(seed, "passwords", id)) {
                String[] group = p.getString("password").split("&");
                if (group.length == 2) {
                    lock.groups.put(Integer.parseInt(group[0]), group[1]);
                }
            }
            locks.put(d.getString("mac"), lock);
        }
        return locks;
    }

    // 种子表中属于该锁（lockId，-1 为全部）的行
    private static List<JSONObject> rows(JSONObject seed, String table, int lockId) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray array = seed.getJSONArray(table);
        for (int i = 0; array != null && i < array.size(); i++) {
            if (lockId < 0 || array.getJSONObject(i).getIntValue("lockId") == lockId) {
                rows.add(array.getJSONObject(i));
            }
        }
        return rows;
    }

    private StandInLock(Context context, String mac, byte[] key, String password) {
        this.mac = mac.replace(":", "").toUpperCase(Locale.ROOT).replaceAll("(..)(?!$)", "$1:");
        this.key = key;
        this.password = password;
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        device = adapter.getRemoteDevice(this.mac);
        // flags，厂商数据 01 02 + MAC，其余补 0
        byte[] ad = {2, 1, 6, 9, (byte) 0xFF, 1, 2};
        System.arraycopy(ad, 0, record, 0, ad.length);
        System.arraycopy(BaseEncoding.base16().decode(this.mac.replace(":", "")), 0, record, ad.length, 6);
        // 手机写入的每一包
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE) {
            @Override
            public boolean setValue(byte[] value) {
                received(value);
                return super.setValue(value);
            }
        };
        notify.addDescriptor(clientConfig);
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowOf(device).setGattConnectionInterceptor(g -> main.post(() -> connect(g)));
        main.post(new Runnable() {
            @Override
            public void run() {
                advertise();
                main.postDelayed(this, ADVERTISE_MS);
            }
        });
    }

    /**
     * One advertisement to every scan running now; the lock repeats it every ADVERTISE_MS.
     */
    public void advertise() {
        if (!advertising) {
            return;
        }
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            // Every advertisement reports a fixed RSSI of -60 and the same record, whereas a real
            // radio's measured signal strength varies with distance. The clone keeps a callback
            // from altering the shared record.
            callback.onLeScan(device, -60, record.clone());
        }
    }

    private void connect(BluetoothGatt g) {
        ShadowBluetoothGatt shadow = shadowOf(g);
        if (shadow.isClosed()) {
            return;
        }
        gatt = g;
        pending = new byte[0];
        token = null;
        clientConfig.setValue((byte[]) null);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        g.connect();
    }

    private void received(byte[] packet) {
        if (gatt == null || !answering || packet == null) {
            return;
        }
        if (type == 6 || type == 7) {
            shangHai(packet);
            return;
        }
        // 一帧 max(16, roundUp16(3 + len)) 字节
        pending = Bytes.concat(pending, packet);
        while (pending.length >= 16) {
            int size = Math.max(16, (3 + (aes(Cipher.DECRYPT_MODE, Arrays.copyOf(pending, 16))[2] & 0xFF) + 15) / 16 * 16);
            if (pending.length < size) {
                return;
            }
            order(aes(Cipher.DECRYPT_MODE, Arrays.copyOf(pending, size)));
            pending = Arrays.copyOfRange(pending, size, pending.length);
        }
    }

    // 类型 0：[cmd_hi, cmd_lo, len, 数据…, 令牌(放得下时), 0…]
    private void order(byte[] p) {
        int cmd = (p[0] & 0xFF) << 8 | p[1] & 0xFF, len = p[2] & 0xFF;
        byte[] d = Arrays.copyOfRange(p, 3, 3 + len);
        String text = new String(d, StandardCharsets.UTF_8);
        // 放得下令牌的指令须带本次连接发的令牌，否则不理
        if (cmd != 0x0601 && len + 7 <= 16 && (token == null || !Arrays.equals(token, Arrays.copyOfRange(p, 3 + len, 7 + len)))) {
            return;
        }
        switch (cmd) {
            case 0x0601:
                token = new byte[4];
                random.nextBytes(token);
                send(0, block(0x0602, token[0], token[1], token[2], token[3], type, MAJOR, MINOR, power, normalMode, 1, delay >> 8, delay));
                break;
            case 0x0201:
                send(0, block(0x0202, power));
                break;
            case 0x0603:
                send(0, block(0x0604, 0));
                break;
            case 0x0501:
                send(0, block(0x0502, unlock(text.equals(password))));
                break;
            case 0x0581:
                send(0, block(0x0502, unlock(new String(d, 0, 6, StandardCharsets.UTF_8).equals(password))));
                break;
            case 0x0801:// 口令属于要开的 NFC 锁，这里无从核对
                send(0, block(0x0802, 0, unlock(true)));
                break;
            case 0x050E:
                send(0, block(0x050F, open ? 1 : 0));
                break;
            // Only acknowledged with 0; no state changes, so a following unlock command still
            // opens the lock.
            case 0x051E:// 暂停开锁
                send(0, block(0x051F, 0));
                break;
            case 0x050C:
                open = false;
                send(0, block(0x050D, 0));
                break;
            case 0x0503:// 原密码，与新密码一起回复
                oldPasswordOk = text.equals(password);
                break;
            case 0x0504:
                if (oldPasswordOk) {
                    password = text;
                }
                send(0, block(0x0505, oldPasswordOk ? 0 : 1));
                oldPasswordOk = false;
                break;
            case 0xE401:// 按键密码（至多 6 位），或临时密码 [密码(6), 次数, 开始, 时长]
                if (len <= 6) {
                    keyPassword = text;
                } else {
                    passwords.add(text.substring(0, 6));
                }
                send(0, block(0xE402, 0));
                break;
            case 0xE101:
                passwords.add(text);
                send(0, block(0xE102, 0));
                break;
            case 0xE201:
                send(0, block(0xE202, passwords.remove(text) ? 0 : 1));
                break;
            case 0xF101:
                send(0, block(0xF102, fingerprints.size()));
                break;
            case 0xF001:
                enrol();
                break;
            case 0xF103:
                send(0, block(0xF104, fingerprints.remove(ByteBuffer.wrap(d).getShort(0) & 0xFFFF) ? 0 : 1));
                break;
            case 0xF303:
                send(0, block(0xF304, fingerprints.isEmpty() ? 1 : 0));
                break;
            case 0xF401:
                fingerprints.clear();
                send(0, block(0xF402, 0));
                break;
            case 0xE801:
                reset(d[0]);
                send(0, block(0xE802, 0));
                break;
            case 0xE803:
                direction = d[0];
                send(0, block(0xE804, 0));
                break;
            case 0xE805:
                torque = d[0];
                send(0, block(0xE806, 0));
                break;
            case 0xE807:
                delay = d[0];
                send(0, block(0xE808, 0));
                break;
            case 0xFC01:
                addCard();
                break;
            case 0xFC0E:
                send(0, block(0xFC0F, 0));
                break;
            case 0xFC0B:
                send(0, block(0xFC0C, cards.remove(ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN).getInt(0)) ? 0 : 1));
                break;
            case 0x1101:
                wifiName = text;
                send(0, block(0x1102, 0));
                break;
            case 0x1201:
                wifiPassword = text;
                send(0, block(0x1202, 0));
                break;
            case 0x0A01:
                send(0, block(0x0A02, log.size() >> 8, log.size()));
                for (int i = 0; i < log.size(); i++) {
                    int[] e = log.get(i);
                    send(0, block(0x0A03, (i + 1) >> 8, i + 1, e[0], e[1], e[2] >> 24, e[2] >> 16, e[2] >> 8, e[2], 0, 0, 0, 0));
                }
                break;
            case 0x0607:
                send(0, block(0x0608, normalMode));
                break;
            case 0x0609:
                normalMode = d[0];
                send(0, block(0x060A, 0));
                break;
            case 0xE501: {
                int id = addGroup(text);
                send(0, block(0xE502, 0, id >> 8, id));
                break;
            }
            case 0xE601:
                send(0, block(0xE602, groups.remove(ByteBuffer.wrap(d).getShort(0) & 0xFFFF) != null ? 0 : 1));
                break;
            case 0xE701:
                groups.clear();
                send(0, block(0xE702, 0));
                break;
            case 0xF501:
                fingerprintMode = d[0];
                send(0, block(0xF502, 0));
                break;
        }
    }

    // 类型 6/7：[cmd, 16 字节]，回复 cmd + 0x64 开头的明文
    private void shangHai(byte[] f) {
        int cmd = f[0] & 0xFF;
        byte[] b = Arrays.copyOfRange(f, 1, 17);
        if (type == 6 && cmd != 0x0C && cmd != 0x15) {
            return;
        }
        if (type == 6 ? cmd != 0x0C : cmd == 0x1A || cmd == 0x15 || cmd == 0x17 || cmd == 0x1D) {
            b = aes(Cipher.DECRYPT_MODE, b);
            // 钥匙不对时解出的时间是乱的
            if (Math.abs(ByteBuffer.wrap(b).getInt(0) - System.currentTimeMillis() / 1000) > 3600) {
                send(0, cmd == 0x17 ? sealed(1) : plain(cmd + 0x64, 1, 1));
                return;
            }
        }
        switch (cmd) {
            case 0x0C:
                send(0, plain(0x70, 0, 0, 0, 0, 0, 0, 0, 0, MAJOR, MINOR, 0, 0, power));
                break;
            case 0x10:
                send(0, plain(0x74, 0, 0, 0, power, 0, 0, 0, MAJOR, MINOR));
                break;
            case 0x1A:
                send(0, plain(0x7E, unlock(true)));
                break;
            case 0x15:
                if (type == 6) {// 同 0801
                    send(0, plain(0x79, 0, unlock(true)));
                } else {
                    // 第 9 字节为 BCD 字节数，其后是 BCD，F 补位
                    int id = addGroup(BaseEncoding.base16().encode(b, 10, b[9]).replace("F", ""));
                    send(0, plain(0x79, 0, id >> 8, id));
                }
                break;
            case 0x16:// 第 9 字节：1 注册指纹，4 验证，7/8 通开模式开/关
                if (b[9] == 1) {
                    enrol();
                    break;
                }
                if (b[9] != 4) {
                    fingerprintMode = b[9] == 7 ? 1 : 0;
                }
                send(0, plain(0x7A, b[9] == 4 && fingerprints.isEmpty() ? 1 : 0, b[9]));
                break;
            case 0x17:
                addCard();
                break;
            case 0x19: {
                // 第 4 字节操作（3 清空，4 删除一个），第 9 字节对象（2 密码组，3 指纹，4 卡），10-11 编号
                int op = b[4], target = b[9], id = ByteBuffer.wrap(b).getShort(10) & 0xFFFF;
                Collection<Integer> set = target == 2 ? groups.keySet() : target == 3 ? fingerprints : cards;
                boolean ok = op == 3 || set.remove(id);
                if (op == 3 && target == 4) {
                    reset(b[11]);
                } else if (op == 3) {
                    set.clear();
                }
                byte[] reply = plain(0x7D, ok ? 0 : 1);
                System.arraycopy(b, 4, reply, 2, 12);
                send(0, reply);
                break;
            }
            case 0x1D:// 授权密码：编号在 12-13
                send(0, plain(0x81, groups.containsKey(ByteBuffer.wrap(b).getShort(12) & 0xFFFF) ? 0 : 1));
                break;
        }
    }

    // 注册指纹：按 4 次手指后得到编号
    private void enrol() {
        int id = 1;
        while (fingerprints.contains(id)) {
            id++;
        }
        fingerprints.add(id);
        boolean sh = type == 7;
        send(0, sh ? plain(0x7A, 0, 1) : block(0xF003, 0));
        // No finger is read, so enrolment always succeeds. The id is already stored before these
        // reports, which give progress in four fixed steps of 25, PRESS_MS apart, then the id at 5
        // × PRESS_MS.
        for (int i = 1; i <= 4; i++) {
            send(i * PRESS_MS, sh ? plain(0x7A, 0, 5, i * 25) : block(0xF002, 0, i * 25, 0));
        }
        send(5 * PRESS_MS, sh ? plain(0x7A, 0, 6, id >> 8, id) : block(0xF004, 0, id, id >> 8));
    }

    // 写卡模式：SWIPE_MS 后刷一张新卡
    private void addCard() {
        // No card is read: ids count up from 0x12345678, one per request, and the card is stored
        // at once. The swipe report follows after SWIPE_MS, so writing a card always succeeds.
        int n = nextCard++;
        cards.add(n);
        if (type == 7) {
            send(0, sealed(0, 0, 1));
            send(SWIPE_MS, sealed(0, 0, 2, cards.size() >> 8, cards.size(), 4, n >> 24, n >> 16, n >> 8, n));
        } else {
            send(0, block(0xFC02, 0));
            send(SWIPE_MS, block(0xFC82, 0, n, n >> 8, n >> 16, n >> 24));
        }
    }

    // 0 恢复出厂设置，2 清空门卡
    private void reset(int mode) {
        cards.clear();
        if (mode == 0) {
            fingerprints.clear();
            groups.clear();
            passwords.clear();
            keyPassword = null;
            log.clear();
        }
    }

    private int unlock(boolean ok) {
        open |= ok;
        // Every unlock, refused ones included, is logged as a Bluetooth unlock stamped with the
        // JVM clock's seconds; fingerprint, card and keypad unlocks never occur here.
        log.add(new int[]{METHOD_BLE, ok ? 0 : 1, (int) (System.currentTimeMillis() / 1000)});
        return ok ? 0 : 1;
    }

    private int addGroup(String password) {
        int id = groups.isEmpty() ? 1 : groups.lastKey() + 1;
        groups.put(id, password);
        return id;
    }

    private static byte[] plain(int... d) {
        byte[] p = new byte[16];
        for (int i = 0; i < d.length; i++) {
            p[i] = (byte) d[i];
        }
        return p;
    }

    // 类型 0 的回复：[cmd_hi, cmd_lo, len, d…] 一块加密
    private byte[] block(int cmd, int... d) {
        byte[] p = plain(cmd >> 8, cmd, d.length);
        for (int i = 0; i < d.length; i++) {
            p[3 + i] = (byte) d[i];
        }
        return aes(Cipher.ENCRYPT_MODE, p);
    }

    // "7B"：命令后接加密的一块
    private byte[] sealed(int... d) {
        return Bytes.concat(new byte[]{0x7B}, aes(Cipher.ENCRYPT_MODE, plain(d)));
    }

    // 通知，连接已换或已断、通知未打开时不发
    private void send(long delayMs, byte[] frame) {
        BluetoothGatt g = gatt;
        main.postDelayed(() -> {
            if (g == gatt && shadowOf(g).isConnected()
                    && Arrays.equals(clientConfig.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                notify.setValue(frame);
                shadowOf(g).getGattCallback().onCharacteristicChanged(g, notify, frame);
            }
        }, delayMs);
    }

    private byte[] aes(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

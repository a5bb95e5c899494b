/*
 * Static bridge between an app and a Bluetooth lock that is driven through BLEService. Command
 * methods build byte frames and hand them to BLEService.sendCmd. The receivers registered by
 * addWLSCmdListener take the frames and connection states that BLEService broadcasts locally,
 * decode them and turn them into IBLEResponseListener callbacks. The lock type and key held in the
 * GlobalParameterUtils singleton choose both the request layout and how a response is decrypted
 * and split into a command code, so they must be set before a command is sent or a reply arrives.
 * init must run first, because every send needs the stored Application and every listener needs
 * the LocalBroadcastManager. Several requests are posted through a Handler after a fixed or given
 * delay, and card data larger than one packet goes out in two packets one second apart.
 */
package com.bl.blelibrary;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.bl.blelibrary.inter.IBLEResponseListener;
import com.bl.blelibrary.mode.BaseTxOrder;
import com.bl.blelibrary.mode.CardReadStatusTxOrder;
import com.bl.blelibrary.mode.DeleteCardByIdTxOrder;
import com.bl.blelibrary.mode.DeleteFingerprintTxOrder;
import com.bl.blelibrary.mode.DeletePasswordTxOrder;
import com.bl.blelibrary.mode.FingerprintCheckTxOrder;
import com.bl.blelibrary.mode.GetLockStatusTxOrder;
import com.bl.blelibrary.mode.GetTokenTxOrder;
import com.bl.blelibrary.mode.OpenLockTxOrder;
import com.bl.blelibrary.mode.Order;
import com.bl.blelibrary.mode.PasswordTxOrder;
import com.bl.blelibrary.mode.QueryCardNumberTxOrder;
import com.bl.blelibrary.mode.QueryFingerprintTxOrder;
import com.bl.blelibrary.mode.ReadOpenLogTxOrder;
import com.bl.blelibrary.mode.RegisterFingerprintTxOrder;
import com.bl.blelibrary.mode.ResetDeviceTxOrder;
import com.bl.blelibrary.mode.ResetFingerprintTxOrder;
import com.bl.blelibrary.mode.ResetLockTxOrder;
import com.bl.blelibrary.mode.SetKeyPasswordTxOrder;
import com.bl.blelibrary.mode.SetLockDelayTxOrder;
import com.bl.blelibrary.mode.SetMotorTorqueTxOrder;
import com.bl.blelibrary.mode.SetOpenDirectionTxOrder;
import com.bl.blelibrary.mode.SetPasswordTxOrder;
import com.bl.blelibrary.mode.SetTemporaryPasswordTxOrder;
import com.bl.blelibrary.mode.SetTimeTxOrder;
import com.bl.blelibrary.mode.SetWifiName;
import com.bl.blelibrary.mode.SetWifiPassword;
import com.bl.blelibrary.mode.ShangHaiTxOrder;
import com.bl.blelibrary.mode.UpdateLockDoorInfoTxOrder;
import com.bl.blelibrary.mode.WriteCardModeTxOrder;
import com.bl.blelibrary.mode.WriteCardTxOrder;
import com.bl.blelibrary.utils.BCD8421Operater;
import com.bl.blelibrary.utils.ByteKit;
import com.bl.blelibrary.utils.CMDUtils;
import com.bl.blelibrary.utils.ConvertUtils;
import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.blelibrary.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * All state is static, so one configuration, one key and one set of listeners serve the whole
 * process, and a second caller changing the lock type in GlobalParameterUtils changes how every
 * later frame is built and decoded.
 */
public class WLSAPI {
    /**
     * Set by init and passed to every BLEService.sendCmd call; it is null until init runs, so a
     * command sent earlier reaches BLEService with no context.
     */
    private static Application application;
    /**
     * Obtained in init from the application context; listener registration, removal and
     * sendBroadcast all go through it, so each of them needs init first.
     */
    private static LocalBroadcastManager localBroadcastManager;


    private static String lastBleCmd;
    //指令
    private static final String CMD_TOKEN = "0602";// 获取锁的TOKEN
    /**
     * Four-character codes are compared with the first two decrypted bytes of a frame as hex, e.g.
     * plaintext starting 06 02 selects CMD_TOKEN; they can only match for lock types outside 6, 7
     * and 9.
     */
    private static final String CMD_GET_POWER = "0202";// 获取电量
    private static final String CMD_SET_TIME = "0604";// 同步时间
    private static final String CMD_GET_LOCK_STATUS = "050F";// 获取电机状态
    private static final String CMD_WRITE_CARD_MODE = "FC02";// 进入添加卡模式
    private static final String CMD_WRITE_CARD_RESULT = "FC82";// 添加卡
    public static final String CMD_READ_CARD_STATUS = "FC13";// 读卡状态
    public static final String CMD_CARD_WRITE_NUMBER = "FC11";// 写入卡号
    public static final String CMD_READ_CARD_NUMBER = "FC16";// 读卡
    private static final String CMD_READ_CARD_RESULT = "FC14";// 读卡结果
    private static final String CMD_QUERY_FINGERPRINT = "F102";// 查询指纹是否存在
    private static final String CMD_REGISTER_FINGERPRINT = "F002";// 注册指纹
    private static final String CMD_REGISTER_FINGERPRINT_STATUS = "F003";// 注册指纹状态
    private static final String CMD_REGISTER_FINGERPRINT_SUCCESS = "F004";// 注册指纹成功
    private static final String CMD_CLOSE_LOCK = "0508";// 关门
    private static final String CMD_UPDATE_LOCK_DOOR_INFO = "FC0F";// 通知服务器更新锁的门状态信息
    private static final String CMD_DELETE_CARD_BY_ID = "FC0C";//删除卡指令
    private static final String CMD_FINGERPRINT_UNLOCK = "F202";// 指纹开锁
    private static final String CMD_DELETE_FINGERPRINT = "F104";// 删除指纹
    private static final String CMD_FINGERPRINT_CHECK = "F304";// 指纹验证
    private static final String CMD_ADD_PASSWORD = "E102";// 添加密码
    private static final String CMD_KEY_RESULT = "E801";// 添加密码回复
    private static final String CMD_RESET_DEVICE = "E802";// 重置设备
    private static final String CMD_CHANGE_PASSWORD = "0505";// 修改密码
    private static final String CMD_DELETE_PASSWORD = "E202";// 删除密码
    private static final String CMD_SET_WIFI_NAME = "1102";// 设置wifi名字
    private static final String CMD_SET_WIFI_PASSWORD = "1202";// 设置wifi密码
    private static final String CMD_WIFI_STATUS = "1301";// wifi状态
    private static final String CMD_RESET_CLOSE_LOCK = "050D"; // 重置自动关门延迟
    private static final String CMD_RESET_FINGERPRINT = "F402";//重置指纹
    private static final String CMD_SET_KEY_PASSWORD = "E402";//设置普通密码
    private static final String CMD_SET_OPEN_DIRECTION = "E804";//设置开启方向
    private static final String CMD_SET_MOTOR_TORQUE = "E806"; //设置马达力度
    private static final String CMD_SET_LOCK_DELAY = "E808";//锁快开锁延迟生效
    private static final String CMD_PAUSE_UNLOCK = "051F";//攻击后锁暂停开锁
    private static final String CMD_PULL_UNLOCK_RESULT = "0802";// 开锁结果

    //私有开锁指令
    private static final String CMD_UNLOCK = "0502";// 开锁
    /**
     * Two-character codes are compared with the first byte of type 6 and type 7 frames, which is
     * all the cmd string holds for those types, so they never collide with the four-character
     * codes above.
     */
    private static final String CMD_READ_LOG = "84";// 读取日志内容
    private static final String CMD_READ_LOG_SIZE = "72";// 读取日志数量
    private static final String CMD_BRACELET_UNLOCK = "79";// 手环开锁

    private static final String CMD_BRACELET_TOKEN = "70"; // 获取手环获取token

    private static final String CMD_BRACELET_GET_LOCK_STATUS = "7A";//手环获取电机状态
    private static final String CMD_BRACELET_WRITE_CARD_INFO = "7F";// 手环写卡前设置门及其他信息
    private static final String CMD_BRACELET_GET_CARD_INFO = "7E";// 手环读卡的信息

    private static final String CMD_BRACELET_SET_DEVICE = "7B";// 手环设置锁的信息
    private static final String CMD_BRACELET_GET_VERSION = "7D";// 手环获取锁的信息
    private static final String CMD_BRACELET_GET_DEVICE = "7C";// 手环读取锁的信息

    private static final String CMD_BRACELET_WRITE_CARD_DATA = "80";// 手环写卡的数据

    private static final String CMD_SET_NORMAL_MODE = "060A";   //设置正常模式
    private static final String CMD_QUERY_NORMAL_MODE = "0608";  //查询正常模式

    /**
     * Only written by setDebug within this class.
     */
    public static boolean isShowLog;

    private static final String CMD_ADD_PASSWORD_GROUP = "E502";//设置密码组
    private static final String CMD_DELETE_PASSWORD_GROUP = "E602";//删除密码组
    private static final String CMD_CLEAN_PASSWORD_GROUP = "E702";//清空密码组
    /**
     * Several two-character codes here share a value with a bracelet code above (80, 7E and 7A); a
     * Java switch accepts each value once, so the response switch uses only one constant for each
     * of these values.
     */
    private static final String SH_FINGERPRINT_RESULT="80";//上海用于开锁
    private static final String SH_LOCK_RESULT="7E";//上海用于开锁
    private static final String SH_GET_LOCK_STATUS = "74";//上海升级通道返回锁设备信息
    private static final String SH_ADD_FINGERPRINT = "7A";//上海添加指纹
    private static final String SH_RESET_FINGERPRINT = "7D";//上海重置指纹


    // 方向
    public static final int DIRECTION_LEFT = 0;//向左
    public static final int DIRECTION_RIGHT = 1;//向右

    //电机力度
    public static final int MOTOR_TORQUE_LOW = 0;//低
    public static final int MOTOR_TORQUE_MEDIUM = 1;//中
    public static final int MOTOR_TORQUE_HIGH = 2;//高


    /**
     * Map存放相应ibleResponse相应的receiver
     */
    private static Map<Activity, BroadcastReceiver> broadcastReceiverMap_cmd = new HashMap<>();
    /**
     * Both maps are keyed by the activity passed to addWLSCmdListener and hold the receiver pair
     * registered for it, so removeWLSCmdListener can unregister exactly that pair. As plain static
     * HashMaps they keep each activity reachable until it is removed, and they have no locking, so
     * changes to them belong on one thread.
     */
    private static Map<Activity, BroadcastReceiver> broadcastReceiverMap_bleStare = new HashMap<>();

    /**
     * Must run before any other method here: it stores the context later passed to BLEService and
     * fetches the process-wide LocalBroadcastManager. Calling it again replaces both.
     */
    public static void init(Application application) {
        WLSAPI.application = application;
        localBroadcastManager = LocalBroadcastManager.getInstance(application);
    }

    /**
     * Only stores the flag in isShowLog.
     */
    public static void setDebug(boolean isDebug) {
        isShowLog = isDebug;
    }

    /**
     * 监听蓝牙的响应
     */
    public static void addWLSCmdListener(Activity activity, final IBLEResponseListener ibleResponse) {
        // Registers two receivers: one for response frames on BLEService.ACTION_DATA and one for
        // connection states on BLEService.ACTION_CONNECT_STATE. A second call with the same
        // activity overwrites both map entries, so the earlier pair stays registered and
        // removeWLSCmdListener can no longer reach it. LocalBroadcastManager delivers on the main
        // thread, so the listener callbacks run there.
        BroadcastReceiver broadcastReceiverCmd = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    // Each frame is decoded with the lock type and key that GlobalParameterUtils
                    // holds when it arrives, not those held at registration.
                    setIBLEResponseListener(intent.getByteArrayExtra(BLEService.EXTRA_DATA), ibleResponse);
                }
            }
        };
        localBroadcastManager.registerReceiver(broadcastReceiverCmd, new IntentFilter(BLEService.ACTION_DATA));
        broadcastReceiverMap_cmd.put(activity, broadcastReceiverCmd);


        BroadcastReceiver broadcastReceiverBleSate = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    // A missing extra reads as 0, and any value outside the cases below produces
                    // no callback. The bare values 4, 5, 6 and 11 are grouped with the named
                    // states exactly as written.
                    int blestatus = intent.getIntExtra(BLEService.EXTRA_CONNECT_STATE, 0);
                    switch (blestatus) {
                        case BLEService.STATE_CONNECTING:
                        case BLEService.STATE_DISCOVERING:
                        case BLEService.STATE_ENABLING:
                        case 4:
                        case 5:
                        case 6:
                            ibleResponse.wlsBleConnecting(blestatus);
                            break;
                        case BLEService.STATE_CONNECTED:
                            ibleResponse.wlsBleConnectionSucceeded(blestatus);
                            break;
                        // A timeout comes through the state channel rather than as a response
                        // frame, so no decoding runs for it.
                        case BLEService.STATE_CMD_TIMEOUT:
                            // 指令超时
                            ibleResponse.wlsCmdTimeOut();
                            break;
                        case BLEService.STATE_DISCONNECTED:
                        case BLEService.STATE_NO_SERVICE:
                        case BLEService.STATE_NOTIFY_FAILED:
                        case 11:
                            ibleResponse.wlsBleConnectionFailed(blestatus);
                            break;
                    }
                }
            }
        };
        localBroadcastManager.registerReceiver(broadcastReceiverBleSate, new IntentFilter(BLEService.ACTION_CONNECT_STATE));
        broadcastReceiverMap_bleStare.put(activity, broadcastReceiverBleSate);
    }


    /**
     * Unregisters and forgets the pair added for this activity. Call it before the activity goes
     * away, because the maps otherwise keep it reachable and its listener keeps receiving
     * callbacks.
     */
    public static void removeWLSCmdListener(Activity activity) {
        localBroadcastManager.unregisterReceiver(broadcastReceiverMap_cmd.get(activity));
        localBroadcastManager.unregisterReceiver(broadcastReceiverMap_bleStare.get(activity));
        broadcastReceiverMap_cmd.remove(activity);
        broadcastReceiverMap_bleStare.remove(activity);
    }

    public static void clearWLSCmdListener() {
        // Unregistering inside the loop and clearing both maps after it avoids changing a map
        // while its key set is being iterated, which would throw ConcurrentModificationException.
        for (Activity activity : broadcastReceiverMap_cmd.keySet()) {
            localBroadcastManager.unregisterReceiver(broadcastReceiverMap_cmd.get(activity));
            localBroadcastManager.unregisterReceiver(broadcastReceiverMap_bleStare.get(activity));
        }
        broadcastReceiverMap_cmd.clear();
        broadcastReceiverMap_bleStare.clear();
    }

    /**
     * Publishes on the same local manager, so an intent with ACTION_DATA or ACTION_CONNECT_STATE
     * reaches the receivers registered here just like one sent by BLEService.
     */
    public static void sendBroadcast(Intent mIntent) {
        localBroadcastManager.sendBroadcast(mIntent);
    }

    /**
     * 获取和解析蓝牙返回的数据
     */
    private static void setIBLEResponseListener(byte[] data, IBLEResponseListener ibleResponse) {

        // Frames under 16 bytes are dropped with no callback; the decrypt paths below read a full
        // 16-byte block.
        if (data.length < 16) {
            return;
        }

        Logger.show("BLEService", ("===获取到响应数据=== " + CMDUtils.toHexString(data)));
        // str_data is the hex form that is logged and that the CMD_TOKEN case reads by character
        // offset; cmd is the prefix that picks the switch case.
        String str_data;
        String cmd;

        // 7：上海锁，6：上海手环锁
        if (GlobalParameterUtils.getInstance().getType() == 7 || GlobalParameterUtils.getInstance().getType() == 6) {
            // For type 6 and 7 the code is the first byte only, giving two hex characters. Frames
            // whose first byte is not 7b are used as received, without decryption.
            str_data = CMDUtils.toHexString(data);
            cmd = str_data.substring(0, 2);
            if (cmd.equalsIgnoreCase("7b")) {
                // Only frames starting with 7b are decrypted: bytes 1 to 16 go through Decrypt2
                // with the stored key. cmd keeps the value read from the raw first byte, while
                // data and str_data now hold the plaintext, so data[0] is the first plaintext byte
                // and not the 7b marker.
                byte[] encrypted = new byte[16];
                System.arraycopy(data, 1, encrypted, 0, 16);
                data = CMDUtils.Decrypt2(encrypted, GlobalParameterUtils.getInstance().getKey());

                if (data != null)
                    str_data = CMDUtils.toHexString(data);

            }

        } else if (GlobalParameterUtils.getInstance().getType() == 9) {
            // 该类型锁的响应不做解析
            str_data = CMDUtils.toHexString(data);
            // Type 9 frames end here: the hex form and code are computed but not logged, and no
            // listener method is called.
            cmd = str_data.substring(0, 2);
            return;
        } else {
            // Every other type sends one 16-byte block. Only the first 16 bytes are decrypted,
            // with Decrypt and the key, and the code is the first two plaintext bytes as four hex
            // characters.
            byte[] encrypted = new byte[16];
            System.arraycopy(data, 0, encrypted, 0, 16);


            data = CMDUtils.Decrypt(encrypted, GlobalParameterUtils.getInstance().getKey());
            str_data = (CMDUtils.toHexString(data));
            cmd = (str_data.substring(0, 4));
        }


        // Logged after decoding, so the log shows plaintext hex and the chosen code rather than
        // the bytes received.
        Logger.show("BLEService", ("===str_data=== " + str_data));
        Logger.show("BLEService", ("===cmd=== " + cmd));

        if (data == null) {
            return;
        }

        // Four-character cases can only match frames from the last branch above, and two-character
        // cases only frames from the type 6/7 branch, because cmd has that length. In most
        // four-character cases data[3] is the status: 0 sets the success flag and the raw byte is
        // passed as the code. Two-character cases read the status from data[1] instead. An unknown
        // code goes to wlsUndefinedFeedback with the decoded bytes.
        switch (cmd) {
            case CMD_TOKEN:
                // The token is bytes 3 to 6. The version joins bytes 8 and 9 as signed decimals,
                // so 1 and 3 give 1.3, and a byte of 0x80 or more prints as negative.
                byte[] bytes_token = new byte[]{data[3], data[4], data[5], data[6]};
                byte bytes_type = data[7];
                String firmwareVersion = data[8] + "." + data[9];
                byte bytes_voltage = data[10];
                byte normalMode = data[11];
                byte autoCloseLock = data[12];
                // Hex characters 26 to 29 are bytes 13 and 14 read as one big-endian number, e.g.
                // 00 05 gives 5.
                int delay = Integer.parseInt(str_data.substring(26, 30), 16);
                // Stored before the callback, so a listener that reads GlobalParameterUtils inside
                // wlsGetToken already sees the new token and version.
                GlobalParameterUtils.getInstance().setToken(bytes_token);
                GlobalParameterUtils.getInstance().setVersion(firmwareVersion);
                ibleResponse.wlsGetToken(bytes_token, firmwareVersion);
                break;
            case SH_GET_LOCK_STATUS:
                // One frame answers both queries: no token, a version from bytes 8 and 9, then a
                // power callback with success when byte 1 is 0 and byte 4 as the value.
                GlobalParameterUtils.getInstance().setVersion(data[8] + "." + data[9]);
                ibleResponse.wlsGetToken(null, data[8] + "." + data[9]);
                ibleResponse.wlsGetPower(data[1] == 0, data[4]);
                break;
            case CMD_GET_POWER://获取电量
                byte power = data[3];
                GlobalParameterUtils.getInstance().setPower(power);
                // The flag compares the signed byte, so 80 gives true, and so does any byte of
                // 0x80 or more, which reads as negative.
                ibleResponse.wlsGetPower(100 >= power, power);
                break;
            case CMD_UNLOCK://开锁
                // Status and code both come from byte 3.
                ibleResponse.wlsUnlock(data[3] == 0, data[3]);
                break;
            case CMD_PULL_UNLOCK_RESULT://开锁结果
                // Success comes from byte 4 but the code passed is byte 3, unlike CMD_UNLOCK,
                // which uses byte 3 for both.
                ibleResponse.wlsUnlock(data[4] == 0, data[3]);
                break;
            case CMD_CLOSE_LOCK://关门
                ibleResponse.wlsLock(data[3] == 0, data[3]);
                break;
            case SH_LOCK_RESULT://上海开锁
                // Status and code both come from byte 1, the status position for two-character
                // codes.
                ibleResponse.wlsUnlock(data[1] == 0, data[1]);
                break;
            case CMD_KEY_RESULT://添加密码
                ibleResponse.wlsKeyResult(data[3] == 0, data[3]);
                break;
            case CMD_RESET_DEVICE://恢复出厂设置
                ibleResponse.wlsResetDevice(data[3] == 0, data[3]);
                break;
            case CMD_QUERY_FINGERPRINT://查询指纹是否存在
                // The raw byte 3 is passed with no success flag.
                ibleResponse.wlsQueryFingerprint(data[3]);
                break;
            case CMD_REGISTER_FINGERPRINT_STATUS://注册指纹状态
                ibleResponse.wlsRegisterFingerprintStatus(data[3] == 0, data[3]);
                break;
            case CMD_RESET_FINGERPRINT://重置指纹
                ibleResponse.wlsResetFingerprint(data[3] == 0, data[3]);
                break;
            case SH_RESET_FINGERPRINT:
                // data[2] picks the operation and data[7] its target. Their values match those
                // that RESET_FINGERPRINT, DELETE_FINGERPRINT, CLEAN_PASSWORD_GROUP and
                // DELETE_PASSWORD_GROUP write into bytes 4 and 9 of their type 7 blocks: 3 or 4
                // for the operation, then 2 or 3 for the target. Combinations not listed produce
                // no callback.
                if (data[2] == 1) {
                    if (data[7] == 0x02) {
                        ibleResponse.wlsCleanPasswordGroup(data[1] == 0, data[1]);
                    } else if (data[7] == 0x03) {
                        ibleResponse.wlsResetFingerprint(data[1] == 0, data[1]);
                    }
                } else if (data[2] == 3) {
                    if (data[7] == 0x03) {
                        // Status 0 or the signed byte -47 both count as success here, and the code
                        // passed is byte 9 rather than byte 1.
                        ibleResponse.wlsResetFingerprint(data[1] == 0 || data[1] == -47, data[9]);
                    } else if (data[7] == 0x04) {
                        ibleResponse.wlsResetDevice(data[1] == 0, data[9]);
                    } else if (data[7] == 0x02) {
                        ibleResponse.wlsCleanPasswordGroup(data[1] == 0, data[1]);
                    }
                } else if (data[2] == 4) {
                    if (data[7] == 0x02) {
                        ibleResponse.wlsDeletePasswordGroup(data[1] == 0, data[9]);
                    } else if (data[7] == 0x03) {
                        ibleResponse.wlsDeleteFingerprint(data[1] == 0, data[9]);
                    } else if (data[7] == 0x04) {
                        ibleResponse.wlsDeleteCardById(data[1] == 0, data[9]);
                    }
                }
                break;
            case SH_ADD_FINGERPRINT:
                // data[2] selects the sub-response; values other than 1, 4, 5, 6, 7 and 8 produce
                // no callback.
                switch (data[2]) {
                    case 1:
                        // Bytes 5 and 6 are read as one big-endian number through their hex form,
                        // e.g. 01 2C gives 300.
                        int fingerprintStatus = Integer.parseInt(ConvertUtils.bytes2HexString(new byte[]{data[5], data[6]}), 16);
                        ibleResponse.wlsRegisterFingerprintStatus(data[1] == 0, fingerprintStatus);
                        break;
                    case 4:
                        ibleResponse.wlsFingerprintCheck(data[1] == 0, data[1]);
                        break;
                    case 5:
                        // Success and the value come from bytes 1 and 3, and 0 fills the third
                        // argument.
                        ibleResponse.wlsRegisterFingerprint(data[1] == 0, data[3], 0);
                        break;
                    case 6:
                        // The id is built from bytes 3 then 4, whereas the
                        // CMD_REGISTER_FINGERPRINT_SUCCESS case passes bytes 5 then 4.
                        ibleResponse.wlsRegisterFingerprintSuccess(data[1] == 0, data[1], ConvertUtils.twoBytesToInteger(new byte[]{data[3], data[4]}));
                        break;
                    case 7:
                    case 8:
                        // The sub-response value itself, 7 or 8, is passed as the second argument.
                        ibleResponse.wlsFingerprintMode(data[1] == 0, data[2]);
                        break;
                }
                break;
            case CMD_REGISTER_FINGERPRINT://注册指纹
                // Success comes from byte 3; bytes 4 and 5 go to the listener unchanged.
                ibleResponse.wlsRegisterFingerprint(data[3] == 0, data[4], data[5]);
                break;
            case CMD_REGISTER_FINGERPRINT_SUCCESS://注册指纹成功
                // The bytes are passed as data[5] then data[4], the reverse of their order in the
                // frame.
                int id = CMDUtils.twoBytesToInteger(new byte[]{data[5], data[4]});
                ibleResponse.wlsRegisterFingerprintSuccess(data[3] == 0, data[3], id);
                break;
            case SH_FINGERPRINT_RESULT:
                // This short form carries no fingerprint value, so 0 is passed.
                ibleResponse.wlsFingerprintUnlock(data[1] == 0, data[1], 0);
                break;
            case CMD_FINGERPRINT_UNLOCK://指纹开锁
                // Byte 4 is passed as the third argument next to the status in byte 3.
                ibleResponse.wlsFingerprintUnlock(data[3] == 0, data[3], data[4]);
                break;
            case CMD_DELETE_FINGERPRINT://删除指纹
                ibleResponse.wlsDeleteFingerprint(data[3] == 0, data[3]);
                break;
            case CMD_SET_TIME://校时
                ibleResponse.wlsSetTime(data[3] == 0, data[3]);
                break;
            case CMD_SET_KEY_PASSWORD://设置普通密码
                ibleResponse.wlsSetKeyPassword(data[3] == 0, data[3]);
                break;
            case CMD_CHANGE_PASSWORD://修改密码
                ibleResponse.wlsChangePassword(data[3] == 0, data[3]);
                break;
            case CMD_DELETE_PASSWORD://删除密码
                ibleResponse.wlsDeletePassword(data[3] == 0, data[3]);
                break;
            case CMD_SET_WIFI_NAME://设置wifi名字
                ibleResponse.wlsSetWifiName(data[3] == 0, data[3]);
                break;
            case CMD_SET_WIFI_PASSWORD://设置wifi密码
                ibleResponse.wlsSetWifiPassword(data[3] == 0, data[3]);
                break;
            case CMD_WIFI_STATUS://wifi状态
                ibleResponse.wlsWifiStatus(data[3] == 0, data[3]);
                break;
            case CMD_WRITE_CARD_MODE://添加卡前准备信息
                ibleResponse.wlsWriteCardMode(data[3] == 0, data[3]);
                break;
            case CMD_WRITE_CARD_RESULT://添加卡结果
                // On success byte 2 minus one gives the number of card-number bytes, which sit at
                // bytes 4 through 3 plus that length. A negative length or one that runs past the
                // frame ends the case with no callback.
                if (data[3] == 0) {
                    int length = data[2] - 1;
                    if (length < 0 || length + 3 >= data.length) {
                        break;
                    }
                    byte[] cardBytes = new byte[length];
                    // The bytes are copied in reverse, e.g. length 4 with bytes 4 to 7 = 01 02 03
                    // 04 gives hex 04030201, which parses to 67305985.
                    for (int i = 0; i < cardBytes.length; i++) {
                        cardBytes[i] = data[length - i + 3];
                    }
                    String cardHex = ConvertUtils.bytes2HexString(cardBytes);
                    long longNumber = Long.parseLong(cardHex, 16);
                    // The int argument keeps only the low 32 bits of the parsed number; the string
                    // carries the full value.
                    ibleResponse.wlsWriteCardResult(true, 0, (int) longNumber, String.valueOf(longNumber));
                } else {
                    // On failure the code passed is byte 4, not the status byte 3, and the card
                    // number is -1 with an empty string.
                    ibleResponse.wlsWriteCardResult(false, data[4], -1, "");
                }
                break;
            case CMD_UPDATE_LOCK_DOOR_INFO:
                // Status and code both come from byte 3, like the simple cases around it.
                ibleResponse.wlsUpdateLockDoorInfo(data[3] == 0, data[3]);
                break;
            case CMD_DELETE_CARD_BY_ID:
                ibleResponse.wlsDeleteCardById(data[3] == 0, data[3]);
                break;
            case CMD_FINGERPRINT_CHECK://指纹验证
                ibleResponse.wlsFingerprintCheck(data[3] == 0, data[3]);
                break;
            case CMD_RESET_CLOSE_LOCK:
                ibleResponse.wlsResetCloseLock(data[3] == 0, data[3]);
                break;
            case CMD_SET_OPEN_DIRECTION:
                ibleResponse.wlsSetOpenDirection(data[3] == 0, data[3]);
                break;
            case CMD_SET_MOTOR_TORQUE:
                ibleResponse.wlsSetMotorTorque(data[3] == 0, data[3]);
                break;
            case CMD_SET_LOCK_DELAY:
                ibleResponse.wlsSetLockDelay(data[3] == 0, data[3]);
                break;
            case CMD_PAUSE_UNLOCK:
                ibleResponse.wlsPauseUnlock(data[3] == 0, data[3]);
                break;
            case CMD_GET_LOCK_STATUS:
                // The raw byte 3 is passed with no success flag.
                ibleResponse.wlsGetLockStatus(data[3]);
                break;
            case CMD_BRACELET_TOKEN:
                // For this code the version is bytes 9 and 10 and the power is byte 13, with
                // success taken from byte 2.
                ibleResponse.wlsGetToken(null, data[9] + "." + data[10]);
                ibleResponse.wlsGetPower(data[2] == 0, data[13]);
                break;
            case CMD_BRACELET_UNLOCK:
                // One code means two things. For type 7 it reports an added password group with
                // the id from bytes 2 and 3. Two-character codes reach this switch only for types
                // 6 and 7, so the other branch serves type 6 as an unlock, with success from byte
                // 2 and code from byte 1.
                if (GlobalParameterUtils.getInstance().getType() == 7) {
                    ibleResponse.wlsAddPasswordGroup(data[1] == 0, ConvertUtils.twoBytesToInteger(new byte[]{data[2], data[3]}));
                } else {
                    ibleResponse.wlsUnlock(data[2] == 0, data[1]);
                }
                break;
            case CMD_BRACELET_SET_DEVICE:
                // Frames with byte 2 equal to 1 produce no callback. Otherwise byte 5 is the card
                // id length and the id starts at byte 6; the check drops a negative length or one
                // past the end of the frame, e.g. length 4 needs at least 10 bytes.
                if (data[2] != 1) {
                    if (data[5] < 0 || 6 + data[5] > data.length) {
                        break;
                    }
                    String cardId = new ByteKit().parseHexStringFormBytes(data, 6, data[5]);
                    // Success is data[0] equal to 0; byte 2 is passed as the code and bytes 3 and
                    // 4 as the number.
                    ibleResponse.wlsWriteCardResult(data[0] == 0, data[2], ConvertUtils.twoBytesToInteger(new byte[]{data[3], data[4]}), cardId);
                }
                break;
            case CMD_ADD_PASSWORD_GROUP:
                // The new group id comes from bytes 4 and 5.
                ibleResponse.wlsAddPasswordGroup(data[3] == 0, ConvertUtils.twoBytesToInteger(new byte[]{data[4], data[5]}));
                break;
            case CMD_DELETE_PASSWORD_GROUP:
                ibleResponse.wlsDeletePasswordGroup(data[3] == 0, data[3]);
                break;
            case CMD_CLEAN_PASSWORD_GROUP:
                ibleResponse.wlsCleanPasswordGroup(data[3] == 0, data[3]);
                break;
            case CMD_SET_NORMAL_MODE:
                ibleResponse.wlsSetNormalMode(data[3] == 0, data[3]);
                break;
            case CMD_QUERY_NORMAL_MODE:
                // The raw mode byte 3 is passed with no success flag.
                ibleResponse.wlsQueryNormalMode(data[3]);
                break;
            default:
                // cmd and the decoded bytes are handed over unchanged, so a listener can handle
                // codes this switch does not know.
                ibleResponse.wlsUndefinedFeedback(cmd, data);
                break;
        }

    }

    /**
     * 发送数据
     */
    public static void SEND_CMD(String hex, byte[] data) {
        // Wraps the code and payload in a BaseTxOrder and converts it with CMDUtils.exchangeInfo,
        // the same path as the typed orders below. Each payload built in this class for this
        // overload starts with the count of bytes after it, e.g. {0x01, 0x01} in GET_POWER.
        BaseTxOrder order = new BaseTxOrder(hex, data);
        BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
    }

    /**
     * Sends the hex string decoded to raw bytes with no further wrapping; the type 6/7 methods use
     * it after ShangHaiTxOrder has built the whole frame.
     */
    public static void SEND_CMD(String hex) {
        Logger.show("BLEService", ("====发送指令=== " + hex));

        BLEService.sendCmd(application, CMDUtils.hexString2Bytes(hex));
    }

    /**
     * Sends the bytes exactly as given, after logging their hex form.
     */
    public static void SEND_CMD(byte[] bytes) {
        Logger.show("BLEService", ("====发送指令=== " + CMDUtils.toHexString(bytes)));

        BLEService.sendCmd(application, bytes);
    }

    /******************************** 蓝牙指令 start *******************************************/


    /**
     * 开锁
     *
     * @param password 锁的授权密码
     */
    public static void UNLOCK(final String password) {
        // Type 7 sends one Encrypt2 block under frame code 1a. If encryption returns null the
        // unlock is dropped after a log line and nothing is sent.
        if (GlobalParameterUtils.getInstance().getType() == 7) {
            byte[] temp = new byte[16];
            // Seconds since the epoch, cast to int, written by integerTo4Bytes into bytes 0 to 3;
            // this time prefix opens most of the 16-byte type 6/7 blocks built in this class.
            int time = (int) (System.currentTimeMillis() / 1000);
            byte[] timeBytes = ConvertUtils.integerTo4Bytes(time);
            System.arraycopy(timeBytes, 0, temp, 0, timeBytes.length);
            // A new array is already all zero, so bytes 4 to 9 keep their value; these assignments
            // only spell out the layout.
            temp[4] = (byte) 0x00;
            temp[5] = (byte) 0x00;
            temp[6] = (byte) 0x00;
            temp[7] = (byte) 0x00;
            temp[8] = (byte) 0x00;
            temp[9] = (byte) 0x00;

            System.out.println(ConvertUtils.bytes2HexString(temp));
            temp = CMDUtils.Encrypt2(temp, GlobalParameterUtils.getInstance().getKey());
            if (temp == null) {
                android.util.Log.e("doorLock", "open fail");
                return;
            }

            WLSAPI.SEND_CMD(new ShangHaiTxOrder("1a", temp).generateString());


        } else if (GlobalParameterUtils.getInstance().getType() == 6) {

            // Type 6 block: the time in bytes 0 to 3, the stored NFC password from byte 4, then
            // byte 8 set to 0; CLOSE_LOCK uses the same layout with byte 8 set to 1. The password
            // must be at most 12 bytes to fit, and one longer than 4 bytes has its fifth byte
            // overwritten by byte 8.
            int time = (int) (System.currentTimeMillis() / 1000);

            byte[] timeBytes = ConvertUtils.integerTo4Bytes(time);
            byte[] temp = new byte[16];
            System.arraycopy(timeBytes, 0, temp, 0, timeBytes.length);
            Logger.show("######", "psw=" + ConvertUtils.bytes2HexString(GlobalParameterUtils.getInstance().getNfcPassword()), Log.ERROR);
            System.arraycopy(GlobalParameterUtils.getInstance().getNfcPassword(), 0, temp, timeBytes.length, GlobalParameterUtils.getInstance().getNfcPassword().length);
            temp[8] = (byte) 0x00;

            System.out.println(ConvertUtils.bytes2HexString(temp));
            temp = CMDUtils.Encrypt2(temp, GlobalParameterUtils.getInstance().getKey());

            WLSAPI.SEND_CMD(new ShangHaiTxOrder("15", temp).generateString());
        } else {

            // Other types post the OpenLockTxOrder 300 ms later on a Handler bound to the calling
            // thread's Looper, so the caller must be on a Looper thread such as the main thread;
            // the password is captured by the Runnable, which is why it is final.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    OpenLockTxOrder order = new OpenLockTxOrder(password);
                    BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
                }
            }, 300);

        }
    }


    /**
     * 设置锁的密码
     *
     * @param password 锁的授权密码
     */
    public static void addPassword(String password) {
        // Block: time in bytes 0 to 3, byte 8 = 4, byte 9 = BCD length, bytes 10 to 13 the BCD
        // digits padded with 0xFF, then bytes 14 and 15 set to 0xFF. E.g. BCD 12 34 56 gives byte
        // 9 = 3 and bytes 10 to 13 = 12 34 56 FF. The BCD result must be at most 4 bytes, or the
        // copy into paddedBcd runs past its end.
        byte[] data = new BCD8421Operater().string2Bcd(password);
        // No lock type check is made: the block is built in the type 6/7 format and sent under
        // code 15, as type 6 unlock requests are.
        byte[] temp = new byte[16];
        int time = (int) (System.currentTimeMillis() / 1000);
        byte[] timeBytes = ConvertUtils.integerTo4Bytes(time);
        System.arraycopy(timeBytes, 0, temp, 0, timeBytes.length);
        temp[4] = (byte) 0x00;
        temp[5] = (byte) 0x00;
        temp[6] = (byte) 0x00;
        temp[7] = (byte) 0x00;
        temp[8] = (byte) 0x04;
        temp[9] = (byte) data.length;
        byte[] paddedBcd = new byte[4];
        // For a 3-byte BCD result padCount is 1; for 4 bytes it is 0 and no padding is written.
        int padCount = 4 - data.length;
        for (int i = 0; i < data.length; i++) {
            paddedBcd[i] = data[i];
        }
        for (int i = 0; i < padCount; i++) {
            paddedBcd[i + data.length] = (byte) 0xFF;
        }
        for (int i = 0; i < paddedBcd.length; i++) {
            temp[10 + i] = paddedBcd[i];
        }
        temp[10 + paddedBcd.length] = (byte) 0xFF;
        temp[11 + paddedBcd.length] = (byte) 0xFF;
        System.out.println(ConvertUtils.bytes2HexString(temp));
        temp = CMDUtils.Encrypt2(temp, GlobalParameterUtils.getInstance().getKey());
        WLSAPI.SEND_CMD(new ShangHaiTxOrder("15", temp).generateString());
    }


    /**
     * 获取锁token
     */
    public static void GET_TOKEN(long delay) {
        // Posts the request after delay milliseconds on the calling thread's Looper. The reply,
        // matched as CMD_TOKEN, stores the token and version in GlobalParameterUtils.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GetTokenTxOrder order = new GetTokenTxOrder();
                BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
            }
        }, delay);
    }

    /**
     * 获取锁的电量
     */
    public static void GET_POWER(long delay) {
        // Delayed like GET_TOKEN. A reply matched as CMD_GET_POWER also stores the power value in
        // GlobalParameterUtils.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SEND_CMD("0201", new byte[]{(byte) 0x01, (byte) 0x01});
            }
        }, delay);
    }

    /**
     * 校时
     */
    public static void SET_TIME() {
        // Sent at once with no lock type check; a reply matched as CMD_SET_TIME reaches
        // wlsSetTime.
        SetTimeTxOrder order = new SetTimeTxOrder();
        BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
    }

    /**
     * 查询锁门状态
     */
    public static void GET_LOCK_STATUS() {
        // Type 7 sends the time-only block under code 10 without Encrypt2. Type 6 sends time plus
        // NFC password, encrypted, under code 16. Other types send GetLockStatusTxOrder.
        if (GlobalParameterUtils.getInstance().getType() == 7) {
            byte[] temp = new byte[16];
            int time = (int) (System.currentTimeMillis() / 1000);
            byte[] timeBytes = ConvertUtils.integerTo4Bytes(time);
            System.arraycopy(timeBytes, 0, temp, 0, timeBytes.length);
            System.out.println(ConvertUtils.bytes2HexString(temp));

            WLSAPI.SEND_CMD(new ShangHaiTxOrder("10", temp).generateString());
        } else if (GlobalParameterUtils.getInstance().getType() == 6) {

            int time = (int) (System.currentTimeMillis() / 1000);

            byte[] timeBytes = ConvertUtils.integerTo4Bytes(time);
            byte[] temp = new byte[16];
            System.arraycopy(timeBytes, 0, temp, 0, timeBytes.length);
            // Same NFC password rule as in UNLOCK: at most 12 bytes, copied from byte 4.
            System.arraycopy(GlobalParameterUtils.getInstance().getNfcPassword(), 0, temp, timeBytes.length, GlobalParameterUtils.getInstance().getNfcPassword().length);

            System.out.println(ConvertUtils.bytes2HexString(temp));
            temp = CMDUtils.Encrypt2(temp, GlobalParameterUtils.getInstance().getKey());

            WLSAPI.SEND_CMD(new ShangHaiTxOrder("16", temp).generateString());
        } else {

            GetLockStatusTxOrder order = new GetLockStatusTxOrder();
            BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
        }
    }


    /**
     * 注册并写入卡号
     */
    public static void WRITE_CARD_NUMBER() {
        WriteCardTxOrder order = new WriteCardTxOrder();
        BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
    }

    /**
     * 读取卡号
     */
    public static void READ_ID_CARD_NUMBER() {
        QueryCardNumberTxOrder order = new QueryCardNumberTxOrder();
        BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
    }


    /**
     * 查询指纹
     */
    public static void QUERY_FINGERPRINT() {
        QueryFingerprintTxOrder order = new QueryFingerprintTxOrder();
        BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
    }


    /**
     * 注册指纹
     */
    public static void REGISTER_FINGERPRINT(byte rfid) {
        // Type 7 block: the time, zeros, byte 8 = 1, byte 9 = rfid and 0xFF in bytes 10 and 11,
        // sent under code 16 without Encrypt2. Every other type ignores rfid.
        if (GlobalParameterUtils.getInstance().getType() == 7) {
            byte[] temp = new byte[16];
            int time = (int) (System.currentTimeMillis() / 1000);
            byte[] timeBytes = ConvertUtils.integerTo4Bytes(time);
            System.arraycopy(timeBytes, 0, temp, 0, timeBytes.length);
            temp[4] = (byte) 0x00;
            temp[5] = (byte) 0x00;
            temp[6] = (byte) 0x00;
            temp[7] = (byte) 0x00;
            temp[8] = (byte) 0x01;
            temp[9] = rfid;
            temp[10] = (byte) 0xFF;
            temp[11] = (byte) 0xFF;

            System.out.println(ConvertUtils.bytes2HexString(temp));
            WLSAPI.SEND_CMD(new ShangHaiTxOrder("16", temp).generateString());
        } else {
            RegisterFingerprintTxOrder order = new RegisterFingerprintTxOrder();
            BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
        }
    }

    /**
     * 重置指纹
     */
    public static void RESET_FINGERPRINT() {
        // Type 7 block with byte 4 = 3 and byte 9 = 3, sent under code 19 without Encrypt2; the
        // SH_RESET_FINGERPRINT handler maps 3 and 3 to wlsResetFingerprint.
        if (GlobalParameterUtils.getInstance().getType() == 7) {
            byte[] temp = new byte[16];
            int time = (int) (System.currentTimeMillis() / 1000);
            byte[] timeBytes = ConvertUtils.integerTo4Bytes(time);
            System.arraycopy(timeBytes, 0, temp, 0, timeBytes.length);
            temp[4] = (byte) 0x03;
            temp[5] = (byte) 0x00;
            temp[6] = (byte) 0x00;
            temp[7] = (byte) 0x00;
            temp[8] = (byte) 0x00;
            temp[9] = (byte) 0x03;

            System.out.println(ConvertUtils.bytes2HexString(temp));
            WLSAPI.SEND_CMD(new ShangHaiTxOrder("19", temp).generateString());
        } else {
            ResetFingerprintTxOrder order = new ResetFingerprintTxOrder();
            BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
        }
    }


    /**
     * 删除指纹
     */
    public static void DELETE_FINGERPRINT(int id) {
        if (GlobalParameterUtils.getInstance().getType() == 7) {
            byte[] temp = new byte[16];
            int time = (int) (System.currentTimeMillis() / 1000);
            byte[] timeBytes = ConvertUtils.integerTo4Bytes(time);
            System.arraycopy(timeBytes, 0, temp, 0, timeBytes.length);
            temp[4] = (byte) 0x04;
            temp[5] = (byte) 0x00;
            temp[6] = (byte) 0x00;
            temp[7] = (byte) 0x00;
            temp[8] = (byte) 0x00;
            temp[9] = (byte) 0x03;
            temp[10] = (byte) 0x00;
            // Only the low 8 bits of id are kept, with byte 10 fixed at 0, so id 300 is sent as
            // 44.
            temp[11] = (byte) id;

            System.out.println(ConvertUtils.bytes2HexString(temp));
            WLSAPI.SEND_CMD(new ShangHaiTxOrder("19", temp).generateString());
        } else {
            DeleteFingerprintTxOrder order = new DeleteFingerprintTxOrder(id);
            BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
        }
    }


    /**
     * 添加密码
     *
     * @param keys : 密码
     * @param id   ：密码id
     */
    public static void ADD_PASSWORD(String keys, String id) {
        SetPasswordTxOrder order = new SetPasswordTxOrder(keys, id);
        BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));

    }

    /**
     * 修改密码
     *
     * @param newPassword 新密码
     */
    public static void SET_PASSWORD(final String oldPassword, final String newPassword, long delay) {
        // The old password goes out at once and the new one after delay milliseconds. The device
        // receives them in that order.
        PasswordTxOrder order = new PasswordTxOrder(Order.TYPE.RESET_PASSWORD, oldPassword);
        BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));

        // Uses a Handler on the calling thread, so even with delay 0 the second order runs only
        // after this method returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PasswordTxOrder order = new PasswordTxOrder(Order.TYPE.RESET_PASSWORD2, newPassword);
                BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
            }
        }, delay);

    }

    /**
     * 设置普通密码
     *
     * @param sixDigitPassword 6位密码
     */
    public static void SET_KEY_PASSWORD(String sixDigitPassword) {
        // getBytes uses the platform default charset, UTF-8 on Android, so six ASCII digits become
        // six bytes; a longer string gives more bytes.
        byte[] password = sixDigitPassword.getBytes();
        SetKeyPasswordTxOrder order = new SetKeyPasswordTxOrder(password);
        BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
    }

    /**
     * 设置临时密码
     *
     * @param sixDigitPassword 密码为六位字符串
     */
    public static void SET_KEY_PASSWORD(String sixDigitPassword, int mode, long time, long endTime) {
        // Each char is cast to a byte, keeping its low 8 bits. The string needs at least six
        // chars, and any chars after the sixth are ignored.
        char[] temp = sixDigitPassword.toCharArray();
        byte[] passwordBytes = new byte[]{(byte) temp[0], (byte) temp[1], (byte) temp[2], (byte) temp[3], (byte) temp[4], (byte) temp[5]};
        SetTemporaryPasswordTxOrder order;
        // A nonzero end time becomes a duration from the start: time 1000 and endTime 4600 give
        // 3600. Zero stays 0.
        if (endTime == 0) {
            endTime = 0;
        } else {
            endTime = endTime - time;
        }
        order = new SetTemporaryPasswordTxOrder(passwordBytes, mode, time, endTime);

        BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
    }


    /**
     * 删除密码
     *
     * @param id       删除密码的id
     * @param password 原密码
     */
    public static void DELETE_PASSWORD(String id, String password) {

        char[] passwordChars = password.toCharArray();
        char[] idChars = id.toCharArray();

        // The payload is 0x0C, the count of the 12 bytes after it, then six id chars and six
        // password chars. Both strings need at least six chars, and only their low 8 bits are
        // kept.
        byte[] temp = {0x0C, (byte) idChars[0], (byte) idChars[1], (byte) idChars[2], (byte) idChars[3], (byte) idChars[4], (byte) idChars[5],
                (byte) passwordChars[0], (byte) passwordChars[1], (byte) passwordChars[2], (byte) passwordChars[3], (byte) passwordChars[4], (byte) passwordChars[5]};


        DeletePasswordTxOrder order = new DeletePasswordTxOrder(temp);
        BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
    }


    /**
     * 设置wifi名字
     */
    public static void SET_WIFI_NAME(byte[] wifiName) {
        SetWifiName order = new SetWifiName(wifiName);
        BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
    }

    /**
     * 设置wifi密码
     */
    public static void SET_WIFI_PASSWORD(byte[] password) {

        SetWifiPassword order = new SetWifiPassword(password);
        BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
    }


    /**
     * 锁获取读卡状态
     */
    public static void READ_CARD_STATUS() {
        CardReadStatusTxOrder order = new CardReadStatusTxOrder();
        BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
    }

    /**
     * 重置设备
     */
    public static void RESET_DEVICE() {
        ResetDeviceTxOrder order = new ResetDeviceTxOrder(0);
        BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
    }

    /**
     * 清空门卡
     */
    public static void CLEAR_DOOR_CARD() {
        // Same order as RESET_DEVICE, with argument 2 instead of 0.
        ResetDeviceTxOrder order = new ResetDeviceTxOrder(2);
        BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
    }

    /**
     * 写卡模式
     *
     * @param type 写卡的参数
     */
    public static void WRITE_CARD_MODE(long type) {
        // For type 7 the type argument is ignored. The block has byte 8 = 4, byte 9 = 4 and 0xFF
        // in bytes 10 and 11, and is encrypted and sent under code 17.
        if (GlobalParameterUtils.getInstance().getType() == 7) {

            byte[] temp = new byte[16];
            int time = (int) (System.currentTimeMillis() / 1000);
            byte[] timeBytes = ConvertUtils.integerTo4Bytes(time);
            System.arraycopy(timeBytes, 0, temp, 0, timeBytes.length);
            temp[4] = (byte) 0x00;
            temp[5] = (byte) 0x00;
            temp[6] = (byte) 0x00;
            temp[7] = (byte) 0x00;
            temp[8] = (byte) 0x04;
            temp[9] = (byte) 0x04;
            temp[10] = (byte) 0xFF;
            temp[11] = (byte) 0xFF;


            System.out.println(ConvertUtils.bytes2HexString(temp));
            temp = CMDUtils.Encrypt2(temp, GlobalParameterUtils.getInstance().getKey());

            WLSAPI.SEND_CMD(new ShangHaiTxOrder("17", temp).generateString());
        } else {

            WriteCardModeTxOrder order = new WriteCardModeTxOrder(type);
            BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
        }
    }

    /**
     * 更新锁的门状态信息
     */
    public static void WRITE_DOOR_INFO() {

        UpdateLockDoorInfoTxOrder order = new UpdateLockDoorInfoTxOrder();
        BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));

    }


    /**
     * 删除卡指令
     */
    public static void DELETE_CARD_BY_ID(String id) {
        DeleteCardByIdTxOrder order = new DeleteCardByIdTxOrder(id);
        BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
    }


    /**
     * 查看日志数量
     */
    public static void READ_OPEN_LOG_SIZE() {
        // Type 7 block: the time, then byte 4 = 2 and byte 5 = 1, sent under code 0E without
        // Encrypt2. Other types send the same ReadOpenLogTxOrder as READ_OPEN_LOG.
        if (GlobalParameterUtils.getInstance().getType() == 7) {

            byte[] temp = new byte[16];
            int time = (int) (System.currentTimeMillis() / 1000);
            byte[] timeBytes = ConvertUtils.integerTo4Bytes(time);
            System.arraycopy(timeBytes, 0, temp, 0, timeBytes.length);
            temp[4] = (byte) 0x02;
            temp[5] = (byte) 0x01;
            WLSAPI.SEND_CMD(new ShangHaiTxOrder("0E", temp).generateString());
        } else {
            ReadOpenLogTxOrder order = new ReadOpenLogTxOrder();
            BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
        }
    }

    /**
     * 读取开锁记录
     */
    public static void READ_OPEN_LOG() {
        if (GlobalParameterUtils.getInstance().getType() == 7) {

            // The type 7 request is an all-zero block with no time prefix.
            byte[] temp = new byte[16];
            WLSAPI.SEND_CMD(new ShangHaiTxOrder("20", temp).generateString());
        } else {
            ReadOpenLogTxOrder order = new ReadOpenLogTxOrder();
            BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
        }
    }

    /**
     * 指纹验证
     */
    public static void CHECK_FINGERPRINT() {
        // Same type 7 layout as REGISTER_FINGERPRINT, with byte 9 = 4 in place of the rfid.
        if (GlobalParameterUtils.getInstance().getType() == 7) {
            byte[] temp = new byte[16];
            int time = (int) (System.currentTimeMillis() / 1000);
            byte[] timeBytes = ConvertUtils.integerTo4Bytes(time);
            System.arraycopy(timeBytes, 0, temp, 0, timeBytes.length);
            temp[4] = (byte) 0x00;
            temp[5] = (byte) 0x00;
            temp[6] = (byte) 0x00;
            temp[7] = (byte) 0x00;
            temp[8] = (byte) 0x01;
            temp[9] = (byte) 0x04;
            temp[10] = (byte) 0xFF;
            temp[11] = (byte) 0xFF;


            System.out.println(ConvertUtils.bytes2HexString(temp));
            WLSAPI.SEND_CMD(new ShangHaiTxOrder("16", temp).generateString());
        } else {
            FingerprintCheckTxOrder order = new FingerprintCheckTxOrder();
            BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
        }
    }

    /**
     * 重置关门延时
     */
    public static void RESET_CLOSE_LOCK() {
        ResetLockTxOrder order = new ResetLockTxOrder();
        BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
    }

    /**
     * 设置锁开门的方向
     */
    public static void SET_OPEN_DIRECTION(int direction) {

        // The value is passed on unchecked; DIRECTION_LEFT and DIRECTION_RIGHT are the values
        // defined in this class.
        SetOpenDirectionTxOrder order = new SetOpenDirectionTxOrder(direction);
        BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
    }

    /**
     * 设置马达的力度
     */
    public static void SET_MOTOR_TORQUE(int level) {
        // The level is passed on unchecked; MOTOR_TORQUE_LOW, MEDIUM and HIGH are the values
        // defined in this class.
        SetMotorTorqueTxOrder order = new SetMotorTorqueTxOrder(level);
        BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
    }

    /**
     * 设置锁快开锁延迟生效
     *
     * @param second ： 3～8秒有效
     */
    public static void SET_LOCK_DELAY(int second) {
        // Values outside 3 to 8 are logged and dropped with no callback, so 2 or 9 sends nothing
        // while 3 and 8 are sent.
        if (second < 3 || second > 8) {
            Logger.show("BLEService", "The delay must be 3 to 8 seconds", Log.ERROR);
            return;
        }
        SetLockDelayTxOrder order = new SetLockDelayTxOrder(second);
        BLEService.sendCmd(application, CMDUtils.exchangeInfo(order));
    }


    /**
     * 暂停开锁
     */
    public static void PAUSE_UNLOCK() {
        // The payload {1, 1} follows the count-first rule of this overload.
        SEND_CMD("051E", new byte[]{(byte) 0x01, (byte) 0x01});
    }

    /**
     * 无限制的开锁中
     */
    public static void UNLOCK_MORE(String key, int count) {
        char[] temp = key.toCharArray();
        // 2的count次方
        int n = (int) Math.pow(2, count);
        // n has exactly one bit set, e.g. count 3 gives 8; it fits in three bytes only for count 0
        // to 23.
        byte[] maskBytes = ConvertUtils.integerTo3Bytes(n);
        // The payload is 0x09, counting the nine bytes after it, then the first six chars of key
        // and the three mask bytes in the reverse of integerTo3Bytes' order. key needs at least
        // six chars.
        SEND_CMD("0581", new byte[]{(byte) 0x09, (byte) temp[0], (byte) temp[1], (byte) temp[2], (byte) temp[3], (byte) temp[4], (byte) temp[5], maskBytes[2], maskBytes[1], maskBytes[0]});
    }

    /**
     * 获取锁信息
     */
    public static void GET_INFO() {
        // Sends only the 4-byte time, unencrypted, under code 0C, 500 ms later on the calling
        // thread's Looper; no lock type check is made.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                byte[] timeBytes = ConvertUtils.integerTo4Bytes((int) (System.currentTimeMillis() / 1000));
                WLSAPI.SEND_CMD(new ShangHaiTxOrder("0C", timeBytes).generateString());
            }
        }, 500);
    }

    //手环关锁
    public static void CLOSE_LOCK() {

        // Same type 6 layout as UNLOCK except byte 8 = 1. No lock type check is made, and the NFC
        // password must be at most 12 bytes.
        byte[] timeBytes = ConvertUtils.integerTo4Bytes((int) (System.currentTimeMillis() / 1000));
        byte[] temp = new byte[16];

        System.arraycopy(timeBytes, 0, temp, 0, timeBytes.length);
        System.arraycopy(GlobalParameterUtils.getInstance().getNfcPassword(), 0, temp, timeBytes.length, GlobalParameterUtils.getInstance().getNfcPassword().length);
        temp[8] = (byte) 0x01;

        System.out.println(ConvertUtils.bytes2HexString(temp));
        temp = CMDUtils.Encrypt2(temp, GlobalParameterUtils.getInstance().getKey());

        WLSAPI.SEND_CMD(new ShangHaiTxOrder("15", temp).generateString());
    }




    public static void WRITE_DEVICE(int hour, int minute, int delay) {

        byte[] timeBytes = ConvertUtils.integerTo4Bytes((int) (System.currentTimeMillis() / 1000));
        byte[] temp = new byte[16];

        System.arraycopy(timeBytes, 0, temp, 0, timeBytes.length);
        System.arraycopy(GlobalParameterUtils.getInstance().getNfcPassword(), 0, temp, timeBytes.length, GlobalParameterUtils.getInstance().getNfcPassword().length);
        // Each value is divided by 10 with integer division before filling one byte, e.g. hour 23,
        // minute 45 and delay 30 become 2, 4 and 3.
        hour /= 10;
        minute /= 10;
        delay /= 10;
        temp[8] = (byte) hour;
        temp[9] = (byte) minute;
        temp[10] = (byte) delay;


        System.out.println(ConvertUtils.bytes2HexString(temp));
        temp = CMDUtils.Encrypt2(temp, GlobalParameterUtils.getInstance().getKey());

        WLSAPI.SEND_CMD(new ShangHaiTxOrder("17", temp).generateString());
    }

    /**
     * Carries only the time and NFC password, encrypted under code 18; GET_VERSION sends the same
     * block under code 19.
     */
    public static void GET_DEVICE_INFO() {
        byte[] timeBytes = ConvertUtils.integerTo4Bytes((int) (System.currentTimeMillis() / 1000));
        byte[] temp = new byte[16];

        System.arraycopy(timeBytes, 0, temp, 0, timeBytes.length);
        System.arraycopy(GlobalParameterUtils.getInstance().getNfcPassword(), 0, temp, timeBytes.length, GlobalParameterUtils.getInstance().getNfcPassword().length);


        System.out.println(ConvertUtils.bytes2HexString(temp));
        temp = CMDUtils.Encrypt2(temp, GlobalParameterUtils.getInstance().getKey());

        WLSAPI.SEND_CMD(new ShangHaiTxOrder("18", temp).generateString());
    }

    public static void GET_VERSION() {
        byte[] timeBytes = ConvertUtils.integerTo4Bytes((int) (System.currentTimeMillis() / 1000));
        byte[] temp = new byte[16];

        System.arraycopy(timeBytes, 0, temp, 0, timeBytes.length);
        System.arraycopy(GlobalParameterUtils.getInstance().getNfcPassword(), 0, temp, timeBytes.length, GlobalParameterUtils.getInstance().getNfcPassword().length);


        System.out.println(ConvertUtils.bytes2HexString(temp));
        temp = CMDUtils.Encrypt2(temp, GlobalParameterUtils.getInstance().getKey());

        WLSAPI.SEND_CMD(new ShangHaiTxOrder("19", temp).generateString());
    }

    public static void READ_CARD_INFO(int mode, int user, int num) {
        byte[] timeBytes = ConvertUtils.integerTo4Bytes((int) (System.currentTimeMillis() / 1000));
        byte[] temp = new byte[16];

        System.arraycopy(timeBytes, 0, temp, 0, timeBytes.length);
        System.arraycopy(GlobalParameterUtils.getInstance().getNfcPassword(), 0, temp, timeBytes.length, GlobalParameterUtils.getInstance().getNfcPassword().length);
        // mode, user and num each keep their low 8 bits in bytes 8 to 10.
        temp[8] = (byte) mode;
        temp[9] = (byte) user;
        temp[10] = (byte) num;

        System.out.println(ConvertUtils.bytes2HexString(temp));
        temp = CMDUtils.Encrypt2(temp, GlobalParameterUtils.getInstance().getKey());

        WLSAPI.SEND_CMD(new ShangHaiTxOrder("1A", temp).generateString());
    }

    public static void WRITE_CARD_INFO(int mode, int user, byte[] data) {
        // Stores data for WRRITE_CARD_DATA, which must be called afterwards to send it; this
        // header carries only its length, in byte 10.
        GlobalParameterUtils.getInstance().setData(data);
        byte[] timeBytes = ConvertUtils.integerTo4Bytes((int) (System.currentTimeMillis() / 1000));
        byte[] temp = new byte[16];

        System.arraycopy(timeBytes, 0, temp, 0, timeBytes.length);
        System.arraycopy(GlobalParameterUtils.getInstance().getNfcPassword(), 0, temp, timeBytes.length, GlobalParameterUtils.getInstance().getNfcPassword().length);
        temp[8] = (byte) mode;
        temp[9] = (byte) user;
        temp[10] = (byte) data.length;

        System.out.println(ConvertUtils.bytes2HexString(temp));
        temp = CMDUtils.Encrypt2(temp, GlobalParameterUtils.getInstance().getKey());

        WLSAPI.SEND_CMD(new ShangHaiTxOrder("1B", temp).generateString());
    }

    /**
     * Sends the data stored by WRITE_CARD_INFO in packets under code 1C, each with byte 0 as the
     * length and up to 15 data bytes after it. The data must be at most 30 bytes: 20 bytes go out
     * as 15 at once and 5 one second later.
     */
    public static synchronized void WRRITE_CARD_DATA() {
        byte[] data = GlobalParameterUtils.getInstance().getData();
        System.out.println("写入的数据：" + ConvertUtils.bytes2HexString(data));
        // More than 15 bytes are split into two packets; 15 or fewer go out in one.
        if (data.length > 15) {
            byte[] temp = new byte[16];
            temp[0] = 15;
            System.arraycopy(data, 0, temp, 1, 15);
            System.out.println("第一包：" + ConvertUtils.bytes2HexString(temp));
            temp = CMDUtils.Encrypt2(temp, GlobalParameterUtils.getInstance().getKey());
            WLSAPI.SEND_CMD(new ShangHaiTxOrder("1C", temp).generateString());
            System.out.println("发送完第一包");
            // The second packet is posted to the main Looper, so this method may be called from
            // any thread. synchronized covers only the first send, and the Runnable holds the
            // array read at the start, so a later setData does not change what it sends.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    int length = data.length - 15;
                    byte[] temp = new byte[16];
                    temp[0] = (byte) length;
                    System.arraycopy(data, 15, temp, 1, length);
                    System.out.println("第二包：" + ConvertUtils.bytes2HexString(temp));
                    temp = CMDUtils.Encrypt2(temp, GlobalParameterUtils.getInstance().getKey());
                    WLSAPI.SEND_CMD(new ShangHaiTxOrder("1C", temp).generateString());
                    System.out.println("发送完第二包");
                }
            }, 1000);
        } else {
            byte[] temp = new byte[16];
            temp[0] = (byte) data.length;
            System.arraycopy(data, 0, temp, 1, data.length);
            System.out.println(ConvertUtils.bytes2HexString(data));
            temp = CMDUtils.Encrypt2(temp, GlobalParameterUtils.getInstance().getKey());
            WLSAPI.SEND_CMD(new ShangHaiTxOrder("1C", temp).generateString());

        }
    }

    public static void SET_FINGERPRINT_MODE(int status) {
        // The payload follows the count-first rule; status keeps its low 8 bits.
        SEND_CMD("F501", new byte[]{(byte) 0x01, (byte) status});
    }

    public static void QUERY_NORMAL_MODE() {
        SEND_CMD("0607", new byte[]{(byte) 0x01, (byte) 0x01});
    }

    public static void SET_NORMAL_MODE(int mode) {
        SEND_CMD("0609", new byte[]{(byte) 0x01, (byte) mode});
    }

    public static void ADD_PASSWORD_GROUP(String key) {
        // The payload is the char count, then each char's low 8 bits, e.g. "1234" gives 04 31 32
        // 33 34. A count above 127 becomes negative in the byte.
        char[] password = key.toCharArray();
        byte[] send = new byte[password.length + 1];
        send[0] = (byte) password.length;
        for (int i = 0; i < password.length; i++) {
            send[i + 1] = (byte) password[i];
        }
        SEND_CMD("E501", send);
    }

    public static void DELETE_PASSWORD_GROUP(int id) {
        // Type 7 block: byte 4 = 4, byte 9 = 2 and the two bytes from integerTo2Bytes in bytes 10
        // and 11, sent under code 19 without Encrypt2. Other types send the byte count followed by
        // the same two bytes under E601.
        if (GlobalParameterUtils.getInstance().getType() == 7) {
            byte[] temp = new byte[16];
            int time = (int) (System.currentTimeMillis() / 1000);
            byte[] timeBytes = ConvertUtils.integerTo4Bytes(time);
            System.arraycopy(timeBytes, 0, temp, 0, timeBytes.length);
            temp[4] = (byte) 0x04;
            temp[5] = (byte) 0x00;
            temp[6] = (byte) 0x00;
            temp[7] = (byte) 0x00;
            temp[8] = (byte) 0x00;
            temp[9] = (byte) 0x02;
            temp[10] = ConvertUtils.integerTo2Bytes(id)[0];
            temp[11] = ConvertUtils.integerTo2Bytes(id)[1];

            System.out.println(ConvertUtils.bytes2HexString(temp));
            WLSAPI.SEND_CMD(new ShangHaiTxOrder("19", temp).generateString());
        } else {
            byte[] password = ConvertUtils.integerTo2Bytes(id);
            byte[] send = new byte[password.length + 1];
            send[0] = (byte) password.length;
            for (int i = 0; i < password.length; i++) {
                send[i + 1] = password[i];
            }
            SEND_CMD("E601", send);
        }
    }

    public static void CLEAN_PASSWORD_GROUP() {
        // Type 7 uses byte 4 = 3 with byte 9 = 2, which the SH_RESET_FINGERPRINT handler maps to
        // wlsCleanPasswordGroup. Other types send {1, 0} under E701.
        if (GlobalParameterUtils.getInstance().getType() == 7) {
            byte[] temp = new byte[16];
            int time = (int) (System.currentTimeMillis() / 1000);
            byte[] timeBytes = ConvertUtils.integerTo4Bytes(time);
            System.arraycopy(timeBytes, 0, temp, 0, timeBytes.length);
            temp[4] = (byte) 0x03;
            temp[5] = (byte) 0x00;
            temp[6] = (byte) 0x00;
            temp[7] = (byte) 0x00;
            temp[8] = (byte) 0x00;
            temp[9] = (byte) 0x02;

            System.out.println(ConvertUtils.bytes2HexString(temp));
            WLSAPI.SEND_CMD(new ShangHaiTxOrder("19", temp).generateString());
        } else {
            SEND_CMD("E701", new byte[]{(byte) 0x01, (byte) 0x00});
        }
    }

    public static void pullUnlock(String pwd) {
        // pwd must decode to at least four bytes, e.g. "0A0B0C0D", and it is decoded again for
        // each byte taken. The payload is 0x05, counting the four bytes and the trailing 0x00.
        SEND_CMD("0801", new byte[]{(byte) 0x05, ConvertUtils.hexString2Bytes(pwd)[0], ConvertUtils.hexString2Bytes(pwd)[1]
                , ConvertUtils.hexString2Bytes(pwd)[2], ConvertUtils.hexString2Bytes(pwd)[3], (byte) 0x00});
    }
}

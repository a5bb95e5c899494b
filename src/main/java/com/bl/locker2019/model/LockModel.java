/*
 * Turns each lock operation into a server request. Every static method packs its arguments into a
 * new HashMap keyed by the server's parameter names and passes it to the matching method of
 * WkqLibrary.getServerAPI(). It returns that Observable with subscription moved to the IO
 * scheduler and delivery moved to the Android main thread, so subscribers may touch views. No
 * state is kept between calls; the only outside input is the user id and token that authHandler
 * reads from preferences. Most calls carry the acting user's numeric id, while the lock is named
 * by an int in some calls and by a String in others.
 */
package com.bl.locker2019.model;

import com.valtalia.library.WkqLibrary;
import com.valtalia.library.constant.Constant;
import com.valtalia.library.http.JsonResult;
import com.valtalia.library.utils.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Device, card, password, grant and log calls. Requests run on IO, results arrive on the main thread.
 */
public class LockModel {

    /**
     * lockId is an int here, the same type LockBean.getId returns; name is stored as the binding's
     * display name.
     */
    public static Observable<JsonResult> bindDevice(int userId, int lockId, String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockId", lockId);
        params.put("name", name);
        return WkqLibrary.getServerAPI().bindDevice(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //Catalog lookup by MAC
    public static Observable<JsonResult> queryDevice(String mac) {
        // Only the MAC is sent; no user id or token is added, so the lookup can run before a lock
        // is bound.
        Map<String, Object> params = new HashMap<>();
        params.put("mac", mac);
        return WkqLibrary.getServerAPI().queryDevice(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //Catalog lookup by QR barcode
    public static Observable<JsonResult> queryDeviceForBarcode(String barcode) {
        // Same shape as queryDevice but keyed by "barcode"; again no user id is added.
        Map<String, Object> params = new HashMap<>();
        params.put("barcode", barcode);
        return WkqLibrary.getServerAPI().queryDeviceForBarcode(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //A null remark is not sent
    public static Observable<JsonResult> editLockInfo(int userId, String lockId, String name, String remark) {
        // All four keys are put on every call, and lockId is a String here, unlike the int taken
        // by bindDevice.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockId", lockId);
        params.put("name", name);
        params.put("remark", remark);
        return WkqLibrary.getServerAPI().editLockInfo(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The map carries only who asks and which lock, with no other keys.
     */
    public static Observable<JsonResult> resetDevice(int userId, String lockId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockId", lockId);
        return WkqLibrary.getServerAPI().resetDevice(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //status 0 closed, 1 opened, 2 close failed, 3 open failed
    public static Observable<JsonResult> upUseLockLog(String name, int userId, String lockId, int status, int useType,
                                                      double lon, double lat, String version, int electricity) {
        // Nine keys go out in one map, with lon, lat and electricity boxed as they are put. The
        // signature takes lon before lat, and both are doubles, so a call written as (lat, lon)
        // compiles and silently swaps the two keys.
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("userId", userId);
        params.put("lockId", lockId);
        params.put("status", status);
        params.put("useType", useType);
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("version", version);
        params.put("electricity", electricity);
        return WkqLibrary.getServerAPI().upUseLockLog(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //Converts a lock command; the result is Base64
    public static Observable<JsonResult> command(String command, String type) {
        // Neither a user nor a lock id is sent; the command text and its type make up the whole
        // request, and the reply's data needs Base64 decoding before use.
        Map<String, Object> params = new HashMap<>();
        params.put("command", command);
        params.put("type", type);
        return WkqLibrary.getServerAPI().command(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The lock is keyed "lockNumber" rather than "lockId" as in the card and password calls; type
     * is passed through unchanged.
     */
    public static Observable<JsonResult> gprsOpenLock(int userId, String lockNumber, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockNumber", lockNumber);
        params.put("type", type);
        return WkqLibrary.getServerAPI().gprsOpenLock(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Mirrors gprsOpenLock without the type key.
     */
    public static Observable<JsonResult> gprsLock(int userId, String lockNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockNumber", lockNumber);
        return WkqLibrary.getServerAPI().gprsLock(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Card calls share the userId plus String lockId pair; a card is then named by cardNum when
     * added and by cardId when deleted or renamed.
     */
    public static Observable<JsonResult> cardList(int userId, String lockId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockId", lockId);
        return WkqLibrary.getServerAPI().cardList(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * name and cardNum are sent as given; no check for an empty name or a repeated card number is
     * made before sending.
     */
    public static Observable<JsonResult> addDoorCard(int userId, String lockId, String name, String cardNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockId", lockId);
        params.put("name", name);
        params.put("cardNum", cardNum);
        return WkqLibrary.getServerAPI().addDoorCard(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * cardId is a String, so a card number held as text can be passed without conversion.
     */
    public static Observable<JsonResult> deleteCard(int userId, String lockId, String cardId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockId", lockId);
        params.put("cardId", cardId);
        return WkqLibrary.getServerAPI().deleteCard(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends no card key, only user and lock, unlike deleteCard.
     */
    public static Observable<JsonResult> cleanDoorCard(int userId, String lockId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockId", lockId);
        return WkqLibrary.getServerAPI().cleanDoorCard(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same ids as deleteCard, plus the new name under "cardName".
     */
    public static Observable<JsonResult> updateCardName(int userId, String lockId, String cardId, String cardName) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockId", lockId);
        params.put("cardId", cardId);
        params.put("cardName", cardName);
        return WkqLibrary.getServerAPI().updateCardName(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The password text goes out raw and type as a plain int; nothing here formats or validates
     * either.
     */
    public static Observable<JsonResult> addPassword(int userId, String lockId, String password, String name, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockId", lockId);
        params.put("password", password);
        params.put("name", name);
        params.put("type", type);
        return WkqLibrary.getServerAPI().addPassword(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //The user's friends, each with their access to the lock
    public static Observable<JsonResult> getLockAuth(int userId, int lockId) {
        // lockId is an int here, while the card and password calls take a String id, so a caller
        // holding the String form must parse it first.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockId", lockId);
        return WkqLibrary.getServerAPI().getLockAuth(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //lockId -1 means all locks; type 0 pending requests, 1 grant records
    public static Observable<JsonResult> requestAuthList(int userId, int lockId, int type) {
        // For example, requestAuthList(7, -1, 0) asks, by the codes above, for user 7's pending
        // requests across every lock.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockId", lockId);
        params.put("type", type);
        return WkqLibrary.getServerAPI().requestAuthList(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //status 1 agree, 2 reject; the handler is the userId and token stored at login
    public static Observable<JsonResult> authHandler(int id, int status) {
        // The caller passes no user id: it is read from preferences at call time, with 0 if none
        // was stored, and the stored token is added as well. Called before login has saved both,
        // the request carries 0 and whatever getString returns for a missing key.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("status", status);
        params.put("userId", PreferencesUtils.getInt(Constant.USERID, 0));
        params.put("token", PreferencesUtils.getString(Constant.TOKEN));
        return WkqLibrary.getServerAPI().authHandler(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //lockId "-1" means all locks
    public static Observable<JsonResult> getUseLockLog(int userId, String lockId) {
        // lockId is a String here, so the all-locks value is the text "-1", not the int used by
        // requestAuthList.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockId", lockId);
        return WkqLibrary.getServerAPI().getUseLockLog(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same two keys as getUseLockLog, sent to the alarm-log endpoint.
     */
    public static Observable<JsonResult> getWarnLog(int userId, String lockId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockId", lockId);
        return WkqLibrary.getServerAPI().getWarnLog(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only the user id and the String lock id are sent.
     */
    public static Observable<JsonResult> fingerprintList(int userId, String lockId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockId", lockId);
        return WkqLibrary.getServerAPI().fingerprintList(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //fingerprintId is the lock's slot
    public static Observable<JsonResult> addFingerprint(int userId, String lockId, int fingerprintId, String name) {
        // fingerprintId is an int slot number; deleteFingerprint takes the same int, so the slot
        // used here is the one to pass later for removal.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockId", lockId);
        params.put("fingerprintId", fingerprintId);
        params.put("name", name);
        return WkqLibrary.getServerAPI().addFingerprint(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Removes one slot by the fingerprintId it was added with.
     */
    public static Observable<JsonResult> deleteFingerprint(int userId, String lockId, int fingerprintId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockId", lockId);
        params.put("fingerprintId", fingerprintId);
        return WkqLibrary.getServerAPI().deleteFingerprint(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No slot key, unlike deleteFingerprint; only user and lock are sent.
     */
    public static Observable<JsonResult> cleanFingerprint(int userId, String lockId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockId", lockId);
        return WkqLibrary.getServerAPI().cleanFingerprint(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only the two ids are sent, in the same pair as the card and fingerprint lists.
     */
    public static Observable<JsonResult> passwordList(int userId, String lockId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockId", lockId);
        return WkqLibrary.getServerAPI().passwordList(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The group is named by an int under the generic key "id", not by its password text.
     */
    public static Observable<JsonResult> deletePassword(int userId, String lockId, int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockId", lockId);
        params.put("id", id);
        return WkqLibrary.getServerAPI().deletePassword(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No id key, unlike deletePassword; only user and lock are sent.
     */
    public static Observable<JsonResult> cleanPasswordGroup(int userId, String lockId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockId", lockId);
        return WkqLibrary.getServerAPI().cleanPasswordGroup(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //The user's own locks, each with the friend's access
    public static Observable<JsonResult> getAuthLock(int userId, int friendId) {
        // The inverse view of getLockAuth: there the lock is fixed and the friends vary, while
        // here the friend is fixed and the user's locks vary.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("friendId", friendId);
        return WkqLibrary.getServerAPI().getAuthLock(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

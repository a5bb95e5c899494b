/*
 * Turns account, profile, friend, grant and address actions into server requests. Each static
 * method fills a new HashMap with the server's parameter names and passes it to the matching
 * WkqLibrary.getServerAPI() method. It returns the Observable with subscription on the IO
 * scheduler and delivery on the Android main thread. The registration, password-reset and login
 * calls send no user id, while the later calls carry the numeric id the caller supplies.
 * requestAuth is the exception: it reads the stored user id and token from preferences itself, so
 * it depends on login having saved them first.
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
 * User, friend and address calls, and the device calls made per user. Requests run on IO, results
 * arrive on the main thread.
 */
public class UserModel {

    //Qiniu upload token
    public static Observable<JsonResult> getToke(int userId, String fileName) {
        // Calls the API's getToken with the user id and the file name, so a token is requested per
        // file name.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("fileName", fileName);
        return WkqLibrary.getServerAPI().getToken(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes the raw account string and no user id, so it can run before anyone is signed in.
     */
    public static Observable<JsonResult> userIsExist(String account) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        return WkqLibrary.getServerAPI().userIsExist(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same single "account" key as userIsExist, sent to a different endpoint; register and forget
     * then send a value under "code".
     */
    public static Observable<JsonResult> getCode(String account) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        return WkqLibrary.getServerAPI().getCode(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The password is put into the map exactly as given; no hashing or strength check is done
     * here.
     */
    public static Observable<JsonResult> register(String account, String password, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("code", code);
        return WkqLibrary.getServerAPI().register(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends only account and password, the same shape as register without the code.
     */
    public static Observable<JsonResult> loginByPassword(String account, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        return WkqLibrary.getServerAPI().loginByPassword(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<JsonResult> loginByOther(String openId, int loginType, String unionId, String url,
                                                      String name, String accessToken) {
        // loginByType is passed through as an int unchanged, and each of the five Strings is put
        // even when null.
        Map<String, Object> params = new HashMap<>();
        params.put("openId", openId);
        params.put("loginType", loginType);
        params.put("unionId", unionId);
        params.put("url", url);
        params.put("name", name);
        params.put("accessToken", accessToken);
        return WkqLibrary.getServerAPI().loginByOther(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same three keys and types as register, sent to the reset endpoint, so the compiler cannot
     * tell a swapped call between the two apart.
     */
    public static Observable<JsonResult> forget(String account, String password, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("code", code);
        return WkqLibrary.getServerAPI().forget(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only the user id is sent.
     */
    public static Observable<JsonResult> getInfo(int userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        return WkqLibrary.getServerAPI().getInfo(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //Renames the user; a null name or email is not sent
    public static Observable<JsonResult> modify(int userId, String remark, String name, String email) {
        // The argument named remark travels under the key "nickName", while name goes under
        // "name"; swapping them at a call site changes which field the server receives.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("nickName", remark);
        params.put("name", name);
        params.put("email", email);
        return WkqLibrary.getServerAPI().modify(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The value goes under "fileKey", a storage key rather than a full address.
     */
    public static Observable<JsonResult> upImageUrl(int userId, String fileKey) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("fileKey", fileKey);
        return WkqLibrary.getServerAPI().upImageUrl(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //Push client id; "" on logout
    public static Observable<JsonResult> upCid(int userId, String cid) {
        // Passing "" rather than null keeps the key present with an empty value.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("cid", cid);
        return WkqLibrary.getServerAPI().updateCid(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only the user id is sent; the reply lists that user's locks.
     */
    public static Observable<JsonResult> getDeviceList(int userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        return WkqLibrary.getServerAPI().getDeviceList(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //The barcode becomes the binding name
    public static Observable<JsonResult> bindDevice(int userId, int lockId, String barcode) {
        // Hits the same endpoint as LockModel.bindDevice; the two differ only in the parameter
        // name, with the barcode filling the same "name" key.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockId", lockId);
        params.put("name", barcode);
        return WkqLibrary.getServerAPI().bindDevice(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * lockId is a String here, though bindDevice takes an int.
     */
    public static Observable<JsonResult> unBind(int userId, String lockId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lockId", lockId);
        return WkqLibrary.getServerAPI().unBind(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //Asks the lock's admin for access; the requester is the userId and token stored at login
    public static Observable<JsonResult> requestAuth(int lockId) {
        // If no user id was stored, 0 is sent; the token also comes from preferences, so the
        // caller supplies only the lock.
        Map<String, Object> params = new HashMap<>();
        params.put("lockId", lockId);
        params.put("userId", PreferencesUtils.getInt(Constant.USERID, 0));
        params.put("token", PreferencesUtils.getString(Constant.TOKEN));
        return WkqLibrary.getServerAPI().requestAuth(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //Grant: type 1 permanent, 0 time window, 2 count-limited
    public static Observable<JsonResult> authLock(int userId, String friendId, int lockId, Integer type,
                                                  long startTime, long endTime, int openCount) {
        // Every grant sends type, startTime, endTime and openCount whatever the type. Because type
        // is an Integer, a null type is put as a null value. For example, a one-day window has
        // endTime - startTime = 86,400,000 ms.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("friendId", friendId);
        params.put("lockId", lockId);
        params.put("type", type);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("openCount", openCount);
        return WkqLibrary.getServerAPI().authLock(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same String friendId and int lockId as authLock, without the grant terms.
     */
    public static Observable<JsonResult> unAuthLock(int userId, String friendId, int lockId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("friendId", friendId);
        params.put("lockId", lockId);
        return WkqLibrary.getServerAPI().unAuthLock(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only the user id is sent.
     */
    public static Observable<JsonResult> getFriendList(int userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        return WkqLibrary.getServerAPI().getFriendList(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requests waiting on this user, which addFriend answers.
     */
    public static Observable<JsonResult> getReqFriendList(int userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        return WkqLibrary.getServerAPI().getReqFriendList(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //Looks a user up by mobile number or e-mail
    public static Observable<JsonResult> findUser(int userId, String account) {
        // The caller's id goes along with the searched account string.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("account", account);
        return WkqLibrary.getServerAPI().findUser(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //Sends a friend request
    public static Observable<JsonResult> sendFriends(int userId, int friendId) {
        // friendId is an int here, while authLock and unAuthLock take it as a String.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("friendId", friendId);
        return WkqLibrary.getServerAPI().sendFriends(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The remark is sent as given for the friend identified by int id.
     */
    public static Observable<JsonResult> editFriendRemark(int userId, int friendId, String remark) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("friendId", friendId);
        params.put("remark", remark);
        return WkqLibrary.getServerAPI().editFriendRemark(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only the two ids are sent, with no confirmation step here.
     */
    public static Observable<JsonResult> deleteFriend(int userId, int friendId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("friendId", friendId);
        return WkqLibrary.getServerAPI().deleteFriend(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only the user id is sent.
     */
    public static Observable<JsonResult> getAddressList(int userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        return WkqLibrary.getServerAPI().getAddressList(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The address is identified by its int addressId.
     */
    public static Observable<JsonResult> deleteAddress(int userId, int addressId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("addressId", addressId);
        return WkqLibrary.getServerAPI().deleteAddress(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //Answers friendId's request: status 1 accept, 2 decline
    public static Observable<JsonResult> addFriend(int userId, int friendId, int status) {
        // For example, addFriend(3, 9, 1) has user 3 accept user 9's request.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("friendId", friendId);
        params.put("status", status);
        return WkqLibrary.getServerAPI().addFriend(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Nine keys and no df, unlike updateAddress, so this call has no way to mark the new address
     * as default; setDefaultAddress does that separately.
     */
    public static Observable<JsonResult> addAddress(int userId, String userName, String userTel, String country, String province, String city, String area, String street, String address) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("userTel", userTel);
        params.put("country", country);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("street", street);
        params.put("address", address);
        return WkqLibrary.getServerAPI().addAddress(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //df 1 makes it the default address
    public static Observable<JsonResult> updateAddress(int userId, int addressId, String userName, String userTel, String country, String province, String city, String area, String street, String address, int df) {
        // All ten address fields and df are resent on every update, not only the changed ones.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("addressId", addressId);
        params.put("userName", userName);
        params.put("userTel", userTel);
        params.put("country", country);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("street", street);
        params.put("address", address);
        params.put("df", df);
        return WkqLibrary.getServerAPI().updateAddress(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends only the two ids, a lighter route than resending the whole address through
     * updateAddress with df 1.
     */
    public static Observable<JsonResult> setDefaultAddress(int userId, int addressId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("addressId", addressId);
        return WkqLibrary.getServerAPI().setDefaultAddress(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

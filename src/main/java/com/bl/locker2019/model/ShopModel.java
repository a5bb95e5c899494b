/*
 * Builds each shop request the same way: arguments go into a new HashMap keyed by parameter name,
 * are handed to WkqLibrary.getServerAPI() and come back with subscription on the IO scheduler and
 * delivery on the Android main thread. Browsing uses the category, banner, listing and detail
 * calls. Buying goes through createOrder and then pay, which needs an orderId, so an order has to
 * exist before payment. Money values are plain ints in cents, so they carry no fractional part.
 */
package com.bl.locker2019.model;

import com.valtalia.library.WkqLibrary;
import com.valtalia.library.http.JsonResult;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shop, order and payment calls; amounts in cents.
 */
public class ShopModel {

    /**
     * The one call with no parameters, so no map is built; it goes to the API's groupTypeList.
     */
    public static Observable<JsonResult> typeList() {
        return WkqLibrary.getServerAPI().groupTypeList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * type is the only key and is passed through unchanged.
     */
    public static Observable<JsonResult> bannerList(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        return WkqLibrary.getServerAPI().shopBannerList(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<JsonResult> createOrder(int userId, int commodityId, int count, String desc,
                                                     int cost_price, int pay_amount, String remark) {
        // cost_price and pay_amount are sent separately, both in cents, and are not cross-checked
        // here: with 1000 and 900 the map carries exactly 1000 and 900. As ints, each caps at
        // 2147483647 cents, about 21,474,836 whole units.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("commodityId", commodityId);
        params.put("count", count);
        params.put("desc", desc);
        params.put("cost_price", cost_price);
        params.put("pay_amount", pay_amount);
        params.put("remark", remark);
        return WkqLibrary.getServerAPI().createOrder(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //type 1 = WeChat Pay
    public static Observable<JsonResult> pay(int userId, int orderId, int total_fee, String body, int type) {
        // total_fee is in cents as well, so 1990 stands for 19.90; body and type go through
        // unchanged.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderId", orderId);
        params.put("total_fee", total_fee);
        params.put("body", body);
        params.put("type", type);
        return WkqLibrary.getServerAPI().pay(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //status 0 all, 1 to pay, 2 to ship, 3 to confirm
    public static Observable<JsonResult> myOrder(int userId, int status) {
        // For example, myOrder(4, 2) lists user 4's orders awaiting shipment, by the codes above.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("status", status);
        return WkqLibrary.getServerAPI().myOrder(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //Goods of one type, page from 0
    public static Observable<JsonResult> groupList(int type, int page, int pageSize) {
        // With page 1 and pageSize 20, this asks for items 20 to 39, since pages count from 0.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return WkqLibrary.getServerAPI().groupList(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only the product id is sent, with no user id.
     */
    public static Observable<JsonResult> commodityInfo(int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        return WkqLibrary.getServerAPI().commodityInfo(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

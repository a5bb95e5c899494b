/*
 * Sends BuyOrderActivity's network requests through ShopModel, using the current user's id from
 * App. Each call subscribes with BaseSubscriber, passing the view and true. createOrder parses the
 * reply into an OrderBean and passes it to createOrderSuccess, which in turn calls getPayInfo.
 * getPayInfo reads the reply JSON into a PayReq and sends it through IWXAPI.
 */
package com.bl.locker2019.activity.shop.buy;

import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.OrderBean;
import com.bl.locker2019.model.ShopModel;
import com.bl.locker2019.utils.GsonUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyOrderPresenter extends BasePresenter<BuyOrderActivity> {
    /**
     * Empty body; calling it has no effect.
     */
    public void getInfo(int id) {

    }

    public void createOrder(int id, int count, String desc, int cost_price, int pay_amount, String remark) {
        // The reply must be OrderBean JSON; createOrderSuccess reads its id for the payment call.
        ShopModel.createOrder(App.getInstance().getUserBean().getId(), id, count, desc, cost_price, pay_amount, remark).subscribe(new BaseSubscriber(getView(), true) {
            @Override
            public void onSuccess(String result) {
                OrderBean bean = GsonUtil.GsonToBean(result, OrderBean.class);
                getView().createOrderSuccess(bean);
            }
        });
    }

    public void getPayInfo(int orderId, int total_fee, String remark, int type) {
        ShopModel.pay(App.getInstance().getUserBean().getId(), orderId, total_fee, remark, type).subscribe(new BaseSubscriber(getView(), true) {
            @Override
            public void onSuccess(String result) {
                // A new API object is created for each reply, using the view as the context.
                IWXAPI api = WXAPIFactory.createWXAPI(getView(), null);
                api.registerApp("YOUR_WX_APP_ID");
                PayReq request = new PayReq();
                // Any missing key throws JSONException, which is caught and printed, so no payment
                // request is sent and the view gets no callback.
                try {
                    JSONObject payJs = new JSONObject(result);
                    request.appId = payJs.getString("appid");
                    request.partnerId = payJs.getString("partnerid");
                    request.prepayId = payJs.getString("prepayid");
                    // packageValue is a fixed constant; every other PayReq field comes from the
                    // reply.
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = payJs.getString("noncestr");
                    request.timeStamp = payJs.getString("timestamp");
                    request.sign = payJs.getString("sign");
                    api.sendReq(request);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

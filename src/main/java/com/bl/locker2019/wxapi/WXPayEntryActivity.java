/*
 * Receives WeChat payment results, turns each into a broadcast carrying a boolean "pay" extra,
 * shows a matching toast and closes. It builds its own IWXAPI from the app id and passes both the
 * launching intent and any later intent to it, so onReq or onResp runs once per delivery.
 */
package com.bl.locker2019.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fitsleep.sunshinelibrary.utils.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valtalia.library.utils.ToastUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // A request arriving from WeChat is always reported as a failed payment.
        Intent intent = new Intent("com.nokelock.y.utils.config.WX_PAY");
        intent.putExtra("pay", false);
        ToastUtils.show("支付失败");
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent("com.nokelock.y.utils.config.WX_PAY");
        Logger.e(WXPayEntryActivity.class.getSimpleName(), "code:" + resp.errCode + " msg:" + resp.errStr);
        // Only a pay-type response can report success: user cancel and ERR_COMM give false, and
        // every other code, ERR_OK included, gives true.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                intent.putExtra("pay", false);
                ToastUtils.show("支付取消");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
                intent.putExtra("pay", false);
                ToastUtils.show("支付失败");
            } else {
                intent.putExtra("pay", true);
                ToastUtils.show("支付成功");
            }
        } else {//支付失败
            intent.putExtra("pay", false);
            ToastUtils.show("支付失败");
        }
        // Sent through the Context rather than a local broadcast manager, so any receiver
        // registered for this action can see the result.
        sendBroadcast(intent);
        finish();
    }
}

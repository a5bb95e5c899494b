/*
 * Completes a WeChat login: onResp swaps the authorization code for an access token, then uses the
 * token and openid to fetch the user profile and opens LoginActivity with it. Each HTTP request
 * runs on a GetThread, which posts the raw response body to handler under a what code. handler
 * parses that body and either starts the next request or finishes. A failed step, a cancelled
 * authorization or a body that won't parse ends the activity, and loadDialog, shown once the code
 * arrives, is dismissed in onDestroy.
 */
package com.bl.locker2019.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bl.locker2019.R;
import com.bl.locker2019.activity.login.LoginActivity;
import com.bl.locker2019.activity.welcome.WelcomeActivity;
import com.bl.locker2019.app.App;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.valtalia.library.utils.AlertUtils;
import com.valtalia.library.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    final String TAG = "WXEntryActivity";
    private Dialog loadDialog;

    final int WHAT_GET_TOKEN = 100;
    final int WHAT_GET_USER_INFO = 101;

    /**
     * Built with the no-argument constructor while the activity object is created, so it is bound
     * to that thread's looper and startActivity and finish run there rather than on a GetThread.
     * msg.what selects the step and msg.obj carries the response text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {//处理消息
            String data = (String) msg.obj;
            try {
                JSONObject jObj = new JSONObject(data);
                switch (msg.what) {
                    case WHAT_GET_TOKEN:
                        // A missing errcode counts as success through the default of 0, so a body
                        // such as {"access_token":"a","openid":"o"} moves on to the profile
                        // request.
                        if (jObj.optInt("errcode", 0) == 0) {//成功获取token
                            String userUrl = " https://api.weixin.qq.com/sns/userinfo?" +
                                    "access_token=" + jObj.optString("access_token") +
                                    "&openid=" + jObj.optString("openid");
                            // The second request reuses GetThread, and its reply comes back to
                            // this handler under WHAT_GET_USER_INFO.
                            GetThread getThread = new GetThread(userUrl, WHAT_GET_USER_INFO);
                            getThread.start();
                        } else {//获取token失败
                            finish();
                        }
                        break;
                    case WHAT_GET_USER_INFO:
                        if (jObj.optInt("errcode", 0) == 0) {//成功获取用户信息
                            Logger.show(TAG, "用户昵称：" + jObj.optString("nickname"));
                            Logger.show(TAG, "用户头像：" + jObj.optString("headimgurl"));
                            Logger.show(TAG, "用户id：" + jObj.optString("unionid"));
                            // The three profile fields go to LoginActivity as string extras;
                            // optString yields an empty string for any field the reply lacks.
                            Intent intent=new Intent(WXEntryActivity.this,LoginActivity.class);
                            intent.putExtra("nickname", jObj.optString("nickname"));
                            intent.putExtra("headimgurl", jObj.optString("headimgurl"));
                            intent.putExtra("unionid", jObj.optString("unionid"));
                            startActivity(intent);
                            finish();
                        } else {//获取用户信息失败
                            finish();
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        // Built here but shown only after a successful authorization in onResp; onDestroy relies
        // on it being non-null.
        loadDialog = AlertUtils.getLoadingDialog(this, "");

        try {
            // Hands the launching intent to the shared API object from App, which calls back onReq
            // or onResp on this activity.
            App.getInstance().getApi().handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new one, then lets the SDK
        // dispatch it.
        setIntent(intent);
        App.getInstance().getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        try {
            // A request started from WeChat opens WelcomeActivity in a new task, and this activity
            // stays open.
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
            // Only a SendAuth response with ERR_OK continues; user cancel, denial and every other
            // code log and finish.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    loadDialog.show();
                    Logger.show(TAG, "发送成功ERR_OKERR_OK");
                    // The authorization code from the response goes into the token request with
                    // grant_type authorization_code, and the reply reaches handler as
                    // WHAT_GET_TOKEN.
                    String tokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                            "appid=YOUR_WX_APP_ID" +
                            "&secret=YOUR_WX_APP_SECRET" +
                            "&code=" + ((SendAuth.Resp) baseResp).code + "" +
                            "&grant_type=authorization_code";
                    GetThread getThread = new GetThread(tokenUrl, WHAT_GET_TOKEN);
                    getThread.start();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL: {
                    Logger.show(TAG, "发送取消ERR_USER_CANCEL");
                    finish();
                    break;
                }
                case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                    Logger.show(TAG, "发送取消ERR_AUTH_DENIEDERR_AUTH_DENIEDERR_AUTH_DENIED");
                    finish();
                    break;
                }
                default: {
                    Logger.show(TAG, "发送返回break");
                    finish();
                    break;
                }
            }
        } else {
            // Responses of other types are not handled and just close the page.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadDialog.dismiss();
    }

    public static void main(String[] args) {
    }

    /**
     * Runs one HTTP GET per instance and reports the body to handler tagged with what; it never
     * touches the UI itself.
     */
    class GetThread extends Thread {
        String url;
        int what;

        public GetThread(String url, int what) {
            this.url = url;
            this.what = what;
        }

        @Override
        public void run() {
            System.out.println();
            // 只记录不含查询参数的地址，避免把密钥和令牌写入日志
            int queryStart = url.indexOf('?');
            Logger.show(TAG, "url:" + (queryStart >= 0 ? url.substring(0, queryStart) : url));
            // 定义一个字符串用来存储网页内容
            String result = "";
            try {
                URL realurl = new URL(url);
                HttpURLConnection con = (HttpURLConnection) realurl.openConnection();
                con.setRequestMethod("GET");
                //如果访问成功
                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // 通过conection连接，获取输入流
                    InputStream is = con.getInputStream();
                    //包装字节流为字符流
                    InputStreamReader isr = new InputStreamReader(is);
                    //包装缓冲流
                    BufferedReader br = new BufferedReader(isr);
                    String temp = "";
                    while ((temp = br.readLine()) != null) {
                        // readLine strips line endings, so each line gets a newline again before
                        // it is appended.
                        result += temp + "\n";
                    }
                    br.close();
                    Logger.show(TAG, "get方法取回内容：" + result);
                }
                con.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 失败时内容为空，解析出错后关闭页面
            Message msg = new Message();
            msg.obj = result;
            msg.what = what;
            handler.sendMessage(msg);
        }
    }

}

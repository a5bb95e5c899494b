package com.valtalia.library;

import android.content.Context;

import com.valtalia.library.constant.Constant;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.http.CookieStore;
import com.valtalia.library.http.FastJsonConverterFactory;
import com.valtalia.library.http.MemoryCookieStore;
import com.valtalia.library.http.ServerAPI;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 基础库入口: keeps the application context for the library's utils and builds the ServerAPI
 * client (OkHttp with in-memory cookies, fastjson, RxJava 1). Calling init again replaces the
 * client, so models should ask getServerAPI() on every request.
 */
public class WkqLibrary {

    private static Context mContext;
    private static Retrofit retrofit;
    private static ServerAPI serverAPI;

    public static void init(Context context, String baseUrl) {
        mContext = context;
        final CookieStore cookieStore = new MemoryCookieStore();
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    @Override
                    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // MemoryCookieStore keeps and later edits the list it is given, so it gets a copy.
                        cookieStore.add(url, new ArrayList<>(cookies));
                    }

                    @Override
                    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                        return new ArrayList<>(cookieStore.get(url));
                    }
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(new FastJsonConverterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        serverAPI = retrofit.create(ServerAPI.class);
    }

    public static Context getContext() {
        return mContext;
    }

    /** The client behind ServerAPI, for other interfaces on the same server. */
    public static Retrofit getRetrofit() {
        return retrofit;
    }

    public static ServerAPI getServerAPI() {
        return serverAPI;
    }

    public static void setDebug(boolean isShowLog) {
        Constant.isShowLog = isShowLog;
    }

    public static void setHttpErrorListener(BaseSubscriber.OnHttpErrorListener errorListener) {
        BaseSubscriber.onHttpErrorListener = errorListener;
    }
}

/*
 * Sets up shared libraries when the process starts and holds state that all screens share, reached
 * through getInstance. onCreate saves the instance first, then initializes the two lock SDKs and
 * the HTTP library against BASE_URL, sends HTTP errors and failures to HttpErrorUtils, and opens
 * the greenDAO database. It also adds a finish-all handler that opens the login screen, registers
 * the WeChat API, and installs a Cockroach handler that reopens MainActivity on the main thread.
 * Getters load the stored user and the Bluetooth adapter lazily and cache them. The two bitmaps
 * and the bitmap list are plain fields that screens use to pass images to each other.
 */
package com.bl.locker2019.app;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bl.blelibrary.WLSAPI;
import com.bl.locker2019.activity.MainActivity;
import com.bl.locker2019.activity.login.LoginActivity;
import com.bl.locker2019.bean.BitmapBean;
import com.bl.locker2019.bean.UserBean;
import com.bl.locker2019.utils.ConditionsUtils;
import com.bl.locker2019.utils.HttpErrorUtils;
import com.bl.nokeiotlibrary.NokeLibrary;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.sunshine.dao.db.DaoMaster;
import com.sunshine.dao.db.DaoSession;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valtalia.library.WkqLibrary;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.utils.ActManager;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {
    public String lockId = null;
    private DaoMaster.DevOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private List<BitmapBean> bitmapList = new ArrayList<>();

    private UserBean userBean;
    public static int res = -1;
    /**
     * Read once when the class loads. The system property locker.base_url overrides the default
     * address.
     */
    public static final String BASE_URL = System.getProperty("locker.base_url", "https://server.example/");// 请求域名
    private SQLiteDatabase db;
    /**
     * Stays null until onCreate runs, so getInstance returns null before then.
     */
    private static App app;

    private IWXAPI api;

    public IWXAPI getApi() {
        return api;
    }

    public void setApi(IWXAPI api) {
        this.api = api;
    }

    private BluetoothAdapter mBluetoothAdapter;
    private Bitmap bitmap;
    private Bitmap srcBitmap;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so that code run during the setup below can already reach
        // this instance.
        app = this;
        // 盟锁sdk
        WLSAPI.init(this);
        WLSAPI.setDebug(true);
        WkqLibrary.init(this.getApplicationContext(), BASE_URL);
        WkqLibrary.setDebug(true);
        // NOKE
        NokeLibrary.init(this.getApplicationContext());
        NokeLibrary.setDebug(false);
        // Registered after WkqLibrary.init, which has already received the base address.
        WkqLibrary.setHttpErrorListener(new BaseSubscriber.OnHttpErrorListener() {
            @Override
            public void onErrorListener(Context context, Throwable e) {
                HttpErrorUtils.onError(context, e);
            }

            @Override
            public void onFailListener(Activity context, String result) {
                HttpErrorUtils.onFail(context, result);
            }
        });
        ConditionsUtils.init(this);
        DialogUtils.appId = this.getPackageName();
        // getUserBean reads through the session created here, so it depends on this call having
        // run.
        setDatabase();
        //设置所有activity退出事件
        ActManager.getAppManager().addFinishAllActivityListener(new ActManager.OnFinishAllActivity() {
            @Override
            public void onFinishAllActivity(Activity context) {
                // When the finish-all event comes without an activity, nothing is started.
                if (context != null) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    context.finish();
                }
            }
        });
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The same app id is used both to create the API object and to register it.
        api.registerApp("YOUR_WECHAT_APP_ID");
        Cockroach.install(new Cockroach.ExceptionHandler() {

            // handlerException内部建议手动try{  你的异常处理逻辑  }catch(Throwable e){   }  ，以防handlerException内部再次抛出异常，导致循环开启Looper！

            @Override

            public void handlerException(final Thread thread, final Throwable e) {

                // The handler may be called on any thread, so the recovery work is posted to the
                // main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override

                    public void run() {

                        try {

                            Log.d("Cockroach", thread + "\n" + e.toString());

                            e.printStackTrace();

                            Intent intent = new Intent();

                            intent.setClass(getApplicationContext(), MainActivity.class);

                            // Needed because the activity is started from the application context,
                            // not from an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            startActivity(intent);

                        } catch (Throwable e) {

                            e.printStackTrace();

                        }

                    }

                });

            }

        });
    }

    private void setDatabase() {
        // 通过 DaoMaster 的内部类 DevOpenHelper，你可以得到一个便利的 SQLiteOpenHelper 对象。
        // 可能你已经注意到了，你并不需要去编写「CREATE TABLE」这样的 SQL 语句，因为 greenDAO 已经帮你做了。
        // 注意：默认的 DaoMaster.DevOpenHelper 会在数据库升级时，删除所有的表，意味着这将导致数据的丢失。
        // 所以，在正式的项目中，你还应该做一层封装，来实现数据库的安全升级。
        mHelper = new DaoMaster.DevOpenHelper(this, "notes-db", null);
        db = mHelper.getWritableDatabase();
        // 注意：该数据库连接属于 DaoMaster，所以多个 Session 指的是相同的数据库连接。
        mDaoMaster = new DaoMaster(db);
        // One session is created here and getDaoSession hands out that same session every time.
        mDaoSession = mDaoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public static App getInstance() {
        return app;
    }

    public UserBean getUserBean() {
        // The first call loads every UserBean row and caches the first one. While the table is
        // empty the cache stays null, so each call queries again. setUserBean replaces the cache
        // without writing to the database.
        if (userBean == null) {
            List<UserBean> list = App.getInstance().getDaoSession().getUserBeanDao().loadAll();
            if (list.size() > 0) {
                userBean = list.get(0);
            }
        }
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public BluetoothAdapter getIBLE() {
        if (mBluetoothAdapter == null) {
            // The adapter is looked up once and cached. If the system returns no adapter, the
            // field stays null and the next call looks it up again.
            BluetoothManager manager = (BluetoothManager) App.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
            // 获取蓝牙适配器
            mBluetoothAdapter = manager.getAdapter();
        }
        return mBluetoothAdapter;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getSrcBitmap() {
        return srcBitmap;
    }

    public void setSrcBitmap(Bitmap bitmap) {
        this.srcBitmap = bitmap;
    }

    public List<BitmapBean> getBitmapList(){
        // Returns the live list itself, so every caller reads and changes the same instance.
        return bitmapList;
    }
}

/*
 * Gives every screen one startup order in onCreate: optional fullscreen, then the content view,
 * the ButterKnife binding and the subclass's initViews; onDestroy dismisses the progress dialog
 * and unbinds. Subclasses also get helpers for the title bar and for permission requests that end
 * in permissionSuccess or permissionFail. Further helpers check NFC and show a loading dialog that
 * is created once and reused.
 */
package com.bl.locker2019.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.DialogLoading;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 页面基类: sets getLayoutId() as the content, binds it with ButterKnife and calls initViews. Also
 * the shared title bar (R.id.tv_title, R.id.iv_back), runtime permissions, NFC checks and a
 * progress dialog.
 */
public abstract class BaseActivity<P extends BasePresenter> extends com.valtalia.library.mvp.BaseActivity<P> {

    /**
     * Takes the runtime subclass's simple name, not BaseActivity's.
     */
    protected final String TAG = getClass().getSimpleName();
    private Unbinder unbinder;
    private DialogLoading progressDialog;

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isNeedFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutId());
        // Binding must follow setContentView so ButterKnife can find the views, and must precede
        // initViews so subclasses can use bound fields there.
        unbinder = ButterKnife.bind(this);
        initViews(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        unbinder.unbind();
    }

    /** 全屏页面 override this to return true. */
    protected boolean isNeedFullScreen() {
        return false;
    }

    /** 标题栏: the back button acts as the system back key. */
    public void setToolBarInfo(String title, boolean showBack) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        // The layout must contain R.id.tv_title and R.id.iv_back for this method to work.
        View back = findViewById(R.id.iv_back);
        back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public String getRsString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Presenters call this to close the screen after an action succeeds, e.g. setting a default
     * address.
     */
    public void backActivity() {
        finish();
    }

    /** permissionSuccess at once when all are granted, otherwise after the system dialog. */
    public void requestPermission(String[] permissions, int requestCode) {
        if (checkPermissions(permissions)) {
            permissionSuccess(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    public boolean checkPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults counts as denied; otherwise every entry must be granted, e.g.
        // [GRANTED, DENIED] ends false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            permissionSuccess(requestCode);
        } else {
            permissionFail(requestCode);
        }
    }

    /**
     * permissionSuccess and permissionFail do nothing here; subclasses override them and switch on
     * the request code.
     */
    public void permissionSuccess(int requestCode) {
    }

    public void permissionFail(int requestCode) {
    }

    /** 是否支持 NFC */
    public boolean hasNfc() {
        // No default adapter means the device has no NFC hardware.
        return NfcAdapter.getDefaultAdapter(this) != null;
    }

    /** NFC 是否已打开 */
    public boolean openNFC() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
        // Also false when there is no adapter, so this does not need a prior hasNfc check.
        return adapter != null && adapter.isEnabled();
    }

    /** 打开 NFC 设置 */
    public void gotoNFCSet() {
        startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
    }

    public void showProgressDialog() {
        // Created on first use and reused; the isShowing check keeps repeated calls from showing
        // it twice.
        if (progressDialog == null) {
            progressDialog = new DialogLoading(this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog was ever created or it is already hidden, which lets
        // onDestroy call it unconditionally.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

/*
 * A launch screen that routes the user after a 1000 ms delay and finishes itself. If the "isFrist"
 * flag in the "bida" preferences is true, it first shows ProtocolDialog. On agreement the flag is
 * cleared and GuideActivity opens. Otherwise a null user bean leads to LoginActivity and a present
 * one to MainActivity. The same routing is repeated in both permission callbacks, and back is
 * ignored.
 */
package com.bl.locker2019.activity.welcome;

import android.os.Bundle;
import android.view.View;

import com.bl.locker2019.R;
import com.bl.locker2019.activity.MainActivity;
import com.bl.locker2019.activity.login.LoginActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseActivity;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.SPUtils;

public class WelcomeActivity extends BaseActivity {
    @Override
    public void initViews(Bundle savedInstanceState) {
        SPUtils sharedPreferenceUtil = new SPUtils(this, "bida");
        // The default of true makes a fresh install, with no stored key, show the agreement
        // dialog. Example: first launch reads true, shows the dialog, then agreeing writes false
        // and opens the guide; the next launch reads false and goes straight to the login-or-main
        // check.
        if (sharedPreferenceUtil.getBoolean("isFrist", true)) {
            ProtocolDialog protocolDialog = ProtocolDialog.newInstance();
            protocolDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SPUtils sharedPreferenceUtil = new SPUtils(WelcomeActivity.this, "bida");
                    // Re-reads the flag at click time; normally it is still true here, so agreeing
                    // clears it and opens the guide.
                    if (sharedPreferenceUtil.getBoolean("isFrist", true)) {
                        sharedPreferenceUtil.putBoolean("isFrist", false);
                        //跳转到引导页
                        IntentUtils.startActivityForDelayAndFinish(WelcomeActivity.this, GuideActivity.class, 1000);
                        return;
                    }
                    // Reached only if the flag was already false when the user agreed; a null user
                    // bean means nobody is logged in.
                    if (App.getInstance().getUserBean() == null) {
                        IntentUtils.startActivityForDelayAndFinish(WelcomeActivity.this, LoginActivity.class, 1000);
                        return;
                    }
                    //跳转到主界面
                    IntentUtils.startActivityForDelayAndFinish(WelcomeActivity.this, MainActivity.class, 1000);
                }
            });
            protocolDialog.show(getSupportFragmentManager(), "ProtocolDialog");
        } else {
            // With the agreement already accepted, only the logged-in state decides between login
            // and main.
            if (App.getInstance().getUserBean() == null) {
                IntentUtils.startActivityForDelayAndFinish(WelcomeActivity.this, LoginActivity.class, 1000);
                return;
            }
            IntentUtils.startActivityForDelayAndFinish(WelcomeActivity.this, MainActivity.class, 1000);
        }
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        // Only request code 100 routes; other codes just run the base handling.
        if (requestCode == 100) {
            SPUtils sharedPreferenceUtil = new SPUtils(this, "bida");
            if (sharedPreferenceUtil.getBoolean("isFrist", true)) {
                sharedPreferenceUtil.putBoolean("isFrist", false);
                //跳转到引导页
                IntentUtils.startActivityForDelayAndFinish(this, GuideActivity.class, 1000);
                return;
            }

            if (App.getInstance().getUserBean() == null) {
                IntentUtils.startActivityForDelayAndFinish(this, LoginActivity.class, 1000);
                return;
            }
            IntentUtils.startActivityForDelayAndFinish(WelcomeActivity.this, MainActivity.class, 1000);
        }

    }

    @Override
    public void permissionFail(int requestCode) {
        super.permissionFail(requestCode);
        SPUtils sharedPreferenceUtil = new SPUtils(this, "bida");
        // Routing here runs for any request code, so a refused permission still lets the user
        // continue, along the same path as a granted one.
        if (sharedPreferenceUtil.getBoolean("isFrist", true)) {
            sharedPreferenceUtil.putBoolean("isFrist", false);
            //跳转到引导页
            IntentUtils.startActivityForDelayAndFinish(this, GuideActivity.class, 1000);
            return;
        }

        if (App.getInstance().getUserBean() == null) {
            IntentUtils.startActivityForDelayAndFinish(this, LoginActivity.class, 1000);
            return;
        }
        IntentUtils.startActivityForDelayAndFinish(WelcomeActivity.this, MainActivity.class, 1000);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected boolean isNeedFullScreen() {
        // Returning true asks the base activity to show this screen full screen.
        return true;
    }


    /**
     * The empty override swallows back, so the splash can't be left before routing finishes.
     */
    @Override
    public void onBackPressed() {

    }


}

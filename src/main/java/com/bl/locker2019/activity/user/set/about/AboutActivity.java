/*
 * About screen: shows the app version, builds a clickable user-agreement and privacy-policy line,
 * and runs the update check. A tap on tv_new_version calls AboutPresenter.checkVersion, which
 * calls back either updateVersion with the server's VersionBean or newVersion when the check
 * fails. updateVersion shows a dialog whose confirm button hands the bean's URL to downApk, which
 * queues the file with the system DownloadManager and shows a notification when it is done.
 */
package com.bl.locker2019.activity.user.set.about;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.base.BaseH5Activity;
import com.bl.locker2019.bean.VersionBean;
import com.bl.locker2019.utils.SpanUtils;
import com.bl.locker2019.view.CustomAlert;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.ToolsUtils;
import com.valtalia.library.mvp.RequiresPresenter;

@RequiresPresenter(AboutPresenter.class)
public class AboutActivity extends BaseActivity<AboutPresenter> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_gzh)
    TextView tvGzh;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_emil)
    TextView tvEmil;
    @BindView(R.id.tv_gw)
    TextView tvGw;
    @BindView(R.id.tv_new_version)
    TextView tv_new_version;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setToolBarInfo(getRsString(R.string.about_we), true);
        // ToolsUtils.getVersion supplies the shown text, and the presenter sends the same value to
        // the server.
        tvVersion.setText(ToolsUtils.getVersion(getApplicationContext()));

        // Each color and click span follows the append it styles, so only the agreement and policy
        // parts are blue and clickable, and the joining word between them gets neither.
        SpanUtils.with(tvProtocol)
                .append(getString(R.string.user_agreement)).setForegroundColor(Color.parseColor("#007EFF")).setClickSpan(Color.parseColor("#007EFF"), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A language of 0 picks the page with language=zh, and any other value picks
                // language=en.
                int language = ToolsUtils.getLanguage(AboutActivity.this);
                Bundle bundle = new Bundle();
                bundle.putString("name", getString(R.string.user_agreement));
                bundle.putString("url", language == 0 ? "http://www.vendor.example/agreement_bida.html?language=zh" : "http://www.vendor.example/agreement_bida.html?language=en");
                // BaseH5Activity receives the page title under "name" and the address under "url".
                IntentUtils.startActivity(AboutActivity.this, BaseH5Activity.class, bundle);
            }
        }).append(getString(R.string.and)).append(getString(R.string.privacy_policy)).setForegroundColor(Color.parseColor("#007EFF")).setClickSpan(Color.parseColor
                ("#007EFF"), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int language = ToolsUtils.getLanguage(AboutActivity.this);
                Bundle bundle = new Bundle();
                bundle.putString("name", getString(R.string.privacy_policy));
                bundle.putString("url", language == 0 ? "http://www.vendor.example/policy_bida.html?language=zh" : "http://www.vendor.example/policy_bida.html?language=en");
                IntentUtils.startActivity(AboutActivity.this, BaseH5Activity.class, bundle);
            }
        }).create();
    }

    @OnClick(R.id.tv_new_version)
    void checkVersion() {
        getPresenter().checkVersion();
    }

    /**
     * enqueue returns at once and the system service runs the download; the returned id is not
     * kept, and nothing here watches for completion.
     */
    private void downApk(String url) {
        DownloadManager downloadManager;
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The file goes into "NokeLockCach" under the public Download dir (Android 10 takes no other
        // public dir) and is named after the text after the last "/": ".../app-2.apk" is saved as "app-2.apk".
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "NokeLockCach" + url.substring(url.lastIndexOf("/")));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadManager.enqueue(request);
    }

    public void updateVersion(VersionBean versionBean) {
        // A getMust() of 0 gives the dialog with a cancel choice; any other value uses showDialog,
        // the path the inline comment marks as forced.
        if (versionBean.getMust() == 0) {
            //非强制更新
            CustomAlert.showCancelDialog(this, versionBean.getDesc(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //版本更新
                    downApk(versionBean.getUrl());
                }
            });
        } else {
            //强制更新
            CustomAlert.showDialog(this, versionBean.getDesc(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the same download as the optional path; only the dialog differs.
                    downApk(versionBean.getUrl());
                }
            });
        }
    }

    /**
     * Called when the check fails; it replaces the label of tv_new_version, the same view whose
     * tap starts the check.
     */
    public void newVersion() {
        tv_new_version.setText(getRsString(R.string.is_new_version));
    }
}

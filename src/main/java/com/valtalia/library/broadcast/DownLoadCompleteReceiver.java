/*
 * Reacts to DownloadManager broadcasts. When a download completes, it resolves the downloaded file
 * and asks the system to open it with the Android package MIME type, then shows a toast. A tap on
 * the download notification only shows a toast. On API 24 and up, installApk turns the download
 * URI into a file path with getRealPathFromURI and wraps that path in a FileProvider content URI
 * with read permission; older releases pass the download URI on directly.
 */
package com.valtalia.library.broadcast;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.valtalia.library.utils.ConditionsUtils;
import com.valtalia.library.utils.ToastUtils;

import java.io.File;

/**
 * 文件下载完成监听
 */

public class DownLoadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //这里可以取得下载的id，这样就可以知道哪个文件下载完成了。适用与多个下载任务的监听
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // If the broadcast carries no id, this is -1, and -1 is passed on unchanged to
            // getUriForDownloadedFile.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The install attempt runs before the toast, and exceptions inside installApk's try
            // block are caught and printed, so the toast still follows them.
            this.installApk(context, downloadId);
            ToastUtils.show("下载任务已经完成！");
        } else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            ToastUtils.show("正在下载...");
        }
    }

    //安装apk
    private void installApk(Context context, long downloadId) {
        DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = downloader.getUriForDownloadedFile(downloadId);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //判断是否是AndroidN以及更高的版本
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The authority is the package name plus ".fileprovider", e.g.
                    // com.example.app.fileprovider, and it must match a FileProvider the app
                    // declares. A null path from getRealPathFromURI makes new File throw, which
                    // the catch below absorbs.
                    Uri contentUri = FileProvider.getUriForFile(ConditionsUtils.getContext(), ConditionsUtils.getContext().getPackageName() + ".fileprovider", new File(getRealPathFromURI(context, uri)));
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Both branches set FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
            // started from a context that is not an Activity.
            ConditionsUtils.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the _data path column of the first row the content URI returns, and returns null when
     * the cursor has no rows.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        String result = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        cursor.close();
        return result;
    }
}

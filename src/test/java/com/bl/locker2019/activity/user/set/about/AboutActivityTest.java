/*
 * Covers the about screen's update check in two runs: with the installed version equal to the
 * server's nothing is offered, and with versionName set to 0.9 a dialog shows the release note and
 * its confirm enqueues one DownloadManager request. The test then marks that request successful,
 * serves its path through OneRow as the "downloads" provider, and sends ACTION_DOWNLOAD_COMPLETE,
 * expecting a completion toast and an install intent with a FileProvider content Uri.
 * freshFileProvider and the external storage change come before the broadcast so that Uri is built
 * from this test's directories.
 */
package com.bl.locker2019.activity.user.set.about;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.bl.locker2019.OneRow;
import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.MainActivity;
import com.bl.locker2019.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Builds and fully starts a new AboutActivity each call, so the second run sees the changed
     * version.
     */
    private static AboutActivity open() {
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    /** FileProvider keeps the roots it found first, but each test has its own storage dirs. */
    private static void freshFileProvider() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void updateCheckDownloadsTheNewerApp() throws Exception {
        Robo.phone();
        Robo.signIn("13800138000", "abc123");
        // the installed app is the server's 1.0.0: already the newest
        AboutActivity about = open();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.tv_new_version).performClick();
        // Robo.later(1500) comes before the check so that a dialog that arrives late would still
        // be caught; none may show, since 1.0 is already current.
        Robo.later(1500);
        assertEquals(null, ShadowDialog.getLatestDialog());

        // an older app is offered 1.0.0, and the download is installed when done
        shadowOf(App.getInstance().getPackageManager()).getInternalMutablePackageInfo(App.getInstance().getPackageName()).versionName = "0.9";
        Robolectric.buildActivity(MainActivity.class).setup();
        about = open();
        about.findViewById(R.id.tv_new_version).performClick();
        Robo.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        assertEquals("修复已知问题", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        DownloadManager manager = (DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        Cursor cursor = manager.query(new DownloadManager.Query());
        cursor.moveToFirst();
        // The request id is read from the manager's query cursor; the completion broadcast must
        // carry this same id.
        long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        assertEquals("https://download.lock.example/app-release.apk", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("Download/NokeLockCach/app-release.apk"));
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // OneRow.value is set before OneRow is registered as the provider for the "downloads"
        // authority, so the row it serves holds the destination path.
        OneRow.value = shadowOf(request).getDestination().getPath();
        Robolectric.buildContentProvider(OneRow.class).create("downloads");
        freshFileProvider();
        // the public dirs lie in external storage, as on a phone
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // The broadcast carries the id read above; the app must answer with the toast and the
        // install intent checked next.
        App.getInstance().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Robo.later(0);
        assertEquals("下载任务已经完成！", ShadowToast.getTextOfLatestToast());
        Intent install = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file lies under external storage, which the provider maps to its download root,
        // giving download/NokeLockCach/app-release.apk in the Uri.
        assertEquals("content://com.bl.locker2019.fileprovider/download/NokeLockCach/app-release.apk", install.getData().toString());
    }
}

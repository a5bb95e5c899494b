/*
 * Tests the posting screen. Posting is refused first without text and then without a picture. A
 * picture is then chosen through PictureSelectorActivity, which forwards to the system picker,
 * whose answer is a file written to the cache. Once the image has uploaded the post goes out to
 * the server, and a tile's delete button removes the picture again.
 */
package com.bl.locker2019.activity.friend.release;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.luck.picture.lib.PictureSelectorActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.qiniu.QiniuStandIn;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReleaseActivityTest {

    private static void post(ReleaseActivity screen) {
        Robo.later(0);
        // tv_more is the post action on this screen.
        screen.findViewById(R.id.tv_more).performClick();
    }

    @Test
    public void wantsTextAndAPictureThenPostsThemAfterTheUpload() throws Exception {
        QiniuStandIn.start();
        Robo.signIn("13800138000", "abc123");
        ReleaseActivity screen = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        post(screen);
        assertEquals("对大家说些什么吧", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.txt_detail)).setText("新锁装好了");
        post(screen);
        assertEquals("请选择最少一张图片", ShadowToast.getTextOfLatestToast());

        // the add tile opens the picker, which hands on to Android's own picker
        RecyclerView tiles = screen.findViewById(R.id.recycler_view);
        // With no picture the grid holds only the add tile; a chosen picture makes two tiles.
        Robo.waitFor(() -> tiles.getChildCount() == 1);
        tiles.getChildAt(0).findViewById(R.id.img).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // The picker must be started for a result with request code 188.
        assertEquals(188, pick.requestCode);
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick.intent).setup().get();
        File photo = new File(screen.getCacheDir(), "door.png");
        // A small file is written so the Uri handed back points at something that exists.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        // Answers the system picker inside PictureSelectorActivity first, then passes that
        // activity's own result on to the screen.
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Robo.waitFor(() -> tiles.getChildCount() == 2);

        // the picture goes up through Qiniu's SDK, then the post with its name
        int before = StandInServer.posts().size();
        post(screen);
        Robo.waitFor(() -> StandInServer.posts().size() == before + 1);
        JSONObject sent = StandInServer.posts().get(before);
        assertEquals("新锁装好了", sent.getString("text"));
        // pics must hold something after the upload; its exact form is not fixed here.
        assertFalse(sent.getString("pics").isEmpty());

        // Deleting the first tile's picture returns the grid to the lone add tile.
        tiles.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        Robo.waitFor(() -> tiles.getChildCount() == 1);
    }
}

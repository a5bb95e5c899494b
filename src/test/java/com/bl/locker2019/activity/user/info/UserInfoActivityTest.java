/*
 * Exercises the user profile screen: showing account, remark and QR code, renaming within a length
 * limit, and replacing the avatar from the gallery and then from the camera. Each upload is
 * checked against the bytes QiniuStandIn holds under AVATAR and against the profile the server API
 * reports. Helpers decode the QR image with zxing, write small JPEGs, read the profile through
 * WkqLibrary's server API and clear FileProvider's static root cache. All steps share one screen
 * and run in order, and QiniuStandIn.start and the cache reset happen before any screen or file
 * Uri exists.
 */
package com.bl.locker2019.activity.user.info;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.user.QrActivity;
import com.bl.locker2019.app.App;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valtalia.library.WkqLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import standin.qiniu.QiniuStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /**
     * Upload key for the avatar: user id 10001, an underscore, the account, then "head.png"; both
     * the gallery and camera uploads are checked under this one key, so each check reads the
     * latest upload.
     */
    private static final String AVATAR = "10001_13800138000head.png";

    /**
     * Reads the bitmap behind R.id.iv_qr_zxing and decodes it with zxing; getPixels fills the
     * array row by row with a stride equal to the width, the layout RGBLuminanceSource expects. A
     * decode failure becomes an AssertionError so the test fails without a throws clause.
     */
    private static String qr(Activity screen) {
        Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qr_zxing)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Writes a 40x30 bitmap of one colour as JPEG at quality 90; try-with-resources closes out, so
     * the caller hands over ownership of the stream. The height of 30 is what the avatar check
     * reads back later.
     */
    private static void picture(OutputStream out, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream file = out) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
    }

    /**
     * Fetches user 10001's info synchronously with toBlocking().first() and converts the result to
     * a fastjson JSONObject, so fields can be read by name; it shows the server's state, not the
     * screen's.
     */
    private static JSONObject profile() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", 10001);
        return (JSONObject) JSON.toJSON(WkqLibrary.getServerAPI().getInfo(params).toBlocking().first().getResult());
    }

    /** Taps the avatar and picks source in the sheet; returns what the screen then starts. */
    private static Intent pick(UserInfoActivity screen, String source) {
        Robo.later(0);
        screen.findViewById(R.id.img_user_head).performClick();
        Robo.tap(source);
        // getNextStartedActivity removes the intent it returns, so each pick sees only the
        // activity its own tap started.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void uploaded(UserInfoActivity screen) {
        Robo.waitFor(() -> screen.getString(R.string.upload_successfully).equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toasts means the next call cannot be satisfied by this upload's success
        // toast.
        ShadowToast.reset();
    }

    /** FileProvider keeps the roots it found first, but each test has its own storage dirs. */
    private static void freshFileProvider() throws Exception {
        // sCache is a private static map, so it is reached by reflection; clearing it makes
        // FileProvider read its roots again on next use.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void renameChangeAvatarAndShowQrCode() throws Exception {
        QiniuStandIn.start();
        freshFileProvider();
        Robo.phone();
        Robo.signIn("13800138000", "abc123");
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An 8x8 bitmap is passed as the "bitmap" extra; after the gallery upload the avatar must
        // be 30 pixels high, which tells the new picture apart from this one.
        Bitmap head = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(App.getInstance(), UserInfoActivity.class).putExtra("bitmap", head)).setup().get();
        assertEquals("13800138000", ((TextView) screen.findViewById(R.id.txt_account)).getText().toString());
        assertEquals("张三", ((TextView) screen.findViewById(R.id.txt_remark)).getText().toString());
        assertEquals("http://www.lockmaker.example?id=10001", qr(screen));

        // rename: 1 to 8 characters
        screen.findViewById(R.id.btn_remark_update).performClick();
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.etName);
        // Nine characters, one over the limit of eight, so confirm is expected to show
        // remark_name_too_long2 instead of renaming.
        name.setText("一二三四五六七八九");
        Robo.tap(screen.getString(R.string.confirm));
        assertEquals(screen.getString(R.string.remark_name_too_long2), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btn_remark_update).performClick();
        // The second click opens a new dialog, so its EditText is looked up again.
        name = ShadowDialog.getLatestDialog().findViewById(R.id.etName);
        name.setText("老张");
        Robo.tap(screen.getString(R.string.confirm));
        Robo.waitFor(() -> "老张".equals(((TextView) screen.findViewById(R.id.txt_remark)).getText().toString()));
        // The server's nickName must match as well, showing the rename was sent and not only
        // shown.
        assertEquals("老张", profile().getString("nickName"));

        // from the gallery: the picture goes up to the cloud and becomes the avatar
        File gallery = new File(screen.getExternalFilesDir(null), "gallery.jpg");
        picture(new FileOutputStream(gallery), Color.RED);
        // The intent that pick started goes back with RESULT_OK and a file Uri to the red picture,
        // as a gallery picker would return it.
        shadowOf(screen).receiveResult(pick(screen, "从相册选择"), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gallery)));
        uploaded(screen);
        // Byte equality shows the picked file was uploaded as it is, not re-encoded.
        assertArrayEquals(Files.readAllBytes(gallery.toPath()), QiniuStandIn.file(AVATAR));
        String picUrl = profile().getString("picUrl");
        assertTrue(picUrl.startsWith("https://img.lock.example/"));
        // The app's cached user bean must carry the same picUrl the server now reports.
        assertEquals(picUrl, App.getInstance().getUserBean().getPicUrl());
        assertEquals(30, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img_user_head)).getDrawable()).getBitmap().getHeight());

        // from the camera, which writes where the app asked
        Intent camera = pick(screen, "拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent's EXTRA_OUTPUT Uri is opened through the content resolver and a blue
        // picture written there, doing what a camera app would; the result intent itself carries
        // no data.
        picture(screen.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), Color.BLUE);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        uploaded(screen);
        // DialogUtils.newFile is expected to be the file behind that output Uri, and the upload
        // must be exactly its bytes.
        assertArrayEquals(Files.readAllBytes(DialogUtils.newFile.toPath()), QiniuStandIn.file(AVATAR));
        // A changed picUrl shows the camera picture replaced the gallery one on the server.
        assertNotEquals(picUrl, profile().getString("picUrl"));

        // the QR code, large
        screen.findViewById(R.id.tv_more).performClick();
        QrActivity large = Robo.follow(screen, QrActivity.class);
        assertEquals("http://www.lockvendor.example?id=10001", qr(large));
    }
}

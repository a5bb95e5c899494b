/*
 * Drives the ink-screen lock's content editors under Robolectric. The template, photo and text
 * screens each make three renders; one is picked and saved, and the result comes back to
 * InkScreenActivity as a preview. The helpers gles2, template, photo, text and render reach those
 * screens, and giveResult passes a finished child's result to its parent by hand. Several tests
 * pick a render, change the content afterwards, and then compare the bitmap saved in App with that
 * render as it looks now. Other tests drive an NFC write until it fails and check that NFC reaches
 * the screen again after it resumes.
 */
package com.bl.locker2019.activity.lock;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.provider.MediaStore;
import android.widget.SeekBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.app.App;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.valtalia.library.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.nfc.StandInTag;

import static com.bl.locker2019.activity.lock.NFCLabelActivityTest.click;
import static com.bl.locker2019.activity.lock.NFCLabelActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives real Bitmap pixels, which the pixel and sameAs checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InkScreenActivityTest {

    /** A template is edited, rendered three ways and previewed; writing it stops at the e-paper commands emptied in the source. */
    @Test
    public void templatePreviewAndWrite() {
        // open and click come from NFCLabelActivityTest; lock 6 is the lock that opens
        // InkScreenActivity.
        InkScreenActivity ink = open(6, InkScreenActivity.class);
        ModeActivity mode = template(ink, R.id.iv_mode_one);
        RecyclerView renders = mode.findViewById(R.id.recycler_view);

        // Tapping the product title opens a name dialog, and confirming it writes the new text
        // back into the template.
        mode.findViewById(R.id.tv_title_product).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.etName)).setText("有机苹果");
        click(ask, mode.getString(R.string.confirm));
        assertEquals("有机苹果", ((TextView) mode.findViewById(R.id.tv_title_product)).getText().toString());
        // Robo.later(100) runs before the first render is picked. Saving finishes ModeActivity,
        // and giveResult hands its result to ink.
        Robo.later(100);
        renders.findViewHolderForAdapterPosition(0).itemView.performClick();
        mode.findViewById(R.id.btn_save).performClick();
        giveResult(ink, mode);

        Bitmap preview = ((BitmapDrawable) ((ImageView) ink.findViewById(R.id.iv_photo)).getDrawable()).getBitmap();
        assertEquals(View.VISIBLE, ink.findViewById(R.id.ll_photo).getVisibility());
        // The preview must be 250 by 128 pixels. Every pixel must be pure black or pure white,
        // with at least one black pixel, so the image is two-colour and not blank.
        assertEquals(250, preview.getWidth());
        assertEquals(128, preview.getHeight());
        boolean black = false;
        for (int x = 0; x < 250; x++) {
            for (int y = 0; y < 128; y++) {
                int pixel = preview.getPixel(x, y);
                assertTrue(pixel == Color.BLACK || pixel == Color.WHITE);
                black |= pixel == Color.BLACK;
            }
        }
        assertTrue(black);

        // Tapping a tag with this NFC-A id starts a write. The progress dialog that opens is
        // polled until its message reads the fail-and-retry text with the error icon visible.
        StandInTag.nfcA("E4A1B2C3D40680", null).tap();
        Dialog progress = ShadowDialog.getLatestDialog();
        TextView message = progress.findViewById(R.id.tv_message);
        Robo.waitFor(() -> ink.getString(R.string.operation_fail_try_again).equals(message.getText().toString()));
        assertEquals(View.VISIBLE, progress.findViewById(R.id.iv_progress_error).getVisibility());
    }

    /** Template 3's QR code takes a new text through 修改文字, then a scanned code through 扫一扫; its render shows each. */
    @Test
    public void templateThreeQrCodeEdit() {
        ModeActivity mode = template(open(6, InkScreenActivity.class), R.id.iv_mode_three);
        RecyclerView renders = mode.findViewById(R.id.recycler_view);
        // The first render is captured before any edit so that later renders can be compared with
        // it.
        Bitmap before = render(renders);

        mode.findViewById(R.id.iv_three_qr_code).performClick();
        // The QR code's menu offers update text and scan. After new text is confirmed, the first
        // render must differ from the one captured before.
        click(ShadowDialog.getLatestDialog(), mode.getString(R.string.update_text));
        Robo.later(500);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.etName)).setText("https://shop.example/apple");
        click(ask, mode.getString(R.string.confirm));
        Robo.later(100);
        assertFalse(before.sameAs(render(renders)));

        before = render(renders);
        mode.findViewById(R.id.iv_three_qr_code).performClick();
        click(ShadowDialog.getLatestDialog(), mode.getString(R.string.scan));
        // The scan is answered by hand with a RESULT_OK intent whose code extra holds the scanned
        // text.
        shadowOf(mode).receiveResult(shadowOf(mode).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("code", "https://shop.example/pear"));
        Robo.later(100);
        assertFalse(before.sameAs(render(renders)));
    }

    /** A render picked before a text is edited is saved as the edit shows it. */
    @Test
    public void templateEditAfterPick() {
        InkScreenActivity ink = open(6, InkScreenActivity.class);
        ModeActivity mode = template(ink, R.id.iv_mode_one);
        RecyclerView renders = mode.findViewById(R.id.recycler_view);
        // render lays the list out first so that holder 0 exists before it is clicked.
        render(renders);
        renders.findViewHolderForAdapterPosition(0).itemView.performClick();

        mode.findViewById(R.id.tv_title_product).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.etName)).setText("有机苹果");
        click(ask, mode.getString(R.string.confirm));
        Robo.later(100);
        mode.findViewById(R.id.btn_save).performClick();
        giveResult(ink, mode);
        // sameAs compares pixels: the bitmap saved in App must match the render as it is laid out
        // now, after the edit.
        assertTrue(render(renders).sameAs(App.getInstance().getBitmap()));
    }

    /** The template screen of the mode chosen, once its three renders are made. */
    private static ModeActivity template(InkScreenActivity ink, int modeButton) {
        // GLES 2 is declared before the mode dialog leads to ModeActivity.
        gles2(ink);
        ink.findViewById(R.id.layout_select_mode).performClick();
        ShadowDialog.getLatestDialog().findViewById(modeButton).performClick();
        ModeActivity mode = Robo.follow(ink, ModeActivity.class);
        RecyclerView renders = mode.findViewById(R.id.recycler_view);
        // Waiting for three renders lets callers use positions 0 to 2 safely.
        Robo.waitFor(() -> renders.getAdapter().getItemCount() == 3);
        return mode;
    }

    private static Bitmap render(RecyclerView renders) {
        // measure(0, 0) followed by a 1000 by 1000 layout makes the RecyclerView bind its first
        // holder without a real window. Without it, findViewHolderForAdapterPosition can return
        // null.
        renders.measure(0, 0);
        renders.layout(0, 0, 1000, 1000);
        ImageView first = renders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_img_pic);
        // The bitmap the first render's ImageView holds at this moment is returned, so callers can
        // compare before and after an edit.
        return ((BitmapDrawable) first.getDrawable()).getBitmap();
    }

    /** A photo is picked and cropped, made brighter and of more contrast, and previewed. */
    @Test
    @Config(shadows = PictureFromUri.class)
    public void photoPreview() throws Exception {
        InkScreenActivity ink = open(6, InkScreenActivity.class);
        PhotoActivity photo = photo(ink);
        RecyclerView renders = photo.findViewById(R.id.recycler_view);
        // The picked grey picture is black at the centre of the first render, and full brightness
        // on the next steps turns that pixel white.
        assertEquals(Color.BLACK, App.getInstance().getBitmapList().get(0).getBitmap().getPixel(125, 64));

        photo.findViewById(R.id.rdo_img_menu_1).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        ((SeekBar) settings.findViewById(R.id.seekBar)).setProgress(100);
        assertEquals(Color.WHITE, App.getInstance().getBitmapList().get(0).getBitmap().getPixel(125, 64));
        ((SeekBar) settings.findViewById(R.id.seekBar2)).setProgress(50);
        // Contrast is set to 50, and the list still holds three renders.
        assertEquals(3, App.getInstance().getBitmapList().size());
        settings.findViewById(R.id.tv_save_pic).performClick();
        Robo.later(100);
        // The third render is picked and saved. The preview's centre pixel must then have equal
        // red, green and blue values, so it is a grey.
        renders.findViewHolderForAdapterPosition(2).itemView.performClick();
        photo.findViewById(R.id.tv_save).performClick();
        giveResult(ink, photo);
        Bitmap preview = ((BitmapDrawable) ((ImageView) ink.findViewById(R.id.iv_photo)).getDrawable()).getBitmap();
        assertEquals(250, preview.getWidth());
        assertEquals(128, preview.getHeight());
        int pixel = preview.getPixel(125, 64);
        assertTrue(Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel));
    }

    /** A render picked before the picture is made brighter is saved brighter. */
    @Test
    @Config(shadows = PictureFromUri.class)
    public void photoAdjustAfterPick() throws Exception {
        InkScreenActivity ink = open(6, InkScreenActivity.class);
        PhotoActivity photo = photo(ink);
        RecyclerView renders = photo.findViewById(R.id.recycler_view);
        Robo.later(100);
        renders.findViewHolderForAdapterPosition(0).itemView.performClick();
        photo.findViewById(R.id.rdo_img_menu_1).performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBar)).setProgress(100);
        Robo.later(100);
        photo.findViewById(R.id.tv_save).performClick();
        giveResult(ink, photo);
        // The centre of App's saved bitmap is white, so the brightness change made after picking
        // reached what was saved.
        assertEquals(Color.WHITE, App.getInstance().getBitmap().getPixel(125, 64));
    }

    /** The photo screen, once a grey picture is picked, cropped and rendered three ways. */
    /** The text screen opened from ink, with "NFC 2019" typed. */
    private static TextActivity text(InkScreenActivity ink) {
        gles2(ink);
        // The font button opens the text screen. The text is typed there, and Robo.later(1000)
        // runs before returning so the renders can be made.
        ink.findViewById(R.id.layout_fount).performClick();
        TextActivity text = Robo.follow(ink, TextActivity.class);
        ((TextView) text.findViewById(R.id.tv_text)).setText("NFC 2019");
        Robo.later(1000);
        return text;
    }

    private static PhotoActivity photo(InkScreenActivity ink) throws Exception {
        gles2(ink);
        // Camera and storage permissions are granted first, so picking a picture is not held up by
        // a permission request.
        shadowOf(ink.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ink.findViewById(R.id.layout_img).performClick();
        PhotoActivity photo = Robo.follow(ink, PhotoActivity.class);
        // The third image menu entry starts the cropper.
        photo.findViewById(R.id.rdo_img_menu_3).performClick();
        CropImageActivity crop = Robo.follow(photo, CropImageActivity.class);
        // A 600x400 picture filled with grey (90, 90, 90) is saved as a PNG in the cropper's cache
        // directory to serve as the picked picture.
        Bitmap picture = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(90, 90, 90));
        File file = new File(crop.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker started inside the cropper is answered with the file's Uri. giveResult then
        // checks that the cropper has finished and passes its result on to PhotoActivity.
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        giveResult(photo, crop);
        RecyclerView renders = photo.findViewById(R.id.recycler_view);
        Robo.waitFor(() -> renders.getAdapter().getItemCount() == 3);
        return photo;
    }

    /** A text in a chosen font and size is rendered and previewed; the text is kept for next time. */
    @Test
    public void textPreview() {
        InkScreenActivity ink = open(6, InkScreenActivity.class);
        TextActivity text = text(ink);
        TextView typed = text.findViewById(R.id.tv_text);
        RecyclerView renders = text.findViewById(R.id.recycler_view);
        Robo.waitFor(() -> renders.getAdapter().getItemCount() == 3);

        text.findViewById(R.id.tv_font).performClick();
        Dialog fonts = ShadowDialog.getLatestDialog();
        // The song font and size 40 are chosen. The TextView then reports 40 sp in pixels, that is
        // 40 times scaledDensity, within a tolerance of 0.01.
        fonts.findViewById(R.id.tv_song).performClick();
        ((SeekBar) fonts.findViewById(R.id.seekBar_font)).setProgress(40);
        assertEquals(40f * text.getResources().getDisplayMetrics().scaledDensity, typed.getTextSize(), 0.01f);
        assertTrue(typed.getTypeface() != null);
        Robo.later(1000);
        renders.findViewHolderForAdapterPosition(0).itemView.performClick();
        text.findViewById(R.id.tv_save).performClick();
        giveResult(ink, text);
        assertEquals(View.VISIBLE, ink.findViewById(R.id.ll_photo).getVisibility());
        // assertEquals on a Bitmap compares identity, so the preview must show the very Bitmap
        // object that App holds.
        assertEquals(App.getInstance().getBitmap(), ((BitmapDrawable) ((ImageView) ink.findViewById(R.id.iv_photo)).getDrawable()).getBitmap());
        assertEquals("NFC 2019", PreferencesUtils.getString("textString"));
        // The typed text and the font choice, stored as 2, are kept in preferences for the next
        // visit.
        assertEquals(2, PreferencesUtils.getInt("selectFont", 1));
    }

    /** Saving asks for a render to be picked; a render picked before the text changes is saved as it shows now. */
    @Test
    public void textSavesThePickedRender() {
        InkScreenActivity ink = open(6, InkScreenActivity.class);
        TextActivity text = text(ink);
        TextView typed = text.findViewById(R.id.tv_text);
        RecyclerView renders = text.findViewById(R.id.recycler_view);
        text.findViewById(R.id.tv_save).performClick();
        // Saving with no render picked leaves the screen open.
        assertFalse(text.isFinishing());

        Robo.later(100);
        render(renders);
        renders.findViewHolderForAdapterPosition(0).itemView.performClick();
        typed.setText("NFC 2020");
        Robo.later(1000);
        text.findViewById(R.id.tv_save).performClick();
        giveResult(ink, text);
        assertTrue(render(renders).sameAs(App.getInstance().getBitmap()));
    }

    /** NFC switched on in the settings the screen sends to: back on the screen, tags reach it. */
    @Test
    public void nfcSwitchedOnInSettings() {
        // The first instance only supplies the intent. NFC is off while a second instance is set
        // up and is switched on afterwards; pause and resume must then make that instance the
        // adapter's enabled activity.
        InkScreenActivity first = open(6, InkScreenActivity.class);
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(first);
        shadowOf(nfc).setEnabled(false);
        ActivityController<InkScreenActivity> ink = Robolectric.buildActivity(InkScreenActivity.class, first.getIntent()).setup();
        shadowOf(nfc).setEnabled(true);
        ink.pause().resume();
        assertSame(ink.get(), shadowOf(nfc).getEnabledActivity());
    }

    /** Robolectric's MediaStore shadow makes a bitmap up; the phone decodes the picture the Uri names. */
    @Implements(MediaStore.Images.Media.class)
    public static class PictureFromUri {
    }

    /** The phone's GPU takes OpenGL ES 2, which GPUImage asks for. */
    private static void gles2(Context context) {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // reqGlEsVersion packs the major version in the upper 16 bits, so 0x20000 means version
        // 2.0.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
    }

    static void giveResult(Activity parent, Activity child) {
        // The child must already be finishing; otherwise its result might not be final.
        assertTrue(child.isFinishing());
        // lets ButterKnife take clicks again (its debouncing flag is static and comes back through the looper)
        Robo.later(100);
        // The child's own intent identifies the original request, and its result code and data are
        // handed to the parent's onActivityResult.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}

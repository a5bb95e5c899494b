/*
 * Opens the system ACTION_GET_CONTENT image picker instead of PictureSelector's own album screen.
 * It returns the incoming EXTRA_PATHS list plus new, non-duplicate picks, up to EXTRA_MAX (default
 * 9), as file paths. Non-file Uris are first copied into the cache directory.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector's picking screen. It asks Android's own picker for images and
 * returns the earlier picks plus the new ones, up to the maximum, as file paths: file Uris give
 * their path, other Uris are copied into the cache first.
 */
public class PictureSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(PictureSelector.EXTRA_MULTIPLE, false));
            startActivityForResult(pick, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = getIntent().getStringArrayListExtra(PictureSelector.EXTRA_PATHS);
        if (paths == null) paths = new ArrayList<>();
        int max = getIntent().getIntExtra(PictureSelector.EXTRA_MAX, 9);
        for (int i = 0; i < uris.size() && paths.size() < max; i++) {
            String path = path(uris.get(i), i);
            if (path != null && !paths.contains(path)) paths.add(path);
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(PictureSelector.EXTRA_PATHS, paths));
        finish();
    }

    private String path(Uri uri, int index) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File file = new File(getCacheDir(), "picture_" + System.currentTimeMillis() + "_" + index);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

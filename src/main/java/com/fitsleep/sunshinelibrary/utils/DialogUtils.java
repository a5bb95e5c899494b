/*
 * Builds the app's dialogs and starts the photo flows. The builders share getDialog, which strips
 * the title and background and places the window by gravity; centre and loading dialogs build on
 * it. photoAndCamera and cropPhoto only start other activities: they store the output locations in
 * the static fields, and the caller's onActivityResult must read them by request code before the
 * next call overwrites them.
 */
package com.fitsleep.sunshinelibrary.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.fitsleep.sunshinelibrary.view.AlertView;

import java.io.File;

/**
 * 常用对话框, 以及拍照/相册/裁剪。get 开头的方法只创建不显示。
 * 拍照与裁剪的文件放在 getExternalFilesDir(Pictures), 拍照文件经 FileProvider (appId + ".fileprovider") 交给相机。
 */
public class DialogUtils {
    /** 相册 */
    private static final int REQUEST_GALLERY = 9;
    /** 拍照 */
    private static final int REQUEST_CAMERA = 1414;
    /** 裁剪 */
    private static final int REQUEST_CROP = 1415;

    /** 拍照输出 */
    public static Uri imageUri;
    /** 裁剪输出 */
    public static Uri uritempFile;
    /** 拍照文件 */
    public static File newFile;
    /** 应用包名, FileProvider 授权名的前缀 */
    public static String appId;

    /**
     * 确定/取消对话框并显示; 点确定回调 listener
     */
    public static AlertDialog showConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        // show() builds and displays in one step; the cancel button has no listener, so it only
        // closes the dialog.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * 无标题、透明背景的对话框; 居于底部时宽度铺满, 其余按内容
     */
    public static Dialog getDialog(Context context, View view, int gravity, int height) {
        Dialog dialog = new Dialog(context);
        // Window features must be requested before setContentView adds content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // A transparent window background lets the supplied view's own background and shape show
        // instead of the default frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        // Bottom dialogs span the screen width; others wrap their content. height is passed
        // through as given.
        window.setLayout(gravity == Gravity.BOTTOM ? WindowManager.LayoutParams.MATCH_PARENT
                : WindowManager.LayoutParams.WRAP_CONTENT, height);
        return dialog;
    }

    public static Dialog getCenterDialog(Activity activity, View view) {
        Dialog dialog = getDialog(activity, view, Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside taps don't close it, but the back key still cancels it, since cancelable is left
        // at its default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static Dialog getBottomDialog(Activity activity, View view, int height) {
        return getDialog(activity, view, Gravity.BOTTOM, height);
    }

    /**
     * 转圈加提示文字 (文字为空时只转圈)
     */
    public static Dialog getLoadingDialog(Activity activity, String message) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = ConvertUtils.dp2px(activity, 20);
        layout.setPadding(padding, padding, padding, padding);
        // Black at alpha 0xCC, so the content behind shows faintly.
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(activity));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(activity);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            layout.addView(text);
        }
        // Built as a centre dialog, so it inherits the outside-tap rule there.
        return getCenterDialog(activity, layout);
    }

    /**
     * 底部选择框, 布局 R.layout.dialog_date_pick: 标题 tv_select_title, 取消 tv_cancel_date,
     * 确定 tv_storage_date, 选择器由调用方放入 ll
     */
    public static Dialog showDatePick(Activity activity) {
        // Returns the dialog unshown; the caller fills ll, wires the buttons and calls show.
        return getBottomDialog(activity, View.inflate(activity, R.layout.dialog_date_pick, null),
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 选择拍照 (结果 1414, 图片在 imageUri/newFile) 或相册 (结果 9, 图片在 data.getData())
     */
    public static void photoAndCamera(final Activity activity) {
        new AlertView(null, null, "取消", null, new String[]{"拍照", "从相册选择"}, activity,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 0 is 拍照 and 1 is 从相册选择, matching the label order.
                if (position == 0) {
                    // Named by the current time, so each photo gets its own file in the app's
                    // pictures folder.
                    newFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                            System.currentTimeMillis() + ".jpg");
                    imageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? FileProvider.getUriForFile(activity, appId + ".fileprovider", newFile)
                            : Uri.fromFile(newFile);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // Lets the camera app write the photo through the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    activity.startActivityForResult(intent, REQUEST_CAMERA);
                } else if (position == 1) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    activity.startActivityForResult(intent, REQUEST_GALLERY);
                }
            }
        }).show();
    }

    /**
     * 系统裁剪, 比例 250:128 (墨水屏图片), 结果 1415 写入 uritempFile
     */
    public static void cropPhoto(Activity activity, Uri uri) {
        uritempFile = Uri.fromFile(new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "crop_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 250);
        intent.putExtra("aspectY", 128);
        intent.putExtra("scale", true);
        // With return-data false the cropper writes to EXTRA_OUTPUT instead of returning a bitmap
        // in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}

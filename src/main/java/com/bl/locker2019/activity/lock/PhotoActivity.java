/*
 * Lets the user crop a source picture and turns it into three 250×128 variants: a black-and-white
 * threshold, a Floyd–Steinberg dither, and a grayscale, exposure and saturation GPU filter chain.
 * Crop results arrive in onActivityResult, which stores the source on the App singleton and calls
 * formatBitmap. formatBitmap rebuilds the shared bitmap list that the adapter shows. Two sliders
 * in a bottom dialog reapply brightness or contrast to that stored source and rebuild the list on
 * every move. Saving hands the tapped variant to App and closes with RESULT_OK.
 */
package com.bl.locker2019.activity.lock;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.askjeffreyliu.floydsteinbergdithering.Utils;
import com.bl.locker2019.R;
import com.bl.locker2019.adapter.ImageListAdapter;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.bean.BitmapBean;
import com.bl.locker2019.utils.SpacesItemDecoration;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.fitsleep.sunshinelibrary.utils.ConvertUtils;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.ImageUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.valtalia.library.utils.ToastUtils;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubfilter;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * 图片Activity
 */
public class PhotoActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.rdo_img_menu_1)
    TextView rdoImgMenu1;
    @BindView(R.id.rdo_img_menu_2)
    TextView rdoImgMenu2;
    @BindView(R.id.rdo_img_menu_3)
    TextView rdoImgMenu3;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Bottom settings dialog. Every menu tap dismisses and nulls it first, so only one is open at
     * a time.
     */
    private Dialog dialog;
    /**
     * Value labels inside the dialog, re-found each time it is built; updateSeekText writes and
     * repositions them.
     */
    private TextView seekText;
    private TextView seekTextDiff;

    /**
     * Latest three variants, also held in the App list at positions 0, 1 and 2.
     */
    private Bitmap bmp_black_white;
    private Bitmap bmp_gray;
    private Bitmap modeBitmap;

    /**
     * Variant to hand back on save. formatBitmap re-reads it by the adapter's selected position,
     * so it follows slider changes.
     */
    private Bitmap selectBitmap;
    /**
     * Created once. formatBitmap replaces its image and filter on each call.
     */
    private GPUImage gpuImage;
    private ImageListAdapter adapter;
    /**
     * Mutable copy of the source that each slider move filters.
     */
    private Bitmap tmpBitmap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo;
    }

    static {
        // Loaded when the class initializes, before updateBitmap runs any photofilters Filter.
        System.loadLibrary("NativeImageProcessor");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setToolBarInfo(getRsString(R.string.img), true);
        gpuImage = new GPUImage(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());//设置默认动画
        recyclerView.addItemDecoration(new SpacesItemDecoration(ConvertUtils.dp2px(this, 5.0F)));
        // The adapter gets the App list itself; formatBitmap clears and refills that same list,
        // then passes it back through setData.
        adapter = new ImageListAdapter(App.getInstance().getBitmapList());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object beans, int position) {
                adapter.setSelectPosition(position);
                // selectBitmap stays null until a row is tapped, and tv_save then asks for one.
                selectBitmap = App.getInstance().getBitmapList().get(position).getBitmap();
            }
        });

    }


    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        // The fixed 250:128 ratio matches the size formatBitmap scales to, so scaling keeps
        // proportions.
        if (checkPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            CropImage.activity()
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setFixAspectRatio(true)
                    .setAspectRatio(250, 128)
                    .start(this);
        }
    }

    @Override
    public void permissionFail(int requestCode) {
        ToastUtils.show(getString(R.string.refuse_camera_permission_tips));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result of request code 9: crop the returned Uri, or stop if no intent came back.
                case 9:
                    if (data == null) {
                        return;
                    }
                    Uri inputUri = data.getData();
                    DialogUtils.cropPhoto(this, inputUri);
                    break;
                // With no intent data, falls back to DialogUtils.imageUri when that is set.
                case 1414:
                    if (data != null) {
                        DialogUtils.cropPhoto(PhotoActivity.this, data.getData());
                    } else {
                        if (DialogUtils.imageUri != null)
                            DialogUtils.cropPhoto(PhotoActivity.this, DialogUtils.imageUri);
                    }
                    break;
                case 1415:
                    // If opening or decoding throws, setSrcBitmap is skipped and the pictures shown
                    // stay as they were.
                    try (InputStream in = getContentResolver().openInputStream(DialogUtils.uritempFile)) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        // Compressed before being stored as the source that the sliders later copy
                        // from.
                        bitmap = ImageUtils.compressImage(bitmap);
                        App.getInstance().setSrcBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    // Skipped when decoding yielded no bitmap, so the list keeps its old entries.
                    if (App.getInstance().getSrcBitmap() != null) {
                        formatBitmap(App.getInstance().getSrcBitmap());
                    }
                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    // Result from the cropper started in permissionSuccess or onViewClicked.
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    Uri resultUri = result.getUri();
                    try {
                        // On IOException the list is left as it was.
                        App.getInstance().setSrcBitmap(MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri));
                        formatBitmap(App.getInstance().getSrcBitmap());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }


    //格式化图片
    private void formatBitmap(Bitmap bitmap) {
        try {
            App.getInstance().getBitmapList().clear();
            // Any source size becomes 250×128, without bilinear filtering.
            Bitmap myBitmap = Bitmap.createScaledBitmap(bitmap, 250, 128, false);//重新缩放到设定尺寸
            // A mutable ARGB_8888 copy, so each effect starts from the same scaled pixels.
            bmp_black_white = myBitmap.copy(Bitmap.Config.ARGB_8888, true);
            bmp_black_white = Utils.binaryBlackAndWhite(bmp_black_white);//二值化
            App.getInstance().getBitmapList().add(new BitmapBean(bmp_black_white, getRsString(R.string.Blackandwhite)));

            bmp_gray = myBitmap.copy(Bitmap.Config.ARGB_8888, true);
            bmp_gray = Utils.floydSteinbergDithering(bmp_gray);//抖动
            App.getInstance().getBitmapList().add(new BitmapBean(bmp_gray, getRsString(R.string.Grayscale)));

            gpuImage.setImage(myBitmap);
            GPUImageFilterGroup mFilterGroup = new GPUImageFilterGroup();
            mFilterGroup.addFilter(new GPUImageGrayscaleFilter());//添加灰度
            mFilterGroup.addFilter(new GPUImageExposureFilter());
            mFilterGroup.addFilter(new GPUImageSaturationFilter());
            gpuImage.setFilter(mFilterGroup);
            modeBitmap = gpuImage.getBitmapWithFilterApplied();
            App.getInstance().getBitmapList().add(new BitmapBean(modeBitmap, getRsString(R.string.Module)));
            // Keeps the saved choice pointing at the rebuilt bitmap in the same position. Without
            // this, saving after a slider move would return the old bitmap.
            if (adapter.selectPosition >= 0) {
                selectBitmap = App.getInstance().getBitmapList().get(adapter.selectPosition).getBitmap();
            }

            adapter.setData(App.getInstance().getBitmapList());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @OnClick({R.id.rdo_img_menu_1, R.id.rdo_img_menu_2, R.id.rdo_img_menu_3, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rdo_img_menu_1:
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                // A fresh dialog each time. Both sliders report to this activity's
                // onProgressChanged.
                View contentView = View.inflate(this, R.layout.dialog_pic_setting, null);
                dialog = DialogUtils.getBottomDialog(this, contentView, ViewGroup.LayoutParams.WRAP_CONTENT);
                SeekBar seekBar = dialog.findViewById(R.id.seekBar);
                SeekBar seekBar2 = dialog.findViewById(R.id.seekBar2);
                seekText = dialog.findViewById(R.id.seek_text);
                seekTextDiff = dialog.findViewById(R.id.seek_text_diff);
                View tvSavePic = dialog.findViewById(R.id.tv_save_pic);
                tvSavePic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only closes the dialog. The adjusted variants are already in the list.
                        dialog.dismiss();
                        dialog = null;
                    }
                });
                seekBar.setOnSeekBarChangeListener(this);
                seekBar2.setOnSeekBarChangeListener(this);
                dialog.show();
                break;
            case R.id.rdo_img_menu_2:
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                break;
            case R.id.rdo_img_menu_3:
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                // The answer to request 100 comes back through permissionSuccess or
                // permissionFail.
                if (checkPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                    CropImage.activity()
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setFixAspectRatio(true)
                            .setAspectRatio(250, 128)
                            .start(this);
                } else {
                    requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                }

                break;
            case R.id.tv_save:
                // Stores the tapped bitmap for the caller and closes with RESULT_OK. Until a row is
                // tapped, it asks for one instead.
                if (selectBitmap == null) {
                    ToastUtils.show(getRsString(R.string.selected));
                    break;
                }
                App.getInstance().setBitmap(selectBitmap);
                setResult(RESULT_OK, new Intent());
                backActivity();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each progress change, whether or not it comes from the user, rebuilds all three
        // variants.
        switch (seekBar.getId()) {
            case R.id.seekBar:
                updateSeekText(seekBar, seekText, progress);
                updateBitmap(true, progress);
                break;
            case R.id.seekBar2:
                updateSeekText(seekBar, seekTextDiff, progress);
                updateBitmap(false, progress);
                break;
        }
    }

    /**
     * Reapplies one slider's effect to a fresh copy of the source. The two sliders do not combine:
     * a move applies only that slider's effect.
     */
    private void updateBitmap(boolean isBrightness, int progress) {
        // Nothing to rebuild until a source has been processed once.
        if (App.getInstance().getBitmapList().isEmpty()) {
            return;
        }
        if (isBrightness) {
            Filter myFilter = new Filter();
            // Centres brightness at the slider midpoint: progress 50 gives 0, 80 gives +30 and 20
            // gives −30.
            myFilter.addSubFilter(new BrightnessSubfilter(progress - 50));
            // Copying from the source each time keeps repeated moves from stacking.
            tmpBitmap = App.getInstance().getSrcBitmap().copy(Bitmap.Config.ARGB_8888, true);
            formatBitmap(myFilter.processFilter(tmpBitmap));

        } else {
            Filter myFilter = new Filter();
            // Progress 25 gives contrast 1.0, 50 gives 2.0 and 0 gives 0.
            myFilter.addSubFilter(new ContrastSubfilter((float) (progress / 25.0)));
            tmpBitmap = App.getInstance().getSrcBitmap().copy(Bitmap.Config.ARGB_8888, true);
            formatBitmap(myFilter.processFilter(tmpBitmap));
        }

    }

    private void updateSeekText(SeekBar seekBar, TextView textView, int progress) {
        textView.setText(String.valueOf(progress));
        // Places the label over the thumb. It starts at the bar's left edge, moves back half the
        // label width, and adds a 15dp inset plus progress steps across the width left after both
        // insets. Example at 1px per dp, with left 0, width 330, label 20, max 100 and progress
        // 50: 0 − 10 + 15 + (300/100)·50 = 155.
        float x = seekBar.getLeft() - (textView.getWidth() / 2f) + ScreenUtils.dip2px(this, 15) + (seekBar.getWidth() - ScreenUtils.dip2px(this, 15) * 2f) / (Math.abs(seekBar.getMax())) * progress;
        textView.setX(x);
    }

    /**
     * Required by the listener interface; only progress changes are handled.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

/*
 * Lets the user type text, draws that text field onto a white 250x128 bitmap, and lists three
 * processed versions of it: binary black-and-white, Floyd–Steinberg dithered, and a GPUImage
 * grayscale/exposure/saturation group. Text edits are debounced through Handler message 0, sent
 * 1000 ms after the latest change. The font buttons, the font-size bar and the brightness/contrast
 * bars in bottom dialogs each trigger a new render. editBip holds the latest base render, and
 * bitmapList is rebuilt from it with selectBitmap re-pointed each time. Saving stores the trimmed
 * text in preferences and hands the selected bitmap to App before returning RESULT_OK.
 */
package com.bl.locker2019.activity.lock;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.askjeffreyliu.floydsteinbergdithering.Utils;
import com.bl.locker2019.R;
import com.bl.locker2019.adapter.TextListAdapter;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.bean.BitmapBean;
import com.bl.locker2019.utils.SpacesItemDecoration;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.fitsleep.sunshinelibrary.utils.ConvertUtils;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.StringUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.valtalia.library.utils.PreferencesUtils;
import com.valtalia.library.utils.ToastUtils;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubfilter;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * One listener instance serves all three seek bars (seekBar, seekBar2, seekBar_font) and tells
 * them apart by view id.
 */
public class TextActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Only one bottom dialog is kept. Opening either dialog dismisses and drops the previous one
     * first.
     */
    private Dialog dialog;
    private View inflate;

    /**
     * These labels are looked up from a dialog when it opens and stay null until then.
     * updateSeekText must only run after its dialog is shown.
     */
    private TextView seekText, seekTextDiff;
    private TextView seek_text_diff_font;
    /**
     * These four labels stay null until the font dialog has been opened. updateFontStatus checks
     * tvBlack before touching any of them.
     */
    private TextView tvBlack, tvSong, tvYuan, tvLi;
    private Bitmap bmp_black_white;
    private Bitmap bmp_gray;
    private Bitmap modeBitmap;

    @BindView(R.id.tv_text)
    EditText tvText;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Size in sp. It starts at 30 and is later replaced directly by the font bar's progress.
     */
    private int textSize = 30;

    @Override
    public int getLayoutId() {
        return R.layout.activity_text;
    }

    private List<BitmapBean> bitmapList = new ArrayList<>();
    private TextListAdapter adapter;
    private Bitmap selectBitmap;
    /**
     * Unfiltered base render, always scaled to 250x128. Brightness and contrast work on copies of
     * it, so the base itself is only replaced by a new text render.
     */
    private Bitmap editBip;

    private GPUImage gpuImage;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                tvText.setFocusable(false);
                createTextBitmap();
                initBitmapList(editBip);
                tvText.setFocusable(true);
                tvText.setFocusableInTouchMode(true);
                tvText.requestFocus();
            }
        }
    };

    // Native library backing the photo filters
    static {
        System.loadLibrary("NativeImageProcessor");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // gpuImage must exist before any render, because initBitmapList uses it.
        setToolBarInfo(getRsString(R.string.write_tag), true);
        gpuImage = new GPUImage(this);
        initSeekBarProgress();
    }


    /**
     * Besides setting up the list, this restores the saved text and font and installs the text
     * watcher.
     */
    private void initSeekBarProgress() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        //使用固定大小的调整
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpacesItemDecoration(ConvertUtils.dp2px(this, 5)));
        adapter = new TextListAdapter(bitmapList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                adapter.setSelectPosition(position);
                // selectBitmap stays null until an item is tapped. Each rebuild of the list then
                // points it at that item's new bitmap.
                selectBitmap = bitmapList.get(position).getBitmap();
            }
        });

        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        String textString = PreferencesUtils.getString("textString");
        // The font dialog views are still null here, so this only sets the typeface and preference
        // and renders. If the field has no size yet (0x0), both checks in createTextBitmap pass
        // and a 250x128 bitmap is used.
        updateFontStatus(PreferencesUtils.getInt("selectFont", 1));

        if (!StringUtils.isEmpty(textString)) {
            tvText.setText(textString);
            // The restored text is rendered again 3000 ms later, posted to the main thread through
            // the same handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    createTextBitmap();
                }
            }, 3000);

        }
        tvText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Dropping any pending message 0 before re-sending it means a burst of edits less
                // than 1000 ms apart causes just one render, after the last edit.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        });

    }

    /**
     * 获取文本图片
     */
    private void createTextBitmap() {
        // The canvas takes the field's own size unless both sides are under 250x128. For example,
        // a 0x0 field gives 250x128, while a 300x100 field gives a 300x100 canvas that is then
        // stretched to 250x128.
        int height = tvText.getHeight();
        int width = tvText.getWidth();
        if (height < 128 && width < 250) {
            editBip = Bitmap.createBitmap(250, 128, Bitmap.Config.ARGB_8888);
        } else {
            editBip = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas c = new Canvas(editBip);
        c.drawColor(Color.WHITE);
        tvText.draw(c);
        // Scaling uses no filtering, so edges stay hard before the dithering steps.
        editBip = Bitmap.createScaledBitmap(editBip, 250, 128, false);

        initBitmapList(editBip);

    }

    /**
     * The parameter shadows the field. Entries are added in a fixed order (0 black/white, 1
     * dithered, 2 filter group), which is the order adapter.selectPosition indexes.
     */
    private void initBitmapList(Bitmap editBip) {
        bitmapList.clear();
        // Each processing step starts from its own mutable ARGB_8888 copy of the input.
        bmp_black_white = editBip.copy(Config.ARGB_8888, true);
        bmp_black_white = Utils.binaryBlackAndWhite(bmp_black_white);
        bitmapList.add(new BitmapBean(bmp_black_white, getRsString(R.string.Blackandwhite)));


        bmp_gray = editBip.copy(Config.ARGB_8888, true);
        bmp_gray = Utils.floydSteinbergDithering(bmp_gray);

        bitmapList.add(new BitmapBean(bmp_gray, getRsString(R.string.Grayscale)));

        gpuImage.setImage(editBip);

        // The filters run in the order added (grayscale, then exposure, then saturation), each
        // with its default settings.
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(new GPUImageGrayscaleFilter());
        filterGroup.addFilter(new GPUImageExposureFilter());
        filterGroup.addFilter(new GPUImageSaturationFilter());

        gpuImage.setFilter(filterGroup);
        modeBitmap = gpuImage.getBitmapWithFilterApplied();

        bitmapList.add(new BitmapBean(modeBitmap, getRsString(R.string.Module)));
        // A previous selection is re-pointed at the rebuilt bitmap at the same index, so saving
        // uses the current render.
        if (adapter.selectPosition >= 0) {
            selectBitmap = bitmapList.get(adapter.selectPosition).getBitmap();
        }
        adapter.setData(bitmapList);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        switch (seekBar.getId()) {
            case R.id.seekBar:
                updateSeekText(seekBar, seekText, progress);
                updateBitmap(true, progress);
                break;
            case R.id.seekBar2:
                updateSeekText(seekBar, seekTextDiff, progress);
                updateBitmap(false, progress);
                break;
            case R.id.seekBar_font:
                // Progress is used as the sp size as it stands.
                textSize = progress;
                updateSeekText(seekBar, seek_text_diff_font, progress);
                tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                createTextBitmap();
                break;
        }
    }

    private Bitmap tmpBitmap;

    /**
     * 更新图片状态
     */
    private void updateBitmap(boolean isBrightness, int progress) {

        // The adjustment bars do nothing until the list has been built at least once.
        if (bitmapList.isEmpty()) return;

        if (editBip == null)
            createTextBitmap();

        if (isBrightness) {
            Filter myFilter = new Filter();
            // Progress 50 maps to a brightness offset of 0. For example, 80 gives +30 and 20 gives
            // −30.
            myFilter.addSubFilter(new BrightnessSubfilter(progress - 50));
            // Starting from a copy of editBip makes each move replace the previous adjustment. A
            // brightness change therefore drops any contrast change, and the other way round.
            tmpBitmap = editBip.copy(Config.ARGB_8888, true);
            Bitmap outputImage = myFilter.processFilter(tmpBitmap);
            initBitmapList(outputImage);

        } else {
            Filter myFilter = new Filter();
            // Contrast is progress / 25.0. For example, 25 gives 1.0 and 50 gives 2.0.
            myFilter.addSubFilter(new ContrastSubfilter((float) (progress / 25.0)));

            tmpBitmap = editBip.copy(Config.ARGB_8888, true);
            Bitmap outputImage = myFilter.processFilter(tmpBitmap);
            initBitmapList(outputImage);
        }


    }

    /**
     * Centres the label over the thumb: x = bar.left − label width/2 + 15dp + (bar width −
     * 30dp)/max × progress. With left 0, label 40px, 15dp = 45px, width 990px, max 100 and
     * progress 50, this gives 0 − 20 + 45 + 9 × 50 = 475.
     */
    private void updateSeekText(SeekBar seekBar, TextView textView, int progress) {
        textView.setText(String.valueOf(progress));
        float tv_w = textView.getWidth();
        float left_x = seekBar.getLeft();
        float x_max = Math.abs(seekBar.getMax());
        float padding_X = ScreenUtils.dip2px(this, 15);
        float x = (left_x - (tv_w / 2)) + padding_X + (((seekBar.getWidth() - (2 * padding_X)) / x_max) * progress);
        textView.setX(x);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Both dialogs look up their views through the dialog and hook their bars to this activity.
     */
    @OnClick({R.id.tv_adjust, R.id.tv_font, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_adjust:

                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                inflate = View.inflate(this, R.layout.dialog_pic_setting, null);
                dialog = DialogUtils.getBottomDialog(this, inflate, ViewGroup.LayoutParams.WRAP_CONTENT);
                SeekBar seekBar = dialog.findViewById(R.id.seekBar);
                SeekBar seekBar2 = dialog.findViewById(R.id.seekBar2);
                seekText = dialog.findViewById(R.id.seek_text);
                seekTextDiff = dialog.findViewById(R.id.seek_text_diff);
                View tvSavePic = dialog.findViewById(R.id.tv_save_pic);
                // The adjust dialog's save-picture button is hidden here.
                tvSavePic.setVisibility(View.GONE);
                seekBar.setOnSeekBarChangeListener(this);
                seekBar2.setOnSeekBarChangeListener(this);
                dialog.show();

                break;
            case R.id.tv_font:
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                inflate = View.inflate(this, R.layout.dialog_font_setting, null);
                dialog = DialogUtils.getBottomDialog(this, inflate, ViewGroup.LayoutParams.WRAP_CONTENT);
                SeekBar seekBar_font = dialog.findViewById(R.id.seekBar_font);
                seek_text_diff_font = dialog.findViewById(R.id.seek_text_diff_font);

                tvBlack = dialog.findViewById(R.id.tv_black);
                tvSong = dialog.findViewById(R.id.tv_song);
                tvYuan = dialog.findViewById(R.id.tv_yuan);
                tvLi = dialog.findViewById(R.id.tv_li);
                // Marks the stored font in the newly created dialog. This also renders the text
                // again.
                updateFontStatus(PreferencesUtils.getInt("selectFont", 1));

                tvBlack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateFontStatus(1);
                    }
                });
                tvSong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateFontStatus(2);
                    }
                });
                tvYuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateFontStatus(3);
                    }
                });
                tvLi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateFontStatus(4);
                    }
                });

                seekBar_font.setOnSeekBarChangeListener(this);

                dialog.show();
                break;
            case R.id.tv_save:
                // Nothing is saved until one of the renders is picked.
                if (selectBitmap == null) {
                    ToastUtils.show(getRsString(R.string.selected));
                    break;
                }
                // The trimmed text is what initSeekBarProgress restores the next time this screen
                // opens.
                PreferencesUtils.putString("textString", tvText.getText().toString().trim());
                // The chosen render is passed through the App instance. The result Intent itself
                // carries no data.
                App.getInstance().setBitmap(selectBitmap);
                setResult(RESULT_OK, new Intent());
                backActivity();
                break;
        }
    }


    /**
     * 更新字体选中状态
     */
    private void updateFontStatus(int position) {
        // Check marks are only updated while the font dialog's views exist. Positions 1–4 each
        // select one asset font and store that number. Any other value changes neither the
        // typeface nor the preference.
        if (tvBlack != null) {
            Drawable selectedDrawable = getResources().getDrawable(R.mipmap.icon_select);
            Drawable unselectedDrawable = getResources().getDrawable(R.mipmap.icon_un_select);

            tvBlack.setCompoundDrawablesWithIntrinsicBounds(null, null, position == 1 ? selectedDrawable : unselectedDrawable, null);
            tvSong.setCompoundDrawablesWithIntrinsicBounds(null, null, position == 2 ? selectedDrawable : unselectedDrawable, null);
            tvYuan.setCompoundDrawablesWithIntrinsicBounds(null, null, position == 3 ? selectedDrawable : unselectedDrawable, null);
            tvLi.setCompoundDrawablesWithIntrinsicBounds(null, null, position == 4 ? selectedDrawable : unselectedDrawable, null);

        }


        if (position == 1) {
            tvText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/heiti.TTF"));
            PreferencesUtils.putInt("selectFont", 1);
        } else if (position == 2) {
            tvText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/songti.ttf"));
            PreferencesUtils.putInt("selectFont", 2);
        } else if (position == 3) {
            tvText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/zhunyuan.ttf"));
            PreferencesUtils.putInt("selectFont", 3);
        } else if (position == 4) {
            tvText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/lishu.ttf"));
            PreferencesUtils.putInt("selectFont", 4);
        }
        // Rendering runs on every call, because a new typeface changes what tvText draws.
        createTextBitmap();
    }

}

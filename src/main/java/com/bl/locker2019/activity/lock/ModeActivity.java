/*
 * Lets the user fill in one of three label templates, draws the one that is shown into a 250×128
 * bitmap, and offers three monochrome variants of it to pick from before saving. initViews shows
 * the template chosen by the selectMode extra and, once that layout has been measured, calls
 * createTextBitmap; each text edit, QR edit or scan result calls it again. createTextBitmap hides
 * the edit markers, draws and scales the layout, then passes it to initBitmapList, which rebuilds
 * bitmapList, the list the adapter shows. Tapping a row sets selectBitmap, and the save button
 * passes that bitmap through App and finishes with RESULT_OK.
 */
package com.bl.locker2019.activity.lock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.fitsleep.sunshinelibrary.utils.KeyboardUtils;
import com.fitsleep.sunshinelibrary.view.AlertView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.valtalia.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

import zxing.android.view.QrCodeActivity;

public class ModeActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.iv_qr_code)
    ImageView iv_qr_code;

    @BindView(R.id.iv_qr_code_tips)
    ImageView iv_qr_code_tips;

    @BindView(R.id.iv_three_qr_code)
    ImageView iv_three_qr_code;

    @BindView(R.id.iv_three_qr_code_tips)
    ImageView iv_three_qr_code_tips;

    @BindView(R.id.tv_jg)
    TextView tv_jg;

    @BindView(R.id.tv_money)
    TextView tv_money;

    @BindView(R.id.tv_title_product)
    TextView tv_title_product;

    @BindView(R.id.tv_left_top)
    TextView tv_left_top;

    @BindView(R.id.tv_left_bottom)
    TextView tv_left_bottom;

    @BindView(R.id.tv_mode_two_right)
    TextView tv_mode_two_right;

    @BindView(R.id.tv_mode_two_name)
    TextView tv_mode_two_name;

    @BindView(R.id.tv_mode_two_bottom)
    TextView tv_mode_two_bottom;

    @BindView(R.id.three_product)
    TextView three_product;

    @BindView(R.id.three_name)
    TextView three_name;

    @BindView(R.id.three_address)
    TextView three_address;

    @BindView(R.id.tv_three_money)
    TextView tv_three_money;

    @BindView(R.id.tv_three_card_money)
    TextView tv_three_card_money;

    @BindView(R.id.line_view_1)
    LinearLayout layout_one;

    @BindView(R.id.line_view_2)
    LinearLayout layout_two;

    @BindView(R.id.line_view_3)
    LinearLayout layout_three;

    /**
     * editBip holds the latest 250×128 render of selectLayout, the next three hold the variants
     * built from it, and selectBitmap is the variant the save button hands over.
     */
    private Bitmap bmp_black_white, bmp_gray,modeBitmap,editBip,selectBitmap;

    private TextListAdapter adapter;

    /**
     * The same list instance is given to the adapter, and each render clears and refills it with
     * three entries in a fixed order: binary, dithered, filtered.
     */
    private List<BitmapBean> bitmapList = new ArrayList<>();

    /**
     * Created once in initViews and reused for every render, each time with a new image and filter
     * group.
     */
    private GPUImage gpuImage;

    /**
     * Created while the activity is constructed on the main thread, so the delayed runnable in
     * updateText runs on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * The template currently shown; createTextBitmap draws it, and onActivityResult uses it to
     * choose which QR view receives a scanned code.
     */
    private LinearLayout selectLayout;

    @Override
    public int  getLayoutId()
    {
        return R.layout.activity_mode;
    }

    @Override
    public void initViews(Bundle savedInstanceState)
    {
        setToolBarInfo(getRsString(R.string.select_mode),true);
        gpuImage = new GPUImage(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Rows are spaced 5 dp apart, converted to pixels.
        recyclerView.addItemDecoration(new SpacesItemDecoration(ConvertUtils.dp2px(this,5)));
        adapter = new TextListAdapter(bitmapList);
        recyclerView.setAdapter(adapter);
        //点击更新状态
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position)
            {
                // Marks the row and keeps its bitmap; initBitmapList later refreshes selectBitmap
                // from this same position after every re-render.
                adapter.setSelectPosition(position);
                selectBitmap = bitmapList.get(position).getBitmap();
            }
        });

        // Only a default; every branch below assigns it again.
        selectLayout = layout_one;
        // A missing extra falls back to 1, and any value other than 2 or 3 also shows the first
        // template.
        int selectMode=getIntent().getIntExtra("selectMode",1);
        if(selectMode==2)
        {
            // Mode 2 sets no QR image; only modes 1 and 3 generate one.
            layout_one.setVisibility(View.GONE);
            layout_two.setVisibility(View.VISIBLE);
            layout_three.setVisibility(View.GONE);
            selectLayout=layout_two;
        }else  if(selectMode==3)
        {
            layout_one.setVisibility(View.GONE);
            layout_two.setVisibility(View.GONE);
            layout_three.setVisibility(View.VISIBLE);
            // Both QR templates start with a code for a fixed URL, sized at 64 dp converted to
            // pixels.
            Bitmap qrBitmap=createQRImage("http://www.lock-demo.example", ConvertUtils.dp2px(this,64));
            iv_three_qr_code.setImageBitmap(qrBitmap);
            selectLayout=layout_three;
        }
        else
        {
            layout_one.setVisibility(View.VISIBLE);
            layout_two.setVisibility(View.GONE);
            layout_three.setVisibility(View.GONE);
            Bitmap qrBitmap=createQRImage("http://www.lock-demo.example", ConvertUtils.dp2px(this,64));
            iv_qr_code.setImageBitmap(qrBitmap);
            selectLayout=layout_one;

        }

        // The layout's width and height are 0 until its first layout pass, so the first render
        // waits for it; the listener removes itself, so later layout passes don't render again,
        // since edits call createTextBitmap themselves.
        selectLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout()
            {

                createTextBitmap(selectLayout);
                selectLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }



   @OnClick(R.id.btn_save)
   void btnSave()
   {
       // The chosen bitmap is handed over through the App instance, not the result intent.
       // selectBitmap is set only by tapping a list item, so until one is tapped saving asks for it.
       if (selectBitmap == null) {
           ToastUtils.show(getRsString(R.string.selected));
           return;
       }
       App.getInstance().setBitmap(selectBitmap);
       setResult(RESULT_OK,new Intent());
       backActivity();
   }

    /**
     * Routes a tap on any editable element of the three templates: the two QR images open an
     * action sheet, and each text view opens the edit dialog for that same view.
     */
    @OnClick({R.id.tv_title_product,R.id.tv_money,R.id.tv_jg,R.id.iv_qr_code,
            R.id.tv_left_top,R.id.tv_left_bottom,R.id.tv_mode_two_right,R.id.tv_mode_two_name,
            R.id.tv_mode_two_bottom,R.id.three_product,R.id.three_name,R.id.three_address,
            R.id.tv_three_money,R.id.tv_three_card_money,R.id.iv_three_qr_code
           })
    void updateText(final View view)
    {
         switch (view.getId())
         {
             case R.id.iv_qr_code:
             case R.id.iv_three_qr_code:

             // Action sheet items are indexed from 0 in the order of the array, scan first, then
             // edit text; the cancel label is passed separately.
             new AlertView(getRsString(R.string.qr_code_notification),
                     getRsString(R.string.selected), getRsString(R.string.cancel),
                     new String[]{getRsString(R.string.scan),getRsString(R.string.update_text)}, null, ModeActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                 @Override
                 public void onItemClick(Object o,int position)
                 {
                     if(position==0)
                     {
                         // Request code 3638 is the one onActivityResult checks before reading the
                         // scanned text.
                         QrCodeActivity.startActivityForResult(ModeActivity.this,false,false,3638);
                     }
                     else if(position==1)
                     {
                         // The edit dialog is opened 500 ms later through the main-thread handler
                         // rather than directly inside this click callback.
                         handler.postDelayed(new Runnable() {
                             @Override
                             public void run() {
                                 // Passing the tapped QR image routes the confirmed input to the
                                 // QR re-encoding branch in changeName instead of setText.
                                 changeName(view);
                             }
                         },500);


                     }

                 }
             }).show();
             break;
             // Each text case passes the bound field for the tapped id, so the dialog writes back
             // into the view that was tapped.
             case R.id.three_address:
                 changeName(three_address);
                 break;
             case R.id.three_name:
                 changeName(three_name);
                 break;
             case R.id.three_product:
                 changeName(three_product);
                 break;
             case R.id.tv_jg:
                 changeName(tv_jg);
                 break;
             case R.id.tv_left_bottom:
                 changeName(tv_left_bottom);
                 break;
             case R.id.tv_left_top:
                 changeName(tv_left_top);
                 break;
             case R.id.tv_mode_two_bottom:
                 changeName(tv_mode_two_bottom);
                 break;
             case R.id.tv_mode_two_name:
                 changeName(tv_mode_two_name);
                 break;
             case R.id.tv_mode_two_right:
                 changeName(tv_mode_two_right);
                 break;
             case R.id.tv_money:
                 changeName(tv_money);
                 break;
             case R.id.tv_three_card_money:
                 changeName(tv_three_card_money);
                 break;
             case R.id.tv_three_money:
                 changeName(tv_three_money);
                 break;
             case R.id.tv_title_product:
                 changeName(tv_title_product);
                 break;

         }
    }

    /**
     * Holds the input field of the most recently opened edit dialog; the confirm callback reads it
     * at click time, so it belongs to whichever dialog was built last.
     */
    EditText etName;
    /**
     * Opens a dialog with one text field and, on confirm, writes the trimmed input into the target
     * view and re-renders selectLayout. An ImageView target is treated as a QR view: its input is
     * encoded as a new code, and empty input changes nothing and skips the render. A TextView
     * target takes the input as it is, so empty input clears the text before rendering.
     */
    private void changeName(final View view)
    {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        final AlertView mAlertViewExt = new AlertView(getString(R.string.update_text), null,
                getString(R.string.cancel), null,
                new String[]{getString(R.string.confirm)},
                this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position)
            {
                // The keyboard is hidden for any button, cancel included, before the position is
                // checked.
                KeyboardUtils.hideSoftInput(ModeActivity.this);
                // The others array holds only the confirm label, so confirm is position 0.
                if (position == 0)
                {
                    if(view instanceof ImageView)
                    {
                        String content = etName.getText().toString().trim();
                        if(!TextUtils.isEmpty(content))
                        {
                            Bitmap qrBitmap=createQRImage(content, ConvertUtils.dp2px(ModeActivity.this,64));
                            ((ImageView) view).setImageBitmap(qrBitmap);
                            // The new code reaches the variant list only through this re-render.
                            createTextBitmap(selectLayout);
                        }
                    }
                    else
                    {
                        ((TextView) view).setText(etName.getText().toString().trim());
                        createTextBitmap(selectLayout);
                    }

                }
            }
        });
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        etName = extView.findViewById(R.id.etName);
        // Each dialog starts empty rather than with the view's current text.
        etName.setText("");
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // While the keyboard is active and the field has focus, the dialog gets a bottom
                // margin of 120; otherwise the margin goes back to 0.
                boolean isOpen = imm.isActive();
                mAlertViewExt.setMarginBottom(isOpen&&hasFocus ? 120 :0);
            }
        });
        // The form must be attached before show for the field to appear in the dialog.
        mAlertViewExt.addExtView(extView);
        mAlertViewExt.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for the scan started from the QR action sheet is handled; any
        // other result gets only the super call.
        if (resultCode == RESULT_OK
                && requestCode == 3638)
        {
            // A null data intent, which would throw here, or any failure while rebuilding the code
            // is caught and printed, leaving the current QR in place.
            try {
                String scanResult = data.getStringExtra("code");
                if (!TextUtils.isEmpty(scanResult)) {
                    // The code goes to the third template's QR view when that template is shown
                    // and to the first template's otherwise; the layout is then re-rendered.
                    Bitmap qrBitmap=createQRImage(scanResult, ConvertUtils.dp2px(ModeActivity.this,64));
                    (selectLayout == layout_three ? iv_three_qr_code : iv_qr_code).setImageBitmap(qrBitmap);
                    createTextBitmap(selectLayout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Encodes text as a square black-and-white QR bitmap of the given pixel size, or returns null
     * when ZXing throws a WriterException. UTF-8 lets non-ASCII text be encoded, and level H is
     * ZXing's highest error correction level. Requesting widthAndHeight on both axes gives a
     * matrix with one entry per output pixel, so no scaling follows.
     */
    public static Bitmap createQRImage(String url, int widthAndHeight)
    {
        try {
            Map map = new HashMap();
            map.put(EncodeHintType.CHARACTER_SET, "utf-8");
            map.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix matrix = qrCodeWriter.encode(url, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, map);
            int width = widthAndHeight;
            int height = widthAndHeight;
            //二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            // Pixels are stored row by row: with a width of 128, the entry at x=5, y=2 lands at
            // index 2*128+5 = 261.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = Color.BLACK;
                    } else {
                        pixels[y * width + x] = Color.WHITE;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Draws the layout into a bitmap and rebuilds the three variants from it, removing the edit
     * markers first so they stay out of the capture and restoring them afterwards. A layout both
     * shorter than 128 and narrower than 250 is drawn at the top-left of a white 250×128 canvas
     * and is not enlarged. Any other size is captured at its own size and then scaled to 250×128:
     * 500×256 is halved, while 300×100 is squeezed horizontally and stretched vertically.
     */
    private void createTextBitmap(LinearLayout layout)
    {

        hideUpdateStatusView();

        Canvas drawCanvas;
        int height = layout.getHeight();
        int width = layout.getWidth();

        if(height<128&&width<250)
        {
             editBip = Bitmap.createBitmap(250, 128, Bitmap.Config.ARGB_8888);
        }
        else
        {
             editBip = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }


        drawCanvas = new Canvas(editBip);
        // The white fill gives the capture an opaque background wherever the layout draws nothing.
        drawCanvas.drawColor(Color.WHITE);
        layout.draw(drawCanvas);
        // With filtering off the scale samples nearest pixels, so it adds no blended grey at
        // edges.
        editBip = Bitmap.createScaledBitmap(editBip, 250, 128, false);

        initBitmapList(editBip);
        showUpdateStatusView();
    }


    //初始列表模式
    private void initBitmapList(Bitmap editBip) {
        // Clearing first keeps the list at exactly three entries per render. The first two
        // variants each start from their own copy of the same render, and the filtered one is
        // built from editBip itself, so each works on the unprocessed image.
        bitmapList.clear();
        bmp_black_white = editBip.copy(Bitmap.Config.ARGB_8888, true);
        bmp_black_white = Utils.binaryBlackAndWhite(bmp_black_white);
        BitmapBean bitmapBean1 = new BitmapBean(bmp_black_white, "纯黑白");
        bitmapList.add(bitmapBean1);

        bmp_gray = editBip.copy(Bitmap.Config.ARGB_8888, true);
        bmp_gray = Utils.floydSteinbergDithering(bmp_gray);
        final BitmapBean bitmapBean2 = new BitmapBean(bmp_gray, "灰阶化");
        bitmapList.add(bitmapBean2);

        // The third variant runs the render through grayscale, then exposure, then saturation, in
        // the order they are added to the group; the exposure and saturation filters keep their
        // default settings since no value is set on them.
        gpuImage.setImage(editBip);

        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();

        filterGroup.addFilter(new GPUImageGrayscaleFilter());

        GPUImageExposureFilter exposureFilter=new GPUImageExposureFilter();

        GPUImageSaturationFilter saturationFilter=new GPUImageSaturationFilter();

        filterGroup.addFilter(exposureFilter);

        filterGroup.addFilter(saturationFilter);

        //将多个滤镜添加到图像处理器中
        gpuImage.setFilter(filterGroup);

        //===获取当前处理滤镜后的图像===
        modeBitmap = gpuImage.getBitmapWithFilterApplied();

        BitmapBean bitmapBean3 = new BitmapBean(modeBitmap, "模块化");
        bitmapList.add(bitmapBean3);
        // A variant already picked is handed over as this render shows it.
        if (adapter.selectPosition >= 0) {
            // selectPosition indexes the fixed three-entry order built above, so a row picked
            // before an edit keeps pointing at the same kind of variant.
            selectBitmap = bitmapList.get(adapter.selectPosition).getBitmap();
        }
        // The adapter gets the same, already refilled list, so its rows show the new render.
        adapter.setData(bitmapList);
    }


    /**
     * Strips the edit markers from all three templates, whichever one is shown: the compound
     * icons, the text underlines and the QR tip images.
     */
    private void hideUpdateStatusView()
    {
        tv_title_product.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        tv_money.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        tv_jg.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        // setFlags replaces the whole flag set, so this drops the underline and antialiasing
        // alike.
        tv_title_product.getPaint().setFlags( Paint.LINEAR_TEXT_FLAG);
        tv_money.getPaint().setFlags(Paint.LINEAR_TEXT_FLAG);
        tv_jg.getPaint().setFlags(Paint.LINEAR_TEXT_FLAG);
        iv_qr_code_tips.setVisibility(View.GONE);

        tv_left_top.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        tv_left_bottom.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        tv_mode_two_right.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        tv_mode_two_name.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        tv_mode_two_bottom.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);

        // setAntiAlias turns antialiasing back on after setFlags cleared it.
        tv_left_top.getPaint().setFlags( Paint.LINEAR_TEXT_FLAG);
        tv_left_top.getPaint().setAntiAlias(true);

        tv_left_bottom.getPaint().setFlags(Paint.LINEAR_TEXT_FLAG);
        tv_left_bottom.getPaint().setAntiAlias(true);


        tv_mode_two_right.getPaint().setFlags( Paint.LINEAR_TEXT_FLAG);
        tv_mode_two_right.getPaint().setAntiAlias(true);

        tv_mode_two_name.getPaint().setFlags( Paint.LINEAR_TEXT_FLAG);
        tv_mode_two_name.getPaint().setAntiAlias(true);



        tv_mode_two_bottom.getPaint().setFlags( Paint.LINEAR_TEXT_FLAG);
        tv_mode_two_bottom.getPaint().setAntiAlias(true);

        three_product.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        three_name.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        three_address.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        tv_three_money.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        tv_three_card_money.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        iv_three_qr_code_tips.setVisibility(View.GONE);

        three_product.getPaint().setFlags( Paint.LINEAR_TEXT_FLAG);
        three_product.getPaint().setAntiAlias(true);

        three_name.getPaint().setFlags(Paint.LINEAR_TEXT_FLAG);
        three_name.getPaint().setAntiAlias(true);

        three_address.getPaint().setFlags( Paint.LINEAR_TEXT_FLAG);
        three_address.getPaint().setAntiAlias(true);


        tv_three_money.getPaint().setFlags( Paint.LINEAR_TEXT_FLAG);
        tv_three_money.getPaint().setAntiAlias(true);

        tv_three_card_money.getPaint().setFlags( Paint.LINEAR_TEXT_FLAG);
        tv_three_card_money.getPaint().setAntiAlias(true);

    }

    /**
     * Restores the edit markers after a capture: rightDrawable goes on tv_title_product,
     * tv_left_top and three_product, bottomDrawable on the other texts, every editable text is
     * underlined and both QR tip images are shown.
     */
    private void showUpdateStatusView()
    {
        // Both drawables are loaded once here and shared by every view below.
        Drawable rightDrawable = getResources().getDrawable(R.mipmap.icon_update_text);
        Drawable bottomDrawable= getResources().getDrawable(R.mipmap.icon_update_text_black);
        tv_title_product.setCompoundDrawablesWithIntrinsicBounds(null,null,rightDrawable,null);
        tv_money.setCompoundDrawablesWithIntrinsicBounds(null,null,bottomDrawable,null);
        tv_jg.setCompoundDrawablesWithIntrinsicBounds(null,null,bottomDrawable,null);
        iv_qr_code_tips.setVisibility(View.VISIBLE);

        // UNDERLINE_TEXT_FLAG replaces the flag set, so antialiasing is turned back on right after
        // for each view.
        tv_title_product.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_title_product.getPaint().setAntiAlias(true);

        tv_money.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG);
        tv_money.getPaint().setAntiAlias(true);

        tv_jg.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG);
        tv_jg.getPaint().setAntiAlias(true);






        tv_left_top.setCompoundDrawablesWithIntrinsicBounds(null,null,rightDrawable,null);
        tv_left_bottom.setCompoundDrawablesWithIntrinsicBounds(null,null,bottomDrawable,null);
        tv_mode_two_right.setCompoundDrawablesWithIntrinsicBounds(null,null,bottomDrawable,null);
        tv_mode_two_name.setCompoundDrawablesWithIntrinsicBounds(null,null,bottomDrawable,null);
        tv_mode_two_bottom.setCompoundDrawablesWithIntrinsicBounds(null,null,bottomDrawable,null);



        tv_left_top.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG);
        tv_left_top.getPaint().setAntiAlias(true);

        tv_left_bottom.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG);
        tv_left_bottom.getPaint().setAntiAlias(true);



        tv_mode_two_right.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG);
        tv_mode_two_right.getPaint().setAntiAlias(true);

        tv_mode_two_name.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG);
        tv_mode_two_name.getPaint().setAntiAlias(true);

        tv_mode_two_bottom.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG);
        tv_mode_two_bottom.getPaint().setAntiAlias(true);

        three_product.setCompoundDrawablesWithIntrinsicBounds(null,null,rightDrawable,null);
        three_name.setCompoundDrawablesWithIntrinsicBounds(null,null,bottomDrawable,null);
        three_address.setCompoundDrawablesWithIntrinsicBounds(null,null,bottomDrawable,null);
        tv_three_money.setCompoundDrawablesWithIntrinsicBounds(null,null,bottomDrawable,null);
        tv_three_card_money.setCompoundDrawablesWithIntrinsicBounds(null,null,bottomDrawable,null);
        iv_three_qr_code_tips.setVisibility(View.VISIBLE);

        three_product.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG);
        three_product.getPaint().setAntiAlias(true);

        three_name.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG);
        three_name.getPaint().setAntiAlias(true);

        three_address.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG);
        three_address.getPaint().setAntiAlias(true);


        tv_three_money.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG);
        tv_three_money.getPaint().setAntiAlias(true);

        tv_three_card_money.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG);
        tv_three_card_money.getPaint().setAntiAlias(true);

    }










}

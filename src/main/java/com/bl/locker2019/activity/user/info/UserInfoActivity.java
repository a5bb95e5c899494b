/*
 * Shows the signed-in user's head image, account id and nickname, plus a QR code built from the
 * user's numeric id with the launcher icon drawn in its centre. Tapping the head image checks
 * camera and storage permissions, then opens the photo/camera dialog. onActivityResult decodes the
 * chosen picture into newBitmap and asks the presenter for an upload token. The presenter then
 * calls back upImage, which uploads the file with the Qiniu UploadManager built in initViews.
 * After the server accepts the hash, onUpdateImageSuccess shows newBitmap. The rename dialog
 * validates the text and goes through presenter.modify, which ends in onRemarkSuccess.
 */
package com.bl.locker2019.activity.user.info;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.activity.user.QrActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseActivity;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.ImageUtils;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.KeyboardUtils;
import com.fitsleep.sunshinelibrary.view.AlertView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@RequiresPresenter(UserInfoPresenter.class)
public class UserInfoActivity extends BaseActivity<UserInfoPresenter> implements View.OnClickListener {


    /**
     * The bitmap travels as a Parcelable extra under the key "bitmap", which initViews reads back.
     * It may be null, and initWidget then keeps the layout's default head image.
     */
    public static void startActivity(Activity context,Bitmap bitmap){
        Bundle bundle=new Bundle();
        bundle.putParcelable("bitmap",bitmap);
        IntentUtils.startActivity(context,UserInfoActivity.class,bundle);
    }
    @BindView(R.id.iv_qr_zxing)
    ImageView ivQrZxing;
    @BindView(R.id.img_user_head)
    ImageView img_user_head;
    @BindView(R.id.txt_account)
    TextView txt_account;
    @BindView(R.id.txt_remark)
    TextView txt_remark;

    @Override
    public int getLayoutId() {
        return R.layout. activity_user_info_headr;
    }

    Bitmap bitmap;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setToolBarInfo(getRsString(R.string.my_qrcode),true);
        // The extra is null when the caller passed no bitmap; initWidget only shows it when it is
        // non-null.
        bitmap=getIntent().getParcelableExtra("bitmap");
        initWidget();
        //构造配置类
        Configuration config = new Configuration.Builder()
                .zone(AutoZone.autoZone) // 设置区域，指定不同区域的上传域名、备用域名、备用IP。
                .build();
        // upImage uses this manager, so it must be built here before any photo result can trigger
        // an upload.
        uploadManager = new UploadManager(config);
        Bitmap logo = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);//Logo图标

        // The QR content is a fixed address with the user's id appended as the query value. The
        // side length comes from the dp_211 dimension in pixels, and the square is passed to
        // createQRImage as both width and height.
        Bitmap qrImage = createQRImage("http://www.lockmaker.example?id="+App.getInstance().getUserBean().getId(),
                getResources().getDimensionPixelOffset( R.dimen.dp_211),logo);
        // createQRImage returns null when encoding fails; the view then keeps its layout content.
        if (qrImage != null) {
            ivQrZxing.setImageBitmap(qrImage);
        }
    }

    private void initWidget() {
        img_user_head.setOnClickListener(this);
        if (bitmap!=null){
            img_user_head.setImageBitmap(bitmap);
        }

        txt_account.setText(App.getInstance().getUserBean().getUserId());
        txt_remark.setText(App.getInstance().getUserBean().getNickName());
    }

    @OnClick(R.id.tv_more)
    void showQrCode(){
        IntentUtils.startActivity(this, QrActivity.class);

    }

    //重命名
    private void resetNameDialog() {
        ViewGroup extView =(ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        final EditText etName = extView.findViewById(R.id.etName);
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        final AlertView mAlertViewExt = new AlertView(getString(R.string. rename),null, getString(R.string.cancel),
                null, new String[]{getString(R.string.confirm)}, UserInfoActivity. this, AlertView.Style.Alert, new OnItemClickListener(){
            @Override
            public void onItemClick(Object o ,int position) {
                KeyboardUtils.hideSoftInput(UserInfoActivity.this);
                // Position 0 is the single entry in the confirm array. Any other position only
                // hides the keyboard.
                if (position == 0) {
                    String remark = etName.getText().toString().trim();
                    // The text is trimmed first, so input of only spaces counts as empty. Valid
                    // names are 1 to 8 characters; for example "  Anna  " becomes "Anna" and is
                    // sent, while 9 characters are rejected. Either rejection returns before the
                    // presenter is called.
                    if (TextUtils.isEmpty(remark)) {
                        ToastUtils.show(getString(R.string.remark_name_too_short));
                        return;
                    } else if (remark.length() > 8) {
                        ToastUtils.show(getString(R.string. remark_name_too_long2));
                        return;
                    }
                    // Only the remark is sent; the name and email arguments are null.
                    getPresenter().modify(remark, null, null);
                }
            }
        });
        etName.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                boolean isOpen = imm.isActive();
                // The dialog is lifted by 120 while the input method reports active and the field
                // has focus, and set back to 0 otherwise.
                mAlertViewExt.setMarginBottom(isOpen && hasFocus ? 120 : 0);
                System.out.println(isOpen);
            }
        });
        etName.setHint(getString(R.string. remark_input));
        mAlertViewExt.addExtView(extView);
        mAlertViewExt.show();
    }


@Override
    @OnClick({ R.id.btn_remark_update, R.id.img_user_head})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_remark_update:
                resetNameDialog();
                break;
            case R.id.img_user_head:
                // Both the camera and external storage permissions must be granted before the
                // photo/camera dialog opens. Otherwise they are requested with request code 100,
                // and the result arrives in permissionSuccess or permissionFail.
                if (checkPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    DialogUtils.photoAndCamera(this);
                } else {
                    requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                }
                break;
        }
    }


    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        // Both permissions are checked again here, so the dialog opens only when both are now
        // held.
        if (checkPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            DialogUtils.photoAndCamera(this);
        }
    }

    @Override
    public void permissionFail(int requestCode) {
        ToastUtils.show(getString(R.string.refuse_camera_permission_tips));
    }

    /**
     * This holds the file of the last picked or captured image, which is passed to
     * presenter.getToken for upload.
     */
    File photoFile = null;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // picked from the gallery
                case 9:
                    // A gallery result without an Intent carries no URI, so nothing is loaded.
                    if (data == null) {
                        return;
                    }
                    photoFile = ImageUtils.getFileFromMediaUri(this, data.getData());
                    try {
                        newBitmap = ImageUtils.getBitmapFormUri(this, Uri.fromFile(photoFile));
                        // The decoded bitmap is rotated by the degree ImageUtils reads from the
                        // file path. The token is requested only if the result is non-null.
                        newBitmap = ImageUtils.rotateBitmap(newBitmap, ImageUtils.getRotateDegree(photoFile.getAbsolutePath()));
                        if (newBitmap != null) {
                            getPresenter().getToken(photoFile);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                // taken with the camera
                case 1414:
                    // When the camera returns an Intent, its URI is handled the same way as a
                    // gallery pick. Without one, the code falls back to the static imageUri and
                    // newFile kept by DialogUtils.
                    if (data != null) {
                        photoFile = ImageUtils.getFileFromMediaUri(this, data.getData());
                        try {
                            newBitmap = ImageUtils.getBitmapFormUri(this, Uri.fromFile(photoFile));
                            newBitmap = ImageUtils.rotateBitmap(newBitmap, ImageUtils.getRotateDegree(photoFile.getAbsolutePath()));
                            getPresenter().getToken(photoFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (DialogUtils.imageUri != null) {
                        Uri uri = DialogUtils.imageUri;
                        try {
                            newBitmap = ImageUtils.getBitmapFormUri(this, uri);
                            if (newBitmap == null) {
                                return;
                            }
                            getPresenter().getToken(DialogUtils.newFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // This clears the pending image after a failed decode, so
                            // onUpdateImageSuccess has no half-loaded bitmap to show.
                            newBitmap = null;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * This is the pending head image. It is set in onActivityResult and only shown in
     * onUpdateImageSuccess, after the upload and the server update both succeed.
     */
    Bitmap newBitmap;
    private UploadManager          uploadManager;

    /**
     * jsonStr is the presenter's token response and must hold a "token" field. If it does not, the
     * exception is caught and the method returns with no upload and no message. The key is null,
     * so the upload key comes from the token's policy. A successful response is handed to
     * presenter.upImageUrl; a failure shows a toast and logs the key, info and response.
     */
    public void upImage(final File file, String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String     uploadToken=jsonObject.getString("token");
            uploadManager.put(file, null, uploadToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    //response包含hash、key等信息，具体字段取决于上传策略的设置
                    if (info.isOK()) {
                        getPresenter().upImageUrl(response);
                    } else {
                        ToastUtils.show(getString(R.string.upload_failed));
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                    }
                }
            }, null);
        } catch (Exception e) {
            return;
        }
    }
    public void onRemarkSuccess(String remark) {
        App.getInstance().getUserBean().setNickName(remark);
        // The nickname is written to the shared user bean first, and the label then reads it back
        // from there.
        txt_remark.setText(App.getInstance().getUserBean().getNickName());
    }
    public void onUpdateImageSuccess() {
        bitmap = null;
        // The freshly uploaded image replaces the displayed one. If newBitmap is null, the view
        // keeps its previous image.
        bitmap = newBitmap;
        if (bitmap != null) {
            img_user_head.setImageBitmap(bitmap);
        }
    }

    /**
     * The text is encoded as UTF-8 with error-correction level H, the highest QR level. That level
     * lets the code still scan with a logo covering its centre. Returns null on WriterException,
     * and returns the plain code if bmp is null.
     */
    public static Bitmap createQRImage(String url, final int width, Bitmap bmp) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix bitMatrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, width, width, hints);
            int[] pixels = new int[width * width];
            for (int y = 0; y < width  ; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // The matrix is copied row by row into a flat array at index y*width+x.
                        // For example, with width 3 the module at x=1, y=2 goes to index 7.
                        pixels[y  * width + x] = Color.BLACK;
                    }
                    else {
                        pixels[y * width + x] = Color.WHITE;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, width,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
            if (bmp != null){
                bitmap = addLogo(bitmap, bmp);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Returns null for a missing or zero-sized QR bitmap. Returns the QR unchanged for a missing
     * or zero-sized logo. Otherwise it returns a new bitmap with the logo centred.
     */
    private static Bitmap addLogo(Bitmap qrBitmap,Bitmap logoBitmap){
        if(qrBitmap==null ){
            return null;
        }
        if(logoBitmap==null){
            return qrBitmap;
        }

        int qrBitmapWidth=qrBitmap.getWidth();
        int qrBitmapHeight=qrBitmap.getHeight();
        int logoBitmapWidth=logoBitmap.getWidth();
        int logoBitmapHeight=logoBitmap.getHeight();
        if(qrBitmapWidth==0 ||qrBitmapHeight==0){
            return  null;
        }

        if(logoBitmapWidth==0 ||logoBitmapHeight==0){
            return  qrBitmap;
        }

        // The logo is scaled to one fifth of the QR width. For example, a 500 px QR and a 100 px
        // logo give 500/5/100 = 1.0, and a 192 px logo gives about 0.52, so roughly 100 px.
        float scaleFactor=qrBitmapWidth*1.0f/5/logoBitmapWidth;

        //画布大小
        Bitmap bitmap=Bitmap.createBitmap(qrBitmapWidth,qrBitmapHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas=new Canvas(bitmap);
            canvas.drawBitmap(qrBitmap, 0, 0, null);
            // The canvas is scaled about the QR centre, and the logo is drawn at the offset that
            // centres it unscaled. Scaling about that same point keeps it centred at its smaller
            // size.
            canvas.scale(scaleFactor, scaleFactor, qrBitmapWidth/2, qrBitmapHeight/2);
            canvas.drawBitmap(logoBitmap, (qrBitmapWidth-logoBitmapWidth)/2, (qrBitmapHeight-logoBitmapHeight)/2, null);
            canvas.save();
            canvas.restore();
        }catch(Exception e){
            bitmap=null;
            e.getStackTrace();
        }

        return  bitmap;
    }

}

/*
 * Shows the signed-in user's QR code: it builds a link carrying the user's id, encodes it with
 * ZXing at a pixel size from a dimension resource, and places the app icon in the centre.
 * createQRImage turns the QR bit matrix into a black-and-white ARGB bitmap and hands it to
 * addLogo, which paints a copy with the logo scaled to one fifth of the width. Either step can
 * yield null, and in that case the image view is left unset.
 */
package com.bl.locker2019.activity.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QrActivity extends BaseActivity {


    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.iv_qr_zxing)
    ImageView ivQrZxing;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initWidget();
    }

    private void initWidget() {
        setToolBarInfo(getRsString(R.string.my_qrcode), true);

        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Bitmap bitmap = createQRImage("http://www.lockvendor.example?id="+App.getInstance().getUserBean().getId(),getResources().getDimensionPixelOffset(R.dimen.dp_211),bm);
        if (bitmap!=null)
            ivQrZxing.setImageBitmap(bitmap);

    }

    /**
     * 根据字符串生成二维码图片
     *
     * */
    public static Bitmap createQRImage(String url, final int width, Bitmap logoBmp) {

        try {
            // UTF-8 keeps non-ASCII text intact; level H is the highest error correction, so the
            // modules hidden under the centred logo can still be recovered when scanning.
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
//            首先生成二维码 然随后再生成logo,最后再将二维码和logo合并。
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, width, hints);
            // Row-major fill: pixel (x, y) goes to index y * width + x, e.g. with width 4, x = 1,
            // y = 2 lands at 9; set bits become black and clear ones white.
            int[] pixels = new int[width * width];
            //下面这里按照二维码的算法，逐个生成二维码的图片，
            //两个for循环是图片横列扫描的结果
            for (int y = 0; y < width; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = Color.BLACK;
                    } else {
                        pixels[y * width + x] = Color.WHITE;
                    }

                }
            }

            //生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, width);

            if (logoBmp != null) {
                bitmap = addLogo(bitmap, logoBmp);
            }

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 给二维码图片添加Logo
     */
    private static Bitmap addLogo(Bitmap qrBitmap, Bitmap logoBitmap) {

        // A null or zero-sized QR bitmap gives null, while a null or zero-sized logo returns the
        // QR bitmap unchanged, so a bad logo never costs the code itself.
        if (qrBitmap == null) {
            return null;
        }
        if (logoBitmap == null) {
            return qrBitmap;
        }

        int qrBitmapWidth = qrBitmap.getWidth();
        int qrBitmapHeight = qrBitmap.getHeight();
        int logoBitmapWidth = logoBitmap.getWidth();
        int logoBitmapHeight = logoBitmap.getHeight();

        if (qrBitmapWidth == 0 || qrBitmapHeight == 0) {
            return null;
        }
        if (logoBitmapWidth == 0 || logoBitmapHeight == 0) {
            return qrBitmap;
        }

        //logo缩放到二维码宽度的五分之一
        float scaleSize = qrBitmapWidth * 1.0f / 5 / logoBitmapWidth;

        Bitmap bitmap = Bitmap.createBitmap(qrBitmapWidth, qrBitmapHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrBitmap, 0, 0, null);
            // The QR is drawn before scaling, so it stays full size. The logo is then drawn at its
            // unscaled centred position and shrunk about the centre, which keeps it centred: with
            // the numbers above it would span 228 to 372 and ends up spanning 240 to 360 around
            // 300.
            canvas.scale(scaleSize, scaleSize, qrBitmapWidth / 2, qrBitmapHeight / 2);
            canvas.drawBitmap(logoBitmap, (qrBitmapWidth - logoBitmapWidth) / 2, (qrBitmapHeight - logoBitmapHeight) / 2, null);
            //保存所有元素
            canvas.save();
            //恢复
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }
}

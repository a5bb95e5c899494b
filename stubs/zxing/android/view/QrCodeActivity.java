package zxing.android.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Stand-in for the zxing.android.view scanner module (not published). Its camera is a picture
 * file: the path comes from the intent extra or system property "zxing.picture". The QR code in it
 * is decoded with zxing core and returned in the result extra "code"; no picture or no code
 * cancels. The two flags choose buttons of the real scanner screen, which the stand-in has not.
 */
public class QrCodeActivity extends Activity {
    public static final String PICTURE = "zxing.picture";

    public static void startActivityForResult(Activity activity, boolean flag1, boolean flag2, int requestCode) {
        activity.startActivityForResult(new Intent(activity, QrCodeActivity.class), requestCode);
    }

    public static void startActivityForResult(Fragment fragment, boolean flag1, boolean flag2, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), QrCodeActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(PICTURE);
        String code = decode(path != null ? path : System.getProperty(PICTURE));
        if (code == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("code", code));
        }
        finish();
    }

    private static String decode(String path) {
        Bitmap picture = path == null ? null : BitmapFactory.decodeFile(path);
        if (picture == null) return null;
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}

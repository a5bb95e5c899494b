/*
 * Guides the user through enrolling a fingerprint on the lock and returns the lock's fingerprint
 * id to the caller. BLE progress callbacks are turned into handler messages so that all UI work
 * runs on the main thread. Message 1 animates the second fingerprint image's height down as the
 * percentage rises. Message 4 ends the attempt and message 5 asks for another press. On success
 * the id is put in the result intent under "code", and the screen closes.
 */
package com.bl.locker2019.activity.lock.fingerprint;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseBleActivity;
import com.bl.locker2019.utils.SoundPoolUtils;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.valtalia.library.utils.Logger;
import com.valtalia.library.utils.ToastUtils;

public class AddFingerprintActivity extends BaseBleActivity {

    /**
     * Request code that FingerprintListActivity uses to recognise this screen's result.
     */
    public static final int REQUEST_CODE_ADD_FINGERPRINT = 3998;

    @BindView(R.id.img_fingerprint_add1)
    ImageView img_fingerprint_add1;
    @BindView(R.id.img_fingerprint_add2)
    ImageView img_fingerprint_add2;
    @BindView(R.id.layout_unlock)
    LinearLayout layout_unlock;
    @BindView(R.id.img_unlcok)
    ImageView img_unlcok;
    EditText etName;

    private int progress = 0;
    String lockId;
    SoundPool soundPool;
    Bitmap mBitmap;

    @Override
    public void initViews(Bundle savedInstanceState) {
        this.lockId = getIntent().getStringExtra("lockId");

        initTTS();
        initWidget();

        handler.sendEmptyMessageDelayed(2, 1000);
    }

    private void initTTS() {
        soundPool = SoundPoolUtils.getInstance(this);
        // Plays prompt sound 2 half a second after opening.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundPoolUtils.play(soundPool, 2);
            }
        }, 500);
    }

    private void initWidget() {
        setToolBarInfo(getString(R.string.enter_lock_fingerprint), true);

        // The image height is read once after the first layout, and the listener is then removed.
        // The animation later changes this same height, and re-reading it would shrink the base
        // size.
        img_fingerprint_add2.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        fingerHeight = img_fingerprint_add2.getMeasuredHeight();
                        img_fingerprint_add2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
    }

    @Override
    protected void onDeviceReconnect() {
        super.onDeviceReconnect();
        IntentUtils.finish(this);
    }

    /**
     * Last percentage drawn; each new animation starts from here.
     */
    private int oldPro = 0;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A lower percentage than the one already shown is ignored, so the image never
                    // grows back.
                    if (oldPro > msg.arg1) {
                        return;
                    }
                    // The height runs from the part left at the old percentage to the part left at
                    // the new one. Example: fingerHeight 400, oldPro 20, arg1 50 animates from 320
                    // to 200 over one second.
                    final ValueAnimator animator = ValueAnimator.ofInt(
                            (int) (fingerHeight * ((100 - oldPro) / 100.0)),
                            (int) (fingerHeight * ((100 - msg.arg1) / 100.0)));
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int currentValue = (int) animation.getAnimatedValue();
                            android.view.ViewGroup.LayoutParams params = img_fingerprint_add2
                                    .getLayoutParams();
                            params.height = currentValue;
                            img_fingerprint_add2.requestLayout();
                        }
                    });
                    animator.setDuration(1000);
                    animator.start();
                    oldPro = msg.arg1;
                    // The progress sound is skipped at 100, which marks completion.
                    if (msg.arg1 != 100) {
                        SoundPoolUtils.play(soundPool, 3);
                    }
                    break;
                case 4:
                    // Finishing waits 3 seconds so the failure sound and toast can play first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IntentUtils.finish(AddFingerprintActivity.this);
                        }
                    }, 3000);
                    SoundPoolUtils.play(soundPool, 4);
                    ToastUtils.show(getString(R.string.register_fail_again));
                    break;
                case 5:
                    SoundPoolUtils.play(soundPool, 3);
                    ToastUtils.show(getString(R.string.please_repress_finger));
                    break;
            }
        }
    };
    /**
     * Stays 0 until the first layout, so progress that arrives before then animates between zero
     * heights.
     */
    private int fingerHeight = 0;

    @Override
    public void wlsFingerprintUnlock(boolean isFinish, int cmd, int fingerprintID) {
        if (isFinish) {
            // Completion reported through the unlock callback returns the same result shape as a
            // successful registration.
            setResult(Activity.RESULT_OK, new Intent().putExtra("code", fingerprintID));
            backActivity();
        }
    }

    @Override
    public void wlsRegisterFingerprintSuccess(boolean zwSuccess, int code, final int fingerprintID) {
        if (zwSuccess) {
            // The final 100% message is queued and backActivity is called right after, so the last
            // animation step may not be seen.
            Message message = handler.obtainMessage();
            message.what = 1;
            message.arg1 = 100;
            handler.sendMessage(message);

            setResult(Activity.RESULT_OK, new Intent().putExtra("code", fingerprintID));

            backActivity();
        } else {
            handler.sendEmptyMessage(4);
        }
    }

    @Override
    public void wlsRegisterFingerprint(boolean success, int zw_progress, int status) {
        if (success) {
            progress = zw_progress;
            Logger.show(TAG, getString(R.string.progress) + zw_progress + "%");
            Message message = handler.obtainMessage();
            message.what = 1;
            message.arg1 = zw_progress;
            message.arg2 = status;
            handler.sendMessage(message);
        } else {
            // On failure, a zw_progress of 2 is treated as final (message 4). Any other value only
            // asks the user to press again (message 5).
            if (zw_progress == 2) {
                handler.sendEmptyMessage(4);
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_fingerprint;
    }

}

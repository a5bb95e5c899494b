/*
 * Shows a dynamic password that refreshes itself through a Handler that posts message 0 to itself.
 * For every device type except 7, each tick pads the global key to 20 bytes and encodes it with
 * Base32. LinAuthenication turns that into the current code, which is shown with the seconds left
 * in the minute, and the tick repeats every second. For type 7 the time and detail views are
 * hidden, and a temporary password is fetched through IOTUtils every five minutes. onDestroy
 * removes message 0 from the queue, which ends either loop.
 */
package com.bl.locker2019.activity.lock.password;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bl.blelibrary.utils.GlobalParameterUtils;
import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.utils.Base32;
import com.bl.locker2019.utils.LinAuthenication;
import com.bl.nokeiotlibrary.IOTUtils;
import com.bl.nokeiotlibrary.http.BaseSubscriber;

import java.util.Calendar;

public class DynamicPasswordActivity extends BaseActivity {
    /**
     * A single Handler that serves either branch; each message 0 it handles posts the next one.
     */
    Handler handler;

    @BindView(R.id.txt_password)
    TextView txt_password;
    @BindView(R.id.txt_time)
    TextView txt_time;
    @BindView(R.id.txt_detail)
    TextView txt_detail;


    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_password;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setToolBarInfo(getRsString(R.string.password_dynamic), true);

        if (GlobalParameterUtils.getInstance().getType() != 7) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 0) {
                        try {
                            //密钥补零至20字节后生成动态码
                            byte[] paddedKey = new byte[20];
                            for (int i = 0; i < GlobalParameterUtils.getInstance().getKey().length; i++) {
                                paddedKey[i] = GlobalParameterUtils.getInstance().getKey()[i];
                            }
                            // Bytes 16 to 19 are always zero in the result, even when the key is
                            // longer than 16 bytes.
                            paddedKey[16] = 0x0;
                            paddedKey[17] = 0x0;
                            paddedKey[18] = 0x0;
                            paddedKey[19] = 0x0;
                            String secretKey =
                                    Base32.encode(paddedKey).toString();
                            String currentCode = LinAuthenication.getCurrentCode(secretKey);
                            txt_password.setText(currentCode);

                            Calendar calendar = Calendar.getInstance();
                            int second = calendar.get(Calendar.SECOND);
                            // Counts down to the next whole minute: at second 45 it shows "15s",
                            // and at second 0 it shows "60s".
                            txt_time.setText((60 - second) + "s");
                        } catch (LinAuthenication.OtpSourceException e) {
                            e.printStackTrace();
                        }
                        // Posted after the try, so the loop keeps running even when getting the
                        // code throws OtpSourceException.
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                }
            };
            handler.sendEmptyMessage(0);
        } else {
            txt_time.setVisibility(View.INVISIBLE);
            txt_detail.setVisibility(View.INVISIBLE);
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 0) {
                        // The result arrives asynchronously in onSuccess; until then the old value
                        // stays on screen.
                        IOTUtils.temppasswd(new BaseSubscriber(DynamicPasswordActivity.this, true) {
                            @Override
                            public void onSuccess(int code, String passwd) {
                                txt_password.setText(passwd);
                            }


                        });
                        // 300000 ms is five minutes, so a new temporary password is requested
                        // every five minutes.
                        handler.sendEmptyMessageDelayed(0, 300000);
                    }
                }
            };
            handler.sendEmptyMessage(0);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.sendEmptyMessageDelayed(0, 1000);
        // Removes every pending message 0, including the one just posted, so neither loop runs
        // after the activity is destroyed.
        handler.removeMessages(0);
    }


}

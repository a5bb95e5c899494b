/*
 * Collects a message for one friend and hands it to SendMessagePresenter. startActivity packs the
 * friend's id, name and picture URL into the bundle, and initViews reads them back under the same
 * keys.
 */
package com.bl.locker2019.activity.friend.send;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.utils.GlideUtils;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.ToastUtils;

/**
 * 发消息: writes a message to one friend, shown by name and picture; sent, the screen closes.
 */
@RequiresPresenter(SendMessagePresenter.class)
public class SendMessageActivity extends BaseActivity<SendMessagePresenter> {

    /**
     * Read from the "friendId" extra; it is 0 when the screen is started without it.
     */
    private int friendId;
    private EditText et_message;

    public static void startActivity(Activity activity, int friendId, String name, String picUrl) {
        Bundle bundle = new Bundle();
        bundle.putInt("friendId", friendId);
        bundle.putString("name", name);
        bundle.putString("picUrl", picUrl);
        IntentUtils.startActivity(activity, SendMessageActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_message;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        friendId = getIntent().getIntExtra("friendId", 0);
        String name = getIntent().getStringExtra("name");
        // The name serves both as the toolbar title and as the header text.
        setToolBarInfo(name, true);
        ((TextView) findViewById(R.id.txt_name)).setText(name);
        GlideUtils.loadImg(this, (ImageView) findViewById(R.id.img_head), getIntent().getStringExtra("picUrl"));
        et_message = findViewById(R.id.et_message);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that a message of only spaces counts as empty and is rejected below;
                // the trimmed text is what gets sent.
                String content = et_message.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show("请输入消息内容");
                    return;
                }
                // The presenter closes the screen only after the server accepts the message.
                getPresenter().sendMessage(friendId, content);
            }
        });
    }
}

/*
 * Shows the add-device guide screen; its next button turns on Bluetooth if it is off, then
 * replaces this screen with SearchDeviceActivity so back does not return here.
 */
package com.bl.locker2019.activity.lock.serch;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseActivity;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;

/**
 * Add device prompt screen
 */
public class SearchTipsActivity extends BaseActivity {

    @BindView(R.id.next)
    Button next;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_tips;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initWidget();
    }

    private void initWidget() {
        setToolBarInfo(getRsString(R.string.search_guide), true);
    }

    /**
     * Bound to the next button by SearchTipsActivity_ViewBinding.
     */
    @OnClick(R.id.next)
    void setNext() {
        if (!App.getInstance().getIBLE().isEnabled()) {
            App.getInstance().getIBLE().enable();
        }
        IntentUtils.startActivityAndFinish(this, SearchDeviceActivity.class);
    }

}

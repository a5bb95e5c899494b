/*
 * Screen for adding a lock to the current user. It reads the lock id, type and name from the
 * intent that launched it, pre-fills the form, and changes the number label and scan icon to suit
 * the lock type. The add button checks both text fields, then passes the intent's integer id and
 * the typed name to AddNFCPresenter, which makes the request and closes the screen on success. The
 * scan icon only asks for the camera permission.
 */
package com.bl.locker2019.activity.lock;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.activity.lock.nfc.TagInfo;
import com.bl.locker2019.base.BaseActivity;
import com.fitsleep.sunshinelibrary.utils.StringUtils;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.ToastUtils;

@RequiresPresenter(AddNFCPresenter.class)
public class AddDeviceActivity extends BaseActivity<AddNFCPresenter> {

    @BindView(R.id.txt_lock_name)
    EditText txt_lock_name;

    @BindView(R.id.tv_lock_number)
    TextView tv_lock_number;

    @BindView(R.id.txt_id)
    EditText txt_id;

    @BindView(R.id.scanAction)
    ImageView scanAction;

    /**
     * Id read from the intent. It is used only to pre-fill txt_id.
     */
    String lockId;
    private TagInfo tagInfo;
    /**
     * Integer id from the intent, 0 when the extra is absent. bindDevice sends this value, not the
     * text typed into txt_id.
     */
    private int id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_device;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        initWidget();
    }

    private void initWidget() {
        setToolBarInfo(getString(R.string.add_device), true);
        // Extras are read once, from initViews. lockId and lockName pre-fill their fields only
        // when they are non-empty.
        lockId = getIntent().getStringExtra("lockId");
        String lockType = getIntent().getStringExtra("lockType");
        String lockName = getIntent().getStringExtra("lockName");
        id = getIntent().getIntExtra("id", 0);
        tagInfo = getIntent().getParcelableExtra("tagInfo");
        if (!StringUtils.isEmpty(lockId)) {
            txt_id.setText(lockId);
        }
        if (!StringUtils.isEmpty(lockName)) {
            txt_lock_name.setText(lockName);
        }
        // For "NFC" and "BLUETOOTH" the scan icon is hidden and the label asks for a tag id or a
        // MAC. Any other type keeps the icon visible and the layout's default label.
        if (lockType.equals("NFC")) {
            scanAction.setVisibility(View.INVISIBLE);
            tv_lock_number.setText(getString(R.string.tag_id));
        } else if (lockType.equals("BLUETOOTH")) {
            scanAction.setVisibility(View.INVISIBLE);
            tv_lock_number.setText(getString(R.string.mac_tip));
        } else {
            scanAction.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_add_device, R.id.scanAction})
    public void onViewClicked(View view) {
        // Only the scan icon leads to the permission request. The add button goes through the
        // field check in addDevice.
        switch (view.getId()) {
            case R.id.scanAction:
                requestPermission(new String[]{Manifest.permission.CAMERA}, 1026);
                break;
            case R.id.btn_add_device:
                addDevice();
                break;
        }
    }


    private void addDevice() {
        // Both fields are trimmed, so a field holding only spaces counts as empty and shows the
        // same toast as a blank one.
        String lockId = txt_id.getText().toString().trim();
        String lockName = txt_lock_name.getText().toString().trim();
        if (StringUtils.isEmpty(lockId) || StringUtils.isEmpty(lockName)) {
            ToastUtils.show(R.string.lock_name_not_empty);
        } else {
            getPresenter().bindDevice(id, lockName);
        }
    }
}

/*
 * Lists the user's saved addresses and lets them be picked, deleted or opened in
 * AddressAddActivity. Each time the screen starts, it first shows the rows stored in the local
 * AddressBean table, then asks MyAddressPresenter for the server list. The presenter rewrites that
 * table and calls setList, which shows it again. When opened through startActivityForResult,
 * tapping a row finishes the screen with that row's id.
 */
package com.bl.locker2019.activity.shop.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.activity.shop.address.add.AddressAddActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.bean.AddressBean;
import com.bl.locker2019.utils.OnItemListener;
import com.bl.locker2019.view.CustomAlert;
import com.bl.locker2019.view.ItemRemoveRecyclerView;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.valtalia.library.mvp.RequiresPresenter;

import java.util.List;

/**
 * 说明:我的地址
 */
@RequiresPresenter(MyAddressPresenter.class)
public class MyAddressActivity extends BaseActivity<MyAddressPresenter> {
    @BindView(R.id.recycler_view)
    ItemRemoveRecyclerView recycler_view;
    MyAddressAdapter adapter;
    /**
     * Set from the "needResult" extra, which only startActivityForResult puts; after a plain start
     * it is false and row taps do nothing.
     */
    boolean needResult;

    public static void startActivity(Activity activity) {
        IntentUtils.startActivity(activity, MyAddressActivity.class);
    }

    public static void startActivityForResult(Activity activity, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("needResult", true);
        IntentUtils.startActivityForResult(activity, MyAddressActivity.class, requestCode, bundle);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initWidget();
    }

    private void initWidget() {
        setToolBarInfo(getRsString(R.string.address_my), true);
        needResult = getIntent().getBooleanExtra("needResult",false);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setHasFixedSize(true);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        adapter = new MyAddressAdapter(this);
        recycler_view.setAdapter(adapter);

        adapter.setListener(new OnItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The id goes back as a String under "addressId"; for example, id 12 becomes "12".
                if (needResult) {
                    setResult(RESULT_OK, new Intent().putExtra("addressId",
                            String.valueOf(adapter.getAddressId(position))));
                    backActivity();
                }
            }

            @Override
            public void onDeleteClick(final int position) {
                // Deletion waits for the dialog's confirm button; the presenter refreshes the list
                // once the server accepts it.
                CustomAlert.showCancelDialog(MyAddressActivity.this, getString(R.string.address_delete_message),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getPresenter().deleteAddress(adapter.getAddressId(position));
                            }
                        });
            }

            @Override
            public void onTongClick(int position) {
                // When AddressAddActivity returns, onStart runs again and reloads the list, so
                // edits show up without extra code.
                AddressAddActivity.startActivity(MyAddressActivity.this, adapter.getAddressId(position));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_address;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Relies on initViews having already created the adapter; showing the stored rows first
        // gives the screen content before the network reply arrives.
        adapter.setData(App.getInstance().getDaoSession().getAddressBeanDao().loadAll());
        getData();
    }

    private void getData() {
        getPresenter().getList();
    }

    @OnClick({R.id.btn_add})
    void onAddAddressClick() {
        AddressAddActivity.startActivity(this);
    }

    /**
     * Ignores res and reads the table instead; the presenter has just replaced the table with res,
     * so both hold the same rows.
     */
    public void setList(List<AddressBean> res) {
        adapter.setData(App.getInstance().getDaoSession().getAddressBeanDao().loadAll());
    }
}

/*
 * Shows the order confirmation for one product and starts payment. The extras carry the ShopBean
 * as JSON, a color index and a count. The unit price and color name are taken from comma-separated
 * lists at that index. Prices are sent raw to the presenter but shown divided by 100 with two
 * decimals. The address is the stored default, or the one returned by MyAddressActivity. Buy calls
 * createOrder, whose success handler createOrderSuccess requests payment info; a broadcast with
 * pay=true then closes the screen.
 */
package com.bl.locker2019.activity.shop.buy;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.activity.shop.address.MyAddressActivity;
import com.bl.locker2019.app.App;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.bean.AddressBean;
import com.bl.locker2019.bean.OrderBean;
import com.bl.locker2019.bean.ShopBean;
import com.bl.locker2019.utils.Config;
import com.bl.locker2019.utils.GlideUtils;
import com.bl.locker2019.utils.GsonUtil;
import com.bl.locker2019.view.CustomAlert;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.sunshine.dao.db.AddressBeanDao;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.ArithUtil;
import com.valtalia.library.utils.ToastUtils;

import java.util.List;

@RequiresPresenter(BuyOrderPresenter.class)
public class BuyOrderActivity extends BaseActivity<BuyOrderPresenter> {
    /**
     * Request code sent to MyAddressActivity and matched in onActivityResult.
     */
    private static final int REQUEST_SELECTED_ADDRESS = 1001;
    @BindView(R.id.layout_bg)
    LinearLayout layout_bg;
    @BindView(R.id.txt_shop_name)
    TextView txt_shop_name;
    @BindView(R.id.txt_price)
    TextView txt_price;
    @BindView(R.id.txt_name)
    TextView txt_name;
    @BindView(R.id.txt_phone)
    TextView txt_phone;
    @BindView(R.id.txt_address)
    TextView txt_address;
    @BindView(R.id.txt_actually_money)
    TextView txt_actually_money;
    @BindView(R.id.img_shop)
    ImageView img_shop;
    @BindView(R.id.txt_shop_desc)
    TextView txt_shop_desc;
    @BindView(R.id.txt_money)
    TextView txt_money;
    @BindView(R.id.txt_count)
    TextView txt_count;
    ShopBean shopBean;
    /**
     * Id of the shown address; empty means none picked yet, so setAddress looks up the row with Df
     * == 1.
     */
    String addressId;
    /**
     * Defaults only; initViews overwrites count and color from the extras.
     */
    int count = 1;
    int color = 1;
    /**
     * Unit price for the chosen color in raw units; requests send it truncated to int, and the
     * screen shows it divided by 100.
     */
    float price;
    String colorStr;

    /**
     * Refuses to open when the local address table is empty and shows a dialog whose confirm opens
     * MyAddressActivity instead. shopBean travels as a JSON string in the bundle.
     */
    public static void startActivity(Activity activity, ShopBean shopBean, int color, int count) {
        List<AddressBean> listAddress = App.getInstance().getDaoSession().getAddressBeanDao().loadAll();
        if (listAddress.size() == 0) {
            CustomAlert.showCancelDialog(activity, "还没有收货地址，快去添加吧！", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyAddressActivity.startActivity(activity);
                }
            });
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("shopBean", GsonUtil.GsonString(shopBean));
        bundle.putInt("color", color);
        bundle.putInt("count", count);
        IntentUtils.startActivity(activity, BuyOrderActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_buy_order;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        shopBean = GsonUtil.GsonToBean(getIntent().getStringExtra("shopBean"), ShopBean.class);
        count = getIntent().getIntExtra("count", 1);
        color = getIntent().getIntExtra("color", 1);
        // The color index picks from both lists: price "1990,2990" with color 1 gives 2990f. An
        // index past the end of either list throws ArrayIndexOutOfBoundsException.
        price = Float.parseFloat(shopBean.getPrice().split(",")[color]);
        colorStr = shopBean.getColors().split(",")[color];
        setToolBarInfo(getString(R.string.order_config), true);
        initWidget();
    }

    private void initWidget() {
        // The receiver is registered here and unregistered in onDestroy.
        registerReceiver(broadcastReceiver, Config.initFilter());
        setAddress();
        setData();
    }

    /**
     * With no default row and an empty addressId nothing is shown, and addressId stays empty, so
     * the buy button is blocked.
     */
    public void setAddress() {
        List<AddressBean> list;
        if (TextUtils.isEmpty(addressId)) {
            list = App.getInstance().getDaoSession().getAddressBeanDao().queryBuilder().where(AddressBeanDao.Properties.Df.eq(1)).list();
        } else {
            list = App.getInstance().getDaoSession().getAddressBeanDao().queryBuilder().where(AddressBeanDao.Properties.Id.eq(addressId)).list();
        }
        if (list.size() > 0) {
            AddressBean bean = list.get(0);
            // Stores the id of the loaded row, so the buy check and later picks see the address
            // that is shown.
            addressId = String.valueOf(bean.getId());
            txt_name.setText(bean.getUserName());
            txt_phone.setText(bean.getUserTel());
            // Parts are joined with no separator, unlike the newline format used on the address
            // form.
            StringBuilder builder = new StringBuilder();
            if (bean.getProvince() != null) {
                builder.append(bean.getProvince());
            }
            if (bean.getCity() != null) {
                builder.append(bean.getCity());
            }
            if (bean.getArea() != null) {
                builder.append(bean.getArea());
            }
            if (bean.getStreet() != null) {
                builder.append(bean.getStreet());
            }
            if (bean.getAddress() != null) {
                builder.append(bean.getAddress());
            }
            txt_address.setText(builder.toString());
        }
    }

    @OnClick({R.id.btn_address, R.id.btn_buy})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_address://选择地址
                MyAddressActivity.startActivityForResult(this, REQUEST_SELECTED_ADDRESS);
                break;
            case R.id.btn_buy://购买商品
                if (TextUtils.isEmpty(addressId)) {
                    ToastUtils.show("请选择收货地址");
                    break;
                }
                // desc joins name, phone and address with spaces. cost_price is the unit price
                // truncated to int; pay_amount is price × count truncated, e.g. 2990 × 2 = 5980.
                getPresenter().createOrder(shopBean.getId(), count, txt_name.getText().toString() + " " + txt_phone.getText().toString() + " " + txt_address.getText().toString(), (int) price, (int) ArithUtil.mul(price, (float) count),
                        shopBean.getName() + " " + colorStr + " " + shopBean.getDescription());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as leaving the picker with back, keeps the current
        // address.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECTED_ADDRESS:// 通过地址选择界面来的request
                    // The picker returns the id as a String extra, which setAddress uses in its Id
                    // query.
                    addressId = data.getStringExtra("addressId");// 获取返回的地址id
                    setAddress();
                    break;
            }
        }
    }

    public void setData() {
        txt_shop_name.setText(shopBean.getName());
        // For price 2990 and count 2, this shows 29.90 × 2 = 59.80; txt_price shows 29.90.
        txt_actually_money.setText(String.format("%.2f", ArithUtil.mul((price / 100), count)));
        txt_price.setText("￥:" + String.format("%.2f", ArithUtil.div(price, 100)));
        txt_money.setText("￥:" + String.format("%.2f", ArithUtil.mul((price / 100), (float) count)));
        txt_shop_desc.setText(colorStr + "," + shopBean.getDescription());
        txt_count.setText("x" + count);
        GlideUtils.loadImg(this, img_shop, shopBean.getIconUrl());
    }

    public void createOrderSuccess(OrderBean orderBean) {
        // Requests payment with the new order id, the same total as createOrder's pay_amount, the
        // same remark text, and type 1.
        getPresenter().getPayInfo(orderBean.getId(), (int) ArithUtil.mul(price, count), shopBean.getName() + " " + colorStr + " " + shopBean.getDescription(), 1);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                // Only this action is handled; a "pay" extra of true closes the screen, while
                // false or missing keeps it open.
                case "com.nokelock.y.utils.config.WX_PAY":
                    boolean result = intent.getBooleanExtra("pay", false);
                    if (result) {
                        backActivity();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and nulling make sure the receiver is unregistered only once.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }
}

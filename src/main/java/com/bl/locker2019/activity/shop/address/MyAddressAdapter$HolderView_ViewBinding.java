/*
 * Fills a MyAddressAdapter.HolderView's fields from one row view and clears them on unbind. Every
 * lookup is optional: if the given view lacks an id, its field is left null instead of throwing.
 * The TextView lookups also check the view's type, while item_layout and delete accept any View
 * with that id. A second unbind throws, since target is nulled on the first call.
 */
package com.bl.locker2019.activity.shop.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class MyAddressAdapter$HolderView_ViewBinding implements Unbinder {
    private MyAddressAdapter.HolderView target;

    @UiThread
    public MyAddressAdapter$HolderView_ViewBinding(MyAddressAdapter.HolderView target, View source) {
        this.target = target;

        target.item_layout = source.findViewById(R.id.item_layout);
        target.txt_name = Utils.findOptionalViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
        target.txt_phone = Utils.findOptionalViewAsType(source, R.id.txt_phone, "field 'txt_phone'", TextView.class);
        target.txt_address = Utils.findOptionalViewAsType(source, R.id.txt_address, "field 'txt_address'", TextView.class);
        target.img_default = Utils.findOptionalViewAsType(source, R.id.img_default, "field 'img_default'", TextView.class);
        // The item_tong id is bound to the field tongYi, so the id and the field name differ here.
        target.tongYi = Utils.findOptionalViewAsType(source, R.id.item_tong, "field 'tongYi'", TextView.class);
        target.delete = source.findViewById(R.id.item_delete);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyAddressAdapter.HolderView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.item_layout = null;
        target.txt_name = null;
        target.txt_phone = null;
        target.txt_address = null;
        target.img_default = null;
        target.tongYi = null;
        target.delete = null;
    }
}

/*
 * Offers only nine counties in four provinces from a fixed table, where the library's dialog
 * covers the whole country and shows each level as a tab.
 */
package com.chingtech.jdaddressselector;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chingtech.jdaddressselector.model.City;
import com.chingtech.jdaddressselector.model.County;
import com.chingtech.jdaddressselector.model.Province;
import com.chingtech.jdaddressselector.model.Street;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for JDAddressSelector's BottomDialog (not served here), over a small built-in region
 * list. The list steps through province, city, county and street; picking a street reports all
 * four. Tapping the title goes back one step.
 */
public class BottomDialog extends Dialog {
    /** Province, city, county, then the county's streets. */
    private static final String[][] REGIONS = {
            {"北京市", "北京市", "东城区", "东华门街道,景山街道"},
            {"北京市", "北京市", "西城区", "西长安街街道,新街口街道"},
            {"上海市", "上海市", "黄浦区", "南京东路街道,外滩街道"},
            {"上海市", "上海市", "浦东新区", "陆家嘴街道,花木街道"},
            {"广东省", "广州市", "天河区", "石牌街道,五山街道"},
            {"广东省", "广州市", "越秀区", "北京街道,人民街道"},
            {"广东省", "深圳市", "南山区", "粤海街道,蛇口街道"},
            {"广东省", "深圳市", "福田区", "华富街道,香蜜湖街道"},
            {"浙江省", "杭州市", "西湖区", "北山街道,西溪街道"},
    };
    private final List<String> picked = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private final TextView title;
    private AddressSelector.OnAddressSelectedListener listener;

    public BottomDialog(Context context) {
        super(context);
        title = new TextView(context);
        title.setPadding(32, 32, 32, 32);
        // Tapping the title drops the last pick and lists that level again, standing in for the
        // library's tabs.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!picked.isEmpty()) picked.remove(picked.size() - 1);
                refresh();
            }
        });
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(adapter.getItem(position));
            }
        });
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(list);
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setOnAddressSelectedListener(AddressSelector.OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        picked.clear();
        refresh();
        super.show();
    }

    private void pick(String name) {
        picked.add(name);
        if (picked.size() < 4) {
            refresh();
        } else if (listener != null) {
            listener.onAddressSelected(new Province(picked.get(0)), new City(picked.get(1)),
                    new County(picked.get(2)), new Street(picked.get(3)));
        }
    }

    /** Lists the names one step below the picks so far, in table order. */
    private void refresh() {
        int level = picked.size();
        Set<String> names = new LinkedHashSet<>();
        for (String[] row : REGIONS) {
            boolean match = true;
            for (int i = 0; i < level; i++) match &= row[i].equals(picked.get(i));
            if (!match) continue;
            if (level < 3) {
                names.add(row[level]);
            } else {
                for (String street : row[3].split(",")) names.add(street);
            }
        }
        adapter.clear();
        adapter.addAll(names);
        title.setText(level == 0 ? "请选择" : TextUtils.join(" ", picked));
    }
}

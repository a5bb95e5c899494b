/*
 * Queries the package manager for launcher activities and shows each one as its label over its
 * package name. A tap returns that package and finishes.
 */
package com.bl.locker2019.activity.lock.wifi;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择应用: lists the apps that can be launched and returns the picked one's package as
 * "packName".
 */
public class AppPackageActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_package;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setToolBarInfo(getRsString(R.string.start_app), true);
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // These are the activities that answer MAIN with the LAUNCHER category; an app with
        // several such activities appears once per activity.
        final List<ResolveInfo> apps = pm.queryIntentActivities(launcher, 0);
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : apps) {
            // names is filled in the same order as apps, so a list position indexes straight back
            // into apps.
            names.add(info.loadLabel(pm) + "\n" + info.activityInfo.packageName);
        }
        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the package name is returned, not the label or the activity.
                setResult(RESULT_OK, new Intent().putExtra("packName", apps.get(position).activityInfo.packageName));
                finish();
            }
        });
    }
}

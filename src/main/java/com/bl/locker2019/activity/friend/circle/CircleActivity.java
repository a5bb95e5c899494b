/*
 * Shows two tabs over a ViewPager and opens the release screen when the more action is tapped.
 * initViews sets up the toolbar first and then builds the pager; the tab layout is attached last
 * because it takes its tabs from the adapter already set on the pager.
 */
package com.bl.locker2019.activity.friend.circle;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.locker2019.R;
import com.bl.locker2019.activity.friend.release.ReleaseActivity;
import com.bl.locker2019.base.BaseActivity;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.valtalia.library.base.BaseViewPagerAdapter;
import com.valtalia.library.mvp.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(CirclePresenter.class)
public class CircleActivity extends BaseActivity<CirclePresenter> {

    @BindView(R.id.layout_tab)
    TabLayout layout_tab;

    @BindView(R.id.view_pager)
    ViewPager view_pager;

    BaseViewPagerAdapter adapter;
    List<Fragment> fragments;
    @Override
    public void initViews(Bundle savedInstanceState) {
        setToolBarInfo("", true);
        initWidget();
    }

    private void initWidget() {
        fragments = new ArrayList<>();
        // The titles pair with the fragments list by index, so both must keep the same length and
        // order.
        String mTitle[] = {"推荐", "好友"};

        fragments.add(new Fragment());
        fragments.add(new Fragment());

        adapter = new BaseViewPagerAdapter(mTitle, fragments, getSupportFragmentManager());

        view_pager.setAdapter(adapter);
        // With two pages this is 1, so the page next to the current one stays alive instead of
        // being recreated on every swipe.
        view_pager.setOffscreenPageLimit(fragments.size() - 1);

        layout_tab.setupWithViewPager(view_pager);
    }

    @OnClick(R.id.tv_more)
    void onRelease() {
        IntentUtils.startActivity(this, ReleaseActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle;
    }


}

/*
 * Hands a ViewPager a fixed list of fragments and an optional array of titles, both looked up by
 * page position. The FragmentPagerAdapter base asks getCount for the number of pages and getItem
 * for each page's fragment, and getPageTitle reads the titles array only when one was given.
 */
package com.valtalia.library.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器; titles (optional) are the page titles a TabLayout shows, by index.
 */
public class BaseViewPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;
    private final List<Fragment> fragments;

    public BaseViewPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
        this(null, fragments, fm);
    }

    public BaseViewPagerAdapter(String[] titles, List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A titles array must have at least as many entries as there are fragments, or asking for
        // a later page's title throws.
        return titles == null ? null : titles[position];
    }
}

/*
 * Backs a ViewPager with a fixed list of fragments.
 */
package com.bl.locker2019.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment, in the list's order.
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held as passed, not copied; getItem and getCount read it on each call, so its order fixes
     * page positions and its size the page count.
     */
    private final List<Fragment> fragments;

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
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
}

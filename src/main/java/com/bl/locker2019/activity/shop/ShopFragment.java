/*
 * Shows the shop screen: a banner carousel above a tab strip with one CircleItemFragment page per
 * shop type. On the first lazy load it asks ShopPresenter for both lists. The presenter calls back
 * onGetType, which builds the pages and links the tabs to the ViewPager, and setBanner, which
 * feeds image URLs and captions to the banner. The fragments list also marks that loading has
 * succeeded.
 */
package com.bl.locker2019.activity.shop;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bl.locker2019.R;
import com.bl.locker2019.activity.friend.circle.item.CircleItemFragment;
import com.bl.locker2019.bean.ShopBannerBean;
import com.bl.locker2019.bean.ShopTypeBean;
import com.bl.locker2019.utils.GlideUtils;
import com.valtalia.library.base.BaseViewPagerAdapter;
import com.valtalia.library.base.RxBaseLazyFragment;
import com.valtalia.library.mvp.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(ShopPresenter.class)
public class ShopFragment extends RxBaseLazyFragment<ShopPresenter> {


    @BindView(R.id.layout_tab)
    TabLayout layout_tab;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.banner_guide_content)
    BGABanner banner_guide_content;
    BaseViewPagerAdapter adapter;
    List<Fragment> fragments;

    @Override
    public void finishCreateView(Bundle state) {
        isAlways = true;
        initWidget();
    }

    @Override
    protected void lazyLoad() {
        if (fragments == null || fragments.size() == 0) {
            getPresenter().getTypeList();
            getPresenter().getBannerList();
        }
    }

    private void initWidget() {
        // The banner's models are image URL strings, and each slide's ImageView is filled by
        // loading that URL.
        banner_guide_content.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                GlideUtils.loadImg(getActivity(), itemView, model);
            }
        });
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_shop;
    }

    /**
     * Tab title i and page i come from the same ShopTypeBean, so titles and pages stay in step.
     */
    public void onGetType(List<ShopTypeBean> res) {
        fragments = new ArrayList<>();
        String[] names = new String[res.size()];
        for (int i = 0; i < res.size(); i++) {
            fragments.add(CircleItemFragment.newInstance(res.get(i).getId()));
            names[i] = res.get(i).getName();
        }
        adapter = new BaseViewPagerAdapter(names, fragments, getChildFragmentManager());//初始化适配器
        view_pager.setAdapter(adapter);//给ViewPager设置适配器
        // Keeps every page alive: with three types the limit is 2, so no page is torn down while
        // swiping; ViewPager treats values under 1 as 1.
        view_pager.setOffscreenPageLimit(fragments.size() - 1);//设置缓存数
        layout_tab.setupWithViewPager(view_pager);//将TabLayout和ViewPager关联起来
    }

    /**
     * imgs and desc are parallel, so slide i shows image i with caption i.
     */
    public void setBanner(List<ShopBannerBean> list) {
        List<String> imgs = new ArrayList<>();
        List<String> desc = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            imgs.add(list.get(i).getImgUrl());
            desc.add(list.get(i).getDescription());
        }
        banner_guide_content.setData(imgs, desc);
    }
}

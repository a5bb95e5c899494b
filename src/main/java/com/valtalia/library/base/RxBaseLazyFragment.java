package com.valtalia.library.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.valtalia.library.mvp.BasePresenter;

/**
 * 懒加载 Fragment: lazyLoad() runs once the view exists and the fragment is visible to the user
 * (ViewPager pages report it through setUserVisibleHint). It runs only the first time, or every
 * time the page becomes visible when isAlways is set.
 */
public abstract class RxBaseLazyFragment<P extends BasePresenter> extends RxBaseFragment<P> {

    protected final String TAG = getClass().getSimpleName();
    /** 每次可见都加载 */
    protected boolean isAlways;
    private boolean isPrepared;
    private boolean isLoaded;

    protected abstract void lazyLoad();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isPrepared = true;
        onVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
    }

    private void onVisible() {
        if (isPrepared && getUserVisibleHint() && (isAlways || !isLoaded)) {
            isLoaded = true;
            lazyLoad();
        }
    }

    public FragmentActivity getSupportActivity() {
        return getActivity();
    }

    public String getRsString(int resId) {
        return getResources().getString(resId);
    }
}

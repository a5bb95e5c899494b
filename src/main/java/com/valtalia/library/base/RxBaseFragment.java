/*
 * Runs fragment setup in a fixed order: onCreate makes the presenter from the class annotation,
 * onCreateView inflates the subclass layout and binds its views, and onViewCreated then calls
 * finishCreateView. The Unbinder from binding is released in onDestroyView, so bound view fields
 * hold views only between view creation and view destruction.
 */
package com.valtalia.library.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtalia.library.mvp.BasePresenter;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类: inflates getLayoutResId(), binds it with ButterKnife and calls finishCreateView.
 * The presenter from @RequiresPresenter exists from onCreate on.
 */
public abstract class RxBaseFragment<P extends BasePresenter> extends Fragment {

    private P presenter;
    private Unbinder unbinder;

    public abstract int getLayoutResId();

    public abstract void finishCreateView(Bundle state);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the subclass has no @RequiresPresenter, so getPresenter may return null.
        presenter = BasePresenter.create(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here, because the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        finishCreateView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public P getPresenter() {
        return presenter;
    }
}

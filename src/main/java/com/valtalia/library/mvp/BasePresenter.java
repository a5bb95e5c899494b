package com.valtalia.library.mvp;

/**
 * Presenter 基类. The view is attached unchecked, because one presenter class may serve views of
 * different classes; getView() then only fails where a caller uses a member the view lacks.
 */
public abstract class BasePresenter<V> {

    private V view;

    public V getView() {
        return view;
    }

    /**
     * Creates the presenter named by the view's @RequiresPresenter and attaches the view; null
     * when the view's class has none.
     */
    @SuppressWarnings("unchecked")
    public static <P extends BasePresenter> P create(Object view) {
        RequiresPresenter annotation = view.getClass().getAnnotation(RequiresPresenter.class);
        if (annotation == null) {
            return null;
        }
        try {
            BasePresenter presenter = annotation.value().newInstance();
            presenter.view = view;
            return (P) presenter;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

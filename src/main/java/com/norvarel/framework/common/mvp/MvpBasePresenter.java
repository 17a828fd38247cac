package com.norvarel.framework.common.mvp;

import java.lang.ref.WeakReference;

/**
 * Holds the view weakly, so a presenter whose request outlives its screen does not keep it;
 * answers for a gone view are dropped by checking isViewAttached.
 */
public class MvpBasePresenter<V extends MvpView> implements IMvpPresenter<V> {
    private WeakReference<V> viewRef;

    @Override
    public void onViewInited() {
    }

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @Override
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    /** Ends the presenter: the view is let go. */
    public void destroy() {
        detachView();
    }
}

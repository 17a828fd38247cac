package com.norvarel.framework.common.mvp;

/** A presenter bound to one view at a time; onViewInited runs once, before attachView. */
public interface IMvpPresenter<V extends MvpView> {
    void onViewInited();

    void attachView(V view);

    void detachView();

    boolean isViewAttached();
}

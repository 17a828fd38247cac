package com.norvarel.ponycamera.commonbusiness.video.presenter;

import com.norvarel.framework.common.mvp.MvpBasePresenter;
import com.norvarel.framework.common.mvp.MvpView;
import com.norvarel.ponycamera.commonbusiness.video.model.BaseVideoModel;

/**
 * description: 视频playback的presenter
 */
public class BaseVideoPresenter<T extends BaseVideoModel, V extends MvpView> extends MvpBasePresenter<V> {

    /**
     * Stays null until setModel is called; subclasses must check it before use.
     */
    protected T model;
    protected int page;

    /**
     * view创建的回调
     */
    @Override
    public void onViewInited() {

    }

    /**
     * The lifecycle hooks here do nothing; subclasses override only the ones they need.
     */
    public void onStart() {

    }

    public void onStop() {

    }

    /**
     * 当视频进度改变
     *
     * @param sec 进度所对应的时间
     */
    public void onProgressChanged(int sec) {

    }

    public void onRelease() {

    }

    /**
     * model数据
     *
     * @param model
     */
    public void setModel(T model) {
        this.model = model;
    }

    /**
     * The page the pager opens on, from the arguments
     */
    public void setPage(int page) {
        this.page = page;
    }
}

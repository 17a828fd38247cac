package com.norvarel.framework.video.editor.camera.shoot.presenter;

import android.animation.AnimatorSet;
import android.content.Context;

import com.norvarel.framework.common.mvp.MvpBasePresenter;
import com.norvarel.framework.video.editor.VEditorApplication;
import com.norvarel.framework.video.editor.camera.data.Filter;
import com.norvarel.framework.video.editor.camera.shoot.container.FilterDataSource;
import com.norvarel.framework.video.editor.camera.shoot.container.INewCameraDataSource;
import com.norvarel.framework.video.editor.camera.shoot.container.PonnyNewCameraContact;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.storage.MmkvInitializer;

import java.util.List;

/**
 * Presenter for the camera screen. It owns the filter data source and two animators that must be
 * released in onViewDestroy.
 */
public class PonnyNewCameraPresenter
        extends MvpBasePresenter<PonnyNewCameraContact.View>
        implements PonnyNewCameraContact.Presenter {

    static final String logTag = VEditorApplication.TAG;
    FilterDataSource dataSource;

    private AnimatorSet shootAnimator;
    private AnimatorSet hideAnimator;

    @Override
    public void onViewInited() {
        Logger.log(logTag, "onViewInited: ");

        // Attachment is checked on every delivery, so a result that arrives after the view
        // detaches is dropped instead of reaching a missing view.
        dataSource = new FilterDataSource(new INewCameraDataSource.RemoteCallback() {

            @Override
            public void setFilterInfo(List<Filter> result) {

                if (isViewAttached()) {
                    getView().setFilterInfo(result);
                }
            }
        }, resolveContext());

    }

    /**
     * Uses the host activity while a view is attached, and otherwise falls back to the
     * MmkvInitializer instance.
     */
    private Context resolveContext() {
        return isViewAttached() ? getView().getHostActivity() : MmkvInitializer.getInstance();
    }

    @Override
    public void getFilterInfo() {
        // Does nothing until onViewInited has created the data source.
        if (dataSource != null) {
            dataSource.loadFilterList();
        }
    }

    @Override
    public void onViewPause() {

    }

    @Override
    public void onViewResume() {

    }

    @Override
    public void onViewDestroy() {

        // end() runs first so the shoot animation settles in its final state before it is
        // cancelled and released.
        if (shootAnimator != null) {
            shootAnimator.end();
            shootAnimator.cancel();
            shootAnimator = null;
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }

    }

    @Override
    public void detachView() {
        super.detachView();
    }

    /**
     * Notified after an animation ends and its view has been hidden.
     */
    public interface iAnimatorListener{
        void onAnimationEnd();
    }
}

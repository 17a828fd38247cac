/*
 * Presenter for the camera shooting screen. onViewInited builds a FilterDataSource whose callback
 * passes loaded filters to the view. getFilterInfo asks that source to load, so it does nothing
 * until onViewInited has run. onViewDestroy stops and releases the two animator sets. The nested
 * listeners show or hide a view around an animation, and one of them also notifies an
 * iAnimatorListener once the animation ends.
 */
package com.norvarel.framework.video.editor.camera.shoot.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;

import com.norvarel.framework.common.mvp.MvpBasePresenter;
import com.norvarel.framework.video.editor.VEditorApplication;
import com.norvarel.framework.video.editor.camera.data.Filter;
import com.norvarel.framework.video.editor.camera.shoot.container.FilterDataSource;
import com.norvarel.framework.video.editor.camera.shoot.container.INewCameraDataSource;
import com.norvarel.framework.video.editor.camera.shoot.container.PonnyNewCameraContact;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.storage.MmkvInitializer;

import java.util.List;

public class PonnyNewCameraPresenter
        extends MvpBasePresenter<PonnyNewCameraContact.View>
        implements PonnyNewCameraContact.Presenter {

    static final String logTag = VEditorApplication.TAG;
    /**
     * Stays null until onViewInited creates it, and the callback it holds outlives any single view
     * attachment.
     */
    FilterDataSource dataSource;

    private AnimatorSet shootAnimator;
    private AnimatorSet hideAnimator;

    @Override
    public void onViewInited() {
        Logger.log(logTag, "onViewInited: ");

        // Results can arrive after the view has detached, so the callback checks attachment before
        // touching the view; otherwise the filter list is dropped.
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
     * Uses the host activity while a view is attached and falls back to the MmkvInitializer
     * instance otherwise, so a non-null Context is still supplied when the presenter is
     * initialised without a view.
     */
    private Context resolveContext() {
        return isViewAttached() ? getView().getHostActivity() : MmkvInitializer.getInstance();
    }

    @Override
    public void getFilterInfo() {
        // Before onViewInited there is no source, so the load request is quietly skipped.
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

        // The shoot set is ended before it is cancelled, so its targets settle at their final
        // values; the hide set is only cancelled. Nulling both fields makes a second destroy call
        // do nothing.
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
     * Called by HideThenNotifyListener after it has hidden its view.
     */
    public interface iAnimatorListener{
        void onAnimationEnd();
    }

    /**
     * Makes the view visible when the animation starts and gone when it ends; a null view leaves
     * visibility untouched.
     */
    static class ShowWhilePlayingListener extends AnimatorListenerAdapter {
        final PonnyNewCameraPresenter presenter;
        final View view;

        ShowWhilePlayingListener(PonnyNewCameraPresenter presenter, View view) {
            super();
            this.presenter = presenter;
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (this.view != null) {
                this.view.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (this.view != null) {
                this.view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On end, hides the view first and then notifies the listener, so the callback always sees the
     * view already gone. Cancellation is only logged.
     */
    static class HideThenNotifyListener extends AnimatorListenerAdapter {
        final PonnyNewCameraPresenter presenter;
        final PonnyNewCameraPresenter.iAnimatorListener listener;
        final View view;

        HideThenNotifyListener(PonnyNewCameraPresenter presenter, View view,
                PonnyNewCameraPresenter.iAnimatorListener listener) {
            super();
            this.presenter = presenter;
            this.view = view;
            this.listener = listener;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Logger.log(PonnyNewCameraPresenter.logTag, "onAnimationEnd");
            if (this.view != null) {
                this.view.setVisibility(View.GONE);
            }
            // The listener is optional; with null only the hiding happens.
            if (this.listener != null) {
                this.listener.onAnimationEnd();
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            Logger.log(PonnyNewCameraPresenter.logTag, "onAnimationStart");
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            Logger.log(PonnyNewCameraPresenter.logTag, "onAnimationCancel");
        }
    }
}

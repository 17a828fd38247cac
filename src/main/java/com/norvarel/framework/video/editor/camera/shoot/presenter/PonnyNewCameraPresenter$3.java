package com.norvarel.framework.video.editor.camera.shoot.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.norvarel.framework.core.log.Logger;

/**
 * Hides the view before notifying the listener, so the listener always sees the view already gone.
 * A null view or listener is skipped.
 */
class PonnyNewCameraPresenter$3 extends AnimatorListenerAdapter {
    final PonnyNewCameraPresenter presenter;
    final PonnyNewCameraPresenter.iAnimatorListener listener;
    final View view;

    PonnyNewCameraPresenter$3(PonnyNewCameraPresenter presenter, View view,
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
        if (this.listener != null) {
            this.listener.onAnimationEnd();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Logger.log(PonnyNewCameraPresenter.logTag, "onAnimationStart");
    }

    /**
     * Cancel is only logged. Any hiding happens in onAnimationEnd.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        Logger.log(PonnyNewCameraPresenter.logTag, "onAnimationCancel");
    }
}

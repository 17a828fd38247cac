package com.norvarel.framework.video.editor.camera.shoot.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the view while the animation plays and removes it from layout when it ends. A null view is
 * ignored.
 */
class PonnyNewCameraPresenter$2 extends AnimatorListenerAdapter {
    final PonnyNewCameraPresenter presenter;
    final View view;

    PonnyNewCameraPresenter$2(PonnyNewCameraPresenter presenter, View view) {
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

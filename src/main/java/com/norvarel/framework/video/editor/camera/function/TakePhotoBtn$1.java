package com.norvarel.framework.video.editor.camera.function;

import android.animation.ValueAnimator;
import android.util.Log;

import com.norvarel.framework.video.editor.R;

/**
 * Uses each animated integer as the stroke width of the button's border, in munity_green_line.
 */
class TakePhotoBtn$1 implements ValueAnimator.AnimatorUpdateListener {
    final TakePhotoBtn takePhotoBtn;

    TakePhotoBtn$1(TakePhotoBtn takePhotoBtn) {
        this.takePhotoBtn = takePhotoBtn;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values, or this cast fails.
        int value = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        Log.d("ValueAnimator", "" + value);
        this.takePhotoBtn.borderDrawable.setStroke(value, this.takePhotoBtn.getResources().getColor(R.color.munity_green_line));
    }
}

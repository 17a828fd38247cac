package com.norvarel.framework.video.editor.camera.ponny;

import android.animation.ValueAnimator;
import android.util.Log;

import com.norvarel.framework.video.editor.R;

class PonnyTakePhotoBtn$1 implements ValueAnimator.AnimatorUpdateListener {
	final PonnyTakePhotoBtn outer;
	
	PonnyTakePhotoBtn$1(PonnyTakePhotoBtn btn) {
        outer = btn;
    }
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The cast needs an animator that yields Integers, such as ValueAnimator.ofInt. Each
		// frame's value becomes the ring's stroke width.
		int intValue = (int)animation.getAnimatedValue();
        Log.d("ValueAnimator", ""+intValue);
        outer.ringDrawable.setStroke(intValue, outer.getResources().getColor(R.color.munity_green_line));
	}
}

/*
 * Turns touches on an image view into start and stop requests for a registered listener. The view
 * installs itself as its own touch listener in the constructor, so a press calls shouldStart and a
 * release or cancel calls shouldStop. With no listener set, touches request nothing. A nested
 * animator callback sets the stroke width of the shared ring drawable on each animation frame.
 */
package com.norvarel.framework.video.editor.camera.ponny;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.norvarel.framework.video.editor.R;

/**
 * Record button: a press asks the listener to start, and a release or a cancel asks it to
 * stop.
 */
public class PonnyTakePhotoBtn extends AppCompatImageView implements View.OnTouchListener {
    private long longPressThreshold = 1000 ;
    private long pressStartTime ;
    private takeVideoListener listener ;
    GradientDrawable ringDrawable ;
    
    public void setListener(takeVideoListener listener) {
        this.listener = listener;
    }
    
    public PonnyTakePhotoBtn(Context context) {
        this(context, null);
    }
    
    public PonnyTakePhotoBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public PonnyTakePhotoBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(listener != null)
                    listener.shouldStart();
                // Wall-clock milliseconds of the latest press; each new press overwrites it.
                pressStartTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null)
                    listener.shouldStop();
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after this listener.
        return false;
    }
    
    public interface takeVideoListener {
        void shouldStop() ;
        void shouldStart() ;
    }

    static class RingStrokeUpdater implements ValueAnimator.AnimatorUpdateListener {
        final PonnyTakePhotoBtn outer;

        RingStrokeUpdater(PonnyTakePhotoBtn btn) {
            outer = btn;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The cast needs an int-valued animator; a float-valued one would throw
            // ClassCastException here.
            int intValue = (int)animation.getAnimatedValue();
            Log.d("ValueAnimator", ""+intValue);
            // ringDrawable must be assigned before the animation starts, or this line throws a
            // NullPointerException on the first frame.
            outer.ringDrawable.setStroke(intValue, outer.getResources().getColor(R.color.munity_green_line));
        }
    }
}

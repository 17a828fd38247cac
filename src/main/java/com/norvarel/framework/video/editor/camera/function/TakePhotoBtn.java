package com.norvarel.framework.video.editor.camera.function;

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
 * 拍照按钮
 */
public class TakePhotoBtn extends AppCompatImageView implements View.OnTouchListener {

    /*
     * 判断长按的阈值，小于等于这个数字都是点击
     * */
    private long longPressThreshold = 1000;
    /*
     * 按下的起始时间
     * */
    private long pressStartTime;

    public TakePhotoBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }


    public void setListener(takeVideoListener listener) {
        this.listener = listener;
    }

    private takeVideoListener listener;

    public interface takeVideoListener{
        void shouldStart();
        void shouldStop();
    }


    public TakePhotoBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Down always calls shouldStart. Up or cancel always calls shouldStop, whether the press was
     * a tap or longer than longPressThreshold. Returning false lets the view's own touch handling
     * still run.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener!=null){
                    listener.shouldStart();
                }
                pressStartTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Down at t and up at t+1200 ms gives 1200 > 1000, a long press. At exactly 1000
                // ms it is a tap.
                boolean isLongPress = (System.currentTimeMillis() - pressStartTime)
                        > longPressThreshold;

                if (isLongPress){
                    if (listener!=null){
                        listener.shouldStop();
                    }
                } else if (listener!=null){
                    listener.shouldStop();
                }

                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Stroke target for the animator listener in BorderStrokeUpdater. Must be set before that animation
     * runs.
     */
    GradientDrawable borderDrawable;

    /**
     * Uses each animated integer as the stroke width of the button's border, in munity_green_line.
     */
    static class BorderStrokeUpdater implements ValueAnimator.AnimatorUpdateListener {
        final TakePhotoBtn takePhotoBtn;

        BorderStrokeUpdater(TakePhotoBtn takePhotoBtn) {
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

}

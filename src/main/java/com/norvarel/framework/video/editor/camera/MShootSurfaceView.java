/*
 * A FrameLayout that stacks a full-size media video view under a tap-to-focus indicator inflated
 * from a layout. Touches on the video view go through onTouch. A press records the point, and a
 * vertical drag of more than 50 pixels marks the gesture as a swipe. A release without a swipe
 * moves the indicator to the pressed point and passes that point to the camera controller. The
 * indicator's scale and fade animation is rebuilt for every run. setCamera must be called before
 * points reach the controller; until then they are logged and dropped.
 */
package com.norvarel.framework.video.editor.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;
import com.android.innoshortvideo.core.process.CameraController;
import com.norvarel.framework.video.editor.R;

public class MShootSurfaceView extends FrameLayout implements View.OnClickListener,View.OnTouchListener{

    private int delayMs = 2000;
    private InnoMediaVideoView textureView;
    private CameraController camera;
    private int viewWidth;
    private int viewHeight;
    private int focusWidth;
    private int focusHeight;

    View focusView;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private ObjectAnimator alphaAnimator;

    /**
     * Point of the last ACTION_DOWN in the video view's coordinates; on release this point is
     * used, not where the finger was lifted.
     */
    private float downX,downY;
    /**
     * moving is set by any move event and cleared on release; while it is set, playFocusAnimation
     * shows the indicator without animating it. swiped is set once vertical travel passes 50 px;
     * it suppresses the focus on release and makes onTouch report the event as consumed.
     */
    private boolean moving,swiped;
    private boolean touchEnabled = true;

    private final String TAG = "MVideoSurfaceView";
    private AnimatorSet animatorSet;


    public MShootSurfaceView(Context context) {
        this(context,null);
    }

    public MShootSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MShootSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animatorSet = new AnimatorSet();
        initView(context);
    }

    private void initView(Context context) {
        textureView = new InnoMediaVideoView(context);
        addView(textureView);
        textureView.setOnClickListener(this);
        textureView.setClickable(true);
        textureView.setOnTouchListener(this);
        textureView.getLayoutParams().height = FrameLayout.LayoutParams.MATCH_PARENT;
        textureView.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;

        // Inflated with no root, so the sizes are forced to WRAP_CONTENT and the indicator keeps
        // its own size, which is read later as focusWidth and focusHeight.
        focusView = inflate(context, R.layout.munity_view_focuse,null);
        addView(focusView);
        focusView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        focusView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // INVISIBLE rather than GONE keeps the indicator in layout, so it has a real size by the
        // time the posted runnable reads it.
        focusView.setVisibility(View.INVISIBLE);

        // Deferred with post so the sizes come from a completed layout rather than being zero; the
        // first indicator then appears centered, for example at (540, 960) in a 1080x1920 view.
        focusView.post(new Runnable() {
            @Override
            public void run() {
                viewWidth = getWidth();
                viewHeight = getHeight();
                focusWidth = focusView.getWidth();
                focusHeight = focusView.getHeight();
                showFocusAt(viewWidth/2,viewHeight/2);
            }
        });
    }

    private void initAnimators() {
        // Eight keyframes give seven equal segments, about 143 ms each over the 1000 ms duration.
        // Scale drops from 1 to 0.8 in the first segment and then holds. Alpha reaches 1 at about
        // 286 ms, holds until about 571 ms, and then fades to 0 at 1000 ms.
        scaleXAnimator = ObjectAnimator.ofFloat(focusView, "scaleX", 1f, 0.8f, 0.8f, 0.8f,0.8f,0.8f, 0.8f,0.8f);
        scaleYAnimator = ObjectAnimator.ofFloat(focusView, "scaleY", 1f, 0.8f, 0.8f, 0.8f,0.8f,0.8f, 0.8f,0.8f);
        alphaAnimator = ObjectAnimator.ofFloat(focusView, "alpha", 0f, 0.5f, 1f,1f, 1f, 0.8f, 0.5f,0f);
        scaleXAnimator.setInterpolator(new LinearInterpolator());
        scaleYAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setInterpolator(new LinearInterpolator());
    }

    /**
     * 在指定的地方显示对焦view
     * @param x
     * @param y
     */
    private void showFocusAt(float x, float y) {
        // The point is truncated to whole pixels and sent to the controller before the indicator
        // moves.
        focusCamera((int)x,(int)y);
        final LayoutParams layoutParams = (LayoutParams) focusView.getLayoutParams();
        // The margins center the indicator on the point: a 100 px indicator at (300, 500) gets
        // leftMargin 250 and topMargin 450.
        layoutParams.topMargin = (int) (y - focusHeight/2);
        layoutParams.leftMargin = (int) (x - focusWidth/2);
        focusView.setLayoutParams(layoutParams);
        playFocusAnimation();
    }

    private void focusCamera(int x, int y) {
        // With no controller the indicator is still positioned and animated; only the camera call
        // is skipped.
        if(camera == null){
            Log.e(TAG,"mcamera 是空的呀！");
            return;
        }
        // The point is relative to the video view, so that view's size is sent along with it.
        camera.setSize(textureView.getWidth(),textureView.getHeight(),x,y);
    }

    private void playFocusAnimation() {
        // This ends and cancels the previous run before a new set is filled with freshly built
        // animators, so neither animators nor listeners pile up in one set.
        if(null != animatorSet){
            animatorSet.end();
            animatorSet.cancel();
        }

        initAnimators();
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
        // The alpha is reset and the view made visible so that, when the set is not started during
        // a move, the indicator stays fully shown.
        focusView.setAlpha(1f);
        focusView.setVisibility(VISIBLE);
        // While a move is in progress, the set is built but never started, so no end callback
        // hides the indicator.
        if((!moving)){
            animatorSet.setDuration(1000).setStartDelay(300);
            animatorSet.start();
            // The listener is added after start(), but the set runs for 1300 ms including the
            // delay, so the end callback still arrives. It also fires when a later call ends this
            // set early.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if(null != focusView){
                        focusView.setVisibility(INVISIBLE);
                    }
                    animating = false;
                }
            });
        }
    }

    /**
     * 改变ISO的值为给定的值。
     * @param iso
     */
    private void setIso(float iso) {
        playFocusAnimation();
        if(camera == null){
            Log.e(TAG,"mCamera 是空的呀！");
            return;
        }
        // The float is truncated toward zero before it is passed, so 2.9 becomes 2.
        camera.setZoom((int)iso);
    }

    public InnoMediaVideoView getTextureView() {
        return textureView;
    }

    public void setCamera(CameraController camera) {
        this.camera = camera;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onClick(View v) {

    }

    boolean animating = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the video view's own touch handling run. Once a swipe is detected,
        // true is returned and later events are kept from it.
        boolean consumedTouch = false;
        if (!touchEnabled){
            return consumedTouch;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP://离开
                if (!swiped){
                    showFocusAt(downX, downY);
                }
                // Read before the flags are reset below, so a release that ends a swipe is
                // reported as consumed.
                consumedTouch = swiped;
                if(event.getAction() == MotionEvent.ACTION_UP){
                    moving = false;
                    swiped = false;
                    playFocusAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE://移动

                moving = true;
                // Only vertical travel counts. A press at y=800 followed by a move to y=740 gives
                // dy=60, which is more than 50, so it is a swipe; sideways motion never is.
                float dy = downY - event.getY();
                System.out.println(TAG+"  touchY = "+ downY+ " event.getY() = "+event.getY() +" ACTION_MOVE : dy" + dy);
                if(Math.abs(dy) > 50){
                    swiped = true;
                    consumedTouch = true;
                }

                break;
            default:
                break;
        }

        return consumedTouch;
    }
}

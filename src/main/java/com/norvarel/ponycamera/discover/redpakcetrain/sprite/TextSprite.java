/*
 * Floating text that grows, rises and fades over a 600 ms decelerating animation started in its
 * constructor, then marks itself finished. The animator writes progress, and each draw calls
 * update to turn progress into text size, alpha and y offset; setText must supply the string
 * before drawing.
 */
package com.norvarel.ponycamera.discover.redpakcetrain.sprite;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.animation.DecelerateInterpolator;

import com.norvarel.framework.core.utils.ScreenUtil;

public class TextSprite extends Sprite {
    public static final String TAG2 = TextSprite.class.getSimpleName();

    private String text;
    private ValueAnimator animator;
    private float progress;  // 动画进度
    private int riseHeight; // 上涨高度
    private float startY;

    public TextSprite(int screenWidth, int screenHeight, float x, float y) {
        super(screenWidth, screenHeight);
        // Replaces the random spot chosen by the base constructor with the given point, which
        // startY then records as the origin of the rise.
        resetPosition(false, x, y);
        this.riseHeight = ScreenUtil.dpToPx(50f);
        startY = position.y;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#FFF35F"));
        paint.setTextSize(getTextSize());
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                TextSprite.this.progress = animation.getAnimatedFraction();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // finish is empty, so this listener is the only place that ends the sprite.
                TextSprite.this.finished = true;
            }
        });
        animator.start();
    }

    /**
     * The size grows with progress, from 0 at the start to riseHeight, 50dp, at the end.
     */
    private float getTextSize() {
        return progress * riseHeight;
    }

    @Override
    protected void initBitmap() {

    }

    @Override
    public void draw(Canvas canvas) {
        if (finished) {
            return;
        }

        canvas.save();
        update();
        canvas.drawText(text, position.x, position.y, paint);
        canvas.restore();
    }

    @Override
    protected void update() {
        paint.setTextSize(getTextSize());
        // 动画影响透明度
        if (progress >= 0.75) {
            // Fading starts at progress 0.75, where alpha drops to 255 minus 191, which is 64, and
            // it reaches 0 at progress 1.
            paint.setAlpha(255 - (int) (progress * 255));
        }
        // 动画影响位置
        position.y = startY - riseHeight * progress;
    }

    @Override
    public void finish() {

    }

    @Override
    public void recycle() {
        // The base recycle skips a null image, which is the case here, since initBitmap loads
        // none.
        super.recycle();
        if (animator != null) {
            animator = null;
        }
    }

    /**
     * 设置显示的文字
     *
     * @param str
     */
    public void setText(String str) {
        this.text = str;
    }
}

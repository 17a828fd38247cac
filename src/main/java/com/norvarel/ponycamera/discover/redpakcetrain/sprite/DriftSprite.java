/*
 * Sprite that moves down and to the left with a step that grows each frame, drawing its bitmap at
 * the current position and marking itself finished once that bitmap is recycled.
 */
package com.norvarel.ponycamera.discover.redpakcetrain.sprite;

import android.graphics.Canvas;

/**
 * 飘动精灵
 *
 */
public class DriftSprite extends Sprite {
    protected int frameCount = 0;
    protected float velocityX = 0.4f;
    protected float velocityY = 0.7f;

    public DriftSprite(int screenWidth, int screenHeight) {
        super(screenWidth, screenHeight);
    }

    @Override
    protected void initBitmap() {
    }

    @Override
    public void draw(Canvas canvas) {
        if (image.isRecycled()) {
            finished = true;
            return;
        }

        canvas.save();
        update();
        try {
            canvas.drawBitmap(image, position.x, position.y, paint);
        } catch (Exception e){
            e.printStackTrace();
        }
        canvas.restore();
    }

    @Override
    protected void update() {
        // The step scales with frameCount, so after n frames x has dropped by 0.4 times n(n+1)/2,
        // for example 0.4+0.8+1.2 = 2.4 after three frames.
        frameCount++;
        position.x -= velocityX * frameCount;
        position.y += velocityY * frameCount;
    }

    @Override
    public void finish() {
        finished = true;
    }
}

/*
 * Base for animated objects that hold a position, a size, a bitmap, a paint and a finished flag.
 * The constructor sets margin, paint and random, then calls resetPosition and initBitmap, so
 * subclass overrides run before the subclass constructors and see their fields still unset.
 * Subclasses drive motion through update, which is called from draw, and callers poll isFinished
 * and call recycle to free the bitmap when done.
 */
package com.norvarel.ponycamera.discover.redpakcetrain.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;

import com.norvarel.framework.core.utils.ScreenUtil;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * 基础精灵
 *
 */
public abstract class Sprite {
    public static final String TAG = Sprite.class.getSimpleName();

    protected Random random;
    protected Paint paint;
    protected RectF bounds;
    protected PointF position;
    protected Bitmap image;
    protected int width;
    protected int height;
    protected boolean ready;  // 是否可以绘制
    protected int screenHeight;
    protected int screenWidth;
    protected float margin;
    protected boolean finished;

    public boolean isFinished() {
        return finished;
    }

    public boolean isReady() {
        return ready;
    }

    public PointF getCenter() {
        PointF point = new PointF();
        if (position != null) {
            // Uses integer halves of width and height; with no position the result stays at (0,
            // 0).
            point.x = position.x + width / 2;
            point.y = position.y + height / 2;
        }
        return point;
    }

    public Sprite(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.margin = ScreenUtil.dpToPx(8.f);
        this.paint = new Paint();
        initRandom();
        resetPosition(true, 0, 0);
        initBitmap();
    }

    private void initRandom() {
        if (random == null) {
            // ThreadLocalRandom.current belongs to the calling thread, which here is the thread
            // that builds the sprite.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                random = ThreadLocalRandom.current();
            } else {
                random = new Random();
            }
        }
    }

    protected abstract void initBitmap();

    protected void resetPosition(boolean random, float x, float y) {
        PointF point = new PointF();
        if (random) {
            // Requires width to be below screenWidth, since nextInt rejects a bound that is not
            // positive; y starts at the top edge.
            point.x = this.random.nextInt(screenWidth - width);
            point.y = 0;
        } else {
            point.x = x;
            point.y = y;
        }
        position = point;
    }

    protected void update() {

    }

    public abstract void draw(Canvas canvas);

    public abstract void finish();

    public boolean contains(float x, float y) {
        // If x,y is inside the sprite's bounds.
        if (bounds == null) bounds = new RectF();
        // The hit area extends by margin on every side, 8dp by default, so touches slightly
        // outside the image still count.
        bounds.set(position.x - margin, position.y - margin,
                position.x + width + margin, position.y + height + margin);
        return (bounds != null && bounds.contains(x, y));
    }

    protected Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, boolean requireRecycle) {
        // The height keeps the aspect ratio using integer math: a 200x300 bitmap scaled to width
        // 100 becomes 100x150.
        Bitmap retBitmap = Bitmap.createScaledBitmap(bitmap,
                targetWidth, (bitmap.getHeight() * targetWidth) / bitmap.getWidth(), false);
        if (requireRecycle) {
            bitmap.recycle();
        }

        return retBitmap;
    }

    public void recycle() {
        if (image != null && !image.isRecycled()) {
            image.recycle();
        }
    }
}

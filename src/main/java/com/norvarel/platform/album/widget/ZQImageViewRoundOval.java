/*
 * Builds a clip path for the view's full bounds on every draw and lets ImageView draw the image
 * inside it; the setters only store the shape and request a redraw.
 */
package com.norvarel.platform.album.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view clipped to a circle (type 0) or to a rectangle with rounded corners (type 1). */
public class ZQImageViewRoundOval extends ImageView {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    /**
     * Any value other than TYPE_ROUND draws the oval, including this default.
     */
    private int type = TYPE_CIRCLE;
    /**
     * The radius is in pixels and defaults to 0, which gives square corners.
     */
    private int roundRadius;
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public ZQImageViewRoundOval(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        if (type == TYPE_ROUND) {
            clip.addRoundRect(bounds, roundRadius, roundRadius, Path.Direction.CW);
        } else {
            // In a non-square view the oval fills the bounds, so the image is clipped to an
            // ellipse rather than a circle.
            clip.addOval(bounds, Path.Direction.CW);
        }
        // Save and restore keep the clip from applying to anything drawn on this canvas after the
        // image.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}

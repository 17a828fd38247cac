/*
 * Draws a rounded, shadowed bubble behind the layout's children, with a triangular arrow that
 * sticks out into the padding on one side. onSizeChanged sets the body rectangle (the view bounds
 * minus the padding) and the arrow's base point from the direction and offset. onDraw then
 * rebuilds the shared path from those two values and fills it with one paint. The padding on the
 * arrow's side also sets the arrow's size, so nothing is drawn when that padding is zero.
 */
package com.norvarel.qu.withdraw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.norvarel.qu.withdraw.R;

/**
 * use this layout, you can make a bubble view
 *
 */
public class BubbleLayout extends FrameLayout {

    /**
     * Pixel shift of the arrow along its side: along y for LEFT/RIGHT, along x for TOP/BOTTOM.
     * Inside setTriangleOffset it briefly holds a delta instead.
     */
    private int triangleOffset;
    /**
     * One of the Direction values; the XML default of 4 is BOTTOM. Any other value leaves
     * arrowPoint at (0,0), so onDraw draws nothing.
     */
    @Direction
    private int direction;
    /**
     * A single path holds both the round-rect body and the arrow triangle, so one drawPath call
     * fills them with one shadow.
     */
    private Path path;
    /**
     * Bubble body: the view bounds inset by all four paddings, set in onSizeChanged.
     */
    private RectF rect;
    private Paint paint;
    /**
     * Corner radius in px; the default of 0 gives square corners.
     */
    private int radius;
    /**
     * Middle of the arrow's base, on the body edge that faces the arrow. onDraw treats a
     * non-positive x or y as not yet laid out.
     */
    private Point arrowPoint;

    public BubbleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout);

        int backgroundColor = a.getColor(R.styleable.BubbleLayout_background_color, 0xffffffff);
        int shadowColor = a.getColor(R.styleable.BubbleLayout_shadow_color, Color.parseColor("#999999"));
        // COMPLEX_UNIT_PX leaves the value unchanged, so the default shadow blur is 4 px at any
        // screen density.
        int defaultShadowSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 4, getResources().getDisplayMetrics());
        int shadowSize = a.getDimensionPixelSize(R.styleable.BubbleLayout_shadow_size, defaultShadowSize);
        radius = a.getDimensionPixelSize(R.styleable.BubbleLayout_radius, 0);
        direction = a.getInt(R.styleable.BubbleLayout_direction, 4);
        triangleOffset = a.getDimensionPixelOffset(R.styleable.BubbleLayout_offset, 0);
        a.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(backgroundColor);
        // The shadow has no x/y offset, so it spreads evenly around the body and the arrow;
        // shadowSize is the blur radius.
        paint.setShadowLayer(shadowSize, 0, 0, shadowColor);

        path = new Path();
        rect = new RectF();
        arrowPoint = new Point();

        // ViewGroups skip onDraw by default; without this call the bubble is never painted.
        setWillNotDraw(false);
        // A software layer is used so the paint's shadow layer is rendered on shapes. Hardware
        // rendering on older Android releases draws it only for text.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Children are drawn after onDraw returns, so the bubble always sits behind the child
        // views.
        super.onDraw(canvas);

        // Skips drawing until onSizeChanged has placed the arrow. This also covers an unknown
        // direction, which never moves the point off (0,0).
        if (arrowPoint.x <= 0 || arrowPoint.y <= 0) {
            return;
        }

        // drop the shape built by the previous draw
        path.reset();

        switch (direction) {
            case Direction.LEFT:
                drawLeftArrow(canvas);
                break;
            case Direction.TOP:
                drawTopArrow(canvas);
                break;
            case Direction.RIGHT:
                drawRightArrow(canvas);
                break;
            case Direction.BOTTOM:
                drawBottomArrow(canvas);
                break;
        }
    }

    /**
     * The triangle's base straddles arrowPoint on the left edge, and its tip reaches half the left
     * padding outward. With padding 20 and arrowPoint (20,50), the base runs from (20,40) to
     * (20,60) and the tip is at (10,50). The other three draw methods mirror this for their own
     * side.
     */
    private void drawLeftArrow(Canvas canvas) {
        int leftPadding = getPaddingLeft();

        if (leftPadding == 0) {
            return;
        }

        path.addRoundRect(rect, radius, radius, Path.Direction.CCW);
        path.moveTo(arrowPoint.x, arrowPoint.y - leftPadding / 2);
        path.lineTo(arrowPoint.x - leftPadding / 2, arrowPoint.y);
        path.lineTo(arrowPoint.x, arrowPoint.y + leftPadding / 2);
        path.close();

        canvas.drawPath(path, paint);
    }

    private void drawTopArrow(Canvas canvas) {
        int topPadding = getPaddingTop();

        if (topPadding == 0) {
            return;
        }

        path.addRoundRect(rect, radius, radius, Path.Direction.CCW);
        // Integer division halves the padding, so a top padding of 15 gives a 7 px arrow height
        // and a 14 px wide base.
        path.moveTo(arrowPoint.x + topPadding / 2, arrowPoint.y);
        path.lineTo(arrowPoint.x, arrowPoint.y - topPadding / 2);
        path.lineTo(arrowPoint.x - topPadding / 2, arrowPoint.y);
        path.close();

        canvas.drawPath(path, paint);
    }

    private void drawRightArrow(Canvas canvas) {
        int rightPadding = getPaddingRight();

        if (rightPadding == 0) {
            return;
        }

        path.addRoundRect(rect, radius, radius, Path.Direction.CCW);
        path.moveTo(arrowPoint.x, arrowPoint.y - rightPadding / 2);
        path.lineTo(arrowPoint.x + rightPadding / 2, arrowPoint.y);
        path.lineTo(arrowPoint.x, arrowPoint.y + rightPadding / 2);
        path.close();

        canvas.drawPath(path, paint);
    }

    private void drawBottomArrow(Canvas canvas) {
        int bottomPadding = getPaddingBottom();

        if (bottomPadding == 0) {
            return;
        }

        path.addRoundRect(rect, radius, radius, Path.Direction.CCW);
        path.moveTo(arrowPoint.x + bottomPadding / 2, arrowPoint.y);
        path.lineTo(arrowPoint.x, arrowPoint.y + bottomPadding / 2);
        path.lineTo(arrowPoint.x - bottomPadding / 2, arrowPoint.y);
        path.close();

        canvas.drawPath(path, paint);
    }

    /**
     * Recomputes the body and the arrow anchor on every size change. The arrow is centred on its
     * side before triangleOffset is added: LEFT on a 200×100 view with padding 20 gives arrowPoint
     * (20,50).
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        rect.left = getPaddingLeft();
        rect.top = getPaddingTop();
        rect.right = w - getPaddingRight();
        rect.bottom = h - getPaddingBottom();

        switch (direction) {
            case Direction.LEFT:
                arrowPoint.x = getPaddingLeft();
                arrowPoint.y = h / 2;
                break;
            case Direction.TOP:
                arrowPoint.x = w / 2;
                arrowPoint.y = getPaddingTop();
                break;
            case Direction.RIGHT:
                arrowPoint.x = w - getPaddingRight();
                arrowPoint.y = h / 2;
                break;
            case Direction.BOTTOM:
                arrowPoint.x = w / 2;
                arrowPoint.y = h - getPaddingBottom();
                break;
        }

        if (triangleOffset != 0) {
            applyTriangleOffset();
        }
    }

    public void setTriangleOffset(int triangleOffset) {
        // arrowPoint already includes the old offset, so only the difference is applied. Going
        // from 10 to 25 moves the arrow by 15, and then the field is set back to the absolute 25
        // for later size changes.
        this.triangleOffset = triangleOffset - this.triangleOffset;
        applyTriangleOffset();
        this.triangleOffset = triangleOffset;
        invalidate();
    }

    /**
     * Shifts arrowPoint by whatever triangleOffset holds: the absolute offset when called from
     * onSizeChanged, a delta when called from setTriangleOffset.
     */
    private void applyTriangleOffset() {
        switch (direction) {
            case Direction.LEFT:
            case Direction.RIGHT:
                arrowPoint.y += triangleOffset;
                break;
            case Direction.TOP:
            case Direction.BOTTOM:
                arrowPoint.x += triangleOffset;
                break;
        }
    }

    /**
     * The direction attribute's integer is compared against these values, both in onSizeChanged
     * and in onDraw.
     */
    private @interface Direction {
        int LEFT = 0x1;
        int TOP = 0x2;
        int RIGHT = 0x3;
        int BOTTOM = 0x4;
    }
}

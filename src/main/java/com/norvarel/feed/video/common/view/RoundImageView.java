/*
 * ImageView that clips its drawing to a rounded rectangle covering the whole view. Corner size
 * comes from the my_radius attribute in dp (default 4) or from setRadius. When the
 * my_radius_percent attribute is non-zero, the corner radii are instead derived by dividing by
 * that value. The clip path is rebuilt on each onDraw call before the image is drawn.
 */
package com.norvarel.feed.video.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norvarel.feed.video.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * @Desc: 可改变四个角的矩形圆角
 */
@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {
    // 圆角弧度
    private float radius = 4.0f;
    /**
     * Read from a float attribute and truncated, so 2.7 becomes 2; zero selects the plain dp
     * radius in onDraw.
     */
    private int radiusPercent = 0;

    public RoundImageView(Context context) {
        this(context,null);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(2059);
        this.loadAttributes(attrs);
        MethodBeat.o(2059);
    }

    /**
     * 圆角参数
     * @param radius 弧度
     */
    public void setRadius(int radius) {
        // The value is in dp and is converted to pixels on each draw, so it shows from the next
        // draw on.
        this.radius = radius;
    }

    /**
     * load custom attributes for ImageView.
     * @param attrs
     */
    private void loadAttributes(AttributeSet attrs){
        MethodBeat.i(2060);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.feedroundview);
        try {
            radius = typedArray.getFloat(
                    R.styleable.feedroundview_my_radius, 4.0f);
            radiusPercent = (int)typedArray.getFloat(
                    R.styleable.feedroundview_my_radius_percent, 0);
        } finally {
            typedArray.recycle();
            MethodBeat.o(2060);
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        MethodBeat.i(2061);
        Path path = new Path();
        if(radiusPercent == 0){
            path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), dpToPx(radius),
                    dpToPx(radius), Path.Direction.CW);
        }else {
            // Both radii use integer division: width 300 and percent 4 give rx 75, while a 4dp
            // radius at density 3 gives 12 px and so ry 3.
            path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                    getWidth() / radiusPercent,
                    dpToPx(radius) / radiusPercent, Path.Direction.CW);
        }
        // Clipping before super.onDraw means the drawable is painted only inside the rounded path.
        canvas.clipPath(path);
        super.onDraw(canvas);
        MethodBeat.o(2061);
    }

    /**dp to Px*/
    public int dpToPx(float dpValue) {
        MethodBeat.i(2062);
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel, e.g. 5dp at
        // density 2.75 is 13.75, plus 0.5 gives 14.
        int px = (int) (dpValue * scale + 0.5f);
        MethodBeat.o(2062);
        return px;
    }
}

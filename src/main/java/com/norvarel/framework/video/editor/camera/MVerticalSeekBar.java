/*
 * A View that draws a vertical slider: a rounded bar over the middle third of its width and a
 * round thumb whose height follows currentProgress on a 0 to 100 scale. Callers set the progress
 * and colors, and each setter invalidates the view so it redraws. The height used to place the
 * thumb is captured by a posted runnable after layout. Until then the thumb sits one radius below
 * the top.
 */
package com.norvarel.framework.video.editor.camera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A vertical SeekBar.
 */
public class MVerticalSeekBar extends View{
    private int seekbarBgColor;
    private int seekbarSelectedColor;
    private int trackColor;

    private Paint paint;
    private RectF trackRect;
    private boolean hasPadding;
    private int viewHeight;

    private final int minProgress = 0;
    private final int stepSize = 1;
    private int currentProgress = 50;
    private int maxProgress = 100;


    public MVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MVerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        seekbarBgColor = Color.parseColor("#FFFFFF");
        seekbarSelectedColor = Color.parseColor("#FFFFFF");
        trackColor = Color.parseColor("#FFFFFF");

        // Both the track and the thumb are drawn with this single paint, whose color is
        // set before each of them is drawn.
        paint = new Paint();
        paint.setColor(seekbarBgColor);
        paint.setAntiAlias(true);
        trackRect = new RectF();

        post(new Runnable() {
            @Override
            public void run() {
                viewHeight = getHeight();
                invalidate();
            }
        });
    }

    public void setSeekbarBgColor(int seekbarBgColor) {
        this.seekbarBgColor = seekbarBgColor;
        invalidate();
    }

    public void setSeekbarSelectedColor(int seekbarSelectedColor) {
        this.seekbarSelectedColor = seekbarSelectedColor;
        invalidate();
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
        invalidate();
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        // Integer division splits the width into thirds: a 60 px wide view draws the bar from x=20
        // to x=40.
        trackRect.set(getWidth()/3,0,getWidth()*2/3,getHeight());
        paint.setColor(seekbarBgColor);
        canvas.drawRoundRect(trackRect,20,20,paint);

        drawThumb(canvas);
    }

    private void drawThumb(Canvas canvas) {

        int radius = getRadius();

        paint.setColor(seekbarSelectedColor);
        canvas.drawCircle(getWidth()/2, progressToY(radius), radius, paint);
    }

    private int getRadius() {
        // With a radius of half the width, the thumb spans the whole view: 30 px for a 60 px wide
        // view.
        int radius = getWidth()/2;

        if(hasPadding)
            radius+=dpToPx(2,getContext());

        return radius;
    }

    private float progressToY(int radius) {
        float physicalPosition = radius;

        // viewHeight stays 0 until the posted runnable has run after layout.
        if(viewHeight == 0){
            physicalPosition = radius;
        }else{
            // The product is computed in int arithmetic before the division. Progress 50 at height
            // 400 gives 200. Progress 0 gives 0, which is raised to the radius, and 100 gives 400,
            // which is lowered to 400 minus the radius, so the thumb stays inside the view. Low
            // progress sits at the top.
            physicalPosition = currentProgress*viewHeight/maxProgress;
            if(physicalPosition<radius)
                physicalPosition = radius;
            else if(physicalPosition>(viewHeight-radius))
                physicalPosition = viewHeight-radius;
        }
        return physicalPosition;
    }

    /**
     * The result is truncated: 2 dp at density 2.75 is 5.5 and becomes 5.
     */
    public static int dpToPx(int dp, Context context) {
        Resources resources=context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, resources.getDisplayMetrics());
    }
}

/*
 * Draws the recording progress bar from a list of finished clip lengths plus the length of the
 * clip being recorded, all scaled by maxDuration to the view's width. The recorder calls
 * setDuration while a clip grows and clipComplete when it ends; selectLast and then deleteLast
 * mark and remove the newest clip. clear empties everything. Every setter calls invalidate, so
 * onDraw always reflects the current state.
 */
package com.norvarel.framework.video.editor.camera.function;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The recording progress bar: finished clips are drawn one after another, the clip being recorded
 * after them, with a mark at the minimum length. Lengths are in milliseconds of maxDuration.
 */
public class RecordTimelineView extends View {
    /**
     * Finished clip lengths in recording order; the last entry is the clip selectLast marks and
     * deleteLast removes.
     */
    private final List<Integer> clips = new ArrayList<>();
    private int currentDuration;
    /**
     * Starts at 1, and setMaxDuration clamps it to at least 1, so the divisions in onDraw never
     * divide by zero.
     */
    private int maxDuration = 1;
    private int minDuration;
    /**
     * Set only when there is a clip to mark; setDuration, deleteLast and clear all reset it, so
     * recording again drops the mark.
     */
    private boolean lastSelected;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int durationColor;
    private int selectColor;
    private int offsetColor;
    private int backgroundColor;
    private int minColor;

    public RecordTimelineView(Context context) {
        this(context, null);
    }

    public RecordTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = Math.max(1, maxDuration);
        invalidate();
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
        invalidate();
    }

    /** Colour resources: recorded clip, selected clip, clip gap, background, minimum mark. */
    public void setColor(int durationColor, int selectColor, int offsetColor, int backgroundColor, int minColor) {
        // Turns each colour resource id into a colour value; until setColor runs every colour is
        // 0, which draws as transparent.
        this.durationColor = ContextCompat.getColor(getContext(), durationColor);
        this.selectColor = ContextCompat.getColor(getContext(), selectColor);
        this.offsetColor = ContextCompat.getColor(getContext(), offsetColor);
        this.backgroundColor = ContextCompat.getColor(getContext(), backgroundColor);
        this.minColor = ContextCompat.getColor(getContext(), minColor);
        invalidate();
    }

    /** Length of the clip being recorded. */
    public void setDuration(int duration) {
        this.currentDuration = duration;
        lastSelected = false;
        invalidate();
    }

    /** The clip being recorded is finished and kept. */
    public void clipComplete() {
        // Stores the live length as a finished clip and zeroes it, so the live segment starts
        // again after this clip.
        clips.add(currentDuration);
        currentDuration = 0;
        invalidate();
    }

    /** Marks the last clip, as the one a delete would remove. */
    public void selectLast() {
        lastSelected = !clips.isEmpty();
        invalidate();
    }

    public void deleteLast() {
        if (!clips.isEmpty()) {
            clips.remove(clips.size() - 1);
        }
        lastSelected = false;
        invalidate();
    }

    public void clear() {
        clips.clear();
        currentDuration = 0;
        lastSelected = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(backgroundColor);
        float x = 0;
        for (int i = 0; i < clips.size(); i++) {
            // Clip width is proportional to length, e.g. 3000 ms of 15000 on a 1080 px view gives
            // 216 px.
            float clipWidth = clips.get(i) * (float) width / maxDuration;
            paint.setColor(lastSelected && i == clips.size() - 1 ? selectColor : durationColor);
            canvas.drawRect(x, 0, x + clipWidth, height, paint);
            x += clipWidth;
            paint.setColor(offsetColor);
            // A 2 px gap in offsetColor painted over the clip's last two pixels separates it from
            // the next one.
            canvas.drawRect(x - 2, 0, x, height, paint);
        }
        paint.setColor(durationColor);
        // The live clip continues from where the finished clips end, in durationColor.
        canvas.drawRect(x, 0, x + currentDuration * (float) width / maxDuration, height, paint);
        if (minDuration > 0) {
            // The minimum mark is measured from the left edge, not from x, e.g. 3000 ms of 15000
            // on 1080 px puts it at 216 px.
            float minX = minDuration * (float) width / maxDuration;
            paint.setColor(minColor);
            canvas.drawRect(minX, 0, minX + 2, height, paint);
        }
    }
}

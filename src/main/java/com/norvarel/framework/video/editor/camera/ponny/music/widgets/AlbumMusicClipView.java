/*
 * Draws a horizontal music trimming bar. The bar has a playhead circle and, when the track is
 * being edited, two handle bitmaps below the line that mark the kept range as fractions from 0 to
 * 1. Layout values and colours come from XML attributes, and onSizeChanged turns them into the
 * bar's start x and width. setMusic resets the range and playhead, and shows or hides the handles.
 * onTouchEvent moves a handle or the playhead, keeps the handles at least a minimum clip apart,
 * and reports through EditCallback. Percent positions map to milliseconds by multiplying by the
 * track duration.
 */
package com.norvarel.framework.video.editor.camera.ponny.music.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.music.list.model.PonyAlbumMusicModel;

public class AlbumMusicClipView extends View {

    public static final String TAG = AlbumMusicClipView.class.getSimpleName();
    /**
     * These defaults are dp or sp values already converted to pixels when the class loads.
     */
    public static final int DEFAULT_PROGRESS_HEIGHT = ScreenUtil.dp2px(2f);
    public static final int DEFAULT_CIRCLE_RADIUS = ScreenUtil.dp2px(4f);

    public static final int CLIP_TOP_OFFSET = ScreenUtil.dp2px(5f);

    public static final int INITIAL_CIRCLE_RADIUS = ScreenUtil.dp2px(8f);

    public static final int DEFAULT_PROGRESS_PADDING = ScreenUtil.dp2px(16f);

    /**
     * Default y of the bar's centre line, measured from the view's top.
     */
    public static final int DEFAULT_PROGRESS_CENTER_LINE_TOP = ScreenUtil.sp2px(11f);


    /**
     * Without attrs (a view made in code), parseAttributes gives every field its attribute default.
     */
    private int circleRadius = INITIAL_CIRCLE_RADIUS;
    private int progressPadding;
    private int progressHeight;
    private int progressCenterLineTop;
    /**
     * The kept range runs from leftPercent to rightPercent of the bar. While dragging, the code
     * keeps them at least minClipPercent apart and inside 0..1.
     */
    private float leftPercent = 0f;
    private float rightPercent = 1f;
    /**
     * Top of both handle bitmaps: the centre line plus CLIP_TOP_OFFSET, so the handles hang below
     * the bar.
     */
    private int clipTop;
    private int clipPadding = ScreenUtil.dp2px(4f);
    private Bitmap clipLeftBitmap;
    private Bitmap clipRightBitmap;
    /**
     * Size of the handle bitmap. It stays empty until setMusic decodes it, so the handle rects
     * built from it have zero size and can be neither drawn nor hit.
     */
    private Rect clipSrcRect = new Rect();
    private Rect leftClipRect = new Rect();
    private Rect rightClipRect = new Rect();

    private int progressColor, progressBgColor, circleColor, clipResId;
    /**
     * Restored into leftPercent and rightPercent on every setMusic call.
     */
    private float initialLeftPercent, initialRightPercent;
    private Paint progressPaint, bgPaint, circlePaint;
    private int progressStartX;
    private int progressWidth, viewHeight;
    /**
     * The playhead. Its y stays on the centre line, and only x moves.
     */
    private PointF progressPoint;

    private boolean touching;
    private int lastTouchX, lastTouchY;
    /**
     * Minimum range width as a fraction, worked out again on each ACTION_DOWN from minClipMillis
     * and the duration.
     */
    private float minClipPercent;
    private boolean draggingLeft, draggingRight, draggingProgress;
    private long minClipMillis;
    EditCallback editCallback;
    private PonyAlbumMusicModel music;
    private boolean canSeek;

    public AlbumMusicClipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be parsed before initPaints, because the paints take their colours and
        // stroke width from them.
        parseAttributes(attrs);
        initPaints();
    }

    public void setEditCallback(EditCallback editCallback) {
        this.editCallback = editCallback;
    }

    /**
     * Milliseconds. A new value applies from the next ACTION_DOWN, where minClipPercent is
     * computed.
     */
    public void setMinClipSecondMillions(long minClipMillis) {
        this.minClipMillis = minClipMillis;
    }

    public AlbumMusicClipView(Context context) {
        this(context, null);
    }

    public AlbumMusicClipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public int getDuration(){
        return music!=null?(int)music.getDuration():0;
    }

    public float getCurPercent(){
        // The playhead's fraction of the whole bar, not of the kept range. With start 48, width
        // 1000 and x 298, it gives 0.25.
        return progressPoint!=null?(progressPoint.x-progressStartX)*1f/progressWidth:0f;
    }

    public float getLeftPercent() {
        return leftPercent;
    }

    public long getLeftTime() {
        // Example: leftPercent 0.2 of a 60000 ms track gives 12000 ms. The result is 0 without
        // music.
        return music != null ? (long) (leftPercent * music.getDuration()) : 0;
    }

    public float getRightPercent() {
        return rightPercent;
    }

    public long getRightTime() {
        return music != null ? (long) (rightPercent * music.getDuration()) : 0;
    }

    public void setCanSeek(boolean canSeek) {
        this.canSeek = canSeek;
    }

    private void parseAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AlbumMusicClipView);
        progressPadding = typedArray.getInt(R.styleable.AlbumMusicClipView_mcv_progress_padding, DEFAULT_PROGRESS_PADDING);
        progressHeight = typedArray.getInt(R.styleable.AlbumMusicClipView_mcv_progress_height, DEFAULT_PROGRESS_HEIGHT);
        circleRadius = typedArray.getInt(R.styleable.AlbumMusicClipView_mcv_circle_radius, DEFAULT_CIRCLE_RADIUS);
        progressCenterLineTop = typedArray.getInt(R.styleable.AlbumMusicClipView_mcv_progress_center_line_top, DEFAULT_PROGRESS_CENTER_LINE_TOP);
        // Derived once here, so the handle top follows the centre-line attribute.
        clipTop = progressCenterLineTop + CLIP_TOP_OFFSET;
        progressColor = typedArray.getColor(R.styleable.AlbumMusicClipView_mcv_progress_color, 0xFFFFFFFF);
        progressBgColor = typedArray.getColor(R.styleable.AlbumMusicClipView_mcv_progress_bg_color, 0xFFE24843);
        circleColor = typedArray.getColor(R.styleable.AlbumMusicClipView_mcv_circle_color, 0xFFFFFFFF);
        clipResId = typedArray.getResourceId(R.styleable.AlbumMusicClipView_mcv_clip_res, R.mipmap.pony_ic_clip_music_tag);
        initialLeftPercent = typedArray.getFloat(R.styleable.AlbumMusicClipView_mcv_left_percent, 0f);
        initialRightPercent = typedArray.getFloat(R.styleable.AlbumMusicClipView_mcv_right_percent, 1f);
        minClipMillis = typedArray.getInt(R.styleable.AlbumMusicClipView_mcv_min_clip_second_millions, 3000);
        canSeek=typedArray.getBoolean(R.styleable.AlbumMusicClipView_mcv_can_seek,false);
        typedArray.recycle();
    }

    private void initPaints() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(progressHeight);

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(progressBgColor);
        bgPaint.setStrokeWidth(progressHeight);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(circleColor);
        circlePaint.setStrokeWidth(progressHeight);

        progressPoint = new PointF();
    }

    private void updateClipRects() {
        float x1 = progressStartX + leftPercent * progressWidth - clipSrcRect.width() / 2;
        // Each handle is centred on its percent position: x = start + percent·width −
        // bitmapWidth/2. With start 48, width 1000, percent 0.2 and a 30 px bitmap, the left edge
        // is 233.
        leftClipRect.set((int) x1, clipTop, ((int) x1) + clipSrcRect.width(), clipTop + clipSrcRect.height());
        float x2 = progressStartX + rightPercent * progressWidth - clipSrcRect.width() / 2;
        rightClipRect.set((int) x2, clipTop, ((int) x2) + clipSrcRect.width(), clipTop + clipSrcRect.height());
        Log.d(TAG, "calculateBitRect: " + leftClipRect + "\tright" + rightClipRect);
    }

    /**
     * Each call resets the range to the attribute values and puts the playhead back at the bar
     * start.
     */
    public void setMusic(PonyAlbumMusicModel music) {
        this.music = music;
        leftPercent = initialLeftPercent;
        rightPercent = initialRightPercent;
        resetProgressPoint();
        // With no music, or music not being edited, the handle rects are emptied. Empty rects draw
        // nothing and never contain a touch, so dragging works only on the playhead.
        if (this.music == null || !this.music.isEditing()) {
            leftClipRect.setEmpty();
            rightClipRect.setEmpty();
            invalidate();
            return;
        }
        // Both handles decode the same resource once and are reused until recycled. clipSrcRect
        // takes its size from the left bitmap and is used for both.
        if (clipLeftBitmap == null || clipLeftBitmap.isRecycled()) {
            clipLeftBitmap = BitmapFactory.decodeResource(getContext().getResources(), clipResId);
            clipSrcRect = new Rect(0, 0, clipLeftBitmap.getWidth(), clipLeftBitmap.getHeight());
        }
        if (clipRightBitmap == null || clipRightBitmap.isRecycled()) {
            clipRightBitmap = BitmapFactory.decodeResource(getContext().getResources(), clipResId);
        }
        updateClipRects();
        invalidate();
    }

    public void setProgressByPosition(int currentPosition,int totalDuration){
        // Maps a playback position to x. 15000 of 60000 ms on a 1000 px bar puts the playhead 250
        // px past the start. The position is not clamped to the range.
        final float offsetX = (currentPosition * 1.0f * progressWidth) / (totalDuration * 1.0f);
        progressPoint.x = offsetX + progressStartX;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bar width leaves out the view padding plus progressPadding on each side. For w 1080,
        // no padding and progressPadding 48, that gives width 984 starting at x 48.
        progressWidth = w - getPaddingLeft() - getPaddingRight() - progressPadding * 2;
        viewHeight = h;
        progressStartX = getPaddingLeft() + progressPadding;
        // A size change puts the playhead back at the start and moves the handles to the new
        // geometry.
        resetProgressPoint();
        updateClipRects();
    }

    private void resetProgressPoint(){
        progressPoint.x = progressStartX;
        progressPoint.y = progressCenterLineTop;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The whole bar is filled with progressBgColor first. The parts left of the left handle
        // and right of the right handle are then painted over in progressColor, so only the kept
        // range keeps the background colour.
        canvas.drawRect(progressStartX, progressCenterLineTop - progressHeight / 2, progressStartX + progressWidth, progressCenterLineTop + progressHeight / 2, bgPaint);
        int x1 = progressStartX + (int) (progressWidth * leftPercent);
        int x2 = progressStartX + (int) (progressWidth * rightPercent);
        canvas.drawRect(progressStartX, progressCenterLineTop - progressHeight / 2, x1, progressCenterLineTop + progressHeight / 2, progressPaint);
        canvas.drawRect(x2, progressCenterLineTop - progressHeight / 2, progressStartX + progressWidth, progressCenterLineTop + progressHeight / 2, progressPaint);
        canvas.drawCircle(progressPoint.x, progressPoint.y, circleRadius, circlePaint);
        if (clipLeftBitmap != null && !clipLeftBitmap.isRecycled()) {
            canvas.drawBitmap(clipLeftBitmap, clipSrcRect, leftClipRect, null);
        }
        if (clipRightBitmap != null && !clipRightBitmap.isRecycled()) {
            canvas.drawBitmap(clipRightBitmap, clipSrcRect, rightClipRect, null);
        }
        canvas.restore();
    }

    private boolean isTouchOnSeekBar(int x, int y) {
        // The hit area is a square of side 4·circleRadius centred on the playhead, larger than the
        // drawn circle.
        boolean result = progressPoint.x - 2*circleRadius <= x && x <= progressPoint.x + 2*circleRadius &&
                progressPoint.y - 2*circleRadius <= y && y <= progressPoint.y + 2*circleRadius;
        Log.d(TAG, "isTouchSeekBar: " + result);
        return result;
    }

    public boolean isDragging(){
        // Counts only handle drags, not playhead drags.
        return draggingLeft || draggingRight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = leftClipRect.contains(x, y);
                draggingRight = rightClipRect.contains(x, y);
                // A touch on a handle wins over the playhead. The playhead is taken only when
                // canSeek is set. Returning false from this DOWN means the view receives no
                // further events of the gesture.
                if (!draggingLeft && !draggingRight) {
                    draggingProgress = canSeek && isTouchOnSeekBar(x, y);
                    if (!draggingProgress) break;
                }
                lastTouchX = x;
                lastTouchY = y;
                touching = true;
                // The minimum range is minClipMillis over the duration, e.g. 3000 of 30000 ms
                // gives 0.1. A track shorter than the minimum, or no music at all, uses half the
                // bar instead.
                if (music != null && music.getDuration() >= minClipMillis) {
                    minClipPercent = (minClipMillis * 1f) / music.getDuration();
                } else {
                    minClipPercent = 0.5f;
                }
                handled = true;
                if (draggingProgress) {
                    setPressed(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    // Keeps a scrolling parent from taking the gesture once a drag has started.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    final int deltaX = x - lastTouchX;
                    if (draggingLeft) {
                        // Pixel movement becomes a fraction of the bar: 50 px on a 1000 px bar
                        // moves the handle by 0.05. It is then clamped so the range stays at least
                        // minClipPercent wide and the handle stays at or above 0.
                        leftPercent += deltaX * 1f / progressWidth;
                        if (leftPercent + minClipPercent >= rightPercent) {
                            leftPercent = rightPercent - minClipPercent;
                        } else if (leftPercent < 0) {
                            leftPercent = 0;
                        }
                    } else if (draggingRight) {
                        // Mirror of the left handle: the range stays at least minClipPercent wide
                        // and the handle stays at or below 1.
                        rightPercent += deltaX * 1f / progressWidth;
                        if (rightPercent - minClipPercent <= leftPercent) {
                            rightPercent = leftPercent + minClipPercent;
                        } else if (rightPercent > 1) {
                            rightPercent = 1;
                        }
                    }else if(draggingProgress){
                        // The playhead moves by raw pixels and is clamped between the two handle
                        // positions, so seeking stays inside the kept range.
                        progressPoint.x += deltaX;
                        if(progressPoint.x <= progressStartX + leftPercent*progressWidth){
                            progressPoint.x = progressStartX + leftPercent*progressWidth;
                        }else if(progressPoint.x >= progressStartX + rightPercent*progressWidth){
                            progressPoint.x = progressStartX + rightPercent*progressWidth;
                        }
                        final float curPercent = getCurPercent();
                        if(editCallback!=null){
                            editCallback.onProgressChanged(this,curPercent);
                        }
                    }
                    // onRangeChange fires with isDragging true on every move. On UP or CANCEL it
                    // fires once more with false, so listeners can tell live updates from the
                    // final range.
                    if ((draggingLeft || draggingRight) && editCallback != null) {
                        editCallback.onRangeChange(this, true, leftPercent, rightPercent);
                    }
                    if (draggingLeft || draggingRight) {
                        updateClipRects();
                    }
                }
                // Updated on every move so each delta is measured from the previous event, not
                // from the DOWN point.
                lastTouchX = x;
                invalidate();
                Log.d(TAG, "onTouchEvent: " + leftPercent + "\trightPercent:" + rightPercent);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (touching) {
                    if (editCallback != null) {
                        if (draggingLeft || draggingRight) {
                            editCallback.onRangeChange(this, false, leftPercent, rightPercent);
                        }else if(draggingProgress){
                            // A playhead drag ends with onStopTrackingTouch instead of
                            // onRangeChange.
                            editCallback.onStopTrackingTouch(this);
                        }
                    }
                }
                setPressed(false);
                touching = false;
                draggingLeft = false;
                draggingRight = false;
                break;
        }
        return handled;
    }

    public interface EditCallback {

        int getDuration();

        int getCurPosition();

        /**
         * 裁剪范围改变
         *
         * @param view
         * @param isDragging
         * @param leftPercent
         * @param rightPercent
         */
        void onRangeChange(AlbumMusicClipView view, boolean isDragging, float leftPercent, float rightPercent);

        /**
         * 如果可以拖动，除了判断裁剪范围改变外，还需要判断普通进度
         * @param view
         */
        void onStopTrackingTouch(AlbumMusicClipView view);

        /**
         * Called on each move while the playhead is dragged, with the playhead's fraction of the
         * whole bar.
         */
        void onProgressChanged(AlbumMusicClipView albumMusicClipView, float curPercent);
    }
}

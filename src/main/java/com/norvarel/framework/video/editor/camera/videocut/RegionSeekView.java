/*
 * Draws a fixed-size cut-region slider and turns drags on it into times in milliseconds.
 * initLayout lays out every rectangle from the screen width, onTouchEvent picks the start handle,
 * end handle or play head on the down event, and it feeds each horizontal move to dragBy, which
 * moves the matching rectangles and then recomputes cutTime and the selected start and end times.
 * Pixel positions become times through one shared scale, maxRegionTime over usableWidth, with
 * scrollOffset added so the range follows the scrolled content underneath. Results leave through
 * RegionSeekCallback. setRecyclerView must come before setMaxRegionTime or any drag, because
 * updateCutTime reads the recycler view's layout manager, and maxRegionTime stays 0 until
 * setMaxRegionTime runs.
 */
package com.norvarel.framework.video.editor.camera.videocut;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.norvarel.framework.video.editor.camera.utils.DisplayUtils;

/**
 * Slider for choosing a cut region of a video: a start handle, an end handle
 * and a play head that can be dragged between them.
 */
public class RegionSeekView extends View {

    /**
     * Caps cutTime in updateCutTime and maxRegionTime in setMaxRegionTime, in milliseconds.
     */
    public int maxCutDuration = 60_000;

    public void setMaxCutDuration(int maxCutDuration) {
        this.maxCutDuration = maxCutDuration;
    }

    /**
     * Lower bound for cutTime and maxRegionTime; setMaxRegionTime also turns it into the pixel gap
     * minGap.
     */
    public int minCutDuration = 6_000;

    public void setMinCutDuration(int minCutDuration) {
        this.minCutDuration = minCutDuration;
    }

    Paint regionPaint;

    /**
     * Semi-transparent black for maskRect, which is drawn first so the frame and the eraser land
     * on top of it.
     */
    Paint maskPaint;

    Paint thumbPaint;

    /**
     * Punches the inner region out of the selected frame (DST_OUT).
     */
    Paint eraserPaint;

    Paint handlePaint;

    /**
     * Shared by the time label's background and its text; drawTimeLabel swaps its colour between
     * the two.
     */
    Paint textPaint;

    /**
     * All three constructors create the paints before initLayout, because initLayout sets their
     * colours and the eraser mode.
     */
    public RegionSeekView(Context context) {
        super(context);
        regionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initLayout();
    }

    public RegionSeekView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        regionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initLayout();
    }

    public RegionSeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        regionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initLayout();
    }

    /**
     * On down this holds the touch point; once a drag starts it holds the x of the previous move,
     * so each move's delta counts from the last one.
     */
    int touchDownX = 0;

    int touchDownY = 0;

    private int verticalPadding = 0;
    private int regionTop = 0;

    private int handleInset = 0;

    private int thumbWidth = 0;

    private int thumbHeight = 0;

    private int thumbRadius = 0;

    private int thumbGap = 0;

    /**
     * Left x of the start handle's grip bars, shifted with the start handle in dragBy.
     */
    private int leftThumbX = 0;

    private int rightThumbX = 0;

    private int thumbTop = 0;

    /**
     * Left edge of maskRect, kept between 0 and handleInset by adjustMaskLeft.
     */
    private int maskLeft = 0;

    /**
     * Right edge of maskRect, kept between viewWidth minus handleInset and viewWidth by
     * adjustMaskRight.
     */
    private int maskRight = 0;

    private int edgeMargin = 0;

    private int rightEdge = 0;

    /**
     * Travel width left after both edge margins and both handle widths; minGap is derived from it.
     */
    private int selectableWidth = 0;

    /**
     * Smallest allowed distance between the start and end handles.
     */
    private int minGap = 0;

    /**
     * Extra width added on each side of a handle when hit testing on down.
     */
    private int touchPadding = 0;

    private int regionHeight = 0;

    private int handleWidth = 0;

    private int cornerRadius = 0;

    private int handleBarWidth = 0;

    private int handleRadius = 0;

    private int totalHeight = 0;

    private int labelRadius = 0;

    private int regionOffsetY = 0;

    private int playHeadRadius = 0;

    /**
     * Set from the screen width rather than the measure spec; onMeasure reports it as the measured
     * width.
     */
    private int viewWidth = 0;

    private int viewHeight = 0;

    private int innerWidth = 0;

    private int regionBlockHeight = 0;

    /**
     * Outer white frame spanning both handles; its left and right edges follow the start and end
     * handles.
     */
    private RectF selectedRect = null;

    private RectF thumbRect = null;

    /**
     * Window between the handles that the eraser clears; its edges feed every pixel-to-time
     * conversion.
     */
    private RectF regionRect = null;

    private RectF startHandleRect = null;

    private RectF endHandleRect = null;

    private RectF playHeadRect = null;

    private RectF maskRect = null;

    private RectF timeLabelRect = null;

    private int timeLabelWidth = DisplayUtils.dpToPx(getContext(), 54);

    private int timeLabelHeight = DisplayUtils.dpToPx(getContext(), 24);

    private int selectedRegionColor = 0;

    private int maskColor = 0;

    private int playHeadColor = 0;

    private int maskFillColor = 0;

    private int timeLabelColor = 0;

    /**
     * Reused rect for hit testing.
     */
    private RectF scratchRect = new RectF();

    private PorterDuffXfermode eraserXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    /**
     * Selected length in ms from updateCutTime, clamped to the min and max cut durations;
     * getTimeStr formats it.
     */
    private int cutTime = 0;

    /**
     * Sum of every dx passed to onOffsetChanged, added to x positions so times count from the
     * start of the scrolled content, not from the view edge.
     */
    private int scrollOffset = 0;

    /**
     * Pixel width that maxRegionTime spans; equal to the initial regionRect width, viewWidth minus
     * two handleInset.
     */
    private int usableWidth = 0;

    private int maxRegionTime = 0;

    private int selectedStartTime = 0;

    private int selectedEndTime = 0;

    /**
     * Play head time in ms, set by a play head drag or setPlayTime and put back to
     * selectedStartTime by resetPlayHead.
     */
    private int playTime = 0;

    private RecyclerView recyclerView = null;

    /**
     * Pointer whose moves are tracked, taken from the first pointer on down.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private int touchSlop;
    /**
     * Becomes true once movement passes touchSlop and stays true until resetDragState.
     */
    private boolean isDragging = false;

    private void initLayout() {

        // All horizontal geometry comes from the screen width, so the view assumes it spans the
        // whole screen width.
        viewWidth = DisplayUtils.getScreenWidth(getContext());
        edgeMargin = DisplayUtils.dpToPx(getContext(), 51);
        rightEdge = DisplayUtils.getScreenWidth(getContext()) - edgeMargin;
        maskLeft = DisplayUtils.dpToPx(getContext(), 67);
        maskRight = viewWidth - maskLeft;
        verticalPadding = DisplayUtils.dpToPx(getContext(), 2);
        thumbWidth = DisplayUtils.dpToPx(getContext(), 2);
        thumbHeight = DisplayUtils.dpToPx(getContext(), 20);
        thumbRadius = DisplayUtils.dpToPx(getContext(), 1);
        thumbGap = DisplayUtils.dpToPx(getContext(), 1);
        cornerRadius = DisplayUtils.dpToPx(getContext(), 4);
        labelRadius = DisplayUtils.dpToPx(getContext(), 12);
        regionHeight = DisplayUtils.dpToPx(getContext(), 60);
        innerWidth = viewWidth - edgeMargin * 2;
        regionBlockHeight = regionHeight + verticalPadding * 2;
        handleWidth = DisplayUtils.dpToPx(getContext(), 16);
        selectableWidth = viewWidth - edgeMargin * 2 - handleWidth * 2;
        // Provisional gap of one tenth of the travel width; setMaxRegionTime replaces it with the
        // pixel width of minCutDuration.
        minGap = selectableWidth / 10;
        handleBarWidth = DisplayUtils.dpToPx(getContext(), 6);
        totalHeight = DisplayUtils.dpToPx(getContext(), 72);
        handleRadius = handleBarWidth / 2;
        regionOffsetY = (totalHeight - regionBlockHeight) / 2;
        playHeadRadius = DisplayUtils.dpToPx(getContext(), 10);
        // In dp, handleInset equals edgeMargin plus handleWidth (51 + 16 = 67), so regionRect
        // starts at the inner edge of the start handle.
        handleInset = DisplayUtils.dpToPx(getContext(), 67);
        regionTop = regionOffsetY + verticalPadding;
        viewHeight = totalHeight;
        // Centres three 2dp bars and two 1dp gaps (8dp) inside the 16dp handle: (16 - 8) / 2 = 4dp
        // in from the handle's left edge; rightThumbX puts the group the same distance in from the
        // view's right side.
        leftThumbX = (handleWidth - thumbWidth * 3 - thumbGap * 2) / 2 + edgeMargin;
        rightThumbX = (viewWidth - (thumbWidth * 3 + thumbGap * 2 + leftThumbX));
        thumbTop = (viewHeight - thumbHeight) / 2;
        selectedRegionColor = 0xFFFFFFFF;
        maskColor = 0xFF888888;
        playHeadColor = Color.parseColor("#ffffff");

        maskFillColor = Color.parseColor("#7f000000");
        timeLabelColor = Color.parseColor("#7f000000");

        thumbRect = new RectF(0, 0, thumbWidth, thumbHeight);

        regionRect = new RectF(handleInset, regionTop, viewWidth - handleInset, regionTop + regionHeight);

        maskRect = new RectF(maskLeft, regionTop, maskRight, (viewHeight - regionTop));

        selectedRect = new RectF(edgeMargin, regionOffsetY, innerWidth + edgeMargin, regionBlockHeight + regionOffsetY);

        // The play head starts right beside the start handle and spans the full view height.
        playHeadRect = new RectF(edgeMargin + handleWidth, 0, edgeMargin + handleWidth + handleBarWidth, totalHeight);

        touchPadding = DisplayUtils.dpToPx(getContext(), 11);

        startHandleRect = new RectF(edgeMargin, regionOffsetY, edgeMargin + handleWidth, regionBlockHeight + regionOffsetY);

        endHandleRect = new RectF(rightEdge - handleWidth, regionOffsetY, rightEdge, regionBlockHeight + regionOffsetY);

        timeLabelRect = new RectF((viewWidth - timeLabelWidth) / 2, (viewHeight - timeLabelHeight) / 2, (viewWidth + timeLabelWidth) / 2, (viewHeight + timeLabelHeight) / 2);

        regionPaint.setColor(selectedRegionColor);

        thumbPaint.setColor(maskColor);

        handlePaint.setColor(playHeadColor);

        eraserPaint.setColor(0xFFFF0000);

        eraserPaint.setXfermode(eraserXfermode);

        maskPaint.setColor(maskFillColor);

        textPaint.setColor(0xFFFFFFFF);

        textPaint.setTextSize(DisplayUtils.dpToPxFloat(getContext(), 12.0F));

        // Because this matches the initial regionRect width, updateCutTime gives exactly
        // maxRegionTime before any drag.
        usableWidth = (viewWidth - handleInset * 2);

        // Gives the view its own software layer so the DST_OUT eraser in onDraw clears only pixels
        // this view drew, not what lies behind it.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // A third of the system slop, so a drag begins after less movement than the platform
        // default.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() / 3;

        RegionSeekView.this.setClickable(true);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN: {
                boolean isHandled = false;
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                // Tests run in this order on widened rects, so where the widened areas overlap
                // (the play head starts next to the start handle) the start handle wins, then the
                // end handle.
                if (expandRect(startHandleRect, touchPadding).contains(touchDownX, touchDownY)) {
                    draggingStartHandle = true;
                    isHandled = true;
                } else if (expandRect(endHandleRect, touchPadding).contains(touchDownX, touchDownY)) {
                    draggingEndHandle = true;
                    isHandled = true;
                } else if (expandRect(playHeadRect, playHeadRadius).contains(touchDownX, touchDownY)) {
                    draggingPlayHead = true;
                    isHandled = true;
                }
                if (isHandled && callback != null) {
                    callback.stopPlay();
                }
                activePointerId = event.getPointerId(0);
                // A down that hits nothing returns false, so the view gets no more events of that
                // gesture and the ACTION_UP branch only runs after a hit.
                return isHandled;
            }
            case MotionEvent.ACTION_MOVE: {

                // findPointerIndex gives -1 when the tracked pointer is absent from the event; the
                // move is then logged and consumed.
                int activePointerIndex = event.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    Log.e("MyVideoSeekView", "Invalid pointerId=" + activePointerId + " in onTouchEvent");
                    return true;
                }
                int x = (int) event.getX(activePointerIndex);
                // Positive when the finger moves left, matching dragBy, where a positive offset
                // moves things left.
                int deltaX = touchDownX - x;
                if (isDragging || Math.abs(deltaX) > touchSlop) {
                    touchDownX = x;
                }
                // Until a drag begins, touchDownX stays at the down point, so the slop is compared
                // with the whole movement since the down point.
                if (!isDragging && Math.abs(deltaX) > touchSlop) {
                    // Once past the slop, the parent is asked not to intercept the rest of the
                    // gesture.
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    isDragging = true;
                    // The slop is taken off the first delta so the item does not jump by it: with
                    // slop 10 and a 25px move left, dragBy gets 15.
                    if (deltaX > 0) {
                        deltaX -= touchSlop;
                    } else {
                        deltaX += touchSlop;
                    }
                }

                // Until the slop is passed, moves change nothing.
                if (isDragging && (draggingStartHandle || draggingEndHandle || draggingPlayHead)) {
                    dragBy(deltaX);
                    return true;
                }
                break;
            }

            // After a play head drag, playback goes to the dragged time; after a handle drag or a
            // plain tap on a handle, the play time returns to the selected start and playFromStart
            // is called.
            case MotionEvent.ACTION_UP:
                if (callback != null) {
                    if (draggingPlayHead) {
                        callback.playAtTime(playTime);
                    } else {
                        resetPlayHead();
                        callback.playFromStart();
                    }
                }
                resetDragState();
                invalidate();
                break;

            // Cancel clears the drag without calling the callback.
            case MotionEvent.ACTION_CANCEL:
                resetDragState();
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Widens the rect horizontally by the padding so it is easier to hit.
     */
    public RectF expandRect(RectF rect, int padding) {
        // Writes into the shared scratchRect and returns it, so each result must be used before
        // the next call overwrites it.
        scratchRect.set(rect);
        scratchRect.left = scratchRect.left - padding;
        scratchRect.right = scratchRect.right + padding;
        return scratchRect;
    }

    /**
     * Moves the dragged handle or play head; a positive offset moves left.
     */
    private void dragBy(int offsetX) {
        if (draggingStartHandle) {
            if (offsetX > 0) {
                // Moving left stops once the frame's left edge reaches edgeMargin.
                offsetX = Math.min((int) selectedRect.left - edgeMargin, offsetX);
            } else if (offsetX < 0) {
                // Moving right can shrink the gap between the start handle's right edge and the
                // end handle's left edge only down to minGap: with 200, 500 and minGap 90 the
                // bound is -210, leaving a 90px gap.
                offsetX = Math.max((int) (startHandleRect.right - endHandleRect.left + minGap), offsetX);
            }
            // Offsets are negated because positive means leftward; handle, frame edge, grip bars
            // and region edge all shift together so they stay aligned.
            startHandleRect.offset(-offsetX, 0);
            selectedRect.left = selectedRect.left - offsetX;
            leftThumbX = leftThumbX - offsetX;
            regionRect.left = regionRect.left - offsetX;
            // The play head snaps to one pixel right of the start handle.
            playHeadRect.left = startHandleRect.right + 1;
            playHeadRect.right = playHeadRect.left + handleBarWidth;
            // The label is recentred on the midpoint between the handles' inner edges.
            timeLabelRect.left = (endHandleRect.left + startHandleRect.right) / 2 - timeLabelWidth / 2;
            timeLabelRect.right = (endHandleRect.left + startHandleRect.right) / 2 + timeLabelWidth / 2;
            // cutTime is updated first, then the callback receives fresh start and end times, then
            // the play time is reset to the new start.
            updateCutTime();
            notifyRegionSeek(true);
            resetPlayHead();
        } else if (draggingEndHandle) {
            if (offsetX > 0) {
                // Mirror of the start handle's bound: moving left keeps at least minGap between
                // the handles.
                offsetX = Math.min((int) (endHandleRect.left - startHandleRect.right - minGap), offsetX);
            } else if (offsetX < 0) {
                // Moving right stops once the frame's right edge reaches viewWidth minus
                // edgeMargin.
                offsetX = Math.max((int) selectedRect.right - viewWidth + edgeMargin, offsetX);
            }
            endHandleRect.offset(-offsetX, 0);
            selectedRect.right = selectedRect.right - offsetX;
            rightThumbX = rightThumbX - offsetX;
            regionRect.right = regionRect.right - offsetX;
            // The play head snaps to one pixel left of the end handle.
            playHeadRect.right = endHandleRect.left - 1;
            playHeadRect.left = playHeadRect.right - handleBarWidth;
            timeLabelRect.left = (endHandleRect.left + startHandleRect.right) / 2 - timeLabelWidth / 2;
            timeLabelRect.right = (endHandleRect.left + startHandleRect.right) / 2 + timeLabelWidth / 2;
            updateCutTime();
            notifyRegionSeek(false);
            resetPlayHead();
        } else if (draggingPlayHead) {
            // keep the play head between the two handles
            if (offsetX > 0) {
                offsetX = Math.min((int) (playHeadRect.left - startHandleRect.right), offsetX);
            } else if (offsetX < 0) {
                offsetX = Math.max((int) (playHeadRect.right - endHandleRect.left), offsetX);
            }
            playHeadRect.offset(-offsetX, 0);
            if (callback != null) {
                // playTime only changes when a callback is set; without one the head moves but
                // playTime keeps its old value.
                playTime = xToTime(playHeadRect.left);
                callback.updatePlayTime(playTime);
            }
        }
        invalidate();
    }

    /**
     * Clears all drag flags and the touch point; the next down sets them again.
     */
    private void resetDragState() {
        draggingStartHandle = false;
        draggingEndHandle = false;
        draggingPlayHead = false;
        isDragging = false;
        touchDownX = 0;
        touchDownY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The eraser goes last inside save and restore, clearing mask and frame inside regionRect
        // so the window is see-through while the handles and thin top and bottom strips of
        // verticalPadding remain; play head and label come after and are not erased.
        canvas.save();
        canvas.drawRect(maskRect, maskPaint);
        canvas.drawRoundRect(selectedRect, cornerRadius, cornerRadius, regionPaint);
        drawThumbs(canvas, leftThumbX);
        drawThumbs(canvas, rightThumbX);
        canvas.drawRect(regionRect, eraserPaint);
        canvas.restore();
        drawPlayHead(canvas);
        drawTimeLabel(canvas);
    }

    private void drawTimeLabel(Canvas canvas) {
        // The label shows only while a handle is dragged.
        if (draggingStartHandle || draggingEndHandle) {
            String timeStr = getTimeStr();
            textPaint.setColor(timeLabelColor);
            canvas.drawRoundRect(timeLabelRect, labelRadius, labelRadius, textPaint);
            textPaint.setColor(0xFFFFFFFF);
            float textWidth = textPaint.measureText(timeStr);
            // Centres the text horizontally in the label; the baseline puts the middle of
            // ascent-to-descent on the view's vertical centre, which is also the label's centre.
            float textStartX = (timeLabelWidth - textWidth) / 2 + timeLabelRect.left;
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseY = viewHeight / 2f - (fm.ascent + fm.descent) / 2;
            canvas.drawText(timeStr, textStartX, baseY, textPaint);
        }
    }

    public String getTimeStr() {
        int time = cutTime;
        // Any cut that is not a whole tenth of a second is pushed up to the next tenth before
        // formatting: 6001 becomes 6100, shown as "6.1s", and 6000 shows as "6.0s".
        if (time % 100 != 0) {
            time = time / 100 * 100 + 100;
        }
        float second = time / 1000f;
        return String.format("%.1fs", second);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec is overridden: the view always takes the screen-derived width and the 72dp
        // height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Draws the three grip bars of a handle starting at startX.
     */
    private void drawThumbs(Canvas canvas, int startX) {
        // Each bar is drawn at the translated origin, stepping one bar width plus one gap between
        // bars.
        canvas.save();
        canvas.translate(startX, thumbTop);
        canvas.drawRoundRect(thumbRect, thumbRadius, thumbRadius, thumbPaint);
        canvas.translate(thumbWidth + thumbGap, 0);
        canvas.drawRoundRect(thumbRect, thumbRadius, thumbRadius, thumbPaint);
        canvas.translate(thumbWidth + thumbGap, 0);
        canvas.drawRoundRect(thumbRect, thumbRadius, thumbRadius, thumbPaint);
        canvas.restore();
    }

    private void drawPlayHead(Canvas canvas) {
        canvas.drawRoundRect(playHeadRect, handleRadius, handleRadius, handlePaint);
    }

    /**
     * A positive offset moves the mask's left edge left, stopping at 0, and a negative one moves
     * it right, stopping at handleInset; only the bound in the direction of motion applies, and a
     * redraw happens only when the edge changed.
     */
    public void adjustMaskLeft(int offsetX) {
        int oldLeft = maskLeft;
        maskLeft = maskLeft - offsetX;
        if (offsetX > 0) {
            maskLeft = Math.max(0, maskLeft);
        } else if (offsetX < 0) {
            maskLeft = Math.min(handleInset, maskLeft);
        }
        if (oldLeft != maskLeft) {
            maskRect.left = maskLeft;
            invalidate();
        }
    }

    /**
     * A positive offset moves the right edge left, stopping at viewWidth minus handleInset, and a
     * negative one moves it right, stopping at viewWidth.
     */
    public void adjustMaskRight(int offsetX) {
        int oldRight = maskRight;
        maskRight = maskRight - offsetX;
        if (offsetX > 0) {
            maskRight = Math.max(viewWidth - handleInset, maskRight);
        } else if (offsetX < 0) {
            maskRight = Math.min(viewWidth, maskRight);
        }
        if (oldRight != maskRight) {
            maskRect.right = maskRight;
            invalidate();
        }
    }

    public int getMaskRight() {
        return maskRight;
    }

    /**
     * Adds the scroll delta and recomputes start and end times from the unmoved handles, so a
     * scroll shifts the selection in time; a nonzero dx also stops playback and reports the new
     * start. dy is not used.
     */
    public void onOffsetChanged(int dx, int dy) {
        scrollOffset = scrollOffset + dx;
        invalidate();
        updateSelectedRange();
        if (callback != null && dx != 0) {
            callback.stopPlay();
            callback.updatePlayTime(selectedStartTime);
        }
    }

    public void resetAndPlay() {
        resetPlayHead();
        if (callback != null) {
            callback.playFromStart();
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * One seventh of maxRegionTime less 1ms: 60000 gives about 8570.4.
     */
    public float getSingleThumbDuration() {
        return maxRegionTime * 1f / 7 - 1f;
    }

    /**
     * With limits 6000 and 60000, 90000 becomes 60000, 30000 stays 30000 and 3000 becomes 6000; a
     * value equal to the minimum also falls to the last branch with the same result.
     */
    public void setMaxRegionTime(float maxRegionTime) {
        if (maxRegionTime >= maxCutDuration) {
            this.maxRegionTime = maxCutDuration;
        } else if (maxRegionTime < maxCutDuration && maxRegionTime > minCutDuration) {
            this.maxRegionTime = (int) (maxRegionTime);
        } else {
            this.maxRegionTime = minCutDuration;
        }
        selectedEndTime = selectedStartTime + this.maxRegionTime;
        // minGap becomes the pixel width of minCutDuration: a 900px travel width with 6000 of
        // 60000ms gives 90px.
        minGap = this.selectableWidth * minCutDuration / this.maxRegionTime;
        updateCutTime();
    }

    /**
     * Recomputes the selected duration from the width of the region, clamped to the allowed range.
     */
    private void updateCutTime() {
        // Casts the recycler view's layout manager, so setRecyclerView must already have been
        // called with a list using a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
        // The width is truncated to int before the multiply: 500px of a 1000px usableWidth with
        // maxRegionTime 60000 gives 30000.
        int time = (int) (regionRect.right - regionRect.left) * maxRegionTime / usableWidth;
        if (time < minCutDuration) {
            time = minCutDuration;
            Log.e("MyVideoSeekView", "time smaller than 6000, time = " + time);
        } else if (time > maxCutDuration) {
            Log.e("MyVideoSeekView", "time larger than 60_000, time = " + time);
            time = maxCutDuration;
        }

        cutTime = time;
    }

    /**
     * Converts an x position, clamped to the region, to a time in the video.
     */
    private int xToTime(float targetX) {
        if (targetX <= regionRect.left) {
            targetX = regionRect.left;
        } else if (targetX >= regionRect.right) {
            targetX = regionRect.right;
        }

        // Time counts from handleInset plus the scroll: x at handleInset + 250 with no scroll,
        // usableWidth 1000 and maxRegionTime 60000 gives 15000.
        int deltaX = (int) (targetX - handleInset + scrollOffset);
        return deltaX * maxRegionTime / usableWidth;
    }

    /**
     * Times at or before the start snap to it; times past the end wrap to the start and, when
     * fromUser is set, playFromStart is posted to the view's handler so it runs after this call
     * returns.
     */
    public void setPlayTime(int playTime, boolean fromUser) {
        if (playTime <= selectedStartTime) {
            playTime = selectedStartTime;
        } else if (playTime > selectedEndTime) {
            playTime = selectedStartTime;
            if (fromUser && callback != null) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.playFromStart();
                    }
                });
            }
        }
        this.playTime = playTime;

        // Inverse of the xToTime scale, measured from regionRect.left: 15000ms past the start with
        // 1000px for 60000ms puts the head 250px right of the region's left edge.
        playHeadRect.left = (playTime - selectedStartTime) * usableWidth / maxRegionTime + regionRect.left;
        playHeadRect.right = playHeadRect.left + handleBarWidth;
        // Keeps the head from overlapping the end handle.
        if (playHeadRect.right > endHandleRect.left) {
            playHeadRect.right = endHandleRect.left;
            playHeadRect.left = playHeadRect.right - handleBarWidth;
        }
        // invalidate must run on the UI thread, so calls from other threads go through
        // postInvalidate.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            postInvalidate();
        } else {
            invalidate();
        }
    }

    /**
     * At most one of these three flags is set, by the down event; all are cleared on up or cancel.
     */
    private boolean draggingStartHandle = false;

    private boolean draggingEndHandle = false;

    private boolean draggingPlayHead = false;

    public int getSelectedStartTime() {
        return selectedStartTime;
    }

    public int getSelectedEndTime() {
        return selectedEndTime;
    }

    public int getCurrentPlaytime() {
        return playTime;
    }

    public void resetPlayHead() {
        // The range is recomputed first so playTime takes the current start.
        updateSelectedRange();
        playTime = selectedStartTime;
    }

    private void updateSelectedRange() {
        // Same mapping as xToTime but without clamping to the region, since the edges are the
        // region itself.
        int startOffset = (int) (regionRect.left - handleInset + scrollOffset);
        int endOffset = (int) (regionRect.right - handleInset + scrollOffset);
        selectedStartTime = startOffset * maxRegionTime / usableWidth;
        selectedEndTime = maxRegionTime * endOffset / usableWidth;
    }

    /**
     * startOrEnd is true when the start handle moved and false for the end handle.
     */
    private void notifyRegionSeek(boolean startOrEnd) {
        updateSelectedRange();
        if (callback != null) {
            callback.onRegionSeek(selectedStartTime, selectedEndTime, startOrEnd);
        }
    }

    public void setRegionSeekCallback(RegionSeekCallback callback) {
        this.callback = callback;
    }

    /**
     * Optional; every call through it checks for null first.
     */
    RegionSeekCallback callback;

    /**
     * Events the slider sends to its host; all times are in milliseconds.
     */
    public interface RegionSeekCallback {

        /**
         * Sent after every handle move with the new range; startOrEnd names the handle that moved.
         */
        void onRegionSeek(int startTime, int endTime, boolean startOrEnd);

        /**
         * Sent on release after a play head drag, with the time under the head.
         */
        void playAtTime(int time);

        /**
         * Sent on release after a handle gesture, from resetAndPlay, and when player progress
         * passes the selected end.
         */
        void playFromStart();

        /**
         * Sent while the play head is dragged and after a scroll, with the time to show.
         */
        void updatePlayTime(int time);

        /**
         * Sent on a down that hits a handle or the play head, and on a nonzero scroll.
         */
        void stopPlay();
    }

}

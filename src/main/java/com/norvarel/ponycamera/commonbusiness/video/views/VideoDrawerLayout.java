/*
 * A ViewGroup that holds a full-size content child (gravity NO_GRAVITY) and a drawer child that
 * slides in from the right edge. onInterceptTouchEvent decides when a horizontal move is taken
 * from the children. onTouchEvent turns finger movement into a slideOffset stored on the drawer's
 * LayoutParams, and setLayoutParams then asks for a new layout. onLayout places the drawer from
 * that offset and, through setDrawerOffset, marks the state OPEN or CLOSED once the offset reaches
 * 1 or 0. On release, a Scroller driven by SettleRunnable on animation frames moves the offset to
 * an end, and listeners hear each change through dispatchDrawerSlide.
 */
package com.norvarel.ponycamera.commonbusiness.video.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.math.MathUtils;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.norvarel.framework.core.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoDrawerLayout extends ViewGroup {

    public static final String TAG = VideoDrawerLayout.class.getSimpleName();
    /**
     * Elevation forced onto the drawer child in onMeasure so it draws above the content; 10dp
     * converted to pixels.
     */
    public static final int DRAWER_ELEVATION = ScreenUtil.dp2px(10);

    /**
     * OPEN and CLOSED are only reached in layout, when the offset is exactly 1 or 0; a drag or
     * settle puts one of the settling states in between, so isDrawerOpen and isDrawerClosed then
     * both return false.
     */
    private static final int STATE_OPEN = 1;
    private static final int STATE_SETTLING_CLOSE = 2;
    private static final int STATE_SETTLING_OPEN = 4;
    private static final int STATE_CLOSED = 6;

    /**
     * Minimum per-event movement, in pixels, before a gesture counts as a drag.
     */
    private int touchSlop;
    private Scroller scroller;
    private List<DrawerListener> drawerListeners;
    /**
     * Position of the previous event seen by onInterceptTouchEvent; deltas are measured against
     * it, not against the down point.
     */
    private int lastInterceptX;
    private int lastInterceptY;
    private VelocityTracker velocityTracker;
    /**
     * Last offset passed to listeners, used to drop repeats; it starts at 0, so a first report of
     * 0 is never sent.
     */
    private float lastReportedOffset;
    private float minFlingVelocity;
    private int scrimColor = 0x99000000;
    private Paint shadowPaint = new Paint();
    private int drawerState = STATE_CLOSED;
    private float slideOffset;
    /**
     * Position of the previous event seen by onTouchEvent, for per-event deltas.
     */
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Set on ACTION_DOWN only while closed; lets a leftward horizontal move be intercepted to pull
     * the drawer open.
     */
    private boolean isEdgeTouch;
    /**
     * When false, nothing is intercepted and onTouchEvent returns false, so the layout stops
     * receiving the gesture.
     */
    private boolean scrollEnabled = true;
    /**
     * True once any single event's movement reaches touchSlop in either axis.
     */
    private boolean isDragging;
    private static int SHADOW_SIZE = ScreenUtil.dp2px(20);
    /**
     * Created on first use and reused for every settle.
     */
    private SettleRunnable settleRunnable;

    /**
     * The list is created lazily; adding the same listener twice makes it receive every callback
     * twice.
     */
    public void addDrawerListener(DrawerListener listener) {
        if (drawerListeners == null) {
            drawerListeners = new ArrayList<>();
        }
        drawerListeners.add(listener);
    }

    public void setEnableScroll(boolean enable) {
        this.scrollEnabled = enable;
    }

    public VideoDrawerLayout(Context context) {
        this(context, null);
    }

    public VideoDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroller();
    }

    /**
     * Slop and minimum fling velocity come from ViewConfiguration, already scaled for screen
     * density.
     */
    private void initScroller() {
        scroller = new Scroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * The layout always takes exact sizes: AT_MOST uses the offered size, UNSPECIFIED falls back
     * to 300px; content is measured exactly at that size minus margins, e.g. width 1080 with
     * margins 16 and 16 gives an exact 1048.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSize = 300;
        int widthSize = 300;
        if (wSpecMode != MeasureSpec.EXACTLY || hSpecMode != MeasureSpec.EXACTLY) {
            // Non-exact specs are turned into exact ones; an unspecified size falls back to 300
            if (wSpecMode == MeasureSpec.AT_MOST) {
                wSpecMode = MeasureSpec.EXACTLY;
            } else if (wSpecMode == MeasureSpec.UNSPECIFIED) {
                wSpecSize = widthSize;
                wSpecMode = MeasureSpec.EXACTLY;
            }
            if (hSpecMode == MeasureSpec.AT_MOST) {
                hSpecMode = MeasureSpec.EXACTLY;
            } else if (hSpecMode == MeasureSpec.UNSPECIFIED) {
                hSpecSize = heightSize;
                hSpecMode = MeasureSpec.EXACTLY;
            }
        }
        setMeasuredDimension(wSpecSize, hSpecSize);
        boolean drawerViewMeasured = false;
        int vNum = getChildCount();
        for (int i = 0; i < vNum; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams childParams = (LayoutParams) child.getLayoutParams();
            if (isContentChild(child)) {
                int childWidthSpec = MeasureSpec.makeMeasureSpec(
                        wSpecSize - childParams.leftMargin - childParams.rightMargin, wSpecMode);
                int childHeightSpec = MeasureSpec.makeMeasureSpec(
                        hSpecSize - childParams.topMargin - childParams.bottomMargin, hSpecMode);
                child.measure(childWidthSpec, childHeightSpec);
            } else if (isDrawerChild(child)) {
                // Throws when this drawer child and the previous drawer child both have gravity
                // exactly Gravity.RIGHT.
                boolean drawerStartMeasured = childParams.gravity == Gravity.RIGHT;
                if (drawerViewMeasured && drawerStartMeasured) {
                    throw new IllegalStateException("already has a drawer view");
                }
                drawerViewMeasured = drawerStartMeasured;
                if (ViewCompat.getElevation(child) != DRAWER_ELEVATION) {
                    ViewCompat.setElevation(child, DRAWER_ELEVATION);
                }
                // Unlike the content child, the drawer is measured from the original specs, so its
                // own width and height (fixed or wrap) are honoured.
                int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                        childParams.leftMargin + childParams.rightMargin, childParams.width);
                int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
                        childParams.topMargin + childParams.bottomMargin, childParams.height);
                child.measure(childWidthSpec, childHeightSpec);
            } else {
                throw new IllegalStateException("child " + child + "'s gravity not can be" +
                        "other else Gravity.LEFT | Gravity.NO_GRAVITY");
            }
        }
    }

    /**
     * Tests for any bit of Gravity.RIGHT (0x05); because LEFT (0x03) and CENTER_HORIZONTAL (0x01)
     * share its low bit, those gravities pass too.
     */
    private boolean isDrawerChild(View drawerChild) {
        return (((LayoutParams)drawerChild.getLayoutParams()).gravity & Gravity.RIGHT) != 0;
    }

    /**
     * Only a gravity of exactly 0 qualifies, which is the default from generateDefaultLayoutParams
     * and from XML without layout_gravity.
     */
    private boolean isContentChild(View contentChild) {
        return ((LayoutParams)contentChild.getLayoutParams()).gravity == Gravity.NO_GRAVITY;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int vNum = getChildCount();
        for (int i = 0; i < vNum; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams childParams = (LayoutParams) child.getLayoutParams();
            if (isContentChild(child)) {
                int left = childParams.leftMargin;
                int top = childParams.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            } else if (isDrawerChild(child)) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // Despite its name this is the drawer's left edge: with width 1080, drawer 600 and
                // offset 0.5 it is 1080 - 300 = 780, so half the drawer shows; offset 0 gives 1080
                // (fully off-screen) and 1 gives 480.
                int childRight = width + (int)(childParams.slideOffset * - childWidth);
                // Layout is where the state settles: each pass updates drawerState from the offset
                // the drag or animation left on the params.
                setDrawerOffset(childParams.slideOffset);
                Log.d(TAG, "onLayout: " + childParams.slideOffset);
                child.layout(childRight, childParams.topMargin, childRight + childWidth, childParams.topMargin + childHeight);
            }
        }
    }

    /**
     * Only an exact 0 or 1 changes drawerState; any value in between keeps the current state, and
     * the clamp affects only the stored field.
     */
    private void setDrawerOffset(float slideOffset) {
        Log.d(TAG, "updateStatus: " + slideOffset);
        if (slideOffset == 0){
            drawerState = STATE_CLOSED;
        } else if (slideOffset == 1){
            drawerState = STATE_OPEN;
        }
        this.slideOffset = MathUtils.clamp(slideOffset, 0, 1);
    }

    /**
     * Moves into a settling state so that, until layout sees offset 0 or 1, later moves and the
     * release take the in-between branches.
     */
    private void setSettleDirection(boolean open) {
        if (open) {
            drawerState = STATE_SETTLING_OPEN;
        } else {
            drawerState = STATE_SETTLING_CLOSE;
        }
    }

    public boolean isDrawerOpen() {
        return drawerState == STATE_OPEN;
    }

    public boolean isDrawerClosed() {
        return drawerState == STATE_CLOSED;
    }

    /**
     * Returns 0 when there is no drawer child or it has not yet been measured.
     */
    public int getDrawerViewWidth() {
        View drawerView = getDrawerView();
        int width = 0;
        if (drawerView != null) {
            width = drawerView.getMeasuredWidth();
        }
        return width;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            // ACTION_DOWN is never intercepted, so children get it; it resets drag tracking and,
            // only while closed, runs the edge test.
            case MotionEvent.ACTION_DOWN:
                lastInterceptX = x;
                lastInterceptY = y;
                lastTouchX = x;
                lastTouchY = y;
                isEdgeTouch = false;
                isDragging = false;
                if (isDrawerClosed()) {
                    isEdgeTouch = isTouchOnEdge(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - lastInterceptX;
                int deltaY = y - lastInterceptY;
                boolean isHorizontalMove = Math.abs(deltaX) > Math.abs(deltaY);
                // Because && binds tighter than ||, this reads (open and swipeable and horizontal)
                // or (edge touch, horizontal, moving left); e.g. closed with an edge touch, a move
                // from x=1000 to x=990 with no vertical change gives deltaX -10 and intercepts.
                intercept = isDrawerOpen()
                        && canSwipeAt(x, y)
                        && isHorizontalMove || isEdgeTouch && isHorizontalMove && deltaX < 0;
                lastInterceptX = x;
                lastInterceptY = y;
                break;
        }
        intercept = intercept && scrollEnabled;
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();
        // Every event, including the first, is fed to the tracker before anything else.
        addVelocityMovement(event);
        View drawerView = getDrawerView();
        if (drawerView == null) {
            return false;
        }

        LayoutParams drawerParams = (LayoutParams) drawerView.getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch during a settle stops the animation so the finger takes over the drawer.
                if (!scroller.isFinished()){
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                lastTouchY = y;
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - lastTouchX;
                int deltaY = y - lastTouchY;

                // Either the drawer is open and the finger moves right, or it is not open and has
                // a valid offset and a non-zero width, which also keeps the division below from
                // dividing by zero.
                if (isDrawerOpen() && canSwipeAt(x, y) && deltaX > 0
                        || !isDrawerOpen()
                        && drawerParams.slideOffset >= 0
                        && drawerParams.slideOffset <= 1
                        && drawerView.getMeasuredWidth() > 0) {
                    setSettleDirection(deltaX > 0);
                    // Visible width plus the leftward finger movement, as a fraction of the drawer
                    // width: layout 1080, drawer 600, left 780 (300 visible) and deltaX -30 give
                    // (1080 - 780 + 30) / 600 = 0.55.
                    float offset = (getMeasuredWidth() - drawerView.getLeft() - deltaX) * 1.0f/drawerView.getMeasuredWidth();
                    if (offset != drawerParams.slideOffset) {
                        drawerParams.slideOffset = Math.max(0, Math.min(1, offset));
                        float slideOffset = drawerParams.slideOffset;
                        // The drawer is not moved here; setLayoutParams requests a layout, and
                        // onLayout repositions it from the new offset.
                        drawerView.setLayoutParams(drawerParams);
                        // Listeners receive this layout, not the drawer child, as their view
                        // argument.
                        dispatchDrawerSlide(this, slideOffset);
                    }
                }

                if (!isDragging && (Math.abs(deltaX) >= touchSlop || Math.abs(deltaY) >= touchSlop)) {
                    isDragging = true;
                }
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give pixels per second; the tracker is recycled right after
                // reading so the next gesture starts with a fresh one.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                recycleVelocityTracker();
                // Only a drawer left part-way is settled; distance starts as the visible width,
                // which as a positive scroll closes it, and is turned into minus the hidden width
                // to open it.
                if (!isDrawerClosed() && !isDrawerOpen()) {
                    int distance = getMeasuredWidth() - drawerView.getLeft();
                    // A fast fling picks the direction by sign: leftward (or zero) opens,
                    // rightward closes.
                    if (Math.abs(velocityX) > minFlingVelocity) {
                        if (velocityX <= 0) {
                            distance = -(drawerView.getMeasuredWidth() - distance);
                        }
                    } else if (distance >= drawerView.getMeasuredWidth() * 1.0f/2) {
                        distance = -(drawerView.getMeasuredWidth() - distance);
                    }

                    setSettleDirection(distance > 0);
                    smoothSlideTo(drawerView.getLeft(), distance);
                } else if(isDrawerOpen() && !isDragging && !canSwipeAt(x, y)) {
                    closeDrawer();
                }
                break;
        }
        // Returning false while scrolling is disabled declines the gesture, so later events of it
        // go elsewhere.
        return scrollEnabled;
    }

    /**
     * Scrolls right by the visible width so the drawer's left meets the layout's right edge; e.g.
     * left 480 in a 1080 layout scrolls +600. The CLOSED state is set later by layout.
     */
    public void closeDrawer() {
        View drawerView = getDrawerView();
        if (drawerView != null) {
            smoothSlideTo(drawerView.getLeft(), getMeasuredWidth() - drawerView.getLeft());
        }
    }

    /**
     * Scrolls left by the hidden width; from left 1080 with drawer 600 that is -(600 - 0) = -600,
     * ending at 480 (offset 1).
     */
    public void openDrawer() {
        View drawerView = getDrawerView();
        if (drawerView != null) {
            smoothSlideTo(drawerView.getLeft(), -(drawerView.getMeasuredWidth() - (getMeasuredWidth() - drawerView.getLeft())));
        }
    }

    /**
     * Repeats are dropped by exact float comparison, so opened and closed fire only when the
     * offset newly reaches 0 or 1; listeners run newest-first and null entries are skipped.
     */
    protected void dispatchDrawerSlide(View drawerView, float slideOffset) {
        if (lastReportedOffset == slideOffset) {
            return;
        } else {
            lastReportedOffset = slideOffset;
        }
        if (drawerListeners != null) {
            for (int i = drawerListeners.size() - 1; i >= 0; i--) {
                DrawerListener listener = drawerListeners.get(i);
                if (listener != null) {
                    listener.onDrawerSlide(drawerView, slideOffset);
                }
            }
            if (slideOffset <= 0) {
                dispatchDrawerClosed(drawerView);
            } else if (slideOffset >= 1) {
                dispatchDrawerOpened(drawerView);
            }
        }
    }

    protected void dispatchDrawerClosed(View drawerView) {
        if (drawerListeners != null) {
            for (int i = drawerListeners.size() - 1; i >= 0; i--) {
                DrawerListener listener = drawerListeners.get(i);
                if (listener != null) {
                    listener.onDrawerClosed(drawerView);
                }
            }
        }

    }

    protected void dispatchDrawerOpened(View drawerView) {
        if (drawerListeners != null) {
            for (int i = drawerListeners.size() - 1; i >= 0; i--) {
                DrawerListener listener = drawerListeners.get(i);
                if (listener != null) {
                    listener.onDrawerOpened(drawerView);
                }
            }
        }
    }

    /**
     * The Scroller only interpolates the drawer's left edge from start by slideX; SettleRunnable
     * reads it each frame and turns it into an offset.
     */
    private void smoothSlideTo(int start, int slideX) {
        if (settleRunnable == null) {
            settleRunnable = new SettleRunnable();
        }
        scroller.startScroll(start, 0, slideX, 0);
        ViewCompat.postOnAnimation(this, settleRunnable);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * A tracker is obtained on the first event after a recycle and then gets every event of the
     * gesture.
     */
    private void addVelocityMovement(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private boolean canSwipeAt(float x, float y) {
        return true;
    }

    /**
     * Stores the result in isEdgeTouch as well as returning it; the caller assigns the returned
     * value to the same field.
     */
    protected boolean isTouchOnEdge(float x, float y) {
        isEdgeTouch = x <= getRight();
        return isEdgeTouch;
    }

    /**
     * Returns the first child that passes isDrawerChild, even a GONE one, or null when there is
     * none.
     */
    private View getDrawerView() {
        View drawer = null;
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawerChild(getChildAt(i))) {
                drawer = getChildAt(i);
                break;
            }
        }
        return drawer;
    }

    /**
     * MATCH_PARENT with gravity 0, so a child added without params becomes a content child.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Keeps margins when the source has them; gravity is copied only from this class's own
     * LayoutParams and is 0 otherwise.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams
                ? new LayoutParams((LayoutParams) p)
                : p instanceof ViewGroup.MarginLayoutParams
                ? new LayoutParams((MarginLayoutParams) p)
                : new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Rejecting other param types makes ViewGroup convert them through generateLayoutParams.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams
                && super.checkLayoutParams(p);
    }

    public interface DrawerListener {

        void onDrawerSlide(@NonNull View drawerView, float slideOffset);

        void onDrawerOpened(@NonNull View drawerView);

        void onDrawerClosed(@NonNull View drawerView);
    }

    /**
     * Each frame advances the Scroller and reposts itself while it is still running; the current x
     * is the drawer's left, so with layout 1080, drawer 600 and x 780 the offset is 0.5. The
     * params are applied and dispatched on the final frame as well, so the end position is laid
     * out.
     */
    private class SettleRunnable implements Runnable {

        @Override
        public void run() {
            View drawerView = getDrawerView();
            LayoutParams layoutParams = (LayoutParams) drawerView.getLayoutParams();
            if (scroller.computeScrollOffset()) {
                int currX = scroller.getCurrX();
                layoutParams.slideOffset = Math.min(Math.max(0, (getMeasuredWidth() - currX) * 1.0f / drawerView.getMeasuredWidth()), 1f);
                ViewCompat.postOnAnimation(VideoDrawerLayout.this, this);
            }
            float slideOffset = layoutParams.slideOffset;
            drawerView.setLayoutParams(layoutParams);
            dispatchDrawerSlide(VideoDrawerLayout.this, slideOffset);
        }
    }

    /**
     * The drawer's offset lives on its params so that drag, animation and onLayout all share it;
     * gravity comes from android:layout_gravity.
     */
    private static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public int gravity = 0;
        // 0 = drawer hidden, 1 = drawer fully shown
        float slideOffset = 0;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            final TypedArray a = c.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_gravity});
            // Without layout_gravity the child gets NO_GRAVITY and is treated as content.
            this.gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            this.gravity = source.gravity;
        }
    }
}

/*
 * Turns touch gestures on this RelativeLayout into MoveLayoutListener callbacks. One finger
 * reports integer pixel deltas with scale 1. Two fingers report drag begin, progress and end, plus
 * incremental translation and scale. lastX/lastY hold the previous reference point, and -90000
 * marks "none yet" for the > -10000 checks. A listener must be set before any two-finger gesture,
 * because the drag callbacks are called without a null check.
 */
package com.norvarel.framework.video.editor.camera.ponny;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MoveLayout extends RelativeLayout {
    private MoveLayoutListener moveLayoutListener;
    // 存储上次移动事件的坐标
    private float lastX = -90000;
    private float lastY = -90000;

    /**
     * Holds the scale reported at the previous two-finger move, so scale / lastScale is the change
     * since then.
     */
    private float lastScale = 1.0f;

    // 存储第一个触点位置
    PointF touchPoint0;
    // 存储第二个触点位置
    PointF touchPoint1;

    // 多点触控模式，有开启或关闭双指缩放和平移效果两中模式
    enum MULTI_TOUCH_MODE {
        DRAG_ON, DRAG_OFF
    }

    // 控制多点触控模式
    MULTI_TOUCH_MODE touchMode = MULTI_TOUCH_MODE.DRAG_OFF;

    /**
     * This is measured at the second finger's down event. If it is zero, the scale falls back to
     * 1.
     */
    private float initialDistance;// 初始两指距离
    float scale = 1f; // 缩放值
    private PointF dragCenter;// 初始触摸中点
    private PointF dragStartPoint0;// 初始第一个触摸点
    private PointF dragStartPoint1; // 初始第二个触摸点

    public MoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPoints();
    }

    public MoveLayout(Context context) {
        super(context);
        initPoints();
    }

    private void initPoints() {
        dragCenter = new PointF();
        dragStartPoint0 = new PointF();
        dragStartPoint1 = new PointF();
        touchPoint0 = new PointF();
        touchPoint1 = new PointF();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("MoveLayout", "onTouchEvent: ......");
        if (event == null) {
            return false;
        }
        // Pointer counts other than 1 or 2 return false, leaving the event unconsumed.
        int pointerCount = event.getPointerCount();
        /**
         * 单指移动
         */
        if (pointerCount == 1) {
            float x = event.getX();
            float y = event.getY();

            Log.d("MoveLayout", "onTouchEvent: x:" + x + ", y:" + y + ", touchPoints:" + pointerCount);
            // Returning true on DOWN keeps the following MOVE events coming to this view. A
            // one-finger UP matches neither branch and falls through to return false without
            // resetting lastX/lastY.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Log.d("MoveLayout", "onTouchEvent: ACTION_DOWN");
                lastX = x;
                lastY = y;
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (lastX > -10000 && lastY > -10000) {
                    // 计算位移值
                    int dx = (int) (x - lastX);
                    int dy = (int) (y - lastY);
                    lastX = x;
                    lastY = y;
                    Log.d("MoveLayout", "onTouchEvent: ACTION_MOVE,11 dx:" + dx + ", dy:" + dy);

                    if ((dx != 0 || dy != 0) && moveLayoutListener != null) {
                        moveLayoutListener.onMoveTranslateEvent(dx, dy, 1.0f);
                    }
                } else {
                    lastX = x;
                    lastY = y;
                }
                return true;
            }
        } else if (pointerCount == 2) {
            // Masking removes the pointer-index bits, so a second-finger down or up matches
            // whichever index it has.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:// 两点触屏
                    touchMode = MULTI_TOUCH_MODE.DRAG_ON;
                    // 保存拖动过程的缩放汇报中点
                    dragCenter.set((event.getX(1) + event.getX(0)) / 2, (event.getY(1) + event.getY(0)) / 2);
                    // 计算缩放初始两指距离
                    initialDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    // 拖动的第一个触摸点
                    dragStartPoint0.set(event.getX(0), event.getY(0));
                    // 拖动的第二个触摸点
                    dragStartPoint1.set(event.getX(1), event.getY(1));
                    moveLayoutListener.OnDragBegin();
                    // Seeding the midpoint and scale 1 makes the first reported move relative to
                    // where the two fingers started.
                    lastX = dragCenter.x;
                    lastY = dragCenter.y;
                    lastScale = 1.0f;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == MULTI_TOUCH_MODE.DRAG_ON) {
                        touchPoint0.set(event.getX(0), event.getY(0));
                        touchPoint1.set(event.getX(1), event.getY(1));
                        //判断两个点是否出界
                        if (isOutOfRange(touchPoint0, dragStartPoint0) || isOutOfRange(touchPoint1, dragStartPoint1)) {
                            // 计算两指此时距离
                            float currentDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                            // 缩放值
                            float scale = initialDistance == 0 ? 1 : currentDistance / initialDistance;
                            // 计算两个缩放触摸点的中点
                            PointF centerPt = new PointF((event.getX(1) + event.getX(0)) / 2, (event.getY(1) + event.getY(0)) / 2);
                            // 触发OnDraging事件
                            moveLayoutListener.OnDraging(dragCenter, centerPt, scale);

                            if (lastX > -10000 && lastY > -10000) {
                                // 计算位移值
                                int dx = (int) (centerPt.x - lastX);
                                int dy = (int) (centerPt.y - lastY);

                                float dScale = scale / lastScale;

                                lastX = centerPt.x;
                                lastY = centerPt.y;

                                lastScale = scale;

                                Log.d("MoveLayout", "onTouchEvent: ACTION_MOVE,22 dx:" + dx + ", dy:" + dy + ", dScale:" + dScale);
                                // 触发onMoveTranslateEvent事件
                                if ((dx != 0 || dy != 0 || dScale != 1.0f) && moveLayoutListener != null) {
                                    moveLayoutListener.onMoveTranslateEvent(dx, dy, dScale);
                                }
                            } else {
                                lastX = centerPt.x;
                                lastY = centerPt.y;
                            }

                        }
                    }
                    break;
                // 两指松开
                case MotionEvent.ACTION_UP: // 最后一个点松开
                case MotionEvent.ACTION_POINTER_UP: {
                    // Lifting either finger ends the drag mode. Index 1 is still readable here
                    // because the lifting pointer is included in this event.
                    touchMode = MULTI_TOUCH_MODE.DRAG_OFF;

                    // 此时，最后离开屏幕时刻的两点位置
                    touchPoint0.set(event.getX(0), event.getY(0));
                    touchPoint1.set(event.getX(1), event.getY(1));
                    Log.d("MoveLayout", "onTouchEvent: pt0:" + touchPoint0 + ", pt1:" + touchPoint1);

                    lastX = -90000;
                    lastY = -90000;

                    //判断两个点是否出界
                    if (isOutOfRange(touchPoint0, dragStartPoint0) || isOutOfRange(touchPoint1, dragStartPoint1)) {
                        Log.d("MoveLayout", "onTouchEvent: OnDragEnd");
                        moveLayoutListener.OnDragEnd();
                        return true;
                    } else {
                        Log.d("MoveLayout", "onTouchEvent: OnDragEnd 发送右键");
                        return false;
                    }

                }
            }
            return true;
        }
        return false;
    }

    /**
     * 计算两点距离
     */
    private float distance(float x0, float y0, float x1, float y1) {
        // Euclidean distance; (0,0) to (3,4) gives 5.
        float x = x1 - x0;
        float y = y1 - y0;
        return (float) Math.sqrt(x * x + y * y);
    }

    //判断一个点是否超出范围
    private boolean isOutOfRange(PointF point, PointF dragStartPoint) {
        // Builds a 60×60 square centred on the start point: 100,100 spans 70 to 130 on each axis.
        // RectF.contains excludes the right and bottom edges, so x = 130 already counts as out.
        RectF rectF = new RectF();
        int mViewWidth = 60;
        int mViewHeight = 60;
        rectF.set(dragStartPoint.x - mViewWidth / 2, dragStartPoint.y - mViewWidth / 2,
                dragStartPoint.x + mViewWidth / 2, mViewHeight / 2 + dragStartPoint.y);
        boolean inRange = rectF.contains(point.x, point.y);
        return !inRange;
    }


    public void setMoveLayoutListener(MoveLayoutListener moveLayoutListener) {
        this.moveLayoutListener = moveLayoutListener;
    }

    interface MoveLayoutListener {
        int onMoveTranslateEvent(int translateX, int translateY, float scale);
        void OnDragBegin();
        void OnDraging(PointF dragCenterPt, PointF cuurentCenterPt, float scaleVal);
        void OnDragEnd();
    }
}

/*
 * Keeps touch gestures inside this list unless the user drags clearly vertically. On down it
 * records the start point and asks the parent not to intercept. On each move it compares the
 * offset from that point with the system touch slop to decide whether the parent may intercept.
 * Every event then goes on to the normal list handling.
 */
package com.norvarel.ponycamera.commonbusiness.view.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.qtt.perfmonitor.trace.core.MethodBeat;

public class CustomRecyclerView extends RecyclerView {

    private float downX;
    private float downY;
    /**
     * Scaled touch slop in pixels, read once in the constructor.
     */
    private int touchSlop;

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(1526);
        initTouchSlop(context);
        MethodBeat.o(1526);
    }


    private void initTouchSlop(Context context) {
        MethodBeat.i(1527);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        MethodBeat.o(1527);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodBeat.i(1528);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // With a slop of 8 px, a move 20 px down and 10 px across gives 20 > 8 and 10 <
                // 16, so the parent may intercept. A move 20 px across and 5 px down keeps it
                // blocked.
                if (Math.abs(moveY - downY) > touchSlop && Math.abs(moveX - downX) < touchSlop * 2) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        boolean onTouchEvent = super.onTouchEvent(event);
        MethodBeat.o(1528);
        return onTouchEvent;
    }
}

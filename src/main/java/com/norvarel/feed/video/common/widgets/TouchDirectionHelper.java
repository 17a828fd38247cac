/*
 * CommonRecyclerViewHelper that tracks where a gesture started. While the finger moves right, it
 * keeps the parent from intercepting if the list or any view inside it can still scroll toward its
 * left edge. It never consumes events itself. Start coordinates live in fields kept across calls,
 * so events from two lists on one instance would mix.
 */
package com.norvarel.feed.video.common.widgets;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.feed.video.utils.DebugLog;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class TouchDirectionHelper implements CommonRecyclerViewHelper {
    /**
     * Powers of two, so one int can hold a horizontal and a vertical flag together.
     */
    private int directionLeft = 1;
    private int directionRight = 2;
    private int directionUp = 4;
    private int directionDown = 8;
    private float startX;
    private float startY;
    private float deltaX;
    private float deltaY;

    private int getDirection(MotionEvent ev) {
        MethodBeat.i(2083);
        int orientation = 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the start point fixed even if the list itself moves
                // on screen.
                startX = ev.getRawX();
                startY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getRawX();
                float currentY = ev.getRawY();
                // Zero means no start was recorded, so a down at exactly x 0 or y 0 is treated the
                // same way and replaced by the first move.
                if (startX == 0) {
                    startX = currentX;
                }
                if (startY == 0) {
                    startY = currentY;
                }
                // Deltas are measured from the down point, not the previous move: start (100,200)
                // and a move to (130,190) give right 2 plus up 4, so 6.
                deltaX = currentX - startX;
                deltaY = currentY - startY;
                if (deltaX > 0) {
                    orientation |= directionRight;
                } else if (deltaX < 0) {
                    orientation |= directionLeft;
                }

                if (deltaY > 0) {
                    orientation |= directionDown;
                } else if (deltaY < 0) {
                    orientation |= directionUp;
                }
                break;

            case MotionEvent.ACTION_UP:
                startX = 0;
                startY = 0;
                break;
        }

        MethodBeat.o(2083);
        return orientation;
    }


    private boolean canScrollInDirection(ViewGroup viewGroup,int direction  ) {
        MethodBeat.i(2084);
        // True when the view itself or any descendant, searched depth first, can scroll
        // horizontally; direction -1 asks about scrolling back toward the left.
        if(!viewGroup.canScrollHorizontally(direction)) {
            int count = viewGroup.getChildCount();
            for(int i = 0;i < count;i++) {
                View child = viewGroup.getChildAt(i);
                if(child instanceof ViewGroup) {
                    if(canScrollInDirection((ViewGroup)child,direction)) {
                        MethodBeat.o(2084);
                        return true;
                    }
                } else {
                    if(child.canScrollHorizontally(direction)) {
                        DebugLog.log("or2",this);
                        MethodBeat.o(2084);
                        return true;
                    }
                }
            }
            MethodBeat.o(2084);
            return false;
        } else {
            DebugLog.log("or1",this);
            MethodBeat.o(2084);
            return true;
        }
    }

    protected boolean isEnabled() {
        return true;
    }

    @Override
    public void onDispatchTouch(CommonRecyclerView recyclerView, MotionEvent ev) {
        MethodBeat.i(2085);
        if(isEnabled()) {
            int direction = getDirection(ev);
            DebugLog.log("or:" + direction +" id:" + recyclerView.getId() + " can:" + canScrollInDirection(recyclerView,-1),this);
            // The request asks all ancestors not to intercept for the rest of this gesture;
            // Android clears it when the next gesture starts.
            if ((direction & directionRight) == directionRight && canScrollInDirection(recyclerView,-1))
                recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        MethodBeat.o(2085);
    }

    @Override
    public boolean shouldConsumeTouch(CommonRecyclerView recyclerView, MotionEvent ev) {
        return false;
    }
}

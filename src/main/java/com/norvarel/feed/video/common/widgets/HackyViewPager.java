/*
 * ViewPager that returns false from its touch handlers when the superclass throws, after printing
 * the stack trace.
 */
package com.norvarel.feed.video.common.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * @Desc: 吞掉ViewPager触摸处理中抛出的异常
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        MethodBeat.i(2081);
        try {
            // Only IllegalArgumentException is caught here; false then means the pager does not
            // intercept, leaving the event with its children.
            boolean intercepted = super.onInterceptTouchEvent(event);
            MethodBeat.o(2081);
            return intercepted;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        MethodBeat.o(2081);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodBeat.i(2082);
        try {
            // Any Throwable is caught here, and false reports the event as unhandled.
            boolean handled = super.onTouchEvent(event);
            MethodBeat.o(2082);
            return handled;
        }catch (Throwable e) {
            e.printStackTrace();
        }
        MethodBeat.o(2082);
        return false;
    }
}

/*
 * LinearLayoutManager whose layout and scroll passes catch any Exception thrown by the standard
 * implementation, print its stack trace and carry on instead of crashing. Throwables that are not
 * Exceptions still propagate.
 */
package com.norvarel.feed.video.common.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.qtt.perfmonitor.trace.core.MethodBeat;

public class FixBugLinearLayoutManager extends LinearLayoutManager {
    public FixBugLinearLayoutManager(Context context) {
        super(context);
    }

    public FixBugLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FixBugLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        MethodBeat.i(2078);
        // The IndexOutOfBoundsException catch must come before the general one because it is a
        // subclass; both do the same thing.
        try {
            // A thrown exception ends this layout pass early, and nothing here retries it.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        MethodBeat.o(2078);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        MethodBeat.i(2079);
        int result = 0;
        try {
            // Returning 0 after a failure reports that none of dy was consumed.
            result = super.scrollVerticallyBy(dy, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            result = 0;
        }catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }
        MethodBeat.o(2079);
        return result;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        MethodBeat.i(2080);
        int result = 0;
        try {
            // As in the vertical case, 0 reports that none of dx was consumed.
            result = super.scrollHorizontallyBy(dx, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            result = 0;
        }catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }
        MethodBeat.o(2080);
        return result;
    }
}

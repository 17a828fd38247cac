/*
 * A LinearLayoutManager whose child layout pass catches any exception thrown by the base layout
 * and prints its stack trace instead of letting it escape the RecyclerView. The constructors only
 * forward to the base class.
 */
package com.norvarel.feed.video.comment.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.qtt.perfmonitor.trace.core.MethodBeat;

public class FixBugLinearLayoutManager
        extends LinearLayoutManager {
    public FixBugLinearLayoutManager(Context context) {
        super(context);
    }

    public FixBugLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FixBugLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 捕获布局过程中抛出的异常（如 IndexOutOfBoundsException），避免崩溃
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        MethodBeat.i(714);
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after either catch block, so the MethodBeat i/o pair for 714 stays balanced
        // even when the layout throws.
        MethodBeat.o(714);
    }
}

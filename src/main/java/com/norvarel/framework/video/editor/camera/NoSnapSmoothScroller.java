/*
 * A RecyclerView smooth scroller that lines up the target item's start edge with the list's start
 * on both axes, rather than picking the edge from the scroll direction.
 */
package com.norvarel.framework.video.editor.camera;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

public class NoSnapSmoothScroller extends LinearSmoothScroller {
    public NoSnapSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }
}

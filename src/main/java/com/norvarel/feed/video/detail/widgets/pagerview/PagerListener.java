package com.norvarel.feed.video.detail.widgets.pagerview;

import android.view.View;

/** What the pager tells its page about paging. */
public interface PagerListener {
    /** A page settled: lastPosition was shown before, position is shown now (the same after a drag back). */
    void onPageSelected(int lastPosition, int position);

    /** The user started dragging. */
    void onPageScrolling();

    /** A page came back into view without being selected. */
    void onPageVisible(int position);

    void onPageAttached(int position, View view);

    void onDoubleTap();
}

/*
 * Touch hooks that CommonRecyclerView calls: one sees every dispatched event, the other may
 * swallow one.
 */
package com.norvarel.feed.video.common.widgets;

import android.view.MotionEvent;

public interface CommonRecyclerViewHelper {

    void onDispatchTouch(CommonRecyclerView recyclerView, MotionEvent e);

    boolean shouldConsumeTouch(CommonRecyclerView recyclerView, MotionEvent ev);

}

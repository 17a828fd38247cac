package com.norvarel.ponycamera.commonbusiness.video.views.pagerview;

import android.view.View;

/** What the short-video pager tells the page that plays in it. */
public interface PagerViewListener {
    /** A page settled: oldPosition was shown before, actualPosition now (the same when asked to play again). */
    void onPageSelected(int oldPosition, int actualPosition);

    void preloadNext();

    /** A page came back into view without being selected anew. */
    void tryPlayPosition(int position);

    void onPageAttachedToWindow(int position, View itemView);
}

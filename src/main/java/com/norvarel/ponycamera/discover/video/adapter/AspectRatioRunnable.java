/*
 * Wraps a video view in a Runnable that, once posted, calls the adapter's 16:9 height fitting
 * after layout has given the view its width.
 */
package com.norvarel.ponycamera.discover.video.adapter;

import com.norvarel.open.qbase.videoplayer.QkVideoView;

final class AspectRatioRunnable implements Runnable {
    private final QkVideoView view;

    private AspectRatioRunnable(QkVideoView view) {
        this.view = view;
    }

    public static Runnable create(QkVideoView view) {
        return new AspectRatioRunnable(view);
    }

    @Override
    public void run() {
        VideoFeedAdapter.fitVideoHeight(view);
    }
}

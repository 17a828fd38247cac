package com.norvarel.ponycamera.discover.video.adapter;

import com.norvarel.ponycamera.discover.PonyVideoView;

/**
 * Defers fitVideoHeight until the view has been laid out. bindData posts one on every bind.
 */
final class AspectRatioRunnable implements Runnable {
    private final PonyVideoView view;

    private AspectRatioRunnable(PonyVideoView view) {
        this.view = view;
    }

    public static Runnable create(PonyVideoView view) {
        return new AspectRatioRunnable(view);
    }

    @Override
    public void run() {
        VideoFeedAdapter.fitVideoHeight(view);
    }
}

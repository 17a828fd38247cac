/*
 * Wraps one QkVideoView in a Runnable whose run calls that view's _lambda$new$1; instances are
 * made only by create.
 */
package com.norvarel.open.qbase.videoplayer;

final class PreloadRunnable implements Runnable {
    private final QkVideoView view;

    private PreloadRunnable(QkVideoView view) {
        this.view = view;
    }

    public static Runnable create(QkVideoView view) {
        return new PreloadRunnable(view);
    }

    @Override
    public void run() {
        view._lambda$new$1();
    }
}

/*
 * Holds one QkVideoView so that running this Runnable calls the view's _lambda$new$1; construct it
 * only through create.
 */
package com.norvarel.open.qbase.videoplayer;

final class ReleaseRunnable implements Runnable {
    private final QkVideoView view;

    private ReleaseRunnable(QkVideoView view) {
        this.view = view;
    }

    public static Runnable create(QkVideoView view) {
        return new ReleaseRunnable(view);
    }

    @Override
    public void run() {
        view._lambda$new$1();
    }
}

/*
 * Binds one QkVideoView into a Runnable whose run calls that view's _lambda$sendPlayPosition$0;
 * instances come only from create.
 */
package com.norvarel.open.qbase.videoplayer;

final class PositionRunnable implements Runnable {
    private final QkVideoView view;

    private PositionRunnable(QkVideoView view) {
        this.view = view;
    }

    public static Runnable create(QkVideoView view) {
        return new PositionRunnable(view);
    }

    @Override
    public void run() {
        view._lambda$sendPlayPosition$0();
    }
}

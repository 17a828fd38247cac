/*
 * Wraps one PonyVideoView in a Runnable whose run passes it to PonyVideoView.access$4500. Because
 * the constructor is private, callers must use create. The held view is final and set only at
 * construction.
 */
package com.norvarel.ponycamera.discover;

import com.qtt.perfmonitor.trace.core.MethodBeat;

final /* synthetic */ class PonyVideoTaskE implements Runnable {
    private final PonyVideoView videoView;

    private PonyVideoTaskE(PonyVideoView ponyVideoView) {
        this.videoView = ponyVideoView;
    }

    public static Runnable create(PonyVideoView ponyVideoView) {
        MethodBeat.i(59);
        PonyVideoTaskE ponyVideoTaskE = new PonyVideoTaskE(ponyVideoView);
        MethodBeat.o(59);
        return ponyVideoTaskE;
    }

    @Override
    public void run() {
        MethodBeat.i(58);
        PonyVideoView.access$4500(this.videoView);
        MethodBeat.o(58);
    }
}

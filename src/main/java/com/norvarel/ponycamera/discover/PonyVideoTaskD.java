/*
 * A Runnable holding one PonyVideoView and calling PonyVideoView.access$4400 with it each time it
 * runs. The private constructor means create is the only way to build one. The stored view is
 * fixed for the instance's life.
 */
package com.norvarel.ponycamera.discover;

import com.qtt.perfmonitor.trace.core.MethodBeat;

final /* synthetic */ class PonyVideoTaskD implements Runnable {
    private final PonyVideoView videoView;

    private PonyVideoTaskD(PonyVideoView ponyVideoView) {
        this.videoView = ponyVideoView;
    }

    public static Runnable create(PonyVideoView ponyVideoView) {
        MethodBeat.i(57);
        PonyVideoTaskD ponyVideoTaskD = new PonyVideoTaskD(ponyVideoView);
        MethodBeat.o(57);
        return ponyVideoTaskD;
    }

    @Override
    public void run() {
        MethodBeat.i(56);
        PonyVideoView.access$4400(this.videoView);
        MethodBeat.o(56);
    }
}

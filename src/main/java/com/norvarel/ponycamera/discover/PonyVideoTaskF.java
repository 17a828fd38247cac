/*
 * Binds a single PonyVideoView to a Runnable that hands it to PonyVideoView.access$4600 on every
 * run. Construction goes through create alone, as the constructor is private. The view field is
 * final, so each instance always targets the same view.
 */
package com.norvarel.ponycamera.discover;

import com.qtt.perfmonitor.trace.core.MethodBeat;

final /* synthetic */ class PonyVideoTaskF implements Runnable {
    private final PonyVideoView videoView;

    private PonyVideoTaskF(PonyVideoView ponyVideoView) {
        this.videoView = ponyVideoView;
    }

    public static Runnable create(PonyVideoView ponyVideoView) {
        MethodBeat.i(61);
        PonyVideoTaskF ponyVideoTaskF = new PonyVideoTaskF(ponyVideoView);
        MethodBeat.o(61);
        return ponyVideoTaskF;
    }

    @Override
    public void run() {
        MethodBeat.i(60);
        PonyVideoView.access$4600(this.videoView);
        MethodBeat.o(60);
    }
}

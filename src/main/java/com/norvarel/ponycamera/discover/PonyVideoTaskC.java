/*
 * A Runnable tied to one PonyVideoView that passes that view to PonyVideoView.access$4300 when
 * run. Instances come only from create, because the constructor is private. The view reference
 * never changes after creation.
 */
package com.norvarel.ponycamera.discover;

import com.qtt.perfmonitor.trace.core.MethodBeat;

final /* synthetic */ class PonyVideoTaskC implements Runnable {
    private final PonyVideoView videoView;

    private PonyVideoTaskC(PonyVideoView ponyVideoView) {
        this.videoView = ponyVideoView;
    }

    public static Runnable create(PonyVideoView ponyVideoView) {
        MethodBeat.i(55);
        PonyVideoTaskC ponyVideoTaskC = new PonyVideoTaskC(ponyVideoView);
        MethodBeat.o(55);
        return ponyVideoTaskC;
    }

    @Override
    public void run() {
        MethodBeat.i(54);
        PonyVideoView.access$4300(this.videoView);
        MethodBeat.o(54);
    }
}

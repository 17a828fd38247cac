/*
 * Runs the held bubble view's slideIn when dequeued; PonyBubbleView posts it so the slide starts
 * after layout.
 */
package com.norvarel.ponycamera.commonbusiness.bubble;

import com.qtt.perfmonitor.trace.core.MethodBeat;

final class BubbleSlideInTask implements Runnable {

    private final PonyBubbleView view;

    BubbleSlideInTask(PonyBubbleView view) {
        this.view = view;
    }

    @Override
    public void run() {
        MethodBeat.i(1560);
        view.slideIn();
        MethodBeat.o(1560);
    }
}

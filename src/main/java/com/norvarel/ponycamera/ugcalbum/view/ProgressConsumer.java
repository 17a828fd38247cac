/*
 * Forwards each interval tick to its owner's advanceProgress; it is subscribed after observeOn, so
 * it runs on the main thread.
 */
package com.norvarel.ponycamera.ugcalbum.view;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.functions.Consumer;

final class ProgressConsumer implements Consumer<Long> {

    private final ClipProgressBar owner;

    ProgressConsumer(ClipProgressBar owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Long tick) throws Exception {
        MethodBeat.i(462);
        this.owner.advanceProgress(tick);
        MethodBeat.o(462);
    }
}

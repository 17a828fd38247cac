package com.norvarel.ponycamera.ugcalbum.view;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.a.f;

/**
 * Advances the owner's clip level once for each tick that passed the visibility filter.
 */
final class ProgressConsumer implements f {

    private final ClipProgressBar owner;

    ProgressConsumer(ClipProgressBar owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object o) throws Exception {
        MethodBeat.i(462);
        this.owner.advanceProgress((Long) o);
        MethodBeat.o(462);
    }
}

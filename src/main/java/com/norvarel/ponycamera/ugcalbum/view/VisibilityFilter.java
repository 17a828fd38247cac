package com.norvarel.ponycamera.ugcalbum.view;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.a.p;

/**
 * Lets a tick through only while the owning bar reports VISIBLE.
 */
final class VisibilityFilter implements p {

    private final ClipProgressBar owner;

    VisibilityFilter(ClipProgressBar owner) {
        this.owner = owner;
    }

    @Override
    public boolean a(Object o) throws Exception {
        MethodBeat.i(461);
        boolean visible = this.owner.isVisibleTick((Long) o);
        MethodBeat.o(461);
        return visible;
    }
}

/*
 * Lets an interval tick through only while the owning bar reports VISIBLE; a tick it drops leaves
 * the clip level unchanged.
 */
package com.norvarel.ponycamera.ugcalbum.view;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.functions.Predicate;

final class VisibilityFilter implements Predicate<Long> {

    private final ClipProgressBar owner;

    VisibilityFilter(ClipProgressBar owner) {
        this.owner = owner;
    }

    @Override
    public boolean test(Long tick) throws Exception {
        MethodBeat.i(461);
        boolean visible = this.owner.isVisibleTick(tick);
        MethodBeat.o(461);
        return visible;
    }
}

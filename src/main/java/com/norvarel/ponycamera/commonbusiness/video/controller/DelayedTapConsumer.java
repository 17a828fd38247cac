/*
 * Runs when the single-tap timer of a DoubleTapListener fires. It passes the view and the copied
 * touch event it was built with, plus the timer's tick, to that listener's onTapTimeout.
 */
package com.norvarel.ponycamera.commonbusiness.video.controller;

import android.view.MotionEvent;
import android.view.View;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.functions.Consumer;

final class DelayedTapConsumer implements Consumer {

    private final DoubleTapListener owner;
    private final View            view;
    private final MotionEvent     event;

    DelayedTapConsumer(DoubleTapListener owner, View view, MotionEvent event) {
        this.owner = owner;
        this.view = view;
        this.event = event;
    }

    @Override
    public void accept(Object tick) throws Exception {
        MethodBeat.i(1567);
        // The timer emits Long ticks, so the cast holds. onTapTimeout ignores the tick value.
        owner.onTapTimeout(view, event, (Long) tick);
        MethodBeat.o(1567);
    }
}

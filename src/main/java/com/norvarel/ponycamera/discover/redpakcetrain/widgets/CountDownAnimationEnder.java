/*
 * Bundles a RedPacketRainCountDownView and an AnimatorSet into a Runnable that, when run, passes
 * both to the view's static access$4600 method, so the call can be posted or scheduled and run
 * later; MethodBeat.i and MethodBeat.o bracket both method bodies.
 */
package com.norvarel.ponycamera.discover.redpakcetrain.widgets;

import android.animation.AnimatorSet;

import com.qtt.perfmonitor.trace.core.MethodBeat;

final class CountDownAnimationEnder
        implements Runnable {
    private final RedPacketRainCountDownView view;
    private final AnimatorSet set;

    private CountDownAnimationEnder(RedPacketRainCountDownView paramCountDownView, AnimatorSet paramAnimatorSet) {
        this.view = paramCountDownView;
        this.set = paramAnimatorSet;
    }

    /**
     * Only way to build an instance, since the constructor is private; both arguments are stored
     * as given, without null checks.
     */
    public static Runnable create(RedPacketRainCountDownView paramCountDownView, AnimatorSet paramAnimatorSet) {
        MethodBeat.i(237);
        Runnable localRunnable = new CountDownAnimationEnder(paramCountDownView, paramAnimatorSet);
        MethodBeat.o(237);
        return localRunnable;
    }

    @Override
    public void run() {
        MethodBeat.i(236);
        RedPacketRainCountDownView.access$4600(this.view, this.set);
        MethodBeat.o(236);
    }
}

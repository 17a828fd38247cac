/*
 * Deferred task that, when run, makes its fragment request the camera template and filter lists;
 * MainFragment queues it from onCreate.
 */
package com.norvarel.ponycamera.home;

import com.qtt.perfmonitor.trace.core.MethodBeat;

final class FragmentInitRunnable implements Runnable {
    private final MainFragment fragment;

    FragmentInitRunnable(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MethodBeat.i(382);
        fragment.registerHomeListeners();
        MethodBeat.o(382);
    }
}

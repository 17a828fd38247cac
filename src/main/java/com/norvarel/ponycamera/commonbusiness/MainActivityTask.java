package com.norvarel.ponycamera.commonbusiness;

import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * Runnable wrapper for checkH5Cache. It runs on whichever thread executes it.
 */
final class MainActivityTask implements Runnable {

    private final MainActivity mainActivity;

    MainActivityTask(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        MethodBeat.i(1532);
        mainActivity.checkH5Cache();
        MethodBeat.o(1532);
    }
}

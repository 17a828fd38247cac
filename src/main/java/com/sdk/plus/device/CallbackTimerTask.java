package com.sdk.plus.device;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.TimerTask;

public final class CallbackTimerTask extends TimerTask {
    final OaidManager owner;

    final CallbackListener callback;

    public CallbackTimerTask(OaidManager manager, CallbackListener listener) {
        this.owner = manager;
        this.callback = listener;
    }

    /**
     * Runs on the Timer thread. Callback errors are swallowed because an uncaught one would stop
     * the Timer for all later tasks.
     */
    public final void run() {
        MethodBeat.i(4523);
        try {
            if (this.callback != null)
                this.callback.onTimer();
        } catch (Throwable throwable) {
            MethodBeat.o(4523);
            return;
        }
        MethodBeat.o(4523);
    }
}

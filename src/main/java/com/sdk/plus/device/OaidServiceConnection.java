package com.sdk.plus.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.sdk.plus.log.DebugLog;

final class OaidServiceConnection implements ServiceConnection {
    final OaidManager owner;

    OaidServiceConnection(OaidManager manager) {
        this.owner = manager;
    }

    /**
     * Reads once and unbinds immediately. Failures, including from unbinding, are swallowed so the
     * callback never throws.
     */
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        MethodBeat.i(4539);
        try {
            DebugLog.debug(OaidManager.TAG, "onServiceConnected");
            this.owner.binderProxy = new OpenDeviceBinder(binder);
            OaidManager.readOaid(this.owner);
            OaidManager.unbindService(this.owner);
            MethodBeat.o(4539);
            return;
        } catch (Throwable throwable) {

            MethodBeat.o(4539);
        }
    }

    /**
     * Nothing is cleared, so values already read stay in the manager.
     */
    public final void onServiceDisconnected(ComponentName componentName) {
        MethodBeat.i(4540);
        DebugLog.debug(OaidManager.TAG, "onServiceDisconnected");
        MethodBeat.o(4540);
    }
}

/*
 * ServiceConnection that passes the binder delivered in onServiceConnected to another thread
 * through a one-slot blocking queue. A waiting caller can take or poll that queue until the
 * service connects.
 */
package com.sdk.plus.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.concurrent.LinkedBlockingQueue;

final class ServiceBinderConnection implements ServiceConnection {
    /**
     * With capacity 1, a second put made before the first binder is taken blocks the callback
     * thread.
     */
    final LinkedBlockingQueue binderQueue;
    /**
     * Starts false and is not changed by any method here.
     */
    boolean connected;

    ServiceBinderConnection() {
        MethodBeat.i(4524);
        this.connected = false;
        this.binderQueue = new LinkedBlockingQueue(1);
        MethodBeat.o(4524);
    }

    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        MethodBeat.i(4525);
        try {
            // If put is interrupted, the exception is swallowed and the queue stays empty.
            this.binderQueue.put(binder);
            MethodBeat.o(4525);
        } catch (Exception e) {
            MethodBeat.o(4525);
        }
    }

    /**
     * Disconnection is ignored, so a binder already in the queue stays there.
     */
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}

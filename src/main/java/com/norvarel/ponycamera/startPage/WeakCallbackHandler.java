/*
 * A Handler that forwards each non-null message to a listener held only by a weak reference, so
 * queued delayed messages never keep the listener reachable; once the listener is collected,
 * messages are dropped.
 */
package com.norvarel.ponycamera.startPage;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakCallbackHandler extends Handler {
    private final WeakReference<MessageListener> listener;

    public interface MessageListener {
        void onMessage(Message msg);
    }

    public WeakCallbackHandler(MessageListener listener) {
        this.listener = new WeakReference<MessageListener>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        final MessageListener listener = this.listener.get();
        if (listener != null && msg != null) {
            listener.onMessage(msg);
        }
    }
}

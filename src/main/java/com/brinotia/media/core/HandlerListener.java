package com.brinotia.media.core;

import android.os.Handler;
import android.os.Looper;

/** Delivers the media engine's callbacks on the main thread. */
public class HandlerListener {
    private static final HandlerListener INSTANCE = new HandlerListener();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HandlerListener getInstance() {
        return INSTANCE;
    }

    /** Runs the block now when called on the main thread, else posts it there. */
    public void handle(Runnable block) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block.run();
        } else {
            handler.post(block);
        }
    }

    /** Always posts the block to the main thread. */
    public void post(Runnable block) {
        handler.post(block);
    }
}

package com.norvarel.feed.video.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A count-down like android.os.CountDownTimer that can also pause and resume: onTick every
 * interval with the time left, onFinish at zero, on the thread that created it (a Looper thread).
 * pause keeps the time left; resume counts on from it.
 */
public abstract class PausableCountDownTimer {
    private final long interval;
    private final Handler handler = new Handler(Looper.myLooper());
    private long millisLeft;
    private long stopAt;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            millisLeft = stopAt - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                running = false;
                millisLeft = 0;
                onFinish();
                return;
            }
            onTick(millisLeft);
            handler.postDelayed(this, Math.min(interval, millisLeft));
        }
    };

    public PausableCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisLeft = millisInFuture;
        this.interval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized void start() {
        running = true;
        stopAt = SystemClock.elapsedRealtime() + millisLeft;
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public synchronized void pause() {
        if (running) {
            running = false;
            millisLeft = Math.max(0, stopAt - SystemClock.elapsedRealtime());
            handler.removeCallbacks(tick);
        }
    }

    public synchronized void resume() {
        if (!running && millisLeft > 0) {
            start();
        }
    }

    public synchronized void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }
}

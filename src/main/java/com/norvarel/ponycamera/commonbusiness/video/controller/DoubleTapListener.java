/*
 * Turns the ACTION_UP events of a view into single or double taps for subclasses. Each up is
 * counted against the previous one within a 500 ms window. The first up starts a 250 ms RxJava
 * timer, and its DelayedTapConsumer calls onSingleTap on the main thread. A later up inside the
 * window disposes that timer and calls onDoubleTap instead.
 */
package com.norvarel.ponycamera.commonbusiness.video.controller;

import android.view.MotionEvent;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * description: 视频播放双击的监听
 */

public abstract class DoubleTapListener implements View.OnTouchListener {

    private long lastTapTime = 0;
    private int tapCount = 0;

    private Disposable delayOperation;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            long currentTime = System.currentTimeMillis();
            // lastTapTime starts at 0, so the first tap resets the count. Example: ups at 0 and
            // 150 ms give a count of 2, which disposes the timer due at 250 ms and reports a
            // double tap.
            if (currentTime - lastTapTime > 500){
                tapCount = 0;
            }
            tapCount++;
            lastTapTime = currentTime;
            if (tapCount == 1) {
                // 这里等待0.25秒,是否有第二次点击
                cancelPendingTap();
                // The event is copied with MotionEvent.obtain because Android reuses the original
                // after dispatch.
                delayOperation = Observable.timer(250, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DelayedTapConsumer(this, view, MotionEvent.obtain(motionEvent)));
            } else if (tapCount >= 2) {
                //双击
                cancelPendingTap();
                // The count is not reset here, so a third up within 500 ms reaches 3 and reports
                // another double tap.
                onDoubleTap(view, motionEvent);
            }
        }
        // Every event is consumed, so the view's own touch handling does not receive them.
        return true;
    }

    private void cancelPendingTap() {
        if (delayOperation != null) {
            delayOperation.dispose();
            delayOperation = null;
        }
    }

    final void onTapTimeout(View view, MotionEvent motionEvent, Long tick) throws Exception {
        // 到达时间后执行单击
        onSingleTap(view, motionEvent);
    }

    public abstract void onSingleTap(View view, MotionEvent motionEvent);

    public abstract void onDoubleTap(View view, MotionEvent motionEvent);
}

/*
 * Draws a looping progress bar by raising the level of a ClipDrawable, shown in a full-size child
 * ImageView over a translucent background. startTimer subscribes to a 16 ms RxJava interval: each
 * tick passes VisibilityFilter, then reaches ProgressConsumer on the main thread, which calls
 * advanceProgress to step the level. start only does this while both the view and its window are
 * visible. stop disposes the subscription and resets progress, and it runs on detach from the
 * window and when the view turns invisible or gone. progress, running and progressDisposable are
 * shared across these calls.
 */
package com.norvarel.ponycamera.ugcalbum.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ClipDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norvarel.ponycamera.ugcalbum.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class ClipProgressBar extends FrameLayout implements Animatable {
    /**
     * 40 steps of 250 fill the ClipDrawable level range of 0 to 10000, so one sweep takes about 40
     * × 16 ms = 640 ms.
     */
    private static final int LEVEL_STEP = 250;
    private static final int LEVEL_MAX = 10_000;

    private boolean running;
    private int progress = 0;
    private io.reactivex.disposables.Disposable progressDisposable;
    private ClipDrawable clipDrawable;

    public ClipProgressBar(@NonNull Context context) {
        super(context);
        MethodBeat.i(450);
        initView();
        MethodBeat.o(450);
    }

    public ClipProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(451);
        initView();
        MethodBeat.o(451);
    }

    public ClipProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(452);
        initView();
        MethodBeat.o(452);
    }

    private void initView() {
        MethodBeat.i(453);
        ImageView maskChildView = new ImageView(getContext());
        // The cast requires this resource to be a clip drawable; any other drawable type throws
        // ClassCastException while the view is being built.
        clipDrawable = (ClipDrawable) getResources().getDrawable(R.drawable.munity_clip_progress);
        maskChildView.setImageDrawable(clipDrawable);
        maskChildView.setBackgroundColor(Color.parseColor("#33ffffff"));
        addView(maskChildView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Starting here has no effect unless the view and its window already report VISIBLE.
        start();
        MethodBeat.o(453);
    }

    @Override
    public void start() {
        MethodBeat.i(454);
        if (getVisibility() != VISIBLE || getWindowVisibility() != VISIBLE) {
            MethodBeat.o(454);
            return;
        }
        startTimer();
        MethodBeat.o(454);
    }

    public void startTimer() {
        MethodBeat.i(455);
        // The earlier subscription is disposed first so that two timers never advance the same
        // level.
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        resetProgress();
        running = true;
        // Ticks every 16 ms and advances the clip level on the main thread while visible
        progressDisposable = Flowable.interval(16L, TimeUnit.MILLISECONDS)
            .onBackpressureDrop()
            .filter(new VisibilityFilter(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ProgressConsumer(this));
        MethodBeat.o(455);
    }

    final boolean isVisibleTick(final Long tick) throws Exception {
        MethodBeat.i(460);
        // Checks only this view's own visibility, not its window's; the tick value is ignored.
        boolean visible = this.getVisibility() == VISIBLE;
        MethodBeat.o(460);
        return visible;
    }

    final void advanceProgress(final Long tick) throws Exception {
        MethodBeat.i(459);
        // Once the level reaches 10000, the next tick wraps it to 0 and then adds 250, so the
        // levels cycle 250, 500 … 10000. The equality test works only because 10000 is an exact
        // multiple of 250.
        if (progress == LEVEL_MAX) {
            progress = 0;
        }
        progress += LEVEL_STEP;
        clipDrawable.setLevel(progress);
        MethodBeat.o(459);
    }

    @Override
    protected void onDetachedFromWindow() {
        MethodBeat.i(456);
        super.onDetachedFromWindow();
        stop();
        MethodBeat.o(456);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        MethodBeat.i(457);
        super.onVisibilityChanged(changedView, visibility);

        // Any other value reaches start, which checks the visibility of both the view and the
        // window again before restarting.
        if (visibility == INVISIBLE || visibility == GONE) {
            stop();
        } else {
            start();
        }
        MethodBeat.o(457);
    }

    private void resetProgress() {
        progress = 0;
    }

    @Override
    public void stop() {
        MethodBeat.i(458);
        progress = 0;
        running = false;
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        MethodBeat.o(458);
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}

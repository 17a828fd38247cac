/*
 * A looping progress bar: an ImageView filling the frame shows a ClipDrawable, and an RxJava
 * interval raises the drawable's level every 16 ms, wrapping back to the start. Construction calls
 * start(), which launches the ticker only when both the view and its window are VISIBLE.
 * onVisibilityChanged and onDetachedFromWindow stop the ticker or start it again. startProgress
 * disposes any earlier subscription first, so only one ticker runs per view.
 */
package com.norvarel.ponycamera.commonbusiness.video.views;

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

import com.norvarel.ponycamera.commonbusiness.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

public class ClipProgressBar extends FrameLayout implements Animatable {
    /**
     * True from startProgress until stop; isRunning reports it.
     */
    private boolean running;

    /**
     * Measured in ClipDrawable level units, where 0 shows nothing and 10000 shows the full image.
     */
    private int progress = 0;
    private ClipDrawable progressDrawable;

    /**
     * Holds the current interval subscription; it stays null until the first startProgress.
     */
    private Disposable disposable;


    public ClipProgressBar(@NonNull Context context) {
        super(context);
        MethodBeat.i(1413);
        init();
        MethodBeat.o(1413);
    }

    public ClipProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(1414);
        init();
        MethodBeat.o(1414);
    }

    public ClipProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(1415);
        init();
        MethodBeat.o(1415);
    }

    // 初始化方法
    private void init() {
        MethodBeat.i(1416);
        ImageView progress = new ImageView(getContext()); // 初始化进度图片
        // The cast requires this resource to be a clip drawable; any other drawable type throws
        // ClassCastException here.
        progressDrawable = (ClipDrawable) getResources().getDrawable(R.drawable.feed_clip_progress); // 加载进度图片
        progress.setImageDrawable(progressDrawable); // 加载进度图片

        // This background shows through wherever the clip hides the drawable, so it acts as the
        // bar's empty track.
        progress.setBackgroundColor(Color.parseColor("#33ffffff"));
        addView(progress, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 调用自身开始函数
        start();
        MethodBeat.o(1416);
    }

    //开始绘制条例进度
    @Override
    public void start() {
        MethodBeat.i(1417);
        // Each early return calls MethodBeat.o itself so every i(1417) stays paired with an
        // o(1417).
        if (getVisibility() != View.VISIBLE) { // 可视区域
            MethodBeat.o(1417);
            return;
        }
        if (getWindowVisibility() != View.VISIBLE) { // 可用
            MethodBeat.o(1417);
            return;
        }
        startProgress();
        MethodBeat.o(1417);
    }

    public void startProgress() {
        MethodBeat.i(1418);
        // Without disposing here, calling startProgress again would leave two intervals both
        // advancing the same level.
        if (disposable != null) {
            disposable.dispose();
        }
        resetProgress();
        running = true;
        // 每 16ms 在主线程推进一次进度，仅在可见时推进
        disposable = Flowable.interval(16, TimeUnit.MILLISECONDS)


                .onBackpressureDrop().filter(new ClipProgressPredicate(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClipProgressConsumer(this));
        MethodBeat.o(1418);
    }

    /**
     * The tick value is ignored; only the view's own visibility decides.
     */
    final boolean isVisible(Long interval) throws Exception {
        MethodBeat.i(1423);
        boolean visible = getVisibility() == View.VISIBLE;
        MethodBeat.o(1423);
        return visible;
    }

    final void advanceProgress(Long elapsedFrames) throws Exception {
        MethodBeat.i(1422);
        // With steps of 250 from 0, the 40th tick reaches exactly 10000. The next tick resets to 0
        // and adds 250, so the level cycles 250..10000, about 640 ms per sweep. This
        // exact-equality check works only because 250 divides 10000.
        if (progress == 10000) {
            progress = 0;
        }
        progress = progress + 250;
        progressDrawable.setLevel(progress);
        MethodBeat.o(1422);
    }

    /**
     * 脱离页面时
     */
    @Override
    protected void onDetachedFromWindow() {
        MethodBeat.i(1419);
        super.onDetachedFromWindow();
        // Stopping on detach keeps the interval from running on after the view leaves the window.
        stop();
        MethodBeat.o(1419);
    }

    /**
     * 页面显示状态转换时
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        MethodBeat.i(1420);
        super.onVisibilityChanged(changedView, visibility);
        // Any other value reaches start(), which still checks window visibility before ticking.
        if (visibility == View.GONE || visibility == View.INVISIBLE)
            stop();
        else {
            start();
        }
        MethodBeat.o(1420);
    }

    private void resetProgress() {
        progress = 0;
    }

    @Override
    public void stop() {
        MethodBeat.i(1421);
        // The level is not reset here, so the drawable keeps its last clip until the next
        // startProgress. The disposable is left non-null, and a later dispose on it does nothing.
        progress = 0;
        running = false;
        if (disposable != null) {
            disposable.dispose();
        }
        MethodBeat.o(1421);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

}

/*
 * Runs a red packet rain game on a translucent SurfaceView placed above the window: an update
 * thread asks RedPacketRainEngine to add a red packet every frameDelay milliseconds while a draw
 * thread clears the surface and draws the engine in a loop. Taps are hit-tested against the
 * engine, and each hit gets a random score, capped by a running total, that is drawn at the sprite
 * and reported to OnHitListener. Both threads end when the shared stopped flag is set, while
 * running decides whether resume restarts them after the surface changes. start only works once
 * surfaceCreated has run.
 */
package com.norvarel.ponycamera.discover.redpakcetrain.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norvarel.ponycamera.discover.redpakcetrain.RedPacketRainEngine;
import com.norvarel.ponycamera.discover.redpakcetrain.sprite.Sprite;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicBoolean;

public class RedPacketRainView extends SurfaceView implements SurfaceHolder.Callback{

    public static final String TAG;

    static {
        MethodBeat.i(283);
        TAG = RedPacketRainView.class.getSimpleName();
        MethodBeat.o(283);
    }

    /**
     * view width
     */
    private int viewWidth;
    /**
     * view height
     */
    private int viewHeight;
    /**
     * red packet rain engine
     */
    private RedPacketRainEngine engine;
    /**
     * delay, ms
     */
    private int frameDelay;

    /**
     * interface listener
     */
    private OnHitListener listener;
    /**
     * are you running the redpacket rain game
     */
    private AtomicBoolean running;
    /**
     * is thread stopped
     * set to true when the game is stopped or the surface is destroyed (i.e. called on {@link #surfaceDestroyed(SurfaceHolder)}),
     * set to false when the threads are started again (i.e. called on {@link #start(int, int)} and {@link #surfaceChanged(SurfaceHolder, int, int, int)})
     */
    private AtomicBoolean stopped;
    /**
     * the Drawing Thread(draw a red packet on canvas)
     */
    private Thread drawThread;
    /**
     * the Updating Thread(call {@link RedPacketRainEngine#update()} metheod)
     */
    private Thread updateThread;
    /**
     * the total score
     */
    private int totalScore;
    /**
     * the score's range
     */
    private int scoreRange;
    /**
     * min score
     */
    private int minScore;
    /**
     * the random number generator
     */
    private Random random;
    /**
     * 累积金额上限
     */
    private int maxScore = Integer.MAX_VALUE;

    /**
     * 游戏暂停时缓存的最后一帧图像
     */
    private Bitmap cachedBitmap;

    /**
     * surface是否已创建
     */
    private boolean surfaceReady;

    public RedPacketRainView(Context context) {
        this(context, null);
    }

    public RedPacketRainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketRainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(269);
        init();
        MethodBeat.o(269);
    }

    private void init() {
        MethodBeat.i(270);
        // Keeps the surface above the window with a translucent format, so cleared pixels show the
        // content beneath.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        engine = new RedPacketRainEngine();

        stopped = new AtomicBoolean(false);
        running = new AtomicBoolean(false);

        // Surface callbacks drive surfaceReady and restart the threads through resume.
        getHolder().addCallback(this);
        // Uses ThreadLocalRandom from Lollipop on and a plain Random before; the instance is taken
        // on the constructing thread and read by getScore during touch handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            random = ThreadLocalRandom.current();
        } else {
            random = new Random();
        }
        MethodBeat.o(270);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        MethodBeat.i(271);
        super.onSizeChanged(w, h, oldw, oldh);
        // The engine learns the size only here and only when it differs from the stored one, so a
        // layout pass with the same size skips the call.
        if (viewWidth == w && viewHeight == h) {
            MethodBeat.o(271);
            return;
        }
        viewWidth = w;
        viewHeight = h;
        engine.setScreenSize(viewWidth, viewHeight);
        MethodBeat.o(271);
    }

    public void setOnRedPacketRainListener(OnHitListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodBeat.i(272);
        // Only ACTION_DOWN is hit-tested, yet every event is consumed because the method always
        // returns true.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            // Once the total is within 5 of maxScore, taps stop scoring altogether.
            if (isScoreLimitReached(true)) {
                MethodBeat.o(272);
                return true;
            }
            if (engine != null) {
                Sprite sprite = engine.findSpriteAt(x, y);
                if (sprite != null) {
                    int score = getScore();
                    // The score text is placed at the sprite's center rather than at the tap
                    // point.
                    PointF pointF = sprite.getCenter();
                    x = pointF.x;
                    y = pointF.y;
                    engine.addScoreText(score, x, y);
                    // The draw loop calls engine.removeFinished before every frame it draws.
                    sprite.finish();
                    if (listener != null) {
                        listener.onHitTheTarget(score);
                    }
                }
            }
        }
        MethodBeat.o(272);
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        MethodBeat.i(273);
        super.onDetachedFromWindow();
        // Leaving the window stops the threads and the engine and recycles any snapshot through
        // release.
        release();
        MethodBeat.o(273);
    }

    /**
     * 累积奖励金额是否已接近上限
     */
    private boolean isScoreLimitReached(boolean showWarning) {
        // Example: with maxScore 100, a total of 95 or more blocks further hits; with the default
        // Integer.MAX_VALUE the subtraction cannot overflow.
        if(totalScore >= this.maxScore - 5){
            return true;
        }
        return false;
    }

    private int getScore() {
        MethodBeat.i(274);
        // Yields minScore to minScore + scoreRange - 1, e.g. 10 to 14 for min 10 and range 5;
        // scoreRange must be positive, so setScoreRange has to run before the first hit or nextInt
        // throws for the default 0.
        int score = random.nextInt(scoreRange) + minScore;

        totalScore += score;
        // Trims the last score so the total lands exactly on maxScore: total 95, max 100 and a
        // draw of 12 give 107, so score becomes 12 + (100 - 107) = 5 and the total 100.
        if (totalScore > maxScore) {
            score += (maxScore - totalScore);
            totalScore = maxScore;
        }
        MethodBeat.o(274);
        return score;
    }


    /**
     * 停止动画,缓存当前帧图像
     */
    public void stopWithSnapshot(){
        MethodBeat.i(275);
        // Clearing running keeps a later surfaceChanged from restarting the threads, and both
        // loops end at their next stopped check.
        running.set(false);
        stopped.lazySet(true);
        if (viewWidth > 0 && viewHeight > 0) {
            // Renders the engine's current state into an ARGB_4444 bitmap the size of the view;
            // this is skipped until onSizeChanged has supplied a size.
            Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            engine.draw(canvas);
            cachedBitmap = bitmap;
        }
        // Paints the snapshot now, and surfaceCreated paints it again if the surface is rebuilt
        // while stopped.
        drawCachedFrame();
        if (engine != null) {
            engine.stopAll();
        }
        MethodBeat.o(275);
    }

    /**
     * 销毁红包雨view,停止线程,释放资源.
     */
    public void release(){
        MethodBeat.i(276);
        // Unlike stopWithSnapshot, running is left unchanged here.
        stopped.lazySet(true);
        if (engine != null) {
            engine.stopAll();
        }
        // Once recycled, the snapshot is skipped by drawCachedFrame through its isRecycled check.
        if(cachedBitmap != null && !cachedBitmap.isRecycled()){
            cachedBitmap.recycle();
        }
        MethodBeat.o(276);
    }

    /**
     * 设置单次得分范围
     */
    public RedPacketRainView setScoreRange(int min, int range) {
        // Values of zero or less become 1, so scoreRange stays a valid bound for nextInt.
        this.minScore = (min <= 0) ? 1 : min;
        this.scoreRange = (range <= 0) ? 1 : range;
        return this;
    }

    /**
     * 设置金额上限
     */
    public RedPacketRainView setMaxScore(int maxScore) {
        // The value is not checked here; getScore and isScoreLimitReached apply it.
        this.maxScore = maxScore;
        return this;
    }

    /**
     * 点中红包回调
     */
    public interface OnHitListener {
        /**
         * Receives the already capped score, called from onTouchEvent on the thread delivering
         * touches.
         */
        public void onHitTheTarget(int score);
    }

    /**
     * start the red packet rain game
     *
     * @param delay delay time (millisecond)
     */
    public void start(int score,int delay) {
        MethodBeat.i(277);
        // Calls before surfaceCreated do nothing and are not queued, so start must come after the
        // surface exists.
        if(!surfaceReady){
            MethodBeat.o(277);
            return;
        }
        // Fresh thread objects are needed on every start, since a Thread can be started only once.
        drawThread = new DrawThread();
        updateThread = new UpdateThread();
        running.set(true);
        stopped.set(false);
        // The given score seeds totalScore, so earlier earnings count toward maxScore; delay
        // becomes the sleep between added red packets.
        this.totalScore = score;
        this.frameDelay = delay;
        if (updateThread != null) {
            updateThread.start();
        }
        if (drawThread != null) {
            drawThread.start();
        }
        MethodBeat.o(277);
    }

    /**
     * 恢复
     */
    private void resume() {
        MethodBeat.i(278);
        // Only a started game that stopWithSnapshot has not ended is restarted, and only while the
        // surface exists; this also covers the surfaceChanged call that follows surfaceCreated.
        if(!surfaceReady || !running.get()){
            MethodBeat.o(278);
            return;
        }
        // Lets any previous pair of threads finish before a new pair starts.
        stopped.set(true);
        if (updateThread != null) {
            // The interrupt wakes the update thread from its sleep and its catch ends the loop;
            // the draw thread ends at its next stopped check.
            updateThread.interrupt();
        }
        try {
            // Joining both makes the old pair exit before stopped is cleared, otherwise they would
            // keep running beside the new pair.
            if (updateThread != null) {
                updateThread.join();
            }
            if (drawThread != null) {
                drawThread.join();
            }
        } catch (InterruptedException e) {
            // If this thread is interrupted while waiting, its flag is restored and the restart
            // still goes ahead.
            Thread.currentThread().interrupt();
        }
        stopped.lazySet(false);
        drawThread = new DrawThread();
        updateThread = new UpdateThread();
        updateThread.start();
        drawThread.start();
        MethodBeat.o(278);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        MethodBeat.i(279);
        // Marks the surface as usable for start and resume and repaints any snapshot kept by
        // stopWithSnapshot.
        surfaceReady = true;
        drawCachedFrame();
        MethodBeat.o(279);
    }

    public void drawCachedFrame() {
        MethodBeat.i(280);
        // Without a live snapshot, i.e. before the first stopWithSnapshot or after release, the
        // surface is left untouched.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            Canvas canvas = getHolder().lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.save();
                // Scales the bitmap to the current view size, which may differ from the size it
                // was captured at.
                canvas.drawBitmap(cachedBitmap, null, new RectF(0, 0, viewWidth, viewHeight), null);
                canvas.restore();
                getHolder().unlockCanvasAndPost(canvas);
            }
        }
        MethodBeat.o(280);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        MethodBeat.i(281);
        resume();
        MethodBeat.o(281);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        MethodBeat.i(282);
        // running is kept, so a started game restarts through resume once the surface returns.
        surfaceReady = false;
        stopped.lazySet(true);
        MethodBeat.o(282);
    }

    /**
     * 画红包雨(奖励金额)线程
     *
     */
    private class DrawThread extends Thread {
        @Override
        public void run() {
            MethodBeat.i(268);
            for (; ; ) {
                // There is no sleep: frames are drawn back to back, paced only by lockCanvas and
                // posting.
                if (stopped.get()) {
                    break;
                }
                // 画红包
                engine.removeFinished();
                Canvas canvas = getHolder().lockCanvas();
                // A null canvas, for instance once the surface is gone, ends the thread.
                if (canvas == null) {
                    MethodBeat.o(268);
                    return;
                }
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                engine.draw(canvas);
                getHolder().unlockCanvasAndPost(canvas);
            }
            MethodBeat.o(268);
        }
    }

    /**
     * 更新红包对象线程
     *
     */
    private class UpdateThread extends Thread {
        @Override
        public void run() {
            MethodBeat.i(267);
            for (; ; ) {
                if (stopped.get()) {
                    break;
                }
                try {
                    if (engine != null) {
                        // One red packet per pass, so a frameDelay of 50 adds about 20 packets a
                        // second.
                        engine.addRedPacket();
                    }
                    sleep(frameDelay);

                } catch (InterruptedException e) {
                    // An interrupt, as sent by resume, lands here and ends the loop.
                    e.printStackTrace();
                    break;
                }
            }
            MethodBeat.o(267);
        }
    }
}

/*
 * Draws a scrollable strip of video thumbnails behind two fixed side handles and a progress
 * cursor, and reports how far the strip is dragged as a ratio to a listener. setVideoSource must
 * come first; the first onDraw then sizes the frame grid from the measured view and starts
 * loading. loadFrame chains background tasks one frame at a time, each decoding through the shared
 * frameRetriever, storing the thumbnail in the FrameCache and redrawing. Touch drags move offsetX,
 * which onDraw uses to place every cached thumbnail.
 */
package com.norvarel.framework.video.editor.camera.videocut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.android.innoshortvideo.core.SessionFactory;
import com.android.innoshortvideo.core.control.FrameProvider;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.video.editor.camera.ponny.FrameCache;

public class PreViewVideoSeekBar extends View {
    private final String TAG = PreViewVideoSeekBar.class.getSimpleName();

    private FrameCache videoSource;
    private long timeStep;
    private int frameWidth = 0;
    private int frameHeight = 0;
    private int frameCount = 0;
    private float msPerFrame = 0.0f;
    private int rotation = 0;
    private String videoPath = null;

    private float progress = 0;
    private float aspectRatio = 1.0f;

    /**
     * Static, so all instances share one lock; it keeps a decode and the close in onPostExecute
     * from using frameRetriever at once.
     */
    private static final Object sLock = new Object();
    private FrameProvider frameRetriever = null;
    /**
     * Never reset once assigned, so later draws take the drawing branch instead of starting
     * another load.
     */
    private AsyncTask<Integer, Integer, Bitmap> frameTask = null;

    private int sidePadding;
    private int handleWidth;
    private int handleInsetY;
    private int frameInsetY;
    private int cursorWidth;

    /**
     * X of the strip's left edge; starting at sidePadding lines frame 0 up with the left handle.
     */
    private int offsetX = 0;
    private float lastTouchX;

    private Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public PreViewVideoSeekBar(Context context) {
        super(context);
        init(context);
    }

    public PreViewVideoSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        handlePaint.setColor(Color.WHITE);
        maskPaint.setColor(0x80000000);
        handleWidth = ScreenUtil.dp2px(2.0f);
        cursorWidth = ScreenUtil.dp2px(4.0f);
        handleInsetY = ScreenUtil.dp2px(6.0f);
        frameInsetY = ScreenUtil.dp2px(8.0f);
        sidePadding = ScreenUtil.dp2px(37);

        offsetX = sidePadding;
    }

    /**
     * Expects a non-null source; with no video path the aspect ratio stays 1.0. A 1920x1080 source
     * with rotation 90 gives aspectRatio 1080 / 1920 = 0.5625.
     */
    public void setVideoSource(FrameCache source, long timeStep) {
        videoSource = source;
        this.timeStep = timeStep;
        if (null != videoSource.getVideoPath()) {
            this.videoPath = videoSource.getVideoPath();
            rotation = videoSource.getRotation();
            if (0 == (rotation % 180)) {
                aspectRatio = 1.0f * videoSource.getWidth() / videoSource.getHeight();
            } else {
                aspectRatio = 1.0f * videoSource.getHeight() / videoSource.getWidth();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null == event)
            return false;

        boolean consume = false;
        float x = event.getX();
        float y = event.getY();
        Log.d(TAG, "onTouchEvent: x:" + x + ", y:" + y);
        // Only down and move are consumed. dx is truncated to whole pixels while lastTouchX keeps
        // the exact x, so sub-pixel motion is dropped.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.d(TAG, "onTouchEvent: ACTION_DOWN");
            consume = true;
            lastTouchX = x;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            consume = true;

            int dx = (int) (x - lastTouchX);

            lastTouchX = x;

            Log.d(TAG, "onTouchEvent: ACTION_MOVE, dx:" + dx);
            if (dx != 0) {
                // The right clamp runs before the left one, so when the strip is shorter than the
                // window the left clamp wins and the strip stays at the left handle.
                int oldOffX = offsetX;
                offsetX += dx;
                // keep the end of the frame strip from passing the right handle
                if (offsetX + frameWidth * frameCount <= (getMeasuredWidth() - sidePadding)) {
                    offsetX = (getMeasuredWidth() - sidePadding) - (frameWidth * frameCount);
                }
                // keep the start of the frame strip from passing the left handle
                if (offsetX > sidePadding) {
                    offsetX = sidePadding;
                }

                if (offsetX != oldOffX) {
                    // Reported once the strip start is at or left of the left handle: a start
                    // 430 px left of the handle on a 4300 px strip gives 0.1. The listener fires
                    // only when the ratio changes.
                    if (offsetX <= sidePadding) {
                        float seekRatio = 1.0f * (sidePadding - offsetX) / (frameWidth * frameCount);
                        if (seekRatio < 0)
                            seekRatio = 0;
                        if (this.seekRatio != seekRatio) {
                            this.seekRatio = seekRatio;
                            if (null != listener)
                                listener.onReginChanged(this, seekRatio);
                        }
                    }
                    invalidate();
                }
            }
        }

        return consume;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (null == videoSource)
            return;

        // Computed once, on the first draw after a source is set. A 1000 px view with 100 px
        // padding and 100 px frames fits 8 frames; 30000 ms over a 10000 ms step gives 24 frames
        // at 1250 ms each.
        if (0 == frameCount) {
            frameWidth = ScreenUtil.dp2px(43);
            frameHeight = getMeasuredHeight();

            frameCount = (int) ((getMeasuredWidth() * 1.0f - sidePadding * 2) / frameWidth * (videoSource.getDuration() * 1.0f / timeStep) + 0.5f);
            msPerFrame = (float) videoSource.getDuration() / frameCount;
        }

        int left = sidePadding;
        int width = getMeasuredWidth() - sidePadding * 2;

        int right = left + width;
        canvas.save();
        canvas.clipRect(0, frameInsetY, getMeasuredWidth(), getMeasuredHeight() - frameInsetY);
        // Loading starts only when the cache lacks frames and no task exists; otherwise cached
        // bitmaps are drawn.
        if (videoSource.getBitmapCount() < frameCount && (null == frameTask)) {
            if (null == frameRetriever && null != videoPath) {
                frameRetriever = SessionFactory.createDefault();
                // Clearing videoPath stops later draws from retrying; restore balances the save
                // before returning, which also skips the masks and handles.
                if (!frameRetriever.open(videoPath)) {
                    frameRetriever.close();
                    frameRetriever = null;
                    videoPath = null;
                    canvas.restore();
                    return;
                }
            }
            // -1 makes the first task decode nothing; its onPostExecute then begins the scan for
            // missing frames at index 0.
            loadFrame(-1);
        } else {
            for (int i = 0; i < frameCount; ++i) {
                Bitmap frame = videoSource.getBitmap(i);
                if (frame == null || frame.isRecycled())
                    continue;
                int frameL = i * frameWidth + offsetX;
                int frameR = frameL + frameWidth;
                int viewWidth = getMeasuredWidth();
                // Frames wholly outside the view are skipped: with offsetX -500 and 100 px frames,
                // frame 3 spans -200 to -100 and is not drawn.
                if (frameR >= 0 && frameL <= viewWidth)
                    canvas.drawBitmap(frame, frameL, 0, null);
            }
        }
        canvas.restore();

        // Dark masks cover the strip outside the handles; the handle bars and the top and bottom
        // bars then fill the gaps between handleInsetY and frameInsetY, framing the window.
        canvas.drawRect(0, frameInsetY, left, getMeasuredHeight() - frameInsetY, maskPaint);
        canvas.drawRect(right, frameInsetY, getMeasuredWidth(), getMeasuredHeight() - frameInsetY, maskPaint);

        canvas.drawRect(left, handleInsetY, left + handleWidth, getMeasuredHeight() - handleInsetY, handlePaint);
        canvas.drawRect(right - handleWidth, handleInsetY, right, getMeasuredHeight() - handleInsetY, handlePaint);

        canvas.drawRect(left, handleInsetY, right, frameInsetY, handlePaint);
        canvas.drawRect(left, getMeasuredHeight() - frameInsetY, right, getMeasuredHeight() - handleInsetY, handlePaint);

        // progress maps across the window between handles: 0.5 on an 800 px window puts the cursor
        // 400 px right of the left handle.
        long linL = (long) (left + progress * width);
        canvas.drawRect(linL, -handleInsetY, linL + cursorWidth, getMeasuredHeight() + handleInsetY, handlePaint);
    }

    // Loads the given frame in the background, then goes on with the next missing one
    private void loadFrame(int frame) {
        frameTask = new AsyncTask<Integer, Integer, Bitmap>() {
            private int frameNum = 0;

            @Override
            protected Bitmap doInBackground(Integer... params) {
                frameNum = params[0];
                if (frameNum < 0 || isCancelled())
                    return null;

                Bitmap frame = null;
                try {
                    // With msPerFrame 1250, frame 3 is taken at 3750 ms. A 120 px tall strip of a
                    // 16:9 video asks for width 213.3, which roundToEven makes 214.
                    final long cutTime = (long) (msPerFrame * frameNum);
                    Log.i(TAG, "getFrameAtTime begin, frameNum:" + frameNum + ", cutTime:" + cutTime);
                    synchronized (sLock) {
                        frame = null != frameRetriever ? frameRetriever.getFrameAt(cutTime, roundToEven(frameHeight * aspectRatio), frameHeight, 0, 0) : null;
                    }
                    Log.i(TAG, "getFrameAtTime end");
                    if (isCancelled())
                        return null;

                    if (frame != null) {
                        // center-crop the decoded frame into a thumbnail of the frame cell size
                        Bitmap frameThumb = Bitmap.createBitmap(frameWidth, frameHeight, frame.getConfig());
                        Canvas canvas = new Canvas(frameThumb);
                        float picW = frame.getWidth();
                        float picH = frame.getHeight();
                        Matrix matrix = new Matrix();
                        matrix.postTranslate(canvas.getWidth() / 2f - picW / 2f, canvas.getHeight() / 2f - picH / 2f);
                        float widthScale = frameWidth / picW;
                        float heightScale = frameHeight / picH;
                        // The larger scale makes the picture cover the whole cell: a 214x120 frame
                        // in a 129x120 cell keeps scale 1.0 and loses 42.5 px on each side.
                        float scale = widthScale > heightScale ? widthScale : heightScale;
                        matrix.postScale(scale, scale, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
                        canvas.drawBitmap(frame, matrix, null);
                        frame.recycle();
                        frame = frameThumb;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "getFrameAtTime failed", e);
                    frame = null;
                }
                return frame;
            }

            @Override
            protected void onPostExecute(Bitmap frame) {
                if (isCancelled())
                    return;

                // frameNum holds the index this task decoded; the -1 start task maps to 0 so the
                // scan includes frame 0, otherwise the result is stored and the scan resumes after
                // it.
                if (frameNum < 0) {
                    frameNum = 0;
                } else {
                    if (frame != null) {
                        videoSource.putBitmap(frameNum, frame);
                        invalidate();
                    }
                    ++frameNum;
                }

                // Starts at most one new task, for the first index the cache still lacks, so
                // frames load strictly one after another.
                for (; frameNum < frameCount; ++frameNum) {
                    if (null == videoSource.getBitmap(frameNum)) {
                        loadFrame(frameNum);
                        break;
                    }
                }

                // Reaching frameCount means no missing index remains, so the retriever is closed
                // under sLock.
                if (frameNum == frameCount) {
                    synchronized(sLock) {
                        if (frameRetriever != null) {
                            frameRetriever.close();
                            frameRetriever = null;
                        }
                    }
                }
            }
        };
        frameTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, frame, null, null);
    }

    // Rounds to the nearest integer and moves odd results away from zero to an even value
    private int roundToEven(double v) {
        int n = (int) Math.round(v);
        return n + (n % 2);
    }

    /**
     * Last ratio sent to the listener; it starts at 0, so a ratio of 0 is reported only after some
     * other ratio has been.
     */
    private float seekRatio;
    public void setProgress(float progress) {
        if (progress < 0)
            progress = 0;
        if (this.progress != progress) {
            this.progress = progress;
            invalidate();
        }
    }

    private OnSeekBarChangeListener listener;
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSeekBarChangeListener {
        void onReginChanged(PreViewVideoSeekBar seekBar, float seekRatio);
    }
}

/*
 * Plays a GIF clip as a texture source. A background thread paces decoded frames against
 * wall-clock time and queues each one for rendering on the main thread. startPlayback creates
 * frameLock and the decode thread; pause makes that thread reopen the GIF at its first frame and
 * wait on frameLock until resume or release wakes it. The decode thread and uploadFrame share
 * currentFrame and the millisecond total in timeStamp under frameMonitor. When the frames run out
 * the iterator is reopened, so playback loops until release clears running and joins the thread.
 */
package sdk.android.innshortvideo.innimageprocess.input;

import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.brinotia.media.core.decode.GifDecoder2;
import com.brinotia.media.core.decode.GifImage;
import com.brinotia.media.core.decode.GifImageIterator;

import sdk.android.innshortvideo.innimageprocess.entity.MediaClip;

import sdk.android.innshortvideo.innimageprocess.helper.ExportHelper.MainThreadTask;
import sdk.android.innshortvideo.innimageprocess.listener.PlayerListener;

import java.util.List;

/**
 * gif显示输入
 *
 */
public class GifTextureInput extends MediaPlayerInput {
    /**
     * Only the first clip passed to setItems is decoded.
     */
    private MediaClip source;
    private List<MediaClip> clips;
    private long lastTime = 0;
    /**
     * Set by startPlayback and cleared by release; when it is false, draw and resume do nothing,
     * the decode loop exits and queued render tasks return without drawing.
     */
    private boolean running;
    private Thread decodeThread;
    /**
     * When true, the decode thread rewinds to the first frame and blocks on frameLock; it is
     * written under frameLock.
     */
    private boolean decodePaused;
    private GifDecoder2 decoder;
    private PlayerListener listener;
    private GifImageIterator frameIterator;
    private GifImage currentFrame;
    /**
     * Created in startPlayback, so pause, resume and release rely on playback having been started.
     */
    private Object frameLock;
    private boolean textureCreated = false;
    /**
     * Guards currentFrame and timeStamp between the decode thread and uploadFrame on the GL
     * thread.
     */
    private Object frameMonitor = new Object();
    /**
     * Running sum of frame delays in milliseconds since playback last started over at the first
     * frame; reset to 0 on each rewind.
     */
    private long timeStamp = 0;

    public List<MediaClip> getClips() {
        return this.clips;
    }

    private void createTexture() {
        if (textureId != 0) {
            int[] textures = {textureId};
            GLES20.glDeleteTextures(1, textures, 0);
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        // 设置MIN 采样方式
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // 设置MAG采样方式
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // 设置S轴拉伸方式
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        // 设置T轴拉伸方式
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        textureId = textures[0];
    }

    /**
     * Holding frameMonitor keeps the decode thread from recycling or replacing currentFrame during
     * the copy; the millisecond total becomes the base-class timestamp multiplied by 1000.
     */
    private void uploadFrame() {
        synchronized (frameMonitor) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, currentFrame.bitmap, 0);
            timestamp = timeStamp * 1000;
        }
    }

    @Override
    protected void draw() {
        if (!running)
            return;

        if (!textureCreated) {
            createTexture();
        }

        // A zero size is first recalculated with adjustSize(0, 0), and drawing is skipped only if
        // it is still zero.
        if (getWidth() == 0 || getHeight() == 0) {
            adjustSize(0, 0);

            if (getWidth() == 0 || getHeight() == 0)
                return;
        }

        uploadFrame();
        updateTexture();

        // Vertices are rebuilt only after a scale or size change, and both flags are cleared
        // together.
        if (scaleChanged || sizeChanged) {
            updateVertices();
            scaleChanged = false;
            sizeChanged = false;
        }
        super.draw();
    }

    @Override
    public void setListener(PlayerListener listener) {

    }

    @Override
    public int setItems(List<MediaClip> clips) {
        // Requires a non-empty list. The decoder and iterator are opened only on the first call,
        // and a failed open returns -1.
        this.clips = clips;
        this.source = clips.get(0);
        if (decoder == null) {
            decoder = new GifDecoder2();
            frameIterator = decoder.loadUsingIterator(source.getPath());
            if (frameIterator == null) {
                return -1;
            }
            sourceWidth = decoder.width();
            sourceHeight = decoder.height();
            mediaType = 2;
            sourceReady = true;
        }
        return 0;
    }

    @Override
    public int startPlayback() {
        // A second call while running returns -1 without starting another thread.
        if (running)
            return -1;
        super.startPlayback();
        running = true;
        // frameLock is created before the thread starts, so the decode loop always finds it.
        frameLock = new Object();
        decodeThread = new Thread(decodeTask, "gif decode thread");
        decodeThread.start();
        return 0;
    }

    @Override
    public void resume() {
        if (!running)
            return;

        super.resume();

        // Clearing the flag and notifying under frameLock wakes a decode thread blocked in wait(),
        // which then restarts its clock at the first frame.
        synchronized (frameLock) {
            decodePaused = false;
            frameLock.notifyAll();
        }
    }

    @Override
    public void pause() {
        super.pause();

        // Only the flag is set here: the decode thread rewinds and blocks at its next loop check,
        // and render tasks that are already queued see the flag and skip drawing.
        synchronized (frameLock) {
            decodePaused = true;
        }
    }

    @Override
    public void release() {
        // A paused decode thread is woken first so the join below does not wait on a thread
        // blocked in wait().
        synchronized (frameLock) {
            decodePaused = false;
            frameLock.notifyAll();
        }
        running = false;
        try {
            decodeThread.join();
            if (frameIterator != null)
                frameIterator.close();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        super.release();

        if (textureId != 0) {
            int[] textures = {textureId};
            GLES20.glDeleteTextures(1, textures, 0);
        }
    }

    private Runnable decodeTask = new Runnable() {
        @Override
        public void run() {
            // a negative value means the next frame has to be fetched
            long timeStamp = -1000;
            // startTime is the wall-clock origin for the current pass through the GIF; each
            // frame's due time is measured from it.
            long startTime = System.currentTimeMillis();
            while (running) {
                long currentTime = System.currentTimeMillis();
                synchronized (frameLock) {
                    // On pause the iterator is reopened before waiting, so playback resumes at the
                    // first frame with both time counters reset.
                    if (decodePaused) {
                        if (frameIterator != null) {
                            frameIterator.close();
                        }
                        frameIterator = decoder.loadUsingIterator(source.getPath());
                        try {
                            frameLock.wait();
                            startTime = System.currentTimeMillis();
                            timeStamp = -1000;
                            GifTextureInput.this.timeStamp = 0;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (frameIterator == null) {
                    break;
                }

                if (timeStamp < 0) {
                    if (frameIterator.hasNext()) {
                        synchronized (frameMonitor) {
                            // The old bitmap is recycled and replaced only under frameMonitor,
                            // never during an upload in uploadFrame.
                            if (currentFrame != null &&
                                    !currentFrame.bitmap.isRecycled()) {
                                currentFrame.bitmap.recycle();
                            }
                            currentFrame = frameIterator.next();
                            GifTextureInput.this.timeStamp += currentFrame.delayMs;
                            timeStamp = GifTextureInput.this.timeStamp;
                        }
                    } else {
                        // At the end of the GIF the iterator is reopened and both clocks are
                        // reset, so playback loops; continue skips pacing until a new frame is
                        // fetched.
                        frameIterator.close();
                        frameIterator = decoder.loadUsingIterator(source.getPath());
                        startTime = System.currentTimeMillis();
                        timeStamp = -1000;
                        GifTextureInput.this.timeStamp = 0;
                        continue;
                    }
                }

                // A frame is posted once it is due within 25 ms; otherwise the thread sleeps 25 ms
                // and checks again. Example: a frame due at 100 ms with 30 ms elapsed gives 70,
                // then about 45 after one sleep, then about 20, so it is posted roughly 80 ms in.
                long needSleepTime = timeStamp - (currentTime - startTime);
                if (needSleepTime > 25) {
                    try {
                        Log.d("GLMediaEditor", "need sleep time:" + needSleepTime);
                        Thread.sleep(25);
                        continue;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        continue;
                    }
                }

                if (listener != null) {

                }

                Log.d("GLMediaEditor", "need render, timeStamp:" + GifTextureInput.this.timeStamp);
                // The render task checks the flags again because pause or release may happen after
                // it is queued.
                runOnMainThread(new MainThreadTask() {
                    @Override
                    public void execute() {
                        if (decodePaused || !running)
                            return;

                        updateFrame();
                    }
                });
                // Any negative value makes the next pass fetch a new frame.
                timeStamp = -1;
            }
        }
    };
}

/*
 * Exports a GIF clip. A background thread decodes its frames as fast as it can and hands each one
 * to the main thread for rendering, while draw() pulls music samples up to the current frame time
 * and passes them to the frame output. setClips must run first to open the decoder and iterator,
 * and setPlaybackListener then starts the export thread, returning -1 if no clip was loaded. The
 * export thread and draw() share currentFrame and the running millisecond total in timeStamp.
 * stopDecoding sets the cancel flag that both the loop and queued render tasks check, and release
 * waits for the thread before closing the iterator and music decoder.
 */
package sdk.android.innshortvideo.innimageprocess.input;

import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.brinotia.media.core.decode.GifDecoder2;
import com.brinotia.media.core.decode.GifImage;
import com.brinotia.media.core.decode.GifImageIterator;
import com.brinotia.media.core.demuxer.MusicDecoder;
import com.brinotia.media.core.demuxer.ReadResult;

import sdk.android.innshortvideo.innimageprocess.entity.MediaClip;
import sdk.android.innshortvideo.innimageprocess.helper.ExportHelper.MainThreadTask;
import sdk.android.innshortvideo.innimageprocess.listener.PlaybackListener;
import sdk.android.innshortvideo.innimageprocess.output.FrameOutput;

import java.util.List;

/**
 * gif export input
 *
 */
public class GifExportInput extends BaseImageInput {
    private MusicDecoder musicDecoder;
    /**
     * Time of the last audio buffer sent to the sink; draw() keeps decoding audio while this is
     * not past timeStamp.
     */
    private long lastPts;
    private GifImageIterator iterator;
    private GifImage currentFrame;
    private List<MediaClip> clips;
    /**
     * Volatile because stopDecoding writes it from the caller's thread while the export thread and
     * main-thread tasks read it.
     */
    private volatile boolean cancelled;
    private Thread exportThread;
    private FrameOutput outputSink;
    private MediaClip clip;
    /**
     * Running sum of GIF frame delays in milliseconds, written by the export thread and read by
     * draw() to set the frame time and pace audio.
     */
    private long timeStamp = 0;
    private boolean textureCreated = false;
    private GifDecoder2 decoder;
    private final ReadResult readResult = new ReadResult();
    /**
     * Accumulated nanoseconds spent fetching frames (decodeTime) and posting render tasks
     * (encodeTime), logged in milliseconds when the frames run out.
     */
    private long decodeTime = 0;
    private long encodeTime = 0;

    /**
     * 导出状态回调
     */
    private PlaybackListener exportListener;

    /**
     * Set once the music decoder returns a non-zero result, after which draw() sends no more
     * audio.
     */
    private boolean stopped;

    /**
     * Decodes frames as fast as possible, with no wall-clock pacing. Each frame's time comes only
     * from the sum of the delays. The thread stops when the frames run out or decoding is stopped.
     */
    private Runnable exportTask = new Runnable() {
        @Override
        public void run() {
            long start, end;
            while (iterator != null && !cancelled) {
                start = System.nanoTime();
                // The previous frame's bitmap is recycled before the next is fetched, so only the
                // newest decoded frame keeps its pixels.
                if (currentFrame != null
                        && currentFrame.bitmap != null
                        && !currentFrame.bitmap.isRecycled()) {
                    currentFrame.bitmap.recycle();
                    currentFrame.bitmap = null;
                }
                // At the end of the frames the iterator is closed and onComplete is called from
                // this thread, not from the main thread.
                if (!iterator.hasNext()) {
                    iterator.close();
                    Log.e("GLRenderer", "total dec time:" + decodeTime / 1000000 +
                            ", total enc time:" + encodeTime / 1000000);
                    if (exportListener != null) {
                        exportListener.onComplete();
                    }
                    break;
                }
                currentFrame = iterator.next();
                // Example: frames with delays 100, 40 and 60 ms give timeStamp values 100, 140 and
                // 200, which uploadFrame later reports as 100000, 140000 and 200000.
                timeStamp += currentFrame.delayMs;
                end = System.nanoTime();
                decodeTime += (end - start);

                Log.d("GLRenderer", "need render, timeStamp:" + timeStamp);
                // The render is queued to the main thread; encodeTime covers only the logging and
                // this runOnMainThread call.
                runOnMainThread(new MainThreadTask() {
                    @Override
                    public void execute() {
                        // After stopDecoding, queued frames are no longer rendered and this loop
                        // ends.
                        if (cancelled) {
                            return;
                        }
                        updateFrame();
                    }
                });
                encodeTime += (System.nanoTime() - end);
            }
        }
    };

    /**
     * Replaces any existing texture with a new linear-filtered, edge-clamped 2D texture and stores
     * its name in textureId.
     */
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
     * Runs on the GL thread with currentFrame set; copies the bitmap into the texture and converts
     * the millisecond timeStamp to the base-class timestamp by multiplying by 1000.
     */
    private void uploadFrame() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, currentFrame.bitmap, 0);
        timestamp = timeStamp * 1000;
    }

    @Override
    protected void draw() {
        if (!textureCreated) {
            createTexture();
        }

        // Nothing is drawn and no audio is sent until the input has a non-zero size.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        // Audio is decoded ahead until the last delivered pts passes the current frame time, so
        // each video frame is preceded by audio up to its timestamp. A non-zero decode result ends
        // audio for the rest of the export. lastPts advances only when a buffer is delivered to a
        // sink.
        while (lastPts <= timeStamp && !stopped && musicDecoder != null) {
            if (musicDecoder.decode(readResult) == 0) {
                if (readResult.getBuffer() != null && outputSink != null) {
                    outputSink.onAudioFrame(readResult.getBuffer(), 0,
                            readResult.getSize(), readResult.getPts());
                    lastPts = readResult.getPts();
                }
            } else {
                stopped = true;
            }
        }

        uploadFrame();
        updateTexture();

        // Vertices are rebuilt only when the transform or size changed since the last draw, and
        // both flags are cleared together.
        if (transformDirty || sizeDirty) {
            updateVertices();
            transformDirty = false;
            sizeDirty = false;
        }
        super.draw();
    }

    @Override
    public int setMusic(String musicPath, int musicStart, int musicDuration) {
        // The decoder is created on the first call and kept, so later calls pass their music to
        // addMusic on the same decoder.
        if (musicDecoder == null) {
            musicDecoder = new MusicDecoder();
        }

        return musicDecoder.addMusic(musicPath, musicStart, musicDuration,
                44100, 1);
    }

    @Override
    public void setVolume(float volume) {
        if (musicDecoder != null) {
            musicDecoder.setMusicVolume(volume);
        }
    }

    @Override
    public int setClips(List<MediaClip> clips, int clipIdx, int loopNum) {
        // A null or empty list fails with -1. Only the first clip is decoded; the others count
        // only toward the duration reported in setPlaybackListener.
        if (clips == null || clips.isEmpty()) {
            return -1;
        }
        this.clips = clips;
        clip = clips.get(0);
        // The decoder and iterator are opened only when no decoder exists yet; later calls replace
        // the clip fields but keep the opened source and frame size.
        if (decoder == null) {
            decoder = new GifDecoder2();
            iterator = decoder.loadUsingIterator(clip.getPath());
            if (iterator == null) {
                return -1;
            }
            frameWidth = decoder.width();
            frameHeight = decoder.height();
            mediaType = 2;
            sourceReady = true;
        }
        return 0;
    }

    @Override
    public int setPlaybackListener(PlaybackListener listener) {
        int ret = 0;
        // Requires a successful setClips; otherwise no thread starts.
        if (clip == null || iterator == null) {
            return ret = -1;
        }

        exportListener = listener;
        // The listener is stored before start(), so the export thread sees it when it calls
        // onComplete.
        exportThread = new Thread(exportTask, "gif export thread");
        exportThread.start();
        if (exportListener != null) {
            // Example: clips with durations 3000 and 2000 give onPosition(5000), sent once right
            // after the thread starts.
            int duration = 0;
            for (MediaClip clip : clips) {
                duration += clip.getDuration();
            }
            exportListener.onPosition(duration);
        }
        return ret;
    }

    @Override
    public void release() {
        super.release();
        if (textureId != 0) {
            int[] textures = {textureId};
            GLES20.glDeleteTextures(1, textures, 0);
        }
        try {
            // Waits until the export thread has left its loop, which ends when the frames run
            // out or stopDecoding is called.
            if (exportThread != null)
                exportThread.join();
            // The iterator is closed only after the join, so the export thread is no longer
            // reading from it.
            if (iterator != null)
                iterator.close();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The music decoder is released last and cleared, so a later draw() skips the audio step.
        if (musicDecoder != null) {
            musicDecoder.release();
            musicDecoder = null;
        }
    }

    @Override
    public void setFrameOutput(FrameOutput sink) {
        outputSink = sink;
    }

    @Override
    public void stopDecoding() {
        // Only sets the flag: the export thread sees it at its next loop check, and render tasks
        // still queued return without drawing.
        cancelled = true;
    }
}

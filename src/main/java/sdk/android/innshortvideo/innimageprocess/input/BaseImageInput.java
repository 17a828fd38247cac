/*
 * Turns a source frame size, an output size and a scale mode into the four corner vertices of the
 * quad the frame is drawn on. setScaleMode and setOutputSize post their work as tasks, and those
 * tasks only record the new value and raise transformDirty or sizeDirty. Nothing is recomputed at
 * that point. VideoClipDecoder.draw checks the two flags and calls updateVertices before it draws.
 * The abstract methods are the playback setup that a concrete input implements.
 */
package sdk.android.innshortvideo.innimageprocess.input;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.List;

import sdk.android.innshortvideo.innimageprocess.entity.MediaClip;
import sdk.android.innshortvideo.innimageprocess.entity.ProcessPipeline;
import sdk.android.innshortvideo.innimageprocess.helper.TaskHelper.MainThreadTask;
import sdk.android.innshortvideo.innimageprocess.listener.PlaybackListener;
import sdk.android.innshortvideo.innimageprocess.output.FrameOutput;

/**
 * Abstract of input filter
 */
public abstract class BaseImageInput extends FramebufferFilter {

    /**
     * Source frame size in pixels, set by the subclass. Both must be non-zero before
     * updateVertices runs, since they divide each other there.
     */
    protected int frameWidth;
    protected int frameHeight;

    // 0 stretches, 1 fits inside the output, 2 fills the output
    protected int scaleMode = 1;

    //Flag indicate the scale mode had changed
    protected boolean transformDirty = false;

    // Flag indicate the output size had changed
    protected boolean sizeDirty = false;

    protected boolean ready = false;

    public abstract int setMusic(String musicPath, int mMusicStartTime, int mMusicEndTime);

    public abstract void setVolume(float volume);

    public abstract int setClips(List<MediaClip> list, int width, int height);

    public abstract int setPlaybackListener(PlaybackListener playbackListener);

    /**
     * Does nothing by default, so inputs that have no use for album info need not override it.
     */
    public void setAlbumInfo(String albumDir, String albumName, final ProcessPipeline pipeline) {

    }

    public abstract void setFrameOutput(FrameOutput frameOutput);

    public abstract void stopDecoding();

    /**
     * Update the vertices according to the output size and scale mode
     */

    public void updateVertices() {
        // Half-extents of the quad in normalized device coordinates, where 1 reaches the edge of
        // the output.
        float width = 1.0f;
        float height = 1.0f;

        float scaleX = 1.0f;
        float scaleY = 1.0f;

        float frameAspect = 1.0f;
        // An odd rotationIndex means a quarter turn, so the frame's width and height swap roles.
        // For example, 1920x1080 turned 90 degrees has an aspect of 1080/1920 = 0.5625.
        if (rotationIndex % 2 == 0) {
            frameAspect = 1.0f * frameWidth / frameHeight;
        } else {
            frameAspect = 1.0f * frameHeight / frameWidth;
        }

        float outputAspect = 1.0f * getOutWidth() / getOutHeight();
        switch (scaleMode) {
            // Stretch mode: the quad covers the whole output from -1 to 1, whatever the aspect
            // ratios.
            case 0:
                float[] vertices = {
                        -1f, -1f,
                        1f, -1f,
                        -1f, 1f,
                        1f, 1f
                };
                setVertices(vertices);
                break;
            case 1:
                // Fit mode: the longer side spans the output and the other side shrinks. For a
                // 1.778 frame on a 0.5625 output, scaleY = 0.5625/1.778 ≈ 0.316, which leaves bars
                // above and below.
                if (frameAspect > outputAspect) {
                    scaleX = 1f;
                    scaleY = outputAspect / frameAspect;

                } else {
                    scaleX = frameAspect / outputAspect;
                    scaleY = 1f;
                }
                height = scaleY;
                width = scaleX;
                setVertices(new float[]{
                        -width, -height,
                        width, -height,
                        -width, height,
                        width, height
                });
                break;
            case 2:
                // Fill mode: the shorter side spans the output and the other side overshoots past
                // ±1, so it gets cropped. With the same numbers, scaleX = 1.778/0.5625 ≈ 3.16.
                if (frameAspect > outputAspect) {
                    scaleX = frameAspect / outputAspect;
                    scaleY = 1f;
                } else {
                    scaleX = 1f;
                    scaleY = outputAspect / frameAspect;
                }

                width = scaleX;
                height = scaleY;

                setVertices(new float[]{
                        -width, -height,
                        width, -height,
                        -width, height,
                        width, height
                });
                break;
        }
    }

    /**
     * set the frame scale mode
     *
     * @param mode 0 stretches, 1 fits inside the output, 2 fills the output
     */
    public void setScaleMode(final int mode) {
        // Runs as a posted task. The dirty flag is raised only when the mode really changes, so
        // vertices are not recomputed for nothing.
        postTask(new MainThreadTask() {
            @Override
            public void run() {
                if (scaleMode != mode) {
                    scaleMode = mode;
                    transformDirty = true;
                }
            }
        });
    }

    public void setOutputSize(final int pixelWidth, final int pixelHeight) {
        postTask(new MainThreadTask() {
            @Override
            public void run() {
                MethodBeat.i(5577);
                // An unchanged size is ignored, so sizeDirty is not raised and vertices are not
                // recomputed.
                if (getOutWidth() != pixelWidth || getOutHeight() != pixelHeight) {
                    setSize(pixelWidth, pixelHeight);
                }
                MethodBeat.o(5577);
            }
        });
    }

    @Override
    public void setSize(int width, int height) {
        // Only stores the size and marks it dirty. The vertices are rebuilt lazily on the next
        // draw that checks sizeDirty.
        outWidth = width;
        outHeight = height;
        sizeDirty = true;
    }
}

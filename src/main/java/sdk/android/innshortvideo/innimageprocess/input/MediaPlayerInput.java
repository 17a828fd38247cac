/*
 * Wraps an Android MediaPlayer as a frame source and adds playback control and sizing of the
 * output quad. Every playback method locks on this instance and does nothing while mediaPlayer is
 * null, and reset() releases the player and sets the field to null. The seek methods return to
 * startPosition, and updateTimeStamp and rewindIfFinished compare positions against duration.
 * Sizing follows a posted-task pattern: setAspectRatio and setScaleMode change state through
 * postTask, adjustSize derives a view size with the longer side capped at 1280, and updateVertices
 * fits the source into the view by scale mode. Several interface methods here are empty or return
 * constants.
 */
package sdk.android.innshortvideo.innimageprocess.input;

import android.media.MediaPlayer;
import android.util.Log;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.List;

import sdk.android.innshortvideo.innimageprocess.entity.DeviceCompat;
import sdk.android.innshortvideo.innimageprocess.entity.MediaClip;
import sdk.android.innshortvideo.innimageprocess.helper.task.MainThreadTask;

public abstract class MediaPlayerInput extends FramebufferFilter implements FrameSource {
    protected int scaleMode;
    protected int sourceWidth;
    protected int sourceHeight;
    protected float aspectRatio;
    protected boolean sizeChanged;
    protected boolean scaleChanged;
    protected boolean paused;
    protected boolean finished;
    protected MediaPlayer mediaPlayer;
    protected String path;
    /**
     * Playback offset in milliseconds, which every seek in this class returns to.
     */
    protected int startPosition;
    /**
     * Compared with MediaPlayer positions, so it is in milliseconds.
     */
    protected int duration;
    /**
     * Both volumes start at 1 and are only read through the getters here.
     */
    private float volumeLeft;
    private float volumeRight;

    public MediaPlayerInput() {
        this.volumeLeft = 1f;
        this.volumeRight = 1f;
        this.paused = false;
        this.sizeChanged = false;
        this.scaleChanged = false;
        this.aspectRatio = 0f;
        this.finished = false;
    }

    @Override
    public int getFrameCount() {
        // Returns -1 here instead of a frame count.
        return -1;
    }

    public int setClips(List<MediaClip> clips, int position) {
        return 0;
    }

    @Override
    public void setDuration(int duration) {

    }

    @Override
    public int getTransformMatrix2(int timeStamp, float[] dstMtx) {
        return 0;
    }

    @Override
    public int startPlayback() {
        // Calls start() only when the player is not already playing, and always returns 0.
        synchronized (this) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                Log.e("GLMediaEditor", "start, path:" + path);
                mediaPlayer.start();
            }
            return 0;
        }
    }

    @Override
    public void resume() {
        synchronized (this) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                Log.e("GLMediaEditor", "resume, path:" + path);
                mediaPlayer.start();
            }
        }
    }

    @Override
    public void pause() {
        synchronized (this) {
            if (mediaPlayer != null) {
                Log.e("GLMediaEditor", "pause, path:" + path);
                mediaPlayer.pause();
            }
        }
    }

    public void resetPlayback() {
        synchronized (this) {
            if (mediaPlayer != null) {
                Log.e("GLMediaEditor", "reset, path:" + path);
                // Seeks first and then pauses, so the player waits at startPosition.
                mediaPlayer.seekTo(startPosition);
                mediaPlayer.pause();
            }
        }
    }

    public void replayPlayback() {
        synchronized (this) {
            if (mediaPlayer != null) {
                Log.e("GLMediaEditor", "replay, path:" + path);
                mediaPlayer.seekTo(startPosition);
                mediaPlayer.start();
            }
        }
    }

    @Override
    public void reset() {
        synchronized (this) {
            if (mediaPlayer != null) {
                Log.e("GLMediaEditor", "release, path:" + path);
                // After this the field is null, so every later playback call does nothing until a
                // new player is assigned.
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    public void reseekPlayback() {
        synchronized (this) {
            // On the device that DeviceCompat matches, the rewind happens only if the player is
            // more than 100 ms before its end. Other devices always seek and start.
            if (DeviceCompat.isXiaomiNoteLte()) {
                if (mediaPlayer != null && mediaPlayer.getCurrentPosition() < mediaPlayer.getDuration() - 100) {
                    Log.e("GLMediaEditor", "reseek come! curPos:" + mediaPlayer.getCurrentPosition() + "," + "duration:" + mediaPlayer.getDuration());
                    mediaPlayer.seekTo(startPosition);
                    mediaPlayer.start();
                }
            } else {
                System.out.println("reSeekBGM time: " + startPosition);
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(startPosition);
                    mediaPlayer.start();
                }
            }
        }
    }

    public int updateTimeStamp(int offset) {
        synchronized (this) {
            // Pauses near the end of the clip. With duration 10000 and startPosition 2000, the
            // threshold is 7950, so an offset of 8000 pauses the player. The method always returns
            // 0.
            if (mediaPlayer != null && offset > duration - startPosition - 50) {
                Log.e("GLMediaEditor", "updateTimeStamp");
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }

            if (mediaPlayer != null) {
                Log.e("GLMediaEditor", "updateTimeStamp, curPos:" + mediaPlayer.getCurrentPosition());
            }
            return 0;
        }
    }


    public void rewindIfFinished() {
        synchronized (this) {
            // Rewinds to startPosition once the position reaches duration, but does not start the
            // player again.
            if (mediaPlayer != null && mediaPlayer.getCurrentPosition() >= duration) {
                mediaPlayer.seekTo(startPosition);
            }
        }
    }

    @Override
    public void setPlaying(boolean on) {
    }


    @Override
    public void setFrameSize(int width, int height) {

    }

    @Override
    public void setSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        sizeChanged = true;
    }

    public void updateVertices() {
        float fillRatioX = 1.0f;
        float fillRatioY = 1.0f;
        float sourceAspect;
        // An odd rotation swaps the source's width and height before the aspect is computed.
        if (rotation % 2 == 0) {
            sourceAspect = (float) sourceWidth / sourceHeight;
        } else {
            sourceAspect = (float) sourceHeight / sourceWidth;
        }
        float viewAspect = (float) getViewWidth() / getViewHeight();
        // There is no default case, so an unknown mode leaves the vertices as they are; the caller
        // must make sure the view height is non-zero.
        switch (scaleMode) {
            case 0:
                setVertices(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
                break;
            // Mode 2 fills the view and lets one axis overflow: a 720x1280 source in a 1080x1080
            // view gets y at about ±1.78.
            case 2:
                if (sourceAspect > viewAspect) {
                    fillRatioX = sourceAspect / viewAspect;
                } else {
                    fillRatioY = viewAspect / sourceAspect;
                }
                setVertices(new float[]{-fillRatioX, -fillRatioY, fillRatioX, -fillRatioY, -fillRatioX, fillRatioY, fillRatioX, fillRatioY});
                break;
            // Mode 1 fits the whole source and shrinks one axis below ±1, which leaves bars.
            case 1:
                if (sourceAspect > viewAspect) {
                    fillRatioY = viewAspect / sourceAspect;
                } else {
                    fillRatioX = sourceAspect / viewAspect;
                }
                setVertices(new float[]{-fillRatioX, -fillRatioY, fillRatioX, -fillRatioY, -fillRatioX, fillRatioY, fillRatioX, fillRatioY});
                break;
        }
    }

    public void setScaleMode(final int mode) {
        postTask(new MainThreadTask() {
            @Override
            public void run() {
                if (scaleMode != mode) {
                    scaleMode = mode;
                    scaleChanged = true;
                }
            }
        });
    }

    protected void adjustSize(int newWidth, int newHeight) {
        if (newWidth != 0 && newHeight != 0) {
            if (getViewWidth() != newWidth || getViewHeight() != newHeight) {
                setSize(newWidth, newHeight);
            }
        } else if (sourceWidth != 0 && sourceHeight != 0 && aspectRatio > 0.0F) {
            int contentWidth;
            int contentHeight;
            float imageRatio;
            int imageWidth;
            int imageHeight;
            if (rotation % 2 == 0) {
                imageRatio = (float) sourceWidth / sourceHeight;
                imageWidth = sourceWidth;
                imageHeight = sourceHeight;
            } else {
                imageRatio = (float) sourceHeight / sourceWidth;
                imageWidth = sourceHeight;
                imageHeight = sourceWidth;
            }

            switch (scaleMode) {
                // Mode 0 starts from the shorter source side and stretches it by the aspect.
                case 0:
                    contentHeight = sourceWidth > sourceHeight ? sourceHeight : sourceWidth;
                    if (aspectRatio > 1.0F) {
                        contentWidth = (int) ((float) contentHeight * aspectRatio);
                    } else {
                        contentWidth = contentHeight;
                        contentHeight = (int) ((float) contentHeight / aspectRatio);
                    }
                    break;
                case 1:
                    if (imageRatio > aspectRatio) {
                        contentWidth = imageWidth;
                        contentHeight = (int) ((float) contentWidth / aspectRatio);
                    } else {
                        contentHeight = imageHeight;
                        contentWidth = (int) ((float) contentHeight * aspectRatio);
                    }

                    // Mode 1 sets the size before the 1280 cap as well as after it, so the view
                    // briefly takes the uncapped size.
                    setSize(contentWidth, contentHeight);
                    break;
                case 2:
                    if (imageRatio > aspectRatio) {
                        contentHeight = imageHeight;
                        contentWidth = (int) ((float) contentHeight * aspectRatio);
                    } else {
                        contentWidth = imageWidth;
                        contentHeight = (int) ((float) contentWidth / aspectRatio);
                    }
                    break;
                default:
                    contentHeight = 0;
                    contentWidth = 0;
            }

            // Limit the longer side to 1280 pixels
            if (aspectRatio > 1.0F) {
                // With aspect 2, a 4000x1000 source in mode 2 gives 2000x1000, which is capped to
                // 1280x640. Portrait aspects cap the height in the same way.
                if (contentWidth > 1280) {
                    contentHeight = (int) ((float) 1280 / aspectRatio);
                    contentWidth = 1280;
                }
            } else if (contentHeight > 1280) {
                contentWidth = (int) ((float) 1280 * aspectRatio);
                contentHeight = 1280;
            }

            setSize(contentWidth, contentHeight);
        }
    }

    public void setAspectRatio(final int width, final int height) {
        // A zero height is ignored, which avoids a division by zero in the aspect.
        if (height != 0) {
            postTask(new MainThreadTask() {
                @Override
                public void run() {
                    MethodBeat.i(5619);
                    // The view size is zeroed so that adjustSize(0, 0) takes the path that derives
                    // the size from the aspect.
                    viewWidth = 0;
                    viewHeight = 0;
                    aspectRatio = (float) width / height;
                    adjustSize(0, 0);
                    MethodBeat.o(5619);
                }
            });
        }
    }

    public String getPath() {
        return path;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getDuration() {
        return duration;
    }

    public float getVolumeLeft() {
        return volumeLeft;
    }

    public float getVolumeRight() {
        return volumeRight;
    }

}

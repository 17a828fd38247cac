/*
 * Plays a list of MediaClip videos through an EditPlayer and draws each decoded frame from the
 * current clip's external OES texture. The player decodes into each clip's Surface. When a clip
 * reports a frame, onFrameReady switches the current clip if needed, latches the frame with
 * updateTexImage, stamps the time and marks the filter dirty so that draw() renders it. Playback
 * state lives in playState (2 prepared, 3 playing, 4 paused, 5 completed) and is reported to the
 * PlayerListener, while a self-rescheduling task on a private HandlerThread reports progress every
 * 40 ms. setItems must come before startPlayback, and reset tears the player down.
 */
package sdk.android.innshortvideo.innimageprocess.input;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.android.inno.editplayer.EditPlayer;
import com.android.inno.editplayer.EditPlayerWrapper;
import com.android.inno.editplayer.IjkMediaPlayer;
import com.android.inno.editplayer.PlayerErrors;

import java.io.IOException;
import java.util.List;

import sdk.android.innshortvideo.innimageprocess.entity.MediaClip;
import sdk.android.innshortvideo.innimageprocess.helper.ExportHelper;
import sdk.android.innshortvideo.innimageprocess.listener.PlayerListener;

/**
 * 播放器实现（包含多次编辑的实现）
 *
 */
public class GLMediaEditor extends MediaPlayerInput implements EditPlayer.OnClipCompletionListener,
        EditPlayer.OnClipPreparedListener, EditPlayer.OnCompletionListener, EditPlayer.OnErrorListener, EditPlayer.OnInfoListener,
        EditPlayer.OnPreparedListener, EditPlayer.OnSeekCompleteListener, EditPlayer.OnVideoSizeChangedListener, MediaClip.FrameListener {

    /**
     * The wrapper returned by createPlayer; it is set to null by reset's release task, which is
     * why most callers check for null.
     */
    private EditPlayer player;
    private HandlerThread playerThread;
    private Handler playerHandler;
    /**
     * A reused buffer that receives the SurfaceTexture transform on every bind.
     */
    private float[] matrix = new float[16];
    private List<MediaClip> clips;
    /**
     * The clip whose texture bindDrawData samples; only onFrameReady assigns it.
     */
    private MediaClip currentClip;
    private PlayerListener progressListener;
    /**
     * Holds 2 after onPrepared, 3 once started, 4 when paused and 5 when playback completes
     * without looping.
     */
    private int playState = 0; //播放视频状态

    private int mvpLocation;
    private int pendingCount = 0;
    /**
     * Mirrors setPlaying; when true, onCompletion restarts from the beginning instead of entering
     * state 5.
     */
    private boolean looping = false;
    private int mode = 0;
    private int rotation = 0;

    /**
     * The player is created at once, and a dedicated thread is started whose handler schedules
     * progressTask.
     */
    public GLMediaEditor() {

        super();
        player = createPlayer();
        playerThread = new HandlerThread("Player thread");
        playerThread.start();
        playerHandler = new Handler(playerThread.getLooper());
    }

    private EditPlayer createPlayer() {
        IjkMediaPlayer player;
        player = new IjkMediaPlayer();
        IjkMediaPlayer.native_setLogLevel(5, true);
        player.setOption(4, "mediacodec", 1L);
        player.setOption(4, "mediacodec-all-videos", 1L);
        player.setOption(4, "opensles", 0L);
        player.setOption(4, "overlay-format", 909203026L);
        player.setOption(4, "framedrop", 1L);
        // With start-on-prepared off, preparing does not start playback; resume() or
        // replayPlayback() must call start().
        player.setOption(4, "start-on-prepared", 0L);
        player.setOption(2, "skip_loop_filter", 8L);
        player.setOption(4, "soundtouch", 1L);
        EditPlayer wrapper = new EditPlayerWrapper(player);

        // listeners are registered on the underlying player, the wrapper is handed out
        player.setOnCompletionListener((EditPlayer.OnCompletionListener) this);
        player.setOnClipCompletionListener((EditPlayer.OnClipCompletionListener) this);
        player.setOnErrorListener((EditPlayer.OnErrorListener) this);
        player.setOnInfoListener((EditPlayer.OnInfoListener) this);
        player.setOnPreparedListener((EditPlayer.OnPreparedListener) this);
        player.setOnClipPreparedListener((EditPlayer.OnClipPreparedListener) this);
        player.setOnSeekCompleteListener((EditPlayer.OnSeekCompleteListener) this);
        player.setOnVideoSizeChangedListener((EditPlayer.OnVideoSizeChangedListener) this);
        return wrapper;
    }

    @Override
    public void setListener(PlayerListener listener) {
        progressListener = listener;
    }


    /**
     * These accessors read only the first clip and throw if setItems has not stored a list.
     */
    public String getClipPath() {
        return clips.get(0).getPath();
    }

    /**
     * 获取视频宽度
     */
    public int getClipWidth() {
        return clips.get(0).getWidth();
    }

    /**
     * 获取视频高度
     */
    public int getClipHeight() {
        return clips.get(0).getDuration();
    }

    public int getMode() {
        return mode;
    }

    @Override
    public int setItems(List<MediaClip> clips) {
        // An empty list is rejected with -1 and any earlier list is kept; the list is stored by
        // reference.
        if (clips.isEmpty()) {
            return -1;
        }
        this.clips = clips;
        return 0;
    }

    @Override
    public int startPlayback() {
        if (clips == null || clips.isEmpty()) {
            return -1;
        }
        // The initial source size comes from the first clip; onFrameReady updates it when another
        // clip starts delivering frames.
        MediaClip first = clips.get(0);
        sourceWidth = first.getWidth();
        sourceHeight = first.getHeight();
        paused = true;
        // progressTask reposts itself, so without this removal a second startPlayback would run
        // two progress loops.
        playerHandler.removeCallbacks(progressTask);
        runOnMainThread(new ExportHelper.MainThreadTask() {
            @Override
            public void run() {
                try {
                    for (MediaClip clip : clips) {
                        // initSurface must run first, because the loop then binds getTextureId and
                        // passes getSurface to the player.
                        clip.initSurface();
                        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, clip.getTextureId());
                        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                        // Registering this editor routes every frame of the clip to onFrameReady.
                        clip.setListener(GLMediaEditor.this);
                        player.addClip(0, clip.getPath(), clip.getSurface(), clip.getWidth(), clip.getDuration());
                    }
                    player.setAudioStreamType(3);
                    // Preparation is asynchronous; onPrepared later moves the state to 2.
                    player.prepareAsync(0);
                } catch (IOException | PlayerErrors.PlayerException e) {
                    e.printStackTrace();
                }
                playerHandler.post(progressTask);
            }
        });
        return 0;
    }



    @Override
    public void resume() {
        super.resume();
        // From completed (5) playback restarts at the start; from paused (4) or prepared (2) it
        // simply starts; in any other state only super.resume() runs.
        if (playState == 5) {
            replayPlayback();
        } else if (playState == 4 ||
                playState == 2) {
            player.start();
            changeState(3);
        }
    }

    @Override
    public void pause() {
        super.pause();
        // The state moves to 4 only if the player was playing, and it is set even if pause()
        // threw.
        if (player != null && player.isPlaying()) {
            try {
                player.pause();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            changeState(4);
        }
    }

    @Override
    public void reset() {
        super.reset();
        if (player == null) {
            return;
        }
        try {
            // quitSafely lets messages that are already due finish and drops pending delayed ones,
            // so the 40 ms loop ends.
            playerHandler.removeCallbacks(progressTask);
            playerThread.quitSafely();
            // player becomes null only when this task runs, not when reset returns.
            runOnMainThread(new ExportHelper.MainThreadTask() {
                @Override
                public void run() {
                    player.release();
                    player = null;
                    if (clips != null) {
                        for (MediaClip clip : clips) {
                            clip.releaseSurface();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared immediately, so no further state or progress callbacks reach the listener.
        progressListener = null;
    }

    @Override
    public void setSize(int width, int height) {
        if (player == null || !isPrepared()) {
            return;
        }
        player.seekTo(width, 0, 1, 1, 1);
    }

    @Override
    public void setPlaying(boolean playing) {
        super.setPlaying(playing);
        looping = playing;
    }

    private boolean isPrepared() {
        // Playing, paused and completed count as prepared, since all of them are at state 2 or
        // above.
        return player != null && playState >= 2;
    }

    @Override
    protected void finalize() throws Throwable {
        // If the release task has already run, the null check in reset stops a second teardown.
        reset();
        super.finalize();
    }


    @Override
    public void onFrameReady(final MediaClip clip) {
        postOnMainThread(new ExportHelper.MainThreadTask() {
            @Override
            public void run() {
                // Guards frames that arrive after reset's release task has cleared the player.
                if (player == null) {
                    return;
                }
                // Size and rotation are refreshed only when a different clip delivers a frame.
                // rotationIndex accumulates and wraps at texCoords.length, so 1 with a 90 rotation
                // gives (90 + 90) / 90 = 2.
                // finished makes draw() rebuild the vertices.
                if (currentClip != clip) {
                    if (sourceWidth != clip.getWidth()) {
                        sourceWidth = clip.getWidth();
                    }
                    if (sourceHeight != clip.getHeight()) {
                        sourceHeight = clip.getHeight();
                    }
                    if (rotation != clip.getRotationQuarterTurns()) {
                        rotation = clip.getRotationQuarterTurns();
                    }
                    // When the filter has no size yet, it takes the source size; a 1920x1080 first
                    // clip gives a 1920x1080 filter.
                    if (getWidth() == 0 || getHeight() == 0) {
                        setSize2(sourceWidth, sourceHeight);
                        paused = true;
                    }
                    if (rotation != 0) {
                        int old = rotationIndex;
                        rotationIndex = ((rotationIndex * 90 + rotation) / 90) % texCoords.length;

                        if (old != rotationIndex) {
                            finished = true;
                        }
                    }
                    currentClip = clip;
                }
                // Latching the newest decoded frame into the clip's texture must happen before
                // markDirty, so that draw() samples the new frame.
                clip.getSurfaceTexture().updateTexImage();
                // The position is scaled by 1000, so 1500 becomes 1500000.
                timestamp = player.getCurrentPosition() * 1000L;
                markDirty();
                requestRender();
            }
        });
    }


    @Override
    protected void onAfterDraw() {
        super.onAfterDraw();
    }

    @Override
    protected void draw() {
        // adjustSize(0, 0) is given one chance to derive a size; if the size is still zero, the
        // frame is skipped.
        if (this.getWidth() == 0 || this.getHeight() == 0) {
            adjustSize(0, 0);
            if (this.getWidth() == 0 || this.getHeight() == 0) {
                return;
            }
        }
        // Vertices are rebuilt only when the scale, size or rotation flags are set, and all three
        // flags are cleared together.
        if (scaleChanged || sizeChanged || finished) {
            updateVertices();
            scaleChanged = false;
            sizeChanged = false;
            paused = false;
            finished = false;
        }
        super.draw();
    }

    @Override
    protected void bindDrawData() {
        // A stride of 8 bytes is two floats of 4 bytes each per vertex.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        // Rewinding is needed because glVertexAttribPointer reads from the buffer's current
        // position.
        texCoords[rotationIndex].position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, texCoords[rotationIndex]);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // SurfaceTexture frames must be bound to the external OES target; the sampler reads
        // texture unit 0.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, currentClip.getTextureId());
        GLES20.glUniform1i(samplerLocation, 0);

        SurfaceTexture texture = currentClip.getSurfaceTexture();
        // The SurfaceTexture transform is applied to texture coordinates in the vertex shader to
        // map them onto the decoded frame.
        texture.getTransformMatrix(matrix);
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, matrix, 0);
    }

    @Override
    protected String getFragmentShader() {
        // samplerExternalOES needs the extension directive on the first line of the shader.
        return "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES u_Texture0;\n"
                + "varying vec2 v_TexCoord;\n"
                + "void main() {\n"
                + "   gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n"
                + "}\n";
    }

    @Override
    protected String getVertexShader() {
        // Texture coordinates are multiplied by u_Matrix, while positions pass through unchanged.
        return "uniform mat4 u_Matrix;\n"
                + "attribute vec4 a_Position;\n"
                + "attribute vec2 a_TexCoord;\n"
                + "varying vec2 v_TexCoord;\n"
                + "void main() {\n"
                + "   vec4 texPos = u_Matrix * vec4(a_TexCoord, 1, 1);\n"
                + "   v_TexCoord = texPos.xy;\n"
                + "   gl_Position = a_Position;\n"
                + "}\n";
    }

    @Override
    protected void initLocations() {
        super.initLocations();
        // Looked up after the base locations, because only this subclass's shader declares
        // u_Matrix.
        mvpLocation = GLES20.glGetUniformLocation(programId, "u_Matrix");
    }

    private void setState(int state, int arg, int clipCount, int clip) {
        playState = state;
        // The listener is optional; the state is stored whether or not one is set.
        if (progressListener != null) {
            progressListener.onPlayerStateChanged(playState, 0, 0, 0);
        }
    }

    private void changeState(int state) {
        setState(state, 0, 0, 0);
    }


    @Override
    public void onPrepared(EditPlayer mp) {
        // Reaching state 2 is what lets resume() start playback.
        changeState(2);
    }

    @Override
    public void replayPlayback() {
        super.replayPlayback();
        if (player != null) {
            // Seeking to 0 and then starting only if the player is not already playing avoids a
            // second start call.
            player.seekTo(0L, 0, 1, 1, 0);
            if (!player.isPlaying()) {
                player.start();
            }
            changeState(3);
        }
    }

    @Override
    public void onClipPrepared(EditPlayer mp, int clip) {
        Log.i("GLMediaEditor", "clip prepared!");
    }

    @Override
    public void onCompletion(EditPlayer mp) {
        Log.i("GLMediaEditor", "Completion!");
        // With looping on, completion restarts from the beginning and the state never reaches 5.
        if (looping) {
            replayPlayback();
        } else {
            changeState(5);
        }
    }

    @Override
    public void onClipCompletion(EditPlayer mp, int finishedClip, int finishedPath) {
        Log.i("GLMediaEditor", "clip Completion!");
    }

    @Override
    public void onSeekComplete(EditPlayer mp) {
        if (player.isSeeking()) {
        }
    }

    @Override
    public int getFrameCount() {
        return playState;
    }

    @Override
    public void onVideoSizeChanged(EditPlayer mp, int width, int height, int sarNum, int sarDen) {
        Log.i("GLMediaEditor", "onVideoSizeChanged");
    }

    @Override
    public boolean onError(EditPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(EditPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Reschedules itself on the player thread while doing its reads in a task; it reports current
     * position divided by duration only while playing, so 3000 of 12000 gives 0.25.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            runOnMainThread(new ExportHelper.MainThreadTask() {
                @Override
                public void run() {
                    if (progressListener != null &&
                            player != null) {
                        try {
                            if (player.isPlaying()) {
                                float duration = player.getDuration();
                                progressListener.onProgress((float) player.getCurrentPosition() / duration);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // The repost happens every time, even when nothing was reported, so the loop stops
            // only through removeCallbacks or the thread quitting.
            playerHandler.postDelayed(this, 40L);

        }
    };

}

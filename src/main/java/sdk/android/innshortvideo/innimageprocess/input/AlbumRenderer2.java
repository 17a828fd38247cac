/*
 * Drives album playback for a framebuffer filter. Public calls post integer-coded messages to a
 * private HandlerThread, and its RenderHandler dispatches them to methods that queue work through
 * runOnRenderThread or tryRunTask. A state code gates most of the queued tasks: 0 idle, 2
 * prepared, 3 playing, 4 paused or held by a seek, 6, 7 and 8 after a clip, pipeline or album
 * swap, and -1 error. notifyState both stores that code and posts it to the PlayerListener. The
 * expected order is requestPrepare, then startPlayback, then pause, resume and requestSeek; a
 * successful album, pipeline or clip swap leaves an idle code so prepare can run again. A looping
 * MediaPlayer plays a music window kept near the 40 ms frame clock, while layoutSurface and
 * updateVertices size the output and its quad from canvas size, aspect ratio and scale mode.
 */
package sdk.android.innshortvideo.innimageprocess.input;

import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.brinotia.media.core.HandlerListener;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import sdk.android.innshortvideo.innimageprocess.entity.DeviceCompat;
import sdk.android.innshortvideo.innimageprocess.entity.ImageMediaSource;
import sdk.android.innshortvideo.innimageprocess.entity.MediaClip;
import sdk.android.innshortvideo.innimageprocess.entity.ProcessPipeline;
import sdk.android.innshortvideo.innimageprocess.entity.TextureEntity;
import sdk.android.innshortvideo.innimageprocess.filter.engine.Engine;
import sdk.android.innshortvideo.innimageprocess.helper.ExportHelper;
import sdk.android.innshortvideo.innimageprocess.listener.PlayerListener;
import sdk.android.innshortvideo.innimageprocess.b.AlbumManager;

public abstract class AlbumRenderer2 extends FramebufferFilter{
    private String albumName;
    private String albumDir;
    /**
     * Live clip list. setClips and addTarget replace the reference, updateClips refills it in
     * place, and release sets it to null, which resume and switchAlbum check for.
     */
    protected List<MediaClip> entities = new ArrayList<>();
    protected ProcessPipeline albumInfo;
    protected MediaClip currentClip;
    private MediaPlayer mediaPlayer;
    private String musicPath;
    private int musicStartTime;
    private int musicEndTime;
    private float volume = 1.0f;
    /**
     * Album length in milliseconds. updateFrameTime reads it for wrap-around and notifyProgress
     * uses it as the divisor; prepare's albumInfo.prepare result goes to a local of the same name,
     * not here.
     */
    protected int duration;
    /**
     * Equals musicEndTime minus musicStartTime each time those bounds are assigned.
     */
    protected int musicDuration = 0;
    protected int seekBase = 0;
    protected int pendingSeek = 0;
    protected int loopCount = 0;
    /**
     * Seek position in album milliseconds while a seek is being queued; -1 means none, and seekTo
     * accepts a non-forced request only while it is negative.
     */
    protected int seekTarget = -1;
    /**
     * Position in milliseconds captured by pausePlayback from timestamp; -1 when not paused, and
     * resume, seekTo, resetPlayback and release all clear it.
     */
    protected int pausePosition = -1;
    protected int scaleMode;
    protected PlayerListener playerListener = null;
    protected long frameStartTime = 0;
    /**
     * Wall-clock anchor for the frame clock, set by updateFrameTime to the moment playback would
     * have been at position zero; 0 means unset, and every reset clears it.
     */
    protected long playStartTime = 0;
    protected boolean seeking;
    /**
     * Player state code, read by the is*State checks and written only by notifyState and release.
     */
    private int state = 0;
    /**
     * Set while a start or resume is under way so that repeats are ignored; pause, seek and
     * content swaps clear it.
     */
    protected boolean busy = false;
    protected boolean inited = false;
    protected boolean ready = false;
    private boolean volumeChanged = false;
    protected boolean flipHorizontal;
    protected boolean flipVertical;
    /**
     * Margin in milliseconds: syncVolume rewinds the music once its position comes within this of
     * musicEndTime.
     */
    private static final int MUSIC_SEEK_OFFSET = 50;
    /**
     * Guards volume and volumeChanged between setVolume on any thread and syncVolume on the render
     * side.
     */
    private Object volumeLock = new Object();
    /**
     * Looper thread for RenderHandler; it is started in the constructor, then quit and joined in
     * release.
     */
    private HandlerThread renderThread = new HandlerThread("Album thread");
    /**
     * Canvas size in pixels, used by layoutSurface and updateVertices; the constructor sets 720 by
     * 1280.
     */
    protected int canvasWidth;
    protected int canvasHeight;
    protected boolean sizeChanged = false;
    protected boolean scaleChanged = false;
    /**
     * Output width divided by height, set by setScale; layoutSurface derives a size from it only
     * while it is above zero.
     */
    protected float aspectRatio = 0;


    private RenderHandler handler;
    protected Engine engine;

    /**
     * Holds the renderer through a WeakReference so that queued messages do not keep it strongly
     * reachable; messages that arrive after it is collected are dropped.
     */
    protected static class RenderHandler extends Handler {
        private WeakReference<AlbumRenderer2> ownerRef;
        RenderHandler(AlbumRenderer2 owner, Looper looper) {
            super(looper);
            MethodBeat.i(5533);
            ownerRef = new WeakReference<>(owner);
            MethodBeat.o(5533);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each MethodBeat.i here and in the tasks below is matched by MethodBeat.o with the
            // same number on every exit path, early returns included.
            MethodBeat.i(5534);
            super.handleMessage(msg);
            final AlbumRenderer2 owner = ownerRef.get();
            if (owner == null) {
                MethodBeat.o(5534);
                return;
            }

            if (owner.playStartTime != 0) {

            }

            // Message codes: 0 and 1 seek (1 forced), 2 prepare, 3 start, 4 pause, 5 resume, 6
            // music change, 7 pipeline swap, 8 clip swap, 9 scale mode, 10 size, 11 aspect ratio,
            // 12 frame and volume sync, 13 redraw, 14 album swap.
            switch (msg.what) {
                case 0:
                    owner.seekTo(msg.arg1, false);
                    break;
                case 1:
                    owner.seekTo(msg.arg1, true);
                    break;
                case 2:
                    // Copies the music window from the pipeline's source: the end is the start
                    // plus the source duration. Example: start 2000 and duration 15000 give end
                    // 17000 and musicDuration 15000.
                    owner.musicPath = owner.albumInfo.getSource().getPath();
                    owner.musicStartTime = owner.albumInfo.getSource().getStartTime();
                    owner.musicEndTime = owner.musicStartTime + owner.albumInfo.getSource().getDuration();
                    owner.musicDuration = owner.musicEndTime - owner.musicStartTime;
                    owner.prepare();
                    break;
                case 3:
                    // Starting with no music source reports state -1 instead of playing.
                    if (owner.albumInfo == null || !owner.albumInfo.hasSource() ||
                            owner.albumInfo.getSource().getPath() == null) {
                        owner.notifyState(-1);
                        break;
                    }
                    Log.i("GLRenderer", "GLAlbum start");
                    owner.startMusic();
                    break;
                case 4:{
                    owner.pausePlayback();
                }
                    break;
                case 5:{
                    owner.resume();
                }
                    break;
                //音乐更新之后，entities 没变
                case 6:{
                    // Clears the clocks and pending tasks, then restarts the music with the new
                    // window; startMusic's task runs only in states 2, 3 or 4.
                    owner.resetPlayback();
                    owner.musicStartTime = msg.arg1;
                    owner.musicEndTime = msg.arg2;
                    owner.musicDuration = owner.musicEndTime - owner.musicStartTime;
                    owner.musicPath = (String)msg.obj;
                    Log.i("GLRenderer", "GLAlbum bg music update,music path:"+owner.musicPath);
                    owner.startMusic();
                }
                    break ;
                case 7:{
                    // Codes 7, 8 and 14 all reset playback before swapping content, so the frame
                    // clock restarts at zero and busy is cleared.
                    owner.resetPlayback();
                    owner.setPipeline((ProcessPipeline) msg.obj);
                }
                break;
                case 8:{
                    owner.resetPlayback();
                    owner.updateClips((List<MediaClip>) msg.obj);
                }
                break;
                case 9:{
                    owner.notifyScaleChanged(msg.arg1);
                }
                break;
                case 10:{
                    owner.setSize(msg.arg1, msg.arg2);
                }
                break;
                case 11:{
                    owner.setScale(msg.arg1, msg.arg2);
                }
                break;
                case 12:{
                    owner.syncVolume();
                }
                break;
                case 13:{
                    // The seeking flag is raised only around the queuing of this redraw.
                    owner.seeking = true;
                    owner.renderFrame();
                    owner.seeking = false;
                }
                break;
                case 14:{
                    owner.resetPlayback();
                    owner.addTarget((AlbumUpdate)msg.obj);
                }
                break;
                default:
                    break;

            }
            MethodBeat.o(5534);
        }
    }


    /**
     * The thread is started before getLooper so the handler binds to a running looper. The handler
     * is created last, so no message can arrive before the engine and canvas size exist.
     */
    public AlbumRenderer2() {
        renderThread.start();
        canvasWidth =  720;
        canvasHeight = 1280;
        engine = new Engine();
        handler = new RenderHandler(this, renderThread.getLooper());
    }



    /**
     * States 3 and 4. Seeks, pause, redraws, frame syncs and content swaps run their render-side
     * work only here.
     */
    private boolean isSeekState(){
        return state == 3 || state == 4;
    }

    /**
     * States 2, 3 and 4. startMusic's task needs one of these, so playback can start only after
     * prepare has reported 2.
     */
    private boolean isActiveState(){
        return state == 2 || state == 4 || state == 3;
    }

    /**
     * States 0, 6, 7 and 8, the only ones in which prepare's task does its work: fresh, or after a
     * clip, pipeline or album swap.
     */
    private boolean isIdleState(){
        return state == 0 || state == 6 ||
                state == 7 || state == 8;
    }


    /**
     * Replaces the clip list directly on the caller's thread. It returns -1 with no change when
     * albumInfo is unset or the list is null or empty.
     */
    public int setClips(List<MediaClip> entities){
        if(this.albumInfo==null || entities == null || entities.size() == 0){
            return -1;
        }
        this.entities = entities;
        return 0;
    }

    public int getDuration(){
        return duration;
    }



    protected boolean canStart(){
        return true;
    }

    /**
     * Queues code 3; the handler reports -1 if no music source is set and otherwise calls
     * startMusic. Always returns 0.
     */
    public int startPlayback(){
        Message msg = new Message();
        msg.what = 3;
        handler.sendMessage(msg);
        return 0;
    }

    /**
     * Drops pending non-forced seeks, then queues code 6. The end is clamped so the window never
     * exceeds the current source's duration. Example: source duration 10000, start 3000 and end
     * 20000 give end 13000, while end 8000 stays 8000. albumInfo and its source must be set,
     * because they are read here on the caller's thread.
     */
    public void updateMusic(String path, int startTime, int endTime) {
        if(handler != null) {
            handler.removeMessages(0);
            Message msg = new Message();
            msg.what = 6;
            msg.arg1 = startTime;
            int copy = albumInfo.getSource().getDuration();
            if(copy < (endTime - startTime)){
                msg.arg2 = startTime + copy;
            } else {
                msg.arg2 = endTime;
            }
            msg.obj = path;
            handler.sendMessage(msg);
        }
    }

    /**
     * Acts only in states 3 or 4. Pending seeks and pauses are dropped so they cannot undo the
     * queued resume.
     */
    public void postResume(){
        if (isSeekState()) {
            if(handler != null) {
                handler.removeMessages(0);
                handler.removeMessages(1);
                handler.removeMessages(4);
                handler.sendEmptyMessage(5);
            }
        }
    }

    /**
     * Queues code 14 with an AlbumUpdate holding all four values. Pending seeks, syncs, resumes
     * and pauses are dropped first so they do not run against the old album. Returns -1 only for
     * null clips or no handler; the other values are checked later in addTarget.
     */
    public int setAlbum( String albumName, String albumDir, ProcessPipeline albumInfo, List<MediaClip> entities) {
        if(entities == null || handler == null) {
            return -1;
        }
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(12);
        handler.removeMessages(5);
        handler.removeMessages(4);
        Message msg = new Message();
        msg.what = 14;
        AlbumUpdate album = new AlbumUpdate();
        album.clips = entities;
        album.albumInfo = albumInfo;
        album.albumName = albumName;
        album.albumDir = albumDir;
        msg.obj = album;
        handler.sendMessage(msg);
        return 0;
    }

    /**
     * Returns -1 for null or empty input and -2 when the count differs from the current clips. For
     * each current TextureEntity, it releases the output texture and copies text, media type
     * and file name from the new clip at the same index. The current objects stay in the list.
     * Unlike prepare, this retries with no sleep between attempts.
     */
    public int syncClips(List<MediaClip> entities) {
        if(entities == null || entities.isEmpty()) {
            return -1;
        }

        if(this.entities.size() != entities.size()) {
            return -2;
        }

        boolean success = false;
        while (!success) {
            success = tryRunTask(new ExportHelper.MainThreadTask() {
                @Override
                public void execute() {
                    MethodBeat.i(5651);
                    for(int i = 0; i < AlbumRenderer2.this.entities.size(); i++) {
                        MediaClip entity = AlbumRenderer2.this.entities.get(i);
                        if(entity instanceof TextureEntity) {
                            TextureEntity tEntity = (TextureEntity) entity;
                            if(tEntity.getOutputTexture() != 0) {
                                tEntity.releaseTexture();
                            }
                            // Clips are paired by index. If the new clip is not a TextureEntity,
                            // the current one keeps its old fields, but its texture has already
                            // been released.
                            MediaClip newEntity = entities.get(i);
                            if(newEntity instanceof TextureEntity) {
                                TextureEntity newTEntity = (TextureEntity) newEntity;
                                tEntity.setFilePath(newTEntity.getFilePath());
                                tEntity.setMediaType(newTEntity.getMediaType2());
                                tEntity.setFileName(newTEntity.getFileName());
                            }
                        }
                    }
                    MethodBeat.o(5651);
                }
            });
        }

        return 0;
    }

    /**
     * Sets the album fields directly, without queuing or resetting playback; returns -1 if the
     * pipeline has no source.
     */
    public int setAlbumInfo(String albumName, String albumDir, ProcessPipeline albumInfo) {
        if(albumInfo.getSource() == null) {
            return -1;
        }
        this.albumInfo = albumInfo;
        this.albumDir = albumDir;
        this.albumName = albumName;
        return 0;
    }


    /**
     * Needs existing clips. The name and directory are set now on the caller's thread, while the
     * pipeline itself is swapped later by code 7 on the handler.
     */
    public int switchAlbum(String albumName, String albumDir, ProcessPipeline albumInfo) {
        if (this.entities == null || this.entities.size() == 0 || albumInfo == null || handler == null) {
            return -1;
        }
        handler.removeMessages(4);
        handler.removeMessages(12);
        handler.removeMessages(5);
        handler.removeMessages(0);
        handler.removeMessages(1);
        this.albumDir = albumDir;
        this.albumName = albumName;
        Message msg = new Message();
        msg.what = 7;
        msg.obj = albumInfo;
        handler.sendMessage(msg);
        return 0;

    }

    public String getAlbumName() {
        return albumName;
    }
    public String getAlbumDir() {
        return albumDir;
    }
    /**
     * Returns the live list, not a copy; it is null after release.
     */
    public List<MediaClip> getEntities() {
        return entities;
    }

    /**
     * Queues code 13, which draws only in states 3 or 4.
     */
    public void requestRender() {
        if(handler != null) {
            handler.sendEmptyMessage(13);
        }
    }

    /**
     * Drops pending non-forced seeks, syncs and resumes, then queues code 4, so a resume posted
     * earlier cannot follow this pause. Forced seeks (code 1) are kept.
     */
    public void pause(){
        Log.i("dev", "GLAlbum pause");
        if(handler != null){
            handler.removeMessages(0);
            handler.removeMessages(12);
            handler.removeMessages(5);
            handler.sendEmptyMessage(4);
        }

    }

    /**
     * Code 9 stores the mode only if it differs and flags scaleChanged; a redraw message follows.
     */
    public void setScaleMode(int scaleMode) {
        if(handler != null){
            handler.removeMessages(0);
            Message msg = new Message();
            msg.what = 9;
            msg.arg1 = scaleMode;
            handler.sendMessage(msg);
        }

    }

    /**
     * Code 11 turns w and h into aspectRatio and lays out from it; there, an h of 0 is ignored.
     */
    public void setAspectRatio(int w, int h) {
        if(handler != null) {
            handler.removeMessages(0);
            Message msg = new Message();
            msg.what = 11;
            msg.arg1 = w;
            msg.arg2 = h;
            handler.sendMessage(msg);
        }

    }

    /**
     * Carries setAlbum's arguments inside one Message object for code 14.
     */
    public static class AlbumUpdate{
        public String albumName;
        public String albumDir;
        public List<MediaClip>  clips;
        public ProcessPipeline albumInfo;

    }

    /**
     * The stride of 8 bytes is two floats per vertex, which matches the two-component attributes.
     * The texture coordinate table is picked by orientation, from the flipped set when flipped is
     * true, and the texture goes to unit 0, the unit the sampler uniform points at.
     */
    @Override
    protected void bindDrawData() {
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);

        if(flipped) {
            flippedTexCoords[orientation].position(0);
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, flippedTexCoords[orientation]);
        } else {
            texCoords[orientation].position(0);
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, texCoords[orientation]);
        }

        GLES20.glEnableVertexAttribArray(texCoordHandle);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureUniform, 0);
    }

    /**
     * Clears the clocks and the player first, then the parent's resources and the texture, then
     * the thread and the clips, the pipeline and the engine.
     */
    @Override
    public void release() {
        busy = false;
        timestamp = 0;
        frameStartTime = 0;
        playStartTime = 0;
        seekTarget = -1;
        pausePosition = -1;

        handler.removeMessages(0);
        if(mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.release();
        if(textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        // quitSafely, available from API 18, lets messages that are already due finish before the
        // looper stops, whereas quit drops them. join then waits for the thread to end, so clips
        // are released only after no handler code can still run.
        try {
            if(renderThread != null) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    renderThread.quitSafely();
                } else {
                    renderThread.quit();
                }
                renderThread.join();
                if(entities != null) {
                    for(MediaClip entity : entities) {
                        entity.release();
                        if(entity instanceof TextureEntity) {
                            ((TextureEntity) entity).releaseTexture();
                        }
                    }
                    entities.clear();
                }

                entities = null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if(albumInfo != null) {
            albumInfo.release();
            albumInfo = null;
        }

        if(engine != null) {
            engine.release();
            engine.finalize();
            engine = null;
        }

        // Set directly rather than through notifyState, so no state callback is posted for
        // release.
        state = 0;

        // Locks the renderer as the posted callbacks do, so a callback that runs after this sees
        // null and does nothing.
        synchronized (this) {
            playerListener = null;
        }
    }

    public void setPlayerListener(PlayerListener playerListener){
        this.playerListener = playerListener;
    }

    /**
     * Only flags sizeChanged so the new size can be picked up later; nothing else is recomputed
     * here.
     */
    @Override
    public void setDimensions(int width,int height){
        this.width = width;
        this.height = height;
        sizeChanged = true;
    }


    /**
     * A non-zero size is taken as given. A zero size is derived from the canvas, aspectRatio and
     * scaleMode, with the canvas sides swapped for odd orientations, and the longer side is then
     * capped at 1280 with the other side following the ratio. With a zero size and no aspectRatio,
     * nothing changes.
     */
    protected void layoutSurface(int width,int height){
        if (width != 0 && height != 0){
            if(getWidth() != width || getHeight() != height){
                setDimensions(width,height);
            }
        }else if(canvasWidth != 0 && canvasHeight != 0 && aspectRatio > 0){
            float canvasRatio = 0;
            if(orientation%2 == 0){
                canvasRatio = canvasWidth/(float)canvasHeight;
            }else {
                canvasRatio = canvasHeight/(float)canvasWidth;
            }
            int tempCanvasWidth = orientation%2 == 0?canvasWidth:canvasHeight;
            int tempCanvasHeight = orientation%2 == 0?canvasHeight:canvasWidth;
            // Example with orientation 0, canvas 720x1280 and aspectRatio 16/9 (canvasRatio
            // 0.5625): mode 1 gives width 1280*16/9 = 2275, which is capped to 1280x720; mode 2
            // keeps width 720 and gives height 405. Mode 0 with aspectRatio 9/16 gives 720x1280.
            switch (scaleMode){
                case 0:
                    tempCanvasHeight = Math.min(canvasWidth,canvasHeight);
                    if (aspectRatio>1){
                        tempCanvasWidth = (int)(tempCanvasHeight*aspectRatio);
                    }else {
                        tempCanvasWidth = tempCanvasHeight;
                        tempCanvasHeight = (int)(tempCanvasHeight/aspectRatio);
                    }
                    break;
                case 1:
                    if(canvasRatio > aspectRatio){
                        tempCanvasHeight = (int)(tempCanvasWidth/aspectRatio);
                    }else {
                        tempCanvasWidth = (int)(tempCanvasHeight*aspectRatio);
                    }
                    setDimensions(tempCanvasWidth,tempCanvasHeight);
                    break;
                case 2:
                    if(canvasRatio > aspectRatio){
                        tempCanvasWidth = (int)(tempCanvasHeight*aspectRatio);
                    }else {
                        tempCanvasHeight = (int)(tempCanvasWidth/aspectRatio);
                    }
                    break;
                default:
                    // Unknown modes end with a 0x0 size.
                    tempCanvasHeight = 0;
                    tempCanvasWidth = 0;
                    break;
            }
            if(aspectRatio>1){
                if(tempCanvasWidth>1280){
                    tempCanvasWidth = 1280;
                    tempCanvasHeight = (int)(tempCanvasWidth/aspectRatio);
                }
            }else {
                if(tempCanvasHeight>1280){
                    tempCanvasHeight = 1280;
                    tempCanvasWidth = (int)(tempCanvasHeight*aspectRatio);
                }
            }

            setDimensions(tempCanvasWidth,tempCanvasHeight);
        }

    }



    /**
     * Advances the frame clock by one 40 ms frame; timestamp is divided by 1000 before it is
     * compared with milliseconds, so it counts microseconds. diff is how far wall time runs ahead
     * of the frame clock: code 12 is sent at once when diff is above 40 ms, otherwise after 40 -
     * diff ms. Example: a first call with progress 0 sets playStartTime to now, timestamp becomes
     * 40000 and diff -40, so code 12 is delayed 80 ms.
     */
    protected void updateFrameTime(int progress){
        long playTimestamp = System.currentTimeMillis();
        // The first frame after a reset back-dates playStartTime by progress so that wall time and
        // album time line up.
        if(playStartTime == 0){
            playStartTime = playTimestamp - progress;
        }
        frameStartTime = timestamp;
        timestamp += 40000;
        long diff = playTimestamp - playStartTime-(timestamp/1000);

        // Past the album end the clock resets so playback loops. Example: duration 15000 wraps on
        // the 376th frame, when timestamp reaches 15,040,000.
        if (timestamp > duration * 1000) {
            timestamp = 0;
            frameStartTime = 0;
            playStartTime = 0;
        }

        if (diff > 40) {
            handler.sendEmptyMessage(12);
        } else {
            handler.sendEmptyMessageDelayed(12, 40 - diff);
        }
    }

    protected void onTick(int progress) {

    }


    /**
     * Flushes queued AlbumManager tasks, then queues a task that works only in states 3 or 4: it
     * redraws, moves the music to the matching point and pauses it, tells the listener the seek
     * completed, and sets state 4. The request is taken only when forced or when seekTarget is
     * below 0.
     */
    public void seekTo(final int msec, boolean force) {
        AlbumManager.getInstance().flushTasks();
        ExportHelper.MainThreadTask mSeekTask = new ExportHelper.MainThreadTask() {
            @Override
            public void execute() {
                MethodBeat.i(5732);
                if(!isSeekState()) {
                    MethodBeat.o(5732);
                    return;
                }

                markDirty();
                requestDraw();
                if (mediaPlayer != null) {
                    // Maps album time onto the looping music window. Example: musicStartTime 2000,
                    // musicDuration 15000 and a seek to 20000 give 2000 + 5000 = 7000.
                    // musicDuration is the modulus here and stays 0 until code 2 or 6 has run.
                    mediaPlayer.seekTo(musicStartTime + (seekTarget % musicDuration));
                    mediaPlayer.pause();
                }

                if (playerListener != null) {
                    HandlerListener.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (AlbumRenderer2.this){
                                if (playerListener != null) {
                                    playerListener.onSeekCompleted();
                                }
                            }
                        }
                    });
                }
                notifyState(4);
                MethodBeat.o(5732);
            }
        };


        // seekTarget holds msec while runOnRenderThread is called and is set back to -1 right
        // after it returns. busy is cleared so that a later resume can proceed.
        if (force || seekTarget<0) {
            pausePosition = -1;
            seekTarget = msec;
            busy = false;
            seeking = true;
            runOnRenderThread(mSeekTask);
            seeking = false;
            seekTarget = -1;
        }
    }

    /**
     * Drops pending frame syncs and redraws. A non-edit seek (code 0) also replaces any pending
     * code 0, so rapid calls collapse to the latest; edit seeks (code 1) are forced, and every one
     * is queued.
     */
    public void requestSeek(int timeMS, boolean edit) {

        if(handler != null){
            handler.removeMessages(12);
            handler.removeMessages(13);
            Message msg = new Message();
            if (!edit){
                handler.removeMessages(0);
                msg.what = 0;
                msg.arg1 = timeMS;
            }else {
                msg.what = 1;
                msg.arg1 = timeMS;
            }
            handler.sendMessage(msg);
        }
    }


    /**
     * Queues code 2, which loads the music window from albumInfo's source and then calls prepare;
     * returns -1 only when there is no handler.
     */
    public int requestPrepare() {
        if(handler == null) {
            return -1;
        }

        handler.sendEmptyMessage(2);
        return 0;

    }


    /**
     * Blocks the handler thread until tryRunTask accepts the task, sleeping 5 ms between tries.
     * The task works only in idle states. It reports -1 when canStart refuses, when
     * albumInfo.prepare returns a negative value, when the music file does not exist, or when an
     * ImageMediaSource has a negative track index; otherwise it reports state 2.
     */
    public void prepare() {
        System.out.println("album prepared!");
        boolean success = false;
        while (!success) {
            success = tryRunTask(new ExportHelper.MainThreadTask() {
                @Override
                public void execute() {
                    MethodBeat.i(5675);

                    if(!isIdleState()) {
                        MethodBeat.o(5675);
                        return;
                    }
                    if(!canStart()) {
                        notifyState(-1);
                        MethodBeat.o(5675);
                        return;
                    }

                    System.out.println("album prepared, init new album info!");
                    // This local duration only decides success or failure; the duration field is
                    // not changed here.
                    int duration = albumInfo.prepare(flipHorizontal,flipVertical);

                    if(duration < 0) {
                        notifyState(-1);
                        MethodBeat.o(5675);
                        return;
                    } else {
                        String path = albumInfo.getSource().getPath();
                        File file = new File(path);
                        long size = file.length();
                        if (size < 0 || !file.exists()) {
                            notifyState(-1);
                            MethodBeat.o(5675);
                            return;
                        }
                    }

                    for (MediaClip entity : entities) {
                        if(entity instanceof ImageMediaSource) {
                            if (entity.getTrackIndex() < 0) {
                                notifyState(-1);
                                MethodBeat.o(5675);
                                return;
                            }
                        }

                    }

                    notifyState(2);
                    MethodBeat.o(5675);
                }
            });

            if (!success) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // Ignore
                }
            }
        }

    }

    /**
     * Ignored while busy. It resets the frame clock and queues a task that works in states 2, 3 or
     * 4: it starts the music from musicPath, initializes the engine and loads its JSON from
     * albumName, then sets state 3 and redraws. busy stays set until a pause, seek or content swap
     * clears it.
     */
    public void startMusic() {
        if(busy){
            return;
        }
        if(albumInfo == null || !albumInfo.hasSource() ||
                albumInfo.getSource().getPath() == null) {
            notifyState(-1);
            return;
        }

        busy = true;
        timestamp = 0;
        frameStartTime = 0;
        playStartTime = 0;

        runOnRenderThread(new ExportHelper.MainThreadTask() {
            @Override
            public void execute() {
                MethodBeat.i(5737);
                if(!isActiveState()) {
                    MethodBeat.o(5737);
                    return;
                }

                System.out.println("------start, music path:"+musicPath+",startTime:"+musicStartTime);
                playMusic(musicPath);
                if (engine != null) {
                    engine.initialize();
                    engine.parseJsonPath(albumName);
                }

                notifyState(3);
                markDirty();
                requestDraw();
                MethodBeat.o(5737);
            }
        });
    }

    /**
     * Runs from code 14 after resetPlayback, and empty clips or a null pipeline are ignored. The
     * queued task works only in states 3 or 4: it releases the old pipeline, player and clips,
     * installs the new ones and sets state 8, after which prepare must run again.
     */
    public void addTarget(final AlbumUpdate album) {
        final String name = album.albumName;
        final String dir = album.albumDir;
        final List<MediaClip>  clips = album.clips;
        final ProcessPipeline albumInfo = album.albumInfo;
        if(clips == null || clips.size() == 0 || albumInfo == null) {
            return;
        }
        busy = false;
        runOnRenderThread(new ExportHelper.MainThreadTask() {
            @Override
            public void execute() {
                MethodBeat.i(5708);
                if(!isSeekState()) {
                    MethodBeat.o(5708);
                    return;
                }

                if (AlbumRenderer2.this.albumInfo != null) {
                    AlbumRenderer2.this.albumInfo.release();
                    System.out.println("album update, release old albuminfo");
                }

                AlbumRenderer2.this.albumDir = dir;
                AlbumRenderer2.this.albumName = name;
                AlbumRenderer2.this.albumInfo = albumInfo;
                if(mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                if(entities != null) {
                    for (MediaClip entity : entities) {
                        entity.release();
                        if(entity instanceof TextureEntity){
                            ((TextureEntity) entity).releaseTexture();
                        }
                    }
                    entities.clear();
                }

                entities = clips;

                notifyState(8);
                MethodBeat.o(5708);
            }
        });

    }



    /**
     * Works like addTarget for a pipeline alone: in states 3 or 4 the old pipeline and player are
     * released and state 7 is set, while the clips stay. Returns 0 once the task is queued, even
     * if that task later does nothing.
     */
    public int setPipeline(final ProcessPipeline pipeline) {
        if (entities == null || entities.size() == 0 || pipeline == null ) {
            return -1;
        }
        busy = false;
        runOnRenderThread(new ExportHelper.MainThreadTask() {
            @Override
            public void execute() {
                MethodBeat.i(5799);
                if (!isSeekState()) {
                    MethodBeat.o(5799);
                    return;
                }

                if (AlbumRenderer2.this.albumInfo != null) {
                    AlbumRenderer2.this.albumInfo.release();
                    System.out.println("album update, release old albuminfo");
                }
                AlbumRenderer2.this.albumInfo = pipeline;
                if (AlbumRenderer2.this.mediaPlayer != null) {
                    AlbumRenderer2.this.mediaPlayer.release();
                    AlbumRenderer2.this.mediaPlayer = null;
                }
                notifyState(7);
                MethodBeat.o(5799);
            }
        });
        return 0;

    }



    /**
     * Handles code 8 and retries like prepare, with 5 ms sleeps. In states 3 or 4 it swaps in the
     * new clips, pauses the player, re-prepares albumInfo and sets state 6; a canStart refusal or
     * a negative prepare result gives -1.
     */
    private void updateClips(final List<MediaClip> entities) {
        if(entities == null || entities.size() == 0) {
            return;
        }
        Log.i("GLRenderer", "album clip update: " +entities.size());
        resetPlayback();
        boolean success = false;
        while (!success) {
            success = tryRunTask(new ExportHelper.MainThreadTask() {
                @Override
                public void execute() {
                    MethodBeat.i(5689);
                    if(!isSeekState()){
                        MethodBeat.o(5689);
                        return;
                    }

                    if(AlbumRenderer2.this.entities != null) {
                        for (MediaClip entity : AlbumRenderer2.this.entities) {
                            entity.release();
                            if(entity instanceof TextureEntity){
                                ((TextureEntity) entity).releaseTexture();
                            }
                        }
                        AlbumRenderer2.this.entities.clear();
                    }
                    // The old list is cleared and refilled in place, so the field keeps the same
                    // list object.
                    AlbumRenderer2.this.entities.addAll(entities);
                    if(mediaPlayer != null) {
                        mediaPlayer.pause();
                        mediaPlayer.seekTo(seekTarget);
                    }

                    if(!canStart()) {
                        notifyState(-1);
                        MethodBeat.o(5689);
                        return;
                    }


                    albumInfo.release();
                    int duration = albumInfo.prepare(flipHorizontal,flipVertical);

                    if(duration < 0) {
                        notifyState(-1);
                        MethodBeat.o(5689);
                        return;
                    }
                    for (MediaClip entity : AlbumRenderer2.this.entities) {
                        if(entity instanceof ImageMediaSource) {
                            if (entity.getTrackIndex() < 0) {
                                // A negative track index reports -1 only while a listener is set;
                                // with no listener the loop goes on and state 6 is still set.
                                if(playerListener != null) {
                                    notifyState(-1);
                                    MethodBeat.o(5689);
                                    return;
                                }
                            }
                        }
                    }
                    notifyState(6);
                    MethodBeat.o(5689);
                }
            });

            if (!success) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // Ignore
                }
            }
        }
    }

    /**
     * Ignored after release (null clips) or while busy. The queued task works only in state 4,
     * where it sets state 3, redraws and restarts the music. pausePosition is cleared on the
     * calling thread.
     */
    public void resume() {
        Log.i("dev", "GLAlbum resume");
        if (entities == null) {
            return;
        }
        if(busy) {
            return;
        }

        busy = true;


        runOnRenderThread(new ExportHelper.MainThreadTask() {
            @Override
            public void execute() {
                MethodBeat.i(5537);
                if(state != 4) {
                    MethodBeat.o(5537);
                    return;
                }
                notifyState(3);
                markDirty();
                requestDraw();
                if(mediaPlayer != null) {
                    mediaPlayer.start();
                }
                MethodBeat.o(5537);
            }
        });

        pausePosition = -1;
    }

    /**
     * Handles code 4: it flushes AlbumManager tasks, clears busy so resume can run, and queues a
     * task that pauses the music and sets state 4 in states 3 or 4. pausePosition records
     * timestamp in milliseconds; for example, 2,400,000 gives 2400.
     */
    private void pausePlayback() {
        AlbumManager.getInstance().flushTasks();
        busy = false;
        runOnRenderThread(new ExportHelper.MainThreadTask() {
            @Override
            public void execute() {
                MethodBeat.i(5604);
                if (!isSeekState()) {
                    MethodBeat.o(5604);
                    return;
                }

                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
                notifyState(4);
                MethodBeat.o(5604);
            }
        });

        pausePosition = (int)(timestamp / 1000);
    }

    /**
     * True only in state 3; state 4 covers both pause and a seek in progress.
     */
    public boolean isPlaying() {
        return state == 3;
    }


    /**
     * Posts progress as a fraction of duration; because of the float cast, a zero duration gives
     * Infinity or NaN instead of throwing. Example: progress 3000 of 12000 gives 0.25.
     */
    protected void notifyProgress(final int progress) {
        HandlerListener.getInstance().post(new Runnable() {
            @Override
            public void run() {
                synchronized (AlbumRenderer2.this){
                    if(playerListener != null) {
                        playerListener.onProgress((float)progress/duration);
                    }
                }
            }
        });
    }

    /**
     * The callback is posted before the field is stored, but it uses the captured argument, so it
     * reports this call's code even if state changes again first. The listener is read under the
     * renderer lock that release also takes.
     */
    private void notifyState(int state) {
        HandlerListener.getInstance().post(new Runnable() {
            @Override
            public void run() {
                synchronized (AlbumRenderer2.this){
                    if (playerListener != null) {
                        playerListener.onPlayerStateChanged(state, 0, 0, 0);
                    }
                }
            }
        });

        this.state = state;
    }

    /**
     * Returns the clocks and seek markers to their start values, clears busy and flushes queued
     * AlbumManager tasks; it does not touch state or the music player.
     */
    private void resetPlayback() {
        busy = false;
        timestamp = 0;
        seekTarget = -1;
        pausePosition = -1;
        frameStartTime = 0;
        playStartTime = 0;
        AlbumManager.getInstance().flushTasks();
    }

    /**
     * Sets the quad that shows the canvas on the surface, with canvasRatio taking swapped sides
     * for odd orientations. Mode 0 fills the surface, mode 2 enlarges one axis beyond ±1 so the
     * canvas covers the surface, and mode 1 shrinks one axis so the canvas fits inside. Example:
     * canvasRatio 0.5625 on a square surface gives x ±0.5625 in mode 1 and y ±1.78 in mode 2.
     * Other modes leave the vertices unchanged.
     */
    public void updateVertices() {

        float canvasRatio;
        if(orientation%2 == 0) {
            canvasRatio = (float) canvasWidth / canvasHeight;
        } else{
            canvasRatio = (float)canvasHeight/canvasWidth;
        }

        float surfaceRatio = (float)getWidth()/getHeight();
        switch(scaleMode){
            case 0:
                setVertices(new float[] {
                        -1.0f, -1.0f,
                        1.0f, -1.0f,
                        -1.0f, 1.0f,
                        1.0f, 1.0f
                });
                break;
            case 2: {
                float scaleX = 1.0f, scaleY = 1.0f;
                if(canvasRatio > surfaceRatio) {
                    scaleX = canvasRatio / surfaceRatio;
                } else {
                    scaleY = surfaceRatio / canvasRatio;
                }
                setVertices(new float[] {
                        -scaleX, -scaleY, // bottom left
                        scaleX, -scaleY, // bottom right
                        -scaleX, scaleY,  // top left
                        scaleX, scaleY // top right
                });
            }
            break;
            case 1: {
                float scaleX = 1.0f, scaleY = 1.0f;
                if(canvasRatio > surfaceRatio) {
                    scaleY = surfaceRatio / canvasRatio;
                } else {
                    scaleX = canvasRatio / surfaceRatio;
                }

                setVertices(new float[] {
                        -scaleX, -scaleY, // bottom left
                        scaleX, -scaleY, // bottom right
                        -scaleX, scaleY,  // top left
                        scaleX, scaleY // top right
                });
            }
            break;
        }
    }

    /**
     * The mode change is queued to the render side, and code 13 then asks for a frame drawn with
     * it.
     */
    private void notifyScaleChanged(final int scaleMode) {

        runOnRenderThread(new ExportHelper.MainThreadTask() {
            @Override
            public void execute() {
                if(AlbumRenderer2.this.scaleMode != scaleMode) {
                    AlbumRenderer2.this.scaleMode = scaleMode;
                    scaleChanged = true;
                }
            }
        });
        handler.sendEmptyMessage(13);
    }

    /**
     * Queues a layout with the given size and then a redraw; a 0x0 size makes layoutSurface derive
     * the size from aspectRatio instead.
     */
    public void setSize(final int width, final int height) {
        runOnRenderThread(new ExportHelper.MainThreadTask() {
            @Override
            public void execute() {
                MethodBeat.i(5579);
                layoutSurface(width,height);
                MethodBeat.o(5579);
            }
        });
        handler.sendEmptyMessage(13);
    }

    /**
     * An h of 0 is rejected so the ratio never divides by zero. width and height are zeroed so
     * that layoutSurface(0,0) derives a size from the canvas and the new ratio. Example: w 16 and
     * h 9 give aspectRatio 1.78.
     */
    private void setScale(final int w, final int h) {
        if(h==0){
            return;
        }
        runOnRenderThread(new ExportHelper.MainThreadTask() {
            @Override
            public void execute() {
                MethodBeat.i(5603);
                width = 0;
                height = 0;
                aspectRatio = w/(float) h;
                layoutSurface(0,0);
                MethodBeat.o(5603);
            }
        });
        handler.sendEmptyMessage(13);
    }


    private void renderFrame() {
        runOnRenderThread(new ExportHelper.MainThreadTask() {
            @Override
            public void execute() {
                MethodBeat.i(5536);
                if(!isSeekState()) {
                    MethodBeat.o(5536);
                    return;
                }

                markDirty();
                requestDraw();
                MethodBeat.o(5536);
            }
        });
    }

    /**
     * Code 12, sent by updateFrameTime every frame. In states 3 or 4 it redraws, applies a pending
     * volume change once, and rewinds the music to musicStartTime at frame-clock zero or when the
     * music comes within MUSIC_SEEK_OFFSET of musicEndTime. Example: a window of 2000 to 17000
     * rewinds once the position passes 16950.
     */
    private void syncVolume() {

        runOnRenderThread(new ExportHelper.MainThreadTask() {
            @Override
            public void execute() {
                MethodBeat.i(5620);
                if(!isSeekState()) {
                    MethodBeat.o(5620);
                    return;
                }

                markDirty();
                requestDraw();
                if(mediaPlayer != null) {
                    synchronized (volumeLock) {
                        if(volumeChanged) {
                            mediaPlayer.setVolume(volume, volume);
                            volumeChanged = false;
                        }
                    }
                    // 根据画面播放位置微调音频到合适位置
                    if(timestamp == 0 || mediaPlayer.getCurrentPosition() + MUSIC_SEEK_OFFSET > musicEndTime) {
                        mediaPlayer.seekTo(musicStartTime);
                    }
                }
                MethodBeat.o(5620);
            }
        });

    }



    /**
     * Any previous player is released first. The new one loops, and it seeks to musicStartTime
     * only after start and only when that start is positive. On IOException the error is printed
     * and the player released, so the album plays without music.
     */
    public void playMusic(String musicPath) {
        if(mediaPlayer != null) {
            mediaPlayer.release();
        }

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(musicPath);
            mediaPlayer.prepare();
            // Looping covers the end of the file; the window end, musicEndTime, is enforced
            // separately by syncVolume.
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    synchronized(this) {
                        Log.e("GLRenderer",  "onCompletion, ");
                        // The completion handler acts only on the device DeviceCompat matches,
                        // where it rewinds to musicStartTime and restarts.
                        if (DeviceCompat.isXiaomiNoteLte()) {
                            if (mp.getCurrentPosition() >= mp.getDuration() - 100) {
                                mp.seekTo(musicStartTime);
                                mp.start();
                            } else {
                                mp.seekTo(musicStartTime);
                                mp.start();
                            }
                        }
                    }
                }
            });
            mediaPlayer.start();
            if(musicStartTime > 0) {
                mediaPlayer.seekTo(musicStartTime);
            }
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    public String getMusicPath() {
        return musicPath;
    }

    public int getMusicStartTime() {
        return musicStartTime;
    }

    public int getMusicEndTime() {
        return musicEndTime;
    }

    /**
     * Stores the value from any thread and flags a change only when it differs; the next code 12
     * applies it to the player, and playMusic gives new players the stored value.
     */
    public void setVolume(float volume) {
        synchronized(volumeLock) {
            if(this.volume != volume) {
                volumeChanged = true;
            }
            this.volume = volume;
        }
    }

    public float getVolume() {
        return volume;
    }
}

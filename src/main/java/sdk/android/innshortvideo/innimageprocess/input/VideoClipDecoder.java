/*
 * Plays a list of clips one after another. A native demuxer reads H.264 video packets and audio,
 * and a MediaCodec decodes the video onto a Surface backed by an OES SurfaceTexture; audio goes to
 * FrameOutput.onAudioFrame. setClips stores the clips and output size, and setPlaybackListener
 * queues the first render. draw opens a clip whenever clipIndex has changed, then pumps the codec
 * through releaseFramebuffer until it releases one frame. Each onFrameAvailable posts a task that
 * latches that frame, calls render and pumps again. When a clip's video ends, clipOffsetMs
 * advances, clipIndex moves on and draw opens the next clip; past the last clip everything is
 * released and onComplete fires.
 */
package sdk.android.innshortvideo.innimageprocess.input;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.opengl.GLES11Ext;
import android.os.Build;
import android.util.Log;
import android.util.Range;
import android.view.Surface;

import com.brinotia.media.core.IMediaCoreBaseProcess;
import com.brinotia.media.core.MediaCoreBaseProcess;
import com.brinotia.media.core.base.MediaInfo;
import com.brinotia.media.core.demuxer.FFmpegRead;
import com.brinotia.media.core.demuxer.MusicDecoder;
import com.brinotia.media.core.demuxer.ReadResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sdk.android.innshortvideo.innimageprocess.entity.MediaClip;
import sdk.android.innshortvideo.innimageprocess.helper.TaskHelper.MainThreadTask;
import sdk.android.innshortvideo.innimageprocess.listener.PlaybackListener;
import sdk.android.innshortvideo.innimageprocess.output.FrameOutput;

import static android.opengl.GLES20.GL_CLAMP_TO_EDGE;
import static android.opengl.GLES20.GL_LINEAR;
import static android.opengl.GLES20.GL_TEXTURE_MAG_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_MIN_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_WRAP_S;
import static android.opengl.GLES20.GL_TEXTURE_WRAP_T;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glDeleteTextures;
import static android.opengl.GLES20.glGenTextures;
import static android.opengl.GLES20.glTexParameteri;

/**
 * Decodes a list of video clips one after another.
 * <p>
 * The decoded VideoFrame will be render to an OES texture.
 * During rendering, a series of effects and filters can be applied.
 */
public class VideoClipDecoder extends BaseImageInput implements SurfaceTexture.OnFrameAvailableListener {

    // end of stream code returned by the demuxer and the music decoder
    private static final int ERR_END_OF_FILE = -541478725;

    /**
     * Holds a copy of the caller's list from setClips. clipIndex selects the current entry.
     */
    private List<MediaClip> clips = new ArrayList<>();
    /**
     * The OES texture the SurfaceTexture feeds. It is 0 once releaseDecoder has deleted it.
     */
    private int textureId;
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    private FrameOutput frameOutput;
    private MediaCodec codec;
    private ByteBuffer[] inputBuffers;
    private MusicDecoder musicDecoder;

    private PlaybackListener playbackListener;
    /**
     * Size given to setClips and passed to demuxer.startRead. It is kept apart from
     * getOutWidth/getOutHeight, which come from setSize.
     */
    private int outputWidth = 0;
    private int outputHeight = 0;
    /**
     * Presentation time in ms of the last decoded frame, in source-file time rather than relative
     * to the clip start.
     */
    private long lastPresentationMs;
    /**
     * Position of the last audio read. decodeAudio stores it relative to the clip or music start,
     * while readAudioChunk stores the raw packet pts.
     */
    private long audioPtsMs;
    private long startTimeMs;
    private long endTimeMs;
    /**
     * Starts at -1 so the first draw sees a change and opens clip 0.
     */
    private int lastClipIndex = -1;
    private int clipIndex = 0;
    /**
     * Total length of the clips already finished, added to every timestamp so output time runs on
     * across clips. For clips 0–5000 and 2000–8000, the second clip's first frame at pts 2000 gets
     * (2000-2000)+5000 = 5000 ms.
     */
    private long clipOffsetMs = 0;
    /**
     * Set true once openClip has started the codec, and cleared by stopDecoding, completion or a
     * codec setup error. While it is false, releaseFramebuffer does nothing and onFrameAvailable
     * releases instead of rendering.
     */
    private boolean decoding;
    private boolean audioEnded;
    private boolean videoEnded;
    private boolean hasAudioTrack;

    private float[] transformMatrix = new float[16];

    private String musicPath;
    private int musicStartMs;
    private int musicEndMs;

    private FFmpegRead demuxer = new FFmpegRead();
    /**
     * Shared by every audio and video read, and each read overwrites it. Its contents must be used
     * before the next read.
     */
    private final ReadResult readResult = new ReadResult();
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private FrameRenderer renderer = new FrameRenderer();

    public VideoClipDecoder() {
        MethodBeat.i(5781);
        MethodBeat.o(5781);
    }

    @Override
    public int setMusic(String musicPath, int mMusicStartTime, int mMusicEndTime) {
        this.musicPath = musicPath;
        this.musicStartMs = mMusicStartTime;
        this.musicEndMs = mMusicEndTime;
        return 0;
    }

    /**
     * Set music volume
     *
     * @param volume volume
     */
    @Override
    public void setVolume(float volume) {
        MethodBeat.i(5782);
        // Music runs through its own MusicDecoder only for clips without an audio track. Otherwise
        // the demuxer mixes it, so the volume goes wherever the music is being decoded.
        if (musicDecoder != null) {
            musicDecoder.setMusicVolume(volume);
        } else {
            demuxer.setMusicVolume(volume);
        }
        MethodBeat.o(5782);
    }

    private void setVideoVolume(float volume) {
        MethodBeat.i(5783);
        demuxer.setVideoVolume(volume);
        MethodBeat.o(5783);
    }

    /**
     * set video clip list
     *
     * @param list   video clip list
     * @param width  output width
     * @param height output height
     * @return video clip error code
     */
    @Override
    public int setClips(List<MediaClip> list, int width, int height) {
        int ret = -1;
        MethodBeat.i(5784);
        // On a null or empty list, or a zero dimension, returns -1 and keeps the previous clips
        // and size.
        if (list == null || list.isEmpty()) {
            MethodBeat.o(5784);
            return ret;
        }
        if ((width == 0 || height == 0)) {
            MethodBeat.o(5784);
            return ret;
        }
        outputWidth = width;
        outputHeight = height;
        clips.clear();
        clips.addAll(list);
        ret = 0;
        MethodBeat.o(5784);
        return ret;
    }

    /**
     * set playback listener and start rendering
     *
     * @param playbackListener listener for position, completion and errors
     * @return 0 on success, -1 without clips, -2 without output width, -3 without output height
     */
    @Override
    public int setPlaybackListener(PlaybackListener playbackListener) {

        int ret = -1;
        MethodBeat.i(5785);
        // The checks run in order, so the first missing item picks the code. The listener is
        // stored and rendering queued only when all checks pass.
        if (clips.isEmpty()) {
            ret = -1;
            MethodBeat.o(5785);
            return ret;
        }

        if (0 == outputWidth) {
            ret = -2;
            MethodBeat.o(5785);
            return ret;
        }

        if (0 == outputHeight) {
            ret = -3;
            MethodBeat.o(5785);
            return ret;
        }

        this.playbackListener = playbackListener;

        queueTask(new MainThreadTask() {
            @Override
            public void run() {
                MethodBeat.i(5580);
                render();
                MethodBeat.o(5580);
            }
        });
        ret = 0;
        MethodBeat.o(5785);
        return ret;
    }

    /**
     * Set FrameOutput
     *
     * @param frameOutput FrameOutput
     */
    @Override
    public void setFrameOutput(FrameOutput frameOutput) {
        this.frameOutput = frameOutput;
    }

    @Override
    public void stopDecoding() {
        // Only clears the flag. Resources are released by the next onFrameAvailable, or by draw
        // after the last clip.
        decoding = false;
    }

    /**
     * Create the OES texture the decoder renders into
     */
    private void createTexture() {
        MethodBeat.i(5786);
        int[] textures = new int[1];
        glGenTextures(textures.length, textures, 0);
        textureId = textures[0];
        glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        MethodBeat.o(5786);
    }

    /**
     * Init the filter and create the surface the decoder renders into
     */
    @Override
    protected void onInit() {
        MethodBeat.i(5787);
        super.onInit();

        // A repeated init first detaches and releases the old SurfaceTexture, so that frames from
        // it no longer reach this listener.
        if (null != surfaceTexture) {
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }
        createTexture();
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);
        MethodBeat.o(5787);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        MethodBeat.i(5788);
        // After a stop, release here, because no further frame will reach the draw path. The
        // release is posted like the frame work below, retrying until it is accepted: the GL
        // thread may still be using the codec, and deleting the texture needs its context.
        if (!decoding) {
            boolean posted = false;
            while (!posted) {
                posted = postTask(new MainThreadTask() {
                    @Override
                    public void run() {
                        releaseDecoder();
                    }
                });
            }
            MethodBeat.o(5788);
            return;
        }

        // Retries until postTask accepts the task. In the task, updateTexImage latches the new
        // frame into textureId before render draws it, and releaseFramebuffer then decodes the
        // next frame, whose arrival calls this method again.
        boolean ret = false;
        while (!ret) {
            MainThreadTask mMainThreadTask = new MainThreadTask() {
                @Override
                public void run() {
                    MethodBeat.i(5648);
                    surfaceTexture.updateTexImage();
                    markDirty();
                    render();
                    releaseFramebuffer();
                    MethodBeat.o(5648);
                }
            };
            ret = postTask(mMainThreadTask);
        }
        MethodBeat.o(5788);
    }

    /**
     * Decode audio until it catches up with the last video frame
     *
     * @return 0, or -1 when there is no audio source
     */
    private int decodeAudio() {
        MethodBeat.i(5789);
        int ret;

        // The music decoder is the source only when the clip lacks an audio track. Its timestamps
        // are then rebased on musicStartMs instead of the clip start.
        while (true) {
            long startTime = startTimeMs;
            if (musicDecoder != null && !hasAudioTrack) {
                ret = musicDecoder.decode(readResult);
                startTime = musicStartMs;
            } else if (hasAudioTrack) {
                ret = demuxer.readAudio(readResult);
            } else {
                MethodBeat.o(5789);
                return -1;
            }

            // A failed read ends this round as the end of file does, since audioPtsMs could not
            // advance. The next frame reads again.
            if (ret < 0) {
                audioEnded = true;
                break;
            }

            // Empty reads write nothing and leave audioPtsMs unchanged, so the loop reads again.
            if (ret == 0 && readResult.getBuffer() != null && readResult.getSize() > 0) {
                // The pts is rebased to the source start, and clipOffsetMs is added for the
                // output. For example, pts 3200, start 2000 and offset 5000 give 6200.
                audioPtsMs = readResult.getPts() - startTime;
                frameOutput.onAudioFrame(readResult.getBuffer(), 0, readResult.getSize(), readResult.getPts() - startTime + clipOffsetMs);
            }

            // Stops once audio has passed the last video frame, both measured from the clip start.
            // With lastPresentationMs 3000 and startTimeMs 2000, reading stops when audioPtsMs
            // exceeds 1000.
            if (audioPtsMs > lastPresentationMs - startTimeMs) {
                break;
            }
        }
        MethodBeat.o(5789);
        return 0;
    }

    private void releaseFramebuffer() {
        MethodBeat.i(5790);
        if (null == codec || !decoding) {
            MethodBeat.o(5790);
            return;
        }
        int outputBufferIndex;
        while (true) {
            // Timeout 0 makes dequeues non-blocking, so the loop spins between feeding input and
            // polling output until one frame comes out.
            outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
            if (outputBufferIndex >= 0) {
                lastPresentationMs = bufferInfo.presentationTimeUs / 1000;
                // timestamp is in microseconds. With pts 2500, start 2000 and offset 5000, it is
                // 500*1000 + 5000*1000 = 5,500,000.
                timestamp = (lastPresentationMs - startTimeMs) * 1000 + clipOffsetMs * 1000;

                // Passing true sends the buffer to the Surface, which later fires onFrameAvailable
                // for it.
                codec.releaseOutputBuffer(outputBufferIndex, true);
                // Without an audio track, frames before the clip start are dropped and decoding
                // goes on. With one, audio is pumped for every frame.
                if (!hasAudioTrack && lastPresentationMs < startTimeMs) {
                    continue;
                }
                decodeAudio();
                break;
            }

            int inputId = codec.dequeueInputBuffer(0);
            if (inputId < 0) {
                continue;
            }
            ByteBuffer inputBufferId = inputBuffers[inputId];

            int ret = demuxer.readVideo(readResult);
            MediaClip mediaClip = clips.get(clipIndex);
            // The clip ends when the demuxer fails or a packet reaches endTimeMs. An empty
            // end-of-stream buffer tells the codec to flush what it still holds.
            if (ret < 0 || readResult.getPts() >= endTimeMs) {
                codec.queueInputBuffer(inputId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                videoEnded = true;
                break;
            }
            if (readResult.getSize() > 0 && readResult.getBuffer() != null) {
                inputBufferId.clear();
                inputBufferId.put(readResult.getBuffer(), 0, readResult.getSize());
                // Demuxer pts is in ms, and MediaCodec expects microseconds.
                codec.queueInputBuffer(inputId, 0, readResult.getSize(), readResult.getPts() * 1000, 0);
            }
        }

        // After end of stream, the remaining frames are drawn, the clip's length is added to the
        // offset, and draw, seeing clipIndex changed, opens the next clip or finishes.
        if (videoEnded) {
            drainVideo();
            demuxer.stopRead();
            clipOffsetMs += (endTimeMs - startTimeMs);
            clipIndex++;
            draw();
        }
        MethodBeat.o(5790);
    }

    private void drainVideo() {
        MethodBeat.i(5791);
        int outputBufferIndex;
        while (true) {
            outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
            // Returns when the output flagged end of stream arrives. Until then, each leftover
            // frame is latched and drawn right here instead of waiting for onFrameAvailable.
            if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                MethodBeat.o(5791);
                return;
            }
            if (outputBufferIndex >= 0) {
                lastPresentationMs = bufferInfo.presentationTimeUs / 1000;
                timestamp = (lastPresentationMs - startTimeMs) * 1000 + clipOffsetMs * 1000;

                codec.releaseOutputBuffer(outputBufferIndex, true);
                surfaceTexture.updateTexImage();
                markDirty();
                super.draw();
            }
        }
    }

    /**
     * Read one audio packet of the clip.
     *
     * @return false when the audio ended or is still before targetMs, otherwise true
     */
    private boolean readAudioChunk(int targetMs) {
        MethodBeat.i(5792);
        // Without an audio track there is nothing to read, so this reports true right away.
        if (!hasAudioTrack) {
            MethodBeat.o(5792);
            return true;
        }

        // Audio read here only advances the demuxer's audio position. Nothing is passed to
        // frameOutput.
        int ret = demuxer.readAudio(readResult);
        // A failed read ends the audio as the end of file does, so decodeUntil stops reading it.
        if (ret < 0) {
            audioEnded = true;
            MethodBeat.o(5792);
            return false;
        }

        audioPtsMs = readResult.getPts();
        if (audioPtsMs < targetMs) {
            MethodBeat.o(5792);
            return false;
        } else {
            MethodBeat.o(5792);
            return true;
        }
    }

    /**
     * Used right after a clip opens to decode forward to its start time. Frames before targetMs
     * are rendered to the surface but the loop keeps going.
     */
    private void decodeUntil(int targetMs) {
        MethodBeat.i(5793);
        int outputBufferIndex;
        while (true) {

            // Audio is read ahead first while it lags the last video frame, so both streams reach
            // the start together.
            if (hasAudioTrack && audioPtsMs <= lastPresentationMs && !audioEnded) {
                readAudioChunk(targetMs);
                continue;
            }

            outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
            if (outputBufferIndex >= 0) {
                lastPresentationMs = bufferInfo.presentationTimeUs / 1000;
                timestamp = (lastPresentationMs - startTimeMs) * 1000 + clipOffsetMs * 1000;
                codec.releaseOutputBuffer(outputBufferIndex, true);

                if (lastPresentationMs < targetMs) {
                    continue;
                }

                break;
            }

            int inputId = codec.dequeueInputBuffer(0);
            if (inputId < 0) {
                continue;
            }
            ByteBuffer inputBufferId = inputBuffers[inputId];

            int ret = demuxer.readVideo(readResult);
            if (ret < 0 || readResult.getPts() >= endTimeMs) {
                codec.queueInputBuffer(inputId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                videoEnded = true;
                break;
            }
            if (readResult.getSize() > 0 && readResult.getBuffer() != null) {
                inputBufferId.clear();
                inputBufferId.put(readResult.getBuffer(), 0, readResult.getSize());
                codec.queueInputBuffer(inputId, 0, readResult.getSize(), readResult.getPts() * 1000, 0);
            }
        }
        MethodBeat.o(5793);
    }

    /**
     * Checks whether an H.264 encoder supports the given size and frame rate
     */
    private boolean isCodecSupported(int width, int height, int frameRate) {
        MethodBeat.i(5794);
        // The VideoCapabilities query needs API 21, so older devices are assumed to support any
        // size.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            MethodBeat.o(5794);
            return true;
        }

        int count = MediaCodecList.getCodecCount();
        for (int i = 0; i < count; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            // Only encoders are considered. The first H.264 encoder whose width, height and
            // frame-rate ranges all contain the inputs gives true.
            if (!info.isEncoder()) {
                continue;
            }
            String[] types = info.getSupportedTypes();
            for (String type : types) {
                if (type.equalsIgnoreCase("video/avc")) {
                    MediaCodecInfo.VideoCapabilities capabilities = info.getCapabilitiesForType(type).getVideoCapabilities();
                    if (null == capabilities) {
                        continue;
                    }

                    Range<Integer> supportedWidths = capabilities.getSupportedWidths();
                    Range<Integer> supportedHeights = capabilities.getSupportedHeights();
                    Range<Integer> bitrateRange = capabilities.getSupportedFrameRates();

                    int minWidth = supportedWidths.getLower();
                    int maxWidth = supportedWidths.getUpper();
                    int minHeight = supportedHeights.getLower();
                    int maxHeight = supportedHeights.getUpper();
                    int minFrameRate = bitrateRange.getLower();
                    int maxFrameRate = bitrateRange.getUpper();
                    if (width >= minWidth && width <= maxWidth &&
                            height >= minHeight && height <= maxHeight &&
                            frameRate >= minFrameRate && frameRate <= maxFrameRate) {
                        MethodBeat.o(5794);
                        return true;
                    }
                }
            }
        }
        MethodBeat.o(5794);
        return false;
    }

    private int openClip() {
        MethodBeat.i(5795);

        MediaClip mediaClip = clips.get(clipIndex);
        // Resets the end flags so the new clip starts reading both streams.
        videoEnded = false;
        audioEnded = false;
        startTimeMs = mediaClip.getStartTime();
        endTimeMs = mediaClip.getDuration();
        Log.e("VideoClipDecoder", "startTime: " + startTimeMs + " endTime: " + endTimeMs);
        // A duration of 0 or less, or Integer.MAX_VALUE, means unset. The file is then probed, and
        // its duration divided by 1000 becomes endTimeMs in ms.
        if (endTimeMs <= 0 || endTimeMs == Integer.MAX_VALUE) {
            IMediaCoreBaseProcess mediaCoreBaseProcess = new MediaCoreBaseProcess();
            try {
                mediaCoreBaseProcess.setDataSource(mediaClip.getPath());
                endTimeMs = mediaCoreBaseProcess.getMediaInfo().duration / 1000L;
            } finally {
                mediaCoreBaseProcess.release();
            }
        }

        MediaInfo mediaInfo = demuxer.startRead(mediaClip.getPath(), outputWidth, outputHeight);
        // An unreadable clip is skipped. clipIndex moves on and 0 is returned, so draw reports no
        // error and a later draw opens the next clip.
        if (mediaInfo == null) {
            clipIndex++;
            MethodBeat.o(5795);
            return 0;
        }

        // Returns -1, which draw reports through onError.
        if (!isCodecSupported(mediaInfo.width, mediaInfo.height, (int) mediaInfo.frameRate)) {
            MethodBeat.o(5795);
            return -1;
        }

        //seek to start time
        if (mediaClip.getStartTime() > 0) {
            demuxer.seek(mediaClip.getStartTime());
        }

        // A track counts as audio when either the channel count or the sample rate is non-zero.
        hasAudioTrack = (mediaInfo.channels != 0 || mediaInfo.sampleRate != 0);
        // Rotation is counted in 90-degree steps: the file's rotation plus the clip's. Once it
        // reaches rotationSteps.length it resets to 0 rather than wrapping by remainder.
        rotationIndex = (int) mediaInfo.rotate / 90;
        rotationIndex += mediaClip.getRotation();
        if (rotationIndex >= rotationSteps.length) {
            rotationIndex = 0;
        }

        // With a clip audio track, the demuxer mixes the music into it. Otherwise a standalone
        // MusicDecoder supplies the audio that decodeAudio reads.
        if (musicPath != null) {
            System.out.println("mMusicStartTime: " + musicStartMs);
            if (hasAudioTrack) {
                demuxer.addMusicTrack(musicPath, musicStartMs);
                demuxer.setMusicRange(musicStartMs, musicEndMs);
            } else {
                // A MusicDecoder left from an earlier clip is released before it is replaced.
                if (musicDecoder != null) {
                    musicDecoder.release();
                }
                musicDecoder = new MusicDecoder();
                musicDecoder.addMusic(musicPath, musicStartMs, musicEndMs, 44100, 1);
            }
        }

        // Read by updateVertices for the aspect ratio and passed to the renderer.
        frameWidth = mediaInfo.width;
        frameHeight = mediaInfo.height;

        setVideoVolume(mediaClip.getVolume());

        // For H.264, csd-0 and csd-1 carry the SPS and PPS that the decoder needs before the first
        // frame.
        MediaFormat inputFormat = MediaFormat.createVideoFormat("video/avc", mediaInfo.width, mediaInfo.height);
        try {
            if (mediaInfo.spsSize > 0 && mediaInfo.sps != null) {
                inputFormat.setByteBuffer("csd-0", ByteBuffer.wrap(mediaInfo.sps));
            }

            if (mediaInfo.ppsSize > 0 && mediaInfo.pps != null) {
                inputFormat.setByteBuffer("csd-1", ByteBuffer.wrap(mediaInfo.pps));
            }

            // The previous clip's codec is drained by now. It is released before its successor
            // is configured on the same surface.
            if (null != codec) {
                codec.stop();
                codec.release();
                codec = null;
            }
            codec = MediaCodec.createDecoderByType("video/avc");
            // Output is routed to the Surface, so decoded frames land in the OES texture and are
            // never copied to buffers here.
            codec.configure(inputFormat, surface, null, 0);
            codec.start();
            // dequeueInputBuffer ids index into this array.
            inputBuffers = codec.getInputBuffers();

            decoding = true;
            if (playbackListener != null) {
                long audioDuration;
                // An unset duration stands for the whole file, as for endTimeMs above.
                if (mediaClip.getDuration() <= 0 || mediaClip.getDuration() >= Integer.MAX_VALUE) {
                    audioDuration = mediaInfo.duration / 1000L;
                } else {
                    audioDuration = mediaClip.getDuration();
                }

                long videoDuration = mediaInfo.duration / 1000L;
                if (mediaClip.getStartTime() != 0 || audioDuration != Integer.MAX_VALUE) {
                    videoDuration = audioDuration - mediaClip.getStartTime();
                }

                playbackListener.onPosition(videoDuration);
            }
            // Decodes forward to the clip start before normal playback.
            decodeUntil(mediaClip.getStartTime());
        } catch (Exception e) {
            e.printStackTrace();
            decoding = false;
            if (playbackListener != null) {
                playbackListener.onError(e);
            }
        }
        MethodBeat.o(5795);
        return 0;
    }


    /**
     * Open the next clip when it changed, otherwise draw the current frame
     */
    @Override
    protected void draw() {

        MethodBeat.i(5796);
        // Nothing is drawn until setSize has given a non-zero output size.
        if (0 == getOutWidth() || 0 == getOutHeight()) {
            MethodBeat.o(5796);
            return;
        }
        // A changed index means the previous clip finished or playback is starting, so a clip is
        // opened instead of drawing a frame.
        if (lastClipIndex != clipIndex) {
            lastClipIndex = clipIndex;
            // Past the last clip, release and report completion once. lastClipIndex now matches,
            // so later draws only call releaseDecoder again.
            if (clipIndex >= clips.size()) {
                decoding = false;
                releaseDecoder();
                if (playbackListener != null) {
                    playbackListener.onComplete();
                }
                MethodBeat.o(5796);
                return;
            }

            int ret = openClip();
            if (ret != 0) {
                if (playbackListener != null) {
                    playbackListener.onError(new RuntimeException("start decode error: " + ret));
                }
                MethodBeat.o(5796);
                return;
            }
            // Pumps the new codec until its first frame is released to the surface.
            releaseFramebuffer();
        } else {

            if (clipIndex >= clips.size()) {
                releaseDecoder();
                MethodBeat.o(5796);
                return;
            }

            // Vertices are rebuilt only after a scale mode or size change, using the current
            // clip's frame size and rotation.
            if (transformDirty || sizeDirty) {
                updateVertices();
                transformDirty = false;
                sizeDirty = false;
            }

            if (renderer != null) {
                surfaceTexture.getTransformMatrix(transformMatrix);
                // Copies the OES frame into a regular texture using the SurfaceTexture's transform
                // matrix.
                renderedTexture = renderer.renderFrame(textureId, frameWidth, frameHeight, transformMatrix, FrameRenderer.TextureTarget.OES);
            }

            int index = clipIndex;
            if (clips == null || clips.isEmpty() || index >= clips.size()) {
                MethodBeat.o(5796);
                return;
            }
            MediaClip mediaClip = clips.get(index);
            if (mediaClip != null) {
                // A clip filter may return a new texture. That texture is drawn across the whole
                // output, replacing the scale-mode vertices.
                int filterTexture = mediaClip.applyFilter(renderedTexture, getOutWidth(), getOutHeight());
                if (filterTexture != renderedTexture) {
                    float[] fullScreenVertices = {
                            -1f, -1f,
                            1f, -1f,
                            -1f, 1f,
                            1f, 1f
                    };
                    setVertices(fullScreenVertices);
                    setOverrideTexture(filterTexture);
                }
            }

            super.draw();
        }
        MethodBeat.o(5796);
    }

    /**
     * Frees, in order, the demuxer, the music decoder, the codec, each clip's resources, the
     * renderer and the texture. The texture delete needs the GL context. Errors from the codec,
     * the clips, the renderer or GL are caught and printed, and nulling the fields and zeroing
     * textureId lets repeated calls skip those steps.
     */
    private void releaseDecoder() {
        MethodBeat.i(5797);
        if (demuxer != null) {
            demuxer.stopRead();
            demuxer.release();
        }
        if (musicDecoder != null) {
            musicDecoder.release();
            musicDecoder = null;
        }
        try {
            if (null != codec) {
                codec.stop();
                codec.release();
                codec = null;
            }

            if (null != clips && !clips.isEmpty()) {
                for (MediaClip mediaClip : clips) {
                    mediaClip.release();
                }
            }

            if (renderer != null) {
                renderer.release();
                renderer = null;
            }

            if (0 != textureId) {
                glDeleteTextures(1, new int[]{textureId}, 0);
                textureId = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodBeat.o(5797);
    }
}

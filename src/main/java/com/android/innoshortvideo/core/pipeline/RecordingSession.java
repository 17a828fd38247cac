/*
 * Records filtered camera video and music or microphone audio into one or more segment files, then
 * merges them. startSession resets the segment state, and startExport wires the VideoInput, a
 * TextureOutput placed after the last filter, an audio source and a MediaCoreExport writer.
 * onVideoFrame turns texture timestamps into relative ones, pulls background-music frames up to
 * the video time, and feeds both streams to the exporter. pauseSession closes the current segment
 * and resumeSession opens a new one. finishSession merges all segments into the configured output
 * path. exportState (0 idle, 1 recording, 2 stopped, 3 merging) gates every call, and status codes
 * reach the SessionListener through HandlerListener.
 */
package com.android.innoshortvideo.core.pipeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.config.CameraConfig;
import com.android.innoshortvideo.core.config.ClipUtils;
import com.android.innoshortvideo.core.config.EncodeSettings;
import com.android.innoshortvideo.core.config.RecordConfig;
import com.android.innoshortvideo.core.config.SessionReporter;
import com.android.innoshortvideo.core.control.SessionListener;
import com.brinotia.media.core.HandlerListener;
import com.brinotia.media.core.IMediaCoreExport;
import com.brinotia.media.core.IMediaCoreExportListener;
import com.brinotia.media.core.MediaCoreExport;
import com.brinotia.media.core.MediaCoreExportSetting;
import com.brinotia.media.core.demuxer.MusicDecoder;
import com.brinotia.media.core.demuxer.ReadResult;
import com.brinotia.media.core.muxer.IMuxer;
import com.brinotia.media.core.muxer.IMuxerListener;
import com.brinotia.media.core.muxer.Mp4DirectMerge;
import com.brinotia.media.core.muxer.RTMPStaticData;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import sdk.android.innshortvideo.innimageprocess.filter.SourceFilter;
import sdk.android.innshortvideo.innimageprocess.input.AudioRecorder;
import sdk.android.innshortvideo.innimageprocess.input.VideoInput;
import sdk.android.innshortvideo.innimageprocess.listener.FrameListener;
import sdk.android.innshortvideo.innimageprocess.output.FrameOutput;
import sdk.android.innshortvideo.innimageprocess.output.SurfaceOutput;
import sdk.android.innshortvideo.innimageprocess.output.TextureOutput;
import sdk.android.innshortvideo.innimageprocess.b.AlbumManager;

/**
 * 录制
 */
public class RecordingSession extends AbstractMediaEditor implements IMediaCoreExportListener,
        FrameListener, FrameOutput, SurfaceOutput.SurfaceListener, TextureOutput.TextureListener {

    //音频采集源
    private AudioRecorder audioSource = null;
    /**
     * Set when the microphone recorder is started by the first recorded frame. stopExport clears
     * it, so each new segment starts the recorder again.
     */
    private boolean audioStarted = false;

    /**
     * Passed as the last AudioRecorder constructor argument; this class never changes it from
     * false.
     */
    private boolean recordAudio = false;

    //the exporter
    private IMediaCoreExport exporter = null;//音视频编码混流以及上传推流的类，可同时实现文件和推流

    // audio post process switch
    private boolean audioPostProcess = false;
    /**
     * Passed to exporter.setAutoChangeBitRate on every startExport.
     */
    private boolean autoBitRate = false;

    /**
     * Built in the constructor and attached behind the last filter by updateOutput.
     * setPhotoCallback registers this session as its listener, which is how takePhoto gets called.
     */
    private SurfaceOutput surfaceOutput = null;//外部预览输出

    /**
     * Created lazily by startExport and attached after the last filter only while recording. It
     * delivers textures to onVideoFrame and audio to onAudioFrame through its listener.
     */
    private TextureOutput frameOutput = null;//内部的像素输出

    // 0:空闲 1:录制中 2:已停止 3:合成中
    private int exportState = 0;
    // 每段输出文件路径
    private ArrayList<RecordConfig.Clip> segments = new ArrayList<>();
    // 段总时长
    private long totalSegmentMs = 0;
    // 当前段时长
    private long currentSegmentMs = 0;
    // 当前片段输出文件路径, 多段录制返回的是未合成的片段输出
    private String currentOutputPath = null;

    /**
     * Set by an accepted startSession and read by every lifecycle method to branch on output type;
     * it stays null until then.
     */
    private EncodeSettings sessionConfig = null;
    private SessionListener sessionListener = null;//音视频编码混流以及上传推流的监听类，可同时实现文件和推流

    /**
     * onFrame forwards pixel frames only when this is non-null.
     */
    private FrameCallback frameCallback = null;

    private PhotoCallback photoCallback = null;

    /**
     * onReset quits this thread and nulls it, together with statusHandler, when a push session
     * stops.
     */
    private HandlerThread statsThread;
    /**
     * While this is non-null, reportPusherStats and reportCdnIp re-post their own delayed
     * messages, which keeps their reporting cycles running.
     */
    private StatusHandler statusHandler;

    /**
     * Reused for every bgmDecoder.decode call; its buffer, size and pts are read right after the
     * call and before the next decode overwrites them.
     */
    private final ReadResult readResult = new ReadResult();
    private MusicDecoder bgmDecoder;
    private int loopCount = 0;//循环次数
    private long loopOffsetMs;//已经循环的时长
    private long audioPtsMs;//已经循环输出的音频时长
    private int bgmDurationMs;//背景音乐时长
    private int bgmStartMs;//背景音乐输出开始位置
    private int bgmEndMs;//背景音乐输出结束位置
    /**
     * -1 means no frame has been sent in this segment yet. The first frame's raw timestamp is
     * stored here, so every later ts is relative to it.
     */
    private long videoStartMs = -1;//视频输出开始的绝对时间戳
    /**
     * Holds the raw value of the last forwarded audio timestamp, in the same unit as
     * timeStampNanos. Starting at -1 lets the first frame pass.
     */
    private long lastAudioMs = -1;
    /**
     * Last relative video ts sent. onVideoFrame drops any frame whose ts is not greater than this.
     */
    private long lastVideoMs = -1;

    /**
     * Stored as the camera config in each saved RecordConfig.
     */
    private CameraConfig exportInfo;

    /**
     * Read only in startExport, so a new rate applies from the next segment.
     */
    private float playbackRate = 1f;
    /**
     * When set, segment files and the RecordConfig go here. When null, paths are generated and
     * startSession clears the cache instead.
     */
    private String outputDir;

    //状态上报使能标识
    private boolean statsEnabled = true;
    //低帧率统计的上报次数间隔
    private int statsInterval = 20;
    //指标上报间隔计数
    private int reportCount = 0;
    //实时上报间隔内，低帧率上传的数量
    private int lowFpsCount = 0;
    //低帧率比例计算的分母
    private int statsWindow = statsInterval;

    /**
     * Only the preview surface output is created here; the texture output waits for startExport.
     */
    public RecordingSession(Context context) {
        super(context);
        surfaceOutput = new SurfaceOutput(SurfaceOutput.DEFAULT_OPTIONS);
    }

    @Override
    public void setPhotoCallback(PhotoCallback callback){
        this.photoCallback =  callback;
        // The surface output reports to this session only once a photo callback has been set.
        surfaceOutput.setListener(this);
    }


    /**
     * Attaches the outputs to the end of the render path so they see fully filtered frames. With
     * filters [A, B], the view, surfaceOutput and frameOutput all go on B; with no filters they go
     * on source.
     */
    @Override
    protected void updateOutput() {
        //获取滤镜栈
        ArrayList<SourceFilter> filters = chain.getFilters();
        if (filters.size() > 0) {
            SourceFilter last = filters.get(filters.size() - 1);
            if (view != null) {
                view.addFilter(last);
            }
            if (surfaceOutput != null) {
                last.addTarget(surfaceOutput);
            }
            if (frameOutput != null) {
                //获取最后一个滤镜，添加像素数据回调的监听函数
                last.addTarget(frameOutput);
            }
        } else {
            if (view != null) {
                view.addFilter(source);
            }
            if (surfaceOutput != null) {
                source.addTarget(surfaceOutput);
            }
            if (frameOutput != null) {
                source.addTarget(frameOutput);
            }
        }
    }

    /**
     * 开始录制
     */
    private void onStartSession(EncodeSettings encodeSettings, SessionListener sessionListener) {
        // The boolean from startExport is ignored, so a failed start (no output path or a negative
        // encode index) leaves exportState at 0.
        startExport();//开始录制或者推流
    }

    /**
     * 设置缩放模式
     */
    private void applyScaleMode() {
        // Without a source nothing changes. A render mode outside the three cases returns without
        // touching the input.
        if (source == null) return;
        int mode = 0;
        switch (renderMode) {
            case STRETCH:
                mode = 0;
                break;
            case PRESERVE_AR_FIT:
                mode = 1;
                break;
            case PRESERVE_AR_FILL:
                mode = 2;
                break;
            default:
                return;
        }
        // Applied only when source is a VideoInput and the view size is known; a width or height
        // of 0 skips it.
        if (source instanceof VideoInput && viewWidth != 0 && viewHeight != 0) {
            ((VideoInput) source).setScaleMode(mode, viewWidth, viewHeight);
        }
    }

    /**
     * 开始视频录制或者推流
     * @return true if succeed
     */
    private boolean startExport() {

        // FILE output gets a fresh path on each call, so every resume writes a new clip file.
        // Other output types write straight to the configured output path.
        if (InnoMediaTypeDef.OutType.FILE == sessionConfig.getOutType()) {
            if (outputDir != null) {
                //指定录制文件临时保存路径
                currentOutputPath = ClipUtils.newOutputPath(context, outputDir);
            } else {
                //录制文件路径为空,随机生成路径
                currentOutputPath = ClipUtils.newOutputPath(context);
            }
        } else {
            //推流路径
            currentOutputPath = sessionConfig.getOutputPath();
        }
        // Returning here, before the input is touched, leaves the input and exportState unchanged.
        if (currentOutputPath == null) {//没有输出路径，不输出
            return false;
        }
        int index = ClipUtils.getEncodeIndex(sessionConfig.getEncodeMode());
        if (index < 0) {
            return false;
        }

        // Assumes source is a VideoInput. Enabling it with this session as frame listener starts
        // frame delivery.
        VideoInput vp = (VideoInput) source;
        vp.setCameraIndex(index);//设置相机索引
        vp.setSize((int) sessionConfig.getWidth(), (int) sessionConfig.getHeight());//设置视频输出分辨率
        vp.setFrameListener(this);//设置帧回调
        vp.setEnabled(true);//启用vp输出

        String audioPath = vp.getAudioPath();//获取背景音乐路径
        // A decoder is created only when the audio path names an existing file. stopExport nulls
        // the decoder, so each segment decides again between music and microphone.
        if (audioPath != null && audioPath.length() > 0 && new File(audioPath).exists()) {
            if (bgmDecoder != null) {
                bgmDecoder.release();
            }
            bgmDecoder = new MusicDecoder();//创建音频解码器
        }
        // bgmDurationMs, which stopExport resets to 0, is passed as the range end. The field is
        // then replaced by the decoder's reported duration, which onVideoFrame uses as the range
        // end.
        if (bgmDecoder != null) {
            //背景音乐时长计算方法
            bgmDecoder.addMusic(audioPath, 0, bgmDurationMs,
                    sessionConfig.getAudioSampleRate(), sessionConfig.getAudioChannel());//添加音频文件/资源
            bgmDurationMs = bgmDecoder.getDuration();//获取音频时长
        } else {
            // Without music, one microphone recorder is created for non-GIF output and reused
            // across segments. It is started later, by the first recorded video frame.
            if (sessionConfig.getOutType() != InnoMediaTypeDef.OutType.GIF) {//如果导出的不是动图
                if (audioSource == null) {//音频采集源
                    audioSource = new AudioRecorder(context, sessionConfig.getAudioChannel(),
                            sessionConfig.getAudioSampleRate(), 16,
                            sessionConfig.isAudioEnabled(), recordAudio);
                }
            }
            if (audioSource != null) {
                audioSource.setListener(this);//设置音频监听类
            }
        }

        // The texture output goes after the last filter so encoded frames carry every filter.
        // stopExport removes it from the same position.
        if (frameOutput == null) {
            frameOutput = new TextureOutput();
        }
        frameOutput.setListener(this);//设置帧监听类
        // add frameOutput after all filters
        ArrayList<SourceFilter> filters = chain.getFilters();
        if (filters.size() > 0) {
            //渲染滤镜链
            SourceFilter last = filters.get(filters.size() - 1);
            last.addTarget(frameOutput);
        } else {
            source.addTarget(frameOutput);
        }

        // update exporter info
        if (exporter == null) {
            // The exporter is reused across segments. Each start re-initializes it with the shared
            // EGL context, current settings, rate and bitrate switch before writing begins.
            exporter = new MediaCoreExport();
        }
        final EGLContext eglContext = AlbumManager.getInstance().getEglContext();
        exporter.initEGLContext(eglContext);
        exporter.initExportInfo(sessionConfig.toExportSetting(), true);
        exporter.setListener(this);//设置编码混流的回调监听类
        exporter.setAudioPostProcess(audioPostProcess);
        exporter.setRate(playbackRate);
        exporter.setAutoChangeBitRate(autoBitRate);
        exporter.startExport(currentOutputPath, "alitacore-android2.1.4-20200611-819ed7cb");//开启编码混流

        // Setting state 1 only after the exporter starts means onVideoFrame and onAudioFrame begin
        // forwarding frames only then.
        exportState = 1;//录制或者推流状态
        return true;
    }

    /**
     * 停止视频录制或者推流
     */
    private void stopExport() {
        // The input is detached and disabled first so no more frames are produced for this
        // segment.
        VideoInput vp = (VideoInput) source;
        vp.setFrameListener(null);
        vp.setEnabled(false);
        // remove pixel output
        ArrayList<SourceFilter> filters = chain.getFilters();
        if (filters.size() > 0) {
            SourceFilter last = filters.get(filters.size() - 1);
            last.removeTarget(frameOutput);
        } else {
            source.removeTarget(frameOutput);
        }
        frameOutput.setListener(null);
        if (bgmDecoder != null) {
            bgmDecoder.release();
            bgmDecoder = null;
        }
        // State 2 is set before the audio source and exporter stop, so any frame arriving
        // meanwhile fails the exportState == 1 check and is dropped.
        exportState = 2;
        if (audioSource != null) {
            audioSource.setListener(null);
            audioSource.stop();//停止声音传递
            audioStarted = false;
        }
        //退出编码混流和推流
        exporter.stopExport();
        exporter.setListener(null);
        // Timing fields are reset so the next segment's timestamps and music position start from
        // scratch.
        videoStartMs = -1;
        bgmStartMs = 0;
        bgmEndMs = 0;
        audioPtsMs = 0;
        loopOffsetMs = 0;
        loopCount = 0;
        bgmDurationMs = 0;
        lastAudioMs = -1;
        lastVideoMs = -1;
        applyScaleMode();
    }

    /**
     * 合并多段视频
     */
    private void mergeSegments() {
        // 录制中时, 停止并保存当前正在录制的片段
        if (this.exportState == 1) {
            // A session still recording is closed the same way as in pauseSession. Here, though,
            // RecordConfig is saved even when outputDir is null.
            stopExport();
            // add last segments
            segments.add(new RecordConfig.Clip(currentOutputPath, currentSegmentMs));
            // reset segment info
            synchronized (this) {
                currentOutputPath = null;
                totalSegmentMs += currentSegmentMs;
                currentSegmentMs = 0;
                // save recording config
                RecordConfig recordConfig = new RecordConfig();
                recordConfig.setClips(segments);
                recordConfig.setExportConfig(sessionConfig);
                recordConfig.setCameraConfig(exportInfo);
                RecordConfig.save(outputDir, recordConfig);
            }
        }

        // 合成多段输出
        if (this.exportState == 2) {
            // Output types other than FILE, or a session with no clips, go straight back to idle
            // without merging.
            if (sessionConfig.getOutType() != InnoMediaTypeDef.OutType.FILE) {
                exportState = 0;
                return;
            } else if (segments.size() == 0) {
                exportState = 0;
                return;
            }
            // State 3 blocks startSession, resumeSession and finishSession until onStatusMerge
            // returns the state to 2.
            this.exportState = 3;

            //根据视频片段文件，合并输出
            IMuxer muxer = new Mp4DirectMerge();
            muxer.setListener(new IMuxerListener() {
                @Override
                public void onStatusWriteFile(int status, int arg1, int arg2) {
                }

                @Override
                public void onStatusPusher(int status, int arg1, int arg2) {

                }

                @Override
                public void onStatusMerge(final int status, String msg) {
                    // A merge status of 0 is reported as 4001 and any other value as -4001. The
                    // state goes back to 2 on the handler thread, or at once when there is no
                    // listener.
                    if (sessionListener != null) {

                        HandlerListener.getInstance().handle(new Runnable() {
                            @Override
                            public void run() {

                                sessionListener.onSessionStatus(status == 0 ? 4001 : -4001,
                                        0L, 0L);
                                exportState = 2;
                            }
                        });
                    } else {
                        exportState = 2;
                    }
                }
            });

            // Clip paths are merged in recording order into sessionConfig's output path.
            ArrayList<String> files = new ArrayList<>();

            for (RecordConfig.Clip clip : segments) {
                files.add(clip.path);
            }
            muxer.startMerge(files, sessionConfig.getOutputPath());
        }

    }

    /**
     * 解码背景音乐
     */
    private int decodeBgmFrame() {
        if (bgmDecoder != null) {
            //读取音乐数据
            int ret = bgmDecoder.decode(readResult);
            // At the end of the music, the played range is added to loopOffsetMs and the range
            // widens to the whole track. For example, start 5000 and duration 30000 add 25000 on
            // the first loop, then 30000 on each later loop.
            if (ret == -541478725) {//解码到结束标志
                ++loopCount;
                loopOffsetMs += (bgmEndMs - bgmStartMs);//音频时长累加
                bgmStartMs = 0;//开始时间复原
                bgmEndMs = bgmDurationMs;
                bgmDecoder.setTimeRange(bgmStartMs, bgmEndMs);//设置时间范围
                bgmDecoder.seek(bgmStartMs);//定位
                Log.e("InnoCommonSession", "bgm gets end, loop cnt:" + loopCount);
            } else if (ret == 0 && readResult.getBuffer() != null && readResult.getSize() > 0) {
                //录制或者推流
                audioPtsMs = readResult.getPts() + loopOffsetMs;//绝对时间戳
                exporter.sendAudioFrame(readResult.getBuffer(), 0, readResult.getSize(), audioPtsMs);//发送音频数据
            }
        }
        // Always 0; the caller ignores it.
        return 0;
    }

    @Override
    public void setPlaybackRate(float pvBase) {//设置出帧倍率
        // Only stored; startExport applies it to the next segment.
        playbackRate = pvBase;
    }

    /**
     * 开始会话
     */
    @Override
    public void startSession(EncodeSettings encodeSettings, SessionListener sessionListener) {
        // Accepted only when idle or stopped, with a source and settings present, and for any
        // output type except PUSH; otherwise the call does nothing.
        if ((exportState == 0 ||
                exportState == 2) &&
                source != null && encodeSettings != null &&
                encodeSettings.getOutType() != InnoMediaTypeDef.OutType.PUSH) {
            this.sessionListener = sessionListener;
            this.sessionConfig = encodeSettings;
            // The segment list and totals are always reset. Without outputDir, the cache is
            // cleared instead of the directory.
            if (outputDir == null) {
                ClipUtils.clearCache(context);//清理片段文件
            } else {
                ClipUtils.deleteFile(outputDir);
            }
            exportState = 0;
            segments.clear();
            totalSegmentMs = 0;
            currentSegmentMs = 0;
            currentOutputPath = null;
            onStartSession(encodeSettings, sessionListener);
        }
    }

    @Override
    public void pauseSession() {
        if (this.exportState == 1 &&
                this.sessionConfig != null &&
                this.sessionConfig.getOutType() == InnoMediaTypeDef.OutType.FILE) {
            stopExport();

            // currentSegmentMs holds the last position reported by onWriteProgress. For example,
            // total 3000 plus current 2000 gives a new total of 5000.
            segments.add(new RecordConfig.Clip(currentOutputPath, currentSegmentMs));
            //重置音视频文件
            synchronized (this) {
                currentOutputPath = null;
                totalSegmentMs += currentSegmentMs;
                currentSegmentMs = 0;
                if (outputDir != null) {
                    RecordConfig recordConfig = new RecordConfig();
                    recordConfig.setCameraConfig(exportInfo);
                    recordConfig.setExportConfig(this.sessionConfig);
                    recordConfig.setClips(segments);
                    RecordConfig.save(outputDir, recordConfig);
                }
            }
        }
    }

    @Override
    public void resumeSession() {
        // Opens a new segment only after an accepted startSession. While merging (state 3) the
        // call is ignored.
        if (this.source != null &&
                (this.exportState == 0 ||
                        this.exportState == 2) &&
                this.sessionConfig != null &&
                this.sessionConfig.getOutType() == InnoMediaTypeDef.OutType.FILE) {
            startExport();
        }
    }

    @Override
    public void discardSession() {
        // Only a stopped FILE session with clips can be discarded. The clip files and any saved
        // RecordConfig file are deleted.
        if (this.exportState == 2 &&
                this.segments.size() != 0 &&
                this.sessionConfig != null &&
                this.sessionConfig.getOutType() == InnoMediaTypeDef.OutType.FILE) {
            for (RecordConfig.Clip clip : segments) {
                //删除片段file
                ClipUtils.deleteFile(clip.path);
            }
            //清除分段文件缓存
            segments.clear();
            if (outputDir != null) {
                ClipUtils.deleteFile(outputDir + "/" + RecordConfig.fileName);
            }
            //重置音视频文件
            exportState = 0;
            totalSegmentMs = 0;
            currentOutputPath = null;
            if (this.sessionListener != null) {
                // totalSegmentMs was just set to 0, so this progress update reports a total of 0
                // and a current length of 0.
                final long totalDuration = totalSegmentMs;
                HandlerListener.getInstance().handle(new Runnable() {
                    @Override
                    public void run() {
                        sessionListener.onSessionStatus(4000,
                                (int) totalDuration, 0L);
                    }
                });
            }
        }
    }

    @Override
    public void finishSession() {
        // Allowed while recording or stopped, for any output type except PUSH. mergeSegments stops
        // recording first when needed.
        if (this.exportState != 0 &&
                this.exportState != 3 &&
                this.sessionConfig != null &&
                this.sessionConfig.getOutType() != InnoMediaTypeDef.OutType.PUSH) {
            mergeSegments();// 多段合成
        }
    }

    @Override
    public boolean isRecording() {
        // A merging session (state 3) counts as not recording.
        return this.exportState == 1;
    }

    @Override
    public void onReset() {
        //停止推流
        if (this.exportState != 0 &&
                sessionConfig != null &&
                this.sessionConfig.getOutType() == InnoMediaTypeDef.OutType.PUSH) {
            stopExport();
            synchronized (this) {
                if (statsEnabled) {
                    if (statusHandler != null) {
                        statusHandler.removeMessages(100);
                        statusHandler.removeMessages(101);
                    }
                    statusHandler = null;
                    if (statsThread != null) {
                        statsThread.quit();
                    }
                    statsThread = null;
                    SessionReporter.reportStop(sessionConfig.getOutputPath(), sessionListener);
                }
            }
            this.exportState = 0;
        }
    }

    @Override
    public void release() {
        //手动释放
        if (this.exportState == 1) {
            if (this.sessionConfig.getOutType() == InnoMediaTypeDef.OutType.PUSH) {
                onReset();
            } else {
                finishSession();
            }
        }
        super.release();

        if (surfaceOutput != null) {
            surfaceOutput.destroy();//销毁
            AlbumManager.getInstance().releaseTarget(surfaceOutput);
        }
        if (frameOutput != null) {
            frameOutput.destroy();
            AlbumManager.getInstance().releaseTarget(frameOutput);
        }
        if (bgmDecoder != null) {
            bgmDecoder.release();
            bgmDecoder = null;
        }
        if (audioSource != null) {
            audioSource.release();
            audioSource = null;
        }
    }

    @Override
    public void onWriteProgress(long position, long duration) {
        synchronized (this) {
            if (this.exportState == 1) {
                // The exporter's position becomes the current segment length. For example,
                // totalSegmentMs 5000 and position 1200 report onSessionStatus(4000, 6200, 1200).
                this.currentSegmentMs = position;
                final long totalDuration = this.totalSegmentMs + position;
                final long recordDuration = position;
                if (this.sessionListener != null) {
                    HandlerListener.getInstance().handle(new Runnable() {
                        @Override
                        public void run() {
                            sessionListener.onSessionStatus(
                                    4000,
                                    (int) totalDuration,
                                    recordDuration);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onWriteCompleted() {
        if (this.sessionListener != null) {
            // FILE output reports 4002 and other types report 4001.
            if (this.sessionConfig.getOutType() != InnoMediaTypeDef.OutType.FILE) {
                HandlerListener.getInstance().handle(new Runnable() {
                    @Override
                    public void run() {
                        sessionListener.onSessionStatus(4001, 0L, 0L);
                    }
                });
            } else {
                HandlerListener.getInstance().handle(new Runnable() {
                    @Override
                    public void run() {
                        sessionListener.onSessionStatus(4002, 0L, 0L);
                    }
                });
            }
        }
    }

    @Override
    public void onWriteCanceled() {
        if (this.sessionListener != null) {
            HandlerListener.getInstance().handle(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    @Override
    public void onWriteFailed(Exception e) {
        if (this.sessionListener != null) {
            // Only output types other than FILE report -4001; a FILE failure sends no status.
            if (this.sessionConfig.getOutType() != InnoMediaTypeDef.OutType.FILE) {
                HandlerListener.getInstance().handle(new Runnable() {
                    @Override
                    public void run() {
                        sessionListener.onSessionStatus(-4001, 0L, 0L);
                    }
                });
            }
        }
    }

    @Override
    public void onPusherStatus(int status, final int arg1, final int arg2) {
        // 1000 runs the start-success report and reaches the listener as 1002. -1000 runs the
        // failure report and never reaches the listener. Other statuses pass through unchanged.
        if (status == 1000) {
            // report connected
            if (statsEnabled) {
                synchronized (this) {
                    SessionReporter.reportStartSuccess(sessionConfig.getOutputPath(), sessionListener);
                }
            }
            status = 1002;
        } else if (status == -1000) {
            // report error
            if (statsEnabled) {
                synchronized (this) {
                    RTMPStaticData data = exporter.getPusherStaticData();
                    String error = data != null ? data.lastErrCode : null;
                    SessionReporter.reportStartFailed(sessionConfig.getOutputPath(), error, sessionListener);
                    return;
                }
            }
            return;
        }
        if (this.sessionListener != null) {
            final int finalStatus = status;
            HandlerListener.getInstance().handle(new Runnable() {
                @Override
                public void run() {
                    sessionListener.onSessionStatus(finalStatus, arg1, arg2);
                }
            });
        }
    }

    @Override
    public void onFrame(int[] pixels, int width, int height, int format, long timestamp) {
        if (frameCallback != null) {
            frameCallback.onFrame(pixels, width, height, format, timestamp);
        }
    }

    @Override
    public void takePhoto(Bitmap bit) {
        if (photoCallback != null) {
            photoCallback.takePhoto(bit);
        }
    }

    /**
     * 接收纹理帧并送入编码
     */
    @Override
    public void onVideoFrame(int oesTextureId, int width, int height, long timestamp) {
        if (this.exportState == 1 &&
                exporter != null) {
            if (bgmDecoder != null) {
                // On the first frame with music, the music range is set from the input's start
                // position to bgmDurationMs and the decoder seeks there.
                if (videoStartMs < 0) {
                    videoStartMs = timestamp;
                    // start audio, check time range first
                    bgmStartMs = ((VideoInput) source).getStartPosition();
                    bgmEndMs = bgmDurationMs;
                    bgmDecoder.setTimeRange(bgmStartMs, bgmEndMs);
                    bgmDecoder.seek(bgmStartMs);
                }
                // Music is decoded until its pts passes the video time in milliseconds. For
                // example, ts 40000 decodes music until audioPtsMs exceeds 40.
                while (audioPtsMs <= ((timestamp - videoStartMs) / 1000)) {//同步音视频
                    long prevPtsMs = audioPtsMs;
                    decodeBgmFrame();//解码背景音乐
                    // A read that does not move the music forward ends this frame's decoding.
                    if (audioPtsMs <= prevPtsMs) {
                        break;
                    }
                }
            }else if(audioSource!=null&&!audioStarted){
                audioSource.start();//录制声音
                audioStarted = true;
            }

            long ts = 0;
            // The first frame of a segment is sent with ts 0. With music, videoStartMs was already
            // set above, so that frame also gets ts 0.
            if (videoStartMs < 0) {
                videoStartMs = timestamp;
            } else {
                ts = (timestamp - videoStartMs);
                // Frames whose ts is not greater than the last sent ts are dropped, which keeps
                // video timestamps strictly increasing.
                if(ts<=lastVideoMs){
                    return;
                }
            }
            if (audioSource != null && audioStarted) {
                // The microphone recorder follows the video clock.
                audioSource.syncTime(ts);
            }
            Log.d("InnoCommonSession", "textureOut,send video data, timestamp:" + ts / 1000);

            lastVideoMs = ts;
            exporter.sendVideoFrame(oesTextureId, ts / 1000,
                    width, height);//发送视频数据
        }
    }

    @Override
    public void onAudioFrame(byte[] data, int offset, int size, long timeStampNanos) {
        if (this.exportState == 1 &&
                exporter != null) {
            Log.d("InnoCommonSession", "textureOut,send audio data, timestamp:" + timeStampNanos / 1000);

            // Earlier timestamps are dropped but equal ones pass. The kept value is divided by
            // 1000 when sent.
            if (timeStampNanos < lastAudioMs) {
                Log.w("InnoCommonSession", "textureOut, prev timestamp:" + lastAudioMs / 1000
                        + "ms,is larger than cur:" + timeStampNanos + "ms,diff:" + ((lastAudioMs / 1000) - (timeStampNanos / 1000)));
                return;
            }
            lastAudioMs = timeStampNanos;
            exporter.sendAudioFrame(data, offset, size, timeStampNanos / 1000);//发送音频 数据
        }
    }

    @Override
    public void onFrame(int rotation) {
        // Only the value 2 makes the exporter reset its video frame.
        if (rotation == 2) {
            exporter.resetVideoFrame();
        }
    }

    /**
     * Holds the session weakly so delayed messages don't keep it alive. what 100 runs
     * reportPusherStats and what 101 runs reportCdnIp.
     */
    private static class StatusHandler extends Handler {
        private WeakReference<RecordingSession> sessionRef;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                if (sessionRef != null) {
                    RecordingSession session = sessionRef.get();
                    if(session != null){
                        session.reportPusherStats();
                    }
                }
            } else if (msg.what == 101) {
                if (sessionRef != null) {
                    RecordingSession session = sessionRef.get();
                    if(session != null){
                        session.reportCdnIp();
                    }
                }
            }
        }
    }

    /**
     * The next run is scheduled 240000 ms ahead before anything else, so a missing exporter or
     * config doesn't stop the cycle.
     */
    public void reportCdnIp() {
        if (statsEnabled) {
            synchronized (this) {
                if (statusHandler != null) {
                    statusHandler.removeMessages(101);
                    statusHandler.sendEmptyMessageDelayed(101, 240000L);
                }
                if (exporter == null || this.sessionConfig == null) {
                    return;
                }
                String cdnIp = exporter.getPusherCDNIp();
                if (cdnIp != null) {
                    SessionReporter.reportRemoteIp(sessionConfig.getOutputPath(), cdnIp, sessionListener);
                }
            }
        }
    }

    /**
     * Reschedules itself every 3000 ms. Configured bitrates are multiplied by 1024, and the sample
     * rate goes into the reserved field.
     */
    public void reportPusherStats() {
        if (statsEnabled) {
            synchronized (this) {
                if (statusHandler != null) {
                    statusHandler.removeMessages(100);
                    statusHandler.sendEmptyMessageDelayed(100, 3000L);
                }
                if (exporter == null || this.sessionConfig == null) {
                    return;
                }
                RTMPStaticData data = exporter.getPusherStaticData();
                if (data != null) {
                    SessionReporter.PusherStats stats = new SessionReporter.PusherStats();
                    stats.rtmpStats = data;
                    stats.videoEncodeFormat = exporter.getEncodeFormat();
                    MediaCoreExportSetting setting = sessionConfig.toExportSetting();
                    stats.audioTargetBitrate = setting.mAudioBitRate * 1024;
                    stats.videoTargetBitrate = setting.mVideoBitRate * 1024;
                    stats.videoSetWidth = setting.mVideoWidth;
                    stats.videoSetHeight = setting.mVideoHeight;
                    stats.videoSetFps = setting.mVideoFps;
                    stats.reserved = setting.mSampleRate;
                    SessionReporter.reportStats(sessionConfig.getOutputPath(), stats, sessionListener);
                    reportCount++;
                    // A sample counts as low when upload fps is at most 5 while encode fps is
                    // above 5.
                    if (data.mVideoUploadFps <= 5 && data.mVideoEncodeFps > 5) {
                        lowFpsCount++;
                    }
                    // Every 20 reports, the share of low samples is sent and both counters reset.
                    // For example, 4 low samples give 4 / 20 = 0.2.
                    if (reportCount == statsInterval) {
                        float proportion = lowFpsCount / (float) statsWindow;
                        SessionReporter.reportVideoBlockStats(sessionConfig.getOutputPath(), lowFpsCount, statsWindow, proportion, sessionListener);
                        lowFpsCount = 0;
                        reportCount = 0;
                    }
                }
            }
        }
    }
}

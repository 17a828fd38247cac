package com.brinotia.media.core;

import android.opengl.EGLContext;

import com.brinotia.media.core.muxer.RTMPStaticData;

/** The encoder and muxer of a recording or export: takes texture frames and PCM audio. */
public interface IMediaCoreExport {
    void initEGLContext(EGLContext context);

    /** isRecord: the frames come live from a camera rather than from a decoder. */
    void initExportInfo(MediaCoreExportSetting setting, boolean isRecord);

    void setListener(IMediaCoreExportListener listener);

    void setAudioPostProcess(boolean enabled);

    void setAutoChangeBitRate(boolean enabled);

    /** Playback rate of the recording: frame times are divided by it. */
    void setRate(float rate);

    int startExport(String outputPath, String version);

    void sendVideoFrame(int textureId, long timestampMs, int width, int height);

    void sendAudioFrame(byte[] data, int offset, int size, long timestampMs);

    /** The next video frame restarts the video time line (the camera was switched). */
    void resetVideoFrame();

    void stopExport();

    String getEncodeFormat();

    String getPusherCDNIp();

    RTMPStaticData getPusherStaticData();
}

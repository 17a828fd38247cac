package com.brinotia.media.core.muxer;

import java.util.ArrayList;

/** A sink for encoded audio and video: a file, a merge of segment files, or an RTMP push. */
public interface IMuxer {
    void setTitleInfo(String info);

    boolean init(String outputPath, int videoWidth, int videoHeight, int videoFramerate, int videoBps,
                 int rotate, int audioBps, int channelCount, int samplingRate);

    void setListener(IMuxerListener listener);

    int start();

    int startMerge(ArrayList<String> inputPaths, String outputPath);

    boolean setVideoExtraData(byte[] extradata);

    boolean writeSimpleData(int trackIndex, byte[] buffer, long timeStampMs, boolean keyFrame);

    void adjustBitRate(int bitRate, int reason);

    void stop();

    void release();
}

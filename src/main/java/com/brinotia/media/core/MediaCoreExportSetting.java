package com.brinotia.media.core;

/** The flat settings that the encoder takes; EncodeSettings.toExportSetting fills it. */
public class MediaCoreExportSetting {
    public int mSampleBits;
    public int mSampleRate;
    public int mChannelCnt;
    public int mAudioBitRate;
    public int mGifEncodeType;
    public int mVideoWidth;
    public int mVideoHeight;
    public float mVideoFps;
    public int mVideoBitRate;
    public int mGop;
    public int mOutputType;
    public int mEncoderType;
    public int mEncodeMode;
}

package com.brinotia.media.core.muxer;

/**
 * Filled in by the native _rtmp_io_ctrl call. Which fields are set depends on the control code
 * passed.
 */
public class RTMPStaticData {
    //总锁编码视频字节数
    public long mTotalEncodeVideoBytes;
    //总发送视频字节数
    public long mTotalSendVideoBytes = 0;
    //总发送视频包数
    public long mTotalSendVideoPackets=0;
    //丢弃视频字节数
    public long mDropVideoBytes = 0;
    //视频码率
    public int mVideoEncodeBitrate;
    //发送视频码率
    public int mVideoUploadBitRate = 0;
    //视频帧率
    public float mVideoEncodeFps;
    //发送视频帧率
    public float mVideoUploadFps = 0;
    //总编码视频包数
    public long mTotalEncodeVideoPackets;
    //总丢弃视频帧数
    public long mTotalDropVideoPackets;


    public int mMaxVideoFrameLenght = 0;

    //总编码音频字节
    public long mTotalEncodeAudioBytes;
    //总发送音频字节
    public long mTotalSendAudioBytes;
    //总发送音频包数
    public long mTotalSendAudioPackets = 0;
    //丢弃音频字节数
    public long mDropAudioBytes = 0;
    //音频码率
    public int mAudioEncodeBitrate;
    //发送音频码率
    public int mAudioUploadBitRate = 0;
    //音频帧率
    public float mAudioEncodeFps;
    //发送音频帧率
    public float mAudioUploadFps = 0;
    //总编码音频包数
    public long mTotalEncodeAudioPackets;
    //总丢弃音频帧数
    public long mTotalDropAudioPackets;
    //音频采样率
    public int mAudioSampleRate;

    /**
     * Holds one of the RTMP_STATUS_BITRATE_CHANGE_* values. The default of 0 equals INVALID, so no
     * adjustment is reported unless the native side sets it.
     */
    public int mAdjustMethod = 0;
    public int mAdjustBt = 0;
    //cdn ip
    public String mCDNIP;
    //rtt连接RTT延时
    public int mRtt;
    //连接平均发送延时
    public int mMeanSentTime;
    //RTMP连接错误码
    public String lastErrCode;
}

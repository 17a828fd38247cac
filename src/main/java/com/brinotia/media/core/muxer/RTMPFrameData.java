package com.brinotia.media.core.muxer;

/** One frame handed to the native RTMP sender. mFrameType: 0 audio, 1 video. */
public class RTMPFrameData {
    public int mFrameType;
    public int mISKeyFrame;
    public byte[] mFrameData;
    public long mTimeStamp;
    /** Milliseconds one video frame lasts. */
    public int mDuration;
    public byte[] mSPS;
    public byte[] mPPS;
    public byte[] mAudioHeader;
}

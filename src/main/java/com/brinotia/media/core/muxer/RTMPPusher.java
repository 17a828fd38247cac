/*
 * Pushes encoded audio and video frames to an RTMP server through a native handle. Opening,
 * starting, sending and stopping are all posted as messages to one handler thread, so they run in
 * the order they were posted. Video writes read the frame rate stored by init, and they attach
 * whatever SPS and PPS setVideoExtraData last stored, so both should come first. start also
 * creates a second handler thread that polls native statistics once a second and reports them
 * through the listener. Bitrate adjustments detected after each sent frame are reported through
 * the same listener.
 */
package com.brinotia.media.core.muxer;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.brinotia.media.core.base.MediaCoreUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RTMPPusher implements IMuxer {
    /**
     * Control codes passed to _rtmp_io_ctrl to select which query or control the native side
     * performs on the RTMPStaticData it fills.
     */
    public static final int RTMP_IO_CTRL_CHANGE_BITRATE = 0;
    public static final int RTMP_IO_CTRL_GET_STATISTICS = 2;
    public static final int RTMP_IO_CTRL_GET_CDNIP = 4;
    public static final int RTMP_STATUS_BITRATE_ADJUST = 1107;

    /**
     * Possible values of mAdjustMethod. Only DOWN and UP lead to a listener report after a frame
     * is sent.
     */
    public static final int RTMP_STATUS_BITRATE_CHANGE_INVALID = 0;
    public static final int RTMP_STATUS_BITRATE_CHANGE_DOWN = 1;
    public static final int RTMP_STATUS_BITRATE_CHANGE_UP = 2;
    public static final int RTMP_STATUS_BITRATE_CHANGE_HOLD = 3;

    /**
     * Message codes handled by RtmpHandler on the RTMP thread.
     */
    private static final int RTMP_HEAD = 2002;
    private static final int RTMP_INIT = 2000;
    private static final int RTMP_START = 2001;
    private static final int RTMP_WRITE = 2003;
    private static final int RTMP_STOP = 2004;
    /**
     * First argument of onStatusPusher when refreshPusherStatus reports each statistic.
     */
    private static final int RTMP_STATUS_NET_SPEED = 1100;
    private static final int RTMP_STATUS_CACHE_SIZE = 1101;
    private static final int RTMP_STATUS_DROP_BYTES = 1102;
    private static final int RTMP_STATUS_DROP_VIDEO_PACKETS = 1103;
    private static final int RTMP_STATUS_DROP_AUDIO_PACKETS = 1104;
    private static final int RTMP_STATUS_VIDEO_FPS = 1105;
    private static final int RTMP_STATUS_AUDIO_FPS = 1106;


    /**
     * Passed unchanged to _openUrl as the reconnect count, reconnect delay and buffer size.
     */
    private final int NET_RECONNECT_COUNT = 5;
    private final int NET_RECONNECT_INTERVAL = 3;
    private final int NET_BUFFER_CACHE_SIZE = 1000;

    public static final String TAG = "RTMPPusher";
    private byte[] mAudioHeader;
    private byte[] mPPS;
    private byte[] mSPS;
    private boolean mHasVideoHeadSend;
    private boolean mHasAudioHeadSend;
    private IMuxerListener mListener;
    /**
     * Native RTMP handle, with zero meaning none. It is written on the RTMP thread by RTMP_INIT
     * and reset to zero by RTMP_STOP.
     */
    private long mInnoRtmpHandle = 0;
    private volatile boolean isInit = false;
    private HandlerThread mThread;
    private TimeHandler mTimeHandler;

    private HandlerThread mRtmpThread;
    private RtmpHandler mRtmpHandler;
    private int mAdjustBitRate = -1;

    /**
     * The RTMP thread starts right away, so each instance owns a running thread until stop quits
     * it.
     */
    public RTMPPusher()
    {
        mPushInfo = null;
        mRtmpThread = new HandlerThread("rtmp thread");
        mRtmpThread.start();
        mRtmpHandler = new RtmpHandler(this,mRtmpThread.getLooper());
    }

    /**
     * Carries init's parameters to the RTMP thread as msg.obj. It is also kept in mPushInfo so
     * video frames can derive their duration.
     */
    private class RtmpInfo
    {
        String path;
        int width,height;
        int frameRate;
        int videoBitRate;
        int rotate;
        int audioBitRate;
        int channelCount;
        int sampleRate;
        int hasUseHEVCEncode;
    }

    /**
     * Holds the pusher weakly, so queued messages do not keep it alive. Once it has been
     * collected, the remaining messages are ignored.
     */
    private static class RtmpHandler extends Handler
    {
        private WeakReference<RTMPPusher> mPusher;
        RtmpHandler(RTMPPusher pusher,Looper looper)
        {
            super(looper);
            mPusher = new WeakReference<>(pusher);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RTMPPusher pusher = mPusher.get();
            if (pusher != null)
            {
                switch (msg.what) {
                    case RTMP_INIT:{

                        RtmpInfo info = (RtmpInfo) msg.obj;
                        // Bitrates from init are multiplied by 1000 here, so 800 becomes 800000.
                        // rotate is not passed to the native open.
                        pusher.mInnoRtmpHandle = pusher._openUrl(info.path, info.width, info.height, info.hasUseHEVCEncode, info.videoBitRate * 1000, info.frameRate,
                                info.audioBitRate * 1000, info.sampleRate, info.channelCount, pusher.NET_RECONNECT_COUNT, pusher.NET_RECONNECT_INTERVAL, pusher.NET_BUFFER_CACHE_SIZE);
                        }
                        break;
                    case RTMP_START:
                        if (pusher.mInnoRtmpHandle > 0)
                            pusher._start(pusher.mInnoRtmpHandle);
                        break;
                    case RTMP_WRITE:
                        // Each frame is sent and then followed by a bitrate-control query into a
                        // fresh RTMPStaticData, so an adjustment decided by the native side
                        // surfaces on the next write.
                        pusher._send_frame(pusher.mInnoRtmpHandle, (RTMPFrameData) msg.obj);
                        RTMPStaticData data = new RTMPStaticData();
                        pusher._rtmp_io_ctrl(pusher.mInnoRtmpHandle,RTMPPusher.RTMP_IO_CTRL_CHANGE_BITRATE,data);
                        Log.d(TAG,"----------------autoadjust 1: bitrate mode:"+data.mAdjustMethod+"bitrate:"+data.mAdjustBt);
                        // HOLD and INVALID results are only logged. A reported change carries the
                        // method and the new bitrate as its two arguments.
                        if ((data.mAdjustMethod == RTMPPusher.RTMP_STATUS_BITRATE_CHANGE_DOWN) || (data.mAdjustMethod == RTMPPusher.RTMP_STATUS_BITRATE_CHANGE_UP))
                        {
                            Log.d(TAG,"----------------autoadjust 2: bitrate mode:"+data.mAdjustMethod+"bitrate:"+data.mAdjustBt);
                            if (pusher.mListener != null) {
                                pusher.mListener.onStatusPusher(pusher.RTMP_STATUS_BITRATE_ADJUST,data.mAdjustMethod,data.mAdjustBt);
                            }
                        }

                        break;
                    case RTMP_STOP:
                        // Zeroing the handle makes the once-a-second refresh skip its statistics
                        // query from now on.
                        pusher._stop(pusher.mInnoRtmpHandle);
                        pusher.mInnoRtmpHandle = 0;
                        System.out.println("RTMP_STOP");
                        break;
                    case RTMP_HEAD:
                        // arg1: 1 音频, 0 视频
                        if (msg.arg1 == 1) {
                            pusher.sendAudioHead();
                        } else if (msg.arg1 == 0) {
                            pusher.sendVideoHead();
                        }
                        break;
                    default:
                        break;
                }
            }

        }
    }


    /**
     * Runs on the status thread created by start and calls refreshPusherStatus for each MSG_TIME
     * tick, holding the pusher weakly just as RtmpHandler does.
     */
    private static class TimeHandler extends Handler
    {
        private WeakReference<RTMPPusher> mPusher;
        TimeHandler(RTMPPusher pusher,Looper looper)
        {
            super(looper);
            mPusher = new WeakReference<>(pusher);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TIME)
            {
                if (mPusher == null)return;
                RTMPPusher pusher = mPusher.get();

                if (pusher != null)
                {
                    pusher.refreshPusherStatus();
                }

            }
        }
    }

    private static final int MSG_TIME = 100;

    /**
     * Reschedules itself before querying, so polling continues every 1000 ms even while no handle
     * or listener exists. Removing pending ticks first keeps only one tick queued.
     */
    private void refreshPusherStatus()
    {
        synchronized (this) {

            if (mTimeHandler != null) {
                mTimeHandler.removeMessages(MSG_TIME);
                mTimeHandler.sendEmptyMessageDelayed(MSG_TIME, 1000);
            }

            // Statistics are read only while a handle is open and a listener is set. Holding the
            // same lock as init, write and stop keeps the listener from changing mid-report.
            if (mInnoRtmpHandle > 0 && mListener != null) {
                RTMPStaticData data = new RTMPStaticData();
                _rtmp_io_ctrl ( mInnoRtmpHandle,
                        RTMPPusher.RTMP_IO_CTRL_GET_STATISTICS,
                        data);
                // Network speed is video plus audio upload bitrate, so 600 and 64 give 664. The
                // later values are cast to int, so a frame rate of 24.9 is reported as 24.
                mListener.onStatusPusher(RTMP_STATUS_NET_SPEED,
                        (data.mVideoUploadBitRate + data.mAudioUploadBitRate), 0);
                mListener.onStatusPusher(RTMP_STATUS_DROP_BYTES,(int)(data.mDropVideoBytes + data.mDropAudioBytes),0);
                mListener.onStatusPusher(RTMP_STATUS_DROP_VIDEO_PACKETS,
                        (int)(data.mTotalDropVideoPackets), 0);
                mListener.onStatusPusher(RTMP_STATUS_DROP_AUDIO_PACKETS,
                        (int)(data.mTotalDropAudioPackets), 0);
                mListener.onStatusPusher(RTMP_STATUS_VIDEO_FPS, (int) (data.mVideoUploadFps), 0);
                mListener.onStatusPusher(RTMP_STATUS_AUDIO_FPS, (int) (data.mAudioUploadFps), 0);

            }
        }
    }

    private void nativeCallBack(int what,int arg1,int arg2)
    {
        if (mListener != null) {
            mListener.onStatusPusher(what, arg1, arg2);
        }
        Log.i(TAG,"msg_code:"+what);
    }

    @Override
    public void setTitleInfo(String info)
    {

    }

    /**
     * Returns true once the open has been queued, before the native side has opened anything, so
     * true does not mean the connection succeeded. It returns false only when isInit is already
     * set.
     */
    @Override
    public boolean init(String outputPath, int videoWidth, int videoHeight,
                        int videoFramerate, int videoBps,int rotate, int audioBps, int channelCount, int samplingRate) {
        synchronized (this)
        {
            if (isInit)
            {
                return false;
            }
            RtmpInfo info = new RtmpInfo();
            info.path = outputPath;
            info.width = videoWidth;
            info.height = videoHeight;
            info.frameRate = videoFramerate;
            info.videoBitRate = videoBps;
            info.rotate = rotate;
            info.audioBitRate = audioBps;
            info.channelCount=channelCount;
            info.sampleRate=samplingRate;
            info.hasUseHEVCEncode = 0;
            mPushInfo = info;

            Message msg = Message.obtain();
            msg.what = RTMP_INIT;
            msg.obj = info;
            mRtmpHandler.sendMessage(msg);
            int audioSamplerateIndex = MediaCoreUtils.getAudioFrequencyIndex(samplingRate);
            mAudioHeader = new byte[2];
            //AAC AudioSpecificConfig: object type 2 (0x10), 采样率索引, 声道数
            mAudioHeader[0] = (byte) (0x10 | ((audioSamplerateIndex>>1) & 0x7));
            mAudioHeader[1] = (byte) (((audioSamplerateIndex & 0x1) << 7) | ((channelCount & 0xf) << 3));
            return true;
        }
    }

    @Override
    public void setListener(IMuxerListener listener) {
        synchronized (this)
        {
            mListener = listener;
        }
    }

    /**
     * Sends a video key frame at timestamp 0 that carries the stored SPS and PPS, with a 10-byte
     * zero payload.
     */
    private void sendVideoHead()
    {
        RTMPFrameData data = new RTMPFrameData();
        data.mFrameType = 1;
        data.mSPS = mSPS;
        data.mPPS = mPPS;
        data.mISKeyFrame = 1;
        data.mFrameData = new byte[10];
        data.mTimeStamp = 0;
        _send_frame(mInnoRtmpHandle,data);
    }

    /**
     * Audio counterpart of sendVideoHead, carrying the AAC config built in init.
     */
    private void sendAudioHead()
    {
        RTMPFrameData data = new RTMPFrameData();
        data.mFrameType = 0;
        data.mAudioHeader = mAudioHeader;
        data.mISKeyFrame = 1;
        data.mFrameData = new byte[10];
        data.mTimeStamp = 0;
        _send_frame(mInnoRtmpHandle,data);
    }

    @Override
    public int start() {
        synchronized (this)
        {
            Message msg = Message.obtain();
            msg.what = RTMP_START;
            mRtmpHandler.sendMessage(msg);
            if (mTimeHandler != null)
                mTimeHandler.removeMessages(MSG_TIME);

            // Any previous status thread is quit and replaced, so calling start again leaves a
            // single one-second poller.
            if (mThread != null)
                mThread.getLooper().quit();

            mThread = new HandlerThread("pusher net status refresh");
            mThread.start();
            mTimeHandler = new TimeHandler(this,mThread.getLooper());
            mTimeHandler.sendEmptyMessageDelayed(MSG_TIME, 1000);

            return 0;
        }
    }

    @Override
    public int startMerge(ArrayList<String> inputPaths, String outputPath) {
        return 0;
    }
    //H264: [00 00 00 01 67 42 80 1e e4 02 10 40] [00 00 00 01 68 ce 01 b8]
    private boolean convertExtraData(byte[] csd) {
        boolean ret = false;

        int pos = 0;
        int sc = -1;
        int ps = -1;

        // Stopping five bytes before the end keeps pos+4 inside the array.
        for( ; pos < csd.length - 5; pos++) {
            // MPEG avc/hevc  : AnnexB
            if (csd[pos] == 0x0 && csd[pos + 1] == 0x0 && csd[pos + 2] == 0x0 && csd[pos + 3] == 0x1) {
                if((csd[pos+4] & 0x1F) == 7) sc = pos + 4;
                else if((csd[pos + 4] & 0x1F) == 8) ps = pos + 4;
            }
        }

        if (sc != -1 && ps != -1) {
            int spsLen;
            int ppsLen;
            if(ps > sc) {
                spsLen = ps - 4 - sc;
                ppsLen = csd.length - ps;
            } else {
                spsLen = csd.length - sc;
                ppsLen = sc - 4 - ps;
            }

            mPPS = new byte[ppsLen];
            mSPS = new byte[spsLen];
            System.arraycopy(csd, ps, mPPS, 0, ppsLen);
            System.arraycopy(csd, sc, mSPS, 0, spsLen);
            return true;
        }

        return ret;
    }
    /**
     * Set by init and read by every video write for the frame duration, so a video write before
     * init has no frame rate to use.
     */
    RtmpInfo mPushInfo;
    @Override
    public boolean setVideoExtraData(byte[] extradata) {

        synchronized (this) {
            return convertExtraData(extradata);
        }
    }

    @Override
    public boolean writeSimpleData(int trackIndex, byte[] buffer, long timeStampMs,boolean keyFrame) {
        synchronized (this)
        {
            RTMPFrameData data =new RTMPFrameData();
            if (trackIndex == 1)
            {
                data.mAudioHeader = mAudioHeader;
                data.mFrameType = 0;
            } else if (trackIndex == 0)
            {
                data.mFrameType = 1;
                data.mSPS = mSPS;
                data.mPPS = mPPS;
                // Duration in milliseconds from the frame rate, so 25 fps gives 40 using integer
                // division.
                data.mDuration = 1000/mPushInfo.frameRate;
            }
            else
            {
                return false;
            }
            data.mISKeyFrame = keyFrame ? 1 : 0;
            data.mFrameData = buffer;
            data.mTimeStamp = timeStampMs;
            Message msg = Message.obtain();
            msg.what = RTMP_WRITE;
            msg.obj = data;
            mRtmpHandler.sendMessage(msg);
            return true;
        }
    }

    @Override
    public void adjustBitRate(int bitRate, int reason) {
    }

    @Override
    public void stop() {
        synchronized (this)
        {
            mRtmpHandler.sendEmptyMessage(RTMP_STOP);

            if (mRtmpThread != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mRtmpThread.quitSafely();
                }
                else {
                    mRtmpThread.quit();
                }
                try{
                    mRtmpThread.join();
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
                mRtmpThread = null;
            }
            mListener = null;

            if (mTimeHandler != null)
                mTimeHandler.removeMessages(MSG_TIME);

            mTimeHandler = null;
            if (mThread != null)
                mThread.quit();
            mThread = null;

        }
    }

    @Override
    public void release() {
    }

    //获取CDN推流IP
    public String getPusherCDNIp()
    {
        RTMPStaticData data = new RTMPStaticData();
        _rtmp_io_ctrl ( mInnoRtmpHandle,
                RTMPPusher.RTMP_IO_CTRL_GET_CDNIP,
                data);
        return data.mCDNIP;

   }


    /**
     * Same statistics query as the one-second refresh, but returned directly to the caller instead
     * of being split into listener reports.
     */
    public RTMPStaticData getPusherStaticData()
    {
        RTMPStaticData data = new RTMPStaticData();
        _rtmp_io_ctrl ( mInnoRtmpHandle,
                RTMPPusher.RTMP_IO_CTRL_GET_STATISTICS,
                data);
        return data;
    }

    /**
     * The last three arguments are the reconnect count, the reconnect delay and the buffer size.
     */
    private native long _openUrl(String url, int videoWidth, int videoHeight,int hasUseHEVC, int videoBPS,
                                 int videoFPS, int audioBPS, int samplingRate, int channelCount,
                                 int reconnNum, int reconnDelay, int iFrameBuffer);

    private native void _send_frame(long handle,
                                    RTMPFrameData frameData);
    private native void _start(long handle);
    private native void _stop(long handle);
    private native int _rtmp_io_ctrl(long handle, int ctrlCode, RTMPStaticData para);
}

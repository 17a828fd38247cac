/*
 * Grabs video frames at requested times through a native grabber handle and renders them into a
 * caller-chosen texture. init stores the handle, and every later method acts only while that
 * handle is positive. Without one they do nothing or return false. getFrameAtTime keeps asking the
 * native side for the frame, seeking whenever it reports that a seek is needed. release frees the
 * handle and zeroes it, which disables the object.
 */
package com.brinotia.media.core.graber;

public class VideoFrameGraber {
    private static final int GET_FRAME_ERROR = -1;
    private static final int GET_FRAME_OUT_OF_RANGE = -2; //提取的时间超出媒体文件范围
    private static final int GET_FRAME_NEED_SEEK = -3; //当前帧需要Seek后重新提取
    private static final int GET_FRAME_ERROR_EOF = -4;
    private static final int GET_FRAME_SUCCEED = 0; //提取成功

    /**
     * Native grabber handle. Zero or negative means no grabber, either because init failed or
     * because release has run.
     */
    private long mGraberHandle;
    private int mVideoWidth, mVideoHeight;

    public boolean init(String url) {
        mGraberHandle = _init(url);
        return mGraberHandle > 0;
    }

    public int getVideoWidth(){
        return mVideoWidth;
    }
    public int getVideoHeight(){
        return mVideoHeight;
    }
    public boolean setTargetTexture(int texId){
        return mGraberHandle > 0 && _setTargetTexture(mGraberHandle, texId) == 0;
    }

    /**
     * Returns true only once the native call reports success, and false on error, out of range, or
     * end of stream. Every other return code makes it call the native side again.
     */
    public boolean getFrameAtTime(int time) {
        if (mGraberHandle > 0) {
            int ret;
            while (true) {
                ret = _getFrameAtTime(mGraberHandle, time);
                if (ret == GET_FRAME_SUCCEED) return true;
                if (ret == GET_FRAME_ERROR || ret == GET_FRAME_OUT_OF_RANGE || ret == GET_FRAME_ERROR_EOF){
                    System.out.println("video graber frame:" + time + ",error, ret: " + ret);
                    return false;
                }
                // After seeking to the same time the loop retries the extraction, so a frame that
                // needs a seek costs at least two native calls.
                if (ret == GET_FRAME_NEED_SEEK) {
                    System.out.println("video graber need do seek! seekTime:" + time);
                    _seekTo(mGraberHandle, time);
                }
            }
        } else {
            return false;
        }
    }

    public void syncToTime(int startTime) {
        if (mGraberHandle > 0) {
            _syncToTime(mGraberHandle, startTime);
        }
    }

    public void seekTo(int time) {
        if (mGraberHandle > 0) {
            _seekTo(mGraberHandle, time);
        }
    }

    /**
     * Zeroing the handle makes a second release, and any later call, a no-op instead of reusing a
     * freed native handle.
     */
    public void release() {
        if (mGraberHandle > 0) {
            _release(mGraberHandle);
            mGraberHandle = 0;
        }
    }

    //jni apis
    private native long _init(String url);
    private native int _setTargetTexture(long handle, int texId);
    private native int _getFrameAtTime(long handle, int time);
    private native void _syncToTime(long handle, int time);
    private native void _seekTo(long handle, int time);
    private native void _release(long handle);
}

/*
 * Wraps a native player behind a long handle obtained from create at construction. Each public
 * method forwards to its native counterpart only while the handle is positive. Otherwise it does
 * nothing, or returns -1 from start and false from isPlaying. release frees the native side once
 * and zeroes the handle, after which every call is a no-op.
 */
package com.brinotia.media.core;

public class MusicPlayer {

    private long mHandle;

    public MusicPlayer() {
        mHandle = create();
    }

    public int start(String url){
        if (mHandle > 0){
            return start(mHandle, url);
        }
        return -1;
    }

    public void resume(){
        if (mHandle > 0){
            resume(mHandle);
        }
    }

    public void pause(){
        if (mHandle > 0){
            pause(mHandle);
        }
    }

    public void stop(){
        if (mHandle > 0){
            stop(mHandle);
        }
    }

    public void seek(int pos){
        if (mHandle > 0){
            seek(mHandle, pos);
        }
    }

    public void setTimeRange(int start, int end){
        if (mHandle > 0){
            setTimeRange(mHandle, start, end);
        }
    }

    public void setLooper(boolean isLooper){
        if (mHandle > 0){
            setLooper(mHandle, isLooper);
        }
    }

    public boolean isPlaying(){
        if (mHandle > 0){
            return isPlaying(mHandle);
        }
        return false;
    }

    public void release(){
        if (mHandle > 0){
            release(mHandle);
            // Zeroing the handle keeps a second release from reaching native code with a freed
            // handle.
            mHandle = 0;
        }
    }

    private native long create();

    private native int start(long handle, String url);

    private native void resume(long handle);
    private native void seek(long handle, int pos);

    private native void pause(long handle);

    private native void stop(long handle);

    private native boolean isPlaying(long handle);

    private native void setTimeRange(long handle, int start, int end);

    private native void setLooper(long handle, boolean isLooper);

    private native void release(long handle);
}

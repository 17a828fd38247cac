package com.android.innoshortvideo.core.control;

/** Receives the camera input's frame status: 1 first frame, 2 first frame after a switch, 0 others. */
public interface StatusListener {
    void onStatus(int status);
}

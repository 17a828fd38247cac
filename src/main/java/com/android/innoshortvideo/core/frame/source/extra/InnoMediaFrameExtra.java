package com.android.innoshortvideo.core.frame.source.extra;

import com.android.innoshortvideo.core.camera.process.handler.FrameProcessListener;

/** The frame handler of a plain camera: it adds nothing to the frames. */
public class InnoMediaFrameExtra implements FrameProcessListener {
}

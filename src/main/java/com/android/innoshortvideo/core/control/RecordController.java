/*
 * Declares the control calls for a recorder. A caller sets a preview view, an input source,
 * filters, a rate and an output directory, then starts a session with EncodeSettings and a
 * SessionListener. Pause, resume, finish and discard act on that session, and release frees it.
 * Because it extends Callbacks, the photo and image-save callbacks are set through the same type.
 */
package com.android.innoshortvideo.core.control;

import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;
import com.android.innoshortvideo.core.config.EditParams;
import com.android.innoshortvideo.core.config.EncodeSettings;

import sdk.android.innshortvideo.innimageprocess.filter.SourceFilter;
import sdk.android.innshortvideo.innimageprocess.input.FramebufferFilter;

public interface RecordController extends Callbacks{
    public void setPreviewView(InnoMediaVideoView view);

    public void startSession(EncodeSettings encodeSettings, SessionListener sessionListener);

    public void finishSession();

    public void discardSession();

    public void pauseSession();

    public void resumeSession();

    public boolean isRecording();

    public void release();

    public void setInputSource(FramebufferFilter source);

    public void setPlaybackRate(float rate);

    public void setOutputDir(String outputDir);

    public void addFilter(SourceFilter filter);

    public void removeFilter(SourceFilter filter);

    public EditParams getSessionInfo(String path);

    public void setPhotoCallback(PhotoCallback callback);

    public void setImageSaveCallback(ImageSaveCallback callback);
}

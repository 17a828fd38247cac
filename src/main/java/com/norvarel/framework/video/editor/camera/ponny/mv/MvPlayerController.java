/*
 * Playback contract the MV making screen drives: it loads images or videos with a template source
 * and clip range, then plays, seeks, pauses and reports position and duration, while a
 * PlayerListener receives progress, seek and state callbacks.
 */
package com.norvarel.framework.video.editor.camera.ponny.mv;

import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.model.Video;

import java.util.List;

public interface MvPlayerController {
    
    void play();

    void pause();

    void resume();

    void destroy();

    void release();

    void setImageSource(List<Image> imageList, String templateSource, int start, int duration);

    void setVideoSource(List<Video> videoList, String templateSource, int start, int duration);

    void seekTo(int position);

    void setClipRange(int start, int duration);

    int getCurrentPosition();

    int getTotalDuration();

    void setProcessListener(sdk.android.innshortvideo.innimageprocess.listener.PlayerListener listener);

    void startPreview();

    void rewind();

    String getOutputPath();

}

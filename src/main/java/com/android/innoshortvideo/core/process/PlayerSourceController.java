/*
 * Wraps a playback FrameSource, picked by source type and optionally player type, for preview.
 * importClips turns overlay elements into MediaClip items, probing file-based ones for width,
 * height, rotation and duration, and hands them to the source. The remaining methods delegate to
 * the source one-to-one, and getPlayer exposes it as a FramebufferFilter for the filter chain.
 */
package com.android.innoshortvideo.core.process;

import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.config.OverlayElement;
import com.brinotia.media.core.IMediaCoreBaseProcess;
import com.brinotia.media.core.MediaCoreBaseProcess;
import com.brinotia.media.core.base.MediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sdk.android.innshortvideo.innimageprocess.entity.MediaClip;
import sdk.android.innshortvideo.innimageprocess.input.AlbumRenderer;
import sdk.android.innshortvideo.innimageprocess.input.FrameSource;
import sdk.android.innshortvideo.innimageprocess.input.FramebufferFilter;
import sdk.android.innshortvideo.innimageprocess.input.GLMediaEditor;
import sdk.android.innshortvideo.innimageprocess.input.GifTextureInput;
import sdk.android.innshortvideo.innimageprocess.input.VideoPlayerSource;
import sdk.android.innshortvideo.innimageprocess.listener.PlayerListener;

public class PlayerSourceController {
    private FrameSource source;

    public PlayerSourceController(InnoMediaTypeDef.SourceType type) {
        // Any type other than video or album, including null, gets a GifTextureInput.
        if (type == InnoMediaTypeDef.SourceType.SRC_VIDEO) {
            source = new VideoPlayerSource();
        } else if (type == InnoMediaTypeDef.SourceType.SRC_ALBUM) {
            source = new AlbumRenderer();
        } else {
            source = new GifTextureInput();
        }
    }

    public PlayerSourceController(InnoMediaTypeDef.SourceType srcType, InnoMediaTypeDef.PlayerType type) {
        if (srcType == InnoMediaTypeDef.SourceType.SRC_VIDEO) {
            // For video, only MEDIA_PLAYER selects VideoPlayerSource; every other player type gets
            // a GLMediaEditor.
            if (type == InnoMediaTypeDef.PlayerType.MEDIA_PLAYER) {
                source = new VideoPlayerSource();
            } else {
                source = new GLMediaEditor();
            }
        } else if (srcType == InnoMediaTypeDef.SourceType.SRC_ALBUM) {
            source = new AlbumRenderer();
        } else {
            source = new GifTextureInput();
        }
    }

    public void setCallback(PlayerListener listener) {
        source.setListener(listener);
    }

    private List<MediaClip> buildClipList(List<OverlayElement> overlays) {
        List<MediaClip> clips = new ArrayList<>(overlays.size());

        for (OverlayElement element : overlays) {
            // An element with a bitmap is used directly and its path is ignored.
            if (element.getBitmap() != null) {
                MediaClip clip = new MediaClip(element.getBitmap(), element.getStartTime(), element.getEndTime(), element.getAlpha(), element.getLayer());
                clips.add(clip);
            } else {
                try {
                    File file = new File(element.getPath());
                    // Missing or empty files are skipped, so the returned list can be shorter than
                    // the input.
                    if (!file.exists() || file.length() <= 0) continue;

                    MediaClip clip = new MediaClip(element.getPath(),
                            element.getStartTime(), element.getEndTime(),
                            element.getAlpha(), element.getLayer(), element.getMediaType());
                    IMediaCoreBaseProcess mediaProcess = new MediaCoreBaseProcess();
                    try {
                        mediaProcess.setDataSource(element.getPath());
                        MediaInfo mediaInfo = mediaProcess.getMediaInfo();
                        clip.setMediaInfo(mediaInfo.width, mediaInfo.height, (int)mediaInfo.rotate, (int) (mediaInfo.duration/1000));
                        // Example: a clip whose duration minus start is 50 is under 100, so with a
                        // probed duration of 8000000 its duration becomes 8000.
                        if (clip.getDuration() - clip.getClipStart() < 100) {
                            clip.setDuration((int)(mediaInfo.duration/1000));
                        }
                    } finally {
                        // The probe is released in finally, so it is closed even when reading the
                        // media info throws.
                        mediaProcess.release();
                    }

                    clips.add(clip);
                } catch(Exception e){};
            }
        }

        // An empty result is reported as null so importClips can return -1 without calling the
        // source.
        if(clips.size() == 0) {
            return null;
        }
        return clips;
    }

    public int importClips(List<OverlayElement> overlays) {
        List<MediaClip> clips = buildClipList(overlays);
        if (clips == null) {
            return -1;
        }
        return source.setItems(clips);
    }

    public int setVertices(int renderTime, float[] verts) {
        return source.getTransformMatrix2(renderTime, verts);
    }

    public void setMuted(boolean muted) {
        source.setPlaying(muted);
    }

    public void setVolume(int volume) {
        source.setDuration(volume);
    }

    public int getDuration() {
        return source.startPlayback();
    }

    public void resume() {
        source.resume();
    }

    public void pause() {
        source.pause();
    }

    public void stop() {
        source.reset();
    }

    public void setSize(int w, int h) {
        source.setRange(w, h);
    }

    public int getPosition() {
        return source.getFrameCount();
    }

    /**
     * The source is cast at each call.
     */
    public FramebufferFilter getPlayer() {
        return (FramebufferFilter)source;
    }
}

/*
 * Wraps an export-side BaseImageInput, picked by source type, and loads it with clips. importClips
 * converts overlay elements into one of three clip kinds: a keyed TextureEntity, a bitmap
 * MediaClip, or a file-based ImageMediaSource with optional scaled texture coordinates and probed
 * video metadata. The list goes to setClips with the output size, and the other methods forward
 * their arguments to the source.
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

import sdk.android.innshortvideo.innimageprocess.entity.ImageMediaSource;
import sdk.android.innshortvideo.innimageprocess.entity.MediaClip;
import sdk.android.innshortvideo.innimageprocess.entity.MediaType;
import sdk.android.innshortvideo.innimageprocess.entity.ProcessPipeline;
import sdk.android.innshortvideo.innimageprocess.entity.TextureEntity;
import sdk.android.innshortvideo.innimageprocess.input.AlbumExporter;
import sdk.android.innshortvideo.innimageprocess.input.AlbumFrameInput;
import sdk.android.innshortvideo.innimageprocess.input.BaseImageInput;
import sdk.android.innshortvideo.innimageprocess.input.FramebufferFilter;
import sdk.android.innshortvideo.innimageprocess.input.GifExportInput;
import sdk.android.innshortvideo.innimageprocess.input.VideoAlbumExporter;
import sdk.android.innshortvideo.innimageprocess.input.VideoClipDecoder;

public class SourceController {
    private BaseImageInput source;

    public SourceController(InnoMediaTypeDef.SourceType type) {
        // A type matching none of these branches leaves source null.
        if (type == InnoMediaTypeDef.SourceType.SRC_VIDEO) {
            source = new VideoClipDecoder();
        } else if (type == InnoMediaTypeDef.SourceType.SRC_ALBUM) {
            source = new AlbumFrameInput();
        } else if (type == InnoMediaTypeDef.SourceType.SRC_GIF){
            source = new GifExportInput();
        } else if (type == InnoMediaTypeDef.SourceType.SRC_VIDEO_ALBUM){
            source = new AlbumExporter();
        } else if (type == InnoMediaTypeDef.SourceType.SRC_VIDEO_ALBUM2){
            source = new VideoAlbumExporter();
        }
    }

    public FramebufferFilter getSource() {
        return source;
    }

    public int importClips(List<OverlayElement> overlays, int surfaceWidth, int surfaceHeight, int width, int height) {
        List<MediaClip> clips = new ArrayList<>(overlays.size());

        for (OverlayElement element: overlays) {
            // A non-empty key takes priority over a bitmap, and a bitmap over a path.
            if (element.getKey() != null && !element.getKey().isEmpty()) {
                TextureEntity entity = new TextureEntity(element.getKey(), element.getLabel(), element.getIndex());
                clips.add(entity);
            } else if (element.getBitmap() != null){
                MediaClip clip = new MediaClip(element.getBitmap(), element.getStartTime(), element.getEndTime(), element.getAlpha(), element.getLayer());
                clips.add(clip);
            } else {
                File file = new File(element.getPath());
                // Missing or empty files are skipped without error.
                if (!file.exists() || file.length() <= 0) continue;

                ImageMediaSource clip = new ImageMediaSource(element.getPath(),
                        element.getStartTime(), element.getEndTime(),
                        element.getAlpha(), element.getLayer(), element.getMediaType());
                if (element.getMatrix() != null) {
                    // scale normalized x/y coordinates to the surface size
                    float[] coords = new float[8];
                    for (int i = 0; i < element.getMatrix().length; i++) {
                        // Even indexes are x and scale by surfaceWidth, odd indexes are y and
                        // scale by surfaceHeight; for example, 0.5 and 0.25 on a 1080 by 1920
                        // surface become 540 and 480.
                        coords[i] = i % 2 == 0 ? element.getMatrix()[i] * surfaceWidth : element.getMatrix()[i] * surfaceHeight;
                    }
                    clip.setTextureCoords(element.getTextureId(), coords);

                }
                // if is video, config properties
                if (clip.getMediaType() == MediaType.VIDEO) {
                    IMediaCoreBaseProcess mediaProcess = new MediaCoreBaseProcess();
                    try {
                        mediaProcess.setDataSource(element.getPath());
                        MediaInfo mediaInfo = mediaProcess.getMediaInfo();
                        clip.setMediaInfo(mediaInfo.width, mediaInfo.height, (int)mediaInfo.rotate, (int) (mediaInfo.duration/1000));
                        // If duration minus clip start is under 100, the duration is replaced by
                        // the probed duration divided by 1000, for example 8000000 becoming 8000.
                        if (clip.getDuration() - clip.getClipStart() < 100) {
                            clip.setDuration((int)(mediaInfo.duration/1000));
                        }
                    } finally {
                        mediaProcess.release();
                    }
                }
                clips.add(clip);
            }
        }

        // Unlike PlayerSourceController, an empty list is still passed to the source, with width
        // and height as the output size.
        return source.setClips(clips, width, height);
    }

    public int importFile(String process, int render, int type) {
        return source.setMusic(process,render,type);
    }

    public void setSpeed(float speed) {
        source.setVolume(speed);
    }

    public void addAudio(String logo, String audio, ProcessPipeline pipeline) {
        source.setAlbumInfo(logo, audio, pipeline);
    }
}

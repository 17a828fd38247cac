/*
 * Builds an MV preview from picked images or videos laid over a template. setImageSource and
 * setVideoSource turn the media into MvResource entries and spread them over the requested lyric
 * duration as OverlayElement clips. They then load the template's ProcessPipeline, patch its lyric
 * layer, release any old session and player, create new ones bound to the view, and render the
 * config followed by the clip list. mvResources, mediaItems, config, configPath, workDir and
 * sourcePath are shared between these steps and setClipRange, which rebuilds the clips and reloads
 * the config, so a source must be set first. Playback controls forward to the player and do
 * nothing while it is null.
 */
package com.norvarel.framework.video.editor.camera.ponny.mv;

import android.content.Context;
import android.util.Log;

import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;
import com.android.innoshortvideo.core.SessionFactory;
import com.android.innoshortvideo.core.control.RecordController;
import com.android.innoshortvideo.core.process.ImageComposer;
import com.android.innoshortvideo.core.config.OverlayElement;
import com.norvarel.framework.video.editor.camera.ponny.album.AlbumHelper;
import com.norvarel.framework.video.editor.camera.ponny.mv.model.MvResource;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.model.Video;

import java.util.ArrayList;
import java.util.List;

import sdk.android.innshortvideo.innimageprocess.entity.MediaType;
import sdk.android.innshortvideo.innimageprocess.entity.ProcessPipeline;
import sdk.android.innshortvideo.innimageprocess.entity.TimelinePipeline;
import sdk.android.innshortvideo.innimageprocess.listener.PlayerListener;

public class MvPlayerImpl implements MvPlayerController {

    private static final String TAG = MvPlayerImpl.class.getSimpleName();
    private InnoMediaVideoView videoView;
    /**
     * Created together in set*Source once a template config loads; destroy releases both.
     */
    private RecordController session;
    private ImageComposer player;

    /**
     * Timeline clips handed to the player; the distribute methods clear and refill it, and
     * applyTimeline replaces it with its argument.
     */
    private List<OverlayElement> mediaItems;
    /**
     * Picked media in order; images have type 1 and no duration, videos have type 2 and their own
     * duration.
     */
    private List<MvResource>mvResources = new ArrayList<>();
    //配置文件
    private ProcessPipeline config;
    /**
     * Set by loadConfig even when loading fails, so it may not match the config field.
     */
    private String configPath;
    private String workDir;
    /**
     * Last template path given to loadConfig; setClipRange reloads the template from it.
     */
    private String sourcePath;
    /**
     * Latest value from onProgress, multiplied by getTotalDuration in getCurrentPosition.
     */
    private float progress;

    /**
     * Only stores the view; the player stays null until a source is set, so player-based controls
     * do nothing before that.
     */
    public MvPlayerImpl(InnoMediaVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * 为模板填充图片素材
     *
     * @param images
     */
    private void loadPictures(List<Image> images, int videoDuration) {
        // When images is null, addImages keeps the previous resources, and those are redistributed
        // over the new duration.
        addImages(images);
        distributePictureDuration(videoDuration);
    }

    /**
     * 为模板填充视频素材
     *
     * @param videos
     */
    private void loadVideos(List<Video> videos, int videoDuration) {
        if (mediaItems == null) {
            mediaItems = new ArrayList<>();
        }
        mediaItems.clear();
        addVideos(videos);
        distributeVideoDuration(videoDuration);
    }

    /**
     * Gives each image min(5000, videoDuration / count) ms, cycling through the images until the
     * duration is used up and trimming the last clip. Example: two images over 12000 ms get 5000
     * each (7000, then 2000 left), then the first image again as a 2000 ms clip. Three images over
     * 12000 ms get 4000 each and stop exactly.
     */
    private void distributePictureDuration(int videoDuration) {
        int duration = 5 * 1000;
        if (mediaItems == null) {
            mediaItems = new ArrayList<>();
        }
        mediaItems.clear();
        int count = mvResources.size();
        // With no resources the clip list is left empty.
        if (count == 0) {
            return;
        }
        if (videoDuration / count < duration) {
            duration = videoDuration / count;
        }
        for (int i = 0; i < mvResources.size(); i++) {
            MvResource resource = mvResources.get(i);
            videoDuration = videoDuration - duration;
            if (videoDuration <= 0) {
                // videoDuration is zero or negative here, so adding it trims the clip to exactly
                // what remained.
                duration = duration + videoDuration;
                mediaItems.add(new OverlayElement(resource.getPath(), 0, duration, 1f, MediaType.IMAGE));
                Log.d(TAG, "loadMvPictureResource: 添加了" + i + "\tduration" + duration);
                break;
            }
            Log.d(TAG, "loadMvPictureResource: 添加了" + i + "\tduration" + duration);
            mediaItems.add(new OverlayElement(resource.getPath(), 0, duration, 1f, MediaType.IMAGE));
            // 素材用完后从头循环，直到填满时长
            if (i == mvResources.size() - 1) {
                // Set to -1 so the loop's increment restarts at the first resource.
                i = -1;
            }
        }
    }

    /**
     * Works like the picture version, but each video takes its own full duration. Example: videos
     * of 4000 and 3000 ms over 10000 ms give 4000, then 3000 (3000 left), then the first video
     * again trimmed to 3000.
     */
    private void distributeVideoDuration(int videoDuration) {
        if (mediaItems == null) {
            mediaItems = new ArrayList<>();
        }
        mediaItems.clear();
        int total = 0;
        for (MvResource r : mvResources) {
            total += r.getDuration();
        }
        // With a zero total the remaining time would never shrink while cycling, so it returns
        // with no clips.
        if (total <= 0) {
            return;
        }
        for (int i = 0; i < mvResources.size(); i++) {
            MvResource resource = mvResources.get(i);
            int duration = resource.getDuration();
            videoDuration = videoDuration - duration;
            if (videoDuration <= 0) {
                duration = duration + videoDuration;
                mediaItems.add(new OverlayElement(resource.getPath(), 0, duration, 1f, MediaType.VIDEO));
                Log.d(TAG, "loadMvVideoResource: 添加了" + i + "\tduration" + duration);
                break;
            }
            Log.d(TAG, "loadMvVideoResource: 添加了" + i + "\tduration" + duration);
            mediaItems.add(new OverlayElement(resource.getPath(), 0, duration, 1f, MediaType.VIDEO));
            // 素材用完后从头循环，直到填满时长
            if (i == mvResources.size() - 1) {
                i = -1;
            }
        }
    }

    /**
     * Null input keeps the previous list; otherwise the list is replaced. Images get type 1, so
     * isImage is true, and their duration stays 0.
     */
    private void addImages(List<Image> images) {
        if (images != null) {
            if (mvResources == null) {
                mvResources = new ArrayList<>();
            }
            mvResources.clear();
            for (Image image : images) {
                MvResource resource = new MvResource();
                resource.setPath(image.getPath());
                resource.setType(1);
                mvResources.add(resource);
            }
        }
    }

    /**
     * Video durations come from getDuration() and are what distributeVideoDuration adds up.
     */
    private void addVideos(List<Video> videos) {
        if (videos != null) {
            if (mvResources == null) {
                mvResources = new ArrayList<>();
            }
            mvResources.clear();
            for (Video video : videos) {
                MvResource resource = new MvResource();
                resource.setPath(video.getPath());
                resource.setType(2);
                resource.setDuration((int) video.getDuration());
                mvResources.add(resource);
            }
        }
    }

    /**
     * 配置完整的渲染列表
     *
     * @param mediaItems
     * @return 0 is ok, other value is failed
     */
    public int applyTimeline(List<OverlayElement> mediaItems) {
        // Returns -1 without a player, otherwise the result of renderClips; the argument becomes
        // the stored clip list.
        int result = -1;
        if (player != null) {
            if (this.mediaItems != mediaItems) {
                this.mediaItems = mediaItems;
            }
            result = player.renderClips(mediaItems);
        }
        return result;
    }

    /**
     * 加载模版配置
     *
     * @param templateConfigJsonPath
     */
    private ProcessPipeline loadConfig(String templateConfigJsonPath) {
        // Records the path for setClipRange, then derives the template root through two
        // AlbumHelper calls.
        sourcePath = templateConfigJsonPath;
        workDir = AlbumHelper.getTemplateDirPath(templateConfigJsonPath);
        workDir = AlbumHelper.getRootPathForTemplate(workDir);
        // No separator is added, so workDir must already end with one.
        configPath = workDir + "configuration.json";
        ProcessPipeline processPipeline = null;
        try {
            Context applicationContext = BaseApplication.getInstance();
            processPipeline = ImageComposer.loadConfig(applicationContext, workDir + "configuration.json", workDir);
            config = processPipeline;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processPipeline;
    }

    /**
     * Order matters: clips are built first, and loadConfig must set the config field before
     * updateConfigDuration patches it. The player must exist before the session takes its source.
     * If the template fails to load, the old player and session are left as they were.
     */
    @Override
    public void setImageSource(List<Image> images, String templateSource, int lyricOffsetMs, int lyricDurationMs) {
        //添加图片资源
        loadPictures(images, lyricDurationMs);
        Context appContext = BaseApplication.getInstance();
        // 加载模板资源
        ProcessPipeline config = loadConfig(templateSource);
        updateConfigDuration(lyricOffsetMs, lyricDurationMs);
        if (config != null) {
            // Releases the previous session and player before new ones replace them.
            destroy();
            // A frame rate below 31 selects SRC_VIDEO_ALBUM, otherwise SRC_VIDEO_ALBUM2.
            if (config.getFrameRate() < 31) {
                player = new ImageComposer(appContext, InnoMediaTypeDef.SourceType.SRC_VIDEO_ALBUM);
            } else {
                player = new ImageComposer(appContext, InnoMediaTypeDef.SourceType.SRC_VIDEO_ALBUM2);
            }
            // 配置预览视图
            videoView.setViewType(1);
            videoView.setRenderMode(InnoMediaTypeDef.RenderMode.PRESERVE_AR_FIT);

            session = SessionFactory.createSession(appContext, InnoMediaTypeDef.SessionType.MEDIA_EDIT);
            // The session reads from the new player's source and previews into videoView, so the
            // player must be created first.
            session.setInputSource(player.getSource());
            session.setPreviewView(videoView);

            // 配置播放内容
            player.renderWithConfig(configPath, workDir, config);
            // player.getStatus() is called only when the timeline call returned 0.
            if (0 == applyTimeline(mediaItems)) {
                player.getStatus();
            }
        }
    }

    /**
     * Follows the same sequence as setImageSource, except that each clip takes the picked video's
     * own duration.
     */
    @Override
    public void setVideoSource(List<Video> videos, String templateSource, int lyricOffsetMs, int lyricDuration) {
        //添加视频资源
        loadVideos(videos, lyricDuration);
        Context appContext = BaseApplication.getInstance();
        // 加载模板资源
        ProcessPipeline config = loadConfig(templateSource);
        //更新配置中的歌词时长和偏移时长
        updateConfigDuration(lyricOffsetMs, lyricDuration);
        if (config != null) {
            destroy();
            if (config.getFrameRate() < 31) {
                player = new ImageComposer(appContext, InnoMediaTypeDef.SourceType.SRC_VIDEO_ALBUM);
            } else {
                player = new ImageComposer(appContext, InnoMediaTypeDef.SourceType.SRC_VIDEO_ALBUM2);
            }
            // 配置预览视图
            videoView.setViewType(1);
            videoView.setRenderMode(InnoMediaTypeDef.RenderMode.PRESERVE_AR_FIT);

            session = SessionFactory.createSession(appContext, InnoMediaTypeDef.SessionType.MEDIA_EDIT);
            session.setInputSource(player.getSource());
            session.setPreviewView(videoView);
            // 配置播放内容
            player.renderWithConfig(configPath, workDir, config);
            // player.getStatus() is called only when the timeline call returned 0.
            if (0 == applyTimeline(mediaItems)) {
                player.getStatus();
            }
        }
    }


    /**
     * Works on the config field, not on a parameter. Only a TimelinePipeline config in lyric
     * mode is changed, through its lyric layer: the duration goes to setLayerIndex and the offset
     * to setTimeOffsetMs.
     */
    private void updateConfigDuration(int lyricOffsetMs, int lyricDurationMs) {
        if (config instanceof TimelinePipeline) {
            // The local variable shadows the field but is the same object, so the patch changes
            // the stored config.
            TimelinePipeline config = (TimelinePipeline) this.config;
            if (config.isLyricMode()) {
                ProcessPipeline.LyricLayer layer = config.getLyricLayer();
                layer.setLayerIndex(lyricDurationMs);
                layer.setTimeOffsetMs(lyricOffsetMs);
            }
        }
    }

    /**
     * Has effect only after a source is set; the wrapper stores each progress value before
     * forwarding all three callbacks to listener.
     */
    @Override
    public void setProcessListener(final PlayerListener listener) {
        if (player != null && listener != null) {
            player.setInput(new PlayerListener() {
                @Override
                public void onProgress(float progress) {
                    MvPlayerImpl.this.progress = progress;
                    if (listener != null) {
                        listener.onProgress(progress);
                    }
                }

                @Override
                public void onSeekCompleted() {
                    if (listener != null) {
                        listener.onSeekCompleted();
                    }
                }

                @Override
                public void onPlayerStateChanged(int code, int what, int extra, int who) {
                    if (listener != null) {
                        listener.onPlayerStateChanged(code, what, extra, who);
                    }
                }
            });
        }
    }

    /**
     * Forwards to player.getStatus(), the same call set*Source makes after a successful timeline.
     */
    @Override
    public void rewind() {
        if (player != null) {
           player.getStatus();
        }
    }

    /**
     * Forwards to player.queryProgress().
     */
    @Override
    public void startPreview() {
        if (player != null) {
             player.queryProgress();
        }
    }

    /**
     * Maps to player.stop().
     */
    @Override
    public void pause() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Maps to player.start().
     */
    @Override
    public void play() {
        if (player != null) {
            player.start();
        }
    }

    /**
     * Pauses only the view; the player and session are released by destroy.
     */
    @Override
    public void release() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void resume() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    /**
     * Passes msec to setTrackEnabled with true.
     */
    @Override
    public void seekTo(int msec) {
        if (player != null ) {
            player.setTrackEnabled(msec, true);
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void destroy() {
        // The session, which had player.getSource() attached, is handled before the player.
        if (session != null) {
            session.release();
        }
        if (player != null) {
            player.release();
        }
    }

    /**
     * Example: progress 0.25 with a total of 20000 gives 5000; the cast drops any fraction.
     */
    @Override
    public int getCurrentPosition() {
        return (int) (progress * getTotalDuration());
    }

    /**
     * Reads the source layer index of the loaded config; returns 0 when no config or source
     * exists.
     */
    @Override
    public int getTotalDuration() {
        if (config != null && config.getSource() != null) {
            return config.getSource().getLayerIndex();
        }
        return 0;
    }

    /**
     * Needs a player and resources from an earlier set*Source. The first resource decides the
     * distribution because addImages and addVideos always fill the list with one kind. The
     * template is reloaded from sourcePath and patched with start and duration, and the existing
     * player renders config and clips in one call instead of being rebuilt.
     */
    @Override
    public void setClipRange(int start, int duration) {
        if (player !=null && mvResources != null && !mvResources.isEmpty()) {
            if (mvResources.get(0).isImage()) {
                distributePictureDuration(duration);
            }else {
                distributeVideoDuration(duration);
            }
            loadConfig(sourcePath);
            updateConfigDuration(start, duration);
            player.renderWithConfigClips(configPath, workDir, config, mediaItems);
        }
    }

    /**
     * Sets the export directory on the session, so a source must have been set first.
     */
    @Override
    public String getOutputPath() {
        String filePath = AlbumHelper.getExportAlbumConfigPath(BaseApplication.getInstance());
        session.setOutputDir(filePath);
        return filePath;
    }
}

/*
 * Builds storage paths for exported album videos, downloaded music, stickers and templates, and
 * drives the media-edit sessions that produce video files. Music, sticker and template locations
 * are named by the MD5 of their URL, so one URL always maps to one local file or folder.
 * clipVideos re-encodes the selected videos one after another, and each clip's completion callback
 * starts the next clip. generateAlbum merges clip segments, a template's compose configuration and
 * optional music into one export. The instance fields session, exportPath and isExporting are
 * shared with GenerateSessionListener and are reset by release.
 */
package com.norvarel.framework.video.editor.camera.ponny.album;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.SessionFactory;
import com.android.innoshortvideo.core.config.EditParams;
import com.android.innoshortvideo.core.config.EncodeSettings;
import com.android.innoshortvideo.core.config.OverlayElement;
import com.android.innoshortvideo.core.config.SpeedSegment;
import com.android.innoshortvideo.core.control.FrameProvider;
import com.android.innoshortvideo.core.control.RecordController;
import com.android.innoshortvideo.core.control.SessionListener;
import com.android.innoshortvideo.core.process.ImageComposer;
import com.android.innoshortvideo.core.process.SourceController;
import com.norvarel.framework.core.security.SecurityUtils;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.video.editor.camera.ponny.music.list.model.PonyAlbumMusicModel;
import com.norvarel.framework.video.editor.camera.ponny.stick.model.PonyStickerModel;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.platform.album.model.Video;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.utils.UiThreadHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import sdk.android.innshortvideo.innimageprocess.entity.ProcessPipeline;

public class AlbumHelper {
    /**
     * Also used as the log tag by GenerateSessionListener.
     */
    public static final String TAG = AlbumHelper.class.getSimpleName();

    //视频片段数据
    private ArrayList<OverlayElement> clips = new ArrayList<>();

    /**
     * Created by generateAlbum and closed by release, which finishes the session, releases it and
     * nulls it so that a second release call skips it.
     */
    private RecordController session;//视频组合器
    /**
     * All three folders sit under the same "pony" directory of the default storage dir and are
     * computed once, when the class loads.
     */
    public static final String VIDEO_DIR = CameraConfig.getDefaultStorageDir() + File.separator + "pony" + File.separator + "video";//视频目录
    public static final String MUSIC_DIR = CameraConfig.getDefaultStorageDir() + File.separator + "pony" + File.separator + "music";
    public static final String STICKER_DIR = CameraConfig.getDefaultStorageDir() + File.separator + "pony" + File.separator + "sticker";

    /**
     * Package-private so that GenerateSessionListener can read the path and clear the flag;
     * release resets them to "" and false.
     */
    String exportPath;
    boolean isExporting;


    /**
     * Returns an empty string when no context is given instead of throwing.
     */
    public static String getExportAlbumConfigPath(Context context) {
        if (context != null) {
            return context.getFilesDir() + File.separator + "export_album_config.json";
        }
        return "";
    }

    /**
     * Finds the folder that holds configuration.json: the given folder itself, or else its first
     * direct subfolder containing one. Example: for "/t/abc" it tries "/t/abc/configuration.json"
     * and returns "/t/abc/" if that file exists, otherwise for instance "/t/abc/pack/". A
     * non-empty result always ends with "/", so callers can append a file name. Empty input, or no
     * match, yields "".
     */
    public static String getRootPathForTemplate(String rootPath) {

        String configSuffix = "configuration.json";
        if (rootPath == null || rootPath.length() == 0) {
            return "";
        }

        if (!rootPath.endsWith("/")) {
            rootPath += "/";
        }

        String finalConfigPath = rootPath + configSuffix;
        File configFile = new File(finalConfigPath);
        String newRootPath = rootPath;
        if (!configFile.exists()) {


            File scanFile = new File(rootPath);
            // Cleared so that a missing config with no matching subfolder returns "" rather than
            // the folder that was searched.
            newRootPath = "";
            if (scanFile.isDirectory()) {

                File[] fileList = scanFile.listFiles();
                // Only one level of subfolders is searched; if several match, the first in
                // listFiles order wins, and that order is not defined.
                for (File subFile : fileList) {
                    if (subFile.isDirectory()) {
                        Logger.log(TAG,"getRootPathForTemplate: subFile:"+subFile);
                        File subConfigFile = new File(subFile, configSuffix);
                        if (subConfigFile.exists()) {
                            newRootPath = subFile.toString();
                            if (!newRootPath.endsWith("/")) {
                                newRootPath += "/";
                            }
                            Logger.log(TAG,"getRootPathForTemplate: newPath:"+newRootPath);
                            break;
                        }

                    }
                }

            }

        }
        return newRootPath;
    }

    /**
     * The name is stamped to the second with no counter, so two calls within the same second
     * return the same path, unlike createClipExportPath.
     */
    public static String generateAlbumVideoPath() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = sdf.format(new Date());
        String path = VIDEO_DIR + "/" + "VID_album_" + date + ".mp4";
        FileUtil.createParentDirs(path);
        return path;
    }

    /**
     * Order matters: the session is finished before it is released.
     */
    public void release() {

        if (session != null) {
            session.finishSession();
            session.release();
            session = null;
        }

        if (clips != null) {
            clips.clear();
            clips = null;
        }

        exportPath = "";
        isExporting = false;
    }

    /**
     * File name is the URL's MD5 plus the text after the URL's last dot. Example: ".../song.m4a"
     * gives "<md5>.m4a". It falls back to "mp3" when that text is empty. Parent folders are
     * created even when the path is only used for an existence check.
     */
    public static String buildMusicFilePath(PonyAlbumMusicModel musicModel) {
        String md5 = SecurityUtils.md5(musicModel.getUrl());

        String[] fileName = musicModel.getUrl().split("\\.");
        String suffix = "";
        if (fileName != null && fileName.length > 0) {
            suffix = fileName[fileName.length - 1];
        }
        if (TextUtils.isEmpty(suffix)) {
            suffix = "mp3";
        }
        String path = MUSIC_DIR + "/" + md5 + "." + suffix;
        FileUtil.createParentDirs(path);
        return path;
    }

    /**
     * Returns the cached path and stores it on the model only when the file already exists;
     * otherwise it returns "" and leaves the model untouched.
     */
    public static String getLocalMusicPath(PonyAlbumMusicModel musicModel) {
        String musicPath = "";
        musicPath = buildMusicFilePath(musicModel);
        boolean exist = FileUtil.isFileExist(musicPath);
        if (exist) {
            musicModel.setLocalPath(musicPath);
        }
        if (!exist) {
            musicPath = "";
        }
        return musicPath;
    }

    /**
     * Same naming as buildMusicFilePath, but falls back to "gif".
     */
    public static String buildStickerFilePath(PonyStickerModel stickerModel) {
        String md5 = SecurityUtils.md5(stickerModel.getUrl());

        String[] fileName = stickerModel.getUrl().split("\\.");
        String suffix = "";
        if (fileName != null && fileName.length > 0) {
            suffix = fileName[fileName.length - 1];
        }
        if (TextUtils.isEmpty(suffix)) {
            suffix = "gif";
        }

        String path = STICKER_DIR + "/" + md5 + "." + suffix;
        FileUtil.createParentDirs(path);
        return path;
    }

    /**
     * On a hit, it also flags the model as saved locally; on a miss, the model is left unchanged.
     */
    public static String getLocalStickerPath(PonyStickerModel stickerModel) {
        String stickerPath = "";
        stickerPath = buildStickerFilePath(stickerModel);
        boolean exist = FileUtil.isFileExist(stickerPath);
        if (exist) {
            stickerModel.setLocalPath(stickerPath);
            stickerModel.setSaveLocal(true);
        }
        if (!exist) {
            stickerPath = "";
        }
        return stickerPath;
    }


    /**
     * Tests for the MD5-named folder that getTemplateDirPath derives from the URL.
     */
    public static boolean isTemplateExist(String url) {
        String dirPath = getTemplateDirPath(url);
        File file = new File(dirPath);
        Log.d(TAG, "checkTemplateExit: " + file.getAbsolutePath());
        return file.exists();
    }

    /**
     * Template folders live under the app files dir in "templates/<md5 of url>", so one URL always
     * resolves to the same folder.
     */
    public static String getTemplateDirPath(String url) {
        String md5 = SecurityUtils.md5(url);
        String rootPath = BaseApplication.getInstance().getFilesDir() + File.separator + "templates" + File.separator + md5;
        FileUtil.createParentDirs(rootPath);
        return rootPath;
    }

    /**
     * With a null or empty list nothing happens and no listener method is called. Otherwise
     * onStart fires once, and the videos are clipped strictly in sequence.
     */
    public static void clipVideos(final List<Video> selectedVideos, final OnClipVideoListener listener) {

        if (selectedVideos != null && selectedVideos.size() > 0) {
            if (listener != null) {
                listener.onStart();
            }

            clipNextVideo(selectedVideos.size(), 0, selectedVideos, listener);
        }

    }

    /**
     * Each video gets its own source and session. On completion, the output path is written back
     * through video.setClipPath. The listener's onComplete receives null, so results must be read
     * from the Video objects. A failure stops the chain: later videos are not clipped, while
     * earlier ones keep their clip paths.
     */
    private static void clipNextVideo(final int taskSize, final int curTask, List<Video> selectedVideos, final OnClipVideoListener listener) {

        final Video video = selectedVideos.get(curTask);
        final Context appContext = BaseApplication.getInstance();

        // A fresh unique path per clip, so consecutive clips finishing in the same second do not
        // overwrite each other.
        String exportPath = createClipExportPath();

        List<OverlayElement> videoSeg = new ArrayList<>();
        videoSeg.add(new OverlayElement(video.getPath(), video.getClipWidth(), video.getClipHeight()));
        SourceController srcController = new SourceController(InnoMediaTypeDef.SourceType.SRC_VIDEO);
        srcController.importClips(videoSeg, CameraConfig.getExportWidth(), CameraConfig.getExportHeight(), 1, 44100);

        final RecordController avSession = SessionFactory.createSession(appContext, InnoMediaTypeDef.SessionType.MEDIA_EDIT);
        avSession.setInputSource(srcController.getSource());

        EncodeSettings settings = createClipEncodeConfig(exportPath);
        // 1-based position of this video, compared with taskSize to detect the last one.
        final int curTaskReal = curTask + 1;
        if (null != avSession) {
            avSession.startSession(settings, new SessionListener() {
                @Override
                public void onSessionStatus(int code, long process, long total) {

                    switch (code) {
                        // completed: clip the next video or finish
                        case 4001:

                            Logger.log(TAG, "complete");
                            if (null != avSession) {
                                avSession.finishSession();
                                avSession.release();
                            }

                            if (video != null) {
                                video.setClipPath(exportPath);
                            }

                            // Completion is reported to the listener only after the last video;
                            // earlier completions recurse into the next index instead.
                            if (curTaskReal == taskSize) {
                                if (listener != null) {
                                    listener.onComplete(null);
                                }
                            } else {
                                clipNextVideo(taskSize, curTask + 1, selectedVideos, listener);
                            }


                            break;
                        // progress of the current clip, mapped onto the whole task list
                        case 4000:
                            Log.d(TAG, "onSessionStatus: " + video.getName() + "\tprocess" + process + "\t" + "total" + total);
                            if (total != 0) {
                                float percent = process * 1.0f / total;

                                // Maps per-clip progress onto the whole batch. Example: with 4
                                // videos, the third video (curTask 2) at half done gives (2 + 0.5)
                                // / 4 = 0.625.
                                float realPercent = (curTask + percent) / taskSize;
                                Logger.log(TAG, "onSessionStatus: percent " + percent + "\t" + "curTask" + curTaskReal + "\t" + "realPercent" + realPercent);
                                if (listener != null) {
                                    listener.onProgress(realPercent);
                                }
                            }

                            break;

                        // failed
                        case -4001:

                            Logger.log(TAG, "seesion progress failed!");

                            if (null != avSession) {
                                avSession.finishSession();
                                avSession.release();
                            }

                            if (listener != null) {
                                listener.onFail();
                            }
                            break;

                    }

                }

                @Override
                public void onLivePusherCallBack(JSONObject jsonObject) {

                }


            });
        }

    }

    /**
     * The 540p file preset is used, but width, height and fps are then overridden with
     * CameraConfig's export values, and encoding uses the hardware encoder.
     */
    private static EncodeSettings createClipEncodeConfig(String outputPath) {

        EncodeSettings settings = new EncodeSettings(InnoMediaTypeDef.EncodePresetLevel.PRESET_540P_FILE);
        settings.setWidth(CameraConfig.getExportWidth());
        settings.setHeight(CameraConfig.getExportHeight());
        settings.setOutType(InnoMediaTypeDef.OutType.FILE);
        settings.setFps(CameraConfig.getExportRate());
        settings.setVideoEncoder(InnoMediaTypeDef.VideoEncoder.HW_ENCODER);
        settings.setOutputPath(outputPath);
        settings.setGop(0);

        return settings;
    }

    /**
     * If the timestamped name is taken, it appends _1, _2, … until a free name is found. Example:
     * "VID_export_cut_<date>.mp4" exists, so "VID_export_cut_<date>_1.mp4" is tried next.
     */
    private static String createClipExportPath() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = sdf.format(new Date());
        String path = VIDEO_DIR + File.separator + "VID_export_cut_" + date + ".mp4";
        int index = 1;
        while (new File(path).exists()) {
            path = VIDEO_DIR + File.separator + "VID_export_cut_" + date + "_" + index++ + ".mp4";
        }
        FileUtil.createParentDirs(path);
        return path;
    }


    /**
     * 判断模板是否已经下载，如果下载合成视频
     */
    public void generateAlbum(String clipConfig, String templateUrl, final OnGenerateListener listener) {

        // isExporting and exportPath are set before any checks. If clipParams or composeConfig is
        // null, the method returns without calling the listener, and both fields keep these
        // values.
        final BaseApplication appContext = BaseApplication.getInstance();
        isExporting = true;
        exportPath = generateAlbumVideoPath();

        session = SessionFactory.createSession(appContext, InnoMediaTypeDef.SessionType.MEDIA_EDIT);

        // The clip configuration string goes to the session, which returns the EditParams whose
        // segments and settings feed the source below.
        EditParams clipParams = session.getSessionInfo(clipConfig);

        if (clipParams != null) {

            String templateDir = getTemplateDirPath(templateUrl);
            String rootPath = getRootPathForTemplate(templateDir);
            // rootPath ends with "/" or is empty, so this is either the template's config file or
            // the bare file name.
            String configPath = rootPath + "configuration.json";

            ProcessPipeline composeConfig = ImageComposer.loadConfig(appContext, configPath, rootPath);

            if (composeConfig != null) {

                if (listener != null) {
                    listener.onStart();
                }

                SourceController srcController = null;
                // Frame rates up to 30 select SRC_VIDEO_ALBUM, and 31 or more select
                // SRC_VIDEO_ALBUM2. Example: 30 takes the first branch, 60 the second.
                if (composeConfig.getFrameRate() < 31) {
                    srcController = new SourceController(InnoMediaTypeDef.SourceType.SRC_VIDEO_ALBUM);
                } else {
                    srcController = new SourceController(InnoMediaTypeDef.SourceType.SRC_VIDEO_ALBUM2);
                }

                // The template's audio is attached before the clip segments are imported.
                srcController.addAudio(configPath, rootPath, composeConfig);

                srcController.importClips(clipParams.getSegments(), CameraConfig.getExportWidth(), CameraConfig.getExportHeight(), 1, 44100);

                // Music is optional. A non-zero importFile result is only logged, the export still
                // proceeds, and the speed is applied either way.
                SpeedSegment settings = clipParams.getSettings();
                if (settings != null) {
                    int ret = srcController.importFile(settings.getName(), settings.getStart(), settings.getEnd());
                    if (ret != 0) {
                        Log.i("nova", "add music error: " + ret);
                    }
                    srcController.setSpeed(settings.getSpeed());
                }

                session.setPlaybackRate(1.0f);
                session.setInputSource(srcController.getSource());
                // Output size and fps come from CameraConfig, as in createClipEncodeConfig, with
                // ENC_AR_FIT selected as the encode mode.
                EncodeSettings encodeSettings = new EncodeSettings(InnoMediaTypeDef.EncodePresetLevel.PRESET_540P_ALBUM);
                encodeSettings.setOutType(InnoMediaTypeDef.OutType.FILE);
                encodeSettings.setOutputPath(exportPath);
                encodeSettings.setEncodeMode(InnoMediaTypeDef.VideoEncodeMode.ENC_AR_FIT);
                encodeSettings.setWidth(CameraConfig.getExportWidth());
                encodeSettings.setHeight(CameraConfig.getExportHeight());
                encodeSettings.setFps(CameraConfig.getExportRate());
                encodeSettings.setVideoEncoder(InnoMediaTypeDef.VideoEncoder.HW_ENCODER);

                // This inline listener neither clears isExporting nor calls release; those steps
                // are left to the caller.
                session.startSession(encodeSettings, new SessionListener() {
                    @Override
                    public void onSessionStatus(int code, long process, final long total) {

                        switch (code) {
                            // completed
                            case 4001:
                                if (listener != null) {
                                    listener.onComplete(exportPath);
                                }

                                Logger.log(TAG, "onSessionStatus: exportVideo seesion progress success!,total is " + total);

                                break;
                            // progress, delivered on the UI thread
                            case 4000:

                                if (total != 0) {
                                    Logger.log(TAG, "onSessionStatus: exportVideo process / total" + (process * 1.0 / total));

                                    // Progress is posted to the UI thread, while completion and
                                    // failure are called directly from the session callback.
                                    UiThreadHandler.post(() -> {
                                        int progress = (int) (process * 100.0 / total);
                                        if (listener != null) {
                                            listener.onProgress(process, total);
                                        }
                                    });
                                }
                                break;
                            // failed
                            case -4001:

                                Logger.log(TAG, "seesion progress failed!");
                                if (listener != null) {
                                    listener.onFail();
                                }
                                break;
                        }

                    }

                    @Override
                    public void onLivePusherCallBack(JSONObject jsonObject) {

                    }

                });
            }

        }
    }

    /**
     * Deletes only the clipped copies recorded by clipVideos, not the source videos; null entries
     * are skipped.
     */
    public static void deleteVideoFiles(List<Video> videos) {
        if (videos == null || videos.isEmpty()) {
            return;
        }

        for (Video video : videos) {
            if (video != null) {
                FileUtil.deleteFile(video.getClipPath());
            }
        }
    }

    /**
     * Returns 0 for a null or empty path. Otherwise it opens a frame provider, reads its duration
     * and closes it before returning.
     */
    public static long getVideoDuration(String videoPath) {
        long retValue = 0;
        if (!TextUtils.isEmpty(videoPath)) {
            FrameProvider frameProvider = openMediaInfo(videoPath);
            retValue = frameProvider.getDuration();
            frameProvider.close();
        }

        return retValue;
    }

    /**
     * The caller must close the returned provider, as getVideoDuration does.
     */
    private static FrameProvider openMediaInfo(String videoUrl) {
        FrameProvider frameProvider = SessionFactory.createDefault();
        frameProvider.open(videoUrl);
        return frameProvider;
    }

    /**
     * onProgress receives the raw process and total values from the session, not a percentage.
     */
    public interface OnGenerateListener {
        void onStart();

        void onProgress(long current, long total);

        void onComplete(String exportPath);

        void onFail();
    }

    /**
     * onProgress receives a fraction over the whole batch. onComplete is called with null by
     * clipVideos.
     */
    public interface OnClipVideoListener {
        void onStart();

        void onProgress(float progress);

        void onComplete(List<Video> clipVideos);

        void onFail();
    }
}

/*
 * Drives a camera recording session. createCameraView builds the session, the camera controller
 * and the preview, and attaches the smoothing and beauty filters; onClickStartRecord configures
 * the encoder and starts a session that writes an MP4. The session reports back through
 * onSessionStatus, which sends progress to onRecordingProgress, stop events to onRecordingStopped
 * and the written-file event to notifyVideoSaved. Those handlers share the recordStatus,
 * currentTime and cannotRecording fields and push state to the RecordView callback. Photos from
 * the session's photo callback are saved as JPEGs into the same photos list that holds gallery
 * selections. createCameraView must run before the filter, photo and recording calls, several of
 * which use session without a null check.
 */
package com.norvarel.framework.video.editor.camera.videointerface;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;
import com.android.innoshortvideo.core.SessionFactory;
import com.android.innoshortvideo.core.config.CameraConfig;
import com.android.innoshortvideo.core.config.EncodeSettings;
import com.android.innoshortvideo.core.control.RecordController;
import com.android.innoshortvideo.core.control.SessionListener;
import com.android.innoshortvideo.core.effect.EffectFilter;
import com.android.innoshortvideo.core.effect.ImageFilter;
import com.android.innoshortvideo.core.frame.source.extra.InnoMediaFrameExtra;
import com.android.innoshortvideo.core.process.CameraController;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.video.editor.camera.MShootSurfaceView;
import com.norvarel.framework.video.editor.camera.ponny.LocalPhotoPathCallback;
import com.norvarel.framework.video.editor.camera.utils.ClipStatus;
import com.norvarel.framework.video.editor.camera.utils.DateFormatter;
import com.norvarel.framework.video.editor.camera.utils.MediaUtils;
import com.norvarel.framework.video.editor.camera.utils.RecordStatus;
import com.norvarel.framework.video.editor.camera.videointerface.ievent.GalleryEventHandler;
import com.norvarel.platform.album.model.Image;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.qukan.ui.common.MsgUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

import sdk.android.innshortvideo.innimageprocess.filter.engine.EngineFilter;

public class CameraRecordController2 implements SessionListener, GalleryEventHandler {
    private static String logTag = CameraRecordController2.class.getSimpleName();
    private long lastTimestamp = 0;
    /**
     * Only read, as the first argument to setControlsEnabled in createCameraView; nothing in this
     * class assigns it.
     */
    boolean cameraFlipped = false;
    /**
     * Holds gallery selections and photos saved here in one list; getFilePath reads its last
     * entry.
     */
    private ArrayList<Image> photos = new ArrayList<>();
    private CameraController camera;
    /**
     * Set by dispatchProgress once currentTime reaches maxDuration; while it is true,
     * onClickStartRecord shows the full-clip message instead of starting.
     */
    private boolean cannotRecording;
    private boolean recordStarted;
    /**
     * Set when a recording starts; until then, a progress report with time <= 0 puts recordStatus
     * back to INIT.
     */
    private boolean takingVideo;
    /**
     * 拍摄开始到结束的所消耗的时间
     */
    private long currentTime;
    /**
     * Output MP4 of the current recording; built in onClickStartRecord and checked again when the
     * session reports the file as written.
     */
    private String recordPath;
    /**
     * mediaType, title, location and tag are passed unchanged to onRecordFinished; this class
     * never assigns them.
     */
    private int mediaType;
    private String title;
    private String location;
    private String tag;
    private RecordController session;
    private MShootSurfaceView surfaceView;
    private Context context;
    /**
     * Never changed here, so createCameraView enables the config, the record button and the second
     * controls flag.
     */
    private boolean frontCamera = false;
    /**
     * Preference key under which onCameraSwitched stores the negation of recordConfig.isEnabled().
     */
    private final String backCameraKey = "key_camera_back";
    private EffectFilter smoothFilter;
    private ImageFilter beautyFilter;
    private RecordView uiCallback;
    private boolean smoothEnabled;
    private CameraConfig recordConfig;
    private EncodeSettings encodeConfig;
    /**
     * Fallback for getFilePath when the photos list is empty; set by savePhoto.
     */
    private String lastPhotoPath;
    private boolean beautyEnabled;
    /**
     * INIT after createCameraView, RECORDING on start, then PAUSE or FINISH after a stop;
     * notifyRecordStatus pushes it to the UI.
     */
    private RecordStatus recordStatus;
    /**
     * Set through setSelectedIndex; currentTime is compared with it directly to pause the session
     * and mark the clip as full.
     */
    private int maxDuration;
    private InnoMediaVideoView videoView;
    private float offsetX = 0.5f;
    private float offsetY = 0.5f;

    public CameraRecordController2() {
    }

    @Override
    public CameraController createCameraView(Context context, MShootSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        this.context = context;
        // The session must exist before the filter setters at the end of this method run, because
        // both call session.addFilter.
        session = SessionFactory.createSession(context, InnoMediaTypeDef.SessionType.CAMERA_RECORD);
        recordConfig = new CameraConfig();
        recordConfig.setMirror(true);
        recordConfig.setEnabled(!frontCamera);
        recordConfig.setResolution(InnoMediaTypeDef.VideoReslution.R_1280_720);// 加载拍摄的预览宽高
        recordConfig.setCameraType(InnoMediaTypeDef.CameraType.COMMON);
        Logger.log(logTag, "begin record");
        camera = new CameraController(context, recordConfig, new InnoMediaFrameExtra());
        videoView = surfaceView.getTextureView();
        videoView.setViewType(1);
        videoView.setRenderMode(InnoMediaTypeDef.RenderMode.PRESERVE_AR_FILL);
        // The camera's processor becomes the session's input, and the surface view's texture view
        // becomes its preview.
        session.setInputSource(camera.getProcessor());
        session.setPreviewView(videoView);
        // Turns on the beauty lookup filter and, through setFlashEnabled, the smoothing filter,
        // both at 0.8; both need session and context, which are set above.
        setBeautyEnabled(true);
        setFlashEnabled(true);

        if (surfaceView != null) {
            surfaceView.setCamera(camera);
        }

        // The UI hears INIT only if setListener was called before this method.
        recordStatus = RecordStatus.INIT;
        notifyRecordStatus();
        if (uiCallback != null) {
            uiCallback.setRecordEnabled(!frontCamera);
        }
        if (uiCallback != null) {
            uiCallback.setControlsEnabled(cameraFlipped, !frontCamera);
        }
        return camera;
    }

    @Override
    public void releaseResources() {
        if (photos != null) {
            photos.clear();
        }
    }

    @Override
    public void setSelectedImages(ArrayList<Image> images) {
        if (this.photos != null && images != null) {
            this.photos.clear();
            this.photos.addAll(images);
        }
    }

    @Override
    public ArrayList<Image> getSelectedImages() {
        return this.photos;
    }

    @Override
    public void takePhoto(LocalPhotoPathCallback photoCallback) {
        if (this.context == null || !(this.context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) this.context;
        session.setPhotoCallback(bitmap -> postPhotoSave(activity, photoCallback, bitmap));
    }

    final void postPhotoSave(Activity activity, LocalPhotoPathCallback photoCallback, Bitmap bitmap) {

        // The save runs on the UI thread, so the file write and the change to the photos list
        // happen there.
        activity.runOnUiThread(() -> savePhoto(bitmap, photoCallback));

    }

    private void savePhoto(Bitmap bitmap, LocalPhotoPathCallback photoCallback) {
        try {
            // Photos and recordings share the pony subfolder of the storage directory, which is
            // created when missing.
            File file = new File(com.norvarel.framework.video.editor.camera.utils.CameraConfig.resolveStorageDir(this.context) + "/pony/");
            if (!file.exists()) {
                file.mkdirs();
            }
            // The name uses a timestamp down to milliseconds, so two photos taken in the same
            // second get different files.
            String imagePath = file.getAbsolutePath() + File.separator + "IMG_" + DateFormatter.formatCurrentTime("yyyyMMdd_HHmmssSSS") + ".jpg";
            // Set before the write, so it holds this path even if opening or writing the file
            // throws.
            lastPhotoPath = imagePath;
            try (FileOutputStream out = new FileOutputStream(imagePath)) {
                // JPEG at quality 100; try-with-resources closes the stream on both success and
                // failure.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            Logger.log(logTag, "takePhoto: 文件路径=" + imagePath);
            Image image = new Image();
            image.setPath(imagePath);
            image.setSelected(true);
            // The photo is added as selected, so getFilePath now returns its path.
            photos.add(image);
            if (photoCallback != null) {
                photoCallback.updateLocalPhotoPath(imagePath);
            }
            MediaUtils.updateMediaStore(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getFilePath() {
        if (photos == null || photos.isEmpty()) {
            return lastPhotoPath;
        } else {
            Image last = photos.get(photos.size() - 1);
            return last.getPath();
        }
    }

    @Override
    public void onLivePusherCallBack(JSONObject params) {
    }

    @Override
    public void setFlashEnabled(boolean enable) {
        Logger.log(logTag, "磨皮开启还是关闭" + enable);
        smoothEnabled = enable;
        if (smoothFilter == null) {
            smoothFilter = new EffectFilter();
            smoothFilter.applyEffectType(EngineFilter.InnoEngineEffectType.InnoEngineEffect_SMOOTH);
            smoothFilter.setIntensity(0.8f);
            session.addFilter(smoothFilter);
        } else {
            if (enable) {
                smoothFilter.setIntensity(0.8f);
            } else {
                smoothFilter.setIntensity(0f);
            }
        }
    }

    @Override
    public void setBeautyEnabled(boolean beauty) {
        Logger.log(logTag, "美颜开启还是关闭" + beauty);
        beautyEnabled = beauty;
        if (beautyFilter == null) {
            beautyFilter = new ImageFilter(context);
            int ret = beautyFilter.loadImage("lookup_table_skincolor.png");
            Logger.log(logTag, "beauty code is" + ret);
            beautyFilter.setStartTime(0);
            if (beauty) {
                beautyFilter.setIntensity(0.8f);
            } else {
                beautyFilter.setIntensity(0f);
            }

            beautyFilter.setEndTime(0x7fffffffffffffffL);
            session.addFilter(beautyFilter);
        } else {
            if (beauty) {
                beautyFilter.setIntensity(0.8f);
            } else {
                beautyFilter.setIntensity(0f);
            }
        }
    }

    @Override
    public void onRecordFlash(boolean isTorchOn) {
        Logger.log(logTag, "onRecordFlash isTorchOn: " + isTorchOn);
        if (camera != null) {
            if (isTorchOn) {
                camera.setFlash(InnoMediaTypeDef.Flash.ON);
            } else {
                camera.setFlash(InnoMediaTypeDef.Flash.OFF);
            }
        }
    }

    @Override
    public void onCameraSwitched() {
        if (camera != null) {
            camera.switchCamera();
            if (recordConfig != null) {
                boolean fc = recordConfig.isEnabled();
                if (context != null) {
                    PreferenceUtil.putBoolean(context, backCameraKey, !fc);
                }
                if (uiCallback != null) {
                    uiCallback.setRecordEnabled(fc);
                }
            }
        }
    }

    @Override
    public void onClickStartRecord() {
        Logger.log(logTag, "onClickStartRecord cannotRecording : " + cannotRecording);

        // Without a camera or once the clip is full, nothing starts; the full-clip message shows
        // only when cannotRecording is set. A tap while already recording does nothing.
        if (camera == null || cannotRecording) {
            if (cannotRecording && uiCallback != null) {
                uiCallback.showMessage("已拍满，发布后再拍一段吧！");
            }
        } else if (!isRecording()) {
            // Starts a fresh clip: elapsed time is reset and the UI is told to drop all clips.
            currentTime = 0;
            if (uiCallback != null) {
                uiCallback.setClipStatus(ClipStatus.DELETE_CLIP_ALL);
            }
            cannotRecording = false;
            // The timestamp has one-second resolution, so two starts within the same second
            // produce the same recordPath.
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String timestamp = df.format(new Date());
            File file = new File(com.norvarel.framework.video.editor.camera.utils.CameraConfig.resolveStorageDir(this.context) + "/pony/");
            if (!file.exists()) {
                file.mkdirs();
            }
            recordPath = file.getAbsolutePath() + "/VID_record_" + timestamp + ".mp4";
            // Starts from the 540P file preset, then takes width, height and bitrate from the
            // shoot config, at 20 fps with hardware encoding into recordPath.
            encodeConfig = new EncodeSettings(InnoMediaTypeDef.EncodePresetLevel.PRESET_540P_FILE);
            encodeConfig.setWidth(com.norvarel.framework.video.editor.camera.utils.CameraConfig.getShootWidth());
            encodeConfig.setHeight(com.norvarel.framework.video.editor.camera.utils.CameraConfig.getShootHeight());
            encodeConfig.setEncodeMode(InnoMediaTypeDef.VideoEncodeMode.ENC_AR_FILL);
            encodeConfig.setFps(20f);

            encodeConfig.setBitrate(com.norvarel.framework.video.editor.camera.utils.CameraConfig.getShootRate());
            encodeConfig.setOutType(InnoMediaTypeDef.OutType.FILE);
            encodeConfig.setOutputPath(recordPath);
            encodeConfig.setVideoEncoder(InnoMediaTypeDef.VideoEncoder.HW_ENCODER);
            // Earlier session output is discarded before the new start; this object is the
            // listener that receives onSessionStatus.
            session.discardSession();
            session.startSession(encodeConfig, this);
            Logger.log(logTag, "startToSave,mRecordPath is " + recordPath);
            // Status becomes RECORDING immediately rather than waiting for a session event.
            onRecordingStarted();

            if (null != surfaceView)
                surfaceView.setKeepScreenOn(true);
            recordStarted = true;
            takingVideo = true;
            Logger.log(logTag, "begin take video,cur path is " + recordPath);
        }
    }

    @Override
    public void onClickFinish(Context context) {
        Logger.log(logTag, "clickFinish,cur recordStatus is " + recordStatus);
        if (context != null) {
            if (session != null) {
                session.finishSession();
            }
            if (recordStatus == RecordStatus.PAUSE) {
                recordStatus = RecordStatus.FINISH;
            } else if (recordStatus != RecordStatus.FINISH) {
                recordStatus = RecordStatus.FINISH;
                pauseSave();
            }

        }
    }

    private void notifyRecordStatus() {
        if (uiCallback != null) {
            // isRecording() asks the session live, so the flag sent can disagree with
            // recordStatus.
            Logger.log(logTag, "recordStatusChanged -- recordStatus is " + recordStatus + " isRecording() " + isRecording());
            uiCallback.setRecording(isRecording());
            uiCallback.setRecordStatus(recordStatus);
        }
    }

    /**
     * 暂停录制
     */
    public void pauseSave() {
        if (session != null) {
            Logger.log(logTag, "begin pauseSave");
            session.pauseSession();
        }
    }

    @Override
    public void setListener(RecordView recordView) {
        this.uiCallback = recordView;
    }

    @Override
    public void setSelectedIndex(int maxDuration) {

        // Although the method is named for an index, the value is stored as the maximum clip
        // duration.
        this.maxDuration = maxDuration;
    }

    @Override
    public boolean isBeautyOrSmoothEnabled() {
        Logger.log(logTag, "cur switch beauty is " + beautyEnabled + " hasSwitchOnWhite is" + smoothEnabled);
        return beautyEnabled || smoothEnabled;
    }

    public void onRecordingStarted() {
        Logger.log(logTag, "didStartRecording");
        recordStatus = RecordStatus.RECORDING;
        notifyRecordStatus();
    }

    /**
     * Acts only when a callback is set and it reports that it is no longer recording. The clip
     * ends if the user already finished or currentTime reached maxDuration; otherwise the status
     * becomes PAUSE so recording can resume. For example, with maxDuration 15000 and a last
     * reported time of 15000, reset is true, the status is FINISH and finishSession is called
     * again.
     */
    public void onRecordingStopped() {
        boolean reset = false;
        Logger.log(logTag, "didStopRecording");

        if (uiCallback != null) {
            if (!uiCallback.isRecording()) {
                if (surfaceView != null) {
                    surfaceView.setKeepScreenOn(false);
                }
                if (recordStatus == RecordStatus.FINISH || currentTime >= maxDuration) {
                    reset = true;
                }
                if (recordStatus != RecordStatus.FINISH) {
                    recordStatus = reset ? RecordStatus.FINISH : RecordStatus.PAUSE;
                }
                notifyRecordStatus();
                if (uiCallback != null) {
                    uiCallback.setClipStatus(ClipStatus.COMPLETE_CLIP);
                    if (reset && (session != null)) {
                        session.finishSession();
                    }
                }
            }
        }
    }

    /**
     * Reports the recording only when the file exists and is not empty; a missing or empty file is
     * only logged, while a null or empty recordPath shows a message.
     */
    private void notifyVideoSaved() {
        if (uiCallback != null) {
            if (recordPath != null && !recordPath.isEmpty()) {
                File file = new File(recordPath);
                if (file.exists() && file.length() != 0) {
                    ArrayList<String> pathList = new ArrayList<>();
                    pathList.add(recordPath);
                    if (uiCallback != null) {
                        uiCallback.onRecordFinished(pathList, location, title, mediaType, tag);
                    }
                } else {
                    Logger.log(logTag, "file.exists() is " + file.exists());
                }
            } else {
                uiCallback.showMessage("文件不存在");
            }
        }
    }

    public void onRecordingProgress(long time, long cur_duration) {
        Logger.log(logTag, "onRecording, mSession.isSaving() " + session.isRecording());
        // Before any recording has started, a report with time <= 0 resets the status to INIT.
        if (!takingVideo && time <= 0) {
            recordStatus = RecordStatus.INIT;
            notifyRecordStatus();
        }
        currentTime = time;
        Logger.log(logTag, "cur time:" + time + ", recordStatus is " + recordStatus + ", duration is " + cur_duration);

        dispatchProgress(time, cur_duration);
        // Once the limit is reached the session is paused, and dispatchProgress has already set
        // cannotRecording, so onClickStartRecord refuses further starts.
        if (currentTime >= maxDuration) {
            pauseSave();
        }
    }

    private void dispatchProgress(long currentTime, long cur_duration) {
        // Reads the field, not the parameter; both hold the same value because onRecordingProgress
        // assigns currentTime before calling this method.
        if (this.currentTime >= maxDuration) {
            cannotRecording = true;
        }
        if (uiCallback != null) {
            uiCallback.onClipSaved(currentTime, cur_duration, com.norvarel.framework.video.editor.camera.utils.MediaUtils.formatDuration(cur_duration));
        }

    }

    @Override
    public void startPreview() {
        if (camera != null) {
            camera.resume();
        }
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onTakePhoto() {
        if (session.isRecording()) {
            session.pauseSession();
        }
        if (camera != null) {
            camera.pause();
        }
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    public void releaseAll() {
        if (camera != null) {
            camera = null;
        }
        if (smoothFilter != null) {
            smoothFilter.onReset();
        }
        if (session != null) {
            session.release();
            session = null;
        }
        this.releaseResources();
        surfaceView = null;
        context = null;
    }


    /**
     * False when no session exists, for example after releaseAll.
     */
    public boolean isRecording() {
        boolean ret = false;
        if (session != null) {
            ret = session.isRecording();
        }
        Logger.log(logTag, "isRecording() = " + ret);
        return ret;
    }

    @Override
    public void onSessionStatus(int msgCode, long currentTime, long duration) {
        Logger.log(logTag, "onSessionStatus: msgCode:" + msgCode);
        switch (msgCode) {
            // recording stopped
            case 4002:
                if (surfaceView != null) {
                    surfaceView.setKeepScreenOn(false);
                }
                onRecordingStopped();
                break;
            // output file written
            case 4001:
                // The media store is updated only when the file exists, but notifyVideoSaved runs
                // in either case and makes its own checks.
                if (!TextUtils.isEmpty(this.recordPath) && new File(this.recordPath).exists()) {
                    MediaUtils.updateMediaStore(this.recordPath);
                }
                this.notifyVideoSaved();
                break;
            // progress report
            case 4000:
                onRecordingProgress(currentTime, duration);
                break;
            // Any other code is treated as a stop and also shows the raw code in a toast.
            default:
                if (surfaceView != null) {
                    surfaceView.setKeepScreenOn(false);
                }
                onRecordingStopped();
                MsgUtils.showToast(App.get(), msgCode + "");
                break;

        }
    }
}

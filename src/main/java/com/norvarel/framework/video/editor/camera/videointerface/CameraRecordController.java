/*
 * Drives a camera preview and segmented video recording through an innoshortvideo record session,
 * and reports progress and state to a RecordView callback. createCameraView builds the session,
 * camera controller and preview and attaches the beauty and smoothing filters; it has to run
 * first, because the other methods read the session, camera and context it stores. Start and
 * finish clicks start, resume, pause or finish the session. The session answers through
 * onSessionStatus, which routes progress, clip-ready and stop events into recordedTime and
 * recordStatus. Once recordedTime reaches maxDuration, recording pauses, cannotRecording latches
 * and the next stop marks the status FINISH.
 */
package com.norvarel.framework.video.editor.camera.videointerface;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;
import com.android.innoshortvideo.core.SessionFactory;
import com.android.innoshortvideo.core.config.EncodeSettings;
import com.android.innoshortvideo.core.control.RecordController;
import com.android.innoshortvideo.core.control.SessionListener;
import com.android.innoshortvideo.core.effect.EffectFilter;
import com.android.innoshortvideo.core.effect.ImageFilter;
import com.android.innoshortvideo.core.process.CameraController;
import com.android.innoshortvideo.core.render.gl.input.CameraInput;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.video.editor.VEditorApplication;
import com.norvarel.framework.video.editor.camera.MShootSurfaceView;
import com.norvarel.framework.video.editor.camera.utils.ClipStatus;
import com.norvarel.framework.video.editor.camera.utils.DateFormatter;
import com.norvarel.framework.video.editor.camera.utils.MediaUtils;
import com.norvarel.framework.video.editor.camera.utils.RecordStatus;
import com.norvarel.framework.video.editor.camera.utils.ShootConfig;
import com.norvarel.framework.video.editor.camera.videointerface.ievent.CameraEventHandler;
import com.norvarel.platform.log.Logger;
import com.norvarel.ponycamera.commonbusiness.AppConstants;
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

public class CameraRecordController implements SessionListener, CameraEventHandler {
    private static String logTag = VEditorApplication.TAG;
    private CameraController camera;
    private RecordController recordSession;
    private boolean smoothOn;
    private boolean beautyOn;
    /**
     * Current phase (INIT, RECORDING, PAUSE, FINISH), changed by the session callbacks and the
     * finish click, and pushed to the callback by notifyStatusChanged.
     */
    private RecordStatus recordStatus;
    private RecordView callback;
    private String recordPath;
    /**
     * Latest progress time reported by the session, compared against maxDuration to stop further
     * recording.
     */
    private long recordedTime;
    /**
     * Latched to true by updateProgress once the limit is reached; nothing shown resets it.
     */
    private boolean cannotRecording;
    private boolean recordStarted;
    private String clipName;
    private String clipFolder;
    private String clipTag;
    private int clipWidth;
    /**
     * Set after the first start, so every later start click resumes the same session instead of
     * opening a new output file.
     */
    private boolean hasSavedClip;
    private boolean recordLocked;
    private MShootSurfaceView surfaceView;
    boolean whiteBalanceOn;
    private int maxDuration;
    private Context context;
    private com.android.innoshortvideo.core.config.CameraConfig recordConfig;
    private boolean mirrorDisabled;
    private InnoMediaVideoView previewView;
    private EncodeSettings encodeConfig;
    private ImageFilter beautyFilter;
    private String photoPath;
    private EffectFilter smoothFilter;


    @Override
    public CameraController createCameraView(Context context, MShootSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        this.context = context;
        maxDuration = com.norvarel.framework.video.editor.camera.utils.CameraConfig.getMaxDuration();
        recordSession = SessionFactory.createSession(context, InnoMediaTypeDef.SessionType.CAMERA_RECORD);
        recordConfig = new com.android.innoshortvideo.core.config.CameraConfig();
        recordConfig.setMirror(true);
        // The enabled flag is later read by onCameraSwitched as the "front camera" state.
        recordConfig.setEnabled(!mirrorDisabled);
        recordConfig.setResolution(InnoMediaTypeDef.VideoReslution.R_1280_720);
        recordConfig.setCameraType(InnoMediaTypeDef.CameraType.COMMON);
        Logger.log(logTag, "begin record");
        camera = new CameraController(context, recordConfig, new CameraInput());
        previewView = this.surfaceView.getTextureView();
        previewView.setViewType(1);
        previewView.setRenderMode(InnoMediaTypeDef.RenderMode.PRESERVE_AR_FILL);
        // The camera processor feeds the session and the session renders into the preview, so both
        // links must exist before the filters are added below.
        recordSession.setInputSource(camera.getProcessor());
        recordSession.setPreviewView(previewView);
        // Both filter setters call recordSession.addFilter, so they can only run after the session
        // is created above.
        setBeautyEnabled(true);
        setSmoothEnabled(true);
        if (this.surfaceView != null){
            this.surfaceView.setCamera(camera);
        }
        recordStatus = RecordStatus.INIT;
        notifyStatusChanged();
        if (callback != null){
            callback.setRecording(!mirrorDisabled);
        }
        if (callback != null){
            callback.setControlsEnabled(whiteBalanceOn, !mirrorDisabled);
        }
        return camera;
    }

    /**
     * Bitmap saving and the toast are posted to the UI thread of the given activity.
     */
    private void postSavePhoto(Activity activity, Bitmap bitmap) {
        activity.runOnUiThread(() -> savePhoto(activity, bitmap));
    }

    private void savePhoto(Activity activity, Bitmap bitmap) {
        try {
             // mkdir creates only the last directory level, so the parent of ponnyDir must already
             // exist.
             File file = new File(AppConstants.ponnyDir);
             if (!file.exists()) {
                file.mkdir();
             }
            // The file name includes milliseconds, so two photos taken within the same second
            // still get distinct names.
            photoPath = file.getAbsolutePath() + File.separator +  DateFormatter.formatCurrentTime("yyyyMMdd_HHmmssSSS")+ ".jpg";
             // The stream is closed by try-with-resources before the toast and media-store update,
             // so the scanner sees a complete JPEG written at quality 100.
             try (FileOutputStream out = new FileOutputStream(photoPath)) {
                 bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
             }
             MsgUtils.showToast(activity, "拍照成功");
             Logger.log(logTag, "takePhoto: 文件路径=" + photoPath + "，" + file.exists());
             MediaUtils.updateMediaStore(photoPath);
         }catch(IOException e) {
             e.printStackTrace();
         }
    }

    /**
     * The first call creates the smoothing effect at intensity 0.8 and adds it to the session,
     * whatever the flag says. Later calls only switch its intensity between 0.8 and 0.0, so the
     * filter stays in the chain once added.
     */
    public void setSmoothEnabled(boolean smoothOn) {
        Logger.log(logTag, "磨皮开启还是关闭" + smoothOn);
        this.smoothOn = smoothOn;
        if( smoothFilter == null) {
            smoothFilter = new EffectFilter();
            smoothFilter.applyEffectType(EngineFilter.InnoEngineEffectType.InnoEngineEffect_SMOOTH);
            smoothFilter.setIntensity(0.8f);
            recordSession.addFilter(smoothFilter);
        }else{
            if(smoothOn) {
                smoothFilter.setIntensity(0.8f);
            }else{
                smoothFilter.setIntensity(0.0f);
            }
        }
    }

    /**
     * Works like setSmoothEnabled, but with a lookup-image filter that spans the whole timeline
     * (start 0, end Long.MAX_VALUE). The load result code is only logged.
     */
    public void setBeautyEnabled(boolean beautyOn) {
        Logger.log(logTag, "美颜开启还是关闭" + beautyOn);
        this.beautyOn = beautyOn;
        if(beautyFilter == null) {

            beautyFilter = new ImageFilter(context);
            int code = beautyFilter.loadImage("lookup_table_skincolor.png");
            Logger.log(logTag,"beauty code is" + code);
            beautyFilter.setStartTime(0L);
            beautyFilter.setIntensity(0.8f);
            beautyFilter.setEndTime(Long.MAX_VALUE);
            recordSession.addFilter(beautyFilter);
        }else{
            if(beautyOn) {
                beautyFilter.setIntensity(0.8f);
            }else{
                beautyFilter.setIntensity(0.0f);
            }
        }
    }

    @Override
    public void onRecordFlash(boolean isTorchOn) {
        Logger.log(logTag,"onRecordFlash isTorchOn: " + isTorchOn);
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
        if (camera == null ) {
            return;
        }
        camera.switchCamera();
        if (recordConfig == null) {
            return;
        }
        // The front/back state comes from the config flag, not from the camera after switching;
        // the preference stores its inverse under key_camera_back.
        boolean isFront = recordConfig.isEnabled();
        boolean shouldMirror = isFront;
        if (context != null){
            PreferenceUtil.putBoolean(context, "key_camera_back", !shouldMirror);
        }
        if (callback != null){
            callback.setRecording(isFront);
        }
    }

    /**
     * Starts or resumes recording. It does nothing while already recording, and once recordedTime
     * reaches maxDuration it only shows the "full" message.
     */
    @Override
    public void onClickStartRecord() {
        Logger.log(logTag,"onClickStartRecord cannotRecording : " + cannotRecording);
        // Without a camera nothing can record; the "full" message still appears if the limit was
        // reached earlier.
        if (camera == null) {
            if (cannotRecording) {
                if (callback != null){
                    callback.showMessage("已拍满，发布后再拍一段吧！");
                }
            }
            return;
        }
        if (isRecording()) {
            return;
        }
        if (recordedTime >= maxDuration) {
            if (callback != null){
                callback.showMessage("已拍满，发布后再拍一段吧！");
            }
        } else {
            // A session that has already produced a clip, or is locked, is resumed so the new
            // segment continues the same output.
            if (this.hasSavedClip || this.recordLocked) {
                recordSession.resumeSession();
                Logger.log(logTag, "resumeSave,mRecordPath is " +recordPath );
            } else {
                // The path has second resolution, and it is only built for the first segment of a
                // session.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                recordPath = ShootConfig.resolveStorageDir(context) + "/VID_" + timeStamp + ".mp4";
                encodeConfig = new EncodeSettings(InnoMediaTypeDef.EncodePresetLevel.PRESET_540P_FILE);
                encodeConfig.setWidth(ShootConfig.getShootWidth());
                encodeConfig.setHeight(ShootConfig.getShootHeight());
                encodeConfig.setEncodeMode(InnoMediaTypeDef.VideoEncodeMode.ENC_AR_FILL);
                encodeConfig.setFps(20.0f);
                // This call replaces the 20 fps set just above with the configured shoot rate.
                encodeConfig.setFps(ShootConfig.getShootRate());
                encodeConfig.setOutType(InnoMediaTypeDef.OutType.FILE);
                encodeConfig.setOutputPath(recordPath);
                encodeConfig.setVideoEncoder(InnoMediaTypeDef.VideoEncoder.HW_ENCODER);
                recordSession.startSession(encodeConfig,this);
                Logger.log(logTag,"startToSave,mRecordPath is " + recordPath);
            }
            // Status becomes RECORDING right away, before any progress event from the session
            // arrives.
            onRecordingStarted();
            if (surfaceView != null){
                surfaceView.setKeepScreenOn(true);
            }
            hasSavedClip = true;
            recordStarted = true;
            Logger.log(logTag,"begin take video,cur path is " + recordPath);
        }
    }

    @Override
    public void onClickFinish(Context context) {
        Logger.log(logTag,"clickFinish,cur recordStatus is " + recordStatus);
        if (context != null){
            if (recordSession != null){
                recordSession.finishSession();
            }
            // From PAUSE no pause is needed; an already FINISH status returns early so the session
            // is not paused twice.
            if (recordStatus == RecordStatus.PAUSE) {
                recordStatus = RecordStatus.FINISH;
            } else {
                if (recordStatus == RecordStatus.FINISH) {
                    return;
                }
                recordStatus = RecordStatus.FINISH;
                // Status is set to FINISH before pausing so that the resulting stop event keeps
                // FINISH instead of falling back to PAUSE.
                pauseRecording();
            }
        }
    }

    /**
     * isRecording is queried live from the session each time, so the UI state reflects the session
     * rather than recordStatus.
     */
    private void notifyStatusChanged(){
        if (callback != null){
            Logger.log(logTag, "recordStatusChanged -- recordStatus is " + recordStatus + " isRecording() " +isRecording());
            callback.updateRecordingState(isRecording() );
            callback.onRecordStatusChanged(recordStatus);
        }
    }

    public void pauseRecording(){
        if (recordSession != null){
            Logger.log(logTag, "begin pauseSave");
            recordSession.pauseSession();
        }
    }

    public void onRecordingStarted(){
        Logger.log(logTag, "didStartRecording");
        recordStatus = RecordStatus.RECORDING;
        notifyStatusChanged();
    }

    /**
     * Acts only when the callback reports it is not recording. Example: with maxDuration 60 and
     * recordedTime 60 the status becomes FINISH and the session is finished; at 30 after a plain
     * pause it becomes PAUSE.
     */
    public void onRecordingStopped(){
        Logger.log(logTag, "didStopRecording");
        if (callback != null && !callback.isRecording()) {
            if (surfaceView != null){
                surfaceView.setKeepScreenOn(false);
            }
            if (recordStatus == RecordStatus.FINISH || recordedTime >= maxDuration) {
                recordStatus = RecordStatus.FINISH;
            } else {
                recordStatus = RecordStatus.PAUSE;
            }
            notifyStatusChanged();
            if (callback != null){
                callback.onClipStatusChanged(ClipStatus.COMPLETE_CLIP);
                if (recordStatus == RecordStatus.FINISH){
                    if (recordSession !=null){
                        recordSession.finishSession();
                    }
                }
            }
        }
    }

    /**
     * A clip is reported only when the file at recordPath exists and is non-empty, as a
     * one-element list with the clip metadata fields. A missing or empty file is only logged,
     * while a null or empty path shows a message.
     */
    private void notifyClipReady(){
        if (callback != null){
            if (recordPath != null && !recordPath.isEmpty() ) {
                File file = new File(recordPath);
                if (file.exists()) {
                    if (file.length() != 0) {
                        ArrayList<String> paths = new ArrayList<String>();
                        paths.add(recordPath);
                        if (callback != null){
                            callback.onClipsReady(paths, clipName, clipFolder, clipWidth, clipTag);
                        }
                        return;
                    }
                }
                Logger.log(logTag, "file.exists() is " + file.exists());
            }else {
                callback.showMessage("文件不存在");
            }
        }
    }

    /**
     * recordSession must already exist, since the log line calls it directly.
     */
    public void onRecordingProgress(long time, long duration){
        Logger.log(logTag,"onRecording, mSession.isSaving() " + recordSession.isRecording());
        // A zero or negative time before any start click resets the status to INIT.
        if (!recordStarted && time <= 0) {
            recordStatus = RecordStatus.INIT;
            notifyStatusChanged();
        }
        this.recordedTime = time;
        Logger.log(logTag,"cur time" + time + " recordStatus is " + recordStatus + " duration is " + duration);
        updateProgress(time, duration);
        // Reaching the limit pauses the session; the stop event that follows then marks the status
        // FINISH in onRecordingStopped.
        if (recordedTime >= maxDuration) {
            pauseRecording();
        }
    }

    private void updateProgress(long time, long duration){
        if (recordedTime >= maxDuration) {
            cannotRecording = true;
        }
        if (callback != null){
            // The formatted text is built from duration, not from time.
            callback.onProgress(time, duration, MediaUtils.formatDuration(duration));
        }
    }

    /**
     * Returns false when no session exists yet.
     */
    public boolean isRecording(){
        boolean isRecording = false;
        if (recordSession !=null){
            isRecording = recordSession.isRecording();
        }
        System.out.println(logTag +  "： isRecording = " + isRecording);
        return isRecording;
    }

    @Override
    public boolean isBeautyOrSmoothEnabled() {
        Logger.log(logTag,"cur switch beauty is " + beautyOn + " hasSwitchOnWhite is" + smoothOn);
        return beautyOn || smoothOn;
    }

    @Override
    public void onSessionStatus(int state, long timeStamp, long pts) {
        switch(state) {
            // recording progress
            case 4000:
                onRecordingProgress(timeStamp, pts);
                break;
            // recorded clip is ready
            case 4001:
                notifyClipReady();
                break;
            // recording stopped
            case 4002:
                if (surfaceView != null) {
                    surfaceView.setKeepScreenOn(false);
                }
                onRecordingStopped();
                break;
            // Any other state is treated like a stop, and its numeric code is shown in a toast.
            default:
                if (surfaceView != null) {
                    surfaceView.setKeepScreenOn(false);
                }
                onRecordingStopped();
                MsgUtils.showToast(App.get(), "" + state);
                break;
        }
    }

    @Override
    public void onLivePusherCallBack(JSONObject reslut) {

    }
}

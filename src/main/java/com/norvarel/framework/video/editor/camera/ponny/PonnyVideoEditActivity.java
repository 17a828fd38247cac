/*
 * Lets the user choose a template-length window of a source video, move and scale the video inside
 * a mask-shaped preview, then encode that edit to an MP4 whose path is returned as the activity
 * result. The intent extras are read first, then the views are found. doAfterInit builds a preview
 * session fed by a muted player, reads the video's size and rotation, imports one clip and sizes
 * the preview after layout. Seek-bar moves shift the clip window, and move events turn drag and
 * scale into normalized vertices sent to the player; the crop fields carry the last rectangle
 * between events. On "next", the preview session writes a JSON config file, and exportVideo
 * rebuilds a second session from that file and encodes it; exporting and exportPath tie the export
 * to onDestroy cleanup.
 */
package com.norvarel.framework.video.editor.camera.ponny;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;
import com.android.innoshortvideo.core.SessionFactory;
import com.android.innoshortvideo.core.config.EditParams;
import com.android.innoshortvideo.core.config.EncodeSettings;
import com.android.innoshortvideo.core.config.OverlayElement;
import com.android.innoshortvideo.core.config.SpeedSegment;
import com.android.innoshortvideo.core.control.FrameProvider;
import com.android.innoshortvideo.core.control.RecordController;
import com.android.innoshortvideo.core.control.SessionListener;
import com.android.innoshortvideo.core.process.PlayerSourceController;
import com.android.innoshortvideo.core.process.SourceController;
import com.norvarel.framework.annotation.Route;
import com.norvarel.ponycamera.commonbusiness.base.BaseActivity;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;
import com.norvarel.framework.video.editor.camera.videocut.PreViewVideoSeekBar;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.utils.JsonParamsBuilder;
import com.norvarel.ponycamera.commonbusiness.utils.UiThreadHandler;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.norvarel.qukan.ui.view.RoundProgressView;

import org.json.JSONObject;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sdk.android.innshortvideo.innimageprocess.entity.MediaType;
import sdk.android.innshortvideo.innimageprocess.filter.SourceFilter;
import sdk.android.innshortvideo.innimageprocess.listener.PlayerListener;

@Route("ponny://com.norvarel.ponycamera/PonnyVideoEditActivity")
public class PonnyVideoEditActivity extends BaseActivity implements View.OnClickListener, PreViewVideoSeekBar.OnSeekBarChangeListener, PlayerListener {
    static final String TAG = PonnyVideoEditActivity.class.getSimpleName();
    /**
     * File-name prefix for exports; exportVideo appends a yyyyMMdd_HHmmss timestamp and ".mp4".
     */
    public static final String sExportFilePrefix = "VID_export_cut_";
    private PreViewVideoSeekBar seekBar;
    /**
     * Start of the selected window in ms within the source. onReginChanged moves it only in steps
     * of at least 1000 ms, and updateProgress subtracts it to map player time back onto the
     * window.
     */
    private int seekOffset = 0;

    private InnoMediaVideoView videoView;
    private RecordController editSession;
    private PlayerSourceController player;

    private String videoPath;
    /**
     * Template length in ms from the intent, 10000 when the extra is absent; it is the width of
     * the selected window.
     */
    private long duration;
    /**
     * Display-oriented size: doAfterInit swaps width and height for 90/270 rotations, so ratios
     * here match what the user sees.
     */
    private int videoWidth;
    private int videoHeight;
    private int rotation;
    /**
     * Full source length in ms; seek-bar and player fractions are multiplied by it to get ms
     * positions.
     */
    private long totalDuration;
    private List<OverlayElement> clips;
    /**
     * Normalized (0..1 of the fitted view) rectangle of the video quad. It starts as the
     * letterboxed fit, then holds the last vertices sent, so each move builds on the previous one;
     * export reuses it for rotated sources.
     */
    private float cropLeft, cropTop, cropRight, cropBottom;

    /**
     * Set only when importClips returns 0, and true only if the player then reports a duration of
     * 0.
     */
    private boolean playerPrepared;
    private TextView nextButton;
    private ImageView closeButton;
    private TextView templateTimeView;
    private MoveLayout movePanel;
    private NetworkImageView maskImage;

    /**
     * May become null if the intent lacks the extra; TextUtils.isEmpty treats null and "" alike.
     */
    private String maskPath = "";
    /**
     * Preview size fitted to the mask ratio by applyVideoSize; while still 0, onMoveTranslateEvent
     * falls back to the view's measured size.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * -1000 marks that the initial fit is not computed yet; the first onMoveTranslateEvent
     * computes offsets and crop bounds once and overwrites it.
     */
    private int offsetX = -1000;
    private int offsetY = -1000;

    /**
     * True from the start of exportVideo until a success or failure status; while true,
     * releaseExportState treats the file at exportPath as partial and deletes it.
     */
    boolean exporting;
    String exportPath;
    /**
     * Separate encoding session, distinct from the preview editSession; it is finished, released
     * and nulled only in releaseExportState.
     */
    private RecordController exportSession;

    //loadingView
    RelativeLayout loadingLayout;
    TextView progressText;
    RoundProgressView progressBar;

    private TextView loadingText;

    @Override
    public void doBeforeInit() {
        Intent intent = getIntent();
        videoPath = intent.getStringExtra("video_path");
        Log.d(TAG, "init: mVideoPath:" + videoPath);

        // Duration extra in ms, defaulting to 10 * 1000 when missing.
        duration = intent.getLongExtra("field_duraion", 10 * 1000);
        maskPath = intent.getStringExtra("field_mask");

        PageReport.trackShowEvent("video_clip", "view_page");
    }

    @Override
    public int getLayoutView() {
        return R.layout.ponny_activity_video_edit;
    }

    @Override
    public void initWidgets() {
        // 模版信息
        templateTimeView = findViewById(R.id.template_time);
        // Float division keeps fractions, e.g. 15000 ms shows as "15.0s".
        templateTimeView.setText("模版时长  " + duration / 1000f + "s");

        // 预览画布
        videoView = findViewById(R.id.surface_view_video);
        // 平移animView的layoutView
        movePanel = findViewById(R.id.move_panel);
        movePanel.setMoveLayoutListener(moveListener);

        // 下一步
        nextButton = findViewById(R.id.tv_next_step);
        closeButton = findViewById(R.id.close_iv);

        // 道具mask
        maskImage = findViewById(R.id.iv_mask);

        // 进度条
        seekBar = findViewById(R.id.preview_seek_bar);

        loadingLayout = findViewById(R.id.cl_loading);
        progressBar = findViewById(R.id.progress_bar);
        progressText = findViewById(R.id.progress_tv);
        loadingText = findViewById(R.id.tv_loading_txt);
        progressBar.setMaxProgress(100); //设置100的最大刻度
        progressBar.setStrokeWidth(ScreenUtil.dpToPx( 4f)); //设置圆环宽度为4dp
    }

    /**
     * Routes seek-bar region changes and both button clicks to this activity's callbacks.
     */
    public void setListener() {
        seekBar.setOnSeekBarChangeListener(this);
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void doAfterInit() {
        // 创建编辑器
        editSession = SessionFactory.createSession(this, InnoMediaTypeDef.SessionType.MEDIA_EDIT);
        player = new PlayerSourceController(InnoMediaTypeDef.SourceType.SRC_VIDEO, InnoMediaTypeDef.PlayerType.MEDIA_PLAYER);
        player.setMuted(true);

        clips = new ArrayList<>();

        // 读取视频信息
        FrameProvider frameProvider = SessionFactory.createDefault();
        frameProvider.open(videoPath);
        videoWidth = frameProvider.getWidth();
        videoHeight = frameProvider.getHeight();
        rotation = frameProvider.getRotation();
        Log.d(TAG, "initData: videoWidth:" + videoWidth + ", videoHeight:" + videoHeight + ", mRotation:" + rotation);
        // Portrait-rotated sources swap dimensions, e.g. 1920x1080 at rotation 90 becomes
        // 1080x1920 for ratio math.
        if (Math.abs(rotation) == 90 || Math.abs(rotation) == 270) {
            int tmpVideoWidth = videoWidth;
            videoWidth = videoHeight;
            videoHeight = tmpVideoWidth;
        }
        // The frame cache gets the raw unswapped size plus rotation and is handed to the seek bar
        // as its video source.
        FrameCache frameCache = new FrameCache(videoPath, frameProvider.getWidth(), frameProvider.getHeight(), frameProvider.getDuration(), frameProvider.getRotation());
        this.totalDuration = frameProvider.getDuration();
        // The window is capped by the source length, e.g. a 15000 ms template on an 8000 ms video
        // plays 0..8000.
        long playDuration = Math.min(duration, totalDuration);
        // seekOffset is still 0 here, so the first clip always starts at the beginning of the
        // source.
        int startCursor = (int) seekOffset;
        int stopCursor = (int) (startCursor + playDuration);
        clips.add(new OverlayElement(videoPath, startCursor, stopCursor, 1.0f, MediaType.VIDEO));
        frameProvider.close();

        videoView.setViewType(1);
        videoView.setRenderMode(InnoMediaTypeDef.RenderMode.PRESERVE_AR_FIT);
        //设置输入源
        editSession.setInputSource(player.getPlayer());
        editSession.setPreviewView(videoView);
        player.setCallback(this);

        // The single clip becomes the player's timeline; 0 is the success code checked below.
        int ret = player.importClips(clips);
        if (0 == ret) {
            playerPrepared = player.getDuration() == 0;
        }
        // The seek bar receives the template duration, not the full length, so its region
        // represents the window size.
        seekBar.setVideoSource(frameCache, duration);

        // 获取道具比例
        int maskWidth = 0;
        int maskHeight = 0;
        String maskPath = this.maskPath;
        // Mask ratio comes from the decoded bitmap. If a path is given but decoding fails, both
        // dims stay 0 and applyVideoSize changes nothing. With no path, 9:16 is used.
        if (!TextUtils.isEmpty(maskPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(maskPath);
            if (bitmap != null) {
                maskImage.setImageBitmap(bitmap);
                maskWidth = bitmap.getWidth();
                maskHeight = bitmap.getHeight();
            }
        } else {
            maskWidth = 9;
            maskHeight = 16;
        }

        // 适配videoSize的大小
        int finalMaskWidth = maskWidth;
        int finalMaskHeight = maskHeight;
        FrameProvider finalFrameProvider = frameProvider;
        // Posted so it runs after layout, when the video view reports nonzero width and height;
        // final copies are needed for the lambda.
        videoView.post(() -> applyVideoSize(finalMaskWidth, finalMaskHeight, finalFrameProvider));
    }

    /**
     * 按照绿幕比例和    videoView的外界的context区域的大小，适配videoView
     */
    final void applyVideoSize(int maskWidth, int maskHeight, FrameProvider frameProvider) {
        // Shrinks the preview to the mask's aspect ratio inside the space the view was given.
        // Cross-multiplication compares ratios without division. Example: view 1080x1600 and mask
        // 9:16 give 1080*16=17280 > 9*1600=14400, so the view is wider than the mask; height stays
        // 1600, width becomes 1600*9/16=900, centered horizontally. Otherwise width is kept and
        // height derived.
        int viewWidth = this.videoView.getWidth();
        int viewHeight = this.videoView.getHeight();
        // The provider's raw size serves only the nonzero check below.
        int videoWidth = frameProvider.getWidth();
        int videoHeight = frameProvider.getHeight();
        Log.d(TAG, "initData: viewWidth:" + viewWidth + ", viewHeight:" + viewHeight);
        if (maskWidth > 0 && maskHeight > 0 && viewWidth > 0 && viewHeight > 0 && videoWidth > 0 && videoHeight > 0) {
            if (viewWidth * maskHeight > maskWidth * viewHeight) {
                this.viewHeight = viewHeight;
                this.viewWidth = viewHeight * maskWidth / maskHeight;
                Log.d(TAG, "initData 1: mViewWidth:" + this.viewWidth + ", mViewHeight:" + this.viewHeight);
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) this.videoView.getLayoutParams();
                param.width = this.viewWidth;
                param.height = this.viewHeight;
                param.gravity = Gravity.CENTER_HORIZONTAL;
                this.videoView.setLayoutParams(param);
            } else {
                this.viewWidth = viewWidth;
                this.viewHeight = this.viewWidth * maskHeight / maskWidth;
                Log.d(TAG, "initData 2: mViewWidth:" + this.viewWidth + ", mViewHeight:" + this.viewHeight);
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) this.videoView.getLayoutParams();
                param.width = this.viewWidth;
                param.height = this.viewHeight;
                param.gravity = Gravity.CENTER_VERTICAL;
                this.videoView.setLayoutParams(param);
            }

            // Rotated sources get a zero move at scale 1, which computes the initial fit and sends
            // vertices right away. Other sources first get vertices on the first real move event.
            if (Math.abs(rotation) == 90 || Math.abs(rotation) == 270) {
                moveListener.onMoveTranslateEvent(0, 0, 1.0f);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Export cleanup runs before the player stops, so an unfinished export file is removed and
        // a late success status finds exportPath null.
        releaseExportState();
        if (player != null) {
            player.stop();
        }
        editSession.release();
    }

    /**
     * Finishes and releases the export session. If an export was still running, deletes its
     * partial output. Clearing exportPath keeps a later 4001 status from setting a result.
     */
    private void releaseExportState() {
        if (null != exportSession) {
            exportSession.finishSession();
            exportSession.release();
            exportSession = null;
        }

        if (exportPath != null) {
            if (exporting) {
                File file = new File(exportPath);
                Logger.log(TAG, "onClick: fl_cancel, mExportPath:" + exportPath);
                if (file.exists()) {
                    file.delete();
                }
                exporting = false;
            }
            exportPath = null;
        }
    }

    @Override
    public void onProgress(float progress) {
        // Player progress is posted to the UI thread because it moves the seek bar.
        UiThreadHandler.post(() -> updateProgress(progress));
    }

    private void updateProgress(float progress) {
        // Converts the player fraction to ms, then to a fraction of the window. Example:
        // totalDuration 30000, progress 0.5 gives 15000; with seekOffset 10000 and duration 10000
        // the bar shows 0.5.
        int start = (int) (totalDuration * progress);
        seekBar.setProgress((start - seekOffset) * 1.0f / duration);
    }

    @Override
    public void onSeekCompleted() {
    }

    @Override
    public void onPlayerStateChanged(int state, int arg0, int arg1, int arg2) {
        Log.d(TAG, "onPlayerStateChanged: state:" + state + ", arg0:" + arg0 + ", arg1:" + arg1 + ", arg2:" + arg2);
        // States 0, 2, 3 and 4 need no action, and -1 is only logged.
        if (state == 0
                || state == 2
                || state == 3
                || state == 4) {
            // nothing to do for these states
        }  else if (state == -1) {
            Log.d(TAG, "onPlayerStateChanged: meet STATE_ERROR");
        }
    }

    @Override
    public void onReginChanged(PreViewVideoSeekBar seekbar, float reginProgress) {
        Log.d(TAG, "onReginChanged: reginProgress:" + reginProgress);

        // The region fraction is relative to the whole source. Changes under 1000 ms are ignored.
        // Example: totalDuration 20000 and 0.43 give 8600; with seekOffset 8000 the 600 ms change
        // leaves the player alone.
        int start = (int) (totalDuration * reginProgress);
        if (Math.abs(start - seekOffset) >= 1000) { // 大于1s
            seekOffset = start;
            // The player then plays only seekOffset..seekOffset+duration.
            player.setSize(seekOffset, (int) (seekOffset + duration));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(videoView != null){
            videoView.resume();
        }
    }

    /**
     * Turns pixel drags and scale factors from the move panel into a normalized quad for the
     * player's first clip.
     */
    MoveLayout.MoveLayoutListener moveListener = new MoveLayout.MoveLayoutListener() {
        @Override
        public int onMoveTranslateEvent(int x, int y, float scale) {
            Log.d(TAG, "onMoveTranslateEvent: dx: " + x + ", dy: " + y + ", dScale:" + scale);
            int viewWidth = videoView.getWidth();
            int viewHeight = videoView.getHeight();
            // The mask-fitted size wins over the measured size once applyVideoSize has run.
            if (PonnyVideoEditActivity.this.viewWidth > 0 && PonnyVideoEditActivity.this.viewHeight > 0) {
                viewWidth = PonnyVideoEditActivity.this.viewWidth;
                viewHeight = PonnyVideoEditActivity.this.viewHeight;
            }
            if (viewWidth > 0 && viewHeight > 0 && videoWidth > 0 && videoHeight > 0) {
                Log.d(TAG, "onMoveTranslateEvent: viewWidth:" + viewWidth + ", viewHeight:" + viewHeight + ", videoWidth:" + videoWidth + ", videoHeight:" + videoHeight);
                float viewRatio, videoRatio;
                viewRatio = viewWidth * 1.0f / viewHeight;
                videoRatio = videoWidth * 1.0f / videoHeight;
                // First call only: fit the video inside the view. A wider video spans the full
                // width with bars top and bottom. Example: view 900x1600 (0.5625), video 1920x1080
                // (1.778) shows 506.25 px tall, offsetY=(1600-506.25)/2=546,
                // cropTop=546/1600≈0.341, cropBottom≈0.658. A taller video spans the full height
                // with side bars.
                if (offsetX == -1000) {
                    if (viewRatio < videoRatio) {
                        offsetX = 0;
                        offsetY = (int)((viewHeight - viewWidth / videoRatio) / 2);
                        cropLeft = 0;
                        cropRight = 1.0f;
                        cropTop = offsetY * 1.0f / viewHeight;
                        cropBottom = (offsetY +  viewWidth / videoRatio)  / viewHeight;
                    } else {
                        offsetX = (int)((viewWidth - viewHeight * videoRatio) / 2);
                        offsetY = 0;
                        cropLeft = offsetX * 1.0f / viewWidth;
                        cropRight = (offsetX + viewHeight * videoRatio) / viewWidth;
                        cropTop = 0;
                        cropBottom = 1.0f;
                    }
                }
                float rotateLeft = cropLeft;
                float rotateRight = cropRight;
                float rotateTop = cropTop;
                float rotateBottom = cropBottom;
                // 使用比例、绿幕、viewSize计算偏移、缩放比例
                float translateX = x * 1.0f / viewWidth;
                float translateY = y * 1.0f / viewHeight;
                float centerX = translateX + ((rotateRight - rotateLeft) / 2 + rotateLeft);
                float centerY = translateY + ((rotateBottom - rotateTop) / 2 + rotateTop);
                float leftPx = centerX - (rotateRight - rotateLeft) * scale / 2;
                float rightPx = centerX + (rotateRight - rotateLeft) * scale / 2;
                float topPx = centerY - (rotateBottom - rotateTop) * scale / 2;
                float bottomPx = centerY + (rotateBottom - rotateTop) * scale / 2;
                // Corners go top-left, top-right, bottom-left, bottom-right; index 0 addresses the
                // one imported clip.
                float[] vertices = new float[]{
                        leftPx, topPx,
                        rightPx, topPx,
                        leftPx, bottomPx,
                        rightPx, bottomPx,
                };
                player.setVertices(0, vertices);
                // Storing the sent quad makes each event relative to the last, so moves and scales
                // accumulate.
                cropLeft = leftPx;
                cropRight = rightPx;
                cropTop = topPx;
                cropBottom = bottomPx;
            }
            return 0;
        }

        // The drag lifecycle callbacks only log; all geometry arrives through
        // onMoveTranslateEvent.
        @Override
        public void OnDragBegin() {
            Log.d(TAG, "OnDragBegin: ...");
        }

        @Override
        public void OnDraging(PointF begin, PointF end, float scale) {
            Log.d(TAG, "OnDraging: begin:" + begin + ", end:" + end + ", scale:" + scale);
        }

        @Override
        public void OnDragEnd() {
            Log.d(TAG, "OnDragEnd: ...");
        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_next_step) {
            // Disabled against repeat taps, and enabled again only if the config can't be written
            // or the export fails.
            nextButton.setEnabled(false);
            if (isEditing()) {
                if (player != null) {
                    player.resume();
                }
                if (!exporting) {
                    // Rotated sources get the stored rectangle again with corners permuted. For 90
                    // the order runs right-top, right-bottom, left-top, left-bottom; for 270 it
                    // runs left-bottom, left-top, right-bottom, right-top.
                    if (rotation == 90) {
                        float[] vertices = new float[]{
                                cropRight, cropTop,
                                cropRight, cropBottom,
                                cropLeft , cropTop,
                                cropLeft , cropBottom,
                        };
                        player.setVertices(0, vertices);
                    } else if (rotation == 270) {
                        float[] vertices = new float[]{
                                cropLeft, cropBottom,
                                cropLeft , cropTop,
                                cropRight, cropBottom,
                                cropRight, cropTop,
                        };
                        player.setVertices(0, vertices);
                    }
                    // The config file must exist first, because exportVideo loads the same
                    // cut_export_config.json path.
                    if (exportConfigFile()) {
                        exportVideo();
                        if (null != loadingLayout) {
                            loadingLayout.setVisibility(View.VISIBLE);
                        }
                        PageReport.trackClick("video_clip", "videoclip_click", JsonParamsBuilder.create().put("type", "finish").toStringMap());
                    } else {
                        nextButton.setEnabled(true);
                    }
                }
            } else {
                // Returns the unedited source path instead of an export.
                Intent intent = new Intent();
                intent.putExtra("cut_video_path", videoPath);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (id == R.id.close_iv) {
            finish();
            PageReport.trackClick("video_clip", "videoclip_click", JsonParamsBuilder.create().put("type", "back").toStringMap());
        }

    }

    private boolean isEditing() {
        return true;
    }

    /**
     * Builds a fresh session from the saved config: clips at export size, an optional timed file
     * with speed, and the saved filters. It then encodes to a timestamped MP4 and reports progress
     * through status codes.
     */
    private void exportVideo() {
        if(null == clips || clips.size() <= 0){
            return;
        }
        DateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = df.format(new Date());
        // Output folder "pony" under CameraConfig's storage dir, with parent directories created
        // when missing.
        File appVideoFile = new File(CameraConfig.resolveStorageDir(this) + "/pony/");
        // 检测目录是否存在，如果不存在尝试创建多级目录
        if (!appVideoFile.exists()) {
            appVideoFile.mkdirs();
        }

        // Flagged before the session exists, so teardown from here on treats the file as partial.
        exporting = true;
        exportPath = appVideoFile.getAbsolutePath() + "/" + sExportFilePrefix + date + ".mp4";
        exportSession = SessionFactory.createSession(this, InnoMediaTypeDef.SessionType.MEDIA_EDIT);
        // 导出
        if (null != exportSession) {
            String cutDraftPath = this.getFilesDir().getAbsolutePath() + "/cut_export_config.json";
            // Reads back what exportConfigFile wrote through the preview session.
            EditParams editParams = exportSession.getSessionInfo(cutDraftPath);
            if(null == editParams){
                return;
            }
            SourceController source = new SourceController(InnoMediaTypeDef.SourceType.SRC_VIDEO);
            source.importClips(editParams.getSegments(), CameraConfig.getExportWidth(), CameraConfig.getExportHeight(), 1, 44100);

            // The optional segment supplies a file name, a start/end range and a speed; a nonzero
            // import result is only logged.
            SpeedSegment segment = editParams.getSettings();
            if(null != segment){
                int ret = source.importFile(segment.getName(), segment.getStart(), segment.getEnd());
                if(ret != 0){
                    Log.i("alita", "add music error: " + ret);
                }
                source.setSpeed(segment.getSpeed());
            }

            exportSession.setPlaybackRate(1.0f);
            exportSession.setInputSource(source.getSource());
            // Saved filters are re-added in list order; a null or empty list adds none.
            List<SourceFilter> filters = editParams.getFilters();
            if (null != filters && !filters.isEmpty()) {
                for (SourceFilter filter : filters) {
                    exportSession.addFilter(filter);
                }
            }
            // The preset's size and frame rate are overridden from CameraConfig, with hardware
            // encoding to a file at exportPath.
            EncodeSettings encodeSettings = new EncodeSettings(InnoMediaTypeDef.EncodePresetLevel.PRESET_540P_FILE);
            encodeSettings.setWidth(CameraConfig.getExportWidth());
            encodeSettings.setHeight(CameraConfig.getExportHeight());
            encodeSettings.setOutType(InnoMediaTypeDef.OutType.FILE);
            encodeSettings.setFps(CameraConfig.getExportRate());
            encodeSettings.setVideoEncoder(InnoMediaTypeDef.VideoEncoder.HW_ENCODER);
            encodeSettings.setOutputPath(exportPath);
            encodeSettings.setGop(0);
            if (null != exportSession) {
                exportSession.startSession(encodeSettings, new SessionListener() {
                    @Override
                    public void onSessionStatus(int status, long progress, long total) {
                        // 4000 reports progress, 4001 success and -4001 failure; progress and
                        // failure UI work is posted to the UI thread.
                        switch (status) {
                            case 4000:
                                if (total != 0) {
                                    Logger.log(TAG, "onSessionStatus: exportVideo process / total" + progress * 1.0 / total);
                                    UiThreadHandler.post(() -> {
                                        // E.g. progress 250 of total 1000 gives 25, shown as
                                        // "25%".
                                        int percent = (int) (progress * 100.0 / total);
                                        progressText.setText(String.format("%d%%", percent));
                                        progressBar.setProgress(percent);
                                    });
                                }
                                break;

                            case 4001:
                                Logger.log(TAG, "onSessionStatus: exportVideo seesion progress success!,total is " + total);
                                // exportPath is null once releaseExportState has run, so a success
                                // after teardown sets no result.
                                if (exportPath != null) {
                                    Intent intent = new Intent();
                                    intent.putExtra("cut_video_path", exportPath);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                                // Cleared so the releaseExportState call in onDestroy keeps the
                                // finished file.
                                exporting = false;
                                break;

                            case -4001:
                                Logger.log(TAG, "seesion progress failed!");
                                UiThreadHandler.post(()->{
                                    MsgUtils.showToast(PonnyVideoEditActivity.this, "导出失败,请重试");
                                    nextButton.setEnabled(true);
                                    if (null != loadingLayout) {
                                        loadingLayout.setVisibility(View.GONE);
                                    }
                                });
                                // On failure the loading view hides and the button comes back, so
                                // the user can tap again and start a new export.
                                exporting = false;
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
     * Deletes any old config, then asks the preview session to write a new one to that path.
     * Success is judged only by the file existing afterwards, so an old file can't make it true.
     * Returns false when there are no clips or the files dir is missing.
     */
    private boolean exportConfigFile() {
        boolean ok = false;
        if (hasClips()) {
            File file = this.getFilesDir();
            if (file.exists()) {
                String cutDraftPath = file.getAbsolutePath() + "/cut_export_config.json";
                Logger.log(TAG, "exportConfigFile: draftPath:" + cutDraftPath);
                File f = new File(cutDraftPath);
                if(f.exists()){
                    f.delete();
                }

                editSession.setOutputDir(cutDraftPath);
                f = new File(cutDraftPath);
                ok = f.exists();
            }
        }
        return ok;
    }

    /**
     * False for a null or empty list, or if any element is null.
     */
    private boolean hasClips() {
        if (clips == null || clips.isEmpty()) {
            return false;
        }

        if (null != clips && !clips.isEmpty()) {
            for(OverlayElement clip : clips){
                if(null == clip){
                    return false;
                }
            }
        }

        return true;
    }
}

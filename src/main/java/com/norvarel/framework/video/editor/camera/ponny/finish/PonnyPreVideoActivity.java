/*
 * Previews a recorded clip and turns it into a saved, published or shared video. The first path
 * from the intent is wrapped in one overlay element and imported into a player whose output feeds
 * a preview edit session drawn into the video view; the beauty sheet adds its filters to that
 * preview session. Each export first has the preview session write a config file, then a new edit
 * session reads it and encodes an mp4. Publishing opens the album publish screen with that file.
 * Saving and sharing grab a cover frame, fetch upload credentials, upload cover and video, submit
 * both URLs, and sharing then chains two more requests whose replies all come back through
 * onResponse, matched by request path.
 */
package com.norvarel.framework.video.editor.camera.ponny.finish;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;
import com.android.innoshortvideo.core.SessionFactory;
import com.android.innoshortvideo.core.process.PlayerSourceController;
import com.android.innoshortvideo.core.config.EditParams;
import com.brinotia.innotechpush.utils.ThreadUtils;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.VEditorApplication;
import com.norvarel.framework.video.editor.camera.data.Filter;
import com.norvarel.framework.video.editor.camera.data.FilterListModel;
import com.norvarel.framework.video.editor.camera.ponny.InnoSdkStateManage;
import com.norvarel.framework.video.editor.camera.ponny.PonnyPublishAlbumAtivity;
import com.norvarel.framework.video.editor.camera.ponny.ScreenMetrics;
import com.norvarel.framework.video.editor.camera.ponny.album.upload.AlbumUploadUtils;
import com.norvarel.framework.video.editor.camera.ponny.album.upload.model.AlbumUploadInfoModel;
import com.norvarel.framework.video.editor.camera.ponny.album.upload.model.SubmitVideo;
import com.norvarel.framework.video.editor.camera.ponny.oss.OssTokenModel;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;
import com.norvarel.framework.video.editor.camera.utils.MediaUtils;
import com.norvarel.framework.core.location.LocationUtils;
import com.norvarel.framework.core.security.SecurityUtils;
import com.norvarel.framework.core.utils.SystemUtils;
import com.norvarel.framework.core.utils.DeviceCodeUtils;
import com.norvarel.framework.http.napi.HttpHolder;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.platform.album.model.Video;
import com.norvarel.platform.album.utils.BitmapUtils;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.AppConstants;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpHolderCollector;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.share.PonnyShareConfig;
import com.norvarel.ponycamera.commonbusiness.share.ShareBottomFragment;
import com.norvarel.ponycamera.commonbusiness.share.ShareManager;
import com.norvarel.ponycamera.commonbusiness.share.ShareParamsServerBean;
import com.norvarel.ponycamera.commonbusiness.share.ShareRequestBean;
import com.norvarel.ponycamera.commonbusiness.task.TaskSubmitter;
import com.norvarel.ponycamera.commonbusiness.utils.AppStateUtils;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.ponycamera.commonbusiness.utils.Navigator;
import com.norvarel.ponycamera.commonbusiness.utils.ShareHelper;
import com.norvarel.ponycamera.commonbusiness.utils.UiThreadHandler;
import com.norvarel.ponycamera.commonbusiness.view.DialogStateListener;
import com.norvarel.qkbase.view.activity.UgcBaseActivity;
import com.norvarel.qu.open.share.model.SharePlatform;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.norvarel.qukan.utils.statusbar.StatusBarConfig;
import com.norvarel.ponycamera.commonbusiness.utils.StatusBarUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

import sdk.android.innshortvideo.innimageprocess.entity.MediaType;
import sdk.android.innshortvideo.innimageprocess.filter.SourceFilter;
import sdk.android.innshortvideo.innimageprocess.filter.engine.EngineFilter;
import sdk.android.innshortvideo.innimageprocess.listener.PlayerListener;
import com.android.innoshortvideo.core.config.EncodeSettings;
import com.android.innoshortvideo.core.config.OverlayElement;
import com.android.innoshortvideo.core.config.SpeedSegment;
import com.android.innoshortvideo.core.control.FrameProvider;
import com.android.innoshortvideo.core.control.RecordController;
import com.android.innoshortvideo.core.control.SessionListener;
import com.android.innoshortvideo.core.effect.EffectFilter;
import com.android.innoshortvideo.core.effect.ImageFilter;
import com.android.innoshortvideo.core.process.SourceController;

/**
 * Acts as its own click listener, HTTP response listener (onResponse) and player listener
 * (onProgress, onSeekCompleted, onPlayerStateChanged), so all UI, network and playback callbacks
 * meet in this one class and share its fields.
 */
@Route(value = "ponny://com.norvarel.ponycamera/PonnyPreVideoActivity")
public class PonnyPreVideoActivity extends UgcBaseActivity implements View.OnClickListener,
        HttpHolderCollector, ResponseListener, PlayerListener {
    /**
     * Intent extra holding the clip paths. At least one path must be present, because initWidgets
     * reads index 0 and uses no other entry.
     */
    public static final String KEY_VIDEO_PATHS = "video_paths";
    /**
     * Export kinds held in exportType; exportVideo picks its progress message and its post-export
     * branch from these, and submitAlbumVideo stops after submission only for SAVE.
     */
    String SAVE = "save";
    String PUBLISH = "publish";
    String SHARE = "share";

    private InnoMediaVideoView videoView;
    /**
     * Created anew by each exportVideo call, separate from the preview session in editor.
     */
    private RecordController editSession;

    private PlayerSourceController player;
    /**
     * fromType starts as FROM_PHOTO and is only logged in the shown code.
     */
    private static final int FROM_PHOTO = FinishPageWithPreEnum.PHOTO.getValue();
    private static final int FROM_VIDEO = FinishPageWithPreEnum.VIDEO.getValue();
    private static final String TAG = PonnyPreVideoActivity.class.getSimpleName();

    /**
     * Set once by the layout listener, so the view is resized only on the first layout pass that
     * has a non-zero height.
     */
    private volatile boolean isSurfaceReady = false;
    /**
     * Holds the single element built in initWidgets; isClipsValid and exportVideo both refuse to
     * export when it is null or empty.
     */
    private List<OverlayElement> videoClips;
    private ArrayList<String> videoPaths;
    private int fromType = FROM_PHOTO;
    private ConstraintLayout rootLayout;
    private LinearLayout bottomLayout;
    private View closeView;
    /**
     * Preview edit session: it renders into videoView, the beauty filters are added to it, and
     * writeExportConfig has it write the config that the export session reads.
     */
    private RecordController editor;

    private LinearLayout shareOneKeyLayout;
    private LinearLayout saveOneKeyLayout;
    private LinearLayout makeAlbumLayout;
    private LinearLayout moreBeautyLayout;
    boolean isPlayerReady = false;
    private SeekBar progressSeekBar;
    private TextView durationText;
    /**
     * Treated as milliseconds: it is formatted with the mm:ss pattern and multiplied by the
     * player's 0–1 progress fraction.
     */
    private long videoDuration;
    private boolean isExporting;
    private SimpleDateFormat timeFormat;
    private String exportPath;
    private LinearLayout controlBar;
    /**
     * Created lazily by the first beauty toggle that needs it and added to editor once; later
     * toggles only change intensity or saturation.
     */
    private EffectFilter effectFilter;
    private ImageFilter whiteFilter;
    private ImageFilter styleFilter;
    /**
     * True from the moment the seek bar is released until onSeekCompleted, so onProgress does not
     * move the thumb back while a seek is pending.
     */
    private boolean isSeeking;
    private TextView remainTimeView;
    private ImageView playButton;
    /**
     * Seek target in milliseconds computed while the user drags; starts at 0.
     */
    private int seekPosition;
    /**
     * Rebuilt from each credential response in initOssClient before uploads start.
     */
    private OSSClient ossClient;
    /**
     * Last export kind requested; submitAlbumVideo reads it to decide whether to stop after saving
     * or go on to the share requests.
     */
    String exportType = SAVE;
    /**
     * 上传文件的路径
     */
    private ArrayList<String> uploadPaths = new ArrayList<>();
    /**
     * Object URLs in the order uploadFile was called, which is the order of uploadPaths: index 0
     * is the cover and index 1 the video, as submitAlbumVideo expects.
     */
    private ArrayList<String> uploadUrls;
    /**
     * Successful-upload counter, reset by uploadFiles and compared with uploadPaths.size() to know
     * when every file is up.
     */
    private volatile int uploadCount;
    private ProgressDialog progressDialog;
    /**
     * Set when a share target is tapped; onResume then sends the user to the "mine" tab on coming
     * back from the share.
     */
    private boolean shareFlag;

    /**
     * 视频url
     */
    private String videoUrl;
    /**
     * 视频封面url
     */
    private String coverUrl;
    private String description;
    /**
     * Server id of the submitted video as a string; sent as material_id in the share page data.
     */
    private String materialId;
    /**
     * Path of the cover frame saved after export; prepareUpload puts it first in uploadPaths.
     */
    private String coverPath;
    /**
     * Flipped by each tap on the play button; it starts false, and the first tap resumes playback
     * and sets it true.
     */
    private boolean isPaused = false;
    public static final String NATIVE_SHARE = "/api/group/v1/native_active_share";
    /**
     * Full URL of the last share request, kept so onResponse can recognise that reply by path.
     */
    private String shareApiPath;
    /**
     * Read once when the class is loaded, not per request.
     */
    private static String baseUrl = AppConstants.getShareBaseUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Screen metrics are set up before the base activity's onCreate runs.
        ScreenMetrics.initMetrics(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_ponny_pre_video;
    }

    @Override
    public void doBeforeInit() {
        super.doBeforeInit();
        getIntentData();
        initProgressDialog();
        initUploadList();
        initFilterCheck();
    }


    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
    }

    private void initUploadList() {
        uploadUrls = new ArrayList<>();

    }

    /**
     * Fetches the filter list only when CameraConfig has no cached config; the request is deferred
     * to an idle moment, and its reply is cached by the /camera/getFilterList branch of
     * onResponse.
     */
    private void initFilterCheck() {
        String filterResult = CameraConfig.getFilterConfig();
        if (TextUtils.isEmpty(filterResult)) {
            App.runIdleMessage(new Runnable() {
                @Override
                public void run() {
                    loadFilterList();
                }
            });
        }
    }

    final void loadFilterList() {
        getFilterInfo();
    }


    /**
     * GET with the user's token; the holder and listener are this activity, so the FilterListModel
     * reply lands in onResponse.
     */
    public void getFilterInfo() {
        String token = AppStateUtils.getToken(BaseApplication.getInstance());
        ApiRequest2 request = ApiRequest2.Builder.get("/camera/getFilterList")
                .setHolder(this)
                .setResponseClass(FilterListModel.class)
                .addParam("token", token)
                .setListener(this)
                .build();
        HttpUtils2.execute(BaseApplication.getInstance(), request);
    }

    /**
     * A missing extra becomes an empty list so later code never sees null; fromType is not read
     * from the intent here and is logged with its default.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            videoPaths = getIntent().getStringArrayListExtra(KEY_VIDEO_PATHS);
            if (videoPaths == null) {
                videoPaths = new ArrayList<>();
            }
            Logger.info(TAG, "getIntentData: mVideoPathsList=" + JSONUtils.toJSON(videoPaths));
        }


        Logger.info(TAG, "getIntentData: mFrom=" + fromType);
    }

    @Override
    public void initWidgets() {
        // UTC keeps a millisecond duration from being shifted by the device's time zone when
        // formatted as mm:ss, e.g. 65000 ms becomes "01:05".
        timeFormat = new SimpleDateFormat("mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        rootLayout = findViewById(R.id.root_cl);
        bottomLayout = findViewById(R.id.ll_bottom_root_with_progress);
        closeView = findViewById(R.id.close_iv);
        shareOneKeyLayout = findViewById(R.id.ll_ponny_share_by_onekey);
        saveOneKeyLayout = findViewById(R.id.ll_ponny_save_by_onekey);
        makeAlbumLayout = findViewById(R.id.ll_ponny_make_album);
        moreBeautyLayout = findViewById(R.id.ll_ponny_more_beatuy);
        controlBar = findViewById(R.id.template_control_func_bar);
        playButton = findViewById(R.id.template_control_start_func_view);
        progressSeekBar = findViewById(R.id.template_control_progress_func_view);
        durationText = findViewById(R.id.template_control_fullscreen_func_btn);
        // The bar works in percent: onProgress maps the player's 0–1 fraction onto 0–100 and the
        // seek listener maps it back to milliseconds.
        progressSeekBar.setMax(100);
        remainTimeView = (TextView) findViewById(R.id.template_control_remain_time_view);
        playButton.setOnClickListener(this);
        shareOneKeyLayout.setOnClickListener(this);
        saveOneKeyLayout.setOnClickListener(this);
        makeAlbumLayout.setOnClickListener(this);
        moreBeautyLayout.setOnClickListener(this);
        videoView = (InnoMediaVideoView) findViewById(R.id.surface_view_video);
        //a.创建编辑会话对象
        this.editor = SessionFactory.createSession(this, InnoMediaTypeDef.SessionType.MEDIA_EDIT);
        // Runs on every layout pass, but isSurfaceReady limits the resize to the first pass where
        // the view has a height.
        videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isSurfaceReady && videoView.getHeight() > 0) {
                    int height = getResources().getDisplayMetrics().heightPixels;
                    //之后，防止拉伸，设置宽高
                    int width = getResources().getDisplayMetrics().widthPixels;
                    ViewGroup.LayoutParams params = videoView.getLayoutParams();
                    // Keeps the view's measured height and derives a width with the screen's
                    // aspect ratio, e.g. a 1080x2340 screen and a 2000 px tall view give
                    // 1080*2000/2340 = 923 px; multiplying before dividing keeps integer
                    // precision.
                    params.height = videoView.getHeight();
                    params.width = width * params.height / height;
                    videoView.setLayoutParams(params);
                    isSurfaceReady = true;
                }
            }
        });
        //b.创建播放控制对象，对进行播，暂停、等控制
        this.player = new PlayerSourceController(InnoMediaTypeDef.SourceType.SRC_VIDEO, InnoMediaTypeDef.PlayerType.MEDIA_PLAYER);
        player.setMuted(false);
        // The first path is opened only to read its duration and then closed; playback goes
        // through the player, not this provider.
        FrameProvider fp = SessionFactory.createDefault();
        String path = videoPaths.get(0);
        fp.open(path);
        videoClips = new ArrayList<>();
        videoDuration = fp.getDuration();
        Logger.info(TAG, "initWidgets: 视频总时长=" + videoDuration);
        durationText.setText("/" + timeFormat.format(new Date(videoDuration)));
        // The overlay element spans the whole clip, from 0 to videoDuration cast to int.
        videoClips.add(new OverlayElement(path, 0, (int) videoDuration, 1f, MediaType.VIDEO));
        fp.close();
        videoView.setViewType(1);
        videoView.setRenderMode(InnoMediaTypeDef.RenderMode.PRESERVE_AR_FILL);
        //d.将IO对象赋值给播放控制对象 以及 编辑控制对象

        editor.setInputSource(player.getPlayer());
        editor.setPreviewView(videoView);

        //注册播放回调监听
        //e.将准备好的数据设置给到对应的控制对象
        player.setCallback(this);
        // isPlayerReady is only set when the import returns 0. onResume pauses or resumes the
        // player only when it is true.
        if (player.importClips(videoClips) == 0) {
            isPlayerReady = player.getDuration() == 0 ? true : false;
        }

        initSeekBarListener();
    }

    /**
     * Dragging only records the target; the actual seek is issued once on release.
     */
    private void initSeekBarListener() {
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int por, boolean fromUser) {
                Logger.info(TAG, "onProgressChanged: " + videoClips.get(0).getDuration() + "，por=" + por + ", mVideoDuration:" + videoDuration + ", getPlayerState" + player.getPosition());
                if (player != null && fromUser) {
                    // Float division is needed: with integer division every position below the
                    // maximum would give 0. Example: progress 25 of 100 on an 8000 ms clip gives
                    // 0.25 * 8000 = 2000 ms.
                    seekPosition = (int) ((float) por / seekBar.getMax() * videoDuration);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Logger.info(TAG, "onStopTrackingTouch: getPlayerState:" + player.getPosition() + ", duration:" + videoDuration);
                if (player != null && seekPosition >= 0) {
                    player.setSize(seekPosition, Integer.MAX_VALUE);
                    progressSeekBar.setEnabled(false);
                    isSeeking = true;
                }
            }
        });
    }


    /**
     * Sets the top margin to the status-bar height plus dpValue converted to pixels; the view's
     * layout params must be ConstraintLayout.LayoutParams for the cast to hold, and older SDKs are
     * left unchanged.
     */
    public void setStatusBarMarginTop(View v, int dpValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (v == null) {
                return;
            }
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) v.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this) + ScreenUtil.dp2px(dpValue);
                v.setLayoutParams(layoutParams);
            }
        }
    }


    @Override
    public void setListener() {
        Logger.info(TAG, "setListener: ");
        setCloseListener();
    }

    /**
     * Closing only finishes the activity; onDestroy stops the player and releases the preview
     * session.
     */
    private void setCloseListener() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns true when the caller must stop: on a fast double tap, or when the user is not logged
     * in, in which case login is started with requestCode and onActivityResult retries the
     * matching export.
     */
    private boolean checkPermissionOrRequest(int requestCode) {
        if (ClickUtil.isFastDoubleClick()) {
            return true;
        } else if (this == null) {
            return true;
        }

        if (!LoginHelper.checkLogin(this, false)) {
            LoginHelper.startLoginForResult(this, requestCode);
            return true;
        }

        return false;
    }

    /**
     * Returns true only when the list is non-null, non-empty and holds no null element.
     */
    private boolean isClipsValid() {
        boolean isEmpty = true;
        if (videoClips == null || videoClips.isEmpty()) {
            return false;
        }
        if (videoClips != null && !videoClips.isEmpty()) {
            for (OverlayElement element : videoClips) {
                if (element == null) {
                    isEmpty = false;
                    break;
                }
            }
        }
        return isEmpty;
    }

    /**
     * Any old config file is deleted first so that the exists check afterwards proves
     * editor.setOutputDir wrote it during this call; without the delete a file from an earlier
     * export would pass. Returns false when the clips fail isClipsValid or the files directory is
     * missing.
     */
    boolean writeExportConfig() {
        boolean ok = false;
        if (isClipsValid()) {
            File dir = this.getFilesDir();
            if (dir.exists()) {
                String path = dir.getAbsolutePath() + "/export_config.json";
                Logger.info(TAG, "exportConfigFile: draftPath:" + path);
                File f = new File(path);
                if (f.exists()) {
                    f.delete();
                }
                editor.setOutputDir(path);
                ok = new File(path).exists();
            }
        }
        return ok;
    }

    /**
     * Playback is paused before exporting; the three export entry points differ only in the
     * exportType they set.
     */
    private void exportAndSave() {
        pausePlayback();
        if (writeExportConfig()) {
            exportType = SAVE;
            exportVideo(exportType);
        }
    }

    private void exportAndPublish() {
        pausePlayback();
        if (writeExportConfig()) {
            exportType = PUBLISH;
            exportVideo(exportType);
        }
    }

    private void exportAndShare() {
        pausePlayback();
        if (writeExportConfig()) {
            exportType = SHARE;
            exportVideo(exportType);
        }
    }

    /**
     * Builds the export from the config file rather than from the preview objects. The progress
     * dialog is made non-cancelable and stays up until a failure event, the publish branch, or a
     * later step of the upload and share chain dismisses it.
     */
    public void exportVideo(String type) {
        if (this == null || videoClips == null || videoClips.size() <= 0) {
            return;
        }

        if (progressDialog != null) {
            if (type == SHARE) {
                progressDialog.setMessage("分享中，请稍后");
            } else if (type == SAVE) {
                progressDialog.setMessage("保存中，请稍后");
            } else if (type == PUBLISH) {
                progressDialog.setMessage("正在跳转，请稍后");
            }
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = format.format(new Date());
        // Output goes to a "pony" folder under the configured storage directory as VID_export_
        // plus a yyyyMMdd_HHmmss stamp, so names differ only to the second.
        File dir = new File(CameraConfig.resolveStorageDir(this) + "/pony/");
        if (!dir.exists()) dir.mkdirs();
        isExporting = true;
        exportPath = dir.getAbsolutePath() + "/VID_export_" + date + ".mp4";
        editSession = SessionFactory.createSession(this, InnoMediaTypeDef.SessionType.MEDIA_EDIT);

        if (editSession == null) return;
        // Same file that writeExportConfig just had the preview editor write; this is how the preview
        // settings reach the export session.
        String draftPath = this.getFilesDir().getAbsolutePath() + "/export_config.json";
        EditParams params = editSession.getSessionInfo(draftPath);
        if (null == params) {
            return;
        }

        // The saved segments are imported at the export width and height from CameraConfig rather
        // than at the preview size.
        SourceController sourceController = new SourceController(InnoMediaTypeDef.SourceType.SRC_VIDEO);
        sourceController.importClips(params.getSegments(), CameraConfig.getExportWidth(),
                CameraConfig.getExportHeight(), 1, 44100);

        // When the saved settings carry a segment, its file is imported between its start and end
        // and its speed is applied; an import error is only logged and the export goes on without
        // it.
        SpeedSegment segment = params.getSettings();
        if (null != segment) {
            int bgmError = sourceController.importFile(segment.getName(), segment.getStart(),
                    segment.getEnd());
            if (bgmError != 0) {
                Log.i("alita", "add music error: " + bgmError);
            }
            sourceController.setSpeed(segment.getSpeed());
        }
        //设置播放速率
        editSession.setPlaybackRate(1.0f);

        editSession.setInputSource(sourceController.getSource());
        // Every filter saved with the preview is added to the export session; any EffectFilter
        // among them is set to intensity 1.0 first, whatever its preview value was.
        List<SourceFilter> filters = params.getFilters();
        if (filters != null && !filters.isEmpty()) {
            for (SourceFilter filter : filters) {
                if (filter instanceof EffectFilter) {
                    ((EffectFilter) filter).setIntensity(1.0f);
                }
                editSession.addFilter(filter);
            }
        }

        // Starts from the 540p preset, then overrides size and frame rate from CameraConfig and
        // asks for hardware encoding into exportPath.
        EncodeSettings setting = new EncodeSettings(InnoMediaTypeDef.EncodePresetLevel.PRESET_540P_FILE);
        setting.setWidth(CameraConfig.getExportWidth());
        setting.setHeight(CameraConfig.getExportHeight());
        setting.setOutType(InnoMediaTypeDef.OutType.FILE);
        setting.setFps(CameraConfig.getExportRate());
        setting.setVideoEncoder(InnoMediaTypeDef.VideoEncoder.HW_ENCODER);
        setting.setOutputPath(exportPath);
        if (editSession == null) {
            return;
        }
        editSession.startSession(setting, new SessionListener() {
            @Override
            public void onSessionStatus(int event, long progress, long total) {
                // Events as handled here: 4000 reports progress, logged as a fraction (progress 30
                // of total 120 logs 0.25; the 1.0 factor forces double division), -4001 reports
                // failure, 4001 success.
                switch (event) {
                    case 4000:
                        Logger.info(TAG, "onSessionStatus: exportVideo process / total" + progress * 1.0 / total);
                        break;
                    case -4001:
                        Logger.info(TAG, "seesion progress failed!");
                        MsgUtils.showToast(PonnyPreVideoActivity.this, "导出失败,请重试");
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        break;
                    case 4001:
                        Logger.info(TAG, "onSessionStatus: exportVideo seesion progress success!,total is " + total);
                        // Publishing skips the upload: the exported file is handed to the album
                        // publish screen as the only selected Video, and the media store is told
                        // about the new file.
                        if (PUBLISH.equals(type)) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            ArrayList<Video> selectedVideos = new ArrayList<>();
                            Video video = new Video();
                            video.setPath(exportPath);
                            selectedVideos.add(video);
                            Intent intent = new Intent(PonnyPreVideoActivity.this, PonnyPublishAlbumAtivity.class);
                            intent.putExtra("from", PonnyPublishAlbumAtivity.FROM_VIDEO_VALUE);
                            intent.putParcelableArrayListExtra("selected_videos", selectedVideos);
                            startActivity(intent);

                            MediaUtils.updateMediaStore(exportPath);
                        } else {
                            // Save and share take a frame from the exported file as the cover,
                            // save it in the cache directory under a fixed name (each export
                            // overwrites the last cover), set coverPath and only then start the
                            // upload, which needs coverPath.
                            FrameProvider fp = SessionFactory.createDefault();
                            fp.open(exportPath);
                            Bitmap bitmap = fp.getFrameAt(1000, 540, 0, 0);
                            File cacheDir = getCacheDirectory(PonnyPreVideoActivity.this, true);
                            File coverFile = new File(cacheDir, "ponny_video_cover_path");
                            coverPath = BitmapUtils.saveBitmap(coverFile.getAbsolutePath(), true, bitmap).getAbsolutePath();
                            fp.close();
                            uploadAndSubmit(exportPath, type);
                            MediaUtils.updateMediaStore(exportPath);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLivePusherCallBack(JSONObject jsonObject) {
            }
        });
    }


    private void uploadAndSubmit(String path, String type) {
        prepareUpload(path, type);
    }

    /**
     * Cover first, then video: uploadUrls follows this order and submitAlbumVideo reads index 0 as
     * the cover and index 1 as the video.
     */
    private void prepareUpload(String path, String type) {
        uploadPaths.clear();
        uploadPaths.add(coverPath);
        uploadPaths.add(path);
        requestStsSign(type);
    }

    /**
     * Falls back in order: the external cache when preferExternal is set and storage is mounted,
     * then the internal cache, then a path built under the files directory. A NullPointerException
     * while reading the storage state is treated as not mounted.
     */
    public File getCacheDirectory(Context context, boolean preferExternal) {
        File appCacheDir = null;
        String externalStorageState;
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            externalStorageState = "";
        }
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            String cacheDirPath = context.getFilesDir().getPath() + context.getPackageName() + "/cache/";
            Logger.warn("Can't define system cache directory! '" + cacheDirPath + "%s' will be used.");
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    /**
     * Returns the application cache directory under "Android/data/[app_package_name]/cache" on external storage,
     * creating it if needed.
     *
     * @param context Application context
     * @return Cache {@link File directory}, or null if it could not be created.
     */
    public File getExternalCacheDir(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        // A failed mkdirs returns null, which getCacheDirectory answers by falling back to the
        // internal cache.
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Logger.warn("Unable to create external cache directory");
                return null;
            }
        }
        return appCacheDir;
    }

    /**
     * GET with the user's token; the OssTokenModel reply goes to onResponse, which builds the
     * upload client and starts uploading uploadPaths.
     */
    private void requestStsSign(String type) {
        String token = AppStateUtils.getToken(VEditorApplication.getApplication());
        ApiRequest2 request = ApiRequest2.Builder.get("/oss/getStsSign")
                .setHolder(this)
                .setResponseClass(OssTokenModel.class)
                .addParam("token", token)
                .setListener(this)
                .build();
        HttpUtils2.execute(BaseApplication.getInstance(), request);

    }


    /**
     * Each call makes a new sheet. While it is shown the bottom bar is hidden and restored on
     * dismiss, and its callbacks change the filters on the preview session editor.
     */
    private void showMoreBeautySheet() {
        MoreBeautyBottomVideoSheetFragment dialogFragment = new MoreBeautyBottomVideoSheetFragment();
        if (dialogFragment.isAdded()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(dialogFragment);
            ft.commit();
        }
        dialogFragment.setDialogListener(new DialogStateListener() {
            @Override
            public void dialogDismiss() {
                Logger.info(TAG, "video showVideoMoreBeauty dialogDismiss: ");
                bottomLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void dialogShow() {
                bottomLayout.setVisibility(View.INVISIBLE);
            }
        });
        dialogFragment.setActionListener(new MoreBeautyBottomVideoSheetFragment.OnMoreBeautyActionListener() {
            @Override
            public void updateDermabrasion(boolean enble) {
                // Smoothing and sharpening share effectFilter: whichever toggle comes first
                // creates it with both effects, zero saturation and intensity over the whole
                // timeline, and adds it once. This toggle drives intensity (0.8 or 0), the
                // sharpening toggle drives saturation.
                Logger.info(TAG, "video 磨皮开启还是关闭" + enble);
                if (effectFilter == null) {
                    effectFilter = new EffectFilter();
                    effectFilter.applyEffectType(EngineFilter.InnoEngineEffectType.InnoEngineEffect_SHARPEN);
                    effectFilter.applyEffectType(EngineFilter.InnoEngineEffectType.InnoEngineEffect_SMOOTH);
                    effectFilter.setStartTime(0L);
                    effectFilter.setEndTime(Long.MAX_VALUE);
                    effectFilter.setSaturation(0);
                    effectFilter.setIntensity(0);
                    editor.addFilter(effectFilter);
                }
                if (enble) {
                    effectFilter.setIntensity(0.8f);
                } else {
                    effectFilter.setIntensity(0);
                }
            }

            @Override
            public void updateWhite(boolean enble) {
                Logger.info(TAG, " video 美白开启还是关闭" + enble);
                // The first call loads the lookup image, adds the filter at 0.8 and logs the load
                // result; later calls set 0.8 or 0 from the flag.
                if (whiteFilter == null) {
                    whiteFilter = new ImageFilter(PonnyPreVideoActivity.this);
                    int cod = whiteFilter.loadImage("lookup_table_skincolor.png");
                    Logger.info(TAG, "beauty code is" + cod);
                    whiteFilter.setStartTime(0L);
                    whiteFilter.setEndTime(Long.MAX_VALUE);
                    whiteFilter.setIntensity(0.8f);
                    editor.addFilter(whiteFilter);
                } else {
                    if (enble) {
                        whiteFilter.setIntensity(0.8f);
                    } else {
                        whiteFilter.setIntensity(0);
                    }
                }
            }

            @Override
            public void updateSharpening(boolean enble) {
                Logger.info(TAG, " video 锐化开启还是关闭" + enble);
                if (effectFilter == null) {
                    effectFilter = new EffectFilter();
                    effectFilter.applyEffectType(EngineFilter.InnoEngineEffectType.InnoEngineEffect_SHARPEN);
                    effectFilter.applyEffectType(EngineFilter.InnoEngineEffectType.InnoEngineEffect_SMOOTH);
                    effectFilter.setStartTime(0L);
                    effectFilter.setEndTime(Long.MAX_VALUE);
                    effectFilter.setSaturation(0);
                    effectFilter.setIntensity(0);
                    editor.addFilter(effectFilter);
                }
                if (enble) {
                    effectFilter.setSaturation(0.8f);
                } else {
                    effectFilter.setSaturation(0);
                }
            }

            @Override
            public void onSelectFilter(String filterPath, int filterPostion, List<Filter> addedLocalFilters) {
                Logger.info(TAG, "video onSelectFilter" + filterPath + ",position=" + filterPostion);
                // Ignores an empty path, a negative position or an empty list of added filters;
                // the first valid pick creates and adds styleFilter, later picks reload the image
                // on the same filter and reset intensity to 0.8.
                if (TextUtils.isEmpty(filterPath) || filterPostion < 0) {
                    return;
                }
                if (addedLocalFilters == null || addedLocalFilters.size() <= 0) {
                    return;
                }

                if (styleFilter == null) {
                    styleFilter = new ImageFilter(PonnyPreVideoActivity.this);
                    styleFilter.setStartTime(0L);
                    styleFilter.setEndTime(Long.MAX_VALUE);
                    styleFilter.loadImage(filterPath);
                    styleFilter.setIntensity(0.8f);
                    editor.addFilter(styleFilter);
                } else {
                    styleFilter.setIntensity(0.8f);
                    styleFilter.loadImage(filterPath);
                }

            }

            // The filter is silenced with intensity 0 rather than removed, so a later pick reuses
            // the same instance already on editor.
            @Override
            public void removeFilter(String filterPath, int filterPostion, List<Filter> addedLocalFilters) {
                if (styleFilter != null) {
                    styleFilter.setIntensity(0);
                }
            }


            @Override
            public void setAlphaFilter(int filterAlpha) {
                // Maps a percentage onto the filter's intensity, e.g. 60 becomes 0.6; nothing
                // happens before a style filter has been picked.
                if (styleFilter != null) {
                    styleFilter.setIntensity(filterAlpha / 100f);
                }
            }


        });
        dialogFragment.show(getSupportFragmentManager(), "more_beauty_video");
    }

    @Override
    public StatusBarConfig getStatusBarConfig() {
        StatusBarConfig config = new StatusBarConfig.StatusBarConfigBuilder()
                .setDarkFont(false)
                .setFitsSystemWindows(false)
                .build();
        return config;
    }

    @SuppressLint("WrongConstant")
    @Override
    public int setCurrentPageCmd() {
        return 0;
    }

    /**
     * Shows the share sheet for the link in responseBean. Both targets append a resize query
     * (200x200 fill, quality 80) to a non-empty coverUrl, fall back to a fixed image when it is
     * empty, then submit the "selfie_share" task on a background thread and report the share.
     */
    public void updateShareByOneKey(ShareParamsServerBean.OptionBean responseBean) {
        final ShareBottomFragment bottomShareFragment = new ShareBottomFragment();
        if (bottomShareFragment.isAdded()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(bottomShareFragment);
            ft.commit();
        }
        bottomShareFragment.setClickListener(new ShareBottomFragment.ShareClickListener() {
            @Override
            public void onClickWxShare() {
                shareFlag = true;
                bottomShareFragment.dismiss();
                if (!TextUtils.isEmpty(coverUrl)) {
                    coverUrl = coverUrl + "?x-oss-process=image/resize,limit_0,m_fill,w_200,h_200/quality,q_80";
                }
                ShareHelper.shareLink(PonnyPreVideoActivity.this, "嘿！快来看看我的风采", "跟我一起创作赚金币吧", responseBean.getLink(), !TextUtils.isEmpty(coverUrl) ? coverUrl : "http://static.media.example/image/sp/2020/04/17/44c76f6cdab33abaacd167ea976ef184.png", SharePlatform.SHARE_WX);
                ThreadUtils.execute(new TaskSubmitter("selfie_share"));//分享后提交任务
                ShareManager.reportMedalShare();
            }

            @Override
            public void onClickWxPyqShare() {
                shareFlag = true;
                bottomShareFragment.dismiss();
                if (!TextUtils.isEmpty(coverUrl)) {
                    coverUrl = coverUrl + "?x-oss-process=image/resize,limit_0,m_fill,w_200,h_200/quality,q_80";
                }
                ShareHelper.shareLink(PonnyPreVideoActivity.this, "嘿！快来看看我的风采", "跟我一起创作赚金币吧", responseBean.getLink(), !TextUtils.isEmpty(coverUrl) ? coverUrl : "http://static.media.example/image/sp/2020/04/17/44c76f6cdab33abaacd167ea976ef184.png", SharePlatform.SHARE_TIMELINE);
                ThreadUtils.execute(new TaskSubmitter("selfie_share"));//分享后提交任务
                ShareManager.reportMedalShare();
            }
        });
        // The progress dialog is dismissed as soon as the share sheet appears, which closes the
        // dialog left open since exportVideo.
        bottomShareFragment.setDialogListener(new DialogStateListener() {
            @Override
            public void dialogDismiss() {

            }

            @Override
            public void dialogShow() {
                finishDialog();
            }
        });
        bottomShareFragment.show(getSupportFragmentManager(), "bottom_share");
    }

    /**
     * Dismisses the dialog, confirms the save with a toast and opens the "mine" tab.
     */
    public void updateSaveByOneKey() {
        finishDialog();
        MsgUtils.showToast(getApplicationContext(), "保存成功～");
        Navigator.openMainTab(PonnyPreVideoActivity.this, "mine");
    }


    /**
     * Each path becomes an Observable that calls uploadFile on an io thread; results are observed
     * on the main thread, so uploadCount needs no extra locking. The inner observables only emit
     * and never complete, so counting onNext up to uploadPaths.size() is what triggers submission.
     * A failed upload is reported inside uploadFile's callback; onError here only sees exceptions
     * thrown by uploadFile.
     */
    private void uploadFiles(List<String> paths, String bucketName, String endPoint) {
        if (paths == null || paths.size() == 0) {
            return;
        }
        uploadCount = 0;
        final List<Object> resultList = new ArrayList<>();
        Observable<Object> uploads = Observable.fromIterable(paths)
                .flatMap(new Function<String, ObservableSource<Object>>() {
                    @Override
                    public ObservableSource<Object> apply(final String fileFullName) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                uploadFile(fileFullName, emitter, bucketName, endPoint);
                            }
                        });
                    }
                });
        uploads.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        uploadCount++;
                        if (uploadCount == uploadPaths.size()) {
                            onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        finishDialog();
                        MsgUtils.showToast(PonnyPreVideoActivity.this, "上传视频失败，请重试");
                    }

                    @Override
                    public void onComplete() {
                        submitAlbumVideo(uploadUrls);
                    }
                });
    }


    /**
     * Needs both URLs: the builder reads index 0 as the cover and index 1 as the video, with type
     * "1", a fixed description and the clip duration. On success a save ends at the "mine" tab; a
     * share stores the returned URLs and id and requests the share config.
     */
    private void submitAlbumVideo(ArrayList<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }

        AlbumUploadInfoModel albumVideoInfo = new AlbumUploadInfoModel.Builder()
                .setType("1")
                .setTemplateKey("")
                .setVideoCover(urls.get(0))
                .setVideoUrl(urls.get(1))
                .setDesc("我的萌拍作品")
                .setVideoTime(videoDuration)
                .build();
        AlbumUploadUtils.submitToServer(albumVideoInfo, new AlbumUploadUtils.OnUploadPonyServerListener() {
            @Override
            public void onFail() {
                finishDialog();
                MsgUtils.showToast(BaseApplication.getInstance(), "上传失败，请稍后重试");
            }

            @Override
            public void onSuccess(SubmitVideo submitVideo) {
                if (exportType == SAVE) {
                    finishDialog();
                    MsgUtils.showToast(BaseApplication.getInstance(), "保存成功");
                    Navigator.openMainTab(BaseApplication.getInstance(), "mine");
                    return;
                }
                videoUrl = submitVideo.getVideo_url();
                coverUrl = submitVideo.getVideo_cover_url();
                description = submitVideo.getDesc();
                materialId = "" + submitVideo.getId();
                requestShareConfig();
            }
        });
    }

    /**
     * Uploads one file under a name built from SecurityUtils.md5 of the path string, the user and
     * the time, plus an extension. A path ending in mp4 gets ".mp4"; anything else, such as the
     * extension-less cover file, gets ".jpg".
     */
    private void uploadFile(String filePath, final ObservableEmitter<Object> e, final String bucketName, final String endPoint) {
        // The URL is added before the upload starts, so uploadUrls keeps call order even if the
        // uploads finish in a different order.
        String filehash = SecurityUtils.md5(filePath + "_" + LoginHelper.getUserId() + "_" + System.currentTimeMillis());
        String filename;
        String substring = filePath.endsWith("mp4") ? ".mp4" : ".jpg";
        // Without a hash the timestamp alone is used as the object name
        if (filehash == null) {
            filename = System.currentTimeMillis() + "";
        } else {
            filename = filehash + substring;
        }
        String s = "http://media-bucket." + endPoint + "/" + filename;
        uploadUrls.add(s);
        PutObjectRequest put = new PutObjectRequest(bucketName, filename, filePath);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Logger.info("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Logger.info("PutObject", "UploadSuccess");
                Logger.info("ETag", result.getETag());
                Logger.info("RequestId", result.getRequestId());
                // A success emits the request into the stream; uploadFiles counts these emissions
                // to detect that every file is done.
                if (e != null) {
                    e.onNext(request);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Logger.error("ErrorCode", serviceException.getErrorCode());
                    Logger.error("RequestId", serviceException.getRequestId());
                    Logger.error("HostId", serviceException.getHostId());
                    Logger.error("RawMessage", serviceException.getRawMessage());
                }

                // A failure does not reach the stream; it closes the dialog and shows the error
                // itself, so no submission follows.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                MsgUtils.showToast(PonnyPreVideoActivity.this, "上传视频失败，请重试");
            }
        });
    }


    /**
     * Safe to call repeatedly; dismissing a dialog that is not showing has no effect.
     */
    public void finishDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player and releases the preview session, then clears the SDK state manager
        // when there is one.
        destroy();
        shareFlag = false;
        InnoSdkStateManage manage = InnoSdkStateManage.getInstance();
        if (manage != null) {
            manage.clearAll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the activity leaves the foreground; onResume decides whether it
        // restarts.
        pausePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null && isPlayerReady) {
            // Playback that onPause paused starts again when the play button had started it
            // (isPaused is true after the tap that resumes); otherwise it waits for the button.
            if (isPaused) {
                player.resume();
            } else {
                player.pause();
            }
        }
        if (videoView != null) {
            videoView.resume();
        }

        // Returning from a share target sends the user to the "mine" tab.
        if (shareFlag) {
            Navigator.openMainTab(PonnyPreVideoActivity.this, "mine");
        }
    }


    @Override
    public void destroy() {
        // Stops the player before releasing the preview session that the player feeds.
        if (player != null) {
            player.stop();
        }
        editor.release();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Play-button taps follow isPaused: while false a tap resumes and shows the play icon,
        // while true it pauses and shows the stop icon, then the flag flips.
        if (id == R.id.template_control_start_func_view) {
            if (!isPaused) {
                playButton.setImageResource(R.mipmap.munity_template_play);
                player.resume();
            } else {
                playButton.setImageResource(R.mipmap.munity_template_stop);
                player.pause();
            }
            isPaused = !isPaused;
        } else if (id == R.id.ll_ponny_share_by_onekey) {
            // Request codes 51 (share) and 52 (save) must match onActivityResult so the export
            // reruns after login; album and beauty taps only check for a fast double tap and need
            // no login.
            if (!checkPermissionOrRequest(51)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("source", "record");
                PageReport.trackClick("preview_page", "share_event", params);
                exportAndShare();
            }
        } else if (id == R.id.ll_ponny_save_by_onekey) {
            if (!checkPermissionOrRequest(52)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("source", "record");
                PageReport.trackClick("preview_page", "save_event", params);
                exportAndSave();
            }
        } else if (id == R.id.ll_ponny_make_album) {
            if (ClickUtil.isFastDoubleClick()) return;
            HashMap<String, String> params = new HashMap<>();
            params.put("source", "record");
            PageReport.trackClick("preview_page", "make_album", params);
            exportAndPublish();
        } else if (id == R.id.ll_ponny_more_beatuy) {
            if (ClickUtil.isFastDoubleClick()) return;
            Logger.info(TAG, "onClick: filter=" + CameraConfig.getFilterConfig());
            HashMap<String, String> params = new HashMap<>();
            params.put("source", "record");
            PageReport.trackClick("preview_page", "more_beauty", params);
            HashMap<String, String> params2 = new HashMap<>();
            params2.put("type", "video");
            PageReport.trackShow("preview_page", "beauty", params2);
            showMoreBeautySheet();
        }
    }

    /**
     * Pauses the view and the player before an export or when the activity pauses.
     */
    private void pausePlayback() {
        if (videoView != null) {
            videoView.pause();
        }
        if (videoView != null) {
            player.pause();
        }
    }


    @Override
    public void onProgress(final float progress) {
        Logger.info(TAG, "onProgress: " + progress + ", mVideoDuration:" + videoDuration);
        // Posted to the UI thread because the bar and text are views. progress is a 0–1 fraction:
        // 0.4 on a 10000 ms clip sets the bar to 40 and the text to "00:04".
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressSeekBar != null && !isSeeking) {
                    progressSeekBar.setProgress((int) (progress * 100));
                    remainTimeView.setText(timeFormat.format(new Date((long) (progress * videoDuration))));
                }
            }
        });
    }

    @Override
    public void onSeekCompleted() {
        Logger.info(TAG, "onSeekCompleted: ");
        // Ends the pending seek that onStopTrackingTouch began, letting onProgress move the bar
        // again.
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                isSeeking = false;
                if (progressSeekBar != null) {
                    progressSeekBar.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onPlayerStateChanged(final int state, final int what, final int extra, final int who) {
        Logger.info(TAG, "onPlayerStateChanged: " + state + ",i1=" + what + ",i2=" + extra + "i3=" + who);
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // State 2 pauses the player and shows the stop icon, 3 shows the stop icon, 4 and
                // 5 show the play icon; other states leave the UI unchanged.
                switch (state) {
                    case 2:
                        if (player != null) {
                            player.pause();
                        }
                        playButton.setImageResource(R.mipmap.munity_template_stop);
                        break;
                    case 3:
                        playButton.setImageResource(R.mipmap.munity_template_stop);
                        break;
                    case 4:
                    case 5:
                        playButton.setImageResource(R.mipmap.munity_template_play);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info(TAG, "onActivityResult: " + requestCode + ",resultcode=" + resultCode + ",lastClickTabId=");
        // After login returns, the export only reruns if the user is now logged in; resultCode is
        // not checked.
        if (requestCode == 52 && LoginHelper.checkLogin(this, false)) {
            exportAndSave();
        } else if (requestCode == 51 && LoginHelper.checkLogin(this, false)) {
            exportAndShare();
        }
    }


    @Override
    public void addHttpHolder(HttpHolder httpHolder) {

    }

    public void removeHttpHolder(HttpHolder httpHolder) {

    }

    public void abortAllHttpRequest() {

    }

    /**
     * Dispatches by request path, driving the export chain: credentials start the uploads, the
     * share config leads to the share request, and the share reply opens the share sheet; the
     * filter list is only cached. Success needs success true, tasks 0 and non-null data; a chain
     * step that fails closes the dialog and shows a toast.
     */
    @Override
    public void onResponse(boolean success, int tasks, String path, String hint, Object data) {


        if (TextUtils.equals(path, "/oss/getStsSign")) {
            if (success && tasks == 0 && data != null) {
                OssTokenModel resp = (OssTokenModel) data;
                initOssClient(resp);
            } else {
                finishDialog();
                MsgUtils.showToast(getApplicationContext(), "上传图片失败，请重试");
                return;
            }
        } else if (TextUtils.equals(path, "/app/getShareInfoConfig")) {
            if (success && tasks == 0 && data != null) {
                PonnyShareConfig resp = (PonnyShareConfig) data;
                requestShareInfo(resp);
            } else {
                finishDialog();
                MsgUtils.showToast(getApplicationContext(), "获取分享配置失败，请稍后重试");
            }
        } else if (TextUtils.equals(path, shareApiPath)) {
            if (success && tasks == 0 && data != null && ((ShareParamsServerBean) data).getOption() != null) {
                updateShareByOneKey(((ShareParamsServerBean) data).getOption());
            } else {
                finishDialog();
                MsgUtils.showToast(getApplicationContext(), "分享失败，请稍后重试");
            }
        } else if (TextUtils.equals(path, "/camera/getFilterList")) {
            if (success && tasks == 0 && data != null) {
                CameraConfig.setFilterConfig(JSONUtils.toJson(data));
            }
        }


    }

    /**
     * Builds the share request from the first share_info entry's key as target and the config's
     * policy and asset key, which go both into the form params and into the JSON bean. The
     * location array must hold latitude and longitude at indexes 0 and 1.
     */
    private void requestShareInfo(PonnyShareConfig resp) {
        if (this == null || resp == null) {
            return;
        }
        PonnyShareConfig.ShareConfigBean shareConfig = resp.getShare_config();
        List<PonnyShareConfig.ShareInfoBean> shareInfoBeans = resp.getShare_info();
        PonnyShareConfig.ShareInfoBean shareInfoBean = null;
        if (shareInfoBeans != null && !shareInfoBeans.isEmpty()) {
            shareInfoBean = shareInfoBeans.get(0);
        }

        double[] locations = LocationUtils.getLocation(BaseApplication.getInstance());
        List<NameValueUtils.NameValuePair> params = new ArrayList<>();
        params.add(new NameValueUtils.NameValuePair("token", AccountManager.getToken()));
        params.add(new NameValueUtils.NameValuePair("version", String.valueOf(SystemUtils.getVersionCode())));
        params.add(new NameValueUtils.NameValuePair("dtu", SystemUtils.getDtu(PonnyPreVideoActivity.this)));
        params.add(new NameValueUtils.NameValuePair("network", NetworkUtil.getNetworkType(PonnyPreVideoActivity.this)));
        params.add(new NameValueUtils.NameValuePair("lat", String.valueOf(locations[0])));
        params.add(new NameValueUtils.NameValuePair("lon", String.valueOf(locations[1])));
        params.add(new NameValueUtils.NameValuePair("deviceCode", DeviceCodeUtils.getDeviceCode(this)));
        params.add(new NameValueUtils.NameValuePair("app_id", "80"));
        ShareRequestBean shareRequestBean = new ShareRequestBean();
        if (shareInfoBean != null) {
            shareRequestBean.setTarget(String.valueOf(shareInfoBean.getKey()));
        }
        if (shareConfig != null) {
            shareRequestBean.setPolicy(shareConfig.getPolicy());
            shareRequestBean.setAsset_key(shareConfig.getAsset_key());
            params.add(new NameValueUtils.NameValuePair("policy", shareConfig.getPolicy()));
            params.add(new NameValueUtils.NameValuePair("asset_key", shareConfig.getAsset_key()));
        }
        shareRequestBean.setPage_type("ponycamera_medal_share");
        shareRequestBean.setShare_type("wx");
        ShareRequestBean.OptionsBean optionsBean = new ShareRequestBean.OptionsBean();
        if (shareConfig != null) {
            shareRequestBean.setPolicy(shareConfig.getPolicy());
            optionsBean.setAssetKey(shareConfig.getAsset_key());
        }
        boolean useVideo = false;

        Logger.info(TAG, "handleShareEvent: pic or video=" + useVideo);

        // The page data carries the user's nickname, avatar (a fixed image when empty), the
        // server's material id and the uploaded video and cover URLs; the whole bean is sent as
        // extend_data.
        ShareRequestBean.OptionsBean.PageDataBean pageDataBean = new ShareRequestBean.OptionsBean.PageDataBean();
        pageDataBean.setNick_name(LoginHelper.getCurrentUser().getNickname());

        pageDataBean.setAvatar(TextUtils.isEmpty(LoginHelper.getCurrentUser().getAvatar()) ? "http://static.media.example/image/sp/2020/04/17/866879fee024f51c83cc26dbfa410ebd.png" : LoginHelper.getCurrentUser().getAvatar());
        pageDataBean.setTips("我的萌拍作品");
        pageDataBean.setMaterial_id("" + materialId);
        pageDataBean.setVideo(videoUrl);
        pageDataBean.setVideo_cover_url(coverUrl);

        pageDataBean.setMaterial_type("video");
        pageDataBean.setUser_id(LoginHelper.getCurrentUser().getUserId());
        optionsBean.setPageData(pageDataBean);
        shareRequestBean.setOptions(optionsBean);
        params.add(new NameValueUtils.NameValuePair("extend_data", JSONUtils.toJSON(shareRequestBean)));
        // Stored before the request is sent so onResponse can match the reply to this path.
        shareApiPath = baseUrl + NATIVE_SHARE;
        String token = AppStateUtils.getToken(VEditorApplication.getApplication());
        ApiRequest2 params3 = ApiRequest2.Builder.post(shareApiPath)
                .setHolder(this)
                .setResponseClass(ShareParamsServerBean.class)
                .addParam("token", token)
                .addParams(params)
                .setListener(this)
                .build();
        HttpUtils2.execute(BaseApplication.getInstance(), params3);

    }

    /**
     * GET for the share config; onResponse passes a PonnyShareConfig reply to requestShareInfo.
     */
    private void requestShareConfig() {
        String token = AppStateUtils.getToken(VEditorApplication.getApplication());
        ApiRequest2 request = ApiRequest2.Builder.get("/app/getShareInfoConfig")
                .setHolder(this)
                .setResponseClass(PonnyShareConfig.class)
                .addParam("token", token)
                .setListener(this)
                .build();
        HttpUtils2.execute(BaseApplication.getInstance(), request);


    }

    /**
     * Builds the client from the temporary credentials in the reply, then clears uploadUrls so
     * that this round's URLs start again at index 0 before uploading uploadPaths to the returned
     * bucket.
     */
    private void initOssClient(OssTokenModel resp) {
        /**上传图片和视频*/
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(resp.getCredentials().getAccessKeyId(), resp.getCredentials().getAccessKeySecret(), resp.getCredentials().getSecurityToken());
        String endPoint = resp.getEnd_point();
        String bucketName = resp.getBucket();
        ossClient = new OSSClient(PonnyPreVideoActivity.this, endPoint, credentialProvider);
        uploadUrls.clear();
        uploadFiles(uploadPaths, bucketName, endPoint);
    }


}

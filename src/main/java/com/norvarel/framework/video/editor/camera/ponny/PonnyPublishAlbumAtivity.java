/*
 * Builds a preview from photos or a single video picked in the album, lets the user switch effect
 * templates from a horizontal list, and renders the result to an MP4 file. doBeforeInit fills
 * timelineClips and the slides list; initWidgets then creates the ImageComposer and calls
 * initEditor, which reads both, so doBeforeInit must have run first. Picking a template goes from
 * the adapter callback into applyTemplate, which finds the template folder with findTemplateRoot.
 * Publishing passes a login check, has editSession write export_config.json, and exportVideo
 * builds a second session from that file and reports progress until openSaveAndShare opens the
 * share page. The export flow, the cancel button and back press share exporting and mExportPath
 * and all end in releaseExport.
 */
package com.norvarel.framework.video.editor.camera.ponny;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;
import com.android.innoshortvideo.core.SessionFactory;
import com.android.innoshortvideo.core.config.EditParams;
import com.android.innoshortvideo.core.config.EncodeSettings;
import com.android.innoshortvideo.core.config.OverlayElement;
import com.android.innoshortvideo.core.config.SpeedSegment;
import com.android.innoshortvideo.core.process.ImageComposer;
import com.android.innoshortvideo.core.process.SourceController;
import com.android.innoshortvideo.core.control.FrameProvider;
import com.android.innoshortvideo.core.control.RecordController;
import com.android.innoshortvideo.core.control.SessionListener;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.constant.PathConfig;
import com.norvarel.framework.video.editor.camera.function.PonnyNewTemplateAdapter;
import com.norvarel.framework.video.editor.camera.ponny.finish.FinishPageWithPreEnum;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;
import com.norvarel.framework.video.editor.camera.utils.MediaUtils;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.model.Video;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.base.BaseActivity;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.ponycamera.commonbusiness.utils.UiThreadHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

import sdk.android.innshortvideo.innimageprocess.listener.PlayerListener;
import sdk.android.innshortvideo.innimageprocess.entity.MediaType;
import sdk.android.innshortvideo.innimageprocess.entity.ProcessPipeline;
import sdk.android.innshortvideo.innimageprocess.filter.SourceFilter;

/**
 * 发布相册视频的页面
 * 包含模板列表展示和视频预览
 */

@Route("ponny://com.norvarel.ponycamera/PonnyPublishAlbumAtivity")
public class PonnyPublishAlbumAtivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys the album page uses to pass the picked Image list, the Video list and the
     * source type read in initIntentData.
     */
    public static final String SELECTED_IMGS = "selected_imgs";
    public static final String SELECTED_VIDEO = "selected_videos";
    public static final String FROM_KEY = "from";
    public static final int FROM_PHOTO_VALUE = FinishPageWithPreEnum.PHOTO.getValue();
    public static final int FROM_VIDEO_VALUE = FinishPageWithPreEnum.VIDEO.getValue();

    private static final String logTag = PonnyPublishAlbumAtivity.class.getSimpleName();

    private InnoMediaVideoView surfaceView;
    private ImageComposer mediaEditor;
    private RecordController editSession;
    private RecordController exportSession;
    private ImageView ivBack;
    private ImageView ivPlayerStop;
    private TextView tvGenerate;
    private SeekBar filterSeekBar;
    private TextView templateControlRemainTimeView;
    private TextView templateControlFullscreenFuncBtn;

    /**
     * Starts false and is flipped on every tap of the play/pause button, so the first tap takes
     * the stop branch in onClick.
     */
    private boolean playing;
    private SimpleDateFormat timeFormat;
    /**
     * Set when the user lifts a finger from the seek bar and cleared in onSeekCompleted; while it
     * is true, onProgress leaves the bar and time label alone so they don't jump back during the
     * seek.
     */
    private boolean seeking;
    //album duration
    private int albumDuration;
    private long videoDuration;
    /**
     * Target position in milliseconds computed while the user drags, sent to the composer only on
     * finger-up.
     */
    private int lastSeekPos;
    //所有的模板列表
    private List<PonnyTemplateBean.SlideBean> slides;
    private ArrayList<Image> selectedImages;
    private ArrayList<Video> selectedVideos;
    /**
     * Input clips for both preview and export; hasValidClips checks this list before an export
     * starts.
     */
    private ArrayList<OverlayElement> timelineClips;
    //当前选中的模板索引
    private int selectedTemplate;
    //模板列表的RecyclerView
    private RecyclerView recyclerViewTemplate;
    private PonnyNewTemplateAdapter templateAdapter;
    private int fromType;
    /**
     * True from the moment exportVideo starts a session until the session reports success or
     * failure; releaseExport deletes the output file only while it is true.
     */
    private boolean exporting;
    /**
     * Path of the MP4 being written; releaseExport sets it back to null.
     */
    private String mExportPath;
    private ConstraintLayout clLoading;
    private TextView tvNum;
    private FrameLayout flCancel;

    @Override
    public int getLayoutView() {
        return R.layout.ponny_album_publish_activity;
    }


    @Override
    public void doBeforeInit() {
        super.doBeforeInit();
        initIntentData();
        //初始化模板列表
        slides = new ArrayList<>();
        // Built-in entry with id 0 goes in first so it always holds index 0, which initEditor and
        // exportVideo rely on to pick the local effect folder.
        PonnyTemplateBean.SlideBean slideBean = new PonnyTemplateBean.SlideBean();

        //添加本地自带的模板到列表中
        slideBean.setId(0);
        slideBean.setName("立春-xx");
        slideBean.setPreviewImage(CameraConfig.findEffectDir(this, "lichun-xx") + "/lichun-xx.png");
        slides.add(slideBean);
        //添加动态模板到列表中
        String configJson = CameraConfig.getTemplateConfig();
        // Downloaded templates come from a JSON string; when it is empty or does not parse, only
        // the built-in entry stays in the list.
        if (!TextUtils.isEmpty(configJson)) {
            PonnyTemplateBean templateBean = JSONUtils.fromJson(configJson, PonnyTemplateBean.class);
            if (templateBean != null) {
                if (templateBean.getSlide() != null && templateBean.getSlide().size() > 0) {
                    for (PonnyTemplateBean.SlideBean configSlide : templateBean.getSlide()) {
                        Logger.log(logTag, "doBeforeInit: slideBean1.name:" + configSlide.getName());
                        // Entries whose name equals the built-in one are skipped so the local
                        // template is not listed twice.
                        if (!configSlide.getName().equals(slideBean.getName())) {
                            slides.add(configSlide);
                        }
                    }
                }
            }
        }

    }

    private void initIntentData() {
        //获取上个页面传递过来的数据
        if (getIntent() != null) {
            fromType = getIntent().getIntExtra(FROM_KEY, -1);
            // Missing extras give null here; the lines below replace them with empty lists so the
            // later size and isEmpty calls need no null checks.
            selectedImages = (ArrayList<Image>) getIntent().getSerializableExtra(SELECTED_IMGS);
            selectedVideos = (ArrayList<Video>) getIntent().getSerializableExtra(SELECTED_VIDEO);

            if (selectedImages == null) selectedImages = new ArrayList<>();
            if (selectedVideos == null) selectedVideos = new ArrayList<>();

            timelineClips = new ArrayList<>();
            timeFormat = new SimpleDateFormat("mm:ss");
            // Formatting in UTC makes a Date built from a duration print as elapsed time: 65000 ms
            // becomes "01:05" whatever the device time zone.
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            //获得图片
            if (fromType == 0) {
                if (!selectedImages.isEmpty()) {
                    for (int i = 0; i < selectedImages.size(); i++) {
                        Image image = selectedImages.get(i);
                        OverlayElement clip = new OverlayElement(image.getPath(), i * 3000, (i + 1) * 3000, 1f, MediaType.IMAGE);
                        timelineClips.add(clip);
                    }
                }
            } else if (fromType == 1) {
                //获得视频
                if (!selectedVideos.isEmpty()) {
                    // Only the first picked video is used; a null entry ends the method before any
                    // clip is added.
                    Video video = selectedVideos.get(0);
                    if (video == null) return;
                    String videoPath = video.getPath();
                    // A throwaway FrameProvider is opened just to read the video length and is
                    // closed again before the method returns.
                    FrameProvider instance = SessionFactory.createDefault();
                    instance.open(videoPath);
                    videoDuration = instance.getDuration();
                    Logger.log(logTag, "initWidgets: 视频总时长=" + videoDuration);
                    // The end time Integer.MAX_VALUE leaves the clip open-ended, so the whole
                    // video plays.
                    OverlayElement clip = new OverlayElement(videoPath, 0, Integer.MAX_VALUE, 1f, MediaType.VIDEO);
                    timelineClips.add(clip);
                    instance.close();
                }
            }

            Logger.log(logTag, "getIntentData: "+selectedVideos.size() + ",mPhotoPathList=" + selectedImages.size());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // mediaEditor is created in initWidgets, so these lifecycle calls depend on that setup
        // having run.
        mediaEditor.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mediaEditor.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("VideoAlbumDestroy");
        // Export is released first so that, if a session is still writing, its partial file is
        // deleted while exporting is still true.
        releaseExport();
        mediaEditor.release();
        editSession.release();
    }

    @Override
    public void onBackPressed() {
        // During an export, back cancels the export and restarts the preview instead of leaving
        // the page, in the same way as the cancel button.
        if (exporting) {
            releaseExport();
            if (mediaEditor != null) {
                mediaEditor.start();
            }
            if (surfaceView != null) {
                surfaceView.pause();
            }
        } else {
            finish();
        }
    }

    @Override
    public void initWidgets() {
        //初始化控件
        surfaceView = (InnoMediaVideoView) findViewById(R.id.surface_view);
        // The composer must exist before initEditor, which hands its source to editSession and
        // registers the player callbacks on it.
        mediaEditor = new ImageComposer(this, InnoMediaTypeDef.SourceType.SRC_VIDEO_ALBUM);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvGenerate = (TextView) findViewById(R.id.tv_generate);
        tvGenerate.setOnClickListener(this);
        ivPlayerStop = (ImageView) findViewById(R.id.iv_player_stop);
        ivPlayerStop.setOnClickListener(this);
        filterSeekBar = (SeekBar) findViewById(R.id.seek_bar_filter);
        templateControlRemainTimeView = (TextView) findViewById(R.id.template_control_remain_time_view);
        templateControlFullscreenFuncBtn = (TextView) findViewById(R.id.template_control_fullscreen_func_btn);
        recyclerViewTemplate = (RecyclerView) findViewById(R.id.recyler_template);
        clLoading = (ConstraintLayout) findViewById(R.id.cl_loading);
        tvNum = findViewById(R.id.tv_progress_num);
        flCancel = findViewById(R.id.fl_cancel);

        //初始化编辑模式
        initEditor();
        //初始化模板列表的选中项
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewTemplate.setLayoutManager(layoutManager);
        if (selectedTemplate >= 0 && selectedTemplate < slides.size()) {
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(this) {
                @Override protected int getHorizontalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Lower values scroll faster; at 400 dpi this gives 0.5 ms per pixel.
                    return 200f / displayMetrics.densityDpi;
                }
            };
            smoothScroller.setTargetPosition(selectedTemplate);
            layoutManager.startSmoothScroll(smoothScroller);
        }

        // Clears every selection flag, marks the tapped entry, redraws, then applies the template;
        // if applying throws, applyTemplate moves the flag back to the previous choice.
        templateAdapter = new PonnyNewTemplateAdapter(this, slides, (path, position, list) -> {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != null)
                        list.get(i).setSelected(false);
                }
            }

            if (list != null && list.get(position) != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("source", list.get(position).getName());
                PageReport.trackClick("publish_page", "tempalte_event", map);
                list.get(position).setSelected(true);
            }

            if (templateAdapter != null) templateAdapter.notifyDataSetChanged();
            applyTemplate(path, position, list);
        });
        recyclerViewTemplate.setAdapter(templateAdapter);
        flCancel.setOnClickListener(this);
    }

    /**
     * 根据templatePath，获得对应的资源的根路径
     */
    private String findTemplateRoot(String templatePath) {
        // Returns the folder that holds configuration.json, always ending in "/", or an empty
        // string when none is found.
        if (templatePath == null || templatePath.length() == 0) {
            return "";
        }

        // The trailing slash lets callers append "configuration.json" directly.
        if (!templatePath.endsWith("/")) {
            templatePath = templatePath + "/";
        }

        String templateConfig = templatePath + "configuration.json";
        File file = new File(templateConfig);
        if (file.exists()) {
            return templatePath;
        }

        File templateRoot = new File(templatePath);
        if (!templateRoot.isDirectory()) {
            return "";
        }

        // When the path itself has no config, only its direct subfolders are searched, and the
        // first match in listFiles order wins; for "a/b" with "a/b/x/configuration.json" the
        // result is "a/b/x/".
        for (File subFile : templateRoot.listFiles()) {
            if (subFile.isDirectory()) {
                Logger.log(logTag, "getRootPathForTemplate: subFile:" + subFile);
                file = new File(subFile, "configuration.json");
                if (file.exists()) {
                    String newTemplatePath = subFile.toString();
                    if (!newTemplatePath.endsWith("/")) {
                        newTemplatePath = newTemplatePath + "/";
                    }
                    Logger.log(logTag, "getRootPathForTemplate: newPath:" + newTemplatePath);
                    return newTemplatePath;
                }
            }
        }
        return "";
    }

    /**
     * 通过模板路径，获得对应的资源路径和配置文件路径，并设置模板
     */
    private void applyTemplate(String path, int position, List<PonnyTemplateBean.SlideBean> list) {
        Logger.log(logTag, "onSelectFilter: path:" + path + ", position:" + position);
        // An empty root means no usable config was found, so the preview and the stored selection
        // stay unchanged.
        String templateRoot = findTemplateRoot(path);
        if (templateRoot == null || templateRoot.length() == 0) {
            return;
        }

        String configPath = templateRoot + "configuration.json";
        File file = new File(configPath);
        if (!file.exists()) {
            Logger.log(logTag, "onSelectFilter: can't find the configJsonPath:" + configPath);
            return;
        }
        try {
            // loadConfig or previewWithConfig may throw; the catch below then restores the adapter
            // flags to selectedTemplate.
            ProcessPipeline pipeline = ImageComposer.loadConfig(getApplicationContext(), configPath, templateRoot);
            mediaEditor.previewWithConfig(configPath, templateRoot, pipeline);
            mediaEditor.getStatus();
            // The selection and the stored index change only after the preview accepts the
            // template. An exception leaves the previous choice in place and moves the adapter
            // flag back to it.
            selectedTemplate = position;
            CameraConfig.setLastSelectedTemplate(position);
        } catch (Exception e) {
            System.out.println("error, e:" + e);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != null) list.get(i).setSelected(i == selectedTemplate);
                }
            }
            if (templateAdapter != null) templateAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 初始化编辑模式
     */
    private void initEditor() {
        //初始化编辑模式
        editSession = SessionFactory.createSession(this, InnoMediaTypeDef.SessionType.MEDIA_EDIT);
        surfaceView.setViewType(1);
        surfaceView.setRenderMode(InnoMediaTypeDef.RenderMode.PRESERVE_AR_FIT);
        editSession.setInputSource(mediaEditor.getSource());
        editSession.setPreviewView(surfaceView);
        // The player reports from outside the UI thread, so each callback posts its work through
        // UiThreadHandler before touching views.
        mediaEditor.setInput(new PlayerListener() {
            @Override
            public void onPlayerStateChanged(int statusFlag, int stateType, int arg0, int arg1) {
                UiThreadHandler.post(() -> {
                    switch (statusFlag) {
                        case 2:
                            // Status 2 sets the total shown after the slash; 12000 prints as
                            // "/00:12".
                            albumDuration = mediaEditor.getClipCount();
                            Logger.log(logTag, "initWidgets: 视频总时长=mAlbumDuration=" + albumDuration);
                            templateControlFullscreenFuncBtn.setText("/" + timeFormat.format(new Date(albumDuration)));
                            mediaEditor.queryProgress();
                            break;
                        case 3:
                            // Statuses 3 and 4 only swap the play/pause button background.
                            ivPlayerStop.setBackgroundResource(R.mipmap.munity_template_stop);
                            break;

                        case 4:
                            ivPlayerStop.setBackgroundResource(R.mipmap.play);
                            break;

                        default:
                            break;
                    }
                });
            }

            @Override
            public void onSeekCompleted() {
                UiThreadHandler.post(() -> {
                    seeking = false;
                    if (filterSeekBar != null) {
                        filterSeekBar.setEnabled(true);
                    }
                });
            }

            @Override
            public void onProgress(float v) {
                UiThreadHandler.post(() -> {
                    if (filterSeekBar != null && !seeking) {
                        // v is taken as a fraction from 0 to 1: 0.25 sets progress 25 and, with
                        // albumDuration 12000, shows "00:03".
                        filterSeekBar.setProgress((int) (v * 100));
                        templateControlRemainTimeView.setText(timeFormat.format(new Date((long) (v * albumDuration))));
                    }
                });
            }
        });

        filterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mediaEditor != null && fromUser) {
                    // Maps the bar position to milliseconds: progress 50 of max 100 with
                    // albumDuration 12000 gives 6000.
                    lastSeekPos = (int) (((float) progress / seekBar.getMax()) * albumDuration);
                    Logger.log(logTag, "onProgressChanged: progress:" + progress + ", max:" + seekBar.getMax() + ", duration:" + albumDuration + ", mLastSeekPos:" + lastSeekPos);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaEditor != null) {
                    // Sends the seek on finger-up and disables the bar until onSeekCompleted
                    // re-enables it, so only one seek is pending at a time.
                    mediaEditor.setTrackEnabled(lastSeekPos, true);
                }
                filterSeekBar.setEnabled(false);
                seeking = true;
            }
        });


        //渲染上次选中的模板
        int lastSelectedTemplate = CameraConfig.getLastSelectedTemplate();
        // A stored index outside the current list, for example after downloaded templates changed,
        // falls back to the built-in template.
        if (lastSelectedTemplate < 0 || lastSelectedTemplate >= slides.size()) {
            lastSelectedTemplate = 0;
        }
        // Index 0 uses the bundled effect folder; other entries live under templateDirAlias in a
        // folder named by getLutMd5.
        String rootPath = lastSelectedTemplate == 0 ? CameraConfig.findEffectDir(this, "lichun-xx") : PathConfig.templateDirAlias + slides.get(lastSelectedTemplate).getLutMd5();
        String tempRootPath = findTemplateRoot(rootPath);
        String configJson = tempRootPath + "configuration.json";
        ProcessPipeline pipeline = null;
        try {
            // If loading fails, pipeline stays null and is still passed to renderWithConfig.
            pipeline = ImageComposer.loadConfig(getApplicationContext(), configJson, tempRootPath);
        } catch (Exception e) {
            System.out.println("error, e:" + e);
        }

        mediaEditor.renderWithConfig(configJson, tempRootPath, pipeline);
        // getStatus is called only when renderClips returns 0.
        int ret = mediaEditor.renderClips(timelineClips);
        if (ret == 0) {
            mediaEditor.getStatus();
        }

        selectedTemplate = lastSelectedTemplate;
        // The adapter does not exist yet when this runs from initWidgets, so the flag set here is
        // what the adapter shows once it is created.
        slides.get(selectedTemplate).setSelected(true);
        if (templateAdapter != null) {
            templateAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void setListener() {

    }

    @Override
    public void doAfterInit() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            //返回键
            if (!ClickUtil.isFastClick()) {
                Logger.log(logTag, "onClick: iv_back");
                finish();
            }
        } else if (id == R.id.iv_player_stop) {
            //播放/暂停
            if (!playing) {
                ivPlayerStop.setImageResource(R.mipmap.munity_template_play);
                mediaEditor.stop();
            } else {
                ivPlayerStop.setImageResource(R.mipmap.munity_template_stop);
                mediaEditor.start();
            }
            playing = !playing;
        } else if (id == R.id.tv_generate) {
            //点击发布，导出视频
            PageReport.trackEvent("publish_page", "publish_click");
            // checkPermission returns true when the tap must not export now, because it was a fast
            // repeat or because the login page was opened.
            if (!checkPermission(8)) {
                startExport();
            }
        } else if (id == R.id.fl_cancel) {
            if (!ClickUtil.isFastClick()) {
                Logger.log(logTag, "onClick: fl_cancel");
                // Same steps as back press during export: drop the session and its partial file,
                // then restart the preview.
                releaseExport();
                if (mediaEditor != null) {
                    mediaEditor.start();
                }
                if (surfaceView != null) {
                    surfaceView.pause();
                }
            }
        }
    }

    private boolean checkPermission(int loginCode) {
        // Returning true blocks the export; a login started here comes back through
        // onActivityResult with the same request code.
        if (ClickUtil.isFastClick() || this == null) {
            return true;
        }
        // Without a login, the login page opens for result with loginCode and the caller is told
        // not to export yet.
        if (!LoginHelper.checkLogin(this, false)) {
            LoginHelper.startLoginForResult(this, loginCode);
            return true;
        } else {
            return false;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 8 is the one tv_generate passes to checkPermission; the export resumes only if
            // the user is now logged in.
            case 8:
                if (LoginHelper.checkLogin(this, false)) {
                    startExport();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开始导出
     */
    private void startExport() {
        Logger.log(logTag, "onClick: tv_generate");

        // Preview playback is stopped before the export session takes over.
        if (mediaEditor != null) {
            mediaEditor.stop();
        }
        if (surfaceView != null) {
            surfaceView.resume();
        }

        // With no clips, or with a null entry, nothing is exported and the loading overlay never
        // shows.
        if (!hasValidClips()) {
            return;
        }

        //设置动态参数
        File filesDir = getFilesDir();
        // The old export_config.json is deleted and editSession asked to write a new one at that
        // path; if the file still does not exist afterwards, the export is dropped. If the files
        // directory is missing, this step is skipped and the export goes on.
        if (filesDir.exists()) {
            String exportParamsFile = filesDir.getAbsolutePath() + "/export_config.json";
            //先删除之前保存的配置文件，再保存新的配置
            File exportParmasFile = new File(exportParamsFile);
            if (exportParmasFile.exists()) {
                exportParmasFile.delete();
            }
            if (editSession != null) {
                editSession.setOutputDir(exportParamsFile);
            }
            File file = new File(exportParamsFile);
            if (!file.exists()) {
                return;
            }
        }


        // 弹出等待窗口
        if (clLoading != null) {
            clLoading.setVisibility(View.VISIBLE);
        }
        exportVideo();

    }

    private boolean hasValidClips() {
        // True only for a non-null, non-empty list with no null elements.
        return timelineClips != null && !timelineClips.isEmpty() && isValid(timelineClips);
    }

    private void releaseExport() {
        // Finishes and releases the export session and drops the reference, so calling this again,
        // as onDestroy does, is a no-op for the session.
        if (exportSession != null) {
            exportSession.finishSession();
            exportSession.release();
            exportSession = null;
        }

        if (mExportPath != null) {
            // The output file is deleted only while an export is still running; after success
            // exporting is false, so the finished video is kept.
            if (exporting) {
                File file = new File(mExportPath);
                Logger.log(logTag, "onClick: fl_cancel, mExportPath:" + mExportPath);
                if (file.exists()) {
                    file.delete();
                }
                exporting = false;
            }
            mExportPath = null;
        }
    }

    private boolean isValid(ArrayList list) {
        // A null or empty list counts as invalid, as does any null element.
        if (list != null && !list.isEmpty()) {
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                Object object = iterator.next();
                if (object == null) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    private void exportVideo() {
        // Guards the slides lookup; an out-of-range index, a null entry or a missing template
        // folder ends the export silently.
        if (selectedTemplate < 0 || selectedTemplate >= slides.size()) {
            return;
        }
        PonnyTemplateBean.SlideBean slideBean = slides.get(selectedTemplate);
        if (slideBean == null) {
            return;
        }

        // Same folder rule as initEditor: index 0 uses the bundled effect, others the getLutMd5
        // folder under templateDirAlias.
        String rootPath = selectedTemplate == 0 ? CameraConfig.findEffectDir(this, "lichun-xx") : PathConfig.templateDirAlias + slideBean.getLutMd5();
        String tempRootPath = findTemplateRoot(rootPath);
        if (TextUtils.isEmpty(tempRootPath)) {
            return;
        }

        String configpath = tempRootPath + "configuration.json";
        //设置保存路径
        String mFileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File videoDir = new File(CameraConfig.resolveStorageDir(this) + "/pony/");
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }

        //标记导出任务正在进行
        exporting = true;
        mExportPath = videoDir.getAbsolutePath() + "/VID_album_" + mFileName + ".mp4";

        //开始编辑视频
        exportSession = SessionFactory.createSession(this, InnoMediaTypeDef.SessionType.MEDIA_EDIT);
        String exportParamsFile = getFilesDir().getAbsolutePath() + "/export_config.json";
        // Reads back the parameters file that startExport had editSession write; when it returns
        // null, no session is started.
        EditParams editParams = exportSession.getSessionInfo(exportParamsFile);
        if (editParams != null) {
            SourceController controller = new SourceController(InnoMediaTypeDef.SourceType.SRC_VIDEO_ALBUM);
            // Clips are rebuilt at the export width and height from CameraConfig rather than at
            // the preview size.
            controller.importClips(editParams.getSegments(), CameraConfig.getExportWidth(), CameraConfig.getExportHeight(), 1, 44100);
            SpeedSegment music = editParams.getSettings();
            if (music != null) {
                // A failed music import is only logged; the speed from the same settings is still
                // applied.
                int retCode = controller.importFile(music.getName(), music.getStart(), music.getEnd());
                if (retCode != 0) {
                    Log.i("alita", "add music error: " + retCode);
                }
                controller.setSpeed(music.getSpeed());
            }
            ProcessPipeline pipeline = ImageComposer.loadConfig(this, configpath, tempRootPath);
            if (pipeline != null) {
                // The template's audio is added only when its config loads into a pipeline.
                controller.addAudio(configpath, tempRootPath, pipeline);
            }

            exportSession.setPlaybackRate(1.0f);
            exportSession.setInputSource(controller.getSource());
            List<SourceFilter> filterLists = editParams.getFilters();
            // Filters saved in the parameters file are added in list order.
            if (filterLists != null && !filterLists.isEmpty()) {
                Iterator filter = filterLists.iterator();

                while (filter.hasNext()) {
                    SourceFilter source = (SourceFilter) filter.next();
                    exportSession.addFilter(source);
                }
            }


            // Writes an MP4 file to mExportPath with the hardware encoder, using the width, height
            // and frame rate from CameraConfig.
            EncodeSettings sessionSettings = new EncodeSettings(InnoMediaTypeDef.EncodePresetLevel.PRESET_540P_FILE);
            sessionSettings.setOutType(InnoMediaTypeDef.OutType.FILE);
            sessionSettings.setOutputPath(mExportPath);
            sessionSettings.setEncodeMode(InnoMediaTypeDef.VideoEncodeMode.ENC_AR_FIT);
            sessionSettings.setWidth(CameraConfig.getExportWidth());
            sessionSettings.setHeight(CameraConfig.getExportHeight());
            sessionSettings.setFps(CameraConfig.getExportRate());
            sessionSettings.setVideoEncoder(InnoMediaTypeDef.VideoEncoder.HW_ENCODER);

            exportSession.startSession(sessionSettings, new SessionListener() {
                public void onSessionStatus(int status, long process, long total) {
                    switch (status) {
                        // 导出进度
                        case 4000:
                            // Shows a whole-number percentage: process 30 of total 120 shows "25";
                            // a total of 0 is skipped to avoid dividing by zero.
                            if (total != 0L) {
                                Logger.log(logTag, "onSessionStatus: process / total:" + (process * 1.0 / total));
                                tvNum.setText(String.valueOf(process * 100 / total));
                            }
                            break;
                        // 导出完成
                        case 4001:
                            Logger.log(logTag, "onSessionStatus: seesion progress success!,total is " + total);
                            clLoading.setVisibility(View.INVISIBLE);
                            Logger.log(logTag, "onSessionStatus: WRITE_MSG_COMPLETED: mExportPath:" + mExportPath);

                            // On success, opens the share page and registers the file with the
                            // media store, then clears exporting so later releases keep the file.
                            if (!TextUtils.isEmpty(mExportPath)) {
                                openSaveAndShare(mExportPath);
                                MediaUtils.updateMediaStore(mExportPath);
                            }
                            exporting = false;
                            break;
                        // 导出失败
                        case -4001:
                            Logger.log(logTag, "onSessionStatus: seesion progress failed!");
                            clLoading.setVisibility(View.INVISIBLE);
                            // On failure, hides the overlay and clears exporting.
                            exporting = false;
                            break;
                        default:
                            break;
                    }
                }

                public void onLivePusherCallBack(JSONObject param) {
                }
            });
        }

    }

    /**
     * 跳转至 发布和分享 页面
     */
    private void openSaveAndShare(String destPath) {
        // Opens the finished file once to read its duration, which is passed on to the share page.
        FrameProvider instance = SessionFactory.createDefault();
        instance.open(destPath);
        Long duration = instance.getDuration();
        Logger.log(logTag, "toPonnySaveAndShareActivity:video_time= " + duration);
        instance.close();

        ArrayList<String> selectedVideos = new ArrayList<>();
        selectedVideos.add(destPath);
        Intent intent = new Intent(this, PonnySaveAndShareActivity.class);
        intent.putExtra("selcted_long_time", duration);
        // The share page gets the path in a String list under the same "selected_videos" key that
        // SELECTED_VIDEO names for the incoming Video list.
        intent.putStringArrayListExtra("selected_videos", selectedVideos);
        startActivity(intent);
    }
}

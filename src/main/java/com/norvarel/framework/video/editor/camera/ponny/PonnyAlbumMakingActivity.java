/*
 * Runs the album editing screen. It reads a template and the user's chosen media from the
 * launching Intent and turns them into a slot-indexed list of overlay clips. It previews those
 * clips through an ImageComposer bound to an edit session, and lets the user change music,
 * stickers, text and the cover/description. Generating requires login. The export session is then
 * rebuilt from the config the preview session wrote, an MP4 is encoded to local storage, uploaded
 * with the cover and submitted to the server, and the screen returns to the main tab. The
 * exporting flag and exportPath tie export, cancel and destroy together, so cleanup removes the
 * file only while an export is still unfinished.
 */
package com.norvarel.framework.video.editor.camera.ponny;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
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
import com.android.innoshortvideo.core.effect.StickerFilter;
import com.android.innoshortvideo.core.process.ImageComposer;
import com.android.innoshortvideo.core.process.SourceController;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.KeyboardUtil;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.constant.HighlightUtils;
import com.norvarel.framework.video.editor.camera.constant.PathConfig;
import com.norvarel.framework.video.editor.camera.ponny.album.AlbumHelper;
import com.norvarel.framework.video.editor.camera.ponny.album.upload.AlbumUploadUtils;
import com.norvarel.framework.video.editor.camera.ponny.album.upload.model.AlbumUploadInfoModel;
import com.norvarel.framework.video.editor.camera.ponny.album.upload.model.SubmitVideo;
import com.norvarel.framework.video.editor.camera.ponny.event.MediaEvent;
import com.norvarel.framework.video.editor.camera.ponny.music.PonyAlbumMusicActivity;
import com.norvarel.framework.video.editor.camera.ponny.music.list.model.PonyAlbumMusicModel;
import com.norvarel.framework.video.editor.camera.ponny.stick.model.PonyStickerExportModel;
import com.norvarel.framework.video.editor.camera.ponny.stick.model.PonyStickerModel;
import com.norvarel.framework.video.editor.camera.ponny.stick.widgets.PonyStickChooseView;
import com.norvarel.framework.video.editor.camera.ponny.stick.widgets.PonyStickerPanelView;
import com.norvarel.framework.video.editor.camera.ponny.template.making.model.MakingSourceModel;
import com.norvarel.framework.video.editor.camera.ponny.template.making.widgets.PonyCoverAndDescPanel;
import com.norvarel.framework.video.editor.camera.ponny.text.PonyTextPanelView;
import com.norvarel.framework.video.editor.camera.ponny.text.model.TextConfigModel;
import com.norvarel.framework.video.editor.camera.ponny.widgets.PonyMusicChoosePanel;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;
import com.norvarel.framework.video.editor.camera.utils.MediaUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.account.LoginEvent;
import com.norvarel.platform.album.AlbumPicker;
import com.norvarel.platform.album.model.Video;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.base.BaseActivity;
import com.norvarel.ponycamera.commonbusiness.observer.JsCallObservable;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.utils.JsonParamsBuilder;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.ponycamera.commonbusiness.utils.Navigator;
import com.norvarel.ponycamera.commonbusiness.utils.RequestOptions;
import com.norvarel.ponycamera.commonbusiness.utils.UiThreadHandler;
import com.norvarel.ponycamera.commonbusiness.video.PositionHolder;
import com.norvarel.qkui.toast.ToastUtil;
import com.norvarel.qukan.ui.common.MsgUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import sdk.android.innshortvideo.innimageprocess.entity.GifSource;
import sdk.android.innshortvideo.innimageprocess.entity.MediaType;
import sdk.android.innshortvideo.innimageprocess.entity.ProcessPipeline;
import sdk.android.innshortvideo.innimageprocess.filter.SourceFilter;
import sdk.android.innshortvideo.innimageprocess.listener.PlayerListener;

@Route("ponny://com.norvarel.ponycamera/PonnyAlbumMakingActivity")
public class PonnyAlbumMakingActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = PonnyAlbumMakingActivity.class.getSimpleName();

    private InnoMediaVideoView surfaceView;

    //预览布局
    private LinearLayout playerProgressLayout;
    ImageView playStopButton;
    private ImageView closeButton;
    SeekBar seekBar;
    TextView remainTimeView, durationView;
    private TextView generateButton;

    //生成布局
    private LinearLayout loadingLayout;
    /**
     * Intent extra keys: the sources extra carries a list that buildClips casts to
     * MakingSourceModel, and the template extra a serialized PonnyTemplateBean.SlideBean;
     * validateIntent closes the screen when either is missing.
     */
    public static final String SOURCES_KEY = "sources";
    public static final String TEMPLATE_KEY = "template";
    public static final String PATH_ALBUM_VIDEO = "album_video_path";

    private LinearLayout tabMusic, tabStick,tabCover,tabText;

    /**
     * Tab view last clicked. onClick skips a repeat click on the same tab, and updateTabSelection
     * compares this against each tab layout to decide which panel is visible.
     */
    private View selectedTab;
    /**
     * Music returned by the music screen, with its clip bounds already clamped to the track
     * length; null after mute, after choosing the original sound, and before any pick.
     */
    private PonyAlbumMusicModel selectedMusic;
    /**
     * Audio source taken from the template config in initMediaFile; onClickOrigin feeds its path
     * and range back to the composer.
     */
    private ProcessPipeline.LyricLayer mediaInfo;

    //合成
    ImageComposer mediaFile;
    /**
     * Total length, used as milliseconds for the time labels, the seek mapping and the submitted
     * video time. It is read from getClipCount() in doAfterInit and again when the player reports
     * state 2.
     */
    int duration;

    private TextView progressNumView;
    private TextView cancelButton;

    //参数
    private PonnyTemplateBean.SlideBean template;
    /**
     * User media from the Intent; buildClips places each entry in its slot and deleteTempFiles
     * cleans up after a successful submit.
     */
    ArrayList<Parcelable> sources;
    /**
     * Request code for the music picker; onActivityResult only handles results carrying this code.
     */
    public static final int MUSIC_CODE = 111;

    /**
     * True while the user drags the seek bar. Progress callbacks then leave the bar alone, and a
     * completed seek does not restart playback.
     */
    boolean seekTracking;
    /**
     * Seek target in milliseconds computed from the bar position, sent while dragging and again on
     * release.
     */
    private int lastSeekPosition;

    private PonyMusicChoosePanel musicChoosePanel;
    private PonyStickChooseView stickChooseView;
    PonyStickerPanelView stickerPanel;
    PonyTextPanelView textPanel;
    private PonyCoverAndDescPanel coverAndDescPanel;
    private FrameLayout editPanelContainer;
    private PonyCoverAndDescPanel realEditPanel;

    private FrameLayout textTabContainer;
    private List<TextConfigModel> textItems;
    /**
     * One slot per template media field plus one per text field, addressed by slot index. A null
     * entry marks an unfilled slot, and allClipsReady blocks export while any remain.
     */
    private ArrayList<OverlayElement> clips = new ArrayList<>();

    /**
     * Preview session that renders the composer's source into surfaceView; prepareGeneration and
     * startExport also set its output dir, which the export session later reads back.
     */
    private RecordController session;

    private TextView loadingText;
    private TextView percentText;

    /**
     * Set once startExport begins. It makes doGenerate ignore further requests, and it tells
     * deleteExportFile that the file at exportPath is unfinished and may be removed.
     */
    private boolean exporting;
    /**
     * Separate encoding session created per export and torn down by releaseExportSession, so the
     * preview session stays usable after cancel or failure.
     */
    private RecordController exportSession;
    private String exportPath;
    /**
     * Cover picked through the album picker, delivered by onCoverEvent and passed to uploadVideo
     * alongside the exported file.
     */
    private String coverUrl;
    /**
     * Set after a successful submit; onResume then opens the main tab and finishes instead of
     * restarting playback.
     */
    private boolean finishOnResume;
    /**
     * Formats millisecond values as minutes:seconds. UTC keeps the device time zone from shifting
     * a duration: for example 75000 ms shows as 01:15.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    { timeFormat.setTimeZone(TimeZone.getTimeZone("UTC")); }

    /**
     * A single instance, so the same object that was added to the view tree observer can later be
     * removed by setEditPanelVisible and onGlobalLayout.
     */
    private EditPanelListener editPanelListener = new EditPanelListener();

    @Override
    public int getLayoutView() {
        return R.layout.ponny_activity_album_making;
    }

    @Override
    public RequestOptions getStatusBarConfig() {
        return new RequestOptions.Builder().setCancelable(false).setTheme(Color.BLACK).build();
    }


    @Override
    public void doBeforeInit() {
        super.doBeforeInit();

        registerEventBus();

        // validateIntent returns true on failure and has already called finish(), so clips are
        // only built for a usable template and source list.
        boolean error = validateIntent();
        if (!error) {
            buildClips();
        }

    }


    @Override
    public void doAfterInit() {
        // A screen opened without sources or template is already closing: nothing to preview.
        if (isFinishing()) {
            return;
        }
        initMediaFile();
        if (isFinishing()) {
            return;
        }
        bindMediaCallback();

        // Total length for the "/mm:ss" label; state 2 in bindMediaCallback refreshes it later.
        duration = mediaFile.getClipCount();
        durationView.setText("/" + timeFormat.format(new Date(duration)));
        Log.d(TAG, "doAfterInit: duration" + duration);
        PageReport.trackShowEvent("albumedit", "view_page");
        // Sticker list is preloaded here; updateTabSelection only reloads it when the sticker tab
        // opens without data.
        stickChooseView.loadData();
        setupPreviewSize();

    }

    /**
     * Returns true when the screen cannot run: a null template, a null source list or an empty one
     * shows a toast and finishes the activity.
     */
    private boolean validateIntent() {

        Intent intent = getIntent();

        template = (PonnyTemplateBean.SlideBean) intent.getSerializableExtra(TEMPLATE_KEY);
        sources = intent.getParcelableArrayListExtra(SOURCES_KEY);

        if (template == null || sources == null || sources.isEmpty()) {
            ToastUtil.show(PonnyAlbumMakingActivity.this, "生成失败");
            finish();
            return true;
        }
        return false;
    }

    /**
     * Uses the export width and height, falling back to 9:16 when either is not positive. The
     * resize is posted on stickerPanel so it runs after layout, when the panel has a real width
     * and height.
     */
    private void setupPreviewSize() {

        //设置画幅大小
        FrameProvider provider = SessionFactory.createDefault();
        if (provider != null) {
            int w = CameraConfig.getExportWidth();
            int h = CameraConfig.getExportHeight();
            if (w <= 0 || h <= 0) {
                w = 9;
                h = 16;
            }
            final int finalW = w;
            final int finalH = h;
            stickerPanel.post(() -> setPreviewSize(finalW, finalH));
        }
    }

    /**
     * Fits a w:h box inside the panel's current size and centres it. Example: a 1080x1500 panel
     * with 9:16 gives ratio min(120, 93.75) = 93.75, so the panel becomes 843x1500.
     */
    private void setPreviewSize(int w, int h) {

        float ratio = Math.min(stickerPanel.getWidth() * 1.0f / w, stickerPanel.getHeight() * 1.0f / h);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) stickerPanel.getLayoutParams();
        params.width = (int) (w * ratio);
        params.height = (int) (h * ratio);
        params.gravity = Gravity.CENTER;
        stickerPanel.setLayoutParams(params);
    }

    /**
     * Fills clips from the template and sources: text fields become text overlays at their slot
     * index, videos become full-length video clips, and images use the model's label as their
     * path. Slots with no matching source stay null, which keeps export disabled.
     */
    private void buildClips() {
        if (template == null) {
            return;
        }

        int textCount = template.getTextFields().size();
        int mediaClipCount = template.getFields().size();

        // For example, a template with 3 media fields and 1 text field yields 4 slots, all null
        // until filled below.
        int clipCount = mediaClipCount + textCount;
        if (clips == null) {
            clips = new ArrayList<>(clipCount);
        }
        clips.clear();
        for (int i = 0; i < clipCount; i++) {
            clips.add(null); //prealloc clip-index for each clip
        }

        //解析模板改变文字
        List<PonnyTemplateBean.Field> textFields = template.getTextFields();
        if (!textFields.isEmpty()) {

            if (textItems == null) {
                textItems = new ArrayList<>();
            }

            for (PonnyTemplateBean.Field model : textFields) {
                TextConfigModel textConfig = new TextConfigModel();
                textConfig.setText(model.getText());
                textConfig.setFontPath(model.getFont());
                // A missing colour falls back to white; Color.parseColor accepts strings such as
                // "#FFFFFF".
                textConfig.setTextColor(model.getColor() == null ? Color.WHITE : Color.parseColor(model.getColor()));
                textConfig.setSlotIndex(model.getSlotIndex());

                textConfig.setStartTime(textConfig.getStartTime());
                textConfig.setEndTime(textConfig.getEndTime());
                //更新ui的数据

                textItems.add(textConfig);
            }

            // Writes the parsed text items into their slots now, so text slots are not left null.
            applyTextFields();
        }

        Log.d(TAG, "doAfterInit: sources:" + sources);
        if (sources != null) {
            //解析用户选择媒体信息和生成案例媒体

            Log.d(TAG, "init: makingSourceModels:" + sources);
            if (null != sources && sources.size() > 0) {
                for (int i = 0; i < sources.size(); i++) {
                    // Every source entry is cast to MakingSourceModel; each one's getIndex()
                    // chooses the slot it fills.
                    MakingSourceModel makingSourceModel = (MakingSourceModel) sources.get(i);
                    if (makingSourceModel.isVideo() && makingSourceModel.getVideo() != null) {


                        //视频需要通过对齐模板时长来裁减
                        Video video = makingSourceModel.getVideo();

                        if (video != null) {
                            String sourcePath = video.getPath();
                            // A frame provider is opened only to read the video's length and is
                            // closed once the clip is created, so the clip spans from 0 to the
                            // full duration.
                            FrameProvider provider = SessionFactory.createDefault();
                            provider.open(sourcePath);

                            int sourceDuratioin = (int) provider.getDuration();
                            Logger.debug(TAG, "initWidgets: 视频总时长=" + sourceDuratioin);

                            clips.set(makingSourceModel.getIndex(), new OverlayElement(sourcePath, 0, sourceDuratioin, 1f, MediaType.VIDEO));
                            provider.close();
                        }
                    } else if (makingSourceModel.isImage() && makingSourceModel.getImage() != null) {
                        //预制媒体中，可能选择了用户媒体
                        String imagePath = makingSourceModel.getLabel();
                        if (!TextUtils.isEmpty(imagePath)) {
                            clips.set(makingSourceModel.getIndex(), new OverlayElement(imagePath, 0, 0, 1f, MediaType.IMAGE));
                        }
                    }

                }
            }
        }
    }

    /**
     * Copies each text item into the clip slot named by its slotIndex. An index below 0 or past
     * the end of clips is skipped rather than growing the list.
     */
    private void applyTextFields() {
        //刷新文字
        if (textItems != null && !textItems.isEmpty()) {

            for (TextConfigModel tmpModel : textItems) {
                int slotIndex = tmpModel.getSlotIndex();
                if (slotIndex >= 0 && slotIndex < clips.size()) {
                    clips.set(slotIndex, new OverlayElement(tmpModel.getText(), tmpModel.getFontPath(), tmpModel.getTextColor()));
                }
            }
        }

    }

    /**
     * Rebuilds the text slots after an edit, sends the whole clip list to the composer for preview
     * and pauses, so the user sees the updated frame without playback running.
     */
    private void refreshMediaClips() {
        applyTextFields();
        if (mediaFile != null) {
            mediaFile.previewClips(clips);
            mediaFile.pause();
        }
    }

    /**
     * Loads the template's configuration.json, picks the composer type from its frame rate, binds
     * the preview session to surfaceView and the composer's source, then renders the config and
     * the clip list. On a failed config load it shows a toast and finishes, leaving mediaFile
     * null.
     */
    private void initMediaFile() {
        String configDirPath = AlbumHelper.getRootPathForTemplate(
                "立春-xx".equals(template.getName()) ? CameraConfig.findEffectDir(this, "lichun-xx") : PathConfig.templateDirAlias + template.getLutMd5());
        String configFilePath = configDirPath + "configuration.json";
        ProcessPipeline configModel = null;
        try {
            configModel = ImageComposer.loadConfig(getApplicationContext(), configFilePath, configDirPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (configModel == null) {
            ToastUtil.show(this, "打开影集失败");
            finish();
            return;
        }

        // Frame rates of 31 and above use SRC_VIDEO_ALBUM2, lower ones SRC_VIDEO_ALBUM;
        // startExport applies the same rule when it builds the export source.
        if (configModel.getFrameRate() >= 31) {
            mediaFile = new ImageComposer(this, InnoMediaTypeDef.SourceType.SRC_VIDEO_ALBUM2);
        } else {
            mediaFile = new ImageComposer(this, InnoMediaTypeDef.SourceType.SRC_VIDEO_ALBUM);
        }

        mediaInfo = configModel.getSource();
        // The session must get its preview view and the composer's source before renderWithConfig
        // and renderClips, so that what the composer renders reaches surfaceView.
        session = SessionFactory.createSession(this, InnoMediaTypeDef.SessionType.MEDIA_EDIT);
        surfaceView.setViewType(1);
        surfaceView.setRenderMode(InnoMediaTypeDef.RenderMode.PRESERVE_AR_FIT);
        session.setPreviewView(surfaceView);
        session.setInputSource(mediaFile.getSource());
        mediaFile.renderWithConfig(configFilePath, configDirPath, configModel);
        //设置片段
        int status = mediaFile.renderClips(clips);

        // getStatus() is only queried when renderClips returned 0.
        if (status == 0) {
            mediaFile.getStatus();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with a local path and a positive duration becomes the selected music. A cancel,
        // or a result missing data, reverts the music panel only when no music was chosen before.
        if (requestCode == MUSIC_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                PonyAlbumMusicModel model = (PonyAlbumMusicModel) data.getSerializableExtra("music");
                if (model == null || TextUtils.isEmpty(model.getLocalPath()) || model.getDuration() <= 0) {
                    return;
                }

                // Clamps the clip to the track: with duration 180000, clipStart -200 becomes 0,
                // and clipEnd 0 or 200000 becomes 180000. The model is only written back when a
                // bound changed.
                int start = model.getClipStart();

                if (start < 0) {
                    start = 0;
                }

                int end = model.getClipEnd();
                end = (end <= 0 || end > model.getDuration()) ? (int)model.getDuration() : end;

                if (model.getClipStart() != start) {
                    model.setClipStart(start);
                }
                if (model.getClipEnd() != end) {
                    model.setClipEnd(end);
                }
                selectedMusic = model;

                // Adds the clamped music to the composer, then calls setTrackEnabled(0, true) on
                // it.
                applyMusic();
                mediaFile.setTrackEnabled(0, true);
                Log.d(TAG, "onActivityResult: " + model.toString());
            } else {
                if (selectedMusic == null) {
                    musicChoosePanel.clickPrevious();
                }
            }
        }
    }

    /**
     * Restores full volume and hands the selected track and its clip bounds to the composer; this
     * does nothing before a pick or without a composer.
     */
    private void applyMusic() {

        if (selectedMusic == null || mediaFile == null) {
            return;
        }

        mediaFile.setVolume(1f);
        mediaFile.addAsset(selectedMusic.getLocalPath(), selectedMusic.getClipStart(), selectedMusic.getClipEnd());
    }

    @Override
    public void initWidgets() {
        // Binds the views. The text tab is shown only when buildClips produced text items, and the
        // money tip stays visible until a successful submit sets its stored flag.
        surfaceView = findViewById(R.id.surface_view);

        closeButton = findViewById(R.id.close_iv);
        closeButton.setOnClickListener(this);

        generateButton = findViewById(R.id.tv_generate);
        generateButton.setOnClickListener(this);

        //播放器控制布局
        playStopButton = findViewById(R.id.iv_player_stop);
        playStopButton.setOnClickListener(this);
        playerProgressLayout = findViewById(R.id.ll_player_progress);
        seekBar = findViewById(R.id.seek_bar_filter);
        remainTimeView = findViewById(R.id.template_control_remain_time_view);
        durationView = findViewById(R.id.template_control_fullscreen_func_btn);

        loadingLayout = findViewById(R.id.cl_loading);
        progressNumView = findViewById(R.id.tv_progress_num);
        cancelButton = findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        loadingText = findViewById(R.id.tv_loading_txt);
        percentText = findViewById(R.id.tv_per);

        TextView tvMakeMoneyTips = findViewById(R.id.tv_make_money_tips);
        boolean isTipsHide = MmkvUtil.getInstance().getBoolean("key_make_video_album_daily_tips");
        if (!isTipsHide) {
            tvMakeMoneyTips.setVisibility(View.VISIBLE);
            String tipText = "生成影集后即可获得金币奖励";
            String highlightText = "金币";
            String replaceColor = "#FF7B02";
            tvMakeMoneyTips.setText(HighlightUtils.highlight(tipText, highlightText, Color.parseColor(replaceColor)));
        } else {
            tvMakeMoneyTips.setVisibility(View.GONE);
        }

        musicChoosePanel = findViewById(R.id.view_music_panel);
        stickChooseView = findViewById(R.id.view_stick);
        textPanel = findViewById(R.id.view_text_panel);
        coverAndDescPanel = findViewById(R.id.view_cover_and_desc);
        editPanelContainer = findViewById(R.id.fl_edit_panel_container);
        realEditPanel = findViewById(R.id.real_edit_panel);
        // The overlay panel stays in edit mode permanently; coverAndDescPanel is the compact
        // version shown in the cover tab.
        realEditPanel.switchEditMode(true);

        tabMusic = findViewById(R.id.ll_tab_music);
        tabStick = findViewById(R.id.ll_tab_stick);
        tabCover = findViewById(R.id.ll_tab_cover);
        tabText = findViewById(R.id.ll_tab_text);
        textTabContainer = findViewById(R.id.fl_tab_text_container);
        if (textItems == null || textItems.isEmpty()) {
            textTabContainer.setVisibility(View.GONE);
        } else {
            textPanel.setTextData(textItems);
            textTabContainer.setVisibility(View.VISIBLE);
        }

        stickerPanel = findViewById(R.id.view_stick_panel);

        // Registration is guarded by isRegistered, so calling it here and in doBeforeInit
        // registers the activity once.
        registerEventBus();

    }

    @Override
    public void setListener() {
        tabMusic.setOnClickListener(this);
        tabStick.setOnClickListener(this);
        tabCover.setOnClickListener(this);
        tabText.setOnClickListener(this);
        tabMusic.performClick();

        bindMusicPanelCallback();
        bindTextCallback();
        bindSeekBar();
        bindCoverAndDescCallbacks();
    }


    /**
     * Two panels share the cover and description. The tab panel opens the album picker or, for
     * text, raises the keyboard and shows the overlay panel. The overlay panel opens the picker
     * too and closes itself on back; tapping the dim container also closes it.
     */
    private void bindCoverAndDescCallbacks() {

        coverAndDescPanel.setCallback(new PonyCoverAndDescPanel.Callback() {
            @Override
            public void onClickCover() {
                //打开相册
                AlbumPicker.getInstance().pickSingleImage(PonnyAlbumMakingActivity.this);
                PageReport.trackClick("albumedit", "albumedit_click",
                        JsonParamsBuilder.create().put("type", "cover").toStringMap());
            }

            @Override
            public void onclickEditText() {
                PageReport.trackClick("albumedit", "albumedit_click",
                        JsonParamsBuilder.create().put("type", "edit").toStringMap());
                KeyboardUtil.showSoftInput(coverAndDescPanel.getContext());
                setEditPanelVisible(true);
                // The layout listener watches the keyboard height so the overlay panel sits above
                // it and closes when the keyboard goes away.
                editPanelContainer.getViewTreeObserver().addOnGlobalLayoutListener(editPanelListener);

            }

            @Override
            public void onKeyBack() {

            }
        });

        realEditPanel.setCallback(new PonyCoverAndDescPanel.Callback() {
            @Override
            public void onClickCover() {
                //打开相册
                AlbumPicker.getInstance().pickSingleImage(PonnyAlbumMakingActivity.this);
                PageReport.trackClick("albumedit", "albumedit_click",
                        JsonParamsBuilder.create().put("type", "cover").toStringMap());

            }

            @Override
            public void onclickEditText() {

            }

            @Override
            public void onKeyBack() {
                setEditPanelVisible(false);
            }
        });

        editPanelContainer.setOnClickListener(view -> onCoverTabClick(view));

    }

    private void onCoverTabClick(View view) {
        setEditPanelVisible(false);
    }


    /**
     * Showing hides the tab panel and shows the container; the overlay panel itself becomes
     * visible only once onGlobalLayout measures the keyboard. Hiding copies the typed description
     * back to the tab panel, hides the keyboard and detaches the listener, resetting its keyboard
     * state.
     */
    private void setEditPanelVisible(boolean visible) {

        if (visible) {
            coverAndDescPanel.setVisibility(View.INVISIBLE);
            editPanelContainer.setVisibility(View.VISIBLE);
            realEditPanel.switchEditMode(true);

        } else {
            coverAndDescPanel.setEditText(realEditPanel.getDesc());
            coverAndDescPanel.setVisibility(View.VISIBLE);
            editPanelContainer.setVisibility(View.GONE);
            KeyboardUtil.hideSoftInput(this, realEditPanel);
            editPanelContainer.getViewTreeObserver().removeOnGlobalLayoutListener(editPanelListener);
            editPanelListener.setShowSoft(false);
            realEditPanel.setVisibility(View.GONE);
        }
    }

    private void bindTextCallback() {
        textPanel.setTextCallback(new PonyTextPanelView.OnEditTextCallback() {

            @Override
            public void onEditFinish(List<TextConfigModel> models) {
                if (models != null) {
                    textItems = models;
                    refreshMediaClips();
                }
            }

            @Override
            public void onClickItem(TextConfigModel textModel) {
                if (textModel != null) {
                    // The item's start time is passed to setTrackEnabled as a position with true.
                    long time = textModel.getStartTime();
                    if (mediaFile != null) {
                        mediaFile.setTrackEnabled((int) time, true);
                    }
                    PageReport.trackEvent("albumedit", "text_click");
                }
            }
        });
    }

    private void bindMusicPanelCallback() {

        // Mute sets volume to 0 and clears the picked music. Original restores the template's own
        // audio across its configured range. Choose opens the music screen for a result.
        musicChoosePanel.setPanelListener(new PonyMusicChoosePanel.OnClickPanelListener() {
            @Override
            public void onClickMute() {
                PageReport.trackClick("albumedit", "album_audio_click",
                        JsonParamsBuilder.create().put("type", "mute").toStringMap());
                if (mediaFile != null) {
                    mediaFile.setVolume(0f);
                }
                selectedMusic = null;
            }

            @Override
            public void onClickOrigin() {
                PageReport.trackClick("albumedit", "album_audio_click",
                        JsonParamsBuilder.create().put("type", "original").toStringMap());
                if (mediaFile != null && mediaInfo != null) {
                    mediaFile.setVolume(1f);
                    // The range is start to start plus duration; for example, a start of 2000 with
                    // a duration of 15000 plays 2000 to 17000.
                    mediaFile.addAsset(mediaInfo.getPath(), mediaInfo.getStartTime(), mediaInfo.getStartTime() + mediaInfo.getDuration());
                    mediaFile.setTrackEnabled(0, true);
                }
                selectedMusic = null;
            }

            @Override
            public void onClickChoose() {
                PageReport.trackClick("albumedit", "album_audio_click",
                        JsonParamsBuilder.create().put("type", "choose").toStringMap());
                Intent intent = new Intent(PonnyAlbumMakingActivity.this, PonyAlbumMusicActivity.class);
                startActivityForResult(intent, MUSIC_CODE);
            }
        });

        stickChooseView.setCallback(new PonyStickChooseView.OnStickerChooseCallback() {
            @Override
            public void onItemSelect(PonyStickerModel model) {
                PageReport.trackClick("albumedit", "sticker_choose_click",
                        JsonParamsBuilder.create().put("subjectid", model.getId()).toStringMap());
                Log.d(TAG, "onItemSelect: " + model.toString());
                if (!TextUtils.isEmpty(model.getLocalPath())) {
                    // Stickers without a local file are ignored; adding one pauses playback so the
                    // user can place it on a still frame.
                    stickerPanel.addSticker(model.getLocalPath());
                    pausePlayback();
                }

            }
        });

    }

    /**
     * Player callbacks are reposted to the UI thread before they touch views. Progress moves the
     * bar and elapsed label, a finished seek resumes playback unless the user is dragging or
     * editing text, and state changes update the duration, the play icon or close the screen.
     */
    private void bindMediaCallback() {
        mediaFile.setInput(new PlayerListener() {
            @Override
            public void onProgress(float v) {
                Logger.debug(TAG, "onProgress: " + v);
                UiThreadHandler.post(() -> {
                    if (seekBar != null && !seekTracking) {
                        // Progress is a fraction: v = 0.25 sets the bar to 25 and, with duration
                        // 30000, the elapsed label to 00:07.
                        seekBar.setProgress((int) (100 * v));
                        remainTimeView.setText(timeFormat.format(new Date((long) (duration * v))));
                    }
                });
            }

            @Override
            public void onSeekCompleted() {
                UiThreadHandler.post(() -> {

                    // While dragging or editing text, only the sticker helpers are cleared, so the
                    // preview stays paused.
                    if (seekTracking || textPanel.isEditing()) {
                        stickerPanel.clearToolHelpers();
                    } else {
                        startPlayback();
                    }
                });
            }

            @Override
            public void onPlayerStateChanged(int state, int arg0, int arg1, int arg2) {
                UiThreadHandler.post(() -> {

                    Log.d(TAG, "onPlayerStateChanged: state:" + state + ", arg0:" + arg0 + ", arg1:" + arg1 + ", arg2:" + arg2);
                    // State 0 and callbacks after finishing are ignored. State 2 re-reads the
                    // duration and queries progress, 3 and 4 swap the play/stop icon, and -1 shows
                    // a toast and closes the screen.
                    if (isFinishing() || state == 0) {
                        return;
                    } else if (state == 2) {

                        duration = mediaFile.getClipCount();
                        Logger.debug(TAG, "initWidgets: 视频总时长=mAlbumDuration=" + duration);
                        durationView.setText("/" + timeFormat.format(new Date(duration)));

                        mediaFile.queryProgress();
                    } else if (state == 3) {
                        playStopButton.setImageResource(R.mipmap.munity_template_stop);
                    } else if (state == 4) {
                        playStopButton.setImageResource(R.mipmap.munity_template_play);
                    } else if (state == -1) {
                        Log.d(TAG, "onPlayerStateChanged: meet STATE_ERROR");
                        ToastUtil.show(PonnyAlbumMakingActivity.this, "打开影集失败");
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Maps the bar position to milliseconds, sending setTrackEnabled(position, false) while
     * dragging and setTrackEnabled(position, true) on release. Example: progress 50 of max 100
     * with duration 30000 gives 15000.
     */
    private void bindSeekBar() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mediaFile == null) {
                    return;
                }
                if (fromUser) {
                    lastSeekPosition = (int) (progress / (float) seekBar.getMax() * duration);
                    Logger.debug(TAG, "onProgressChanged: progress:" + progress + ", max:" + seekBar.getMax() + ", duration:" + duration + ", mLastSeekPos:" + lastSeekPosition);
                    seekTracking = true;

                    if (mediaFile != null) {
                        mediaFile.setTrackEnabled(lastSeekPosition, false);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekTracking = false;

                if (mediaFile != null) {
                    mediaFile.setTrackEnabled(lastSeekPosition,true);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After a successful submit, this navigates to the main tab, schedules the page call and
        // finishes instead of restarting playback.
        if (finishOnResume) {
            //执行了提交操作后， 自动跳转至我的影集并刷新
            Navigator.openMainTab(getApplicationContext(), "mine");
            JsCallObservable.getInstance().notifyJsMethodDelayed(1500L, "jumpFromMakeAlbum", new String[]{"inshare"});
            finish();
            return;
        }
        // Playback restarts and the surface resumes rendering each time the screen returns to the
        // foreground.
        startPlayback();
        resumePreview();
    }

    private void resumePreview() {
        if (surfaceView != null) {
            surfaceView.resumeRender();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback and surface rendering while the screen is not visible.
        pausePlayback();
        pausePreview();


    }

    private void pausePreview() {
        if (surfaceView != null) {
            surfaceView.pauseRender();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Export cleanup runs before the sessions and composer are released: it finishes the
        // export session and deletes an unfinished file.
        resetGenerationState();
        releaseResources();

        unregisterEventBus();
        selectedMusic = null;
    }

    /**
     * The preview session is released first, then the composer that feeds it.
     */
    private void releaseResources() {
        if (session != null) {
            session.release();
            Log.d(TAG, "releaseVideo: session");
        }
        if (null != mediaFile) {
            mediaFile.release();
            Log.d(TAG, "releaseVideo: mediaFile");
        }
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onClick(View v) {
        int id= v.getId();
        // Closing and cancelling both run resetGenerationState. Cancel also swaps the loading
        // layout back to the player controls and resumes the preview.
        if (id == R.id.close_iv) {
            resetGenerationState();
            finish();
        } else if (id== R.id.tv_generate) {
            startGenerate();
        } else if (id== R.id.iv_player_stop) {
            togglePlayback();
        } else if (id== R.id.tv_cancel) {
            resetGenerationState();
            loadingLayout.setVisibility(View.INVISIBLE);
            playerProgressLayout.setVisibility(View.VISIBLE);
            startPlayback();
            PageReport.trackClick("albumedit", "albumedit_click",
                    JsonParamsBuilder.create().put("type", "cancel").toStringMap());
        } else if (id == R.id.ll_tab_music || id == R.id.ll_tab_stick || id == R.id.ll_tab_text || id == R.id.ll_tab_cover) {
            // A new tab becomes selectedTab, and all four tabs are passed so that exactly the
            // clicked one is marked selected.
            if (selectedTab == null || selectedTab != v) {
                selectedTab = v;
                updateTabSelection(tabMusic, tabCover, tabStick,tabText);
            }
        }
    }


    /**
     * Marks each tab and its direct children selected only when they match selectedTab, then shows
     * the one panel matching it. Argument order does not matter.
     */
    private void updateTabSelection(ViewGroup... tabs) {

        if (tabs != null && tabs.length > 0) {
            for (ViewGroup tab : tabs) {
                boolean selected = selectedTab == tab;
                if (tab != null) {
                    tab.setSelected(selected);
                    for (int i = 0; i < tab.getChildCount(); i++) {
                        tab.getChildAt(i).setSelected(selected);
                    }
                }
            }
        }

        if (selectedTab != null) {
            musicChoosePanel.setVisibility(selectedTab == tabMusic ? View.VISIBLE : View.GONE);
            stickChooseView.setVisibility(selectedTab == tabStick ? View.VISIBLE : View.GONE);
            textPanel.setVisibility(selectedTab == tabText ? View.VISIBLE : View.GONE);
            coverAndDescPanel.setVisibility(selectedTab == tabCover ? View.VISIBLE : View.GONE);
        }

        // The sticker list loads lazily when its tab opens without data.
        if (selectedTab == tabStick && !stickChooseView.hasData()) {
            stickChooseView.loadData();
        }
    }


    /**
     * Uses the composer's stop(), shows the play icon and clears the sticker helpers; all of this
     * is skipped before a composer exists.
     */
    private void pausePlayback() {
        if (mediaFile != null) {
            mediaFile.stop();
            if (playStopButton != null) {
                playStopButton.setImageResource(R.mipmap.munity_template_play);
            }

            if (stickerPanel != null) {
                stickerPanel.clearToolHelpers();
            }
        }
    }

    /**
     * Starts the composer, shows the stop icon, restores the sticker helpers and resets the text
     * panel.
     */
    final void startPlayback() {
        if (mediaFile != null) {
            mediaFile.start();
            if (playStopButton != null) {
                playStopButton.setImageResource(R.mipmap.munity_template_stop);
            }

            if (stickerPanel != null) {
                stickerPanel.refreshToolHelpers();
            }
            if (textPanel != null) {
                textPanel.reset();
            }
        }
    }

    private void togglePlayback() {
        if (mediaFile != null) {
            if (mediaFile.isPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
            }
        }
    }


    //停止生成
    private void resetGenerationState() {
        // Re-enables the controls, tears down the export session and removes a partial export
        // file; used for close, cancel and destroy.
        enableControls();
        releaseExportSession();
        deleteExportFile();

    }

    /**
     * Reverses the disabling done when an export starts, so stickers and the generate button work
     * again.
     */
    private void enableControls() {
        stickerPanel.setEnabled(true);
        generateButton.setEnabled(true);
    }

    /**
     * A user who is not logged in is sent to login; a successful login comes back through
     * onLoginEvent and clicks generate again. Otherwise generation runs 500 ms later on the
     * surface view's queue.
     */
    private void startGenerate() {

        if (!LoginHelper.checkLogin(this, false)) {
            LoginHelper.startLogin(this);
            MsgUtils.showToast(this, "请先登陆");
        } else {
            if (surfaceView != null) {
                surfaceView.postDelayed(() -> doGenerate(), 500);
            }
        }

    }

    /**
     * Ignored while an export is running, so repeated taps or login callbacks cannot start a
     * second export.
     */
    final void doGenerate() {
        if (exporting) {
            return;
        }
        prepareGeneration();
    }

    /**
     * Pauses the preview, then prepares the export config location. An existing entry at that path
     * is deleted; otherwise its parent directories are created. Export starts only when every clip
     * slot is filled, after stickers are locked and the loading layout replaces the player
     * controls.
     */
    private void prepareGeneration() {

        pausePlayback();
        Logger.debug(TAG, "toGenrationAlbumVideo");

        File dir = new File(AlbumHelper.getExportAlbumConfigPath(this));
        if (dir.exists()) {
            dir.delete();
        } else {
            // If the export config's folder cannot be created, generation stops without a
            // message.
            if (!FileUtil.createDirs(dir.getParentFile())) {
                return;
            }
        }

        // With any slot still null, nothing happens and the player controls stay visible.
        boolean isAllResourceSelected = allClipsReady();
        if (isAllResourceSelected) {

            if (session != null) {
                session.setOutputDir(dir.getAbsolutePath());
            }


            stickerPanel.clearToolHelpers();
            stickerPanel.setEnabled(false);

            loadingLayout.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            playerProgressLayout.setVisibility(View.INVISIBLE);

            startExport();
        }
    }

    /**
     * True only when clips has at least one entry and none is null; an empty list counts as not
     * ready.
     */
    private boolean allClipsReady() {
        boolean isAllResourceSelected = clips != null && !clips.isEmpty();
        if (isAllResourceSelected) {
            for (OverlayElement clip : clips) {
                if (clip == null) {
                    isAllResourceSelected = false;
                    break;
                }
            }
        }
        return isAllResourceSelected;
    }

    /**
     * Names the output from the current time as VID_album_yyyyMMdd_HHmmss.mp4 under the pony
     * storage folder. It then rebuilds the export from the edit state the preview session saved:
     * segments, music, speed and filters come from getSessionInfo, and the template audio and
     * stickers are added on top. Progress and completion arrive in the session listener.
     */
    private void startExport() {

        String data = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File file = new File(CameraConfig.resolveStorageDir(this) + "/pony/");
        if (!file.exists()) {
            file.mkdirs();
        }

        exporting = true;
        exportPath = file.getAbsolutePath() + "/VID_album_" + data + ".mp4";

        if (allClipsReady()) {
            String exportConfigPath = AlbumHelper.getExportAlbumConfigPath(this);
            // The preview session's output dir is set before getSessionInfo reads the edit
            // parameters from that path.
            session.setOutputDir(exportConfigPath);
            //生成
            exportSession = SessionFactory.createSession(PonnyAlbumMakingActivity.this, InnoMediaTypeDef.SessionType.MEDIA_EDIT);
            EditParams params = exportSession.getSessionInfo(exportConfigPath);

            if (params != null) {
                String configDirPath = AlbumHelper.getRootPathForTemplate(
                        "立春-xx".equals(template.getName()) ? CameraConfig.findEffectDir(this, "lichun-xx") : PathConfig.templateDirAlias + template.getLutMd5());

                String configFilePath = configDirPath + "configuration.json";
                ProcessPipeline configModel = ImageComposer.loadConfig(PonnyAlbumMakingActivity.this, configFilePath, configDirPath);
                if (configModel != null) {
                    SourceController srcController;
                    // Same frame-rate rule as initMediaFile, so the export uses the source type
                    // the preview used.
                    if (configModel.getFrameRate() < 31) {
                        srcController = new SourceController(InnoMediaTypeDef.SourceType.SRC_VIDEO_ALBUM);
                    } else {
                        srcController = new SourceController(InnoMediaTypeDef.SourceType.SRC_VIDEO_ALBUM2);
                    }
                    srcController.addAudio(configFilePath, configDirPath, configModel);
                    // Clips are imported at the export width and height from CameraConfig,
                    // matching the encoder size set below.
                    srcController.importClips(params.getSegments(), CameraConfig.getExportWidth(), CameraConfig.getExportHeight(), 1, 44100);
                    // Music and speed settings are applied only when the saved parameters carry
                    // them; a failed import is logged and the export goes on.
                    SpeedSegment settings = params.getSettings();
                    if (settings != null) {
                        int result = srcController.importFile(settings.getName(), settings.getStart(), settings.getEnd());
                        if (result != 0) {
                            Log.i("alita", "add music error: " + result);
                        }

                        srcController.setSpeed(settings.getSpeed());
                    }
                    exportSession.setPlaybackRate(1.0f);
                    exportSession.setInputSource(srcController.getSource());
                    List<SourceFilter> filterList = params.getFilters();
                    if (filterList != null && !filterList.isEmpty()) {
                        for (SourceFilter entry : filterList) {
                            exportSession.addFilter(entry);
                        }
                    }
                    // Encodes to a file at exportPath with the hardware encoder, using the export
                    // size and frame rate from CameraConfig.
                    EncodeSettings encodeSettings = new EncodeSettings(InnoMediaTypeDef.EncodePresetLevel.PRESET_540P_ALBUM);
                    encodeSettings.setOutType(InnoMediaTypeDef.OutType.FILE);
                    encodeSettings.setOutputPath(exportPath);
                    encodeSettings.setEncodeMode(InnoMediaTypeDef.VideoEncodeMode.ENC_AR_FIT);
                    encodeSettings.setWidth(CameraConfig.getExportWidth());
                    encodeSettings.setHeight(CameraConfig.getExportHeight());
                    encodeSettings.setFps(CameraConfig.getExportRate());
                    encodeSettings.setVideoEncoder(InnoMediaTypeDef.VideoEncoder.HW_ENCODER);

                    // Generate stays disabled until enableControls runs after failure, cancel or a
                    // failed upload.
                    generateButton.setEnabled(false);

                    //添加贴图

                    if (stickerPanel.hasStickers()) {
                        List<PonyStickerExportModel> list = stickerPanel.getStickersInfo();
                        if (list != null) {
                            StickerFilter photoFilter = new StickerFilter();
                            List<GifSource> gifSource = new ArrayList<>();
                            Bitmap bitmap;
                            GifSource source;
                            for (PonyStickerExportModel model : list) {
                                if (model == null || model.getPosition() == null) {
                                    continue;
                                }
                                Log.d(TAG, "generationAlbumVideo: " + model.toString());

                                source = new GifSource();
                                if (model.getPath().endsWith(".gif")) {
                                    source.loadPath(model.getPath());
                                } else {
                                    bitmap = BitmapFactory.decodeFile(model.getPath());
                                    if (bitmap == null) {
                                        continue;
                                    }
                                    source.setFallbackBitmap(bitmap);
                                }

                                source.setPosition(model.getPosition());
                                gifSource.add(source);
                            }
                            if (!gifSource.isEmpty()) { //设置sticker
                                photoFilter.setStickers(gifSource);
                                exportSession.addFilter(photoFilter);
                            }
                        }
                    }
                    progressNumView.setText("0");
                    exportSession.startSession(encodeSettings, new SessionListener() {

                        @Override
                        public void onSessionStatus(int state, long process, long total) {
                            // 4001 hands a non-empty export path to the media store and upload and
                            // then releases the session. 4000 updates the percentage, -4001
                            // returns to the player controls, and any other state only re-enables
                            // the controls.
                            switch (state) {
                                case 4001:
                                    Logger.debug(TAG, "onSessionStatus: seesion progress success!,total is " + total);
                                    Logger.debug(TAG, "onSessionStatus: WRITE_MSG_COMPLETED: mExportPath:" + exportPath);
                                    if (TextUtils.isEmpty(exportPath)) {
                                        loadingLayout.setVisibility(View.INVISIBLE);
                                        playerProgressLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        MediaUtils.updateMediaStore(exportPath);
                                        loadingText.setText("正在上传...");
                                        progressNumView.setText("");
                                        percentText.setText("");
                                        cancelButton.setVisibility(View.INVISIBLE);
                                        uploadVideo(coverUrl, exportPath);

                                    }
                                    releaseExportSession();
                                    exporting = false;
                                    break;

                                case 4000:
                                    if (total == 0) {
                                        break;
                                    }
                                    Logger.debug(TAG, "onSessionStatus: process / total:" + ((process * 1.0) / total));
                                    // Integer percentage: process 37 of total 200 gives 3700 / 200
                                    // = 18. A total of 0 is skipped above so the division cannot
                                    // fail.
                                    long progress = process * 100 / total;
                                    progressNumView.setText(String.valueOf(progress));
                                    break;
                                case -4001:
                                    Logger.debug(TAG, "onSessionStatus: seesion progress failed!");
                                    loadingLayout.setVisibility(View.INVISIBLE);
                                    playerProgressLayout.setVisibility(View.VISIBLE);
                                    exporting = false;
                                    enableControls();
                                    break;
                                default:
                                    enableControls();
                                    break;
                            }
                        }

                        @Override
                        public void onLivePusherCallBack(JSONObject json) {

                        }
                    });
                }
            }
        }


    }

    /**
     * Sends the cover and exported file; on success the returned URLs go to submitAlbum.
     */
    private void uploadVideo(String coverpath, String path) {
        AlbumUploadUtils.uploadAlbumVideo(this, coverpath, path,
                new AlbumUploadUtils.OnUploadOssListener() {
                    @Override
                    public void onFail() {
                        // Back to the editor, as after a failed export, so the user can try again.
                        loadingLayout.setVisibility(View.INVISIBLE);
                        playerProgressLayout.setVisibility(View.VISIBLE);
                        enableControls();
                    }

                    @Override
                    public void onSuccess(String coverUrl, String videoUrl) {
                        submitAlbum(coverUrl, videoUrl);
                    }
                });
    }

    /**
     * Submits the uploaded URLs with the template key and duration. An empty description is
     * replaced with a default. Success hides the money tip, deletes temporary sources and leaves
     * for the main tab; failure returns to the editor with the controls enabled.
     */
    private void submitAlbum(String cover, String video) {

        AlbumUploadInfoModel model = new AlbumUploadInfoModel.Builder()
                .setType("2")
                .setTemplateKey(template.getKey())
                .setVideoCover(cover)
                .setVideoUrl(video)
                .setDesc(TextUtils.isEmpty(coverAndDescPanel.getDesc()) ? "我的小蓝莓作品" : coverAndDescPanel.getDesc())
                .setVideoTime(duration)
                .build();

        AlbumUploadUtils.submitToServer(model, new AlbumUploadUtils.OnUploadPonyServerListener() {
            @Override
            public void onFail() {
                loadingLayout.setVisibility(View.INVISIBLE);
                playerProgressLayout.setVisibility(View.VISIBLE);
                enableControls();

            }

            @Override
            public void onSuccess(SubmitVideo submitVideo) {
                MsgUtils.showToast(BaseApplication.getInstance(), "保存成功");
                MmkvUtil.getInstance().putBoolean("key_make_video_album_daily_tips", true);
                deleteTempFiles();

                Navigator.openMainTab(BaseApplication.getInstance(), "mine");
                JsCallObservable.getInstance().notifyJsMethodDelayed(1500L, "jumpFromMakeAlbum", new String[]{"inshare"});
                Log.d(TAG, "onResponse: finish");
                // finishOnResume makes a later onResume leave for the main tab again instead of
                // replaying the preview.
                finishOnResume = true;
                finish();
            }
        });
    }


    /**
     * Finishes and releases the encoding session and clears the reference, so later calls from
     * cancel or destroy do nothing.
     */
    private void releaseExportSession() {
        if (exportSession != null) {
            exportSession.finishSession();
            exportSession.release();
            exportSession = null;
        }
    }

    /**
     * The file is deleted only while exporting is still set. After state 4001 the flag is already
     * false, so the finished file survives for upload and only exportPath is cleared.
     */
    private void deleteExportFile() {

        if (exportPath != null) {
            if (exporting) {
                File file = new File(exportPath);
                Logger.debug(TAG, "onClick: fl_cancel, mExportPath:" + exportPath);
                if (file.exists()) {
                    file.delete();
                }
                exporting = false;
            }

            exportPath = null;
        }
    }

    /**
     * An event with non-empty content sets the cover on both panels and stores it in coverUrl,
     * which is uploaded with the next export.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoverEvent(MediaEvent event) {
        Logger.debug(TAG, "onCoverEvent: ");
        if (event != null && !event.isSuccess()) {
            if (!TextUtils.isEmpty(event.getContent())) {
                if (coverAndDescPanel != null) {
                    coverAndDescPanel.setCover(event.getContent());
                }
                if (realEditPanel != null) {
                    realEditPanel.setCover(event.getContent());
                }
                coverUrl = event.getContent();
            }
        }
    }

    /**
     * A login status of 1 repeats the generate click that sent the user to login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (event != null) {
            if (event.status == 1) {
                generateButton.performClick();
            }

        }
    }

    /**
     * Position 1 resumes playback and position 2 pauses it; other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(PositionHolder holder) {
        if (holder != null) {
            if (holder.position == 1) {
                startPlayback();
            } else if (holder.position == 2) {
                pausePlayback();
            }

        }
    }

    /**
     * After a successful submit, deletes video sources whose file name starts with
     * VID_export_cut_. It also clears the directory holding the first image source's label path;
     * only that first image's directory is deleted.
     */
    private void deleteTempFiles() {

        String imagePath = "";
        if (sources != null && sources.size() > 0) {
            for (int i = 0; i < sources.size(); i++) {

                Object source = sources.get(i);
                if (source instanceof MakingSourceModel) {
                    MakingSourceModel model = (MakingSourceModel) source;
                    if (model != null && model.isVideo() && model.getVideo() != null) {
                        Video video = model.getVideo();
                        if (!TextUtils.isEmpty(video.getPath())) {
                            File videoFile = new File(video.getPath());
                            if (videoFile.exists() && !TextUtils.isEmpty(videoFile.getName())) {
                                Log.d(TAG, "deleteTempFile: videoFile:" + videoFile.getName());
                                if (videoFile.getName().startsWith("VID_export_cut_")) {
                                    Log.d(TAG, "deleteTempFile: need remove the export cut file");
                                    videoFile.delete();
                                }
                            }
                        }
                    } else if (model != null && model.isImage() && TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(model.getLabel())) {
                        imagePath = model.getLabel();
                        Log.d(TAG, "deleteTempFile: image path is" + imagePath);

                    }

                }
            }
        }

        if (!TextUtils.isEmpty(imagePath)) {
            File temFile = new File(imagePath);
            if (temFile.exists()) {
                File fileDir = temFile.getParentFile();
                if (fileDir.exists()) {
                    FileUtil.deleteDir(fileDir.getPath(), false);
                    Log.d(TAG, "deleteTempFile: image delete");
                }
            }
        }

    }

    /**
     * Watches layout changes while the overlay edit panel is shown. The keyboard height is the
     * container height minus the visible window frame height. The panel is lifted by that amount
     * and shown, and it closes when the keyboard goes from shown to hidden.
     */
    public class EditPanelListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private boolean showSoft;

        public void setShowSoft(boolean showSoft) {
            this.showSoft = showSoft;
        }

        @Override
        public void onGlobalLayout() {
            // Once the container is hidden the listener removes itself, so it does not keep
            // running after the editor closes.
            if (editPanelContainer.getVisibility() != View.VISIBLE) {
                editPanelContainer.getViewTreeObserver().removeOnGlobalLayoutListener(editPanelListener);
                return;
            }
            Rect rect = new Rect();
            //使用对应角度可见的
            editPanelContainer.getWindowVisibleDisplayFrame(rect);
            // Example: a container of 2000 with a visible frame from 0 to 1200 gives 800, so the
            // keyboard counts as shown and the panel's bottom margin becomes 800.
            int softHeight = editPanelContainer.getHeight() - (rect.bottom - rect.top);
            boolean isShowSoft = softHeight > 0;

            // Only a transition from shown to hidden closes the panel, so the first layout pass,
            // before the keyboard appears, does not close it.
            if (showSoft && !isShowSoft) {
                setEditPanelVisible(false);
            }

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) realEditPanel.getLayoutParams();
            if (isShowSoft) {
                if (params.bottomMargin != softHeight) {
                    params.bottomMargin = softHeight;
                    realEditPanel.setLayoutParams(params);
                }
                realEditPanel.setVisibility(View.VISIBLE);
            }
            showSoft = isShowSoft;

        }
    }
}

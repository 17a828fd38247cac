/*
 * Lets the user pick photos or videos from the device media store and hands the selection on to
 * the next step. readIntent turns the launch extras into fields, and initViews then binds the
 * views and sets the first button states. onResume starts two cursor loaders, id 0 for images and
 * id 1 for videos, whose handleCursor callbacks build the folder and video lists and feed the
 * adapters. Tab clicks and adapter listeners keep selectedImages, selectedVideos and the next
 * button in step. Tapping an image lays a preview fragment over the grid. The next button passes
 * the selection to a configured handler, a result intent or another page.
 */
package com.norvarel.platform.album.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.router.Router;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.adapter.VideoSelectAdapter;
import com.norvarel.platform.album.adapter.FolderAdapter;
import com.norvarel.platform.album.adapter.image.BaseImageAdapter;
import com.norvarel.platform.album.adapter.image.EditImageAdapter;
import com.norvarel.platform.album.adapter.image.SelectImageAdapter;
import com.norvarel.platform.album.entities.SelectImageSource;
import com.norvarel.platform.album.entities.SelectImageTab;
import com.norvarel.platform.album.model.AlbumFolder;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.model.Topic;
import com.norvarel.platform.album.model.Video;
import com.norvarel.platform.album.select.BaseImagePreviewFragment;
import com.norvarel.platform.album.select.ImagePreviewFragment2;
import com.norvarel.platform.album.select.MVImagePreviewFragment;
import com.norvarel.platform.album.select.SelectResult;
import com.norvarel.platform.album.tracker.AlbumTracker;
import com.norvarel.platform.album.utils.DensityUtils;
import com.norvarel.platform.album.utils.FileSizeUtils;
import com.norvarel.platform.album.utils.SizeUtils;
import com.norvarel.platform.album.utils.StatusBarUtils2;
import com.norvarel.platform.album.widget.ImageFolderView;
import com.norvarel.platform.album.widget.recyclerview.SpaceItemDecoration;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择素材页面
 */
@Route(value = "ponny://com.norvarel.ponycamera/SelectImageActivity")
public class SelectImageActivity extends AppCompatActivity implements View.OnClickListener, ImageFolderView.ImageFolderListener {

    /**
     * Extra key for template mode. When it is true, readIntent reports a show event and both back
     * paths report a cancel event. The tab list also stays visible in single-select mode, and
     * image previews use ImagePreviewFragment2.
     */
    public static final String INTENT_SELECTED_FROM_TEMPLATE = "selected_from_template";

    //  MV 相对应的 字段类型，字段有效时长
    public static final String INTENT_FIELD_TYPE = "field_type";//字段类型 0 图片 1 视频 2 图片和视频
    /**
     * Read into chooseMusic. When a next handler is configured, it becomes the title of the
     * SelectResult.
     */
    public static final String INTENT_CHOOSE_MUSIC_JSON = "choose_music";// 选择的音乐

    /**
     * Read into leftImageSize, with -1 when the extra is absent. The value goes to the image
     * adapter's setMaxSelect, and to the template preview's setMaxCount only when it is not -1.
     */
    public static final String INTENT_LEFT_IMAGE_SIZE = "left_image_size";

    /**
     * When onActivityResult gets RESULT_OK with this request code, it rebuilds the whole selection
     * from the "selected_images" list in the returned data.
     */
    public static final int PREVIEW_IMAGE_ACTIVITY_REQUESTCODE = 22000;

    /**
     * mainLayout and previewContainer swap visibility. onImageClicked hides the grid and shows the
     * preview container, and retainPage reverses this.
     */
    private LinearLayout mainLayout;
    private FrameLayout previewContainer;
    private ImageView backButton;
    private TextView nextText;

    private LinearLayout tabList; // 插图 图集
    private TextView illustrationTab;
    private TextView albumTab;
    private TextView videoTab;
    /**
     * Each tab has an indicator under it. updateTabs gives the chosen tab's indicator the selected
     * drawable and the other two a transparent one.
     */
    private View illustrationIndicator;
    private View albumIndicator;
    private View videoIndicator;

    /**
     * Both grids are three-column vertical layouts with 2dp spacing. Only one of photosArea and
     * videoArea is visible at a time.
     */
    private RecyclerView photoRecycler;
    private RecyclerView videoRecycler;
    /**
     * Pop-up folder list. folderNameText toggles it, and picking a folder calls back into
     * onSelectFolder.
     */
    private ImageFolderView folderView;
    private TextView folderNameText;
    /**
     * Loading overlay driven by showLoading and hideLoading. It stays up for a fixed 500 ms
     * whatever the real loader state is.
     */
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    /**
     * One empty view shared by the photo and video tabs. Its tip text and button label are
     * rewritten for whichever tab shows it.
     */
    private RelativeLayout emptyContainer;
    private Button emptyTakePictureButton;
    private TextView emptyTipsText;
    private Button takePictureButton;
    /**
     * Fetched from ServiceManager in onCreate before initViews runs, because initViews reads its
     * options. It supplies the colours, texts, tab style, next handler and take-picture handler.
     */
    AlbumConfig albumConfig;

    /**
     * Built lazily by the first updatePhotoList call. The choice between SelectImageAdapter and
     * EditImageAdapter is made then and never changes afterwards.
     */
    private BaseImageAdapter imageAdapter;
    private VideoSelectAdapter videoAdapter;
    /**
     * Wraps the folders list object itself. handleCursor clears and refills that same list and
     * then calls notifyDataSetChanged.
     */
    private FolderAdapter folderAdapter;

    /**
     * foldersArea is shown only when albumConfig.isShowFolders() is true and the photo or album
     * tab is active. videoArea is shown only for the video tab.
     */
    private LinearLayout foldersArea;
    private FrameLayout photosArea;
    private FrameLayout videoArea;

    // 当前点击的选图入口
    private SelectImageSource source;
    // 素材tab
    private SelectImageTab tab;
    // 主题
    private Topic topic;
    // 当前的文件夹
    private AlbumFolder currentFolder;
    // 所有图片
    private AlbumFolder allPhotosFolder;
    // 已选择的图片
    private List<Image> selectedImages = new ArrayList<>();
    // 当前文件夹的图片
    private List<Image> photoImages = new ArrayList<>();
    /**
     * Rebuilt by every image load. Index 0 is the all-photos entry, followed by one entry per
     * parent directory in the order first met in the newest-first cursor.
     */
    private List<AlbumFolder> folders = new ArrayList<>();

    // 已经选择的视频
    private List<Video> selectedVideos = new ArrayList<>();
    // 本地所有视频
    private List<Video> videos = new ArrayList<>();

    /**
     * Assigned in onCreate after initViews. It is used to add and remove the preview fragment.
     */
    private FragmentManager fragmentManager;
    /**
     * The preview fragment currently shown. A new one replaces it on every image tap.
     */
    private BaseImagePreviewFragment previewFragment;
    // 用于打点
    private long resumeTime = 0;

    // 已经处理了 广播缓存结果
    private boolean handled = false;

    /**
     * Both fields stay -1 when the extras are missing. A fieldType of -1 disables both the
     * illustration tab and the video tab in initViews. fieldDuration and fieldMask go to
     * VideoSelectAdapter.
     */
    private int fieldDuration = -1, fieldType = -1;
    private String fieldMask = "";
    private String chooseMusic;//选择的音乐

    /**
     * Each flag is true from the moment its loader is started until handleCursor finishes. Tab
     * clicks check it so they don't show the empty view while a load is still pending.
     */
    private boolean photosLoading;
    private boolean videosLoading;

    // 单次选择图片
    private boolean singleImage;

    /**
     * Set from INTENT_SELECTED_FROM_TEMPLATE.
     */
    private boolean fromTemplate;

    // 还能选多少张
    private int leftImageSize = -1;

    /**
     * readIntent must run before initViews. initViews reads fieldType, singleImage, fromTemplate,
     * source and selectedImages, so reversing the two calls would set up the views from defaults.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_image_activity);
        albumConfig = ServiceManager.get(AlbumConfig.class);
        readIntent();
        initViews();
        initSystemBar();
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * Only the fields are re-parsed here and the views are not rebound. The onResume that follows
     * restarts the loaders and restyles the tabs with the new values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The MV music pages bring this page back to the top with new music and material.
        setIntent(intent);
        readIntent();
    }

    /**
     * Runs on every resume. It pushes the topic into albumConfig, starts the image loader and the
     * video loader, and records the resume time for onStop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        albumConfig.setTopic(topic);
        photosLoading = true;
        // initLoader with an existing id reuses that loader instead of querying again. When the
        // loader already holds data, its onLoadFinished is delivered again.
        getSupportLoaderManager().initLoader(0, null, imageLoaderCallbacks);
        loadVideos();
        resumeTime = SystemClock.elapsedRealtime();
        if (takePictureButton != null) {
            // The take-picture button is hidden in single-select mode whatever the config says.
            takePictureButton.setVisibility(albumConfig.isShowTakePicture() && !singleImage ? View.VISIBLE : View.GONE);
        }

        // 字段类型为视频时直接切到视频tab
        if (fieldType == 1) {
            onClick(videoTab);
        } else {
            updateTabs();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reports the whole seconds since the last onResume, rounded. For example, 2600 ms gives 2.6,
     * which rounds to 3. Resetting resumeTime to 0 makes a second onStop with no resume in between
     * report nothing.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (resumeTime > 0) {
            AlbumTracker.track(5089, 3, 100, (long) Math.round((SystemClock.elapsedRealtime() - resumeTime) * 1.0f / 1000), "choose_pic_video");
            Log.d("CommunityApplication", "--cpuResumeTime----" + Math.round((SystemClock.elapsedRealtime() - resumeTime) * 1.0f / 1000) + "---source----{\"source\":" + "choose_pic_video" + "}");
            resumeTime = 0;
        }
    }

    /**
     * Binds every view and attaches the click listener and folder listener, then sets the first
     * states. The first states are tab availability from fieldType, the next button from the
     * preselected count, and single-select or result-source visibility.
     */
    private void initViews() {
        mainLayout = findViewById(R.id.select_image_main_layout);
        previewContainer = findViewById(R.id.select_image_preview_layout);
        backButton = findViewById(R.id.select_image_back);
        backButton.setOnClickListener(this);
        nextText = findViewById(R.id.select_image_next_text);
        nextText.setOnClickListener(this);
        takePictureButton = findViewById(R.id.take_picture);
        takePictureButton.setOnClickListener(this);

        emptyContainer = findViewById(R.id.empty_container);
        emptyTakePictureButton = findViewById(R.id.take_picture_empty);
        emptyTipsText = findViewById(R.id.tips_empty);
        emptyTakePictureButton.setOnClickListener(this);

        // When getNextBackground returns null, the layout's own background stays.
        if (albumConfig.getNextBackground(this) != null) {
            nextText.setBackground(albumConfig.getNextBackground(this));
        }
        if (!albumConfig.isShowCount()) {
            nextText.setText(albumConfig.getNextText());
        }
        photoRecycler = findViewById(R.id.select_image_recycler_view);
        // Three columns with a 2dp item decoration. The video grid below uses the same setup.
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        photoRecycler.addItemDecoration(new SpaceItemDecoration((int) DensityUtils.dpToPx(getResources(), 2)));

        videoRecycler = findViewById(R.id.select_video_recycler_view);
        videoRecycler.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        videoRecycler.addItemDecoration(new SpaceItemDecoration((int) DensityUtils.dpToPx(getResources(), 2)));
        folderView = findViewById(R.id.select_image_image_folder_view);

        tabList = findViewById(R.id.select_image_tab_list);
        illustrationTab = findViewById(R.id.select_image_tab_illustration);
        // 字段类型不含图片时，插图tab不可用
        if (fieldType != 0 && fieldType != 2) {
            illustrationTab.setEnabled(false);
        }

        albumTab = findViewById(R.id.select_image_tab_album);
        illustrationIndicator = findViewById(R.id.select_image_tab_illustration_indicator);
        albumIndicator = findViewById(R.id.select_image_tab_album_indicator);

        loadingLayout = findViewById(R.id.select_image_loading_layout);
        loadingImage = findViewById(R.id.select_image_loading_image);

        photosArea = findViewById(R.id.area_photos);
        foldersArea = findViewById(R.id.area_folders);

        videoArea = findViewById(R.id.area_video);
        videoTab = findViewById(R.id.select_image_tab_video);
        videoIndicator = findViewById(R.id.select_image_tab_video_indicator);
        // 字段类型不含视频时，视频tab不可用
        if (fieldType != 1 && fieldType != 2) {
            videoTab.setEnabled(false);
        }

        folderView.setListener(this);
        folderNameText = findViewById(R.id.select_image_photo_folder);
        folderNameText.setOnClickListener(this);

        illustrationTab.setOnClickListener(this);
        albumTab.setOnClickListener(this);
        videoTab.setOnClickListener(this);
        foldersArea.setVisibility(albumConfig.isShowFolders() ? View.VISIBLE : View.GONE);
        // Sets the starting state of the next button. For example, 2 preselected images with a
        // maximum of 9 give an enabled button showing the count 2/9. A count above the maximum
        // matches neither branch, so the button keeps its layout state.
        int selected = selectedImages == null ? 0 : selectedImages.size();
        if (selected > 0) {
            if (selected <= ServiceManager.get(AlbumConfig.class).getMaxSelectCount()) {
                nextText.setEnabled(true);
                updateNextButton(selected);
            }
        }

        if (selected == 0) {
            nextText.setEnabled(false);
            updateNextButton(0);
        }
        // 单次选择，不展示tab
        if(singleImage){
            // 模板选图时保留tab
            if(!fromTemplate){
                tabList.setVisibility(View.GONE);
            }
            nextText.setVisibility(View.GONE);
            takePictureButton.setVisibility(View.GONE);
        }

        // A SELECT_SOURCE_RESULT launch never shows the next button.
        if (source == SelectImageSource.SELECT_SOURCE_RESULT) {
            nextText.setVisibility(View.GONE);
        }
    }

    public void initSystemBar() {
        StatusBarUtils2.init(this);
    }

    /**
     * Copies the launch extras into fields. Clearing and refilling selectedImages keeps the same
     * list object, and the preselected images are renumbered 1..n in intent order. For example,
     * three images get indexes 1, 2 and 3, which the adapters and the preview show.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            ArrayList<Image> imageArrayList = intent.getParcelableArrayListExtra("selected_images");
            if (null != imageArrayList) {
                selectedImages.clear();
                selectedImages.addAll(imageArrayList);
                if (selectedImages != null && !selectedImages.isEmpty()) {
                    for (int i = 0; i < selectedImages.size(); i++) {
                        selectedImages.get(i).setIndex(i + 1);
                    }
                }
            }
            // 主题
            String json = intent.getStringExtra("selected_topic");
            if (!TextUtils.isEmpty(json)) {
                topic = JSONUtils.toObj(json, Topic.class);
            }
            // 来源
            source = SelectImageSource.getSourceById(intent.getIntExtra("selected_image_source_id", 0));
            // After this line, source is never null and never ALBUM. Launches with an unknown id
            // or the album id behave as DEFAULT.
            if (source == null || source == SelectImageSource.ALBUM) {
                source = SelectImageSource.DEFAULT;
            }
            // Tab
            int tabId = intent.getIntExtra("selected_tab_id", 0);
            // A tab id of 0 means "use the source's default tab". A null or ALBUM result falls
            // back to ILLUSTRATION, so the album tab can only be reached by clicking it.
            tab = SelectImageTab.getTabById(tabId == 0 ? source.getDefaultTabId() : tabId);
            if (tab == null || tab == SelectImageTab.ALBUM) {
                tab = SelectImageTab.ILLUSTRATION;
            }
        }

        // 单次选图
        singleImage = intent.getBooleanExtra("selected_single_image", false);
        // 剩余可选图片数量
        leftImageSize = intent.getIntExtra(INTENT_LEFT_IMAGE_SIZE,-1);

        fromTemplate = intent.getBooleanExtra(INTENT_SELECTED_FROM_TEMPLATE,false);

        // Only template launches report this page-show event.
        if(fromTemplate){
            // 上报event
            PageReport.trackShowEvent("albumchoose","select_view_page");
        }

        fieldType = intent.getIntExtra(INTENT_FIELD_TYPE, -1);
        // The key is spelled "field_duraion" both here and in the static launchers below. Changing
        // it on one side only would silently leave fieldDuration at -1.
        fieldDuration = intent.getIntExtra("field_duraion", -1);
        fieldMask = intent.getStringExtra("field_mask");
        chooseMusic = intent.getStringExtra(INTENT_CHOOSE_MUSIC_JSON);

        // 视频选择
        ArrayList<Video> videoArrayList = intent.getParcelableArrayListExtra("selected_video");
        // Each preselected video gets its list position, 1..n, as clipStart. The video loader
        // later copies that clipStart onto the matching loaded video.
        if (null != videoArrayList) {
            selectedVideos.clear();
            selectedVideos.addAll(videoArrayList);
            if (selectedVideos != null && !selectedVideos.isEmpty()) {
                for (int i = 0; i < selectedVideos.size(); i++) {
                    selectedVideos.get(i).setClipStart(i + 1);
                }
            }
        }
    }

    /**
     * Builds the next button text from four cases: a custom text or the built-in 完成 prefix, each
     * with or without a count. For example, custom text "Next" with counting on, a maximum of 9
     * and 2 selected gives "Next(2/9) ". The button is enabled only when selected is above 0.
     */
    private void updateNextButton(int selected) {
        // 下一步字体，定制则走定制的
        if (!TextUtils.isEmpty(albumConfig.getNextText())) {
            if (albumConfig.isShowCount()) {
                // The maximum is joined into the format pattern first. This gives "(%d/9) ", and
                // String.format then fills in only the selected count.
                String numInNextFormat = String.format("("+"%d/"
                        + ServiceManager.get(AlbumConfig.class).getMaxSelectCount() + ") ", selected);
                String buttonText = albumConfig.getNextText() + numInNextFormat;
                nextText.setText(buttonText);
            } else {
                nextText.setText(albumConfig.getNextText());
            }
        } else {// 没定制下一步字体
            if (albumConfig.isShowCount()) {
                String numInNextFormat = String.format("完成"+"(%d/"
                        + ServiceManager.get(AlbumConfig.class).getMaxSelectCount() + ") ", selected);
                nextText.setText(numInNextFormat);
            } else {
                nextText.setText("完成" + "(0)");
            }
        }
        // 数量为0，不可以点击
        if (selected <= 0) {
            nextText.setEnabled(false);
        } else {
            nextText.setEnabled(true);
        }
    }

    /**
     * Marks the videos as loading and starts or reuses the loader with id 1. Repeated calls from
     * updateTabs and onClick therefore don't start new queries.
     */
    private void loadVideos() {
        videosLoading = true;
        getSupportLoaderManager().initLoader(1, null, videoLoaderCallbacks);
    }

    /**
     * Restyles the three tabs for the current tab and the configured tab style. A VIDEO_RESULT
     * launch turns the page into a video-only list with no tabs or next button. Any other
     * non-DEFAULT source hides the tabs and skips the styling.
     */
    private void updateTabs() {
        if (source == SelectImageSource.VIDEO_RESULT) {
            tabList.setVisibility(View.GONE);
            nextText.setVisibility(View.GONE);
            loadVideos();
            photosArea.setVisibility(View.GONE);
            foldersArea.setVisibility(View.GONE);
            videoArea.setVisibility(View.VISIBLE);
            return;
        }
        if (source != SelectImageSource.DEFAULT) {
            tabList.setVisibility(View.GONE);
            return;
        }

        // The tab list is shown unless this is a single-select launch. Template single-select
        // launches keep it.
        if(!singleImage||fromTemplate){
            tabList.setVisibility(View.VISIBLE);
        }

        int tabStyleColor;
        int tabStyleColorGray;
        // A config colour of 0 counts as unset, and the green and black resource colours are used
        // instead.
        if (albumConfig.getTabSelectedColor(this) != 0) {
            tabStyleColor = albumConfig.getTabSelectedColor(this);
        } else {
            tabStyleColor = getResources().getColor(R.color.color_green);
        }
        if (albumConfig.getTabNormalColor(this) != 0) {
            tabStyleColorGray = albumConfig.getTabNormalColor(this);
        } else {
            tabStyleColorGray = getResources().getColor(R.color.color_black);
        }

        Drawable selectedIndicatorBackground = getResources().getDrawable(R.drawable.select_image_tab_selected_bg);
        Drawable transparentSelected = new ColorDrawable(Color.TRANSPARENT);
        // Line style marks the chosen tab with a coloured text and the selected indicator
        // drawable. RoundRect style gives the chosen tab the selected rounded background and makes
        // its indicator invisible. A tab style that is neither leaves the views as they were.
        if (tab == SelectImageTab.ILLUSTRATION) {
            if (albumConfig.getTabStyle() == SelectImageTabStyle.Line) {
                illustrationTab.setBackgroundDrawable(transparentSelected);
                illustrationTab.setTextColor(tabStyleColor);
                illustrationIndicator.setBackgroundDrawable(selectedIndicatorBackground);
                albumTab.setBackgroundDrawable(transparentSelected);
                albumTab.setTextColor(tabStyleColorGray);
                albumIndicator.setBackgroundDrawable(transparentSelected);

                videoTab.setBackgroundDrawable(transparentSelected);
                videoTab.setTextColor(tabStyleColorGray);
                videoIndicator.setBackgroundDrawable(transparentSelected);

            } else if (albumConfig.getTabStyle() == SelectImageTabStyle.RoundRect) {
                illustrationTab.setBackgroundResource(R.drawable.select_image_tab_selected_bg_2);
                illustrationTab.setTextColor(tabStyleColor);
                illustrationIndicator.setVisibility(View.INVISIBLE);
                illustrationIndicator.setBackgroundDrawable(selectedIndicatorBackground);

                albumTab.setBackgroundResource(R.drawable.select_image_tab_bg_2);
                albumTab.setTextColor(tabStyleColorGray);
                albumIndicator.setBackgroundDrawable(transparentSelected);

                videoTab.setBackgroundResource(R.drawable.select_image_tab_bg_2);
                videoTab.setTextColor(tabStyleColorGray);
                videoIndicator.setBackgroundDrawable(transparentSelected);

            }

            if(!singleImage){
                nextText.setVisibility(View.VISIBLE);
            }

        } else if (tab == SelectImageTab.ALBUM) {
            if (albumConfig.getTabStyle() == SelectImageTabStyle.Line) {
                illustrationTab.setBackgroundDrawable(transparentSelected);
                illustrationTab.setTextColor(tabStyleColorGray);
                illustrationIndicator.setBackgroundDrawable(transparentSelected);

                albumTab.setBackgroundDrawable(transparentSelected);
                albumTab.setTextColor(tabStyleColor);
                albumIndicator.setBackgroundDrawable(selectedIndicatorBackground);
                videoTab.setBackgroundDrawable(transparentSelected);
                videoTab.setTextColor(tabStyleColorGray);
                videoIndicator.setBackgroundDrawable(transparentSelected);
            } else if (albumConfig.getTabStyle() == SelectImageTabStyle.RoundRect) {
                illustrationTab.setBackgroundResource(R.drawable.select_image_tab_bg_2);
                illustrationTab.setTextColor(tabStyleColorGray);
                illustrationIndicator.setBackgroundDrawable(transparentSelected);

                albumTab.setBackgroundResource(R.drawable.select_image_tab_selected_bg_2);
                albumTab.setTextColor(tabStyleColor);
                albumIndicator.setVisibility(View.INVISIBLE);
                albumIndicator.setBackgroundDrawable(selectedIndicatorBackground);
                videoTab.setBackgroundResource(R.drawable.select_image_tab_bg_2);
                videoTab.setTextColor(tabStyleColorGray);
                videoIndicator.setBackgroundDrawable(transparentSelected);
            }

            if(!singleImage){
                nextText.setVisibility(View.VISIBLE);
            }

        } else if (tab == SelectImageTab.VIDEO) {
            if (albumConfig.getTabStyle() == SelectImageTabStyle.Line) {
                videoTab.setBackgroundDrawable(transparentSelected);
                videoTab.setTextColor(tabStyleColor);
                videoIndicator.setBackgroundDrawable(selectedIndicatorBackground);

                albumTab.setBackground(transparentSelected);
                albumTab.setTextColor(tabStyleColorGray);
                albumIndicator.setBackgroundDrawable(transparentSelected);

                illustrationTab.setBackgroundDrawable(transparentSelected);
                illustrationTab.setTextColor(tabStyleColorGray);
                illustrationIndicator.setBackgroundDrawable(transparentSelected);
            } else if (albumConfig.getTabStyle() == SelectImageTabStyle.RoundRect) {
                videoTab.setBackgroundResource(R.drawable.select_image_tab_selected_bg_2);
                videoTab.setTextColor(tabStyleColor);
                videoIndicator.setVisibility(View.INVISIBLE);
                videoIndicator.setBackgroundDrawable(selectedIndicatorBackground);

                albumTab.setBackgroundResource(R.drawable.select_image_tab_bg_2);
                albumTab.setTextColor(tabStyleColorGray);
                albumIndicator.setBackgroundDrawable(transparentSelected);
                illustrationTab.setBackgroundResource(R.drawable.select_image_tab_bg_2);
                illustrationTab.setTextColor(tabStyleColorGray);
                illustrationIndicator.setBackgroundDrawable(transparentSelected);
            }

            // Tracker event sent every time updateTabs runs with the VIDEO tab, including the runs
            // that start from onResume.
            AlbumTracker.track(5089, 6, 130, 5);
        } else {
            if (albumConfig.getTabStyle() == SelectImageTabStyle.Line) {
                illustrationTab.setBackground(transparentSelected);
                illustrationTab.setTextColor(tabStyleColorGray);
                illustrationTab.setTypeface(null, Typeface.NORMAL);
                illustrationIndicator.setBackgroundDrawable(transparentSelected);
                albumTab.setBackgroundDrawable(transparentSelected);
                albumTab.setTextColor(tabStyleColorGray);
                albumTab.setTypeface(null, Typeface.NORMAL);
                albumIndicator.setBackgroundDrawable(transparentSelected);
                videoTab.setBackground(transparentSelected);
                videoTab.setTextColor(tabStyleColorGray);
                videoTab.setTypeface(null, Typeface.NORMAL);
                videoIndicator.setBackgroundDrawable(transparentSelected);
            } else if (albumConfig.getTabStyle() == SelectImageTabStyle.RoundRect) {
                illustrationTab.setBackgroundResource(R.drawable.select_image_tab_bg_2);
                illustrationTab.setTextColor(tabStyleColorGray);
                illustrationTab.setTypeface(null, Typeface.NORMAL);
                illustrationIndicator.setBackgroundDrawable(transparentSelected);
                albumTab.setBackgroundResource(R.drawable.select_image_tab_bg_2);
                albumTab.setTextColor(tabStyleColorGray);
                albumTab.setTypeface(null, Typeface.NORMAL);
                albumIndicator.setBackgroundDrawable(transparentSelected);
                videoTab.setBackgroundResource(R.drawable.select_image_tab_bg_2);
                videoTab.setTextColor(tabStyleColorGray);
                videoTab.setTypeface(null, Typeface.NORMAL);
                videoIndicator.setBackgroundDrawable(transparentSelected);
            }
            if(!singleImage){
                nextText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles every click in the page: back, next, the folder toggle, the three tabs and both
     * take-picture buttons.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.select_image_back) {
            if(fromTemplate){
                // 取消，返回上传事件
                PageReport.trackEvent("albumchoose","select_back");
            }
            finish();
        } else if (id == R.id.select_image_next_text) {
            // 完成
            // 已选择的图片数量
            int selected = this.selectedImages == null ? 0 : this.selectedImages.size();
            if (selected == 0) {
                selected = this.selectedVideos == null ? 0 : this.selectedVideos.size();
            }
            if (selected == 0) {
                SizeUtils.showToast(this, "请先选择素材");
                return;
            }
            // Setting handled stops onDestroy from sending the cancel broadcast.
            handled = true;

            // 是否定制了选择结果的接口
            if (albumConfig.getNextHandler() != null) {
                SelectResult result = new SelectResult.Builder()
                        .setTitle(chooseMusic)
                        .setImages(selectedImages)
                        .setVideos(selectedVideos)
                        .build();
                albumConfig.getNextHandler().onNext(this, source, tab, topic, result);
            } else {
                // ALBUM_RESULT returns the album result intent built by CustomAlbumActivity. The
                // finish call after the if-chain then closes the page.
                if (source == SelectImageSource.ALBUM_RESULT) {
                    setResult(RESULT_OK, CustomAlbumActivity.getActivityResultIntent(this, selectedImages, topic));
                } else if (source == SelectImageSource.ILLUSTRATION_RESULT) {
                    Intent result = new Intent();
                    result.putParcelableArrayListExtra("image_select_result", (ArrayList<Image>) this.selectedImages);
                    setResult(RESULT_OK, result);
                    finish();
                } else if (tab == SelectImageTab.ALBUM || source == SelectImageSource.ALBUM) {
                    CustomAlbumActivity.startActivity(this, selectedImages, topic);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("image_select", (ArrayList<Image>) selectedImages);
                    bundle.putString("image_topic_model", JSONUtils.toJSON(topic));
                    Router.build("qkan://app/community_publish").with(bundle).go(this);
                }
                finish();
            }

        } else if (id == R.id.select_image_photo_folder) {
            if (folderView.isShowing()) {
                folderView.dismiss();
            } else {
                folderView.show();
            }
        } else if (id == R.id.select_image_tab_illustration) {
            if (tab == SelectImageTab.ILLUSTRATION) return;
            AlbumTracker.track(5089, 6, 130, 2);
            tab = SelectImageTab.ILLUSTRATION;
            photosArea.setVisibility(View.VISIBLE);
            foldersArea.setVisibility(albumConfig.isShowFolders() ? View.VISIBLE : View.GONE);
            videoArea.setVisibility(View.GONE);
            updateTabs();

            showLoading();

            if (!photosLoading && photoImages.size() == 0) {
                photoRecycler.setVisibility(View.GONE);
                emptyContainer.setVisibility(View.VISIBLE);
                emptyTipsText.setText("暂无照片");
                emptyTakePictureButton.setText("我要拍照");
            } else {
                photoRecycler.setVisibility(View.VISIBLE);
                emptyContainer.setVisibility(View.GONE);
            }
        } else if (id == R.id.select_image_tab_album) {
            if (tab == SelectImageTab.ALBUM) return;
            AlbumTracker.track(5089, 6, 130, 1);
            tab = SelectImageTab.ALBUM;
            photosArea.setVisibility(View.VISIBLE);
            foldersArea.setVisibility(albumConfig.isShowFolders() ? View.VISIBLE : View.GONE);
            videoArea.setVisibility(View.GONE);
            updateTabs();
            showLoading();
        } else if (id == R.id.select_image_tab_video) {
            if (tab == SelectImageTab.VIDEO) return;
            tab = SelectImageTab.VIDEO;
            updateTabs();
            // loadVideos sets videosLoading to true. It is false again below only if the loader
            // delivered its cursor synchronously inside initLoader, so the empty view appears here
            // only in that case. Otherwise handleCursor decides.
            loadVideos();
            showLoading();

            photosArea.setVisibility(View.GONE);
            foldersArea.setVisibility(View.GONE);
            videoArea.setVisibility(View.VISIBLE);

            if (!videosLoading && videos.size() == 0) {
                videoRecycler.setVisibility(View.GONE);
                emptyContainer.setVisibility(View.VISIBLE);
                emptyTipsText.setText("暂无视频");
                emptyTakePictureButton.setText("我要拍摄");
            } else {
                videoRecycler.setVisibility(View.VISIBLE);
                emptyContainer.setVisibility(View.GONE);
            }

        } else if (id == R.id.take_picture) {
            if (albumConfig.getTakePictureHandler() != null) {
                albumConfig.getTakePictureHandler().goTakePicture(this, selectedImages);
            }
        } else if (id == R.id.take_picture_empty) {
            if (albumConfig.getTakePictureHandler() != null) {
                albumConfig.getTakePictureHandler().goTakePicture(this, selectedImages);
            }
        }
    }

    /**
     * Created during field initialisation with no Looper argument, so it runs on the thread that
     * builds the activity. Message 2 hides the loading overlay, and onDestroy removes every
     * pending message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    hideLoading();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts the rotating spinner and queues message 2 for 500 ms later. Several quick tab clicks
     * queue several hide messages, and the first one to run hides the overlay.
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.album_rotate_anim);
        loadingImage.startAnimation(anim);
        Message message = handler.obtainMessage(2);
        message.what = 2;
        handler.sendMessageDelayed(message, 500);
    }

    /**
     * clearAnimation stops the rotation before the layout is hidden.
     */
    private void hideLoading() {
        loadingImage.clearAnimation();
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Only RESULT_OK results are handled. The request codes 3 and 8821 just close the page. 10000
     * returns a new Video holding only the cut path. 8820 adds the returned clip to the video
     * adapter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 预览返回的选择结果
            if (requestCode == PREVIEW_IMAGE_ACTIVITY_REQUESTCODE) {
                if (null != data) {
                    // 返回的选择列表
                    ArrayList<Image> images = data.getParcelableArrayListExtra("selected_images");
                    selectedImages.clear();
                    // Rebuilds the selection over all photos, or over the current folder's photos
                    // when the all-photos folder isn't loaded yet. The new selectedImages follows
                    // the grid order, newest first, not the order returned by the preview. Indexes
                    // are copied from the returned entries.
                    List<Image> imageList = allPhotosFolder != null ? allPhotosFolder.getImages() : this.photoImages;

                    if (null != imageList) {
                        for (Image img : imageList) {
                            if (null == img) continue;
                            Image photo = findMatchingImage(images, img);

                            // 界面已选择的数据
                            if (photo == null) {
                                img.setIndex(0);
                                img.setSelected(false);
                            } else {
                                img.setIndex(photo.getIndex());
                                img.setSelected(photo.isSelected());
                                selectedImages.add(img);
                            }
                        }
                    }

                    // 刷新
                    if (null != imageAdapter) {
                        imageAdapter.notifyDataSetChanged();
                    }

                    // The same enable and text rules as in initViews. A count above the maximum
                    // leaves the button unchanged.
                    int selected = this.selectedImages == null ? 0 : this.selectedImages.size();
                    if (selected > 0) {
                        if (selected <= ServiceManager.get(AlbumConfig.class).getMaxSelectCount()) {
                            nextText.setEnabled(true);
                            updateNextButton(selected);
                        }
                    }

                    if (selected == 0) {
                        nextText.setEnabled(false);
                        updateNextButton(0);
                    }

                }
            } else if (requestCode == 3) {
                finish();
            } else if (requestCode == 10000) {
                // 视频剪切返回
                if (null != data) {
                    String cutVideoPath = data.getStringExtra("cut_video_path");

                    Log.d("SelectImageActivity", "onActivityResult: cutVideoPath:" + cutVideoPath);

                    Intent result = new Intent();
                    Video video = new Video();
                    video.setPath(cutVideoPath);
                    result.putExtra("video", video);
                    setResult(RESULT_OK, result);
                    finish();
                }
            } else if (requestCode == 8820) {
                if (data != null) {
                    Video video = data.getParcelableExtra("clip_video");
                    if (video != null && videoAdapter != null) {
                        videoAdapter.addClipVideo(video);
                    }
                }
            } else if (requestCode == 8821) {
                finish();
            }
        }
    }

    /**
     * Returns the first entry of images whose path equals image's path. TextUtils.equals treats
     * two null paths as equal. It returns null for a null or empty list, a null image, or no
     * match.
     */
    @Nullable
    private Image findMatchingImage(ArrayList<Image> images, Image image) {
        if (images == null || images.isEmpty() || image == null) {
            return null;
        }

        for (Image img : images) {
            if (img != null && TextUtils.equals(image.getPath(), img.getPath())) {
                return img;
            }
        }
        return null;
    }

    /**
     * handleCursor reads the columns by their position in this array. Reordering the array breaks
     * the reading. The query keeps only JPEG and PNG rows, sorted by DATE_ADDED newest first.
     */
    private LoaderManager.LoaderCallbacks<Cursor> imageLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        private final String[] columns = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.MINI_THUMB_MAGIC,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
        };

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
            handleCursor(loader, data);
        }

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {

            return new CursorLoader(SelectImageActivity.this,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, "mime_type=? or mime_type=?",
                    new String[]{"image/jpeg", "image/png"}, columns[2] + " DESC");
        }

        // An empty reset keeps the lists that were already built.
        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        }

        // Turns the image cursor into the folders list and the current photo grid. Rows whose file
        // is missing or empty are dropped. Each kept image is marked selected, with its index,
        // when a selected image has the same path. For example, /a/1.jpg, /a/2.jpg and /b/3.jpg
        // give the folders [all photos, a with 1 and 2, b with 3].
        public void handleCursor(@NonNull Loader<Cursor> loader, Cursor cursor) {
            int columnPath = 0;
            int columnName = 1;
            int column_date_added = 2;
            int columnId = 3;
            int column_mini_thumb_magic = 4;
            int column_bucket_display_name = 5;
            if (null != folders) {
                folders.clear();
            }
            if (null != cursor) {
                List<Image> all = new ArrayList<>();
                AlbumFolder all_photos = new AlbumFolder();
                // 设置所有图片相册名称
                all_photos.setName("所有照片");
                all_photos.setPath("");
                folders.add(all_photos);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(columns[columnPath]));
                        String name = cursor.getString(cursor.getColumnIndexOrThrow(columns[columnName]));
                        long dateTime = cursor.getLong(cursor.getColumnIndexOrThrow(columns[column_date_added]));
                        int id = cursor.getInt(cursor.getColumnIndexOrThrow(columns[columnId]));
                        String mini_thumb_magic = cursor.getString(cursor.getColumnIndexOrThrow(columns[column_mini_thumb_magic]));
                        String bucket_display_name = cursor.getString(cursor.getColumnIndexOrThrow(columns[column_bucket_display_name]));
                        File file = new File(path);
                        if (file.exists()) {
                            try {
                                if (FileSizeUtils.getFileSize(file) > 0) {
                                    Image image = new Image();
                                    image.setPath(path);
                                    image.setName(name);
                                    image.setDateTime(dateTime);
                                    image.setId(id);
                                    image.setMiniThumbMagic(mini_thumb_magic);
                                    image.setBucketDisplayName(bucket_display_name);
                                    all.add(image);

                                    // 是否已选择过滤
                                    if (selectedImages != null && selectedImages.size() > 0) {
                                        for (int i = 0; i < selectedImages.size(); i++) {
                                            Image selectedImage = selectedImages.get(i);
                                            if (selectedImage != null && TextUtils.equals(selectedImage.getPath(), image.getPath())) {
                                                image.setSelected(true);
                                                image.setIndex(selectedImage.getIndex());
                                            }
                                        }
                                    }

                                    // 按所在目录归入文件夹
                                    File folder = new File(path).getParentFile();
                                    AlbumFolder photos = new AlbumFolder();
                                    photos.setName(folder.getName());
                                    photos.setPath(folder.getAbsolutePath());
                                    if (!folders.contains(photos)) {
                                        photos.getImages().add(image);
                                        photos.setCover(image.getPath());
                                        folders.add(photos);
                                    } else {
                                        folders.get(folders.indexOf(photos)).getImages().add(image);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } while (cursor.moveToNext());
                }
                all_photos.getImages().addAll(all);
                // The cover is the newest valid image, or null when no row passed the checks.
                all_photos.setCover(all.size() > 0 ? all.get(0).getPath() : null);
                allPhotosFolder = all_photos;
                // Swaps currentFolder for the freshly built folder that equals it, so a reload
                // shows the new contents. When nothing matches, the old object stays. The first
                // load starts on all photos.
                if (currentFolder != null) {
                    for (AlbumFolder item : folders) {
                        if (item != null && item.equals(currentFolder)) {
                            currentFolder = item;
                            break;
                        }
                    }
                } else {
                    currentFolder = all_photos;
                }
                if (folderNameText != null) {
                    folderNameText.setText(currentFolder.getName());
                }
                updatePhotoList(currentFolder.getImages());
                // 筛选已经失效的图片
                if (selectedImages != null && selectedImages.size() > 0) {
                    List<Image> selectedInvalids = new ArrayList<>();
                    for (Image ps : selectedImages) {
                        File file = new File(ps.getPath());
                        if (!file.exists()) {
                            selectedInvalids.add(ps);
                        }
                    }
                    selectedImages.removeAll(selectedInvalids);
                }
            }
            folderView.setImageFolders(folders);
            updateFolderAdapter();
            // The empty view and the recycler are switched only while the illustration tab is
            // active. On other tabs they are left as they are.
            if (photoImages == null || photoImages.size() == 0) {
                if (tab == SelectImageTab.ILLUSTRATION) {
                    photoRecycler.setVisibility(View.GONE);
                    emptyContainer.setVisibility(View.VISIBLE);
                    emptyTipsText.setText("暂无照片");
                    emptyTakePictureButton.setText("我要拍照");
                }
            } else {
                if (tab == SelectImageTab.ILLUSTRATION) {
                    photoRecycler.setVisibility(View.VISIBLE);
                    emptyContainer.setVisibility(View.GONE);
                }
            }
            photosLoading = false;
        }
    };

    /**
     * Queries every video with no MIME filter, sorted newest first. handleCursor relies on the
     * order of this columns array, in the same way as the image callbacks.
     */
    private LoaderManager.LoaderCallbacks<Cursor> videoLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        private final String[] columns = new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.MINI_THUMB_MAGIC,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION
        };

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
            handleCursor(loader, data);
        }

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
            return new CursorLoader(SelectImageActivity.this,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null,
                    null, columns[2] + " DESC");
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        }

        // Builds the Video list from the cursor. Position 0 holds the file path and position 7 the
        // duration. Rows with a missing or empty file are skipped, and so is any row that throws.
        public void handleCursor(@NonNull Loader<Cursor> loader, Cursor cursor) {
            int columnId = 0;
            int columnTitile = 1;
            int column_date_added = 2;
            int column_id = 3;
            int column_mini_thumb_magic = 4;
            int column_bucket_display_name = 5;
            int column_size = 6;
            int column_duration = 7;
            if (null != cursor) {
                List<Video> list = new ArrayList<>();
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(columns[columnId]));
                        String title = cursor.getString(cursor.getColumnIndexOrThrow(columns[columnTitile]));
                        long dateTime = cursor.getLong(cursor.getColumnIndexOrThrow(columns[column_date_added]));
                        int id = cursor.getInt(cursor.getColumnIndexOrThrow(columns[column_id]));
                        String mini_thumb_magic = cursor.getString(cursor.getColumnIndexOrThrow(columns[column_mini_thumb_magic]));
                        String bucket_display_name = cursor.getString(cursor.getColumnIndexOrThrow(columns[column_bucket_display_name]));
                        long size = cursor.getLong(cursor.getColumnIndexOrThrow(columns[column_size]));
                        long duraton = cursor.getLong(cursor.getColumnIndexOrThrow(columns[column_duration]));

                        try {
                            File file = new File(path);
                            if (file.exists() && FileSizeUtils.getFileSize(file) > 0) {
                                Video video = new Video();
                                video.setPath(path);
                                video.setName(title);
                                video.setDate(dateTime);
                                video.setVideoId(id);
                                video.setMiniThumbMagic(mini_thumb_magic);
                                video.setFolderName(bucket_display_name);
                                video.setSize(size);
                                video.setDuration(duraton);
                                // 是否已选择过滤
                                if (selectedVideos != null && selectedVideos.size() > 0) {
                                    for (int i = 0; i < selectedVideos.size(); i++) {
                                        Video selectedVideo = selectedVideos.get(i);
                                        if (selectedVideo != null && TextUtils.equals(selectedVideo.getPath(), video.getPath())) {
                                            video.setSelected(true);
                                            video.setClipStart(selectedVideo.getClipStart());
                                            selectedVideo.copyFrom(video);
                                            Log.d("SelectImageActivity", "onLoadFinished: " + video);
                                        }
                                    }
                                }
                                list.add(video);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } while (cursor.moveToNext());

                }
                // The cast holds because list is created as an ArrayList above. With a null cursor
                // none of this block runs, so videosLoading stays true.
                updateVideoList((ArrayList<Video>) list);
                if (list == null || list.size() == 0) {
                    if (tab == SelectImageTab.VIDEO) {
                        videoRecycler.setVisibility(View.GONE);
                        emptyContainer.setVisibility(View.VISIBLE);
                        emptyTipsText.setText("暂无视频");
                        emptyTakePictureButton.setText("我要拍摄");
                    }
                } else {
                    if (tab == SelectImageTab.VIDEO) {
                        videoRecycler.setVisibility(View.VISIBLE);
                        emptyContainer.setVisibility(View.GONE);
                    }
                }
                videosLoading = false;
            }
        }
    };

    /**
     * Sends the cancel broadcast when a DEFAULT, ILLUSTRATION, ALBUM or VIDEO launch ends without
     * the next button. It also clears the handler so a queued hide message can't run after
     * destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ((source == SelectImageSource.DEFAULT
                || source == SelectImageSource.ILLUSTRATION
                || source == SelectImageSource.ALBUM
                || source == SelectImageSource.VIDEO)
                && !handled) {
            sendResultBroadcast();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Creates the adapter over the shared folders list on the first call. Later calls only notify
     * it.
     */
    private void updateFolderAdapter() {
        if (folderAdapter == null) {
            folderAdapter = new FolderAdapter(this, folders);
            folderView.setAdapter(folderAdapter);
        } else {
            folderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refills photoImages in place, so the list object given to the adapter stays the same. The
     * adapter type is chosen once: MV music mode gets SelectImageAdapter and everything else gets
     * EditImageAdapter. The listener is set again on every call.
     */
    private void updatePhotoList(ArrayList<Image> images) {
        photoImages.clear();
        photoImages.addAll(images);
        if (imageAdapter == null) {
            if (isMvMusicMode()) {
                //mv 模式下
                imageAdapter = new SelectImageAdapter(this, photoImages, selectedImages, topic);
            } else {
                imageAdapter = new EditImageAdapter(this, photoImages, selectedImages, topic);
            }
            imageAdapter.setEditable(singleImage);
            // 设置最多可选的数量
            imageAdapter.setMaxSelect(leftImageSize);

            photoRecycler.setAdapter(imageAdapter);
        } else {
            imageAdapter.notifyDataSetChanged();
        }

        imageAdapter.setListener(imageListener);
    }

    /**
     * topic.count is 4 only for launches from selectSourceFromMvMusic. Template launches set it to
     * 3.
     */
    private boolean isMvMusicMode() {
        // mv 音乐模式
        return topic != null && topic.count == 4;
    }

    /**
     * Refills videos in place and builds the adapter once. A VIDEO_RESULT launch passes a null
     * topic to the adapter instead of the page's topic.
     */
    private void updateVideoList(ArrayList<Video> list) {
        videos.clear();
        videos.addAll(list);
        if (videoAdapter == null) {
            Topic vTopic = source == SelectImageSource.VIDEO_RESULT ? null : topic;
            videoAdapter = new VideoSelectAdapter(this, videos, vTopic, fieldDuration, fieldMask);
            videoAdapter.setListener(videoListener);
            videoRecycler.setAdapter(videoAdapter);
        } else {
            videoAdapter.notifyDataSetChanged();
        }
    }

    public void resume(List<Image> images) {
        // 重置状态
        retainPage(images);
    }

    /**
     * Restores the grid after a preview closes. The take-picture button returns only on the
     * illustration tab, with the config option on and not in single mode. The returned list
     * replaces selectedImages only on that tab and only when it is not null.
     */
    public void retainPage(List<Image> images) {
        mainLayout.setVisibility(View.VISIBLE);
        if (albumConfig.isShowTakePicture() && tab == SelectImageTab.ILLUSTRATION && !singleImage) {
            takePictureButton.setVisibility(View.VISIBLE);
        } else {
            takePictureButton.setVisibility(View.GONE);
        }
        previewContainer.setVisibility(View.GONE);
        if (tab == SelectImageTab.ILLUSTRATION) {
            if (images != null) {
                this.selectedImages = images;
                if (imageAdapter != null) {
                    imageAdapter.setSelectedImages(selectedImages);
                }
            }
        }
    }

    /**
     * 点击文件夹回调
     */
    @Override
    public void onSelectFolder(ImageFolderView view, AlbumFolder folder) {
        this.currentFolder = folder;
        updatePhotoList(folder.getImages());
        photoRecycler.scrollToPosition(0);
        folderNameText.setText(folder.getName());
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onShow() {
    }

    /**
     * Bridges the video adapter to the page. Adding a video empties the image selection in place.
     * Both callbacks then take over the adapter's list and set the next button from its size.
     */
    private VideoSelectAdapter.ClipListener videoListener = new VideoSelectAdapter.ClipListener() {
        @Override
        public void onVideoAdded(List<Video> video, Video videoItem) {
            // 清空照片的选择
            if (selectedImages != null) {
                selectedImages.clear();
            }
            selectedVideos = video;
            if (video == null || video.isEmpty()) {
                nextText.setEnabled(false);
                updateNextButton(0);
            } else {
                nextText.setEnabled(true);
                updateNextButton(video.size());
            }
        }

        @Override
        public void onSelectionChanged(List<Video> video) {
            selectedVideos = video;
            if (video == null || video.isEmpty()) {
                nextText.setEnabled(false);
                updateNextButton(0);
            } else {
                nextText.setEnabled(true);
                updateNextButton(video.size());
            }
        }

        @Override
        public void onClipRequested(Video video, int clipDuration) {
        }
    };

    /**
     * Keeps the next button and the shared selection in step with the image grid. A count above
     * the maximum is ignored. For example, with a maximum of 9, a count of 10 leaves the button as
     * it was.
     */
    private BaseImageAdapter.ImageSelectListener imageListener = new BaseImageAdapter.ImageSelectListener() {

        @Override
        public void onSelectionCountChanged(int count) {
            if (count == 0) {
                nextText.setEnabled(false);
                updateNextButton(0);
            } else if (count > 0 && count <= ServiceManager.get(AlbumConfig.class).getMaxSelectCount()) {
                nextText.setEnabled(true);
                updateNextButton(count);
            }
        }

        // Takes over the adapter's list as the selection and clears any video selection, so photos
        // and videos are never both picked from here.
        @Override
        public void onSelectionChanged(List<Image> image) {
            selectedImages = image;

            //  选择照片后，清空视频选择
            if (videoAdapter != null) {
                videoAdapter.clearSelection();
            }
        }

        // Hides the grid and shows a preview fragment for the tapped position. Template launches
        // get ImagePreviewFragment2 and all others get MVImagePreviewFragment. The listener below
        // gives the fragment the folder's photos and the clicked list, and takes its changes back.
        @Override
        public void onImageClicked(List<Image> images, int position, boolean isViewMode) {
            mainLayout.setVisibility(View.GONE);
            takePictureButton.setVisibility(View.GONE);
            previewContainer.setVisibility(View.VISIBLE);

            Bundle bundle = BaseImagePreviewFragment.createArguments(position, isViewMode);

            if(fromTemplate){
                previewFragment = new ImagePreviewFragment2();
                // A cap is set only when a left-size extra was sent. selectSourceFromTemplate
                // sends one only when maxSize is above 1.
                if(leftImageSize!=-1){
                    previewFragment.setMaxCount(leftImageSize);
                }
            }else{
                previewFragment = new MVImagePreviewFragment();
            }

            previewFragment.setListener(new com.norvarel.platform.album.ui.listener.ImageSelectListener() {

                @Override
                public List<Image> getSelectedImages() {
                    return photoImages;
                }

                @Override
                public List<Image> getCheckedImages() {
                    return images;
                }

                @Override
                public void onSelectionCleared() {
                }

                @Override
                public void setSelectedImages(List<Image> images) {
                    // Closing the preview removes the fragment and restores the page with the
                    // images it returns. commitAllowingStateLoss lets this run even after the
                    // state is saved.
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(previewFragment);
                    transaction.commitAllowingStateLoss();
                    resume(images);
                }

                @Override
                public void onSelectionChanged() {
                    int selected = selectedImages == null ? 0 : selectedImages.size();
                    if (selected > 0) {
                        // MV music mode caps at 20, the same value selectSourceFromMvMusic sends
                        // as the left image size. Other modes use the config maximum.
                        if (selected <= (isMvMusicMode() ? 20 : ServiceManager.get(AlbumConfig.class).getMaxSelectCount())) {
                            nextText.setEnabled(true);
                            updateNextButton(selected);
                        }
                    }

                    // 0不可以点击
                    if (selected == 0) {
                        nextText.setEnabled(false);
                        updateNextButton(0);
                    }
                }

                @Override
                public void setCheckedImages(List<Image> images) {
                    // Uses the list passed in, not the activity's selectedImages, to set the next
                    // button.
                    int selected = images == null ? 0 : images.size();
                    if (selected > 0) {
                        if (selected <= (isMvMusicMode() ? 20 : ServiceManager.get(AlbumConfig.class).getMaxSelectCount())) {
                            nextText.setEnabled(true);
                            updateNextButton(selected);
                        }
                    }
                    // 0不可以点击
                    if (selected == 0) {
                        nextText.setEnabled(false);
                        updateNextButton(0);
                    }
                }

            });

            previewFragment.setArguments(bundle);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.select_image_preview_layout, previewFragment);
            transaction.commitAllowingStateLoss();
        }
    };

    /**
     * While any preview fragment is attached, back asks the first one to confirm its selection and
     * the activity stays open. Otherwise, template launches report a cancel event before the
     * default back runs.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            Log.d("SelectImageActivity", "onBackPressed: " + fragments.size());
            fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof BaseImagePreviewFragment) {
                    ((BaseImagePreviewFragment) fragment).confirmSelection();
                    return;
                }
            }
        }
        if(fromTemplate){
            // 取消，返回上传事件
            PageReport.trackEvent("albumchoose","select_back");
        }
        super.onBackPressed();
    }

    /**
     * Sends a local broadcast with result code 2 and the source. Because Java enums are
     * Serializable, the source goes in as a Serializable extra. Only receivers registered through
     * LocalBroadcastManager in this process get it.
     */
    private void sendResultBroadcast() {
        Intent intent = new Intent("com.norvarel.album.local.result");
        intent.putExtra("result_code", 2);
        intent.putExtra("result_source", source);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Opens the page with source id 0 and tab id 2.
     */
    public static void startActivity(Context context, ArrayList<Image> selectedImages, Topic topic) {
        startActivity(context, selectedImages, 0, 2, topic);
    }

    /**
     * Does nothing when context is null. The topic is sent as JSON and parsed back in readIntent.
     */
    public static void startActivity(Context context, ArrayList<Image> selectedImages, int source, int tab, Topic topic) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selected_images", selectedImages);
        intent.putExtra("selected_topic", JSONUtils.toJSON(topic));
        intent.putExtra("selected_image_source_id", source);
        intent.putExtra("selected_tab_id", tab);
        intent.setClass(context, SelectImageActivity.class);
        context.startActivity(intent);
    }

    /**
     * Tab id 0 makes readIntent use the source's default tab.
     */
    public static void startActivityForResult(Activity activity, ArrayList<Image> selectedImages, int source, Topic topic, int requestCode) {
        startActivityForResult(activity, selectedImages, source, 0, topic, requestCode);
    }

    public static void startActivityForResult(Activity activity, ArrayList<Image> selectedImages, int source, int tab, Topic topic, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selected_images", selectedImages);
        intent.putExtra("selected_topic", JSONUtils.toJSON(topic));
        intent.putExtra("selected_image_source_id", source);
        intent.putExtra("selected_tab_id", tab);
        intent.setClass(activity, SelectImageActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends no source, tab or topic extras, so readIntent takes the defaults. Single-select mode
     * hides the tabs, the next button and the take-picture button.
     */
    public static void selectSingleImage(Activity activity,int requestCode){
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("selected_single_image", true);
        intent.setClass(activity,SelectImageActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * 模板选图
     */
    public static void selectSourceFromTemplate(Activity activity, int requestCode,int fieldType,int fieldDuration, String fieldMask,int maxSize){
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("selected_image_source_id", 0);
        intent.putExtra("selected_tab_id", 2);
        intent.putExtra(SelectImageActivity.INTENT_SELECTED_FROM_TEMPLATE,true);
        intent.putExtra(SelectImageActivity.INTENT_FIELD_TYPE,fieldType);
        intent.putExtra("field_duraion",fieldDuration);
        intent.putExtra("field_mask",fieldMask);
        // 设置最大剩余张数，否则单选
        if(maxSize > 1){
            intent.putExtra(SelectImageActivity.INTENT_LEFT_IMAGE_SIZE,maxSize);
        }else{
            intent.putExtra("selected_single_image", true);
        }

        Topic topic = new Topic();
        topic.count = 3;
        intent.putExtra("selected_topic", JSONUtils.toJSON(topic));
        intent.setClass(activity,SelectImageActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    // 选图、视频
    public static void selectSourceFromMvMusic(Activity activity, int fieldDuration,String imageSelectMusic,List<Image> images, List<Video> videos) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("selected_image_source_id", 0);
        intent.putExtra("selected_tab_id", 2);

        intent.putExtra(SelectImageActivity.INTENT_FIELD_TYPE, 2);
        intent.putExtra("field_duraion",fieldDuration);

        // 设置最大剩余张数
        intent.putExtra(SelectImageActivity.INTENT_LEFT_IMAGE_SIZE, 20);

        Topic topic = new Topic();
        topic.count = 4;
        intent.putExtra("selected_topic", JSONUtils.toJSON(topic));
        intent.putExtra(SelectImageActivity.INTENT_CHOOSE_MUSIC_JSON,imageSelectMusic);
        // 更新已经选择的素材
        intent.putParcelableArrayListExtra("selected_images", (ArrayList<Image>) images);
        intent.putParcelableArrayListExtra("selected_video", (ArrayList<Video>) videos);

        // 回到已有的相册页，不要堆在相册之后
        intent.setClass(activity, SelectImageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Returns null for a null context. Only the selected images are set, and the caller starts the
     * intent itself.
     */
    public static Intent getIntent(Context context, ArrayList<Image> selectedImages) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selected_images", selectedImages);
        intent.setClass(context, SelectImageActivity.class);
        return intent;
    }

    /**
     * Fixes the tab id at 3. Only the images and the source are sent, so readIntent leaves topic
     * unset and MV music mode stays off.
     */
    public static void startActivityForResult(Activity activity, ArrayList<Image> selectedImages, int source, Video video, Topic topic, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selected_images", selectedImages);
        intent.putExtra("selected_image_source_id", source);
        intent.putExtra("selected_tab_id", 3);
        intent.setClass(activity, SelectImageActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}

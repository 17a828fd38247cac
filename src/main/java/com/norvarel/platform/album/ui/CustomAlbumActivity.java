/*
 * Runs the editing screen for a custom photo album. It shows a pager of image, template and
 * subtitle tabs, merges newly picked images with a saved draft, and uploads pending images to OSS
 * using temporary STS credentials. It then publishes the album through a network request and
 * reports the result with a local broadcast. Upload callbacks arrive on background threads and are
 * posted to uiHandler, which updates the shared selectedImages list on the main thread and tells
 * the tab listeners to refresh. requestOssToken must create ossClient and ossToken before
 * startUpload can run, and the uploading flag lets one batch run at a time until every image in it
 * has reported.
 */
package com.norvarel.platform.album.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.HttpUtil;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.norvarel.framework.core.security.SecurityUtils;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.ui.popupwindow.BubblePopupWindow;
import com.norvarel.platform.album.BuildMode;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.dialog.AlbumDialog;
import com.norvarel.platform.album.dialog.PublishAlbumDialog;
import com.norvarel.platform.album.entities.CustomAlbumTabType;
import com.norvarel.platform.album.entities.UploadImageStatus;
import com.norvarel.platform.album.model.AliOssTokenModel;
import com.norvarel.platform.album.model.AlbumTemplate;
import com.norvarel.platform.album.model.AudioData;
import com.norvarel.platform.album.model.CustomAlbumImage;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.model.PublishImage;
import com.norvarel.platform.album.model.PublishImageList;
import com.norvarel.platform.album.model.PublishRequest;
import com.norvarel.platform.album.model.PublishTopic;
import com.norvarel.platform.album.model.Topic;
import com.norvarel.platform.album.model.TopicGroup;
import com.norvarel.platform.album.request.AlbumRequest;
import com.norvarel.platform.album.request.AlbumRequestCallback;
import com.norvarel.platform.album.request.ApiResponse;
import com.norvarel.platform.album.request.NetApiException;
import com.norvarel.platform.album.settings.AlbumSettings;
import com.norvarel.platform.album.settings.AlbumSettingsProvider;
import com.norvarel.platform.album.tracker.AlbumTracker;
import com.norvarel.platform.album.ui.listener.ImageEditListener;
import com.norvarel.platform.album.ui.listener.SongPlayListener;
import com.norvarel.platform.album.ui.listener.SubTitleListener;
import com.norvarel.platform.album.ui.listener.TemplateDataListener;
import com.norvarel.platform.album.utils.AlbumKitHelper;
import com.norvarel.platform.album.utils.BitmapUtils;
import com.norvarel.platform.album.utils.DialogUtils;
import com.norvarel.platform.album.utils.SizeUtils;
import com.norvarel.platform.album.utils.StatusBarUtils2;
import com.norvarel.platform.album.widget.CustomAlbumPagerAdapter;
import com.norvarel.platform.album.widget.PagerSlidingTabStrip;
import com.norvarel.platform.album.widget.RoundCornerButton;
import com.norvarel.platform.album.widget.SystemViewPager;
import com.norvarel.qkui.dialog.CommonDialog;
import com.norvarel.qkui.dialog.listener.SimpleDialogListener;
import com.norvarel.open.qbase.abswitch.AbSwitchService;
import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 自定义相册
 */
public class CustomAlbumActivity extends FragmentActivity implements View.OnClickListener, ImageEditListener, SubTitleListener, TemplateDataListener {

    /**
     * Log tag used when a second upload request is refused while a batch is still running.
     */
    private static final String TAG = CustomAlbumActivity.class.getSimpleName();
    /**
     * Bubble hint shown under the tab strip when the feature switch is on; it is dismissed the
     * first time the page at index 1 is selected.
     */
    private BubblePopupWindow subtitleTipPopup;
    /**
     * Read once in onCreate; when it is non-null with enable == 1, the bubble popup replaces
     * chooseTemplateView as the template hint.
     */
    private FeaturesItemModel featuresSwitchModel;

    /**
     * 返回按钮
     */
    private ImageView backButton;

    /**
     * 帮助按钮
     */
    private ImageView helpButton;

    /**
     * tab条
     */
    private PagerSlidingTabStrip tabStrip;

    /**
     * viewPager容器
     */
    private SystemViewPager viewPager;

    /**
     * viewPager适配器
     */
    private CustomAlbumPagerAdapter pagerAdapter;

    /**
     * tab类型名称列表
     */
    private ArrayList<CustomAlbumTabType> tabTypes;

    /**
     * tab切换监听列表
     */
    private ArrayList<SongPlayListener> tabListeners;

    /**
     * 提交作品按钮
     */
    private RoundCornerButton submitButton;

    /**
     * 提交作品对话框
     */
    private AlertDialog publishDialog;

    /**
     * 图片上传警告对话框
     */
    private AlertDialog uploadDialog;

    /**
     * 退出时提示的对话框
     */
    private CommonDialog exitDialog;

    /**
     * 阿里云对象
     */
    private OSSClient ossClient;

    /**
     * 阿里云Token数据结构
     */
    private AliOssTokenModel ossToken;

    /**
     * 用户数据
     */
    private AlbumSettings albumSettings;

    /**
     * 模板列表
     */
    private CustomTemplateFragment templateFragment;

    /**
     * Topic sent as topicId in publishWork; it is first parsed from the launch intent JSON, then
     * overwritten by the draft's topic (even a null one) whenever loadSelectedImages finds a
     * draft.
     */
    private Topic topicItemModel;

    /**
     * 选中的图片列表
     */
    private ArrayList<CustomAlbumImage> selectedImages = new ArrayList<>();

    /**
     * 本次需要上传的图片列表
     */
    private ArrayList<CustomAlbumImage> imagesToUpload = new ArrayList<>();

    /**
     * 本次已经完成上传（成功和失败）的图片数量
     */
    private volatile int uploadedCount = 0;

    /**
     * 上传开关
     */
    private AtomicBoolean uploading = new AtomicBoolean(false);

    /**
     * 模板数据
     */
    private AlbumTemplate templateData = null;

    /**
     * 音频数据
     */
    private AudioData audioData = null;

    /**
     * 文字
     */
    private String subTitlesName = null;

    /**
     * Set only after a successful publish; onDestroy reads it to decide whether to send the
     * "closed without publishing" broadcast.
     */
    private boolean published = false;

    /**
     * 当前选中的Tab
     */
    private int currentTab = 0;

    /**
     * cpu看页面时长
     */
    private long resumeTime = 0;

    /**
     * 存放所有的异步队列
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * UI线程的Handler
     */
    private Handler uiHandler = new Handler() {

        // The Handler was built with no explicit looper during activity construction, so these
        // messages run on the main thread even though the OSS callbacks that post them do not.
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // Case 1 has no break and falls into case 2, so status and progress messages share one
            // branch; both senders fill the same five Bundle keys.
            switch (msg.what) {
                case 1:
                    // 发送图片上传状态
                case 2:
                    // 发送图片上传进度
                    if (selectedImages != null && !selectedImages.isEmpty()) {

                        Bundle result = (Bundle) msg.obj;
                        String path = result.getString("path", "");
                        int status = result.getInt("status", 0);
                        // The status travels as an enum ordinal and is turned back with
                        // values()[status]; a missing key gives ordinal 0, the first constant.
                        UploadImageStatus uploadStatus = UploadImageStatus.values()[status];
                        String url = result.getString("url", "");
                        long currentSize = result.getLong("currentSize", 0);
                        long totalSize = result.getLong("totalSize", 0);

                        // Matching is by original path, and every entry with that path is updated,
                        // so duplicate paths share one status and URL.
                        for (CustomAlbumImage image : selectedImages) {

                            if (image != null && TextUtils.equals(path, image.getPath())) {
                                image.setStatus(uploadStatus);
                                // Progress and failure messages carry an empty url, so they
                                // overwrite any URL stored earlier for that image.
                                image.setUrl(url);

                                // Status messages send sizes of 0, and these checks keep the last
                                // real progress numbers; for example, progress 500/1000 followed
                                // by a success message with 0/0 leaves 500/1000 on the image.
                                if (currentSize != 0) {
                                    image.setCurrentSize(currentSize);
                                }

                                if (totalSize != 0) {
                                    image.setTotalSize(totalSize);
                                }
                            }
                        }

                        // Tab listeners redraw from the list that was just updated in place.
                        notifyImagesChanged();
                    }
                    break;
                // Posted by notifyUploadComplete after every image of the batch has emitted a
                // success or failure.
                case 3:
                    // 通知上传完成
                    boolean hasFailedImages = false;
                    if (selectedImages != null && !selectedImages.isEmpty()) {
                        for (CustomAlbumImage image : selectedImages) {
                            // Any image still pending after the batch ends is treated as failed.
                            if (image != null && image.isPendingUpload()) {
                                hasFailedImages = true;
                                break;
                            }
                        }
                    }

                    // A remaining pending image routes to notifyUploadFailed (listeners'
                    // onPlayStarted); otherwise notifyUploadStart (onPlayPaused) is sent.
                    if (hasFailedImages) {
                        notifyUploadFailed();
                    } else {
                        notifyUploadStart();
                    }
                    break;
            }
        }
    };

    /**
     * Order matters: initViews creates tabListeners and templateFragment, which the token callback
     * notifies, and loadSelectedImages fills imagesToUpload before requestOssToken may call
     * startUpload.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_album_activity);

        initViews();

        initTabStripStyle();

        initSystemBar();

        ArrayList<Image> imageList = null;

        Intent intent = getIntent();

        if (intent != null) {

            // When the extra is absent, imageList stays null and loadSelectedImages falls back to
            // the saved draft.
            imageList = intent.getParcelableArrayListExtra("selected_images_custom_album");

            String topicJson = intent.getStringExtra("selected_topic_item_model");
            if (!TextUtils.isEmpty(topicJson)) {
                topicItemModel = JSONUtils.fromJson(topicJson, Topic.class);
            }
        }

        // Later reads of enable check this model for null first, so a missing feature simply
        // selects the TextView hint.
        featuresSwitchModel =
                ServiceManager.get(AbSwitchService.class).getFeature("switch_qkui_v2");

        loadSelectedImages(imageList);

        requestOssToken();
    }

    /**
     * Starts the visible-time clock that reportResumeDuration closes in onStop or on a tab change.
     */
    @Override
    protected void onResume() {

        super.onResume();
        // elapsedRealtime is monotonic, so wall-clock changes don't distort the measured duration.
        resumeTime = SystemClock.elapsedRealtime();
        trackTabShown();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onStop() {

        super.onStop();
        reportResumeDuration();
    }

    /**
     * Reports whole seconds visible since resumeTime; resumeTime == 0 means the slice was already
     * reported, so repeated calls send nothing until a new start time is set.
     */
    private void reportResumeDuration() {
        if (resumeTime > 0) {
            // The milliseconds are divided by 1000 as a float and rounded: 1,499 ms gives 1
            // second, 1,500 ms gives 2, and 12,600 ms gives 13.
            AlbumTracker.track(5089, 3, 100, Math.round((SystemClock.elapsedRealtime() - resumeTime) * 1.0f / 1000), "album_image_edit_all");
            Log.d("CommunityApplication", "--cpuResumeTime----" + Math.round((SystemClock.elapsedRealtime() - resumeTime) * 1.0f / 1000) + "---source----{\"source\":album_image_edit_all}");

            // Clearing the start time keeps a tab switch followed by onStop from reporting the
            // same interval twice.
            resumeTime = 0;
        }
    }

    /**
     * Converts the zero-based tab index to a one-based position: 0→1, 1→2, 2→3; any other index
     * falls back to 1.
     */
    private void trackTabShown() {

        int position = 1;
        if (currentTab == 1) {
            position = 2;
        } else if (currentTab == 2) {
            position = 3;
        }

        AlbumTracker.track(5089, 6, 131, position);
    }

    /**
     * Handles a relaunch of the running instance the same way onCreate does; the new intent isn't
     * passed to setIntent, so getIntent still returns the first one.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        ArrayList<Image> imageList = null;

        if (intent != null) {
            imageList = intent.getParcelableArrayListExtra("selected_images_custom_album");

            String topicJson = intent.getStringExtra("selected_topic_item_model");
            if (!TextUtils.isEmpty(topicJson)) {
                topicItemModel = JSONUtils.fromJson(topicJson, Topic.class);
            }
        }

        // Incoming images are merged with the current selection, so entries that are already
        // uploaded keep their status and URL.
        loadSelectedImages(imageList);

        // When a client already exists, this skips the network and goes straight to startUpload.
        requestOssToken();
    }

    private void initViews() {

        backButton = (ImageView) findViewById(R.id.custom_album_action_bar_back);
        backButton.setOnClickListener(this);

        helpButton = (ImageView) findViewById(R.id.custom_album_action_help);
        helpButton.setOnClickListener(this);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.custom_album_tabs);

        viewPager = (SystemViewPager) findViewById(R.id.custom_album_viewpager);

        // The tab type list decides which fragments are created and in what order; createFragments
        // must run before the adapter is built.
        tabTypes = CustomAlbumTabType.getCurrentToolbars();

        ArrayList<Fragment> fragments = createFragments(tabTypes);

        pagerAdapter = new CustomAlbumPagerAdapter(CustomAlbumActivity.this, getSupportFragmentManager(), fragments, tabTypes);

        viewPager.setAdapter(pagerAdapter);

        tabStrip.setViewPager(viewPager);

        submitButton = (RoundCornerButton) findViewById(R.id.submit_work_button);

        submitButton.setOnClickListener(this);

        // The field for this hint view is declared further down, next to showTemplateTip.
        chooseTemplateView = (TextView) findViewById(R.id.custom_album_choose_template_view);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // A tab switch closes the current time slice and starts a new one, so visible time
                // is reported per tab.
                reportResumeDuration();
                resumeTime = SystemClock.elapsedRealtime();

                currentTab = position;
                trackTabShown();

                // Visiting index 1 marks the template hint as seen in settings and hides whichever
                // form of the hint is active.
                if (position == 1) {
                    albumSettings.putBoolean("album_choose_template_tips_shown", true);
                    // With the switch on, the hint was the bubble popup; otherwise it was
                    // chooseTemplateView.
                    if (featuresSwitchModel != null && featuresSwitchModel.enable == 1) {
                        if (subtitleTipPopup != null && subtitleTipPopup.isShowing()){
                            subtitleTipPopup.dismiss();
                        }
                    }else {
                        if (chooseTemplateView.getVisibility() == View.VISIBLE) {
                            chooseTemplateView.setVisibility(View.GONE);
                        }
                    }
                    // An empty template array means nothing was fetched yet, so the first visit
                    // loads templates and later visits with data don't refetch.
                    if (templateFragment.getTemplates().length == 0) {
                        templateFragment.loadTemplates();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 根据Tab的类型创建Fragment列表
     *
     * @param tabTypes 当前Tab的类型列表
     * @return
     */
    private ArrayList<Fragment> createFragments(ArrayList<CustomAlbumTabType> tabTypes) {

        ArrayList<Fragment> fragments = new ArrayList<>();

        // tabListeners is rebuilt on every call; the image and subtitle fragments are added to it,
        // the template fragment is not, so upload and refresh signals skip the template tab.
        tabListeners = new ArrayList<>();

        // Fragments follow tabTypes order, so a pager index points to the tab type at the same
        // index.
        for (CustomAlbumTabType type : tabTypes) {

            if (type == CustomAlbumTabType.IMAGE) {

                CustomImageFragment imageFragment = new CustomImageFragment();
                // The activity acts as ImageEditListener for both the image and subtitle
                // fragments, which read and reorder selectedImages through getImages and
                // imageItemMove.
                imageFragment.setImageListener(this);
                fragments.add(imageFragment);

                tabListeners.add(imageFragment);

            } else if (type == CustomAlbumTabType.TEMPLATE) {

                // templateFragment keeps the last TEMPLATE entry; onActivityResult request codes 1
                // and 2 forward the chosen template and audio to it.
                templateFragment = new CustomTemplateFragment();
                fragments.add(templateFragment);

            } else if (type == CustomAlbumTabType.SUBTITLES) {

                CustomSubTitlesFragment fragment = new CustomSubTitlesFragment();
                fragment.setImageListener(this);
                fragment.setSubTitlesListener(this);

                fragments.add(fragment);

                tabListeners.add(fragment);
            }
        }

        return fragments;
    }

    /**
     * 初始化pagerStripTab的样式
     */
    private void initTabStripStyle() {

        // Display metrics convert the sp and dp sizes below into pixels for this device.
        DisplayMetrics dm = getResources().getDisplayMetrics();

        // 15sp is scaled by density and font scale; at density 3 with font scale 1 it becomes 45
        // px.
        int tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm);
        tabStrip.setTextSize(tabTextSize);

        tabStrip.setTextColorResource(R.color.color_pager_tab_text);
        tabStrip.setSelectedTextColorResource(R.color.color_pager_tab_selected_text);

        tabStrip.setIndicatorColorResource(R.color.color_pager_indicator);
        int indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, dm);
        tabStrip.setIndicatorHeight(indicatorHeight);
        // This 16dp value is passed to setIndicatorWidth even though the local is named
        // indicatorMargin.
        int indicatorMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, dm);
        tabStrip.setIndicatorWidth(indicatorMargin);

        tabStrip.setDividerColor(Color.TRANSPARENT);

        tabStrip.setUnderlineColorResource(R.color.color_pager_underline);
        int underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, dm);
        tabStrip.setUnderlineHeight(underlineHeight);

        tabStrip.setTabTextStyle(null, 0);
        tabStrip.setSelectedTabTextStyle(null, 1);

        // tab的左右边距
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, dm);
        // The same 15dp padding is applied to both the left and right side of each tab.
        tabStrip.setTabPaddingLeftRight(padding);
    }

    /**
     * 初始化状态栏颜色
     */
    public void initSystemBar() {

        StatusBarUtils2.init(this);
    }

    /**
     * 装载选中的图片到内部列表中
     *
     * @param newImages 选中的图片列表
     */
    private void loadSelectedImages(ArrayList<Image> newImages) {

        // albumSettings is fetched again on every call; showTemplateTip, onPageSelected and
        // sendPublishResultBroadcast use it and depend on this method having run at least once.
        albumSettings = AlbumSettingsProvider.getSettings(this);

        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }

        // 如果图片列表为空，使用草稿数据
        if (newImages == null || newImages.isEmpty()) {
            // With no new images, the draft's images are appended with addAll, without clearing
            // selectedImages or checking for entries already present.
            if (albumSettings.getDraft() != null) {

                ArrayList<CustomAlbumImage> images = albumSettings.getDraft().getImages();
                if (images != null && !images.isEmpty()) {
                    selectedImages.addAll(images);
                }

                // The draft's template, audio, subtitles and topic overwrite the current fields,
                // including with null values.
                templateData = albumSettings.getDraft().getTemplate();

                audioData = albumSettings.getDraft().getAudio();

                subTitlesName = albumSettings.getDraft().getSubTitles();

                topicItemModel = albumSettings.getDraft().getTopic();
            }
        } else {

            // 创建新列表
            ArrayList<CustomAlbumImage> imagesList = new ArrayList<>();

            // The draft's images act as a second lookup source when an incoming image is not in
            // the current selection.
            ArrayList<CustomAlbumImage> tempList = null;
            // A draft also overrides the template, audio, subtitles and topic picked so far, the
            // same way as in the empty branch.
            if (albumSettings.getDraft() != null) {
                tempList = albumSettings.getDraft().getImages();
                templateData = albumSettings.getDraft().getTemplate();
                audioData = albumSettings.getDraft().getAudio();
                subTitlesName = albumSettings.getDraft().getSubTitles();

                topicItemModel = albumSettings.getDraft().getTopic();
            }

            // The result follows newImages order, and entries not in newImages are dropped; for
            // example, selected [A,B] with new [B,C] gives [B kept as is, C taken from the draft
            // or created fresh].
            for (Image image : newImages) {

                if (image == null) {
                    continue;
                }

                // Reusing an existing entry keeps its upload status, URL, description and
                // compressed path.
                CustomAlbumImage replaceImage = findImageInList(image, selectedImages);
                if (replaceImage != null) {
                    // 如果已经存在于selectedImages列表中，就不替换了
                    imagesList.add(replaceImage);
                } else {

                    // A draft entry with the same path restores work from an earlier session.
                    replaceImage = findImageInList(image, tempList);
                    if (replaceImage == null) {
                        // 如果找不到替换的图片，就新建项目并且添加到表中
                        imagesList.add(new CustomAlbumImage(image));
                    } else {
                        imagesList.add(replaceImage);
                    }
                }
            }

            // clear plus addAll keeps the same list object that getImages hands out, instead of
            // swapping in a new one.
            selectedImages.clear();
            selectedImages.addAll(imagesList);
        }

        // The upload queue is rebuilt from scratch: each pending entry gets its upload state reset
        // and is queued, and entries that aren't pending are left out so they aren't sent again.
        imagesToUpload.clear();
        if (selectedImages != null && !selectedImages.isEmpty()) {
            for (CustomAlbumImage image : selectedImages) {
                if (image != null && image.isPendingUpload()) {
                    image.resetUploadState();
                    imagesToUpload.add(image);
                }
            }
        }
    }

    /**
     * 根据列表寻找对应信息的Image，如果找到了就返回，找不到就返回null
     *
     * @param image 要寻找的图片
     * @param list  寻找的范围列表
     * @return
     */
    private CustomAlbumImage findImageInList(Image image, ArrayList<CustomAlbumImage> list) {

        // A null image, or a null or empty list, gives null.
        if (image == null) {
            return null;
        }

        if (list != null && !list.isEmpty()) {

            for (CustomAlbumImage ci : list) {
                // Compares paths with TextUtils.equals, which also counts two null paths as equal,
                // and returns the first match.
                if (ci != null && TextUtils.equals(ci.getPath(), image.getPath())) {
                    return ci;
                }
            }
        }

        return null;
    }

    /**
     * Hint view used when the bubble switch is off; it is set in initViews.
     */
    private TextView chooseTemplateView;

    private void showTemplateTip() {

        // 是否已经显示过提示
        boolean shown = albumSettings.getBoolean("album_choose_template_tips_shown", false);
        if (!shown) {
            if (featuresSwitchModel != null && featuresSwitchModel.enable == 1) {

                subtitleTipPopup = new BubblePopupWindow.Builder()
                        .setRoundCorner(3)
                        .setArrowIndex(1)
                        .setArrowPosition(2)
                        .setBackgroundImageResId(R.color.color_black_80)
                        .setSubtitle("在这里可以选择影集模板和音乐")
                        .setContext(this)
                        .setSubtitleTextSize(14)
                        .create();

                // Drops the bubble below the tab strip, shifted 80dp to the right.
                subtitleTipPopup.showAsDropDown(tabStrip, ScreenUtil.dp2px(80f), 0);
            } else {
                // bringToFront draws the hint view above its siblings so the pager doesn't cover
                // it.
                chooseTemplateView.setVisibility(View.VISIBLE);
                chooseTemplateView.bringToFront();
            }
        }
    }

    /**
     * 通过网络接口获取阿里云的临时token
     */
    private void requestOssToken() {

        // A token is fetched only while both the client and the token are null; after one success
        // both are set, and later calls go straight to startUpload.
        if (ossClient == null && ossToken == null) {
            AlbumRequest.requestOssToken(this, new AlbumRequestCallback<ApiResponse<AliOssTokenModel>>() {
                @Override
                public void onSuccess(ApiResponse<AliOssTokenModel> response) {

                    // The hint is shown on any success response, even one whose token then fails
                    // validation.
                    showTemplateTip();

                    // isTokenValid requires the access key id, secret, security token and endpoint
                    // all to be non-empty.
                    if (response != null && isTokenValid(response.data)) {

                        // Listeners receive the upload-start signal before the client is created.
                        notifyUploadStart();

                        String accessKeyId = response.data.getCredentials().getAccessKeyId();
                        String accessKeySecret = response.data.getCredentials().getAccessKeySecret();
                        String securityToken = response.data.getCredentials().getSecurityToken();
                        String endpoint = response.data.getEnd_point();
                        final OSSStsTokenCredentialProvider stsTokenCredentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
                        // ossToken is stored before startUpload, which reads the bucket from it.
                        ossToken = response.data;
                        ossClient = new OSSClient(CustomAlbumActivity.this, endpoint, stsTokenCredentialProvider);

                        startUpload();

                    } else {
                        // A missing or incomplete token marks every pending image as failed.
                        onUploadFailed();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // After a network error both fields are still null, so a later reUploadImages
                    // call will request a token again.
                    onUploadFailed();
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            startUpload();
        }
    }

    /**
     * 将图片状态修改为上传失败，并且发送一个消息说明这个状态
     */
    private void onUploadFailed() {

        // Marks each pending image FAIL, refreshes the listeners whenever the list is non-empty,
        // and sends the failure signal only if at least one image changed.
        boolean failed = false;

        if (selectedImages != null && !selectedImages.isEmpty()) {
            for (CustomAlbumImage image : selectedImages) {
                if (image != null && image.isPendingUpload()) {
                    image.setStatus(UploadImageStatus.FAIL);
                    failed = true;
                }
            }

            notifyImagesChanged();
        }

        if (failed) {
            notifyUploadFailed();
        }
    }

    /**
     * 通知各个TAB信号，设置上传失败
     */
    private void notifyUploadFailed() {

        // Failure is signalled through onPlayStarted; notifyUploadStart uses onPlayPaused and
        // notifyImagesChanged uses onPlayStopped, so the three upload events map onto these three
        // listener callbacks.
        if (tabListeners != null && !tabListeners.isEmpty()) {
            for (SongPlayListener listener : tabListeners) {
                if (listener != null) {
                    listener.onPlayStarted();
                }
            }
        }
    }

    /**
     * 通知各个TAB开始上传
     */
    private void notifyUploadStart() {

        // Sent when a valid token arrives and when a batch ends with no image still pending.
        if (tabListeners != null && !tabListeners.isEmpty()) {
            for (SongPlayListener listener : tabListeners) {
                if (listener != null) {
                    listener.onPlayPaused();
                }
            }
        }
    }

    /**
     * 通知各个TAB刷新图片列表
     */
    private void notifyImagesChanged() {

        // Sent after every status or progress update, after a drag ends and after result-driven
        // list changes.
        if (tabListeners != null && !tabListeners.isEmpty()) {
            for (SongPlayListener listener : tabListeners) {
                if (listener != null) {
                    listener.onPlayStopped();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.custom_album_action_bar_back) {
            // With no images, showExitDialog returns false and the activity closes at once without
            // asking.
            if (!showExitDialog()) {
                finish();
            }
        } else if (id == R.id.submit_work_button) {
            // Submitting with no images only shows a toast.
            if (selectedImages == null || selectedImages.isEmpty()) {
                SizeUtils.showToast(this, "您还没有添加照片！");
                return;
            }

            submitWork();
        } else if (id == R.id.custom_album_action_help) {
            AlbumKitHelper.goWebActivity(this, "https://static.album.example/album/help1.3.html");
        }
    }

    /**
     * 提交作品
     */
    private boolean submitWork() {

        // Pending uploads bring up a warning dialog that can still continue to publish; otherwise
        // the publish confirmation opens directly. onClick ignores the return value.
        if (hasPendingUploadImages()) {
            return showUploadDialog();
        } else {
            return showPublishDialog();
        }
    }

    /**
     * 是否有上传的图片
     */
    private boolean hasPendingUploadImages() {

        // An empty queue returns false even if selectedImages holds pending entries; otherwise
        // selectedImages, not the queue, is scanned.
        if (imagesToUpload == null || imagesToUpload.isEmpty()) {
            return false;
        }

        for (CustomAlbumImage image : selectedImages) {
            if (image != null && image.isPendingUpload()) {
                return true;
            }
        }

        return false;
    }

    private void trackPublishResult(boolean success, TopicGroup resultModel) {
        // The tab index maps to typeId the same way trackTabShown maps it to a position.
        int typeId = 1;
        if (currentTab == 1) {
            typeId = 2;
        } else if (currentTab == 2) {
            typeId = 3;
        }
        String id = null;
        if (resultModel != null) {
            id = String.valueOf(resultModel.groupId);
        }
        // Builds three flag digits in the order subtitles, audio, template; subtitles set, no
        // audio and a template chosen gives "101".
        StringBuilder templateInfos = new StringBuilder();

        if (TextUtils.isEmpty(subTitlesName)){
            templateInfos.append(0);
        }else {
            templateInfos.append(1);
        }

        if (audioData == null){
            templateInfos.append(0);
        }else {
            templateInfos.append(1);
        }

        if (templateData == null){
            templateInfos.append(0);
        }else {
            templateInfos.append(1);
        }

        AlbumTracker.track(5089, 1, 134, typeId, id, success,templateInfos.toString());
    }

    /**
     * 警告有图片未上传完成的弹窗
     *
     * @return
     */
    private boolean showUploadDialog() {

        // With no images nothing is shown and false is returned.
        if (selectedImages == null || selectedImages.isEmpty()) {
            return false;
        }

        // The dialog is built once and cached. Its positive action goes on to the publish
        // confirmation with the images finished so far; its negative action just closes it.
        if (uploadDialog == null) {
            AlbumDialog builder = new AlbumDialog(this);
            builder.setMessage(getResources().getString(R.string.upload_dialog_message));

            builder.setPositiveAction(getResources().getString(R.string.upload_dialog_positive_btn_text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showPublishDialog();
                }
            });

            builder.setNegativeAction(getResources().getString(R.string.upload_dialog_negative_btn_text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            uploadDialog = builder.create();
        }

        // A dialog that is already visible isn't shown again, yet true is still returned.
        if (uploadDialog != null && !uploadDialog.isShowing()) {
            DialogUtils.showDialogSafely(uploadDialog);
        }

        return true;
    }

    /**
     * 提交作品的确认弹窗
     *
     * @return 是否实际显示了弹窗
     */
    private boolean showPublishDialog() {

        // Returns false with no images; otherwise it builds a new dialog on every call so the
        // template and audio lines match the current choices.
        if (selectedImages == null || selectedImages.isEmpty()) {
            return false;
        }

        PublishAlbumDialog builder = new PublishAlbumDialog(this);
        builder.setTitle(getResources().getString(R.string.publish_dialog_title));

        String templateName = null;
        String audioName = null;
        if (templateData != null) {
            // A template supplies its own name and, if it has audio, a default audio name.
            templateName = templateData.name;

            if (templateData.audio != null) {
                audioName = templateData.audio.name;
            }
        }

        if (TextUtils.isEmpty(templateName)) {
            // The leading space separates the fallback from the resource prefix it is appended to.
            templateName = " 随机模板";
        }

        builder.setTemplateMessage(getResources().getString(R.string.publish_dialog_message_template) + templateName);

        // Explicitly chosen audio overrides the template's audio name.
        if (audioData != null) {
            audioName = audioData.name;
        }

        if (TextUtils.isEmpty(audioName)) {
            audioName = " 随机音乐";
        }

        builder.setAudioMessage(getResources().getString(R.string.publish_dialog_message_audio) + audioName);

        builder.setPositiveAction(getResources().getString(R.string.publish_dialog_positive_btn_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                publishWork();
            }
        });

        String negativeButtonText = getResources().getString(R.string.publish_dialog_negative_btn_text);
        SpannableString content = new SpannableString(negativeButtonText);
        // Underlines the whole negative button label, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, negativeButtonText.length(), 0);

        builder.setNegativeAction(content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        publishDialog = builder.create();
        DialogUtils.showDialogSafely(publishDialog);

        return true;
    }

    /**
     * 提交作品
     */
    private void publishWork() {

        if (selectedImages == null || selectedImages.isEmpty()) {
            return;
        }

        // The album is always published as public.
        PublishRequest requestData = new PublishRequest();

        requestData.setPublic(true);

        if (templateData != null) {
            requestData.setTemplateId(templateData.id);
        }

        // The title is the subtitle text when one is set. Otherwise it is nickname + "制作了一个" +
        // optional template name + "的" + "影集"; with no nickname and a template named T this gives
        // "制作了一个T的影集".
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(subTitlesName)) {
            sb.append(subTitlesName);
        } else {
            String nickname = AlbumKitHelper.getNickname(this);
            if (!TextUtils.isEmpty(nickname)) {
                sb.append(nickname);
            }

            sb.append("制作了一个");
            if (templateData != null) {
                sb.append(templateData.name).append("的");
            }
            sb.append("影集");
        }

        requestData.setTitle(sb.toString());

        if (audioData != null) {
            requestData.setAudioId(audioData.id);
        }

        if (selectedImages != null && !selectedImages.isEmpty()) {

            PublishImageList imageList = new PublishImageList();

            ArrayList<PublishImage> pic = new ArrayList<>();

            for (CustomAlbumImage image : selectedImages) {

                if (image != null) {

                    // The cover is overwritten until a first image is added to pic; with [A
                    // pending, B uploaded], the cover is set to A's URL, then to B's, and stays
                    // B's.
                    if (pic.isEmpty()) {
                        requestData.setCover(image.getUrl());
                    }

                    // Pending images are left out of the published list, although they can still
                    // set the cover as described above.
                    if (!image.isPendingUpload()) {
                        PublishImage model = new PublishImage();
                        model.setUrl(image.getUrl());
                        String desc = image.getDesc();
                        if (!TextUtils.isEmpty(desc)) {
                            model.setDesc(desc);
                        }
                        pic.add(model);
                    }
                }
            }

            imageList.setImages(pic);
            requestData.setImageList(imageList);
        }

        if (topicItemModel != null) {
            PublishTopic topic = new PublishTopic();
            topic.setTopicId(topicItemModel.topicId);
            requestData.setTopic(topic);
        }

        AlbumRequest.createVideo(this, JSONUtils.toJson(requestData), new AlbumRequestCallback<ApiResponse<TopicGroup>>() {
            @Override
            public void onSuccess(ApiResponse<TopicGroup> response) {

                // A missing body counts as a failure; the screen stays open so the user can retry.
                if (response == null || response.data == null) {
                    trackPublishResult(false, null);
                    SizeUtils.showToast(CustomAlbumActivity.this, "发布个人影集失败，请稍后重新尝试！");
                    return;
                }

                // Setting this before finish stops onDestroy from sending the close broadcast.
                published = true;

                trackPublishResult(true, response.data);

                // The result is tagged with genre 2 and the current topic before it is stored and
                // broadcast.
                response.data.genre = 2;

                response.data.topic = topicItemModel;

                // 把结果发送到广播中
                sendPublishResultBroadcast(response.data);

                // 清理数据的缓存
                clearAlbumCache();

                // Finishes after the broadcast and after the draft is cleared.
                finish();
            }

            @Override
            public void onError(Throwable throwable) {

                trackPublishResult(false, null);

                // A NetApiException's message is shown to the user as is; any other error shows
                // the generic failure text.
                if (throwable != null && throwable instanceof NetApiException) {
                    NetApiException e = (NetApiException) throwable;
                    SizeUtils.showToast(CustomAlbumActivity.this, e.getMessage());
                } else {
                    SizeUtils.showToast(CustomAlbumActivity.this, "发布个人影集失败，请稍后重新尝试！");
                }
            }

            @Override
            public void onComplete() {
                trackPublishResult(false, null);
            }
        });
    }

    /**
     * 返回图片列表
     *
     * @return
     */
    @Override
    public ArrayList<CustomAlbumImage> getImages() {

        // Returns the live list, not a copy, so fragments see and change the same entries.
        return selectedImages;
    }

    /**
     * 图片交换
     *
     * @param fromPosition
     * @param toPosition
     */
    @Override
    public void imageItemMove(int fromPosition, int toPosition) {

        // Remove then insert: moving 0 to 2 in [A,B,C] gives [B,C] and then [B,C,A]. Positions out
        // of range throw IndexOutOfBoundsException. Listeners aren't notified here;
        // onTouchOnMoveClearView does that when the drag ends.
        CustomAlbumImage from = selectedImages.remove(fromPosition);
        selectedImages.add(toPosition, from);
    }

    /**
     * 处理触摸后的状态修改
     */
    @Override
    public void onTouchOnMoveClearView() {

        notifyImagesChanged();
    }

    @Override
    public void reUploadImages() {

        // Rebuilds the upload queue the same way loadSelectedImages does: each pending image is
        // reset and queued.
        imagesToUpload.clear();

        if (selectedImages != null && !selectedImages.isEmpty()) {
            for (CustomAlbumImage image : selectedImages) {
                if (image != null && image.isPendingUpload()) {
                    image.resetUploadState();
                    imagesToUpload.add(image);
                }
            }
        }

        // Fetches a token first if no client exists yet, otherwise starts the upload directly.
        requestOssToken();
    }

    public static void startActivity(Context context, List<Image> sourceImages, Topic topicItemModel) {

        if (context != null) {
            Intent intent = new Intent();
            // The List is cast to ArrayList, so passing any other List type throws
            // ClassCastException.
            intent.putParcelableArrayListExtra("selected_images_custom_album", (ArrayList<Image>) sourceImages);
            // The topic travels as JSON and is parsed back in onCreate or onNewIntent.
            intent.putExtra("selected_topic_item_model", JSONUtils.toJson(topicItemModel));
            intent.setClass(context, CustomAlbumActivity.class);
            context.startActivity(intent);
        }
    }

    public static Intent getActivityResultIntent(Context context, List<Image> sourceImages, Topic topicItemModel) {

        // Builds the same extras as startActivity without launching; returns null when context is
        // null.
        Intent intent = null;
        if (context != null) {
            intent = new Intent();
            intent.putParcelableArrayListExtra("selected_images_custom_album", (ArrayList<Image>) sourceImages);
            intent.putExtra("selected_topic_item_model", JSONUtils.toJson(topicItemModel));
            intent.setClass(context, CustomAlbumActivity.class);
        }

        return intent;
    }

    /**
     * Fills the extras that onActivityResult reads for request code 10002.
     */
    public static Intent getPreviewResultIntent(Context context, List<CustomAlbumImage> sourceImages, boolean clear) {
        Intent intent = null;
        if (context != null) {
            intent = new Intent();
            intent.putParcelableArrayListExtra("preview_selected_images", (ArrayList<CustomAlbumImage>) sourceImages);
            intent.putExtra("preview_clear_all_images", clear);
            intent.setClass(context, CustomAlbumActivity.class);
        }

        return intent;
    }

    /**
     * 设置音频
     *
     * @param audioData
     */
    @Override
    public void setAudioData(AudioData audioData) {
        // Read by showPublishDialog, publishWork and trackPublishResult; null means no audio was
        // chosen.
        this.audioData = audioData;
    }

    public AudioData getAudioData() {
        return audioData;
    }

    /**
     * 设置模板
     *
     * @param albumTemplate
     */
    @Override
    public void setTemplateData(AlbumTemplate albumTemplate) {
        // A null template makes the publish dialog show the random-template text and leaves out
        // the template id from the request.
        this.templateData = albumTemplate;
    }

    @Override
    public AlbumTemplate getTemplateData() {
        return templateData;
    }

    @Override
    public void setSubTitlesName(String subTitles) {
        this.subTitlesName = subTitles;
    }

    @Override
    public String getSubTitlesName() {
        return subTitlesName;
    }

    @Override
    public Topic getTopicItemModel() {
        return topicItemModel;
    }

    @Override
    public void startActivityForResult(ArrayList<CustomAlbumImage> mPreViewImages, int position) {
        // The preview result comes back under request code 10002.
        ImagePreviewActivity.startActivityForResult(this, mPreViewImages, position, 10002);
    }

    /**
     * 设置话题
     *
     * @param topicItemModel 话题
     */
    @Override
    public void setTopicItemModel(Topic topicItemModel) {
        this.topicItemModel = topicItemModel;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 10001) {

                ArrayList<Image> removeImages = null;
                boolean clearAllImages = false;
                if (data != null) {
                    removeImages = data.getParcelableArrayListExtra("remove_selected_images");
                    clearAllImages = data.getBooleanExtra("clear_all_images", false);
                }

                // Clearing everything also drops the upload queue and the saved draft.
                if (clearAllImages) {
                    selectedImages.clear();
                    imagesToUpload.clear();

                    clearAlbumCache();

                } else if (removeImages != null && !removeImages.isEmpty()) {

                    // The list sent back becomes the new selection, because loadSelectedImages
                    // keeps only the images it contains.
                    loadSelectedImages(removeImages);
                    requestOssToken();
                }

                // Listeners refresh in every case, including when nothing changed.
                notifyImagesChanged();
            } else if (requestCode == 10000) {

                ArrayList<Image> imageList = null;
                if (data != null) {
                    imageList = data.getParcelableArrayListExtra("selected_images_custom_album");
                }

                // An empty or missing list keeps the current selection.
                if (imageList != null && !imageList.isEmpty()) {
                    loadSelectedImages(imageList);
                    requestOssToken();
                }

                notifyImagesChanged();

            } else if (requestCode == 10002) {


                ArrayList<Image> imageList = null;
                boolean clearAllImages = false;
                if (data != null) {
                    imageList = data.getParcelableArrayListExtra("preview_selected_images");
                    clearAllImages = data.getBooleanExtra("preview_clear_all_images", false);
                }

                if (clearAllImages) {
                    selectedImages.clear();
                    imagesToUpload.clear();

                    clearAlbumCache();
                } else if (imageList != null && !imageList.isEmpty()) {
                    // Same merge as request 10000, so previewed entries keep their upload state.
                    loadSelectedImages(imageList);
                    requestOssToken();
                }

                notifyImagesChanged();
            } else if (requestCode == 2) {

                if (data != null) {
                    String audioJson = data.getStringExtra("audio");
                    if (audioJson != null && !"".equals(audioJson)) {
                        // The parsed audio is also passed to templateFragment so its view matches
                        // the activity's choice.
                        audioData = JSONUtils.fromJson(data.getStringExtra("audio"), AudioData.class);
                        templateFragment.setAudioData(audioData);
                    }
                }
            } else if (requestCode == 1) {
                // The template JSON is parsed with Gson and pushed to templateFragment.
                templateData = new Gson().fromJson(data.getStringExtra("template"), AlbumTemplate.class);

                templateFragment.setTemplateData(templateData);
            }
        }
    }

    /**
     * 发送不发布的广播数据
     */
    private void sendCloseBroadcast() {

        Intent intent = new Intent ("com.norvarel.album.local.result");
        // result_code 1 here and 0 in sendPublishResultBroadcast let receivers tell a close from a
        // publish; both use result_source 1.
        intent.putExtra("result_code", 1);
        intent.putExtra("result_source", 1);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 发送发布的广播
     *
     * @param resultModel 结果实体
     */
    private void sendPublishResultBroadcast(TopicGroup resultModel) {

        // The broadcast carries only codes, so the TopicGroup is stored in settings before it is
        // sent.
        albumSettings.setTopicGroup(resultModel);

        Intent pridictrintent = new Intent("com.norvarel.album.local.result");
        pridictrintent.putExtra("result_code", 0);
        pridictrintent.putExtra("result_source", 1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(pridictrintent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // When the exit dialog is shown, super.onKeyDown is skipped, so the default back
            // handling doesn't finish the activity.
            if (showExitDialog()) {
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出时提示的对话框
     *
     * @return
     */
    private boolean showExitDialog() {

        // With no images there is nothing to lose, and the caller finishes directly.
        if (selectedImages == null || selectedImages.isEmpty()) {
            return false;
        }

        // The dialog is built once and reused on later back presses.
        if (exitDialog == null) {

            String exitSingleTitle = getResources().getString(R.string.exit_dialog_only_title);

            exitDialog = new CommonDialog.Builder(this)
                    .setTitle(exitSingleTitle)
                    .setPositiveText("退出")
                    .setNegativeText("继续编辑")
                    .create();

            exitDialog.setDialogListener(new SimpleDialogListener() {
                @Override
                public void onNegativeClick(DialogInterface dialogInterface, TextView textView) {
                    super.onNegativeClick(dialogInterface, textView);

                    // Continuing to edit only closes the dialog and keeps the draft.
                    AlbumTracker.track(5089, 1, 135, 3);

                    dialogInterface.dismiss();
                }

                @Override
                public void onPositiveClick(DialogInterface dialogInterface, TextView textView) {
                    super.onPositiveClick(dialogInterface, textView);

                    AlbumTracker.track(5089, 1, 135, 2);

                    // Exiting discards the saved draft before finishing.
                    clearAlbumCache();

                    dialogInterface.dismiss();

                    finish();
                }
            });
        }

        // The shown event is tracked only when the dialog actually appears.
        if (exitDialog != null && !exitDialog.isShowing()) {

            AlbumTracker.track(5089, 1, 135, 1);
            DialogUtils.showDialogSafely(exitDialog);
        }

        return true;
    }

    /**
     * 清理数据的缓存
     */
    private void clearAlbumCache() {
        if (albumSettings != null) {
            // Setting the draft to null means the next launch with no images starts empty.
            albumSettings.setDraft(null);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Any destruction without a successful publish, including exit through the dialog, sends
        // the close broadcast.
        if (!published) {
            sendCloseBroadcast();
        }

        // Showing dialogs are dismissed before the window goes away, which avoids leaked-window
        // errors.
        if (publishDialog != null) {
            if (publishDialog.isShowing()) {
                publishDialog.dismiss();
            }
            publishDialog = null;
        }

        if (uploadDialog != null) {
            if (uploadDialog.isShowing()) {
                uploadDialog.dismiss();
            }
            uploadDialog = null;
        }

        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            exitDialog = null;
        }

        if (disposables != null) {
            // Disposing cancels the upload subscriptions; setting the field to null makes
            // onSubscribe skip adding new ones.
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * 判断接口返回的token是不是合理的
     *
     * @param model token结构
     * @return
     */
    private boolean isTokenValid(AliOssTokenModel model) {

        // Valid only when the model, its credentials, all three credential strings and the
        // endpoint are present and non-empty.
        return !(model == null ||
                model.getCredentials() == null ||
                TextUtils.isEmpty(model.getCredentials().getAccessKeyId()) ||
                TextUtils.isEmpty(model.getCredentials().getAccessKeySecret()) ||
                TextUtils.isEmpty(model.getCredentials().getSecurityToken()) ||
                TextUtils.isEmpty(model.getEnd_point()));
    }

    /**
     * 开始上传图片
     */
    private void startUpload() {

        // An empty queue returns without touching the uploading flag.
        if (imagesToUpload == null || imagesToUpload.isEmpty()) {
            return;
        }

        // 利用AtomicBoolean保证只有一个线程在上传，如果还有线程调用此函数，则直接忽略
        if (uploading.compareAndSet(false, true)) {

            // 先生成缩略图和存储临时文件
            generateThumbnails(imagesToUpload);

            // 上传这些文件
            uploadImages(new CopyOnWriteArrayList(imagesToUpload), ossToken.getBucket());

        } else {
            // A refused call doesn't queue its images; they are sent only if a later call finds
            // the flag cleared.
            Log.e(TAG, "try to upload images ali oss, when app is uploading and ignore this request!");
        }
    }

    /**
     * 生成图片缩略图
     *
     * @param imagesToUpload 需要上传的图片列表
     */
    private void generateThumbnails(ArrayList<CustomAlbumImage> imagesToUpload) {

        // Runs on the calling thread before the upload starts; images that already have a
        // compressed path are skipped, so retries reuse the existing file.
        if (imagesToUpload == null || imagesToUpload.isEmpty()) {
            return;
        }

        for (CustomAlbumImage image : imagesToUpload) {

            if (image == null) {
                continue;
            }

            if (TextUtils.isEmpty(image.getCompressedPath())) {

                String path = "";
                try {
                    // Compresses at quality 75. A missing file only prints the trace and leaves
                    // the path empty, so the upload falls back to the original.
                    path = BitmapUtils.compressAndSaveImage(image.getPath(), 75);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(path)) {
                    image.setCompressedPath(path);
                }
            }
        }
    }

    /**
     * 上传图片
     *
     * @param uploadList 上传图片列表
     */
    private void uploadImages(final List<CustomAlbumImage> uploadList, final String bucket) {

        if (uploadList == null || uploadList.size() == 0) {
            return;
        }

        // Reset per batch, because batch completion is found by comparing this count with the
        // batch size.
        uploadedCount = 0;

        ArrayList<String> uploadedList = new ArrayList<>();

        // flatMap subscribes to one source per image on the io scheduler, and each source emits
        // once from an async OSS callback, so uploads overlap. No source ever completes, which is
        // why onNext finishes the batch itself.
        Observable.fromIterable(uploadList).flatMap(new Function<CustomAlbumImage, ObservableSource<Object>>() {
            @Override
            public ObservableSource<Object> apply(final CustomAlbumImage image) throws Exception {

                return Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {

                        // A null entry sends no status and emits nothing.
                        if (image != null) {
                            sendUploadStatus(image.getPath(), UploadImageStatus.UPLOADING, "");
                            uploadSingleImage(image.getPath(), image.getCompressedPath(), emitter, bucket);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

                // After onDestroy the container is null, so new subscriptions aren't tracked.
                if (disposables != null && !disposables.isDisposed()) {
                    disposables.add(d);
                }
            }

            @Override
            public void onNext(Object object) {

                // observeOn delivers onNext on the main thread, so this counter is only changed
                // there.
                uploadedCount++;

                // Each image emits once on success or failure; with three images the third onNext
                // calls onComplete directly.
                if (uploadedCount == uploadList.size()) {
                    onComplete();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

                // 释放锁
                uploading.set(false);

                // The lock is released before the handler message, so a later startUpload can
                // begin a new batch.
                notifyUploadComplete();
            }
        });
    }

    /**
     * 上传单个图片
     *
     * @param originPath 原图路径
     * @param path       压缩图路径
     * @param emitter    上传结果发射器
     * @param bucket     存储空间名称
     */
    private void uploadSingleImage(final String originPath, final String path, final ObservableEmitter<Object> emitter, final String bucket) {

        // The compressed file is uploaded when one exists; otherwise the original path is used.
        String finalPath = path;
        if (TextUtils.isEmpty(finalPath)) {
            finalPath = originPath;
        }

        // The object key is the lowercase MD5 of the chosen path plus ".jpg", so the same file
        // path always maps to the same key; an empty hash falls back to the current time in
        // milliseconds.
        String md5 = SecurityUtils.md5(finalPath);
        String fileKey;
        if (TextUtils.isEmpty(md5)) {
            fileKey = System.currentTimeMillis() + ".jpg";
        } else {
            fileKey = md5.toLowerCase() + ".jpg";
        }

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucket, fileKey.toLowerCase(), finalPath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                // Progress is reported under the original path because the handler matches images
                // by getPath, not by the compressed path.
                sendUploadProgress(originPath, currentSize, totalSize);
            }
        });

        // A final copy of the key, so the completion callback can build the URL from it.
        final String objectKey = fileKey;

        // With no client, the request isn't sent and this image emits nothing.
        if (ossClient != null) {
            ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                    String url;
                    // Debug builds use a presigned public URL from the client; other builds build
                    // the URL from a fixed public host and the URL-encoded key.
                    if (AlbumKitHelper.getBuildMode() == BuildMode.DEBUG) {
                        url = ossClient.presignPublicObjectURL(bucket, objectKey);
                    } else {
                        url = "https://image.album.example/" + HttpUtil.urlEncode(objectKey, "utf-8");
                    }

                    sendUploadStatus(originPath, UploadImageStatus.SUCESS, url);

                    if (emitter != null) {
                        // One emission per image is what drives uploadedCount in uploadImages.
                        emitter.onNext(request);
                    }

                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // 请求异常
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        clientException.printStackTrace();
                    }
                    // Server-side failures log the error code, request id, host id and raw
                    // message.
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }

                    // Failure is recorded first and then emitted, so the batch count still
                    // advances.
                    sendUploadStatus(originPath, UploadImageStatus.FAIL, "");

                    if (emitter != null) {
                        emitter.onNext(request);
                    }
                }
            });
        }
    }

    /**
     * 发送上传进度
     *
     * @param path         图片路径
     * @param currentSize  当前上传
     * @param totalSize    总长度
     */
    private void sendUploadProgress(final String path, final long currentSize, final long totalSize) {

        // Called from the OSS progress callback; the handler carries the update to the main
        // thread. The status is always UPLOADING with an empty url.
        if (!TextUtils.isEmpty(path)) {

            // obtainMessage(2) already sets what; the next line assigns the same value.
            Message msg = uiHandler.obtainMessage(2);
            msg.what = 2;
            Bundle data = new Bundle();
            data.putString("path", path);
            data.putInt("status", UploadImageStatus.UPLOADING.ordinal());
            data.putString("url", "");
            data.putLong("currentSize", currentSize);
            data.putLong("totalSize", totalSize);
            msg.obj = data;

            uiHandler.sendMessage(msg);
        }
    }

    /**
     * 发送上传状态
     *
     * @param path         图片路径
     * @param status       图片上传状态
     * @param url          上传后的图片链接
     */
    private void sendUploadStatus(final String path, final UploadImageStatus status, final String url) {

        // Sizes are sent as 0 so the handler keeps any progress numbers already stored.
        if (!TextUtils.isEmpty(path)) {

            Message msg = uiHandler.obtainMessage(1);
            msg.what = 1;
            Bundle data = new Bundle();
            data.putString("path", path);
            data.putInt("status", status.ordinal());
            data.putString("url", url);
            data.putLong("currentSize", 0);
            data.putLong("totalSize", 0);
            msg.obj = data;

            uiHandler.sendMessage(msg);
        }
    }

    /**
     * 通知上传要完成了
     */
    private void notifyUploadComplete() {

        // Ends the batch on the main thread, where case 3 checks for images that are still
        // pending.
        Message msg = uiHandler.obtainMessage(3);
        msg.what = 3;

        uiHandler.sendMessage(msg);
    }
}

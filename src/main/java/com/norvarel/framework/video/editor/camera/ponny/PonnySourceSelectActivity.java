/*
 * Lets the user fill each media slot of an album template with an image or a video, preview it in
 * a frame sized to the slot's mask, and then render the edited images to JPEG files before opening
 * the album-making screen. The slide template arrives as JSON in the intent. When it has no
 * fields, they are rebuilt from the template's configuration.json and one empty MakingSourceModel
 * is created per slot for the adapter. currentIndex, previousIndex and pendingIndex track the
 * shown slot, the slot shown before it and the slot the next pick replaces. Picked images arrive
 * through EventBus and videos through onActivityResult; both paths end in refreshSelection, which
 * redraws the preview, the action buttons and the list.
 */
package com.norvarel.framework.video.editor.camera.ponny;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.innoshortvideo.core.process.ImageComposer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.innotechpush.utils.ThreadUtils;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.ui.toast.ToastHelper;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.constant.PathConfig;
import com.norvarel.framework.video.editor.camera.ponny.album.AlbumHelper;
import com.norvarel.framework.video.editor.camera.ponny.event.MediaEvent;
import com.norvarel.framework.video.editor.camera.ponny.imageprocess.ImageProcessingHelper;
import com.norvarel.framework.video.editor.camera.ponny.imageprocess.ImageProcessingLoadingDialog;
import com.norvarel.framework.video.editor.camera.ponny.template.making.MakingSourceAdapter;
import com.norvarel.framework.video.editor.camera.ponny.template.making.model.MakingSourceModel;
import com.norvarel.framework.video.editor.camera.ponny.widgets.PictureEditLayout;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.model.Video;
import com.norvarel.platform.album.ui.SelectImageActivity;
import com.norvarel.ponycamera.commonbusiness.addialog.AddDialog;
import com.norvarel.ponycamera.commonbusiness.addialog.DIALOG_TYPE;
import com.norvarel.ponycamera.commonbusiness.addialog.dialog.AdDialog;
import com.norvarel.ponycamera.commonbusiness.base.BaseActivity;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.utils.JsonParamsBuilder;
import com.norvarel.ponycamera.commonbusiness.utils.RequestOptions;
import com.norvarel.ponycamera.commonbusiness.utils.UiThreadHandler;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.norvarel.qukan.ui.imageloader.ImageLoader;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.qukan.media.player.QkmPlayerView;
import com.qukan.media.player.utils.IQkmPlayer;
import sdk.android.innshortvideo.innimageprocess.entity.ClipTimeline;
import sdk.android.innshortvideo.innimageprocess.entity.ProcessPipeline;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 照片选择页面
 */
@Route("ponny://com.norvarel.ponycamera/PonnySourceSelectActivity")
public class PonnySourceSelectActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = PonnySourceSelectActivity.class.getSimpleName();
    public static final String KEY_SELECT_SOURCE_TYPE = "key_select_source_type";
    public static final String TYPE_SELECT_SOURCE_IMAGE = "image";
    public static final String TYPE_SELECT_SOURCE_VIDEO = "video";
    /**
     * loadSlideBean overwrites this with the template mask when one is set. Because the field is
     * static, an earlier value stays if the next template has no mask.
     */
    public static String URL_PICTURE_MASK = "";

    private LinearLayout actionContainer;
    private ImageView pauseButton;
    private NetworkImageView maskImage;
    private PictureEditLayout pictureEditLayout;
    private FrameLayout videoContainer;
    private FrameLayout editContainer;
    private ImageView addPictureTips;
    private TextView nextStepText;
    private QkmPlayerView player;
    private RecyclerView recyclerView;
    private MakingSourceAdapter adapter;
    private PonnyTemplateBean.SlideBean slideBean;
    /**
     * Measured size of the edit container, captured in measureAndLoadField just before the mask
     * frame is sized. Both are zero until the first preview runs.
     */
    private int containerWidth;
    private int containerHeight;
    /**
     * Pixel size given to the masked edit frame by showMaskPicture.
     */
    private int finalEditWidth;
    private int finalEditHeight;

    /**
     * One model per template slot, in slot order. This list is passed to the adapter as its data.
     */
    private ArrayList<MakingSourceModel> sourceModels = new ArrayList<>();

    /**
     * Slot currently previewed; -1 means no slot is selected.
     */
    private int currentIndex = -1;
    /**
     * Slot previewed before the last switch, so refreshSelection can deselect it and stop its
     * video.
     */
    private int previousIndex = -1;
    /**
     * Slot that the next picked media replaces. -1 means the pick goes to the first vacant slot of
     * a matching type. It is cleared once a source has been placed.
     */
    private int pendingIndex = -1;
    /**
     * Queue of image models waiting to be rendered by saveEditPictures. While it is non-empty a
     * render is running, so generateAlbum ignores repeated taps.
     */
    private List<MakingSourceModel> albumModels = new ArrayList<>();

    private void loadSlideBean() {
        // Without an intent, or when the "slideBean" extra parses to null, the page toasts and
        // finishes.
        if (getIntent() == null) {
            MsgUtils.showToast(this, "请先选择模板喔～");
            finish();
        } else {
            String mSlideBeanJson = getIntent().getStringExtra("slideBean");
            Log.d(TAG, "onCreate: mSlideBeanJson:" + mSlideBeanJson);
            slideBean = JSONUtils.fromJson(mSlideBeanJson, PonnyTemplateBean.SlideBean.class);
            if (slideBean == null) {
                MsgUtils.showToast(this, "请先选择模板喔～");
                finish();
                return;
            }
            // An empty template mask keeps whatever URL the static field already holds.
            if (!TextUtils.isEmpty(slideBean.getTemplateMask())) {
                URL_PICTURE_MASK = slideBean.getTemplateMask();
            }
        }
    }

    @Override
    public RequestOptions getStatusBarConfig() {
        // Black status bar built from the base activity's request options.
        return new RequestOptions.Builder()
                .setCancelable(false)
                .setTheme(Color.BLACK)
                .build();
    }

    @Override
    public int getLayoutView() {
        return R.layout.ponny_activity_source_select;
    }

    @Override
    public void doAfterInit() {
        // 注册eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //内存权限判断
        requestStoragePermissions();
        //获取模板Slide
        loadSlideBean();
        PageReport.trackShowEvent("albumchoose", "view_page");
        // This runs even while the permission request is pending. onRequestPermissionsResult
        // repeats the field preparation once access is granted.
        initData();
    }

    private void requestStoragePermissions() {
        // Only permissions not yet granted are collected, and they are requested together on API
        // 23 and above. The answer comes back to onRequestPermissionsResult under the same request
        // code.
        List<String> permission = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permission.isEmpty() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requestPermissions(permission.toArray(new String[permission.size()]), 999666);
        }
    }

    @Override
    public void initWidgets() {
        // The views are looked up before setListener runs, because it uses pauseButton and
        // nextStepText directly.
        recyclerView = findViewById(R.id.recycler_view);
        addPictureTips = findViewById(R.id.iv_add_picture_tips);
        maskImage = findViewById(R.id.iv_mask);
        pictureEditLayout = findViewById(R.id.picture_edit_layout);
        actionContainer = findViewById(R.id.ll_action_container);
        videoContainer = findViewById(R.id.fl_video_container);
        pauseButton = findViewById(R.id.iv_pause_video);
        player =  findViewById(R.id.qk_player);
        editContainer = findViewById(R.id.fl_edit_container);
        nextStepText = findViewById(R.id.tv_next_step);
        setListener();
    }

    private void setupPlayer() {
        // The player is set to loop, to fit its parent and to decode without the media codec, and
        // is then initialised. A tap on the rendered video toggles playback.
        player.QkmSetVerion(15)
                .QkmSetAspectRatio(IQkmPlayer.AspectRatio.AR_ASPECT_FIT_PARENT)
                .QkmSetLoop(true)
                .QkmSetLogLevel(3)
                .QkmSetVolume(1)
                .QkmEnableMediaCodec(false)
                .QkmInitPlayer();
        player.QkmSetExtraInfo("source_select");
        player.setOnRenderClickListener(new IQkmPlayer.OnRenderClickListener() {
            @Override
            public void onRenderClick() {
                togglePlayback();
            }
        });

    }

    private void togglePlayback() {
        // Shared by the render tap and the pause button. It does nothing after onDestroy has
        // nulled the player.
        if (player != null) {
            if (!player.QkmIsPlaying()) {
                startPlayback();
            } else {
                pausePlayback();
            }
        }
    }

    private void startPlayback() {
        // The pause icon is only shown while playback is paused, so starting playback hides it.
        if (!player.QkmIsPlaying()) {
            player.QkmStart();
            pauseButton.setVisibility(View.GONE);
        }
    }

    private void pausePlayback() {
        if (player.QkmIsPlaying()) {
            // The pause icon appears as an overlay that resumes playback when tapped.
            pauseButton.setVisibility(View.VISIBLE);
            player.QkmPause();
        }
    }

    private void playVideo(String videoPath) {
        // An empty path is ignored and the current clip stays loaded. Otherwise the player is
        // reset before preloading, so the previous slot's clip is dropped.
        if (!TextUtils.isEmpty(videoPath)) {

            player.QkmReset();
            player.QkmPreload(videoPath, 0, 0);
            player.QkmStart();
            pauseButton.setVisibility(View.GONE);
        }
    }

    private void loadMaskImage(String url) {
        // The mask is loaded off the main thread. Without a slide or a URL, the default 9:16 frame
        // is applied straight away on the calling thread.
        if (slideBean != null && !TextUtils.isEmpty(url)) {
            ThreadUtils.execute(()->loadMaskBitmap(url));

        } else {
            showMaskPicture(null);
        }
    }

    private void loadMaskBitmap(String url) {
        // Runs on a worker thread and fetches the bitmap synchronously. The result is posted to
        // the edit container so that views are only changed on the main thread. A null bitmap
        // leads to the 9:16 fallback.
        Bitmap bitmap = ImageLoader.with(this).load(url).getBitmap();
        editContainer.post(()->applyMaskBitmap(bitmap));

    }

    private void applyMaskBitmap(Bitmap bitmap) {
        showMaskPicture(bitmap);
    }

    /**
     * Sizes the fl_final_edit frame to the mask's aspect ratio within the measured container and
     * shows the mask over it. Without a bitmap the mask view is hidden and a 9:16 frame is used.
     */
    private void showMaskPicture(Bitmap bitmap) {
        int imgWidth;
        int imgHeight;
        if (bitmap == null) {
            maskImage.setVisibility(View.GONE);
            imgWidth = 9; // default 9:16
            imgHeight = 16;
        } else {
            imgWidth = bitmap.getWidth();
            imgHeight = bitmap.getHeight();
            maskImage.setVisibility(View.VISIBLE);
        }

        Log.d(TAG, "showMaskPicture: " + imgWidth + "\theight:" + imgHeight);
        float scale1 = 1.0f * containerHeight / imgHeight;
        float finalScale;
        // Portrait and square images are scaled to fill the container height, but no wider than the
        // container, and landscape ones the container width. For example, a 720x1280 mask in a 1080x1500 container gets a scale
        // of 1500/1280 = 1.171875, giving 843x1500. A 1280x720 mask gets 1080/1280 = 0.84375,
        // giving 1080x607.
        if (1.0f * imgWidth / imgHeight <= 1.0f) {
            finalScale = Math.min(1.0f * containerHeight / imgHeight, 1.0f * containerWidth / imgWidth);
        } else {
            finalScale = 1.0f * containerWidth / imgWidth;
        }

        View finalEditWithMask = findViewById(R.id.fl_final_edit);
        ViewGroup.LayoutParams layoutParams = finalEditWithMask.getLayoutParams();
        // The integer casts truncate, so the frame can be up to one pixel smaller than the exact
        // scaled size.
        finalEditHeight = (int) (imgHeight * finalScale);
        finalEditWidth = (int) (imgWidth * finalScale);
        layoutParams.height = finalEditHeight;
        layoutParams.width = finalEditWidth;
        finalEditWithMask.setLayoutParams(layoutParams);
        if (bitmap != null) {
            maskImage.setImageBitmap(bitmap);
        }
    }

    private void previewField(int slotIndex) {
        // Only valid slot indexes with a non-null field are previewed. The work is posted to
        // editContainer so it runs after pending layout, when the measured size is real.
        if (slideBean != null && slideBean.getFields() != null
                && slotIndex >= 0 && slotIndex < slideBean.getFields().size()
                && slideBean.getFields().get(slotIndex) != null){
            editContainer.post(()->measureAndLoadField(slotIndex));
        }
    }

    final void measureAndLoadField(int slotIndex) {
        // The container size is re-read on every preview, so the mask frame follows any resize of
        // the container. The field's thumbnail serves as the mask URL.
        containerWidth = editContainer.getMeasuredWidth();
        containerHeight = editContainer.getMeasuredHeight();
        // show preview
        PonnyTemplateBean.Field field = slideBean.getFields().get(slotIndex);
        String maskPicturePath = field.getThumbnail();

        loadMaskImage(maskPicturePath);
    }

    @Override
    public void setListener() {
        // The label and the icon of each action are wired to the same onClick handler.
        findViewById(R.id.ll_add_source).setOnClickListener(this);
        findViewById(R.id.iv_add_picture_tips).setOnClickListener(this);
        findViewById(R.id.tv_change_source).setOnClickListener(this);
        findViewById(R.id.iv_change_source).setOnClickListener(this);
        findViewById(R.id.tv_image_processing).setOnClickListener(this);
        findViewById(R.id.iv_image_processing).setOnClickListener(this);
        findViewById(R.id.tv_delete_source).setOnClickListener(this);
        findViewById(R.id.iv_delete_source).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_pause_video).setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        nextStepText.setOnClickListener(this);
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 数据初始化
     */
    protected void initData() {
        // Fields must be prepared before the adapter is built, because the adapter is created over
        // sourceModels, which prepareFields fills.
        prepareFields();
        setupAdapter();
        setupPlayer();
    }

    private void prepareFields() {
        // Acts only when the slide has no fields. It rebuilds the fields from the template config
        // and adds one empty model per field, tagged with that field's slot index. A slide that
        // already has fields is left untouched here.
        if (slideBean != null && (slideBean.getFields() == null || slideBean.getFields().isEmpty())) {
            updateSlideBean(slideBean);
            if (slideBean.getFields() != null && !slideBean.getFields().isEmpty()) {
                // 每个素材位置先生成一个空的标识
                for (int i = 0; i < slideBean.getFields().size(); i++) {
                    PonnyTemplateBean.Field field = slideBean.getFields().get(i);
                    MakingSourceModel sourceModel = new MakingSourceModel();
                    sourceModel.setIndex(field.getSlotIndex());
                    sourceModels.add(sourceModel);
                }
                // 刷新列表，显示素材选择框
                previewField(0);
            } else {
                MsgUtils.showToast(this, "素材解析失败～");
            }
        }
    }

    private void updateSlideBean(PonnyTemplateBean.SlideBean bean){

        // Reads slot metadata from the template's configuration.json: media type flags, the valid
        // media count, and one field per overlay. The directory comes from a named effect folder
        // for one template name, and from the template alias plus the LUT MD5 otherwise. A load
        // failure is printed and leaves the bean unchanged.
        String dirPath = AlbumHelper.getRootPathForTemplate(
                 "立春-xx".equals(bean.getName())?
                CameraConfig.findEffectDir(this, "lichun-xx")
                        : PathConfig.templateDirAlias + bean.getLutMd5());

        // The file name is appended directly, so dirPath must already end with a path separator.
        String configPath = dirPath + "configuration.json";
        ProcessPipeline timeline = null;
        try {
            timeline = ImageComposer.loadConfig(getApplicationContext(), configPath, dirPath);
        } catch (Exception e) {
            System.out.println("error, e:" + e);
        }
        // Only pipelines with a frame rate of at least 31 are cast to ClipTimeline and read. Any
        // other pipeline leaves the bean as it was parsed.
        if(timeline != null && timeline.getFrameRate() >= 31){
            int type = 0;
            int maxMediaCnt = 0;
            ClipTimeline timeline_ = (ClipTimeline) timeline;
            boolean hasVideo = timeline_.hasVideo();
            boolean hasAudio = timeline_.hasAudio();
            // The type combines the two flags: 1 for video only, 2 for audio only, 3 for both and
            // 0 for neither.
            if(hasVideo && hasAudio){
                type = 3;
            }
            else if(hasVideo){type = 1;}
            else if(hasAudio){type = 2;}
            else type = 0;

            bean.setType(type);
            maxMediaCnt = timeline_.getValidCount();
            bean.setMaxMediaCnt(maxMediaCnt);
            ClipTimeline.Track track = timeline_.getTrack();
            if(track != null){

                List<ClipTimeline.Overlay> overlays = track.getOverlays();
                if(overlays != null && overlays.size() > 0){
                    ArrayList<PonnyTemplateBean.Field> fields = new ArrayList<>();
                    ArrayList<PonnyTemplateBean.Field> textFields = new ArrayList<>();
                    // Each field's slot index is the overlay's position in the list, so text
                    // overlays leave gaps in the media fields. For example, overlays [image, text,
                    // video] give media fields with slot indexes 0 and 2.
                    for(int idx = 0; idx < overlays.size(); idx++){

                        ClipTimeline.Overlay overlay = overlays.get(idx);
                        PonnyTemplateBean.Field field = new PonnyTemplateBean.Field();
                        field.setSlotIndex(idx);
                        int overlayType = overlay.getType();
                        // Type 3 overlays become text fields. The overlay's image path holds the
                        // text, its icon path holds the font, and its timing is copied to the
                        // field.
                        if(overlayType == 3){
                            field.setText(overlay.getImagePath());
                            field.setFont(overlay.getIconPath());
                            field.setColor(overlay.getColor());
                            field.setStartTime(overlay.getStartTime());
                            field.setEndTime(overlay.getEndTime());
                            textFields.add(field);

                            long startTime = overlay.getStartTime();

                        }
                        else {
                            // Only types 0, 1 and 2 are copied to the field; any other value keeps
                            // the field's default type.
                            if(overlayType == 0){
                                field.setType(overlayType);
                            }
                            else if(overlayType == 1){
                                field.setType(overlayType);
                            }
                            else if(overlayType == 2){
                                field.setType(overlayType);
                            }
                            field.setDuration(overlay.getDuration());
                            // The overlay's text value becomes the slot thumbnail, which is later
                            // used as the mask URL and as the picker icon.
                            String thumbnail = overlay.getText();
                            Log.d(TAG, "updateSlidBean: thumbnail:" + thumbnail);
                            if(!TextUtils.isEmpty(thumbnail))
                            field.setThumbnail(thumbnail);

                            fields.add(field);
                        }
                    }
                    // Media fields are replaced only when at least one media overlay exists. Text
                    // fields are replaced whenever overlays exist, even with an empty list.
                    if(fields.size() > 0) {
                        bean.setFields(fields);

                    }
                        bean.setTextFields(textFields);
                }

            }

        }

    }

    /**
     * 特效素材选择设置
     */
    private void setupAdapter() {
        // The slots are shown as a horizontal strip. Child clicks on the thumbnail, the number or
        // the delete icon go through onAdapterChildClick.
        adapter = new MakingSourceAdapter(sourceModels);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onAdapterChildClick(adapter, view, position));
    }

    private void onAdapterChildClick(BaseQuickAdapter adapter, View view, int pos) {
        // Positions outside the current data are ignored.
        if (adapter != null && adapter.getData() != null && pos >= 0 && pos < adapter.getData().size()) {
            MakingSourceModel model = (MakingSourceModel) adapter.getData().get(pos);
            handleItemClick(view, pos, model);
        }
    }

    private void handleItemClick(View view, int pos, MakingSourceModel model) {
        int id = view.getId();
        // Tapping another slot records the old one for deselection and selects the new one. A
        // vacant slot also becomes the pending target, so the next pick fills it. Tapping the slot
        // that is already current does nothing.
        if (id == R.id.iv_thumb || id == R.id.tv_num) {
            //切换素材
            if (currentIndex != pos) {
                previousIndex = currentIndex;
                if (!model.hasSource()) {
                    pendingIndex = pos;
                }
                currentIndex = pos;
                refreshSelection();
            }
        } else if (id == R.id.iv_delete) {
            //删除素材
            deleteSource(pos);
        }
    }

    /**
     * 删除素材
     *
     * @param pos
     */
    private void deleteSource(int pos) {
        List<MakingSourceModel> models = adapter.getData();
        // The temp file is removed first, because deleteTempFile reads the model at pos. The slot
        // then gets a fresh empty model and becomes both the current and the pending slot.
        deleteTempFile(pos);
        models.remove(pos);
        models.add(pos, new MakingSourceModel());
        currentIndex = pos;
        pendingIndex = pos;
        refreshSelection();
    }

    private void deleteTempFile(int pos){
        // Deletes only video files whose names start with VID_export_cut_, so picked originals are
        // kept. Out-of-range positions, images, empty paths and missing files are skipped.
        List<MakingSourceModel> models = adapter.getData();
        if(pos < 0 || pos >= models.size()){
            return;
        }
        MakingSourceModel model = models.get(pos);
        if(model != null && model.isVideo()){
            Video video = model.getVideo();
            if(video != null){
                if(TextUtils.isEmpty(video.getPath())){
                    return;
                }
                File videoFile = new File(video.getPath());
                if(!videoFile.exists() || TextUtils.isEmpty(videoFile.getName())) {
                    return;
                }
                Log.d(TAG, "deleteTempFile: videoFile:" + videoFile.getName());
                if (videoFile.getName().startsWith("VID_export_cut_")) {
                    Log.d(TAG, "deleteTempFile: need remove the export cut file");
                    videoFile.delete();
                }
            }
        }
    }

    /**
     * 隐藏视频播放器
     */
    private void hideVideoPreview() {
        // Playback is paused before the container is hidden, so the looping clip does not keep
        // playing behind a gone view.
        if (player != null) {
            pausePlayback();
            videoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新选择的特效
     */
    private void refreshSelection() {
        // Central redraw after any slot change. With no current slot, it previews the first vacant
        // slot's mask, or nothing when no slot is vacant, and shows the add prompt. Otherwise it
        // previews the current slot, deselects the previous one and stops its video, then shows
        // the image editor, the player or the empty prompt to match the current model's source.
        if (currentIndex < 0) {
            previewField(findAvailableSlot(-1));
            showEmptyState();
        } else {
            previewField(currentIndex);
            List<MakingSourceModel> models = adapter.getData();
            if (previousIndex != currentIndex && previousIndex >= 0 && previousIndex < models.size()) {
                MakingSourceModel previousModel = models.get(previousIndex);
                previousModel.setSelected(false);
                if (previousModel.isVideo()) {
                    hideVideoPreview();
                }
            }

            // currentIndex is within range here. setImageSource and setVideoSource set it to -1
            // when no slot fits, and that case takes the branch above.
            MakingSourceModel currentModel = models.get(currentIndex);
            currentModel.setSelected(true);
            if (!currentModel.hasSource()) {
                showEmptyState();
            } else {
                addPictureTips.setVisibility(View.GONE);
                actionContainer.setVisibility(View.VISIBLE);
                if (currentModel.isImage()) {
                    pictureEditLayout.setVisibility(View.VISIBLE);
                    videoContainer.setVisibility(View.GONE);
                    pictureEditLayout.setEditIma(currentModel);
                } else if (currentModel.isVideo()) {
                    // The image editor is cleared before it is hidden, so a video slot does not
                    // keep the previous image's edit.
                    pictureEditLayout.clearEdit();
                    pictureEditLayout.setVisibility(View.INVISIBLE);
                    videoContainer.setVisibility(View.VISIBLE);
                    playVideo(currentModel.getVideo().getPath());
                }
            }
        }
        // Next step is enabled as soon as one slot holds a source, but generateAlbum still
        // requires every slot to be filled.
        adapter.notifyDataSetChanged();
        nextStepText.setEnabled(hasFilledSource());
    }

    private void showEmptyState() {
        // Visibility is only changed when it differs. The editor is cleared, and any video is
        // paused and hidden.
        if (addPictureTips.getVisibility() != View.VISIBLE) {
            addPictureTips.setVisibility(View.VISIBLE);
        }
        pictureEditLayout.clearEdit();
        if (pictureEditLayout.getVisibility() != View.INVISIBLE) {
            pictureEditLayout.setVisibility(View.INVISIBLE);
        }
        if (actionContainer.getVisibility() != View.INVISIBLE) {
            actionContainer.setVisibility(View.INVISIBLE);
        }
        hideVideoPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //页面onpause停止播放
        pausePlayback();
        Log.d(TAG, "onPause: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //进入页面显示下一步
        nextStepText.setEnabled(true);
        Log.d(TAG, "onResume: ");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: ");
        // Cut video exports in every slot are deleted before leaving, the same as when the back
        // icon is tapped.
        if(adapter != null){
            List<MakingSourceModel> models = adapter.getData();
            for(int i = 0; i < models.size(); i++){
                deleteTempFile(i);
            }
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            //退出当前页面
            if(adapter != null){
                List<MakingSourceModel> models = adapter.getData();
                for(int i = 0; i < models.size(); i++){
                    deleteTempFile(i);
                }
            }
            finish();
            PageReport.trackClick("albumchoose", "albumchoose_click", JsonParamsBuilder.create()
                    .put("type", "back").toStringMap());
        } else if (id == R.id.ll_add_source) {
            //添加素材
            PageReport.trackClick("albumchoose", "albumchoose_click", JsonParamsBuilder.create()
                    .put("type", "add").toStringMap());
            // Adding is refused when every slot holds a source. Otherwise the picker targets
            // pendingIndex, or the first vacant slot.
            if (areAllSlotsFilled()) {
                    MsgUtils.showToast(this, "没有多余位置啦~");
            } else {
                openImagePicker();
            }
        } else if (id == R.id.iv_add_picture_tips) {
            openImagePicker();
            PageReport.trackClick("albumchoose", "albumchoose_click", JsonParamsBuilder.create()
                    .put("type", "previewpage").toStringMap());
        } else if (id == R.id.tv_change_source || id == R.id.iv_change_source) {
            //更换素材
            pendingIndex = currentIndex;
            openImagePicker();
            PageReport.trackClick("albumchoose", "albumchoose_click", JsonParamsBuilder.create()
                    .put("type", "change_source").toStringMap());
        } else if (id == R.id.tv_image_processing || id == R.id.iv_image_processing) {
            //图像处理
            processImage(currentIndex, 1);
            PageReport.trackClick("albumchoose", "albumchoose_click", JsonParamsBuilder.create()
                    .put("type", "image_seg").toStringMap());
        } else if (id == R.id.tv_delete_source || id == R.id.iv_delete_source) {
            //删除素材
            deleteSource(currentIndex);
            PageReport.trackClick("albumchoose", "albumchoose_click", JsonParamsBuilder.create()
                    .put("type", "delete_source").toStringMap());
        } else if (id == R.id.tv_next_step) {
            //制作相册
            generateAlbum();
            // Disabled right after the tap to block repeat taps. A failure in saveEditPictures and
            // startAlbumMaking both re-enable it. Otherwise it stays disabled until
            // refreshSelection or onResume sets it again.
            nextStepText.setEnabled(false);
            PageReport.trackClick("albumchoose", "albumchoose_click", JsonParamsBuilder.create()
                    .put("type", "next_step").toStringMap());
        } else if (id == R.id.iv_pause_video) {
            //视频暂停
            togglePlayback();
        }
    }

    private void generateAlbum() {
        // Every slot must hold a source. Image slots are queued and rendered on a worker thread,
        // and with no image slots the flow goes straight to startAlbumMaking.
        if (!areAllSlotsFilled()) {
            ToastHelper.showText("还有素材未选择哦~");
            return;
        }
        if (albumModels == null) {
            albumModels = new ArrayList<>();
        }
        if (!albumModels.isEmpty()) {
            // 避免重复制作
            Log.d(TAG, "generateAlbum: 正在制作");
            return;
        }

        albumModels.clear();
        for (MakingSourceModel model : sourceModels) {
            if (model != null && model.isImage()) {
                albumModels.add(model);
            }
        }
        if (!albumModels.isEmpty()) {
            ThreadUtils.execute(()->runSaveEditPictures());

        }else {
        startAlbumMaking();
    }
    }
    /**
     * Entry point used for the worker thread started by generateAlbum.
     */
    final void runSaveEditPictures(){
        saveEditPictures();
    }

    private void saveEditPictures(){
        // The queue is worked head first, and an entry is removed only after its file is written.
        // Any failure clears the whole queue, posts back a message, re-enables next step and
        // returns, so startAlbumMaking is not reached. The empty queue lets the next tap start over.
        while (!albumModels.isEmpty()) {
            MakingSourceModel source = albumModels.get(0);
            // The target canvas size comes from the model's rotation and sort-order values. A
            // value of zero or less falls back to the measured size of the edit layout.
            int width = source.getRotation();
            int height = source.getSortOrder();
            if (width <= 0) {
                width = pictureEditLayout.getMeasuredWidth();
            }
            if (height <= 0) {
                height = pictureEditLayout.getMeasuredHeight();
            }
            try {
                Bitmap screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenshot);
                String fileName = source.getImage().getPath();
                Bitmap bitmap = BitmapFactory.decodeFile(fileName);
                // The EXIF orientation is read only for names ending in .jpg or .jpeg, and the
                // suffix check is case-sensitive. Values 6, 3 and 8 rotate the bitmap by 90, 180
                // and 270 degrees; any other value keeps it as decoded.
                if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")) {
                    ExifInterface exif = new ExifInterface(fileName);
                    double orientation = exif.getAttributeDouble("Orientation", 1d);
                    int degress = 0;
                    if (orientation == 6) {
                        degress = 90;
                    } else if (orientation == 3) {
                        degress = 180;
                    } else if (orientation == 8) {
                        degress = 270;
                    }
                    if (degress != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degress);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    }
                    Log.d(TAG, "saveEditPicture: orientation" + orientation + "\trotation:" + degress);
                }
                Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                Matrix matrix = source.getMatrix();
                // Without an edit matrix, the whole image is fitted and centred. Example: a
                // 2000x1000 bitmap on a 1080x1920 canvas gets min(0.54, 1.92) = 0.54. Scaling
                // about its centre (1000, 500) gives 460..1540 by 230..770. The shift of
                // (540-1000, 960-500) = (-460, 460) then places it at 0..1080 by 690..1230.
                if (matrix == null || matrix.isIdentity()) {
                    matrix = new Matrix();
                    RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    drawable.setBounds(0, 0, (int) rectF.right, (int) rectF.bottom);
                    float baseScale = Math.min(width / rectF.width(), height / rectF.height());
                    float finalScale = 1f * baseScale;
                    matrix.postScale(finalScale, finalScale, rectF.centerX(), rectF.centerY());
                    matrix.mapRect(rectF);
                    matrix.postTranslate(width / 2 - rectF.centerX(), height / 2 - rectF.centerY());
                } else {
                    // With a user matrix, the drawable is bounded by the stored crop rect and
                    // drawn through that matrix onto the canvas.
                    RectF cropRectF = source.getCropRect();
                    if (cropRectF != null) {
                        drawable.setBounds((int) cropRectF.left, (int) cropRectF.top, (int) cropRectF.right, (int) cropRectF.bottom);
                    }
                }
                if (matrix != null) {
                    canvas.setMatrix(matrix);
                }
                drawable.draw(canvas);
                if (screenshot != null) {
                    // Each file is named by the elapsedRealtime milliseconds under the pony/image
                    // folder of the storage directory. The saved path is stored as the model's
                    // label, which checkAllSourcesReady requires for images.
                    String path = CameraConfig.resolveStorageDir(this) + "/pony/image/" + String.valueOf(SystemClock.elapsedRealtime()) + ".jpg";
                    FileUtil.createParentDirs(path);
                    FileOutputStream fos = new FileOutputStream(path);
                    // JPEG quality 100. A false result is turned into an IOException, so it takes
                    // the same failure path as any other error.
                    boolean isSuccess = screenshot.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                    if (isSuccess) {
                        source.setLabel(path);
                        albumModels.remove(0);
                        Log.d(TAG, "generateAlbum: 下一个");
                    } else {
                        Log.d(TAG, "saveEditPicture: 存储失败");
                        throw new IOException("not saved: " + path);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                albumModels.clear();
                Log.d(TAG, "generateAlbum: exception");
                UiThreadHandler.post(()->{
                    nextStepText.setEnabled(true);
                    MsgUtils.showToast(this, "制作失败");
                });
                return;
            }

            }
        // Reached only when the whole queue was written. The hand-off is posted to the main thread
        // because it starts an activity.
        UiThreadHandler.post(()->onEditPicturesSaved());
    }

    final void onEditPicturesSaved() {
        Log.d(TAG, "saveEditPicture: ...");
        startAlbumMaking();
    }

    /**
     * 开始制作
     */
    private void startAlbumMaking() {
        // Clearing the queue lets a later tap render again. Next step is re-enabled before the
        // readiness check.
        if (albumModels != null){
            albumModels.clear();
        }
        nextStepText.setEnabled(true);
        boolean ready = checkAllSourcesReady();
        if (ready) {

            Intent intent = new Intent(PonnySourceSelectActivity.this, PonnyAlbumMakingActivity.class);

            List<MakingSourceModel> models = adapter.getData();
            // Slot indexes are restored before the list is sent as the "sources" parcelable extra,
            // with the slide bean sent as "template".
            bindSourceSlots(models);
            intent.putParcelableArrayListExtra("sources", (ArrayList<? extends Parcelable>) models);
            intent.putExtra("template", slideBean);
            startActivity(intent);
        } else {
            MsgUtils.showToast(this, "制作失败");
        }

    }

    private void bindSourceSlots(List<MakingSourceModel> sources) {
        // Copies each field's slot index onto the model at the same position, because deleted or
        // replaced slots get fresh models without an index. The sources list must hold at least as
        // many entries as there are fields.
        if (sources == null || slideBean == null || slideBean.getFields() == null) {
            return;
        }
        for (int i = 0; i < slideBean.getFields().size(); i++) {
            PonnyTemplateBean.Field field = slideBean.getFields().get(i);
            MakingSourceModel source = sources.get(i);
            source.setIndex(field.getSlotIndex());
        }
    }

    private boolean checkAllSourcesReady() {
        // An empty list counts as ready. Images need the rendered path in their label and videos
        // need a non-empty path. Models holding neither kind of source pass the check.
        if (sourceModels == null || sourceModels.isEmpty()) {
            return true;
        }
        for (MakingSourceModel model : sourceModels) {
            if (model == null) {
                return false;
            }
            if (model.isImage() && TextUtils.isEmpty(model.getLabel())) {
               return false;
            } else if (model.isVideo() && TextUtils.isEmpty(model.getVideo().getPath())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 选择素材类型
     */
    private void openImagePicker() {
        // The target slot is pendingIndex, or else the first vacant slot. Its field sets the
        // allowed type, the maximum duration and the icon. Without a valid field the defaults are
        // type 2, which findAvailableSlot accepts for any media, a limit of 15,000 ms and no icon.
        // Videos come back through onActivityResult under the same request code.
        int index = pendingIndex != -1? pendingIndex : findAvailableSlot(-1);
        int slotType = 2;
        int maxDuration = 15*1000;
        String icon = "";
        if(slideBean != null && slideBean.getFields() != null
                && index >= 0 && index < slideBean.getFields().size()){
            PonnyTemplateBean.Field field = slideBean.getFields().get(index);
            if(field != null){
                slotType = field.getType();
                if(field.getDuration() > 0){
                    maxDuration = (int)field.getDuration();
                }
                if(!TextUtils.isEmpty(field.getThumbnail())){
                    icon = field.getThumbnail();
                }
            }
        }
        SelectImageActivity.selectSourceFromTemplate(this, 9030, slotType, maxDuration, icon, countAvailableType());
    }

    private void processImage(int position, int type) {
        // Only slots holding an image are processed, with a loading dialog shown during the call.
        // On success the image and thumbnail paths point to the processed file and the preview is
        // redrawn. On failure, a dialog shows the reason and offers a retry with the same position
        // and type.
        MakingSourceModel sourceModel = (MakingSourceModel) adapter.getData().get(position);
        if(sourceModel.getImage() != null){
            ImageProcessingLoadingDialog mDialog = new ImageProcessingLoadingDialog(PonnySourceSelectActivity.this);
            mDialog.setLoadingText("抠像中，请稍等");
            mDialog.show();

            ImageProcessingHelper.processImage(this, sourceModel.getImage().getPath(), type,
                    new ImageProcessingHelper.Listener() {
                        @Override
                        public void onResult(String localPath) {
                            sourceModel.getImage().setPath(localPath);
                            sourceModel.getImage().setThumbPath(localPath);
                            adapter.notifyDataSetChanged();
                            ToastHelper.showText("抠像成功");
                            refreshSelection();
                            if(mDialog.isShowing()){
                                mDialog.dismiss();
                            }

                        }

                        @Override
                        public void onFailure(String reason) {
                            PageReport.trackClick("albumchoose", "image_processing_fail_show", JsonParamsBuilder.create()
                                    .put("type", "image_seg").toStringMap());
                            AddDialog.Builder adialog = new AddDialog.Builder(PonnySourceSelectActivity.this, DIALOG_TYPE.DAILOG_CONFIRM);
                            adialog.setTitle(new SpannableString(reason))
                                    .setDescription("重试")
                                    .setStateListener(new AdDialog() {
                                @Override
                                public void onPositiveClick(DialogInterface dialog) {
                                    super.onPositiveClick(dialog);
                                    PonnySourceSelectActivity.this.processImage(position, type);
                                    dialog.dismiss();
                                }
                            }).build().show();

                            if(mDialog.isShowing()){
                                mDialog.dismiss();
                            }
                        }
                    });
        }
        else{
            ToastHelper.showText("只支持图片处理哦～");
        }

    }

    private int findAvailableSlot(int type) {
        // Returns the first vacant slot, or -1 when there is none. With type -1 any vacant slot
        // qualifies; otherwise the field type must equal type or be 2. Example: with fields typed
        // [1, 0, 2] and all slots vacant, an image (0) gets slot 1 and a video (1) gets slot 0.
        if (adapter == null || adapter.getData() == null || slideBean == null || slideBean.getFields() == null) {
            return -1;
        }
        for (int i = 0; i < adapter.getData().size(); i++) {
            MakingSourceModel model = (MakingSourceModel) adapter.getData().get(i);
            boolean isVacant = !model.hasSource();
            if (isVacant) {
                if (type == -1) {
                    return i;
                }
                PonnyTemplateBean.Field field = slideBean.getFields().get(i);
                int availableType = field.getType();
                if (type == availableType || availableType == 2) {
                    return i;
                }
            }
        }
        return -1;
    }

    private int countAvailableType() {
        // Counts the vacant slots whose field type is 0 or 2. Example: fields [0, 1, 2] with slot
        // 2 filled give 1.
        int imageCnt = 0;
        if (adapter == null || adapter.getData() == null) {
            return imageCnt;
        }
        for (int i = 0; i < adapter.getData().size(); i++) {
            MakingSourceModel model = (MakingSourceModel) adapter.getData().get(i);
            boolean isVacant = !model.hasSource();
            if (isVacant) {
                if (slideBean != null && slideBean.getFields() != null
                        && slideBean.getFields().get(i) != null) {
                    int type = slideBean.getFields().get(i).getType();
                    if (type == 0 || type == 2) {
                        // 0：图片 2：音视频
                        imageCnt++;
                    }
                }
            }
        }
        return imageCnt;
    }

    private boolean areAllSlotsFilled() {
        // Returns false when there is no adapter. An empty list returns true, so a template with
        // no slots counts as complete.
        if (adapter == null || adapter.getData() == null) {
            return false;
        }
        for (int i = 0; i < adapter.getData().size(); i++) {
            MakingSourceModel model = (MakingSourceModel) adapter.getData().get(i);
            if (!model.hasSource()) {
                return false;
            }
        }
        return true;
    }

    private boolean hasFilledSource() {
        // True as soon as one slot holds a source; this sets whether next step is enabled.
        if (adapter == null || adapter.getData() == null) {
            return false;
        }
        for (int i = 0; i < adapter.getData().size(); i++) {
            MakingSourceModel model = (MakingSourceModel) adapter.getData().get(i);
            if (model.hasSource()) {
                return true;
            }
        }
        return false;
    }

    //=================================================  图片选择  =============================================//
    /**
     * eventbus 获取图片
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedImageEvent(MediaEvent event) {
        Log.d(TAG, "onSelectedImageEvent: " + event);
        // EventBus delivers this on the main thread. Only successful events that carry an image
        // fill a slot.
        if(event != null && event.isSuccess() && event.getImage() != null){
            setImageSource(event.getImage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops picker events from reaching a destroyed page. The player is
        // destroyed and set to null, so togglePlayback and hideVideoPreview skip it afterwards.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if(player != null){
            player.QkmDestroy();
            player = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode:" + requestCode + ", resultCode:" + resultCode);
        // Only videos return through this result; images arrive as a MediaEvent. A result without
        // a "video" extra yields null, which setVideoSource ignores.
        if(requestCode == 9030 && resultCode == RESULT_OK && data != null){
            Video video = data.getParcelableExtra("video");
            setVideoSource(video);

        }
    }

    private void setImageSource(Image image) {
        // With a pending slot, its model is replaced by a new image model at the same position and
        // pending is cleared, while the current slot stays the same. Otherwise the first vacant
        // slot of type 0 or 2 receives the image and becomes current. When no such slot exists,
        // current becomes -1.
        if (image != null) {
            addPictureTips.setVisibility(View.GONE);
            List<MakingSourceModel> models = adapter.getData();
            if (pendingIndex != -1) {
                models.remove(pendingIndex);
                MakingSourceModel model = new MakingSourceModel();
                model.setImage(image);
                models.add(pendingIndex, model);
                adapter.notifyItemChanged(pendingIndex);
                pendingIndex = -1;
            } else {
                int index = findAvailableSlot(0);
                if (index >= 0) {
                    models.get(index).setImage(image);
                    adapter.notifyItemChanged(index);
                }
                previousIndex = currentIndex;
                currentIndex = index;
            }


            refreshSelection();
        }
    }

    private void setVideoSource(Video video) {
        // Works like setImageSource, but when nothing is pending it searches for a vacant slot of
        // type 1 or 2.
        if (video != null) {
            addPictureTips.setVisibility(View.GONE);
            List<MakingSourceModel> models = adapter.getData();
            if (pendingIndex != -1) {
                models.remove(pendingIndex);
                MakingSourceModel model = new MakingSourceModel();
                model.setVideo(video);
                models.add(pendingIndex, model);
                adapter.notifyItemChanged(pendingIndex);
                pendingIndex = -1;
            } else {
                int index = findAvailableSlot(1);
                if (index >= 0) {
                    models.get(index).setVideo(video);
                    adapter.notifyItemChanged(index);
                }
                previousIndex = currentIndex;
                currentIndex = index;
            }

            refreshSelection();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 999666) {
            // On grant, the slide is reloaded only if it is missing. Fields are prepared again,
            // which does nothing once they exist, and the first slot's mask is previewed. A
            // denial, or an empty result array, finishes the page.
            boolean granted = grantResults.length > 0 && allGranted(grantResults);
            if (granted) {
                if(slideBean == null){
                    loadSlideBean();
                }
                prepareFields();
                previewField(0);
            } else {
                finish();
                MsgUtils.showToast(this, "权限拒绝！");
            }
        }
    }

    private boolean allGranted(int[] grantResults) {
        // Stops at the first denied entry. An empty array yields true, which the caller guards
        // against by checking the length first.
        boolean granted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        return granted;
    }
}

/*
 * Runs a camera screen that takes photos or records video clips and turns each capture into
 * reward-task requests. The view hierarchy is inflated once and camera setup waits for
 * permissions, so cameraController stays null until the permission callback builds the surface and
 * controller. The bottom slide bar sets captureMode, and the shutter button and its press listener
 * act on it. The controller reports back through the RecordView callbacks, which drive the
 * timeline, the shutter icon and which controls are visible. Photos and clips collect in the
 * controller's selection and in videoPaths, which the preview activities receive.
 */
package com.norvarel.framework.video.editor.camera.ponny;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.innotechpush.utils.ThreadUtils;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.ui.toast.ToastHelper;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.BottomSelectSlideBar;
import com.norvarel.framework.video.editor.camera.MShootSurfaceView;
import com.norvarel.framework.video.editor.camera.data.Filter;
import com.norvarel.framework.video.editor.camera.data.HorizontalSelectItemModel;
import com.norvarel.framework.video.editor.camera.dialog.GoTaskCenterDialogFragment;
import com.norvarel.framework.video.editor.camera.function.Function;
import com.norvarel.framework.video.editor.camera.function.RecordTimelineView;
import com.norvarel.framework.video.editor.camera.function.SeniorFunctionHolder;
import com.norvarel.framework.video.editor.camera.ponny.finish.PonnyPrePhotoActivity;
import com.norvarel.framework.video.editor.camera.ponny.finish.PonnyPreVideoActivity;
import com.norvarel.framework.video.editor.camera.shoot.container.PonnyNewCameraContact;
import com.norvarel.framework.video.editor.camera.shoot.presenter.PonnyNewCameraPresenter;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;
import com.norvarel.framework.video.editor.camera.utils.ClipStatus;
import com.norvarel.framework.video.editor.camera.utils.RecordStatus;
import com.norvarel.framework.video.editor.camera.videointerface.CameraRecordController2;
import com.norvarel.framework.video.editor.camera.videointerface.RecordView;
import com.norvarel.framework.video.editor.camera.videointerface.ievent.GalleryEventHandler;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.medal.MedalService;
import com.norvarel.ponycamera.commonbusiness.model.QueryTaskModel;
import com.norvarel.ponycamera.commonbusiness.model.SumbitTaskModel;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.task.TaskSubmitter;
import com.norvarel.ponycamera.commonbusiness.toast.ToastDispatcher;
import com.norvarel.ponycamera.commonbusiness.utils.CommonHelper;
import com.norvarel.ponycamera.commonbusiness.utils.JsonParamsBuilder;
import com.norvarel.ponycamera.commonbusiness.utils.PermissionHelper2;
import com.norvarel.qkui.reddot.QkRoundRedDotView;
import com.norvarel.qkui.utils.UIUtils;
import com.norvarel.qukan.basic.ServerTimeManager;
import com.norvarel.qukan.plugin.framework.runtime.fragment.PluginV4Fragment;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.norvarel.qukan.ui.imageloader.ImageLoader;
import com.norvarel.ponycamera.commonbusiness.utils.StatusBarUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class PonnyNewCameraFragment extends PluginV4Fragment implements PonnyNewCameraContact.View, RecordView {

    /**
     * Tag used for every log line written by this fragment.
     */
    private static String TAG = PonnyNewCameraFragment.class.getSimpleName();

    /**
     * Kept across view recreation, so onCreateView inflates and binds only once and returns this
     * same view later.
     */
    public View rootView;
    private ConstraintLayout rootLayout;
    private MShootSurfaceView surfaceView;

    private TextView progressTime;
    private RecordTimelineView timelineView;

    private SeniorFunctionHolder functionHolder;
    private PonnyTakePhotoBtn takePhotoBtn;

    private LinearLayout nextVideoItem;
    private ImageView nextVideoImg;
    private ImageView closeIv;
    private BottomSelectSlideBar slideBar;

    private TextView closeTipsText;
    private TextView takeTipsText;

    private LinearLayout nextPhotoItem;
    private ImageView nextPhotoImg;
    private QkRoundRedDotView nextPhotoRedDot;
    private long currentProgressTime;
    /**
     * Last status passed to setRecordStatus; the switch in that method decides which controls are
     * visible.
     */
    private RecordStatus recordStatus = RecordStatus.INIT;
    /**
     * Mirrors the controller's last setRecording call and decides whether a shutter tap in video
     * mode starts or stops recording.
     */
    private boolean isRecording;
    private GalleryEventHandler cameraController;
    /**
     * Clip paths collected over every recording finished in video mode; passed as a whole to the
     * video preview screen.
     */
    private ArrayList<String> videoPaths = new ArrayList<>();
    /**
     * Set in onAttach from the attach context; used for the surface, image loading, animations and
     * launching activities.
     */
    private Activity hostActivity;

    /**
     * 0 selects photo mode and 1 selects video mode; set by the slide bar and read by the shutter,
     * the permission callback and onRecordFinished.
     */
    private int captureMode = 0;
    /**
     * Toggled by setRecordEnabled and read when the user returns to photo mode to decide whether
     * the flash button shows again.
     */
    private boolean flashAvailable = true;
    /**
     * Created in requestPermissions before any camera callback can fire, because onClipSaved and
     * the stop path format with it.
     */
    private SimpleDateFormat timeFormat;
    private String sourceFrom;

    /**
     * Set after the first photo or finished clip so the matching preview thumbnail comes back when
     * the mode is switched again.
     */
    private boolean hasPhoto;
    private boolean hasVideo;
    /**
     * Counts photos taken here; reset or replaced by the preview screen result in
     * onActivityResult.
     */
    private volatile int photoCount;
    private volatile int videoCount;
    private PonnyNewCameraPresenter presenter;
    /**
     * Matches the photo preview's result in onActivityResult.
     */
    private static final int REQUEST_CODE = 9029;

    /**
     * Start time of the current recording, set when recording starts and compared on stop; it is
     * static, so its value carries over to later instances of this class.
     */
    private static long lastClickTime = 0; // long型变量 用于存储上次点击的时间

    private GoTaskCenterDialogFragment taskCenterDialog;

    /**
     * Incremented on each take_photo reward submission.
     */
    private int taskRequestCount = 0;
    /**
     * Only this flag decides whether takeTipsText is shown in refreshTaskTips.
     */
    private boolean showTakePhotoTip = false;
    private boolean showAlbumTip = false;

    // 埋点上报的数据
    private long pageStartTime;
    /**
     * Server-time counterpart of pageStartTime; both are reset to 0 after each duration report.
     */
    private long pageStartStat;

    /**
     * Shared by photos and stopped recordings; every third capture resets it to 0 and triggers
     * reportTakePhotoTask, so captures 1, 2, 3 submit once and 4, 5, 6 submit again.
     */
    private int submitCounter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the fragment is attached to an Activity; any other Context makes this cast
        // throw.
        hostActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is attached in onCreate, before onCreateView, so bindViews and initViews
        // can call presenter.onViewInited and getFilterInfo.
        presenter = createPresenter();
        presenter.attachView(this);

        PageReport.trackPageView("camera");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate only the first time; later calls reuse rootView and run no setup again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initViews();
        } else {
            // A view can have only one parent, so the kept rootView is detached from its old
            // container before the fragment manager adds it again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    protected int getLayoutId() {
        return R.layout.ponny_munity_fragment_shoot;
    }

    /**
     * Order matters: the "from" argument is read first for the mode-switch reports, views are
     * bound before the permission callback uses them, and camera setup waits for the permission
     * grant.
     */
    protected void initViews() {
        if (rootView == null) {
            return;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            sourceFrom = arguments.getString("from");
        }
        bindViews(rootView);
        requestPermissions();
        if (presenter != null) {
            presenter.getFilterInfo();
        }
    }

    protected void bindViews(View rootView) {
        takeTipsText = rootView.findViewById(R.id.take_tips);
        nextVideoItem = rootView.findViewById(R.id.next_video_item);
        nextVideoImg = rootView.findViewById(R.id.next_video_item_img);
        nextPhotoItem = rootView.findViewById(R.id.next_photo_item);
        nextPhotoImg = rootView.findViewById(R.id.next_photo_item_img);
        nextPhotoRedDot = rootView.findViewById(R.id.next_photo_item_qkRDv);
        rootLayout = rootView.findViewById(R.id.root_rl);
        closeIv = rootView.findViewById(R.id.close_iv);
        closeTipsText = rootView.findViewById(R.id.close_tips_text);
        slideBar = rootView.findViewById(R.id.slide_bar);
        progressTime = rootView.findViewById(R.id.progress_time);
        takePhotoBtn = rootView.findViewById(R.id.record_button);
        functionHolder = rootView.findViewById(R.id.senior_function_rl);
        timelineView = rootView.findViewById(R.id.time_progress);
        // Both views are pushed below the status bar, for example status bar height plus 32 dp for
        // the close button.
        setViewTopMargin(timelineView, 6);
        setViewTopMargin(closeIv, 32);
        if (presenter != null) {
            presenter.onViewInited();
        }
    }


    private PonnyNewCameraPresenter createPresenter() {
        return new PonnyNewCameraPresenter();
    }

    /**
     * Only acts on KITKAT or newer; the view's layout params must be ConstraintLayout.LayoutParams
     * or the cast throws, and the margin replaces any top margin set in the layout.
     */
    public void setViewTopMargin(View v, int dp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && v != null) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) v.getLayoutParams();
            if (lp != null) {
                lp.topMargin = StatusBarUtils.getStatusBarHeight(hostActivity) + ScreenUtil.dpToPx(dp);
                v.setLayoutParams(lp);
            }
        }
    }

    /**
     * Called only from SubmitListener with the reward value of a submitted task; the dialog is
     * reused between calls.
     */
    private void showTaskCenterDialog(int coinNum) {
        // Arguments are set when the dialog is first created. Later calls reuse that instance and
        // put their own coin_num, which the dialog reads when it shows.
        if (taskCenterDialog == null) {
            taskCenterDialog = new GoTaskCenterDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("coin_num", coinNum);
            taskCenterDialog.setArguments(bundle);
        }
        taskCenterDialog.getArguments().putInt("coin_num", coinNum);
        if (hostActivity instanceof FragmentActivity) {
            taskCenterDialog.show(((FragmentActivity) hostActivity).getSupportFragmentManager(), "task_center");
        } else {
            taskCenterDialog.show(getFragmentManager(), "task_center");
        }

        // Closes the dialog 5 seconds later; dismissTaskCenterDialog does nothing if the user has
        // already closed it.
        new Handler(Looper.getMainLooper()).postDelayed(() -> dismissTaskCenterDialog(), 5000);
    }

    /**
     * The stored flag splits the first submission from later ones: the first call stores true and
     * submits first_usecamera, and every later call submits take_photo_3_times on a worker thread.
     */
    private void reportTakePhotoTask() {
        if (MmkvUtil.getInstance().getBoolean("key_first_take_photo")) {
            ThreadUtils.execute(new TaskSubmitter("take_photo_3_times", new SubmitListener()));
        } else {
            MmkvUtil.getInstance().putBoolean("key_first_take_photo", true);
            ThreadUtils.execute(new TaskSubmitter("first_usecamera", new SubmitListener()));
        }
    }

    /**
     * The isAdded check keeps a dismiss that fires after the dialog has closed from doing
     * anything.
     */
    final void dismissTaskCenterDialog() {
        if (taskCenterDialog != null && taskCenterDialog.isAdded()) {
            taskCenterDialog.dismiss();
        }
    }

    /**
     * Shows the task-center dialog only when the submit returns a model; failures are ignored.
     */
    private class SubmitListener implements TaskSubmitter.Callback2 {
        @Override
        public void onResponse(SumbitTaskModel model) {
            if (model != null) {
                showTaskCenterDialog(model.getRewardValue());
            }
        }

        @Override
        public void onFail() {
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again: both start stamps are taken so the next hide can report how long the page
        // was visible.
        if (!isHidden()) {
            pageStartTime = SystemClock.elapsedRealtime();
            pageStartStat = ServerTimeManager.getInstance().getServerTime();
        } else {
            // Hidden: the visible span is reported and the stamps are cleared.
            reportCreateDuration();
        }
    }

    private void reportCreateDuration() {
        PageReport.reportPageDuration("create", pageStartTime, pageStartStat);
        pageStartTime = 0L;
        pageStartStat = 0L;
    }


    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment does not restart the preview, and before permissions are granted the
        // controller is null, so only the presenter is told.
        if (!isHidden()) {
            if (cameraController != null) {
                cameraController.startPreview();
                // Syncs the beauty button with the controller's current beauty or smoothing state
                // after the preview restarts.
                updateFunctionState(Function.BEAUTY, cameraController.isBeautyOrSmoothEnabled());
            }
            if (presenter != null) {
                presenter.onViewResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cameraController != null) {
            cameraController.onTakePhoto();
        }
        if (presenter != null) {
            presenter.onViewPause();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "onDestroy: ");
        // The controller exists only if permissions were granted, hence the null check before
        // releasing it.
        if (cameraController != null) {
            cameraController.releaseAll();
        }

        if (presenter != null) {
            // Destroy is reported before the presenter drops its view reference.
            presenter.onViewDestroy();
            presenter.detachView();
        }

    }

    /**
     * 请求权限，需要权限成功后才能获取相机
     */
    private void requestPermissions() {
        // The format is read in UTC so a millisecond count prints as elapsed minutes and seconds:
        // 75000 ms gives 01:15.
        timeFormat = new SimpleDateFormat("mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        FragmentActivity activity = getActivity();
        if (activity != null) {
            PermissionHelper2.requestPermissions(activity, new String[]{
                            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.CAMERA", "android.permission.RECORD_AUDIO"},
                    new PermissionHelper2.PermissionCallback() {
                        @Override
                        public void gotPermissions(Activity activity) {
                            // The camera surface and controller are built only here, after every
                            // listed permission is granted.
                            setupCameraViews();
                            if (takePhotoBtn != null) {
                                // Sets the shutter icon for the current mode, since a mode could
                                // have been picked before the grant.
                                if (captureMode == 0) {
                                    takePhotoBtn.setImageResource(R.mipmap.munity_action_take_photo);
                                } else {
                                    takePhotoBtn.setImageResource(R.mipmap.ponny_video_normal_take);
                                }
                            }
                            // The two task queries decide whether the coin tips are shown.
                            requestTakePhotoTask();
                            requestAlbumTask();
                        }

                        @Override
                        public void rejectPermissions(Activity activity, List<String> deniedPermissions, boolean hasPermissionDenied) {
                            // A refusal closes the host activity, so the screen is never used
                            // without camera, microphone and storage access.
                            activity.finish();
                            MsgUtils.showToast(getContext(), "使用功能前，请同意拍摄相关权限");
                        }
                    });
        }
    }

    public void loadPhotoPreview(String localPhotoPath) {
        // Nothing is loaded for an empty path, a missing image view or no host.
        if (nextPhotoImg != null && !TextUtils.isEmpty(localPhotoPath) && hostActivity != null) {
            ImageLoader.with(hostActivity).resize(ScreenUtil.dp2px(32f), UIUtils.dip2px(32f)).roundCorner(ScreenUtil.dp2px(4f)).load(localPhotoPath).into(nextPhotoImg);
        }
    }

    private void setupCameraViews() {
        // The surface is inserted at child index 0 so it draws behind every control in the root
        // layout.
        ViewGroup.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        surfaceView = new MShootSurfaceView(hostActivity);
        rootLayout.addView(surfaceView, 0, lp);
        functionHolder.loadDefaultFunctions();
        timelineView.setMaxDuration(CameraConfig.maxDurationMs);
        timelineView.setMinDuration(0);
        timelineView.setColor(R.color.ponny_munity_green_line, R.color.ponny_munity_green_line, R.color.ponny_munity_green_line, R.color.munity_time_progress_def_color, R.color.munity_time_progress_def_color);
        // The controller must exist before bindCameraSurface, which passes the new surface to it.
        initCameraController();
        bindCameraSurface();

        functionHolder.setListener(new SeniorFunctionHolder.OnFunctionClickListener() {
            @Override
            public void onClick(Function type, View view) {
                // Taps on the same function button within 1000 ms are dropped.
                if (ClickUtil.isFastDoubleClick(view.getId(), 1000L)) {
                    return;
                }

                switch (type) {
                    case FLASH: {
                        // Function constants are enum singletons, so the on state set here is what
                        // refreshFunction redraws and what the controller is sent.
                        boolean on = !type.isOn();
                        type.setOn(on);
                        functionHolder.refreshFunction(type);
                        cameraController.onRecordFlash(type.isOn());
                        PageReport.trackEvent("camera", "flash_click");
                        break;
                    }
                    case ROTATE: {

                        PageReport.trackEvent("camera", "rotate_click");
                        HashMap<String, String> map = new HashMap<>();
                        // Reports which mode the switch happened in: camera for photos, record for
                        // video.
                        map.put("source", captureMode == 0 ? "camera" : "record");
                        PageReport.trackClick("camera", "switch_rotate", map);


                        boolean on = !type.isOn();
                        type.setOn(on);
                        functionHolder.refreshFunction(type);
                        cameraController.onCameraSwitched();
                        break;
                    }
                }
            }
        });


        // A no-op listener that makes the surface clickable.
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
            @Override
            public void onClick(final View v) {
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }

                PageReport.trackEvent("create_inner", "back");
                if (hostActivity != null) {
                    hostActivity.onBackPressed();
                }
            }
        });

        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // In photo mode a tap only reports the click and checks the medal; the capture
                // itself runs through the press listener's shouldStart.
                if (captureMode == 0) {
                    PageReport.trackClick("camera", "take_click", JsonParamsBuilder.create().put("type", "photo").toStringMap());
                } else {
                    PageReport.trackClick("camera", "take_click", JsonParamsBuilder.create().put("type", "video").toStringMap());
                    Logger.log(TAG, "takeBtn onClick: takeBtn.set isRecording=" + isRecording);
                    // In video mode a tap toggles: it stops when recording, otherwise it stores
                    // the start time and starts.
                    if (isRecording) {

                        long clickTime = System.currentTimeMillis();
                        Logger.log(TAG, "takeBtn onClick stop takeBtn.set time=" + clickTime + "，lastClickTime=" + lastClickTime);
                        long timeD = clickTime - lastClickTime;
                        Logger.log(TAG, "takeBtn onClick stop takeBtn.set timeD=" + timeD);
                        // A stop is refused while the elapsed time is under clipDurationMin, for
                        // example 2000 ms after the start when the minimum is larger;
                        // lastClickTime of 0 means no start was stored and skips the check.
                        if (lastClickTime >0 &&  timeD < CameraConfig.clipDurationMin) {
                            MsgUtils.showToast(hostActivity.getApplicationContext(), "录制时间不能小于3s", MsgUtils.Type.WARNING);
                        } else {
                            Logger.log(TAG, "takeBtn onClick stop takeBtn.set else lastClickTime=" + lastClickTime);
                            videoCount++;
                            submitCounter++;
                            if (submitCounter >= 3) {
                                submitCounter = 0;
                                reportTakePhotoTask();
                            }

                            // Finishing hands the clips to the controller, which later calls
                            // onRecordFinished; the label is then reset to 00:00 and hidden.
                            cameraController.onClickFinish(hostActivity);
                            if (progressTime != null) {
                                progressTime.setText(timeFormat.format(new Date(0L)));
                                progressTime.setVisibility(View.INVISIBLE);
                                currentProgressTime = 0;
                            }

                            if (timelineView != null && timelineView.getVisibility() != View.VISIBLE) {
                            }
                            // Shows the mode bar again so the user can switch modes after
                            // stopping.
                            if (slideBar != null) {
                                slideBar.setVisibility(View.VISIBLE);
                            }
                        }


                    } else {
                        // Start time for the minimum-length check on the next stop tap.
                        lastClickTime = System.currentTimeMillis();
                        Logger.log(TAG, "takeBtn onClick set lastClickTime=" + lastClickTime);
                        startRecording();
                        progressTime.setVisibility(View.VISIBLE);
                    }
                }

                /**
                 * 判断奖励（需登录）
                 */
                checkMedalTakePhoto();
            }
        });

        takePhotoBtn.setListener(new PonnyTakePhotoBtn.takeVideoListener() {
            @Override
            public void shouldStart() {
                // Photo capture waits for the button's scale animation to end, and a fast repeat
                // press is ignored.
                if (captureMode == 0) {
                    if (!ClickUtil.isFastDoubleClick()) {
                        final Animation animation = AnimationUtils.loadAnimation(hostActivity, R.anim.common_ponny_take_photo_scale);
                        takePhotoBtn.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (cameraController != null) {
                                    cameraController.takePhoto(new LocalPhotoPathCallback() {
                                        @Override
                                        public void updateLocalPhotoPath(String localPhotoPath) {
                                            // Counts toward the every-third-capture submission
                                            // shared with video.
                                            submitCounter++;
                                            if (submitCounter >= 3) {
                                                submitCounter = 0;
                                                reportTakePhotoTask();
                                            }

                                            photoCount++;
                                            Logger.log(TAG, "updateLocalPhotoPath: 拍照数量=" + photoCount);
                                            hasPhoto = true;
                                            nextPhotoItem.setVisibility(View.VISIBLE);
                                            // The badge stops at 9 once the controller holds more
                                            // than nine images, for example 12 selected images
                                            // show 9.
                                            if (cameraController.getSelectedImages() != null && cameraController.getSelectedImages().size() > 9) {
                                                setNextPhotoBadge("9");
                                            } else {
                                                setNextPhotoBadge("" + photoCount);
                                            }
                                            loadPhotoPreview(localPhotoPath);
                                            // Every photo also submits the take_photo reward
                                            // request.
                                            requestTakePhotoReward();
                                        }
                                    });

                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }

                } else {
                    Logger.log(TAG, "shouldStart " + isRecording);
                    if (!isRecording) {
                    }
                }
            }

            @Override
            public void shouldStop() {
            }
        });


        slideBar.setListener(new BottomSelectSlideBar.OnSlideBarItemClickListener() {
            @Override
            public void onTitleClick(HorizontalSelectItemModel model, final int index) {
                // Any animation on the shutter is cleared before switching modes.
                takePhotoBtn.clearAnimation();
                switch (index) {
                    case 0: {
                        // Photo mode: the timer is hidden, the shutter icon swapped, and only the
                        // photo preview is shown, and only after a photo exists.
                        captureMode = 0;
                        if (progressTime != null) {
                            progressTime.setVisibility(View.INVISIBLE);
                        }
                        // The flash button is shown again only when flashAvailable is false, the
                        // state setRecordEnabled(false) leaves.
                        if (functionHolder != null && !flashAvailable) {
                            functionHolder.setFunctionVisibility(Function.FLASH, View.VISIBLE);
                        }
                        if (takePhotoBtn != null) {
                            takePhotoBtn.setImageResource(R.mipmap.munity_action_take_photo);
                        }

                        if (hasPhoto) {
                            nextPhotoItem.setVisibility(View.VISIBLE);
                        } else {
                            nextPhotoItem.setVisibility(View.GONE);
                        }
                        if (nextVideoItem != null) {
                            nextVideoItem.setVisibility(View.GONE);
                        }
                        PageReport.trackEvent("camera", "camera_event");

                        HashMap<String, String> map = new HashMap<>();
                        map.put("source", sourceFrom);
                        PageReport.trackShow("camera", "camera_event", map);

                        break;
                    }
                    case 1: {
                        // Video mode: the flash is turned off and hidden, and the controller is
                        // told so the light does not stay on while recording.
                        captureMode = 1;
                        if (progressTime != null) {
                            progressTime.setVisibility(View.INVISIBLE);
                        }


                        if (functionHolder != null) {
                            Function.FLASH.setOn(false);
                            functionHolder.setFunctionVisibility(Function.FLASH, View.INVISIBLE);
                            functionHolder.refreshFunction(Function.FLASH);
                            cameraController.onRecordFlash(Function.FLASH.isOn());
                        }

                        if (takePhotoBtn != null) {
                            takePhotoBtn.setImageResource(R.mipmap.ponny_video_normal_take);
                        }
                        // Only the video preview is shown, and only after a clip has been
                        // recorded.
                        if (hasVideo) {
                            nextVideoItem.setVisibility(View.VISIBLE);
                        } else {
                            nextVideoItem.setVisibility(View.GONE);
                        }
                        if (nextPhotoItem != null) {
                            nextPhotoItem.setVisibility(View.GONE);
                        }

                        HashMap<String, String> map = new HashMap<>();
                        map.put("source", sourceFrom);
                        PageReport.trackShow("record", "record_event", map);
                        PageReport.trackEvent("record", "record_event");

                        break;
                    }


                }
            }
        });
        // 预览视频
        nextVideoItem.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(final View v) {
                                                 if (ClickUtil.isFastDoubleClick(v.getId())) {
                                                     return;
                                                 }


                                                 // Opens the video preview only when at least one
                                                 // clip has been recorded, passing every collected
                                                 // path.
                                                 if (videoPaths != null && videoPaths.size() > 0) {
                                                     PageReport.trackClick("camera", "preview_click", JsonParamsBuilder.create().put("type", "video").toStringMap());
                                                     Logger.log(TAG, "toVideoEditActivity: " + JSONUtils.toJSON(videoPaths));
                                                     Intent scopedIntent = new Intent(hostActivity, PonnyPreVideoActivity.class);
                                                     scopedIntent.putStringArrayListExtra("video_paths", videoPaths);
                                                     startActivity(scopedIntent);
                                                 }
                                             }
                                         }

        );

        nextPhotoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastDoubleClick(v.getId())) {
                    return;
                }

                PageReport.trackClick("camera", "preview_click", JsonParamsBuilder.create().put("type", "photo").toStringMap());

                // The photo preview is started from the host activity with REQUEST_CODE; its
                // edited list comes back through onActivityResult.
                Intent scopedIntent = new Intent(hostActivity, PonnyPrePhotoActivity.class);

                if (cameraController.getSelectedImages() != null
                        && cameraController.getSelectedImages().size() > 9) {
                    // Above nine selected images, only the last nine items of the list are
                    // passed on. With 12 images this is subList(3, 12), which is indices 3
                    // to 11.
                    List shortList = cameraController.getSelectedImages().subList(cameraController.getSelectedImages().size() - 9, cameraController.getSelectedImages().size());
                    Logger.log(TAG, "onClick: " + shortList.size());
                    ArrayList list = new ArrayList<>();
                    list.clear();
                    list.addAll(shortList);
                    scopedIntent.putParcelableArrayListExtra("selected_images", list);
                } else {
                    scopedIntent.putParcelableArrayListExtra("selected_images", cameraController.getSelectedImages());
                }
                hostActivity.startActivityForResult(scopedIntent, REQUEST_CODE);

            }
        });


        // Initial state after setup: flash off and hidden, beauty and flash enabled on the
        // controller.
        Function.FLASH.setOn(false);
        if (functionHolder != null) {
            functionHolder.refreshFunction(Function.FLASH);
        }
        if (cameraController != null) {
            cameraController.setBeautyEnabled(true);
        }
        if (cameraController != null) {
            cameraController.setFlashEnabled(true);
        }
        functionHolder.setFunctionVisibility(Function.FLASH, View.INVISIBLE);
    }

    /**
     * 拍摄任务，获取奖励
     */
    private void checkMedalTakePhoto() {
        // Only logged-in users count; the daily check is done before submitting, then the count is
        // increased so the limit of 1 holds for later taps.
        if (AccountManager.isLogin()) {
            //拍摄照片
            boolean shouldShow = CommonHelper.shouldShow("key_medal_take_photo", 1);
            if (shouldShow) {
                MedalService medalService = ServiceManager.get(MedalService.class);
                medalService.submitMedal("take_photo");
                CommonHelper.incrementDailyCount("key_medal_take_photo");
            }
        }
    }

    /**
     * A null text hides the dot; any other text, empty included, shows it at a fixed 17 dp square,
     * and the parent must give RelativeLayout.LayoutParams.
     */
    private void setNextPhotoBadge(String text) {
        if (nextPhotoRedDot != null) {
            if (text == null) {
                nextPhotoRedDot.setVisibility(View.INVISIBLE);
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nextPhotoRedDot.getLayoutParams();
                lp.width = ScreenUtil.dp2px(17f);
                lp.height = ScreenUtil.dp2px(17f);
                nextPhotoRedDot.setLayoutParams(lp);
                nextPhotoRedDot.setVisibility(View.VISIBLE);
                nextPhotoRedDot.setText(text);
            }
        }
    }

    private void initCameraController() {
        // This fragment is the controller's listener, so the RecordView callbacks below run for
        // it.
        cameraController = new CameraRecordController2();
        cameraController.setListener(this);
        cameraController.setSelectedIndex(CameraConfig.maxDurationMs);
    }

    private void bindCameraSurface() {
        cameraController.createCameraView(hostActivity, surfaceView);
    }

    /**
     * Paused or finished: controls come back, the video preview only if a clip exists, and the
     * timeline is cleared.
     */
    private void showPausedControls() {
        closeIv.setVisibility(View.VISIBLE);
        slideBar.setVisibility(View.VISIBLE);
        if (hasVideo) {
            nextVideoItem.setVisibility(View.VISIBLE);
        } else {
            nextVideoItem.setVisibility(View.GONE);
        }
        functionHolder.setVisibility(View.VISIBLE);
        timelineView.clear();
    }


    /**
     * While recording, every control but the shutter and timer is removed so the user cannot
     * switch mode or leave mid-clip.
     */
    private void hideRecordingControls() {
        closeIv.setVisibility(View.GONE);
        takeTipsText.setVisibility(View.GONE);
        nextVideoItem.setVisibility(View.GONE);
        slideBar.setVisibility(View.INVISIBLE);
        functionHolder.setVisibility(View.GONE);
    }

    private void showInitControls() {
        closeIv.setVisibility(View.VISIBLE);
        slideBar.setVisibility(View.VISIBLE);
        functionHolder.setVisibility(View.VISIBLE);
    }

    public boolean isPreviewDisabled() {
        return false;
    }


    @Override
    public void onClipSaved(long duration, long total, String path) {
        Logger.log(TAG, "shouldStart updateProgress: currentTime=" + duration);
        if (timelineView != null) {
            timelineView.setDuration((int) total);
            progressTime.setText(timeFormat.format(new Date(duration)));
            currentProgressTime = duration;
            // The mode bar is visible only at 0 ms, so the mode cannot be switched while a clip
            // has length.
            if (duration == 0) {
                if (slideBar != null) {
                    slideBar.setVisibility(View.VISIBLE);
                }

            } else {
                if (slideBar != null) {
                    slideBar.setVisibility(View.GONE);
                }
            }


        }

    }

    @Override
    public void setClipStatus(ClipStatus clipStatus) {
        // Mirrors the controller's clip operations on the timeline segments; other statuses leave
        // it as is.
        if (timelineView != null) {
            switch (clipStatus) {
                case DELETE_CLIP:
                    timelineView.deleteLast();
                    break;
                case COMPLETE_CLIP:
                    timelineView.clipComplete();
                    break;
                case SELECTED_CLIP:
                    timelineView.selectLast();
                    break;
                case DELETE_CLIP_ALL:
                    timelineView.clear();
                    break;

            }

        }
    }


    @Override
    public void setRecordEnabled(boolean isRecording) {

        // While recording, the flash is forced off and hidden; otherwise it is hidden in video
        // mode and shown in photo mode.
        if (isRecording) {
            flashAvailable = true;
            Function.FLASH.setOn(false);
            functionHolder.setFunctionVisibility(Function.FLASH, View.INVISIBLE);
        } else {
            flashAvailable = false;
            if (captureMode == 1) {
                Function.FLASH.setOn(false);
                functionHolder.setFunctionVisibility(Function.FLASH, View.INVISIBLE);
            } else {
                functionHolder.setFunctionVisibility(Function.FLASH, View.VISIBLE);
            }
        }
        functionHolder.refreshFunction(Function.FLASH);
    }

    @Override
    public void setRecording(boolean isEnabled) {
        isRecording = isEnabled;
        Logger.log(TAG, "setBtnShotStatus: " + isRecording);
        // Recording shows the active icon with a repeating scale pulse; stopping removes the pulse
        // and restores the idle video icon.
        if (isRecording) {
            takePhotoBtn.setImageResource(R.mipmap.ponny_video_normal_taking);

            final Animation animation = AnimationUtils.loadAnimation(hostActivity, R.anim.home_button_scale);
            takePhotoBtn.startAnimation(animation);
        } else {
            takePhotoBtn.clearAnimation();
            takePhotoBtn.setImageResource(R.mipmap.ponny_video_normal_take);
        }
    }

    @Override
    public void setRecordStatus(RecordStatus recordStatus) {

        // Each status maps to one control layout: INIT, PAUSE or FINISH, and RECORDING.
        this.recordStatus = recordStatus;
        switch (recordStatus) {


            case INIT:
                showInitControls();
                break;
            case PAUSE:
            case FINISH:
                showPausedControls();
                break;
            case RECORDING:
                hideRecordingControls();
                break;
        }
    }


    @Override
    public void onRecordFinished(ArrayList<String> videoPaths, String videoCover, String wordingContent, int videoWidth, String wordingData) {
        // Views are not touched once the host is finishing.
        if (hostActivity != null && !hostActivity.isFinishing()) {
            // Clips are kept only in video mode; the thumbnail uses the first path of this batch.
            if (captureMode == 1) {
                this.videoPaths.addAll(videoPaths);
                hasVideo = true;
                nextVideoItem.setVisibility(View.VISIBLE);
                setNextVideoThumb(videoPaths);
            }

            // Every finished recording also submits the take_photo reward request.
            requestTakePhotoReward();
        }
    }

    public void setNextVideoThumb(ArrayList<String> videoPaths) {
        // Loads a 32 dp rounded thumbnail of the first path; an empty or null list leaves the
        // image unchanged.
        if (nextVideoImg != null && videoPaths != null && videoPaths.size() > 0 && hostActivity != null) {
            ImageLoader.with(hostActivity).resize(ScreenUtil.dp2px(32f), UIUtils.dip2px(32f)).roundCorner(ScreenUtil.dp2px(4f)).load(videoPaths.get(0)).into(nextVideoImg);
        }

    }

    @Override
    public void setControlsEnabled(boolean isRecording, boolean isCompleted) {

    }

    @Override
    public boolean isRecording() {
        // The controller handles a stop only while this is false, and that handling is what
        // clears isRecording, so the field can't be answered here: a finishing host skips it.
        return hostActivity != null ? hostActivity.isFinishing() : true;
    }

    @Override
    public void showMessage(String msg) {
        ToastHelper.showText(msg);
    }

    private void updateFunctionState(Function function, boolean isEnabled) {
        // The on flag is set opposite to the enabled state: enabled sets it off, disabled sets it
        // on.
        if (isEnabled) {
            if (functionHolder != null) {
                function.setOn(false);
                functionHolder.refreshFunction(function);
            }
        } else {
            if (functionHolder != null) {
                function.setOn(true);
                functionHolder.refreshFunction(function);
            }
        }
    }

    @Override
    public void setFilterInfo(List<Filter> data) {

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void showExceptionView(String msg) {

    }

    @Override
    public Activity getHostActivity() {
        return hostActivity;
    }


    private void startRecording() {
        if (cameraController != null) {
            // Start is delegated to the controller, which answers through setRecording and
            // setRecordStatus.
            cameraController.onClickStartRecord();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(TAG, "onActivityResult: resultCode=" + resultCode + ",requestCode=" + requestCode);
        // Only the photo preview's result with code 200 and data is handled.
        if (requestCode == REQUEST_CODE && resultCode == 200 && data != null) {
            ArrayList imageArrayList = data.getParcelableArrayListExtra("afterModifyImgeList");
            if (imageArrayList != null) {
                Logger.log(TAG, "onActivityResult: imageArrayList.size:" + imageArrayList.size());
                // An empty list means every photo was removed: the controller's resources are
                // released, the count reset, and the preview hidden.
                if (imageArrayList.isEmpty()) {
                    cameraController.releaseResources();
                    setNextPhotoBadge("");
                    photoCount = 0;
                    nextPhotoItem.setVisibility(View.GONE);
                } else {
                    // Otherwise the edited list replaces the controller's selection, and the badge
                    // and count follow its size.
                    nextPhotoItem.setVisibility(View.VISIBLE);
                    cameraController.setSelectedImages(imageArrayList);
                    photoCount = imageArrayList.size();
                    setNextPhotoBadge("" + imageArrayList.size());
                    loadPhotoPreview(cameraController.getFilePath());
                }
            }
        }
    }

    private void requestTakePhotoReward() {
        taskRequestCount++;
        // The task is submitted on a worker thread; a response shows a 1.5 second centered coin
        // toast with the reward and queries the task again to update the tip.
        ThreadUtils.execute(new TaskSubmitter("take_photo", new TaskSubmitter.Callback2() {
            @Override
            public void onResponse(SumbitTaskModel model) {
                // A null context means the fragment is no longer attached, so no toast is shown
                // and no query sent.
                Context context = getContext();
                if (context != null) {
                    View toastView = LayoutInflater.from(context).inflate(R.layout.toast_take_reward_coin, null);
                    TextView toastContent = toastView.findViewById(R.id.toast_text);
                    CommonHelper.setHtmlText(toastContent, "恭喜获得<font color=\"#FFDC25\">" + model.getRewardValue() + "金币</font>");

                    new ToastDispatcher(getContext()).setView(toastView).setDuration(1500L).setGravity(Gravity.CENTER, 0, 0).show();
                    requestTakePhotoTask();
                }
            }

            @Override
            public void onFail() {
                // A failed submission hides the tip.
                showTakePhotoTip = false;
                refreshTaskTips();
            }
        }));
    }


    private void requestAlbumTask() {
        // Queries the album_production task; the flag becomes true only when the request succeeds
        // with code 0 and the parsed task is not done.
        ApiRequest2 request = ApiRequest2.Builder.get("/task/getTaskInfoByName")
                .addParam("task_name", "album_production")
                .setListener(new ResponseListener() {
                    @Override
                    public void onResponse(boolean isSuccess, int errCode, String message, String requestUrl, Object data) {
                        if (isSuccess && errCode == 0 && data != null) {
                            QueryTaskModel model = JSONUtils.toObj(data.toString(), QueryTaskModel.class);
                            if (model == null) {
                                showAlbumTip = false;
                                refreshTaskTips();
                            } else {
                                showAlbumTip = !model.isDone();
                                refreshTaskTips();
                            }
                        } else {
                            showAlbumTip = false;
                            refreshTaskTips();
                        }
                    }
                }).build();
        HttpUtils2.execute(BaseApplication.getInstance(), request);
    }

    private void requestTakePhotoTask() {
        // Same query for take_photo; any failure, error code or unparsable data hides the tip.
        ApiRequest2 request = ApiRequest2.Builder.get("/task/getTaskInfoByName")
                .addParam("task_name", "take_photo")
                .setListener(new ResponseListener() {
                    @Override
                    public void onResponse(boolean isSuccess, int errCode, String message, String requestUrl, Object data) {
                        if (isSuccess && errCode == 0 && data != null) {
                            QueryTaskModel model = JSONUtils.toObj(data.toString(), QueryTaskModel.class);
                            if (model == null) {
                                showTakePhotoTip = false;
                                refreshTaskTips();
                            } else {
                                showTakePhotoTip = !model.isDone();
                                refreshTaskTips();
                            }
                        } else {
                            showTakePhotoTip = false;
                            refreshTaskTips();
                        }
                    }
                }).build();
        HttpUtils2.execute(BaseApplication.getInstance(), request);
    }

    private void refreshTaskTips() {
        // Both tip texts are reset on each call; only takeTipsText's visibility is changed, from
        // showTakePhotoTip.
        if (takeTipsText != null) {
            CommonHelper.setHtmlText(takeTipsText, "轻轻一点，<font color=\"#FFDC25\">金币</font>到手");
        }

        if (closeTipsText != null) {
            CommonHelper.setHtmlText(closeTipsText, "做同款，还可再得<font color=\"#FFDC25\">300金币</font>");
        }

        if (showTakePhotoTip) {
            if (takeTipsText != null) {
                takeTipsText.setVisibility(View.VISIBLE);
            }
        } else {
            if (takeTipsText != null) {
                takeTipsText.setVisibility(View.GONE);
            }
        }
    }

}

/*
 * Plays one feed video inside a layout that also holds play/pause, a seek bar, a mini progress
 * bar, a cover, a description, and share and more buttons. setData loads a video's fields and
 * resets the player when the id changes. schedulePlay posts preloadTask after 300 ms to start
 * playback and progressTask every second to keep the progress UI in sync. Static state shared by
 * every instance lets pauseAll, resumeAll and releaseAll act on the last started player and on
 * every created player. Sharing requires login, fetches the share config once, posts a share
 * request, and on reply opens the share sheet and submits a task.
 */
package com.norvarel.framework.video.editor.camera.ponny.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brinotia.innotechpush.utils.ThreadUtils;
import com.norvarel.framework.core.location.LocationUtils;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.DeviceCodeUtils;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.SystemUtils;
import com.norvarel.framework.video.editor.R;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.AppConstants;
import com.norvarel.ponycamera.commonbusiness.model.SumbitTaskModel;
import com.norvarel.ponycamera.commonbusiness.model.VideoInfoModel;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.share.PonnyShareConfig;
import com.norvarel.ponycamera.commonbusiness.share.ShareManager;
import com.norvarel.ponycamera.commonbusiness.share.ShareParamsServerBean;
import com.norvarel.ponycamera.commonbusiness.share.ShareRequestBean;
import com.norvarel.ponycamera.commonbusiness.task.TaskSubmitter;
import com.norvarel.ponycamera.commonbusiness.utils.AppStateUtils;
import com.norvarel.ponycamera.commonbusiness.utils.JsonParamsBuilder;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.ponycamera.commonbusiness.utils.ShareHelper;
import com.norvarel.qu.open.share.model.SharePlatform;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.qukan.media.player.QkmPlayData;
import com.qukan.media.player.QkmPlayerView;
import com.qukan.media.player.utils.IQkmPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 播放
 */
public class VideoPlayerView extends FrameLayout implements ResponseListener {
    /**
     * Global pause flag, true at start, so no instance plays until resumeAll clears it;
     * preloadTask, schedulePlay and progressTask check it together with the per-view isPaused.
     */
    private static final AtomicBoolean sPaused = new AtomicBoolean(true);
    /**
     * Every player built by initViews is added here once; releaseAll destroys and empties them.
     */
    private static final List<QkmPlayerView> playerPool = new ArrayList<>();
    /**
     * Set by preloadTask to the player that started last, so pauseAll and resumeAll reach only
     * that one player.
     */
    private static final AtomicReference<QkmPlayerView> currentPlayer = new AtomicReference<>(null);

    /**
     * Setting the flag stops any pending preloadTask from starting, and makes a running
     * progressTask pause its player on the next tick; only the current player is paused directly.
     */
    public static void pauseAll() {

        sPaused.set(true);
        if (currentPlayer.get() != null && currentPlayer.get().QkmIsPlaying()) {
            currentPlayer.get().QkmPause();
        }
    }

    /**
     * Restarts the current player even if its own view's isPaused is set; that view's
     * progressTask, if running, pauses it again on the next tick. Other views start only through
     * schedulePlay.
     */
    public static void resumeAll() {

        sPaused.set(false);
        if (currentPlayer.get() != null) {
            currentPlayer.get().QkmStart();
        }
    }

    /**
     * currentPlayer is cleared first so pauseAll and resumeAll cannot reach a destroyed player;
     * each view still keeps its own player field.
     */
    public static void releaseAll() {

        currentPlayer.set(null);
        for (int i = 0; i < playerPool.size(); i++) {
            playerPool.get(i).QkmDestroy();
        }
        playerPool.clear();

    }

    /**
     * Notified with the tapped view when the more button is clicked.
     */
    public interface OnClickMoreListener {

        void onClickMore(View v);
    }

    private QkmPlayerView player;
    private LinearLayout controlBar;
    private ImageView playButton;
    private ProgressBar loadingBar;
    private SeekBar seekBar;
    private ProgressBar miniProgress;
    private NetworkImageView coverImage;
    private TextView descView;
    private TextView durationView;
    private TextView remainTimeView;
    /**
     * Read from the player in onRenderStart and formatted as milliseconds; it stays 0 until then,
     * which keeps progressTask from computing progress and makes every seek target 0.
     */
    private long duration;
    /**
     * Target position derived from the seek bar percentage, applied only when the user lifts the
     * finger.
     */
    private long seekPosition;
    private ProgressDialog progressDialog;
    private String shareIconUrl;
    private PonnyShareConfig shareConfig;
    /**
     * Set when share is tapped before the config has arrived, so onResponse continues straight
     * into doShare.
     */
    private boolean waitingShareConfig;
    private boolean shareSucceeded;
    private String videoId;
    private String videoUrl;
    private String coverUrl;
    private String desc;

    /**
     * Read once when the class loads and shared by all instances.
     */
    private static String baseUrl = AppConstants.getShareBaseUrl();
    /**
     * Built in doShare and compared in onResponse to route share replies; it is null until the
     * first share, so before then only config replies match.
     */
    private String shareUrl;

    private LinearLayout moreButton;
    private LinearLayout shareButton;

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    {
        // UTC keeps the local offset out of durations formatted through Date; this initializer
        // runs before the constructor body, so the zone is set before initViews.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Per-view pause toggled by the play button and cleared when a different video is set.
     */
    private final AtomicBoolean isPaused = new AtomicBoolean(false);

    private OnClickMoreListener moreListener;

    private static final String TAG = VideoPlayerView.class.getSimpleName();

    /**
     * Read both by the progress dialog message and by ShareHelper when the link is shared.
     */
    private int sharePlatform = SharePlatform.SHARE_WX;//默认是微信好友
    /**
     * Passed to the login screen when sharing needs a login.
     */
    private int loginRequestCode = 16;//登录标识
    private int secondRequestCode = 17;
    private int thirdRequestCode = 18;

    /**
     * Each constructor calls initViews, so every instance inflates its layout and registers its
     * player in the pool.
     */
    public VideoPlayerView(@NonNull Context context) {

        super(context);
        initViews();
    }

    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);
        initViews();
    }

    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setOnClickMoreListener(OnClickMoreListener listener) {

        this.moreListener = listener;
    }

    @SuppressLint("SetTextI18n")
    public void setData(VideoInfoModel videoInfoModel) {

        if (videoInfoModel != null) {
            // TextUtils.equals is null-safe, so the first call, with videoId still null, also
            // counts as a new video.
            if (!TextUtils.equals(videoInfoModel.getId(), videoId)) {
                isPaused.set(false);

                if (coverImage != null) {
                    coverImage.setVisibility(VISIBLE);
                }

                if (loadingBar != null) {
                    loadingBar.setVisibility(VISIBLE);
                }

                if (durationView != null) {
                    durationView.setText("00:00");
                }

                if (player != null) {
                    // Stops the previous stream before the new URL is stored; preloadTask later
                    // loads videoUrl from the start.
                    player.QkmReset();
                }
            }
            videoUrl = videoInfoModel.getVideoUrl();
            coverUrl = videoInfoModel.getVideoCoverUrl();
            desc = videoInfoModel.getDesc();
            videoId = videoInfoModel.getId();
        }
        // Every call returns to the collapsed state, showing the mini progress bar instead of the
        // controls.
        if (controlBar != null) {
            controlBar.setVisibility(GONE);
        }

        if (miniProgress != null) {
            miniProgress.setVisibility(VISIBLE);
        }

        refreshInfo();
    }

    /**
     * Views are looked up before listeners use them. The player is configured and initialised with
     * QkmInitPlayer before any playback call, then registered in the static pool. The progress
     * dialog is created once per view.
     */
    private void initViews() {

        inflate(getContext(), R.layout.view_video_player_view, this);

        moreButton = findViewById(R.id.ll_more);
        shareButton = findViewById(R.id.ll_share);
        controlBar = findViewById(R.id.template_control_func_bar);
        playButton = findViewById(R.id.template_control_start_func_view);
        seekBar = findViewById(R.id.template_control_progress_func_view);
        miniProgress = findViewById(R.id.template_control_progress_min_view);
        loadingBar = findViewById(R.id.template_control_loading);
        durationView = findViewById(R.id.template_control_fullscreen_func_btn);
        remainTimeView = findViewById(R.id.template_control_remain_time_view);

        // A maximum of 100 makes progress a percentage, matching the 0 to 100 values progressTask
        // writes.
        seekBar.setMax(100);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the flag first, then acts on the new value; the icon set below shows the
                // action a tap will take next.
                isPaused.set(!isPaused.get());
                if (isPaused.get()) {
                    if (player != null) {
                        player.QkmPause();
                    }
                } else {
                    if (player != null) {
                        player.QkmStart();
                    }
                }


                if (isPaused.get()) {
                    playButton.setImageResource(R.mipmap.munity_template_play);
                } else {
                    playButton.setImageResource(R.mipmap.munity_template_stop);
                }
            }
        });

        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (moreListener != null) {
                    moreListener.onClickMore(v);
                }
            }
        });

        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PageReport.trackClick("personal_video", "wechatshare_click", JsonParamsBuilder.create().put("id", videoId).put("desc", desc).toStringMap());
                // The platform is always set to WeChat friends here, so the dialog shows the
                // sharing message.
                sharePlatform = SharePlatform.SHARE_WX;

                // checkLoginRequired also returns true on a fast double tap, so that tap is
                // ignored. When the user is not logged in it starts login, and the share is not
                // resumed here.
                if (!checkLoginRequired(loginRequestCode)) {
                    if (progressDialog != null) {
                        if (sharePlatform == SharePlatform.SHARE_WX || sharePlatform == SharePlatform.SHARE_TIMELINE) {
                            progressDialog.setMessage("分享中，请稍后");
                        } else {
                            progressDialog.setMessage("发布中，请稍后");
                        }
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                    // A cached config is reused; otherwise it is fetched and the flag makes
                    // onResponse carry on with the share.
                    if (shareConfig != null) {
                        doShare(shareConfig);
                    } else {
                        waitingShareConfig = true;
                        getShareConfigInfo();
                    }
                }
            }
        });

        findViewById(R.id.view_touch).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap swaps between the full control bar and the mini progress bar.
                if (controlBar.getVisibility() != VISIBLE) {
                    controlBar.setVisibility(VISIBLE);
                    miniProgress.setVisibility(GONE);
                } else {
                    controlBar.setVisibility(GONE);
                    miniProgress.setVisibility(VISIBLE);
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                Logger.d(TAG, "onProgressChanged: , curtime=" + player.QkmGetCurrentPos() + ", duration=" + duration);
                // For example, progress 25 with max 100 and duration 200000 gives 50000. This also
                // runs when progressTask sets progress, because fromUser is not checked.
                seekPosition = (int) (progress / (float) seekBar.getMax() * duration);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


                // Seeking happens only on release, using the last position computed while
                // dragging.
                player.QkmSeekTo(seekPosition);
            }
        });

        descView = findViewById(R.id.tv_desc);
        coverImage = findViewById(R.id.iv_cover);

        player = findViewById(R.id.playerview);
        player.setOnInfoListener(playerInfoListener);
        player.setOnErrorListener(new IQkmPlayer.OnErrorListener() {
            @Override
            public void onError(int what) {

                // After a player error, playback is scheduled again, which posts only while
                // neither pause flag is set.
                schedulePlay();
            }
        });

        // QkmPlayer初始化参数设置，设置完成后调用QkmInitPlayer()
        player
                .QkmSetVerion(15)
                .QkmSetAspectRatio(IQkmPlayer.AspectRatio.AR_ASPECT_FIT_PARENT)
                .QkmSetLoop(true)
                .QkmSetLogLevel(3)
                .QkmSetVolume(1.0f)
                .QkmEnableMediaCodec(false)
                .QkmEnableFloatVideo()
                .QkmInitPlayer();

        player.QkmSetExtraInfo("video_player");

        // The contains check keeps a player from being pooled twice.
        if (!playerPool.contains(player)) {
            playerPool.add(player);
        }

        progressDialog = new ProgressDialog(getContext());

        // At this point desc and coverUrl are still null, so the description is cleared and the
        // cover is left as it is.
        refreshInfo();
    }

    private void refreshInfo() {

        if (descView != null) {
            descView.setText(desc);
        }
        // An empty cover URL leaves the previously shown image in place.
        if (coverImage != null && !TextUtils.isEmpty(coverUrl)) {
            coverImage.setImage(coverUrl);
        }

    }

    /**
     * The pause flags are checked again because they can change during the 300 ms delay. The
     * player is then marked current, loads videoUrl and starts.
     */
    private Runnable preloadTask = new Runnable() {
        @Override
        public void run() {

            if (!sPaused.get() && !isPaused.get()) {
                currentPlayer.set(player);
                player.QkmPreload(videoUrl, 0, 0);
                player.QkmStart();
            }
        }
    };

    public void schedulePlay() {

        if (player != null && !sPaused.get() && !isPaused.get()) {
            // Removing first keeps only one preload pending when schedulePlay is called
            // repeatedly.
            removeCallbacks(preloadTask);
            postDelayed(preloadTask, 300);
            postDelayed(progressTask, 1000);
        }
    }

    /**
     * Progress is reported only if the player was playing. Both tasks are always removed, which
     * ends the progress loop.
     */
    public void pausePlayback() {

        if (player != null && player.QkmIsPlaying()) {
            player.QkmPause();
            PlayStatsReporter.reportPlayProgress(videoId, duration);
        }
        removeCallbacks(preloadTask);
        removeCallbacks(progressTask);
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        // Pausing on detach stops views removed from the window from playing on.
        pausePlayback();
    }

    /**
     * A one-second loop that enforces both pause flags on each tick, updates the play icon and
     * syncs the bars. It reposts itself until pausePlayback removes it, and stops silently if any
     * view is missing.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {

            if (player == null || seekBar == null || miniProgress == null || remainTimeView == null || playButton == null) {
                return;
            }

            if (sPaused.get() && player.QkmIsPlaying()) {
                player.QkmPause();
            }

            if (isPaused.get()) {
                if (player.QkmIsPlaying()) {
                    player.QkmPause();
                }
                playButton.setImageResource(R.mipmap.munity_template_play);
            } else {
                playButton.setImageResource(R.mipmap.munity_template_stop);
            }

            long curTime = player.QkmGetCurrentPos();

            Log.d(TAG, "onTick: curTime:" + curTime + ", duration:" + duration);
            // Skipped until onRenderStart sets the duration, which avoids dividing by zero.
            if (duration != 0) {

                // For example, curTime 30000 and duration 120000 give 25, and the time view shows
                // the elapsed 00:30.
                int progress = (int) (curTime * 1.0f / duration * 100);
                seekBar.setProgress(progress);
                miniProgress.setProgress(progress);
                remainTimeView.setText(timeFormat.format(new Date(curTime)));
            }

            postDelayed(progressTask, 1000);
        }
    };


    private IQkmPlayer.OnInfoListener playerInfoListener = new IQkmPlayer.OnInfoListener() {
        @Override
        public void onBufferingStart(int i) {


        }

        @Override
        public void onBufferingUpdate(int percent) {


        }

        @Override
        public void onBufferingEnd(int i) {

        }

        @Override
        public void onSeekStart(int i) {


        }

        @Override
        public void onSeekLoadComplete(int i) {


        }

        // Hides the loading indicator once the stream is prepared; onRenderStart also hides it.
        @Override
        public void onPrepared() {


            if (loadingBar != null) {
                loadingBar.setVisibility(GONE);
            }
        }

        @Override
        public void onCompletion(boolean isNormalEnd, int index) {


            PlayStatsReporter.reportPlayProgress(videoId, duration);
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {


        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onRenderStart() {

            // The duration is read here, so it stays 0 until the first frame renders.
            duration = player.QkmGetDuration();
            durationView.setText(timeFormat.format(new Date(duration)));

            PlayStatsReporter.reportRenderStart();
            if (loadingBar != null) {
                loadingBar.setVisibility(GONE);
            }

            if (coverImage != null) {
                coverImage.setVisibility(GONE);
            }
        }

        @Override
        public void onReportPlayData(QkmPlayData qkmPlayData) {


        }

        @Override
        public void onReplay(boolean auto) {


        }

        @Override
        public void onInfo(int what) {


        }
    };

    /**
     * Returns true, which blocks the caller, on a fast double click or when the user is not logged
     * in; in that second case login is started for a result only if the context is an Activity.
     * Returns false when the action may proceed.
     */
    private boolean checkLoginRequired(int requestCode) {

        boolean isLoginRequired = false;
        if (!ClickUtil.isFastDoubleClick()) {
            Context context = getContext();
            if (!LoginHelper.checkLogin(context, false)) {
                isLoginRequired = true;
                if (context instanceof Activity) {
                    LoginHelper.startLoginForResult(((Activity) context), requestCode);
                }
            }
            return isLoginRequired;
        }
        return true;
    }

    /**
     * The reply comes back to onResponse, which matches it against this same path string.
     */
    private void getShareConfigInfo() {

        String token = AppStateUtils.getToken(BaseApplication.getInstance());
        ApiRequest2 apiRequest = ApiRequest2.Builder.get("/app/getShareInfoConfig")
                .setResponseClass(PonnyShareConfig.class)
                .addParam("token", token)
                .setListener(this)
                .build();
        HttpUtils2.download(BaseApplication.getInstance(), apiRequest);
    }

    /**
     * Builds the form parameters (token, version, dtu, network, location, device code, app id,
     * plus policy and asset key when the config has them) and a ShareRequestBean holding the
     * current user's and video's page data. The bean is serialised to JSON as extend_data and
     * posted to shareUrl, whose reply onResponse routes to shareWithOption.
     */
    private void doShare(PonnyShareConfig shareConfig) {

        if (shareConfig != null) {
            PonnyShareConfig.ShareConfigBean shareConfigBean = shareConfig.getShare_config();
            List<PonnyShareConfig.ShareInfoBean> shareInfoBeanList = shareConfig.getShare_info();
            // Only the first share_info entry is used; an empty or null list leaves the target
            // unset.
            PonnyShareConfig.ShareInfoBean shareInfoBean = (shareInfoBeanList == null || shareInfoBeanList.isEmpty()) ? null : shareInfoBeanList.get(0);

            // Elements 0 and 1 are sent as lat and lon.
            final double[] xxx = LocationUtils.getLocation(BaseApplication.getInstance());

            List<NameValueUtils.NameValuePair> params = new ArrayList<>();
            params.add(new NameValueUtils.NameValuePair("token", AccountManager.getToken()));
            params.add(new NameValueUtils.NameValuePair("version", String.valueOf(SystemUtils.getVersionCode())));
            params.add(new NameValueUtils.NameValuePair("dtu", SystemUtils.getDtu(getContext())));
            params.add(new NameValueUtils.NameValuePair("network", NetworkUtil.getNetworkType(getContext())));
            params.add(new NameValueUtils.NameValuePair("lat", String.valueOf(xxx[0])));
            params.add(new NameValueUtils.NameValuePair("lon", String.valueOf(xxx[1])));
            params.add(new NameValueUtils.NameValuePair("deviceCode", DeviceCodeUtils.getDeviceCode(getContext())));
            params.add(new NameValueUtils.NameValuePair("app_id", "80"));

            ShareRequestBean shareRequestBean = new ShareRequestBean();
            if (shareInfoBean != null) {
                shareRequestBean.setTarget(String.valueOf(shareInfoBean.getKey()));
            }

            if (shareConfigBean != null) {
                shareRequestBean.setPolicy(shareConfigBean.getPolicy());
                shareRequestBean.setAsset_key(shareConfigBean.getAsset_key());

                params.add(new NameValueUtils.NameValuePair("policy", shareConfigBean.getPolicy()));
                params.add(new NameValueUtils.NameValuePair("asset_key", shareConfigBean.getAsset_key()));
            }


            shareRequestBean.setPage_type("ponycamera_medal_share");
            shareRequestBean.setShare_type("wx");
            ShareRequestBean.OptionsBean optionsBean = new ShareRequestBean.OptionsBean();
            if (shareConfigBean != null) {

                shareRequestBean.setPolicy(shareConfigBean.getPolicy());
                optionsBean.setAssetKey(shareConfigBean.getAsset_key());
                shareIconUrl = shareConfigBean.getIcon();
            }
            boolean isPicOrVideo = false;
            Logger.d(TAG, "handleShareEvent: pic or video=" + isPicOrVideo);

            ShareRequestBean.OptionsBean.PageDataBean pageDataBean =
                    new ShareRequestBean.OptionsBean.PageDataBean();
            pageDataBean
                    .setNick_name(LoginHelper.getCurrentUser().getNickname());
            pageDataBean.setAvatar(
                    TextUtils.isEmpty(LoginHelper.getCurrentUser().getAvatar())
                            ? "http://static.example/image/sp/2020/04/17/866879fee024f51c83cc26dbfa410ebd.png"
                            : LoginHelper.getCurrentUser().getAvatar());
            String tips = desc;
            pageDataBean
                    .setTips(TextUtils.isEmpty(tips) ? "我的小糖糕作品" : tips);

            pageDataBean.setMaterial_id(videoId);
            pageDataBean.setVideo(videoUrl);
            pageDataBean.setVideo_cover_url(coverUrl);
            pageDataBean.setMaterial_type("video");
            pageDataBean.setUser_id(LoginHelper.getCurrentUser().getUserId());

            optionsBean.setPageData(pageDataBean);

            shareRequestBean.setOptions(optionsBean);

            params.add(new NameValueUtils.NameValuePair("extend_data", JSONUtils.toJson(shareRequestBean)));

            // Stored in the field so onResponse can recognise the reply to this request.
            shareUrl = baseUrl + "/api/group/v1/native_active_share";

            String token = AppStateUtils.getToken(BaseApplication.getInstance());
            ApiRequest2 apiRequest2 = ApiRequest2.Builder.post(shareUrl)
                    .setResponseClass(ShareParamsServerBean.class)
                    .addParam("token", token)
                    .addParams(params)
                    .setListener(this)
                    .build();
            HttpUtils2.download(BaseApplication.getInstance(), apiRequest2);
        }
    }

    @Override
    public void onResponse(boolean isSuccess, int resCode, String requestUrl, String body, Object object) {

        Log.d(TAG, "onResponse: isSuccess:" + isSuccess + ", resCode:" + resCode + ", requestUrl:" + requestUrl + ", body:" + body);
        if (TextUtils.equals(requestUrl, "/app/getShareInfoConfig")) {
            if (isSuccess && resCode == 0 && object != null) {
                PonnyShareConfig shareConfigRet = (PonnyShareConfig) object;
                this.shareConfig = shareConfigRet;
                if (waitingShareConfig) {
                    doShare(shareConfig);
                }
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                MsgUtils.showToast(getContext(), "获取分享配置失败，请稍后重试");
            }
        } else if (TextUtils.equals(requestUrl, shareUrl)) {
            if (isSuccess && resCode == 0 && object != null) {
                ShareParamsServerBean shareParamsServerBean = (ShareParamsServerBean) object;
                if (shareParamsServerBean.getOption() != null) {
                    shareWithOption(shareParamsServerBean.getOption());
                    return;
                }
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            MsgUtils.showToast(getContext(), "分享失败，请稍后重试", MsgUtils.Type.ERROR);
        }
    }

    /**
     * Dismisses the dialog and shares the server's link, but only from an Activity context. The
     * task submission and share report run in either case.
     */
    private void shareWithOption(ShareParamsServerBean.OptionBean optionBean) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        String thumbUrl = coverUrl;
        // Asks the image service for a 200 by 200 fill at quality 80; an empty cover uses the
        // default thumbnail instead.
        if (!TextUtils.isEmpty(thumbUrl)) {
            thumbUrl = thumbUrl + "?x-oss-process=image/resize,limit_0,m_fill,w_200,h_200/quality,q_80";
        }

        Context context = getContext();
        if (context instanceof Activity) {
            ShareHelper.shareLink(((Activity) context), "快来小糖糕，拍照拍同款就能赚钱！", "还有海量视频和精彩任务等着你哦~", optionBean.getLink(), TextUtils.isEmpty(thumbUrl) ? "http://static.example/image/sp/2020/04/17/44c76f6cdab33abaacd167ea976ef184.png" : thumbUrl, sharePlatform);
        }
        shareSucceeded = true;

        // Submitted on a background thread; both callbacks are empty, so the result is not used.
        ThreadUtils.execute(new TaskSubmitter("t_album_share", new TaskSubmitter.Callback2() {
            @Override
            public void onResponse(SumbitTaskModel sumbitTaskModel) {

            }

            @Override
            public void onFail() {

            }
        }));
        /*分享上报*/
        ShareManager.reportMedalShare();
    }
}

/*
 * Plays one video described by a JSON "item" extra and offers a WeChat share of it. onCreate
 * parses the extra, starts playback with a loading dialog, and prefetches the share configuration.
 * On the first rendered frame, onRenderStart reads the duration, starts a half-second timer that
 * drives the percentage seek bar and the mm:ss labels, and dismisses the loading dialog. A share
 * tap passes a double-click and login check, shows a progress dialog, and then either posts the
 * share request with the cached config or marks the share pending until the config arrives.
 * onResponse routes both replies by request URL, and launchShare hands the returned link to
 * ShareHelper.
 */
package com.norvarel.framework.video.editor.camera.ponny;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norvarel.framework.video.editor.VEditorApplication;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.platform.log.Logger;
import com.norvarel.ponycamera.commonbusiness.AppConstants;
import com.norvarel.ponycamera.commonbusiness.base.BaseActivity;
import com.norvarel.ponycamera.commonbusiness.model.VideoInfoModel;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.share.PonnyShareConfig;
import com.norvarel.ponycamera.commonbusiness.share.ShareManager;
import com.norvarel.ponycamera.commonbusiness.share.ShareParamsServerBean;
import com.norvarel.ponycamera.commonbusiness.share.ShareRequestBean;
import com.norvarel.ponycamera.commonbusiness.task.TaskSubmitter;
import com.norvarel.ponycamera.commonbusiness.utils.AppStateUtils;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.ponycamera.commonbusiness.utils.ShareHelper;
import com.norvarel.ponycamera.commonbusiness.view.LoadingDialog;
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

/**
 * 视频播放页
 */

public class PonnyVideoPlayerActivityOld extends BaseActivity implements View.OnClickListener, ResponseListener {
    private static final String TAG = PonnyVideoPlayerActivityOld.class.getSimpleName();
    private QkmPlayerView playerView;
    private LinearLayout controlBar;
    private ImageView startButton;
    private SeekBar progressSeekBar;
    private TextView durationText, currentTimeText, shareButton;
    private ImageView backButton;

    /**
     * Created once on the first render start, it ticks every 500 ms and is cancelled in onDestroy.
     */
    private CountDownTimer progressTimer;
    /**
     * The user's own pause state, toggled by the start button. onResume restarts playback only
     * when this is false.
     */
    private boolean isPaused;
    /**
     * Both values are in milliseconds. duration is read at render start, and seekTarget is
     * recomputed while the seek bar moves and applied when the drag ends.
     */
    private long duration, seekTarget;
    /**
     * Millisecond offsets are formatted as dates, so minutes wrap past an hour: 75,000 ms gives
     * "01:15", and 3,660,000 ms gives "01:00".
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    {
        // UTC keeps the local zone offset out of the formatted time; in a UTC+5:30 zone, 0 ms
        // would otherwise show as "30:00".
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private IQkmPlayer.OnInfoListener playerInfoListener = new IQkmPlayer.OnInfoListener() {
        @Override
        public void onInfo(int code) {
            ;
        }

        @Override
        public void onPrepared() {
            ;
        }

        @Override
        public void onRenderStart() {
            //播放开始
            duration = playerView.QkmGetDuration();
            // The total is prefixed with a slash so it follows the current-time label.
            durationText.setText("/" + timeFormat.format(new Date(duration)));
            // The null check keeps a single timer even if render start is reported more than once.
            if (progressTimer == null) {
                // 1 * 60 * 60 * 1000 = 3,600,000 ms, so ticks stop after one hour of viewing
                // because onFinish does nothing.
                progressTimer = new CountDownTimer(1 * 60 * 60 * 1000, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long curTime = playerView.QkmGetCurrentPos();
                        Log.d(TAG, "onTick: curTime:" + curTime + ", duration:" + duration);
                        // Skips updates while the duration is still 0, where the percentage would
                        // be undefined.
                        if (duration != 0) {
                            // The 1.0f forces float division: 30,000 ms of 120,000 ms gives 0.25 *
                            // 100 = 25, where integer division would give 0.
                            progressSeekBar.setProgress((int) (1.0f * curTime / duration * 100));
                            currentTimeText.setText(timeFormat.format(new Date(curTime)));
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                };
                progressTimer.start();
            }
            // Closes the dialog that startPlayback opened, once the first frame is on screen.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onReplay(boolean isFirst) {
            ;
        }

        @Override
        public void onBufferingStart(int downSpeed) {
            ;
        }

        @Override
        public void onBufferingEnd(int downSpeed) {
            ;
        }

        @Override
        public void onSeekStart(int curPlayerTime) {

        }

        @Override
        public void onSeekLoadComplete(int curPlayerTime) {
        }

        @Override
        public void onBufferingUpdate(int per) {
            ;
        }

        @Override
        public void onCompletion(boolean isPlayError, int duration) {
            ;
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int degree, int rotation) {
        }

        @Override
        public void onReportPlayData(QkmPlayData data) {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing, empty or unparsable extra leaves the screen without playback or a share
        // config.
        String item = getIntent().getStringExtra("item");
        if (!TextUtils.isEmpty(item)) {
            videoInfo = JSONUtils.fromJson(item, VideoInfoModel.class);
            if (videoInfo != null) {
                videoUrl=videoInfo.getVideoUrl();
                coverUrl=videoInfo.getVideoCoverUrl();
                videoDesc=videoInfo.getDesc();
                videoId = videoInfo.getId();
                // startPlayback uses coverImage and playerView, which initWidgets assigns, so both
                // must be set before this point.
                startPlayback();
                // Prefetches the config so that a later share tap can submit at once.
                requestShareConfig();
            }
        }

    }

    private VideoInfoModel videoInfo;

    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null) {
            // Only a playing player is paused. onResume restarts it unless the user paused it.
            if (playerView.QkmIsPlaying()) {
                playerView.QkmPause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts after any pause that onPause made, but not when the user paused with the
        // button.
        if (playerView != null && !isPaused) {
            playerView.QkmStart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            playerView.QkmDestroy();
            // Nulling the view makes the lifecycle and click null checks skip it after
            // destruction.
            playerView = null;
        }
        if (progressTimer != null) {
            // Cancelling stops ticks from reading a destroyed player.
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_video_player;
    }

    private NetworkImageView coverImage;

    @Override
    public void initWidgets() {
        int currentVersion = 15;
        coverImage = (NetworkImageView) findViewById(R.id.iv_cover);
        playerView = (QkmPlayerView) findViewById(R.id.playerview);
        playerView.QkmSetVerion(currentVersion).QkmSetAspectRatio(IQkmPlayer.AspectRatio.AR_ASPECT_FIT_PARENT)
                .QkmSetLoop(true).QkmSetLogLevel(3).QkmSetVolume(1)
                .QkmEnableMediaCodec(false).QkmEnableFloatVideo()
                .QkmInitPlayer();

        playerView.QkmSetExtraInfo("video_player");

        controlBar = (LinearLayout) findViewById(R.id.template_control_func_bar);
        startButton = (ImageView) findViewById(R.id.template_control_start_func_view);
        progressSeekBar = (SeekBar) findViewById(R.id.template_control_progress_func_view);
        durationText = (TextView) findViewById(R.id.template_control_fullscreen_func_btn);

        // A maximum of 100 makes the progress a percentage, matching what onTick writes.
        progressSeekBar.setMax(100);

        currentTimeText = (TextView) findViewById(R.id.template_control_remain_time_view);
        shareButton = findViewById(R.id.tv_share);
        backButton = findViewById(R.id.back_iv);
        // Created once here; every share path checks it for null before use.
        progressDialog = new ProgressDialog(this);

    }

    @Override
    public void setListener() {

        playerView.setOnInfoListener(playerInfoListener);
        startButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        bindSeekBar();
    }

    private void bindSeekBar() {
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Logger.debug(TAG, "onProgressChanged: , curtime=" + playerView.QkmGetCurrentPos() + ", duration=" + duration);
                // Runs for programmatic changes from onTick too. For example, progress 40 of max
                // 100 with a 120,000 ms duration gives a target of 48,000 ms.
                seekTarget = (int) (1.0f * progress / seekBar.getMax() * duration);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                ;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek happens only when the finger lifts, so dragging does not trigger
                // repeated seeks.
                playerView.QkmSeekTo(seekTarget);
            }
        });
    }

    @Override
    public void doAfterInit() {
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Starts or pauses depending on the current flag, then flips the flag and swaps the icon:
        // the paused state shows the play icon, and playback shows the stop icon.
        if (id == R.id.template_control_start_func_view) {
            if (isPaused) { //Pause
                if (playerView != null) {
                    playerView.QkmStart();
                }
            } else {
                if (playerView != null) {
                    playerView.QkmPause();
                }
            }
            // The flag flips even when playerView is null.
            isPaused = !isPaused;
            if (isPaused) {
                startButton.setImageResource(R.mipmap.munity_template_play);
            } else {
                startButton.setImageResource(R.mipmap.munity_template_stop);
            }

        } else if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.tv_share) {
            // The platform is set to SHARE_WX just before the check, so this path shows the
            // sharing message rather than the publishing one.
            sharePlatform=SharePlatform.SHARE_WX;
            // true means the tap is blocked, either as a fast double tap or because login was
            // opened first.
            if (checkShareAllowed(clickCheckType)) {
                return;
            }
            if (progressDialog != null) {
                if (sharePlatform == SharePlatform.SHARE_WX || sharePlatform == SharePlatform.SHARE_TIMELINE) {
                    progressDialog.setMessage("分享中，请稍后");
                } else {
                    progressDialog.setMessage("发布中，请稍后");
                }
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            // With a cached config the request goes out now. Otherwise the share is marked
            // pending, and onResponse submits it once the config arrives.
            if (shareConfig != null) {
                submitShareRequest(shareConfig);
            } else {
                pendingShare = true;
                requestShareConfig();
            }
        }
    }


    private LoadingDialog loadingDialog;

    @Override
    public void onResponse(boolean success, int request_code, String request_url, String response_string, Object response_object) {
        Log.d(TAG, "onResponse: isSuccess:" + success + ", resCode:" + request_code + ", requestUrl:" + request_url + ", body:" + response_string);
        // Replies are told apart by URL. shareUrl is the POST address that submitShareRequest
        // stored.
        if (TextUtils.equals(request_url, "/app/getShareInfoConfig")) {
            if (success && request_code == 0 && response_object != null) {
                // The object is a PonnyShareConfig because requestShareConfig set that response
                // class.
                shareConfig = (PonnyShareConfig) response_object;
                if (pendingShare) {
                    // The flag is cleared before submitting, so a later config reply does not
                    // submit the share twice.
                    pendingShare = false;
                    submitShareRequest(shareConfig);
                }
            } else {
                // This runs for the onCreate prefetch as well, so a failed prefetch shows the
                // toast even when no share is pending.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                MsgUtils.showToast(getApplicationContext(), "获取分享配置失败，请稍后重试");
            }
        } else if (TextUtils.equals(request_url, shareUrl)) {
            if (success && request_code == 0 && response_object != null) {
                // A successful reply without an option is handled like a failed request.
                if (((ShareParamsServerBean) response_object).getOption() != null) {
                    launchShare(((ShareParamsServerBean) response_object).getOption());

                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    MsgUtils.showErrorToast(getApplicationContext(), "分享失败，请稍后重试");
                }
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                MsgUtils.showErrorToast(getApplicationContext(), "分享失败，请稍后重试");
            }
        }
    }

    /**
     * Returns true to block the share. A fast double tap returns true without any login check. A
     * logged-out user is sent to login with the given type and is also blocked.
     */
    private boolean checkShareAllowed(int clickCheckType) {
        if (!ClickUtil.isFastDoubleClick()) {
            if (!LoginHelper.isLogin(this, false)) {
                LoginHelper.toLogin(this, clickCheckType);
                return true;
            }
            return false;
        } else
            return true;
    }

    private PonnyShareConfig shareConfig;
    /**
     * 待分享
     */
    private boolean pendingShare;
    private String videoUrl,coverUrl,videoDesc,videoId;
    private ProgressDialog progressDialog;

    /**
     * Passed to LoginHelper.toLogin when a share tap needs login.
     */
    private int clickCheckType = 16;
    private int cacheCheckType = 17;
    private int fallbackCheckType = 18;

    /**
     * 分享平台
     */
    private int sharePlatform = SharePlatform.SHARE_WX;

    private void launchShare(ShareParamsServerBean.OptionBean option) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The cover is resized through an image-processing query to a 200 by 200 fill at quality
        // 80. An empty cover falls back to the fixed default image passed below.
        String shareCoverUrl = coverUrl;
        if (!TextUtils.isEmpty(coverUrl)) {
            shareCoverUrl = coverUrl + "?x-oss-process=image/resize,limit_0,m_fill,w_200,h_200/quality,q_80";
        }
        ShareHelper.shareLink(this,
                "嘿！快来看看我的作品~",
                "跟我一起创作赚金币吧",
                option.getLink(),
                (TextUtils.isEmpty(shareCoverUrl) ? "http://static.example/image/sp/2020/04/17/44c76f6cdab33abaacd167ea976ef184.png" : shareCoverUrl),
                sharePlatform);
        shareStarted = true;
        ThreadUtils.execute(new TaskSubmitter("album_share"));
        ShareManager.reportMedalShare();
    }


    private String iconUrl;

    /**
     * Builds one POST to the native share path. Its parameters carry the account, device, network
     * and location data, and its JSON extend_data carries the share target, policy, asset key and
     * page data for this video.
     */
    private void submitShareRequest(PonnyShareConfig shareConfigBean) {

        if (this == null)
            return;
        if (shareConfigBean == null)
            return;

        PonnyShareConfig.ShareConfigBean share_config = shareConfigBean.getShare_config();
        List<PonnyShareConfig.ShareInfoBean> share_info = shareConfigBean.getShare_info();
        PonnyShareConfig.ShareInfoBean sharePoint = null;
        // Only the first share_info entry is used as the target; a null or empty list leaves the
        // target unset.
        if (share_info != null && !share_info.isEmpty()) {
            sharePoint = share_info.get(0);
        }

        double[] loc = LocationUtils.getLocation(BaseApplication.getInstance());

        List<NameValueUtils.NameValuePair> otherParams = new ArrayList<>();
        otherParams.add(new NameValueUtils.NameValuePair("token", AccountManager.getToken()));
        otherParams.add(new NameValueUtils.NameValuePair("version", String.valueOf(SystemUtils.getVersionCode())));
        otherParams.add(new NameValueUtils.NameValuePair("dtu", SystemUtils.getDtu(this)));
        otherParams.add(new NameValueUtils.NameValuePair("network", NetworkUtil.getNetworkType(this)));
        // The location array is read as latitude at index 0 and longitude at index 1.
        otherParams.add(new NameValueUtils.NameValuePair("lat", String.valueOf(loc[0])));
        otherParams.add(new NameValueUtils.NameValuePair("lon", String.valueOf(loc[1])));
        otherParams.add(new NameValueUtils.NameValuePair("deviceCode", DeviceCodeUtils.getDeviceCode(this)));
        otherParams.add(new NameValueUtils.NameValuePair("app_id", "80"));


        ShareRequestBean extendData = new ShareRequestBean();
        if (sharePoint != null) {
            extendData.setTarget(String.valueOf(sharePoint.getKey()));
        }


        // The policy and asset key go into extend_data and are also added as top-level parameters.
        if (share_config != null) {

            extendData.setPolicy(share_config.getPolicy());
            extendData.setAsset_key(share_config.getAsset_key());
            otherParams.add(new NameValueUtils.NameValuePair("policy", share_config.getPolicy()));
            otherParams.add(new NameValueUtils.NameValuePair("asset_key", share_config.getAsset_key()));
        }

        extendData.setPage_type("ponycamera_medal_share");
        extendData.setShare_type("wx");
        ShareRequestBean.OptionsBean options = new ShareRequestBean.OptionsBean();
        // The asset key also goes into options, and the config's icon is kept in iconUrl.
        if (share_config != null) {

            extendData.setPolicy(share_config.getPolicy());
            options.setAssetKey(share_config.getAsset_key());
            iconUrl = share_config.getIcon();
        }

        Logger.debug(TAG, "handleShareEvent: pic or video=" + false);

        ShareRequestBean.OptionsBean.PageDataBean pageData = new ShareRequestBean.OptionsBean.PageDataBean();
        pageData.setNick_name(LoginHelper.getInstance().getNickName());
        // An empty avatar falls back to a fixed default image, and an empty description falls back
        // to fixed tip text.
        pageData.setAvatar(TextUtils.isEmpty(LoginHelper.getInstance().getAvatar()) ? "http://static.example/image/sp/2020/04/17/866879fee024f51c83cc26dbfa410ebd.png" : LoginHelper.getInstance().getAvatar());
        pageData.setTips(!TextUtils.isEmpty(videoDesc) ? videoDesc : "我的小糖糕作品");
        pageData.setMaterial_id(videoId);
        pageData.setVideo(videoUrl);
        pageData.setVideo_cover_url(coverUrl);

        {
            pageData.setMaterial_type("video");
        }

        pageData.setUser_id(LoginHelper.getInstance().getUserId());
        options.setPageData(pageData);
        extendData.setOptions(options);

        // The whole request bean travels as one JSON string parameter.
        otherParams.add(new NameValueUtils.NameValuePair("extend_data", JSONUtils.toJson(extendData)));

        // Stored in a field before the request runs, so that onResponse can match the reply to
        // this request.
        shareUrl = apiHost + NATIVE_SHARE;


        String token = AppStateUtils.getToken(VEditorApplication.getApplication());

        ApiRequest2 build = ApiRequest2.Builder.post(shareUrl)
                .setResponseClass(ShareParamsServerBean.class)
                .addParam("token", token)
                .addParams(otherParams)
                .setListener(this).build();
        HttpUtils2.execute(BaseApplication.getInstance(), build);


    }

    /**
     * Read once when the class loads and shared by all instances.
     */
    private static String apiHost = AppConstants.getShareBaseUrl();
    private boolean shareStarted;
    private String shareUrl;
    public static final String NATIVE_SHARE = "/api/group/v1/native_active_share";


    /**
     * A GET whose body is parsed as PonnyShareConfig and delivered to onResponse under the
     * "/app/getShareInfoConfig" URL.
     */
    private void requestShareConfig() {


        String token = AppStateUtils.getToken(VEditorApplication.getApplication());
        ApiRequest2 request = ApiRequest2.Builder.get("/app/getShareInfoConfig")
                .setResponseClass(PonnyShareConfig.class)
                .addParam("token", token)
                .setListener(this).build();
        HttpUtils2.execute(BaseApplication.getInstance(), request);
    }
    /**
     * Shows the cover while the video loads, then preloads and starts the URL. The loading dialog
     * opened here stays up until onRenderStart dismisses it.
     */
    private void startPlayback() {
        String url = videoInfo.getVideoUrl();
        String coverUrl = videoInfo.getVideoCoverUrl();
        Log.d(TAG, "startPlay: videoUrl:" + url);
        if (!TextUtils.isEmpty(coverUrl)) {
            coverImage.setImage(coverUrl);
        }
        playerView.QkmPreload(url, 0, 0);
        playerView.QkmStart();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }
}

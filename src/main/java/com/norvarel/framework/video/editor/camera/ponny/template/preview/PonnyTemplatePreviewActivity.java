/*
 * Shows a preview of one template: a rounded cover image, a name and a description parsed from the
 * JSON in the "slideBean" extra, and a looping preview video that starts about 500 ms after
 * creation. Playback can be toggled by tapping the video, the centre play button or the control
 * bar's start button. Once rendering starts, a one-hour CountDownTimer polls the player every 500
 * ms to move the seek bar and the time label. The make button downloads the template's filter
 * package if needed, then routes to the source selector with the same JSON. Lifecycle callbacks
 * pause and resume the player according to wasPlaying, and onDestroy releases both the player and
 * the timer.
 */
package com.norvarel.framework.video.editor.camera.ponny.template.preview;

import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.constant.PathConfig;
import com.norvarel.framework.video.editor.camera.ponny.PonnyTemplateBean;
import com.norvarel.framework.video.editor.camera.ponny.zip.FilterDownLoadManager;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;
import com.norvarel.framework.ui.toast.ToastHelper;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.base.BaseActivity;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.utils.JsonParamsBuilder;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.qukan.media.player.QkmPlayData;
import com.qukan.media.player.QkmPlayerView;
import com.qukan.media.player.utils.IQkmPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The router opens this screen by this path. Callers must supply the template as JSON in the
 * "slideBean" extra, since without it nothing is filled in or played.
 */
@Route("ponny://com.norvarel.ponycamera/PonnyTemplatePreviewActivity")
public class PonnyTemplatePreviewActivity extends BaseActivity implements View.OnClickListener {
    private NetworkImageView previewImageView;
    private ImageView playControlButton;
    private QkmPlayerView playerView;
    private TextView descView;
    private TextView nameView;
    private TextView remainTimeView;
    private TextView fullscreenButton;
    private LinearLayout controlBar;
    private ImageView startButton;
    private SeekBar progressBar;
    private ImageView closeButton;
    private String videoUrl;

    private CountDownTimer progressTimer;
    /**
     * Total length in ms, read in onRenderStart. It stays 0 before then, so the seek mapping
     * yields 0 and each tick skips its update.
     */
    private long duration;
    /**
     * Target of the user's pending drag, in ms, applied when the finger is lifted.
     */
    private long seekPosition;
    private String slideBeanJson;
    private PonnyTemplateBean.SlideBean slideBean;
    private TextView makeButton;
    /**
     * True while a filter download is in flight, so repeated taps on the make button start no
     * second download.
     */
    private boolean downloading;

    /**
     * Formats millisecond counts as minutes and seconds. There is no hour field, so 3,660,000 ms
     * prints 01:00.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    {
        // With UTC, a span such as 75000 ms prints 01:15 instead of being shifted by the device's
        // local offset.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * State of the control bar's start button: false means its next tap pauses, true means its
     * next tap starts.
     */
    private boolean playToggled;

    /**
     * Decides whether onPause and onResume pause and restart the player. Set when playback is
     * started here and refreshed on every tap on the video or on the bar's start button.
     */
    private boolean wasPlaying;

    @Override
    public void doBeforeInit() {
        super.doBeforeInit();
        Log.d("PonnyTemplatePreview", "doBeforeInit: videoUrl:" + videoUrl);

        PageReport.trackEvent("album_preview", "view_page");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this extra, no views are filled, the player is never initialised and autoStart
        // is not scheduled.
        slideBeanJson = getIntent().getStringExtra("slideBean");
        if (slideBeanJson != null) {
            Log.d("PonnyTemplatePreview", "onCreate: mSlideBeanJson:" + slideBeanJson);
            // The views used below are assigned only in initWidgets, so this relies on them having
            // been found by the time super.onCreate returns.
            PonnyTemplateBean.SlideBean slideBean = JSONUtils.fromJson(slideBeanJson, PonnyTemplateBean.SlideBean.class);
            if (slideBean != null) {
                this.slideBean = slideBean;
                previewImageView.setRoundingRadius(ScreenUtil.dp2px(8.0F));
                previewImageView.setImage(slideBean.getPreviewImage());

                if (!TextUtils.isEmpty(slideBean.getDesc())) {
                    descView.setText(slideBean.getDesc());
                }

                videoUrl = this.slideBean.getPreviewVideo();
                // Configures the player to loop and fill its view. It is then preloaded with the
                // preview URL from offset 0, and the listeners set here drive the timer and tap
                // toggling.
                playerView.QkmSetVerion(15)
                        .QkmSetAspectRatio(IQkmPlayer.AspectRatio.AR_ASPECT_FILL_PARENT)
                        .QkmSetLoop(true)
                        .QkmSetLogLevel(3)
                        .QkmSetVolume(1.0f)
                        .QkmEnableMediaCodec(false)
                        .QkmInitPlayer();

                playerView.QkmSetExtraInfo("template_preview");
                playerView.setOnRenderClickListener(renderClickListener);
                playerView.setOnInfoListener(infoListener);
                playerView.setOnErrorListener(errorListener);
                playerView.QkmPreload(videoUrl, 0L, 0L);

                if (this.slideBean.getName() != null) {
                    nameView.setText(slideBean.getName());
                }else {
                    nameView.setText("");
                }

            }
            if (playControlButton != null){
                // This is scheduled even when parsing returned null; startPlayback then does
                // nothing because slideBean is still null.
                playControlButton.postDelayed(this:: autoStart, 500);
            }
        }


    }
    final void autoStart(){
        startPlayback();
    }


    /**
     * Used by the delayed auto start and by the centre play button, and does nothing while the
     * player is already playing. wasPlaying becomes true even when there is no preview video, so
     * onResume will then call QkmStart.
     */
    private void startPlayback(){
        if (this.slideBean != null && playerView != null) {
            if (playerView.QkmGetCurState() != IQkmPlayer.PlayState.STATE_PLAYING) {
                if (this.slideBean.getPreviewVideo() != null) {
                    playerView.QkmStart();
                    playControlButton.setVisibility(View.GONE);
                }
                wasPlaying = true;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wasPlaying && playerView != null) {
            playerView.QkmPause();
        }

        // Stopped here and started again in onResume; onRenderStart builds a timer only while
        // this field is null.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    /**
     * Calling start on the CountDownTimer begins a fresh one-hour countdown, not the remainder of
     * the old one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (wasPlaying && playerView != null) {
            playerView.QkmStart();
        }
        if (progressTimer != null) {
            progressTimer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            playerView.QkmDestroy();
            // Once this is nulled, the null checks in togglePlayback, startPlayback and the click
            // handlers skip any later call.
            playerView = null;
        }

        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    public int getLayoutView() {
        Log.d("PonnyTemplatePreview", "getLayoutView: ");
        return R.layout.ponny_template_preview_activity;
    }

    @Override
    public void initWidgets() {
        Log.d("PonnyTemplatePreview", "initWidgets: ");
        previewImageView = (NetworkImageView) findViewById(R.id.preview_iv);

        playControlButton = (ImageView) findViewById(R.id.player_control_btn);
        playerView = (QkmPlayerView) findViewById(R.id.preview_player);

        controlBar = (LinearLayout) findViewById(R.id.template_control_func_bar);

        startButton = (ImageView) findViewById(R.id.template_control_start_func_view);
        progressBar = (SeekBar) findViewById(R.id.template_control_progress_func_view);
        fullscreenButton = (TextView) findViewById(R.id.template_control_fullscreen_func_btn);
        progressBar.setMax(100);

        remainTimeView = (TextView) findViewById(R.id.template_control_remain_time_view);

        nameView = (TextView) findViewById(R.id.tv_name);

        startButton.setOnClickListener(this);
        initSeekBar();

        makeButton = (TextView) findViewById(R.id.start_make);
        makeButton.setOnClickListener(this);

        closeButton = (ImageView) findViewById(R.id.close_iv);
        closeButton.setOnClickListener(this);


        playControlButton.setOnClickListener(this);

        descView = (TextView) findViewById(R.id.tv_desc);


        // Outline clipping needs API 21; on older versions the player keeps square corners. The 8
        // dp rounded rectangle takes the player's measured size, not the container's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View playerRoundView = findViewById(R.id.fl_round);
            playerRoundView.setClipToOutline(true);
            playerRoundView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(new Rect(0, 0, playerView.getMeasuredWidth(), playerView.getMeasuredHeight()), ScreenUtil.dpToPxFloat(8.0F));
                }
            });

        }
    }


    private void initSeekBar() {
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
                Logger.log("PonnyTemplatePreview", "onProgressChanged: " +
                        ", curtime=" + playerView.QkmGetCurrentPos() +
                        ", duration=" + duration);
                if (fromUser) {
                    // Maps the bar position to ms: with max 100 and duration 8000, position 25
                    // gives 25 / 100 * 8000 = 2000.
                    PonnyTemplatePreviewActivity.this.seekPosition = (int) (position * 1.0f / seekBar.getMax() * duration);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks once on release, to the last value dragged to, rather than on every
                // change.
                playerView.QkmSeekTo(PonnyTemplatePreviewActivity.this.seekPosition);
            }
        });
    }


    @Override
    public void setListener() {

    }

    @Override
    public void doAfterInit() {
        Log.d("PonnyTemplatePreview", "doAfterInit: ");
    }

    /**
     * Decides by the player's actual state, independent of the control bar's playToggled flag.
     */
    private void togglePlayback() {
        if (playerView == null) {
            return;
        }

        if (!playerView.QkmIsPlaying()) {
            play();
        } else {
            pause();
        }
    }

    private void play() {
        if (!playerView.QkmIsPlaying()) {
            playerView.QkmStart();
            playControlButton.setVisibility(View.GONE);
        }
    }

    private void pause() {
        if (playerView.QkmIsPlaying()) {
            playControlButton.setVisibility(View.VISIBLE);
            playerView.QkmPause();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This button keeps its own flag, separate from the tap-on-video toggle, and also
        // updates wasPlaying.
        if (id == R.id.template_control_start_func_view) {
            // Starting from false, the first tap pauses, flips the flag to true, sets wasPlaying
            // to false and shows the play icon; the next tap starts playback again.
            if (playToggled) {
                if (playerView != null) {
                    playerView.QkmStart();
                }
            } else {
                if (playerView != null) {
                    playerView.QkmPause();
                }
            }
            playToggled = !playToggled;
            wasPlaying = !playToggled;
            if (playToggled) {
                startButton.setImageResource(R.mipmap.munity_template_play);
            } else {
                startButton.setImageResource(R.mipmap.munity_template_stop);
            }
        } else if (id == R.id.start_make) {
            if (slideBean != null && LoginHelper.checkLogin(this, true)){
                String status = "1";
                // The filter package has to be downloaded before the source selection can open
                if (!"立春-xx".equals(slideBean.getName())  &&!CameraConfig.isFlag(slideBean.getLutMd5())) {
                    status = "0";
                    if (downloading) {
                        return;
                    }
                    // Unpacks into the template directory named by the LUT md5, the same md5 that
                    // is flagged on success.
                    FilterDownLoadManager.getInstance().downloadVideoFilter(slideBean.getSource(), "", PathConfig.templateDirAlias + slideBean.getLutMd5(), new FilterDownLoadManager.DownloadStatusListener() {
                        @Override
                        public void onDownLoadSuccess(String zipDirPath) {
                            Logger.log("PonnyTemplatePreview", "onDownLoadSuccess: zipDirPath:" + zipDirPath);
                            // Flagged before the lifecycle check, so a download that finishes
                            // after the screen closes still counts on the next visit.
                            CameraConfig.setFlag(slideBean.getLutMd5());
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            downloading = false;
                            makeButton.setText("开始制作");
                            openSourceSelector();
                        }

                        @Override
                        public void onDownLoadFail(String zipDirPath) {
                            Logger.log("PonnyTemplatePreview", "onDownLoadFail: zipDirPath:" + zipDirPath);
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            ToastHelper.showText("加载失败，请稍后再试");
                            downloading = false;
                            makeButton.setText("开始制作");
                        }

                        @Override
                        public void onDownLoadProgress(String zipDirPath, int progress) {
                            Log.d("PonnyTemplatePreview", "onDownLoadProgress: zipDirPath:" + zipDirPath + ", progress:" + progress);
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            // Shows the percentage, so progress 42 shows the download text
                            // followed by 42%.
                            makeButton.setText(String.format("下载中...%d%%", progress));
                        }
                    });
                    // Set after the call returns; the success and failure callbacks reset it to
                    // false.
                    downloading = true;
                    makeButton.setText("下载中...");
                } else {
                    openSourceSelector();
                }
                // Status is reported as 1 when the selector opened directly and as 0 when a
                // download was started. A tap ignored during a running download reports nothing.
                PageReport.trackClick("album_preview", "albumpreview_click", JsonParamsBuilder.create().put("status", status).put("type", "start").toStringMap());
            }
        } else if (id == R.id.close_iv) {
            PageReport.trackClick("album_preview", "albumpreview_click", JsonParamsBuilder.create().put("type", "back").toStringMap());
            finish();
        } else if (id == R.id.player_control_btn) {
            startPlayback();
        }
    }

    private void openSourceSelector() {
        Bundle bundle = new Bundle();
        if (slideBeanJson != null) {
            bundle.putString("slideBean", slideBeanJson);
        }
        // Forwards the original JSON string unchanged, not the parsed bean.
        Router.build("ponny://com.norvarel.ponycamera/PonnySourceSelectActivity").with(bundle).go(this);
    }

    private IQkmPlayer.OnRenderClickListener renderClickListener = new IQkmPlayer.OnRenderClickListener() {
        @Override
        public void onRenderClick() {
            togglePlayback();
            // Reads the state after toggling, so pausing by tap keeps onResume from restarting the
            // video.
            wasPlaying = playerView != null && playerView.QkmIsPlaying();
        }
    };

    private IQkmPlayer.OnInfoListener infoListener = new IQkmPlayer.OnInfoListener() {
        @Override
        public void onPrepared() {
        }

        @Override
        public void onRenderStart() {
            // This can run on each render start; the duration label is refreshed every time, but
            // the timer is built only once.
            duration = playerView.QkmGetDuration();
            fullscreenButton.setText("/" + timeFormat.format(new Date(duration)));

            if (progressTimer == null) {
                // Counts down 3,600,000 ms (one hour) and ticks every 500 ms; onFinish does
                // nothing.
                progressTimer = new CountDownTimer(1000 * 60 * 60, 500) {
                    @Override
                    public void onTick(long millis) {
                        long curTime = playerView.QkmGetCurrentPos();
                        Log.d("PonnyTemplatePreview", "onTick: curTime:" + curTime + ", duration:" + duration);
                        if (duration != 0) {
                            // For example, curTime 3000 and duration 12000 give progress 25 and
                            // the label 00:03.
                            progressBar.setProgress((int) ((curTime * 1.0f / duration) * 100));
                            remainTimeView.setText(timeFormat.format(new Date(curTime)));
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                };
                progressTimer.start();
            }

            // Once frames render, the cover image and the centre play button are hidden and the
            // video is shown.
            previewImageView.setVisibility(View.GONE);
            playControlButton.setVisibility(View.GONE);

            playerView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBufferingStart(int i) {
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

        @Override
        public void onInfo(int what) {
        }

        @Override
        public void onBufferingUpdate(int percent) {
        }

        @Override
        public void onCompletion(boolean isNormalEnd, int index) {
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        }

        @Override
        public void onReportPlayData(QkmPlayData qkmPlayData) {
        }

        @Override
        public void onReplay(boolean auto) {
        }
    };

    private IQkmPlayer.OnErrorListener errorListener = new IQkmPlayer.OnErrorListener() {
        @Override
        public void onError(int error) {
        }
    };
}

/*
 * Shows one discover video by id: it reads the id, group id, like flag and record time from the
 * intent, then sets up the player and requests the content info. A successful response fills the
 * author, cover, like and comment views, then preloads and starts the video behind a loading
 * dialog. The first rendered frame hides the cover, closes the dialog, reads the duration and
 * starts a timer that drives the seek bar; dragging the bar seeks back through the player.
 * Lifecycle callbacks pause, resume and finally release the timer, player and comment sheet, while
 * likes are flipped locally and broadcast under the group id.
 */
package com.norvarel.ponycamera.discover.video.detail;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvarel.feed.video.utils.CountFormatter;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.router.Router;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.base.BaseActivity;
import com.norvarel.ponycamera.commonbusiness.comment.VideoCommentFragment;
import com.norvarel.ponycamera.commonbusiness.observer.EventObservable;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.ponycamera.commonbusiness.utils.RequestOptions;
import com.norvarel.ponycamera.commonbusiness.view.LoadingDialog;
import com.norvarel.ponycamera.discover.R;
import com.norvarel.ponycamera.discover.video.model.DiscoverVideoModel;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.qukan.media.player.QkmPlayData;
import com.qukan.media.player.QkmPlayerView;
import com.qukan.media.player.utils.IQkmPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Discover video detail activity
 */
@Route("ponny://com.norvarel.ponycamera/DiscoverVideoDetailActivity")
public class DiscoverVideoDetailActivity extends BaseActivity implements
        View.OnClickListener, ResponseListener {

    /**
     * Intent extra keys read in doBeforeInit; callers building the route must use the same names.
     */
    public static final String PARAM_ID = "id";
    public static final String PARAM_GID = "gid";
    public static final String PARAM_ISLIKE = "islike";
    public static final String PARAM_RECORD_TIME = "recordtime";

    private NetworkImageView coverView;
    private NetworkImageView avatarView;
    private TextView nicknameView;
    private TextView likeView;
    private TextView commentView;
    private View publishView;
    private QkmPlayerView playerView;

    private ImageView playButton;
    private LinearLayout progressLayout;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;

    private String videoId;
    private String groupId;
    private DiscoverVideoModel videoModel;
    private VideoCommentFragment commentFragment;
    private CountDownTimer progressTimer;
    private LoadingDialog loadingDialog;

    /**
     * Offset in milliseconds handed to QkmPreload, but only when it exceeds 2000.
     */
    private long recordTime;
    /**
     * When true, showVideoInfo marks the loaded model as liked and adds one to the server like
     * count.
     */
    private boolean liked;

    // Video duration and pending seek position, in milliseconds
    private long duration;
    /**
     * Rewritten on every seek bar progress change and only applied to the player when the drag
     * ends.
     */
    private int seekPosition;

    /**
     * Formatted in UTC so a Date built from a millisecond count prints as elapsed time, e.g. 75000
     * ms gives "01:15", instead of being shifted by the device time zone.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    {
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private IQkmPlayer.OnErrorListener errorListener;
    private IQkmPlayer.OnInfoListener infoListener;
    private IQkmPlayer.OnRenderClickListener renderClickListener;

    @Override
    public int getLayoutView() {
        return R.layout.discover_activity_video_detail;
    }

    @Override
    public RequestOptions getStatusBarConfig() {
        return new RequestOptions.Builder()
                .setFullScreen(false)
                .setCancelable(false)
                .build();
    }

    @Override
    public void initWidgets() {
        coverView = findViewById(R.id.iv_cover);
        avatarView = findViewById(R.id.iv_avatar);
        nicknameView = findViewById(R.id.tv_nickname);
        likeView = findViewById(R.id.tv_like);
        commentView = findViewById(R.id.tv_comment);
        playerView = findViewById(R.id.video_play);
        playButton = findViewById(R.id.iv_play);
        publishView = findViewById(R.id.ll_publish);

        progressLayout = findViewById(R.id.ll_player_progress);
        seekBar = findViewById(R.id.seek_bar_filter);
        totalTimeView = findViewById(R.id.total_time);
        // Progress is a percentage of the duration, which both the seek listener and the progress
        // timer assume.
        seekBar.setMax(100);
        currentTimeView = findViewById(R.id.current_time);

        // The listener divides by getMax, so the 100 maximum must be set before it runs.
        initSeekBar();

        likeView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        publishView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        progressLayout.setOnClickListener(this);

        findViewById(R.id.fl_controller).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        // The player must exist before the request goes out, because showVideoInfo drops the
        // response when playerView is null; loadVideoInfo also sends videoId, so the intent extras
        // must already be read.
        initPlayer();
        loadVideoInfo();

        PageReport.trackPageView("discoverydetail");
    }

    private void initSeekBar() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts percent to milliseconds, e.g. progress 25 with duration 80000 gives
                // 0.25 * 80000 = 20000; before the first frame duration is still 0, so any drag
                // yields 0.
                seekPosition = (int) ((float) progress / seekBar.getMax() * duration);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeking happens once on release rather than on every progress step during the drag.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seek to new position
                playerView.QkmSeekTo(seekPosition);
            }
        });
    }

    @Override
    public void doBeforeInit() {
        // Without an intent there are no extras to read, so the screen closes at once.
        if (getIntent() == null) {
            finish();
            return;
        }
        videoId = getIntent().getStringExtra(PARAM_ID);
        groupId = getIntent().getStringExtra(PARAM_GID);
        // Missing extras fall back to not liked and a record time of 0, which plays from the
        // start.
        liked = getIntent().getBooleanExtra(PARAM_ISLIKE, false);
        recordTime = getIntent().getLongExtra(PARAM_RECORD_TIME, 0);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void doAfterInit() {
    }

    private void initPlayer() {
        // Clicks on the video surface go to togglePlayPause, the same path as the play button.
        renderClickListener = VideoDetailRenderClickListener.create(this);

        infoListener = new IQkmPlayer.OnInfoListener() {
            @Override
            public void onReportPlayData(QkmPlayData playData) {
            }

            @Override
            public void onCompletion(boolean isError, int error) {
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int videoSarNum, int videoSarDen) {
            }

            @Override
            public void onBufferingStart(int a0) {
            }

            @Override
            public void onBufferingUpdate(int percent) {
            }

            @Override
            public void onBufferingEnd(int a0) {
            }

            @Override
            public void onRenderStart() {
                if (playButton != null) {
                    playButton.setImageResource(R.drawable.pause);
                }
                if (coverView != null) {
                    coverView.setVisibility(View.GONE);
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Duration is only known once rendering begins, so the total time label and seek
                // math stay at 0 until then.
                duration = playerView.QkmGetDuration();
                totalTimeView.setText(timeFormat.format(new Date(duration)));

                // The null check keeps a single timer even if render start fires again; it runs
                // for at most 3600000 ms of ticks, after which updates stop because onFinish does
                // nothing.
                if (progressTimer == null) {
                    // Refreshes the progress bar and current time every 500 ms
                    progressTimer = new CountDownTimer(3600000, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            long currentPos = playerView.QkmGetCurrentPos();
                            // Guards the division; e.g. position 30000 of 120000 gives progress
                            // 25.
                            if (duration != 0) {
                                seekBar.setProgress((int) (currentPos * 1.0f / duration * 100));
                                currentTimeView.setText(timeFormat.format(new Date(currentPos)));
                            }
                        }

                        @Override
                        public void onFinish() {
                        }
                    };
                    progressTimer.start();
                }
            }

            @Override
            public void onSeekStart(int a0) {
            }

            @Override
            public void onSeekLoadComplete(int a0) {
            }

            @Override
            public void onInfo(int what) {
            }

            @Override
            public void onPrepared() {
            }

            @Override
            public void onReplay(boolean firstStart) {
            }
        };

        errorListener = new IQkmPlayer.OnErrorListener() {
            @Override
            public void onError(int what) {
                // On a player error only the dialog is closed; the cover and play icon are left as
                // they were.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        };

        // Configures the player in one chain ending in QkmInitPlayer: looping playback,
        // fit-to-parent scaling, full volume and MediaCodec disabled.
        playerView.QkmSetVerion(15)
                .QkmSetAspectRatio(IQkmPlayer.AspectRatio.AR_ASPECT_FIT_PARENT)
                .QkmSetLoop(true)
                .QkmSetLogLevel(3)
                .QkmSetVolume(1.0f)
                .QkmEnableMediaCodec(false)
                .QkmEnableFloatVideo()
                .QkmInitPlayer();

        playerView.QkmSetExtraInfo("discover_video_detail");

        // Listeners are attached only after the player is initialised, so callbacks reach the
        // fields assigned above.
        playerView.setOnRenderClickListener(renderClickListener);
        playerView.setOnInfoListener(infoListener);
        playerView.setOnErrorListener(errorListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming follow the activity lifecycle; both helpers do nothing if the
        // player is gone or already in the target state.
        pausePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing here also stops the progress timer, whose ticks would otherwise keep calling
        // into the player.
        releasePlayer();
    }

    private void releasePlayer() {
        // The timer is cancelled before playerView is cleared, because onTick calls playerView
        // without a null check.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (playerView != null) {
            playerView.QkmDestroy();
            playerView = null;
        }
        // Dismissing the comment sheet can throw while the activity is being torn down, so
        // failures are only printed.
        try {
            if (commentFragment != null && commentFragment.isVisible()) {
                commentFragment.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-private and final so VideoDetailRenderClickListener can call it directly.
     */
    final void togglePlayPause() {
        if (playerView != null) {
            if (!playerView.QkmIsPlaying()) {
                startPlayback();
            } else {
                pausePlayback();
            }
        }
    }

    private void startPlayback() {
        // The playing check makes repeated calls harmless and keeps the button icon matched to the
        // real state.
        if (playerView != null && !playerView.QkmIsPlaying()) {
            playerView.QkmStart();
            playButton.setImageResource(R.drawable.pause);
        }
    }

    private void pausePlayback() {
        if (playerView != null && playerView.QkmIsPlaying()) {
            playerView.QkmPause();
            playButton.setImageResource(R.drawable.play);
        }
    }

    private void loadVideoInfo() {
        // GET request for the video id; the reply comes back through onResponse because this
        // activity is the listener.
        ApiRequest2 request = ApiRequest2.Builder.get("/content/getContentInfo")
                .addParam("id", videoId)
                .setResponseClass(DiscoverVideoModel.class)
                .setListener(this)
                .build();
        HttpUtils2.sendRequest(BaseApplication.getInstance(), request);
    }

    protected void showVideoInfo(DiscoverVideoModel videoModel) {
        // A response arriving after onDestroy finds playerView null and is ignored.
        if (videoModel == null || playerView == null) {
            return;
        }
        this.videoModel = videoModel;

        // The intent flag is layered over the server data, e.g. a server count of 9 is shown as 10
        // and liked.
        if (liked) {
            videoModel.setLike(true);
            videoModel.setLikeCount(videoModel.getLikeCount() + 1);
        }

        // Record times of 2000 ms or less are treated as 0 in the third preload argument.
        if (recordTime > 2000) {
            playerView.QkmPreload(videoModel.getVideoUrl(), 0, recordTime);
        } else {
            playerView.QkmPreload(videoModel.getVideoUrl(), 0, 0);
        }

        avatarView.setImage(videoModel.getAvatar());
        nicknameView.setText(videoModel.getNickName());

        // The cover stays visible until onRenderStart hides it on the first frame.
        coverView.setVisibility(View.VISIBLE);
        coverView.setImage(videoModel.getVideoCover());

        updateLikeView(videoModel.getLikeCount(), videoModel.isLike());

        // A zero comment count shows a fixed label instead of a number.
        commentView.setText((videoModel.getCommentCount() == 0)
                ? "评论" : CountFormatter.formatCount(videoModel.getCommentCount()));

        // The loading dialog shown next stays up until onRenderStart or a player error dismisses it.
        playerView.QkmStart();

        // A new dialog is created on each call and closed only by onRenderStart or onError.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    private void updateLikeView(int likeCount, boolean isLike) {
        // Reuses the bounds of the current top compound drawable so the swapped icon keeps its
        // size; the layout must give tv_like a top drawable, or index 1 is null.
        Rect rect = likeView.getCompoundDrawables()[1].getBounds();
        Drawable drawable;
        if (isLike) {
            drawable = getResources().getDrawable(R.drawable.common_ic_detail_like);

        } else {
            drawable = getResources().getDrawable(R.drawable.common_ic_detail_unlike);
        }
        drawable.setBounds(rect);
        likeView.setCompoundDrawables(null, drawable, null, null);
        // Counts of zero or below leave the text empty, showing only the icon.
        likeView.setText((likeCount > 0) ? CountFormatter.formatCount(likeCount) : "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_like) {
            toggleLike();
        } else if (id == R.id.tv_comment) {
            openComment();
            PageReport.trackEvent("discoverydetail", "comment_click");
        } else if (id == R.id.fl_controller) {
            // Tapping the controller area shows or hides the progress row.
            if (progressLayout.getVisibility() == View.VISIBLE) {
                progressLayout.setVisibility(View.GONE);
            } else {
                progressLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.ll_publish) {
            openTemplateMaking();
            PageReport.trackEvent("discoverydetail", "create_click");
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_play) {
            togglePlayPause();
        }
    }

    private void openTemplateMaking() {
        // Without a logged-in user the template screen is not opened.
        if (!LoginHelper.checkLogin(this)) {
            return;
        }
        Router.build("ponny://com.norvarel.ponycamera/TemplateMakingActivity").go(this);
    }

    private void toggleLike() {
        // Likes are ignored until the content info has loaded.
        if (!LoginHelper.checkLogin(this) || videoModel == null) {
            return;
        }
        // The count follows the new state, e.g. 10 unliked becomes 11 liked, and tapping again
        // returns to 10; no request is sent here.
        videoModel.setLike(!videoModel.isLike());
        videoModel.setLikeCount(videoModel.isLike()
                ? videoModel.getLikeCount() + 1 : videoModel.getLikeCount() - 1);
        updateLikeView(videoModel.getLikeCount(), videoModel.isLike());
        // Other observers receive the new state keyed by group id so they can update their copies.
        EventObservable.getInstance().notifyEvent(groupId, videoModel.isLike(), videoModel.getLikeCount());
    }

    private void openComment() {
        // Comments are keyed by group id, so without one the sheet does not open.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        // The fragment is created once and reused; a tap while it is added dismisses it instead of
        // showing it again.
        if (commentFragment == null) {
            commentFragment = VideoCommentFragment.newInstance(null);
        }
        if (!commentFragment.isAdded()) {
            commentFragment.setGid(groupId);
            commentFragment.show(getSupportFragmentManager(), "comment");
        } else {
            commentFragment.dismiss();
        }
    }

    @Override
    public void onResponse(boolean success, int code, String url, String errorMsg, Object data) {
        // Replies are matched by path, and only a success with code 0 and data is shown; any other
        // reply is dropped before the loading dialog is ever created.
        if (TextUtils.equals(url, "/content/getContentInfo")) {
            if (success && code == 0 && data != null) {
                showVideoInfo((DiscoverVideoModel) data);
            }
        }
    }
}

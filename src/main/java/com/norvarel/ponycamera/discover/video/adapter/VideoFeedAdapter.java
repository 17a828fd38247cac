/*
 * Binds discovery video items into list rows and plays their videos inline. Each bind destroys the
 * row's player, attaches a fresh op controller that is also stored on the model, and wires click
 * listeners. The first play or cover click calls setupVideo, which resets the row set up before,
 * registers player callbacks, loads the URL and records the row in currentHolder. Completion,
 * error, detachment and releaseVideo each go through resetVideoState, which resets the player
 * unless it is fullscreen and clears the model's played and mute flags.
 */
package com.norvarel.ponycamera.discover.video.adapter;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.feed.video.utils.CountFormatter;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.qbase.videoplayer.core.MediaPlayerListener;
import com.norvarel.ponycamera.discover.DiscoverVideoOpController;
import com.norvarel.open.qbase.videoplayer.QkVideoView;
import com.norvarel.ponycamera.discover.R;
import com.norvarel.ponycamera.discover.video.model.DiscoverVideoModel;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class VideoFeedAdapter extends BaseQuickAdapter<DiscoverVideoModel, BaseViewHolder> {
    private static final String TAG = VideoFeedAdapter.class.getSimpleName();
    /**
     * Row that setupVideo last started; it is null until the first play and after releaseVideo.
     * Completion, error and detachment reset that row but leave this reference set, so pauseVideo
     * and resumeVideo can still reach it.
     */
    private BaseViewHolder currentHolder;

    public VideoFeedAdapter(Context context, @Nullable List<DiscoverVideoModel> data) {
        super(R.layout.discover_item_video_feed, data);
        // mContext is inherited from the base adapter and is used to build controllers and load
        // the like drawables.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, DiscoverVideoModel discoverVideoModel) {
        if (discoverVideoModel == null || holder == null) {
            return;
        }

        bindData(holder, discoverVideoModel);
    }

    /**
     * Rebinds a row from scratch: the recycled player is destroyed and the played flag is cleared,
     * so a row scrolled back in starts from its cover. The cover, title and play views are looked
     * up through the newly attached controller, not through the holder.
     */
    private void bindData(BaseViewHolder holder, DiscoverVideoModel pModel) {
        QkVideoView videoView = holder.getView(R.id.video_view);
        NetworkImageView mPicIv = holder.getView(R.id.iv_avatar);

        int mPosition = holder.getAdapterPosition();
        // Posted so the height is computed after layout, because getWidth can still be 0 on a
        // fresh row.
        videoView.post(AspectRatioRunnable.create(videoView));

        // Destroying first drops playback left over from the item this row showed before.
        videoView.destroy();
        pModel.setPlayOperated(false);

        // A new controller is made for each bind. The model keeps the newest one, so
        // resetVideoState resets the controller that is actually attached.
        DiscoverVideoOpController discoverVideoOpController = new DiscoverVideoOpController(mContext);
        videoView.attachMediaControl(discoverVideoOpController);
        pModel.setVideoOpController(discoverVideoOpController);
        discoverVideoOpController.setData(pModel);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoView.setClipToOutline(true);
            videoView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Rounds the corners by 6 dp, using the player's measured size at the time the
                    // outline is requested.
                    outline.setRoundRect(new Rect(0, 0, videoView.getMeasuredWidth(), videoView.getMeasuredHeight()), ScreenUtil.dp2px(6.0F));
                }
            });
        }

        RelativeLayout mCoverLayout = discoverVideoOpController.findViewById(R.id.video_cover_layout);
        TextView mTitleTv = discoverVideoOpController.findViewById(R.id.tv_title);
        NetworkImageView mCoverIv = discoverVideoOpController.findViewById(R.id.iv_cover);
        ImageView mPlayIcon = discoverVideoOpController.findViewById(R.id.iv_play);
        ProgressBar mProgressBar = discoverVideoOpController.findViewById(R.id.item_loading_progress);
        LinearLayout mPlayerProgress = discoverVideoOpController.findViewById(R.id.ll_player_progress);

        Log.d(TAG, "bindData: position:" + mPosition + ", title:" + pModel.getTitle() + ", isPlayOperated:" + pModel.isPlayOperated());

        mPicIv.setImage(pModel.getAvatar());

        // A comment count of zero or less shows a fixed label instead of the number.
        holder.setText(R.id.tv_nickname, pModel.getNickName())
                .setText(R.id.tv_comment, pModel.getCommentCount() > 0 ? String.valueOf(pModel.getCommentCount()) : "评论");

        final TextView mTvLike = holder.getView(R.id.tv_like);
        final ImageView mIvLike = holder.getView(R.id.iv_like);

        bindLikeState(mTvLike, mIvLike, pModel.getLikeCount(), pModel.isLike());

        // These two ids report to the base adapter's item child click callback, not to handlers in
        // this class.
        holder.addOnClickListener(R.id.iv_like)
                .addOnClickListener(R.id.root_view);

        // These listeners capture this bind's model, holder and controller, so a click acts on the
        // values that were current at bind time.
        mPlayIcon.setOnClickListener(PlayClickListener.create(
                this,
                pModel,
                holder,
                discoverVideoOpController,
                videoView,
                mPlayIcon
        ));
        mCoverIv.setOnClickListener(CoverClickListener.create(
                this,
                pModel,
                holder,
                discoverVideoOpController
        ));
        discoverVideoOpController.findViewById(R.id.video_touch_panel)
                .setOnClickListener(CoverLayoutClickListener.create(mCoverLayout));
    }

    // Keeps the player at a 16:9 aspect ratio.
    static void fitVideoHeight(QkVideoView videoView) {
        Log.d(TAG, "bindData: width:" + videoView.getWidth() + ", height:" + videoView.getHeight());
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        // Uses integer math: a width of 1080 gives 1080*9/16 = 607. Comparing first skips
        // setLayoutParams, and the relayout it requests, when the height already matches.
        if (videoView.getHeight() != videoView.getWidth() * 9 / 16) {
            params.height = videoView.getWidth() * 9 / 16;
            videoView.setLayoutParams(params);
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        // Scrolling a row off screen resets its player, unless it is fullscreen, and clears its
        // model's flags.
        recycleHolder(holder);
    }

    /**
     * The model's played flag picks the path. When it is false, setupVideo loads and starts the
     * video. When it is true, the player toggles between pause and resume. Once resetVideoState
     * clears the flag, the next press loads again.
     */
    final void onPlayClick(
            DiscoverVideoModel pModel,
            BaseViewHolder holder,
            DiscoverVideoOpController discoverVideoOpController,
            QkVideoView videoView,
            ImageView mPlayIcon,
            View v
    ) {
        Log.d(TAG, "onClick: play button, isPlayOperated:" + pModel.isPlayOperated());
        if (!pModel.isPlayOperated()) {
            pModel.setPlayOperated(true);
            setupVideo(holder, pModel, discoverVideoOpController);
        } else {
            if (videoView.isPlaying()) {
                videoView.pause();
                // The icon shows what the next press will do: play while paused, pause while
                // playing.
                mPlayIcon.setImageResource(R.mipmap.play);
            } else {
                videoView.start();
                mPlayIcon.setImageResource(R.mipmap.pause);
            }
        }
    }

    /**
     * Cover clicks only start the first load. After that they do nothing, and pausing is left to
     * the play icon.
     */
    final void onCoverClick(
            DiscoverVideoModel pModel,
            BaseViewHolder holder,
            DiscoverVideoOpController discoverVideoOpController,
            View view
    ) {
        Log.d(TAG, "onClick: cover click");
        if (!pModel.isPlayOperated()) {
            pModel.setPlayOperated(true);
            setupVideo(holder, pModel, discoverVideoOpController);
        }
    }

    static void toggleCoverLayout(RelativeLayout coverLayout, View v) {
        Log.d(TAG, "onClick: coverLayout");
        if (coverLayout.getVisibility() == View.VISIBLE) {
            coverLayout.setVisibility(View.INVISIBLE);
        } else {
            coverLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the previous row before starting this one, so only one player runs; the same row, already
     * reset when it ended or left, keeps the played flag just set. currentHolder is assigned last so
     * it always names the row being set up here.
     */
    private void setupVideo(final BaseViewHolder holder, final DiscoverVideoModel pModel, DiscoverVideoOpController discoverVideoOpController) {
        if (currentHolder != null && currentHolder != holder) {
            resetVideoState(currentHolder);
            currentHolder = null;
        }

        // The player comes from the holder, while the overlay views come from the controller that
        // bindData attached to that same player.
        QkVideoView videoView = holder.getView(R.id.video_view);

        RelativeLayout mCoverLayout = discoverVideoOpController.findViewById(R.id.video_cover_layout);
        NetworkImageView mCoverIv = discoverVideoOpController.findViewById(R.id.iv_cover);
        ImageView mPlayIcon = discoverVideoOpController.findViewById(R.id.iv_play);
        ProgressBar mProgressBar = discoverVideoOpController.findViewById(R.id.item_loading_progress);
        LinearLayout mPlayerProgress = discoverVideoOpController.findViewById(R.id.ll_player_progress);
        SeekBar mSeekBarFilter = discoverVideoOpController.findViewById(R.id.seek_bar_filter);
        TextView mPlayTime = discoverVideoOpController.findViewById(R.id.current_time);
        TextView mTotalTime = discoverVideoOpController.findViewById(R.id.total_time);
        ImageView mFullMode = discoverVideoOpController.findViewById(R.id.iv_full);
        ImageView mMuteMode = discoverVideoOpController.findViewById(R.id.iv_volume);

        // The spinner shows and the icon hides until onPrepared reverses both; the icon is preset
        // to pause because playback is about to run.
        mProgressBar.setVisibility(View.VISIBLE);

        mPlayIcon.setVisibility(View.INVISIBLE);
        mPlayIcon.setImageResource(R.mipmap.pause);

        videoView.addMediaPlayerListener(new MediaPlayerListener() {
            public void onLoadStart() {

            }

            @Override
            public void onCompletion() {
                // Resets through the captured holder, so a finished row returns to its cover even
                // if another row has since become currentHolder.
                resetVideoState(holder);
            }

            public void onPause() {

            }

            public void onStart() {

            }

            public void onBufferingStart() {

            }

            public void onBufferingEnd() {

            }

            public void onResume() {

            }

            public void onRelease() {

            }

            public void onPlayFinished(boolean isComplete) {

            }

            public void onSeekComplete() {

            }

            @Override
            public void onPrepared() {
                // Reverses the loading state set above. Hiding mCoverLayout here means the first
                // touch panel tap shows it.
                mProgressBar.setVisibility(View.GONE);
                mCoverIv.setVisibility(View.INVISIBLE);
                mPlayIcon.setVisibility(View.VISIBLE);
                mPlayerProgress.setVisibility(View.VISIBLE);
                mCoverLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onProgress(long currentPosition, long duration) {
                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                // Elapsed times must not be shifted by the device's time zone offset.
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                // A zero duration skips the update, which avoids a division by zero. Example:
                // position 30000 of 120000 ms gives progress 25 and shows 00:30 and 02:00. mm:ss
                // drops hours, so 3660000 ms shows as 01:00.
                if (duration > 0) {
                    mSeekBarFilter.setProgress((int) (currentPosition * 100f / duration));
                    mPlayTime.setText(sdf.format(new Date(currentPosition)));
                    mTotalTime.setText(sdf.format(new Date(duration)));
                }
            }

            public void onBufferingUpdate(int percent) {

            }

            public void onInfo(int what) {

            }

            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onError(int code, String msg) {
                resetVideoState(holder);
            }

            public void onDataSourceSet(Uri uri) {

            }

            public void onFullScreenChanged(boolean fullScreen) {

            }

            public void onMuteChanged(boolean mute) {

            }

            @Override
            public void onReport(JSONObject json) {

            }

            public void onVisibilityChanged(boolean visible) {
            }
        });

        videoView.setVideoPath(pModel.getVideoUrl());
        videoView.replay();

        // Seek target, set while dragging and applied when the touch is released.
        final long[] seekPosition = {0};
        // seekPosition is a one-element array because the anonymous listener can only capture
        // effectively final locals; it writes into the array's slot.
        mSeekBarFilter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long duration = videoView.getDuration();
                // Example: progress 50 of max 100 with a 200000 ms duration gives 100000 ms.
                // fromUser is not checked, so onProgress updates also rewrite seekPosition[0]. A seek happens
                // only in onStopTrackingTouch.
                seekPosition[0] = (int) (duration * ((float) progress / seekBar.getMax()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks once, on release, to the last computed target rather than on every drag
                // step.
                videoView.seekTo(seekPosition[0]);
            }
        });

        mFullMode.setOnClickListener(FullscreenClickListener.create(videoView, mFullMode));
        mMuteMode.setOnClickListener(MuteClickListener.create(pModel, videoView, mMuteMode));
        // Taps on the progress strip are handled by a listener that only logs.
        mPlayerProgress.setOnClickListener(EmptyClickListener.getInstance());

        currentHolder = holder;
    }

    /**
     * The icon is chosen before toggling: leaving fullscreen shows the fullscreen icon, and
     * entering it shows the restore icon.
     */
    static void toggleFullscreen(QkVideoView videoView, ImageView mFullMode, View v) {
        if (videoView.isFullScreen()) {
            mFullMode.setImageResource(R.drawable.video_fullscreen_normal);
        } else {
            mFullMode.setImageResource(R.drawable.video_restore_normal);
        }
        videoView.toggleFullScreen();
    }

    static void toggleMute(DiscoverVideoModel pModel, QkVideoView videoView, ImageView mMuteMode, View v) {
        // Direction comes from the model's flag; the player and the flag are both set to the new
        // value, and the icon follows.
        if (pModel.isMute()) {
            videoView.setMute(false);
            pModel.setMute(false);
            mMuteMode.setImageResource(R.drawable.volume_normal);
        } else {
            videoView.setMute(true);
            pModel.setMute(true);
            mMuteMode.setImageResource(R.drawable.volume_mute);
        }
    }

    static void onEmptyClick(View v) {
        Log.d(TAG, "onClick: ");
    }

    /**
     * Runs the base adapter's detach handling and then resets the row. onViewDetachedFromWindow
     * delegates here.
     */
    public void recycleHolder(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        resetVideoState(holder);
    }

    /**
     * Resets the last played row and forgets it, so pauseVideo and resumeVideo do nothing until
     * another row plays.
     */
    public void releaseVideo() {
        if (currentHolder != null) {
            resetVideoState(currentHolder);
            currentHolder = null;
        }
    }

    /**
     * Acts on the last row set up, even one that has since completed or detached. The null checks
     * cover the case where no row has played yet.
     */
    public void pauseVideo() {
        if (currentHolder != null) {
            QkVideoView videoView = currentHolder.getView(R.id.video_view);
            if (videoView != null) {
                videoView.onPause();
            }
        }
    }

    public void resumeVideo() {
        if (currentHolder != null) {
            QkVideoView videoView = currentHolder.getView(R.id.video_view);
            if (videoView != null) {
                videoView.onResume();
            }
        }
    }

    /**
     * Returns a row to its unplayed state. The player is reset unless it is fullscreen. Then the
     * model at the holder's current position has its controller reset and its played and mute
     * flags cleared. A position of -1, as for a removed row, or one past the end of the data
     * leaves every model untouched.
     */
    private void resetVideoState(BaseViewHolder holder) {
        QkVideoView videoView = holder.getView(R.id.video_view);
        if (videoView != null && !videoView.isFullScreen()) {
            videoView.reset();
        }

        int position = holder.getAdapterPosition();

        if (position < 0) {
            return;
        }

        if (position >= mData.size()) {
            return;
        }

        // The model is read by current position rather than captured, so after the data changes it
        // is the model now in that slot.
        DiscoverVideoModel pModel = mData.get(position);
        if (null == pModel) {
            return;
        }

        DiscoverVideoOpController controller = pModel.getVideoOpController();
        if (controller != null) {
            controller.resetView();
        }

        Log.d(TAG, "resetVideoState: bindData, title" + pModel.getTitle() + ", position:" + position);
        pModel.setPlayOperated(false);
        pModel.setMute(false);
    }

    /**
     * Zero or fewer likes show a fixed label; otherwise CountFormatter formats the count. A null
     * view is skipped, so callers can update just one of the two.
     */
    public void bindLikeState(TextView tvLike, ImageView ivLike, int likeCount, boolean isLiked) {

        if (null != tvLike) {
            String sLikeText = likeCount > 0 ? CountFormatter.format(likeCount) : "点赞";
            tvLike.setText(sLikeText);
        }
        if (null != ivLike) {
            Drawable likeDrawable = isLiked ? mContext.getResources().getDrawable(R.mipmap.common_ic_feed_like)
                    : mContext.getResources().getDrawable(R.mipmap.common_ic_feed_unlike);
            ivLike.setImageDrawable(likeDrawable);
        }
    }
}

/*
 * Hosts the cut screen: it reads the clip to cut from the intent, previews it through an edit
 * session and player, and connects RegionSeekView's callbacks to the player and to a thumbnail
 * overlay. Clips arrive either as a "paths" list of MediaInfo or, when that extra is absent, as
 * one Video whose clip fields follow the selection. On the next button, a fromMvClip clip is
 * checked against its allowed length and returned as the activity result; otherwise the selected
 * start and end times are posted on EventBus. Any media type other than MEDIA_VIDEO closes the
 * screen in onCreate.
 */
package com.norvarel.framework.video.editor.camera.videocut;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;
import com.android.innoshortvideo.core.SessionFactory;
import com.android.innoshortvideo.core.config.OverlayElement;
import com.android.innoshortvideo.core.control.RecordController;
import com.android.innoshortvideo.core.process.PlayerSourceController;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.ui.toast.ToastHelper;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;
import com.norvarel.platform.album.model.Video;
import com.norvarel.qukan.ui.common.MsgUtils;
import sdk.android.innshortvideo.innimageprocess.listener.PlayerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

@Route("ponny://com.norvarel.ponycamera/VideoCutActivity")
public class VideoCutActivity extends AppCompatActivity implements View.OnClickListener, PlayerListener {

    private ImageView backButton;

    private TextView nextButton;

    private InnoMediaVideoView videoView;

    private TextView durationText;

    private VideoCutView videoCutView;

    private ImageView thumbImageView;

    private RegionSeekView regionSeekView;

    private ArrayList<MediaInfo> mediaInfos;

    /** 文件类型 */
    private int mediaType = MEDIA_VIDEO;
    public static final int MEDIA_VIDEO = 0;
    public static final int MEDIA_GIF = 2;

    /** 编辑会话 */
    private RecordController editSession;

    /** 播放器组件 */
    private PlayerSourceController mediaPlayer;

    private String sourcePath;

    private String durationFormat = null;

    private int  maxCutDuration;

    /**
     * Set once the global layout listener has sized the video view.
     */
    private volatile boolean layoutDone = false;

    private Video video;

    /**
     * Requested length in ms from the "field_duraion" extra, read only when no "paths" extra is
     * given.
     */
    private long videoDuration;

    private boolean fromMvClip;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videocut_activity_layout);
        initViews();
        bindListeners();
        regionSeekView.setRegionSeekCallback(regionSeekCallback);
        editSession = SessionFactory.createSession(this, InnoMediaTypeDef.SessionType.MEDIA_EDIT);
        ArrayList<OverlayElement> overlayElements = new ArrayList<>();

        mediaType = getIntent().getIntExtra("mediatype", MEDIA_VIDEO);

        if (mediaType == MEDIA_VIDEO) {
            mediaPlayer = new PlayerSourceController(InnoMediaTypeDef.SourceType.SRC_VIDEO);
            mediaInfos = (ArrayList<MediaInfo>) getIntent().getSerializableExtra("paths");
            if(mediaInfos==null){
                video = getIntent().getParcelableExtra("video");
                fromMvClip = getIntent().getBooleanExtra("is_from_mv_clip",false);
                videoDuration = getIntent().getLongExtra("field_duraion",0);
                // On the single-video path the minimum cut is 5000ms instead of the view's
                // default.
                regionSeekView.setMinCutDuration(5000);
                // finish() does not end onCreate, so the return keeps the rest from using a null
                // video.
                if (video == null || videoDuration <= 0) {
                    finish();
                    ToastHelper.showText("裁剪失败");
                    return;
                }
                video.setClipPath(video.getPath());
                video.setClipWidth(0);
                // Clip fields start as the whole allowed clip: clip width 0 and clip height the
                // shorter duration, e.g. 15000 requested against a 40000 video gives 15000, and
                // clip duration is their difference.
                long clipEnd = videoDuration <= video.getDuration() ?  videoDuration : video.getDuration();
                video.setClipHeight((int) clipEnd);

                video.setClipDuration(video.getClipHeight() - video.getClipWidth());
                mediaInfos = new ArrayList<>();
                MediaInfo mediaInfo = new MediaInfo();
                mediaInfo.path = video.getPath();
                mediaInfo.duration = (int) video.getDuration();
                mediaInfos.add(mediaInfo);
            }
            // fromMvClip is only read on the fallback path, so video is non-null here; the cap is
            // then the shorter of the two durations, otherwise the intent's max-duration extra or
            // the config default.
            if(fromMvClip){
                maxCutDuration = (int) (video.getDuration() > videoDuration ? videoDuration : video.getDuration());
            }else {
                maxCutDuration = getIntent().getIntExtra(CameraConfig.KEY_MAX_DURATION, CameraConfig.getMaxDuration());
            }

            if(regionSeekView!=null){
                regionSeekView.setMaxCutDuration(maxCutDuration);
            }

        } else {
            finish();
            return;
        }

        videoView.setViewType(1);
        videoView.setRenderMode(InnoMediaTypeDef.RenderMode.PRESERVE_AR_FIT);
        editSession.setInputSource(mediaPlayer.getPlayer());
        editSession.setPreviewView(videoView);
        mediaPlayer.setCallback(this);


        // sourcePath takes the first clip's path for the cut view, while every clip becomes an
        // overlay element.
        for (MediaInfo mediaInfo : mediaInfos) {
            if (sourcePath == null) {
                sourcePath = mediaInfo.path;
            }

            OverlayElement oe = new OverlayElement(mediaInfo.path, 0, Integer.MAX_VALUE, 1f);
            overlayElements.add(oe);
        }

        if (TextUtils.isEmpty(sourcePath)) {
            finish();
        } else {
            videoCutView.setVideoPath(sourcePath);
        }


        durationFormat = getResources().getString(R.string.munity_video_selected_duration);
        durationText.setText(String.format(durationFormat, regionSeekView.getTimeStr()));
        if (mediaPlayer.importClips(overlayElements) == 0) {
            mediaPlayer.getDuration();
        }
        videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays registered; layoutDone limits the resize to one pass, since
                // setLayoutParams triggers another layout.
                if (!layoutDone && videoView.getHeight() > 0) {
                    int screenHeight = getResources().getDisplayMetrics().heightPixels;
                    int screenWidth = getResources().getDisplayMetrics().widthPixels;
                    ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                    layoutParams.height = videoView.getHeight();
                    // Width follows the screen aspect ratio: a 1000px-high view on a 1080 by 1920
                    // screen becomes 562px wide (562.5 truncated).
                    layoutParams.width = layoutParams.height * screenWidth / screenHeight;
                    videoView.setLayoutParams(layoutParams);
                    layoutDone = true;
                }
            }
        });
    }

    RegionSeekView.RegionSeekCallback regionSeekCallback = new RegionSeekView.RegionSeekCallback() {

        @Override
        public void onRegionSeek(int startTime, int endTime, boolean startOrEnd) {
            // Refreshes the duration text and shows the frame at whichever handle moved.
            durationText.setText(String.format(durationFormat, regionSeekView.getTimeStr()));
            if (startOrEnd) {
                showThumb(startTime);
            } else {
                showThumb(endTime);
            }
        }

        @Override
        public void playAtTime(int time) {
            thumbImageView.setVisibility(View.GONE);
            mediaPlayer.pause();
            mediaPlayer.setVolume(time);
        }

        @Override
        public void playFromStart() {
            thumbImageView.setVisibility(View.GONE);
            mediaPlayer.pause();
            int startTime = regionSeekView.getSelectedStartTime();
            int endTime = regionSeekView.getSelectedEndTime();
            mediaPlayer.setSize(startTime, endTime);
            // Only the single-video path has a Video; its clip width and height take the selected
            // start and end, so the result sent from onClick carries the current selection.
            if (video != null) {
                video.setClipWidth(startTime);
                video.setClipHeight(endTime);
                video.setClipDuration(video.getClipHeight() - video.getClipWidth());
            }

        }

        @Override
        public void updatePlayTime(int time) {
            showThumb(time);
        }

        @Override
        public void stopPlay() {
            mediaPlayer.resume();
        }
    };

    private void showThumb(int time) {
        thumbImageView.setVisibility(View.VISIBLE);
        Bitmap thumb = videoCutView.getThumbAt(time);
        thumbImageView.setImageBitmap(thumb);
    }

    private void initViews() {
        backButton = findViewById(R.id.back_icon_image_view);
        nextButton = findViewById(R.id.next_step_button);
        videoView = findViewById(R.id.surface_view);
        durationText = findViewById(R.id.selected_video_duration_tv);
        videoCutView = findViewById(R.id.video_cut_view);
        thumbImageView = findViewById(R.id.thumb_image_view);
        // The seek view is owned by the cut view rather than found in the layout.
        regionSeekView = videoCutView.getRegionSeekView();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }

        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.resume();
        }
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // mediaPlayer is null when onCreate left early for a non-video type, while editSession is
        // created before any early exit.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

        editSession.release();
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_icon_image_view) {
            finish();
        } else if (id == R.id.next_step_button) {
            if (fromMvClip) {
                if (video.getClipDuration() > videoDuration) {
                    // UTC formatting prints a millisecond length as elapsed time: 90000 shows as
                    // 01:30.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    MsgUtils.showToast(this, "裁剪长度不能超过" + simpleDateFormat.format(new Date(videoDuration)));
                    return;
                } else {
                    Intent backIntent = new Intent();
                    backIntent.putExtra("clip_video",video);
                    setResult(RESULT_OK,backIntent);
                    finish();
                    return;
                }
            }
            // Without fromMvClip, the range goes out as an IntPair on the default EventBus and the
            // screen closes.
            IntPair intPair = new IntPair(regionSeekView.getSelectedStartTime(), regionSeekView.getSelectedEndTime());
            EventBus.getDefault().post(intPair);
            finish();

        }
    }

    @Override
    public void onProgress(float progress) {
        // Progress is a fraction of the whole video: 0.25 of a 40000ms video gives 10000; fromUser
        // true lets passing the selected end restart from the start.
        regionSeekView.setPlayTime((int) (videoCutView.getVideoDuration() * progress), true);
    }

    /**
     * The player is paused after every completed seek.
     */
    @Override
    public void onSeekCompleted() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onPlayerStateChanged(int playbackState, int fromVistor, int keySessionId, int currPos) {

    }

}

/*
 * Previews an MV built from the chosen music template and either images or videos, lets the user
 * trim the music range, then generates, uploads and submits the finished video. readIntent takes
 * the music model and media lists from the launching intent, and doAfterInit feeds them to the
 * MvPlayerController and the AlbumMusicClipView. The clip view's callbacks turn its fractional
 * range and thumb into millisecond seeks and clip ranges, while the player listener moves the
 * thumb back. Generation runs as a chain of generateAlbum, uploadVideo and submitMvWork, with
 * every failure routed to onGenerateFailed.
 */
package com.norvarel.framework.video.editor.camera.ponny.mv;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;
import com.brinotia.innotechpush.utils.ThreadUtils;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.album.AlbumHelper;
import com.norvarel.framework.video.editor.camera.ponny.album.upload.AlbumUploadUtils;
import com.norvarel.framework.video.editor.camera.ponny.album.upload.model.AlbumUploadInfoModel;
import com.norvarel.framework.video.editor.camera.ponny.album.upload.model.SubmitVideo;
import com.norvarel.framework.video.editor.camera.ponny.music.list.model.PonyAlbumMusicModel;
import com.norvarel.framework.video.editor.camera.ponny.music.widgets.AlbumMusicClipView;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.model.Video;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.addialog.AddDialog;
import com.norvarel.ponycamera.commonbusiness.addialog.DownloadProgressDialog;
import com.norvarel.ponycamera.commonbusiness.base.BaseActivity;
import com.norvarel.ponycamera.commonbusiness.observer.JsCallObservable;
import com.norvarel.ponycamera.commonbusiness.utils.Navigator;
import com.norvarel.ponycamera.commonbusiness.utils.RequestOptions;
import com.norvarel.qukan.ui.common.MsgUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@Route("ponny://com.norvarel.ponycamera/PonyMvMakingActivity")
public class PonyMvMakingActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = PonyMvMakingActivity.class.getSimpleName();
    /**
     * Positions are milliseconds formatted as a Date, so the initializer below pins the zone to
     * UTC; otherwise the local offset would shift the shown minutes. For 95000 ms the label reads
     * 01:35, and since mm is minute-of-hour, lengths of an hour or more wrap.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    {
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    private PonyAlbumMusicModel music;
    /**
     * Both lists start empty, but readIntent replaces them with getParcelableArrayListExtra, which
     * returns null when the extra is absent; hence the null checks in hasImages, hasVideos and
     * getAllVideoDuration.
     */
    private List<Image> imageList = new ArrayList<>();
    private List<Video> videoList = new ArrayList<>();
    private LinearLayout changeSourceView;
    private LinearLayout changeMusicView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView generateButton;
    private InnoMediaVideoView videoView;
    private MvPlayerController mediaController;
    private AlbumMusicClipView musicClipView;
    private DownloadProgressDialog progressDialog;
    /**
     * Set when a generation starts and cleared only by onGenerateFailed; while it is set,
     * startGenerate ignores taps and onResume does not restart playback.
     */
    private boolean isGenerating;
    /**
     * Path of the generated file from onComplete, kept so submitMvWork can read the duration from
     * it when the player reports zero.
     */
    private String outputPath;

    private boolean hasImages() {
        return imageList != null && !imageList.isEmpty();
    }

    private boolean hasVideos() {
        return videoList != null && !videoList.isEmpty();
    }

    /**
     * Sums the clip durations of all non-null videos; doAfterInit uses this as the shortest range
     * the music clip view allows. Clips of 5000 and 8000 ms give 13000.
     */
    private long getAllVideoDuration() {
        long allDuration = 0;
        if (videoList != null) {
            for (Video video : videoList) {
                if (video != null) {
                    allDuration += video.getClipDuration();
                }
            }
        }
        Logger.log(TAG, "getAllVideoDuration: " + allDuration);
        return allDuration;
    }

    @Override
    public int getLayoutView() {
        return R.layout.pony_activity_mv_making;
    }

    @Override
    public RequestOptions getStatusBarConfig() {
        return new RequestOptions.Builder()
                .setCancelable(false)
                .setTheme(-16777216)
                .build();
    }

    @Override
    public void initWidgets() {
        generateButton = (TextView) findViewById(R.id.tv_generate);
        videoView = ((InnoMediaVideoView) findViewById(R.id.surface_view));
        mediaController = new MvPlayerImpl(videoView);
        startTimeView = (TextView) findViewById(R.id.tv_start);
        endTimeView = (TextView) findViewById(R.id.tv_end);
        musicClipView = (AlbumMusicClipView) findViewById(R.id.view_music_clip);
        changeMusicView = (LinearLayout) findViewById(R.id.ll_change_music);
        changeSourceView = (LinearLayout) findViewById(R.id.ll_change_source);
    }

    @Override
    public void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        generateButton.setOnClickListener(this);
        changeMusicView.setOnClickListener(this);
        changeSourceView.setOnClickListener(this);
        musicClipView.setEditCallback(new AlbumMusicClipView.EditCallback() {

            @Override
            public void onRangeChange(AlbumMusicClipView view, boolean isInitStage, float left, float right) {
                updateTimeLabels(left, right);
                int seekToStart = (int) (view.getDuration() * left);
                if (view != null) {
                    view.setProgressByPosition(seekToStart, view.getDuration());
                }
                if (!isInitStage && mediaController != null) {
                    if (mediaController != null) {
                        mediaController.setClipRange(seekToStart, (int) (view.getDuration() * view.getRightPercent() - seekToStart));
                    }
                }
            }

            @Override
            public void onProgressChanged(AlbumMusicClipView anchorView, float progress) {
                Log.d(TAG, "onProgressChanged: " + progress + "\tduration:" + anchorView.getDuration());
                if (mediaController != null) {
                    // The thumb's progress is a fraction of the whole track, but the player seeks
                    // within the clip, so the left edge is subtracted first: progress 0.5, left
                    // 0.25 and a 60000 ms track seek to 15000. onStopTrackingTouch sends the final
                    // position the same way.
                    mediaController.seekTo((int) ((progress - anchorView.getLeftPercent()) * anchorView.getDuration()));
                }
            }

            @Override
            public void onStopTrackingTouch(AlbumMusicClipView anchorView) {
                Log.d(TAG, "onStopTrackingTouch: " + anchorView.getCurPercent());
                if (mediaController != null) {
                    mediaController.seekTo((int) ((anchorView.getCurPercent() - anchorView.getLeftPercent()) * anchorView.getDuration()));
                }
            }

            @Override
            public int getCurPosition() {
                return 0;
            }

            @Override
            public int getDuration() {
                return 0;
            }
        });
    }

    /**
     * Converts range fractions to mm:ss labels using the music length; with a 180000 ms track,
     * 0.25 and 1.0 show 00:45 and 03:00. Nothing is shown before music is loaded.
     */
    private void updateTimeLabels(float left, float right) {
        if (music != null) {
            startTimeView.setText(timeFormat.format(new Date((long) (music.getDuration() * left))));
            endTimeView.setText(timeFormat.format(new Date((long) (music.getDuration() * right))));
        }
    }

    @Override
    public void doBeforeInit() {
        readIntent();
    }

    /**
     * A missing intent, or music JSON that cannot be parsed, closes the screen with a failure
     * toast. Missing JSON leaves music null, which doAfterInit then rejects the same way.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            MsgUtils.showToast(this, "制作失败");
            return;
        }
        String json = intent.getStringExtra("music_json");
        if (!TextUtils.isEmpty(json)) {
            music = JSONUtils.fromJson(json, PonyAlbumMusicModel.class);
            if (music == null) {
                finish();
                MsgUtils.showToast(this, "制作失败");
                return;
            }
            music.setEditing(true);
        }
        imageList = intent.getParcelableArrayListExtra("images");
        videoList = intent.getParcelableArrayListExtra("videos");
    }

    @Override
    public void doAfterInit() {
        if (music == null) {
            finish();
            MsgUtils.showToast(this, "制作失败");
            return;
        }
        musicClipView.setMusic(music);
        // Images win when both lists are filled. Images allow a range as short as 30000 ms, while
        // videos require at least their combined clip length. With neither list filled, no source
        // is set; otherwise the player starts on the whole track, from 0 to its duration.
        if (hasImages()) {
            musicClipView.setMinClipSecondMillions(30000);
            mediaController.setImageSource(imageList, music.getTemplateSource(), 0, (int) music.getDuration());
        } else if (hasVideos()) {
            musicClipView.setMinClipSecondMillions(getAllVideoDuration());
            mediaController.setVideoSource(videoList, music.getTemplateSource(), 0, (int) music.getDuration());
        }
        mediaController.setProcessListener(new sdk.android.innshortvideo.innimageprocess.listener.PlayerListener() {
            @Override
            public void onProgress(float v) {
                if (mediaController == null || musicClipView == null) {
                    return;
                }
                // The player reports position within the clip, so the clip's left time is added to
                // place the thumb on the full track. Updates are skipped while the user presses or
                // drags, so the thumb does not jump under the finger.
                if (musicClipView != null
                        && !musicClipView.isPressed()
                        && !musicClipView.isDragging()) {
                    musicClipView.setProgressByPosition((int) (musicClipView.getLeftTime() + mediaController.getCurrentPosition()),
                            musicClipView.getDuration());
                }
            }

            @Override
            public void onSeekCompleted() {
                // Playback restarts after each seek unless the finger is still on the clip view.
                if (mediaController != null && !musicClipView.isPressed()) {
                    mediaController.play();
                }
            }

            @Override
            public void onPlayerStateChanged(int state, int what, int extra, int who) {
                // Callbacks that arrive while the activity is finishing are ignored; states other
                // than 2 and 8 do nothing.
                if (isFinishing()) {
                    return;
                }
                if (state == 0) {
                    return;
                } else if (state == 2) {
                    mediaController.startPreview();
                } else if (state == 8) {
                    // Playback reached the end: start over
                    if (mediaController != null) {
                        mediaController.rewind();
                    }
                }
            }
        });
        updateTimeLabels(0f, 1.0f);
    }

    /**
     * The player is paused and released whenever the screen leaves the foreground. onResume plays
     * and resumes it again unless a generation is running, so the preview stays paused during
     * generation.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mediaController != null) {
            mediaController.pause();
            mediaController.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mediaController != null && !isGenerating) {
            mediaController.play();
            mediaController.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // Besides destroying the player, the selected videos are handed to
        // AlbumHelper.deleteVideoFiles, and their clip paths are deleted on a worker thread.
        super.onDestroy();
        if (mediaController != null) {
            mediaController.destroy();
        }
        AlbumHelper.deleteVideoFiles(videoList);
        deleteTempVideos();
    }

    // Collects the clip paths of the selected videos and removes them on a worker thread
    private void deleteTempVideos() {
        if (!hasVideos()) {
            return;
        }
        List<String> tempPathList = new ArrayList<>();
        for (Video video : videoList) {
            if (video == null || TextUtils.isEmpty(video.getClipPath())) {
                continue;
            }
            tempPathList.add(video.getClipPath());
        }
        // Null videos and empty clip paths are skipped, and no thread is started when nothing is
        // left to delete.
        if (!tempPathList.isEmpty()) {
            ThreadUtils.execute(() -> deleteFiles(tempPathList));
        }
    }

    /**
     * Static and given its own list, so the worker thread needs nothing from the activity.
     */
    static void deleteFiles(List<String> tempPathList) {
        for (String t : tempPathList) {
            if (!TextUtils.isEmpty(t)) {
                FileUtil.deleteFile(t);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_generate) {
            startGenerate();
        } else if (id == R.id.ll_change_source) {
            cancelEditing();
        } else if (id == R.id.ll_change_music) {
            finishWithResult();
        }
    }


    private void cancelEditing() {
        finish();
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    private void startGenerate() {
        // Guards against a second tap starting a parallel generation; the preview is paused before
        // the flag is set.
        if (isGenerating) {
            return;
        }
        if (mediaController != null) {
            mediaController.pause();
        }
        isGenerating = true;
        if (mediaController != null) {
            (new AlbumHelper()).generateAlbum(mediaController.getOutputPath(), music.getTemplateSource(), new AlbumHelper.OnGenerateListener() {
                @Override
                public void onStart() {
                    // The dialog is built once and reused, so a retry after a failure shows the
                    // same dialog again.
                    if (progressDialog == null) {
                        progressDialog = (DownloadProgressDialog) new AddDialog.Builder(PonyMvMakingActivity.this, 1018).build();
                        progressDialog.setLoadingText("生成中…");
                        progressDialog.setProgress(0f);
                    }
                    progressDialog.show();
                }

                @Override
                public void onProgress(long progress, long total) {
                    if (progressDialog != null) {
                        // Multiplying by 1f forces float division, so 30 of 120 gives 0.25 instead
                        // of integer 0.
                        progressDialog.setProgress(progress * 1f / total);
                    }
                }

                @Override
                public void onComplete(String path) {
                    Log.d(TAG, "onComplete: " + path);
                    // The path is kept for the duration fallback in submitMvWork, and the dialog
                    // switches from generating to uploading before the upload starts.
                    outputPath = path;
                    MsgUtils.showToast(PonyMvMakingActivity.this, "正在上传，请稍后");
                    if (progressDialog != null) {
                        progressDialog.setProgress(1f);
                        progressDialog.setLoadingText("上传中");
                    }
                    uploadVideo(path);
                }

                @Override
                public void onFail() {
                    onGenerateFailed();
                }
            });
        }
    }

    private void uploadVideo(String path) {
        AlbumUploadUtils.uploadMvVideo(this, null, path, new AlbumUploadUtils.OnUploadOssListener() {
            @Override
            public void onFail() {
                onGenerateFailed();
            }

            @Override
            public void onSuccess(String coverUrl, String videoUrl) {
                submitMvWork(coverUrl, videoUrl);
            }
        });
    }

    /**
     * Shared by generation, upload and submit failures: it clears isGenerating so the user can try
     * again, closes the dialog and restarts the preview.
     */
    private void onGenerateFailed() {
        isGenerating = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        MsgUtils.showToast(PonyMvMakingActivity.this, "上传失败");
        if (mediaController != null) {
            mediaController.play();
        }
    }

    private void submitMvWork(String coverUrl, String videoUrl) {
        long videoTime = 0;
        if (mediaController != null) {
            videoTime = mediaController.getTotalDuration();
        }
        // Fall back to reading the duration from the generated file
        if (videoTime == 0 && !TextUtils.isEmpty(outputPath)) {
            videoTime = AlbumHelper.getVideoDuration(outputPath);
        }

        // The server record carries type "3", the template key, both URLs, a description of "MV-"
        // plus the music name, and the duration found above.
        AlbumUploadInfoModel albumInfo = new AlbumUploadInfoModel.Builder()
                .setType("3")
                .setTemplateKey(music.getTemplateKey())
                .setVideoCover(coverUrl)
                .setVideoUrl(videoUrl)
                .setDesc("MV-" + music.getName())
                .setVideoTime(videoTime)
                .build();
        AlbumUploadUtils.submitToServer(albumInfo, new AlbumUploadUtils.OnUploadPonyServerListener() {
            @Override
            public void onFail() {
                onGenerateFailed();
            }

            @Override
            public void onSuccess(SubmitVideo submitVideo) {
                // On success the app opens its main tab on "mine" and, after 1500 ms, asks the JS
                // side to run jumpFromMakeAlbum with refresh_works.
                Navigator.openMainTab(BaseApplication.getInstance(), "mine");
                JsCallObservable.getInstance().notifyJsMethodDelayed(1500L, "jumpFromMakeAlbum", new String[]{"refresh_works"});
                MsgUtils.showToast(BaseApplication.getInstance(), "制作完成");
            }
        });
    }
}

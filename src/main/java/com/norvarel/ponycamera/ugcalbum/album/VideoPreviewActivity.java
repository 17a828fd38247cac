/*
 * Shows a preview of one video whose JSON arrives in the intent. doBeforeInit parses "video_data"
 * into a Video and "model_data" into a Topic. doAfterInit then hands the video to the layout's
 * PublishVideoUseSystemPlayerFragment and registers this activity as the holder of the full-screen
 * flag. When the flag is set, the header and footer are hidden or shown to match. The use button
 * finishes with RESULT_OK and an empty intent; back and exit finish with RESULT_CANCELED.
 */
package com.norvarel.ponycamera.ugcalbum.album;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.platform.album.model.Video;
import com.norvarel.platform.album.model.Topic;
import com.norvarel.ponycamera.commonbusiness.base.BaseActivity;
import com.norvarel.ponycamera.ugcalbum.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class VideoPreviewActivity extends BaseActivity implements View.OnClickListener, FullScreenStatusHolder {
    private RelativeLayout header;
    private ImageView backButton;
    private TextView useButton;
    private TextView exitButton;
    /**
     * Starts false and is applied in onCreate, so the header and footer are visible at first; the
     * fragment reads it back through getFullScreenStatus.
     */
    private boolean fullScreen = false;
    private LinearLayout footer;
    private Video video;
    private Topic modelData;

    @Override protected void onCreate(Bundle savedInstanceState) {
        MethodBeat.i(438);
        super.onCreate(savedInstanceState);
        // initViews uses findViewById, so the layout must already be set by the time
        // super.onCreate returns.
        initViews();
        applyFullScreenLayout(fullScreen);
        MethodBeat.o(438);
    }

    /**
     * Holds an elapsedRealtime stamp from onResume; onStop resets it to 0.
     */
    private long resumeTime = 0;
    @Override protected void onResume() {
        MethodBeat.i(439);
        super.onResume();
        resumeTime = SystemClock.elapsedRealtime();
        if (video != null) {
        }
        MethodBeat.o(439);
    }

    @Override protected void onPause() {
        MethodBeat.i(440);
        super.onPause();

        MethodBeat.o(440);
    }

    @Override protected void onStop() {
        MethodBeat.i(441);
        super.onStop();
        if (resumeTime > 0) {
            resumeTime = 0;
        }
        MethodBeat.o(441);
    }

    private void applyFullScreenLayout(boolean full) {
        MethodBeat.i(442);
        if (full) {
            // The null checks let this run even if a view id is missing from the layout.
            if (header != null) {
                header.setVisibility(View.GONE);
            }
            if (footer != null) {
                footer.setVisibility(View.GONE);
            }
        } else {
            if (header != null) {
                header.setVisibility(View.VISIBLE);
            }

            if (footer != null) {
                footer.setVisibility(View.VISIBLE);
            }
        }
        MethodBeat.o(442);
    }

    private void initViews() {
        MethodBeat.i(443);
        header = (RelativeLayout) findViewById(R.id.template_preview_header);
        backButton = (ImageView) findViewById(R.id.template_preview_back_to_home);
        useButton = (TextView) findViewById(R.id.template_preview_use_btn);
        exitButton = (TextView) findViewById(R.id.album_template_video_exit_btn);
        footer = (LinearLayout) findViewById(R.id.album_template_video_footer);

        backButton.setOnClickListener(this);
        useButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        MethodBeat.o(443);
    }

    @Override public void doBeforeInit() {
        MethodBeat.i(444);
        super.doBeforeInit();

        Intent intent = getIntent();
        if (intent != null) {
            String videoStr = intent.getStringExtra("video_data");
            // A missing or empty extra leaves video as it was, null on a fresh start, and
            // preparePreview then binds nothing.
            if (!TextUtils.isEmpty(videoStr)) {
                video = JSONUtils.fromJson(videoStr, Video.class);
            }

            String modelStr = intent.getStringExtra("model_data");
            // Reset first so that a missing extra leaves no earlier value behind.
            modelData = null;
            if (!TextUtils.isEmpty(modelStr)) {
                modelData = JSONUtils.fromJson(modelStr, Topic.class);
            }
        }
        MethodBeat.o(444);
    }

    @Override public void doAfterInit() {
        MethodBeat.i(445);
        preparePreview(video);
        MethodBeat.o(445);
    }

    private void preparePreview(Video video) {
        MethodBeat.i(446);
        if (video != null) {
            bindFragment(video);
        }
        MethodBeat.o(446);
    }

    private void bindFragment(Video video) {
        MethodBeat.i(447);
        PublishVideoUseSystemPlayerFragment fragment =
                (PublishVideoUseSystemPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.album_template_video_fragment);
        fragment.setFullScreenListener(this);
        fragment.dispatchUserVisibleHint(true);
        fragment.setVideo(video);
        fragment.startPlayback(video.getPath());
        MethodBeat.o(447);
    }

    @Override public int getLayoutView() {
        return R.layout.munity_video_preview_layout;
    }

    @Override public void initWidgets() {

    }

    @Override public void setListener() {

    }

    @Override public void onClick(View v) {
        MethodBeat.i(448);
        int id = v.getId();
        // Back and exit both cancel. Use returns RESULT_OK with an intent that carries no extras.
        if (id == R.id.template_preview_back_to_home) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.template_preview_use_btn) {
            Intent data = new Intent();
            Log.d("**", "onClick: **");
            setResult(RESULT_OK, data);
            finish();
        } else if (id == R.id.album_template_video_exit_btn) {
            setResult(RESULT_CANCELED);
            finish();
        }else if (id == R.id.album_template_video_exit_btn) {
            setResult(RESULT_CANCELED);
            finish();
        }
        MethodBeat.o(448);
    }

    @Override public boolean getFullScreenStatus() {
        return fullScreen;
    }

    @Override public void setFullScreenStatus(boolean full) {
        MethodBeat.i(449);
        // Stores the flag that getFullScreenStatus returns, then hides or shows the header and
        // footer to match.
        fullScreen = full;
        applyFullScreenLayout(full);
        MethodBeat.o(449);
    }
}

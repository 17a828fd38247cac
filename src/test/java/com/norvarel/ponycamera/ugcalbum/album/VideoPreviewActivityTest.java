/*
 * Starts VideoPreviewActivity the way the album's video list does: AlbumKitHelper starts it for
 * result from a bare host activity, and the preview is then built from the recorded intent. The
 * tests check that the player gets the video's path and that each button finishes the page with
 * the expected result code. The last test drives the seek bar's listener by hand to show that a
 * drag seeks to where it is released, even when playback reports progress in the middle of the
 * drag. The controller field lets tearDown pause, stop and destroy whichever preview a test
 * opened.
 */
package com.norvarel.ponycamera.ugcalbum.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.norvarel.open.qbase.videoplayer.QkVideoView;
import com.norvarel.open.qbase.videoplayer.utils.CommonUriUtils;
import com.norvarel.platform.album.model.Topic;
import com.norvarel.platform.album.model.Video;
import com.norvarel.platform.album.utils.AlbumKitHelper;
import com.norvarel.ponycamera.ugcalbum.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A video is previewed, then used (RESULT_OK) or left (RESULT_CANCELED). */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityTest {
    private ActivityController<VideoPreviewActivity> controller;

    @After
    public void stop() {
        // Stays null when a test fails before the preview is built.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens the preview the way the album's video list does (request 3). */
    private VideoPreviewActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Video video = new Video();
        video.setPath("/sdcard/DCIM/trip.mp4");
        video.setDuration(12000);
        Topic topic = new Topic();
        topic.count = 3;
        // Request code 3. Robolectric only records the started intent on the host's shadow, so the
        // test reads it back and builds the preview itself.
        AlbumKitHelper.startVideoActivityForResult(host, topic, video, 3);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        // setup() runs create through resume; the idle then lets posted work finish before the
        // views are read.
        controller = Robolectric.buildActivity(VideoPreviewActivity.class, started.intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void thePreviewPlaysTheVideoAndUseReturnsOk() {
        VideoPreviewActivity activity = open();
        ViewGroup container = activity.findViewById(R.id.template_video_container);
        QkVideoView player = (QkVideoView) container.getChildAt(0);
        // The player's uri resolves back to the exact path set on the Video.
        assertEquals("/sdcard/DCIM/trip.mp4", CommonUriUtils.getPathFromUri(player.getVideoUri()));

        activity.findViewById(R.id.template_preview_use_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void backAndExitReturnCanceled() {
        VideoPreviewActivity activity = open();
        activity.findViewById(R.id.template_preview_back_to_home).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void theExitButtonIsShownAndReturnsCanceled() {
        VideoPreviewActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.album_template_video_footer).getVisibility());
        activity.findViewById(R.id.album_template_video_exit_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void aDragSeeksToWhereItIsReleasedWhilePlaybackGoesOn() {
        // Every media source reports a 60 s length with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoPreviewActivity activity = open();
        ViewGroup container = activity.findViewById(R.id.template_video_container);
        QkVideoView player = (QkVideoView) container.getChildAt(0);
        SeekBar seekBar = activity.findViewById(R.id.template_control_progress_func_view);
        // The control view sits three parents up from the seek bar.
        TemplateVideoOpController controls = (TemplateVideoOpController) seekBar.getParent().getParent().getParent();
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();

        // Calls the listener in a user's order: press, move to 40 with fromUser true, then
        // release.
        drag.onStartTrackingTouch(seekBar);
        drag.onProgressChanged(seekBar, 40, true);
        // Playback reports 15 s of 60 s while the thumb is held.
        controls.onProgress(15000, 60000);
        drag.onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        // The player ends at 40, where the thumb was released. The 15 s of 60 s reported mid-drag
        // did not replace that target.
        assertEquals(40, player.getProgress());
    }
}

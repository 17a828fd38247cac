/*
 * Robolectric tests that open VideoCutActivity through the router and check what its next-step
 * button hands back. The router starts the screen for a result from a plain host activity. Each
 * clip is a temporary file that gets size, duration and one frame registered with the shadow
 * retriever. The clip goes in either as a Video parcel with MV flags, which gives a result intent,
 * or as a MediaInfo list, which gives an IntPair posted on EventBus and collected by this test
 * object. Tear-down unregisters the test and takes any opened screen through pause, stop and
 * destroy.
 */
package com.norvarel.framework.video.editor.camera.videocut;

import com.norvarel.ponycamera.Launcher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.norvarel.framework.router.Router;
import com.norvarel.framework.video.editor.R;
import com.norvarel.platform.album.model.Video;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The video cut screen returns the chosen range. */
@RunWith(RobolectricTestRunner.class)
public class VideoCutActivityTest {
    /**
     * JUnit makes and deletes this folder around each test, so each test can create its own
     * clip.mp4 without a clash.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<VideoCutActivity> controller;
    /**
     * Fills only while this object is registered on EventBus, which only the posting test does, so
     * it stays empty in the others.
     */
    private final List<IntPair> posted = new ArrayList<>();

    /**
     * EventBus calls this for each IntPair posted after register(this).
     */
    @Subscribe
    public void onRange(IntPair pair) {
        posted.add(pair);
    }

    @After
    public void stop() {
        // Only one test registers, so the check keeps the others from unregistering a subscriber
        // that was never added.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Still null if open failed before the screen was built.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Width 540, height 960 and the given duration are registered for the file's path, with a
     * 54x96 frame at time 0, so the screen's metadata and thumbnail reads succeed; the returned
     * Video carries the same path and duration.
     */
    private Video video(long duration) throws Exception {
        // TemporaryFolder.newFile throws if the name already exists, so this can run only once per
        // test.
        File file = folder.newFile("clip.mp4");
        String path = file.getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "540");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "960");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        ShadowMediaMetadataRetriever.addFrame(path, 0L, Bitmap.createBitmap(54, 96, Bitmap.Config.ARGB_8888));
        Video video = new Video();
        video.setPath(path);
        video.setDuration(duration);
        return video;
    }

    /** Opens the cut screen the way the album's video list does (request 8820). */
    private VideoCutActivity open(Bundle extras) {
        // The router only records a start-for-result on the caller's shadow, so a real, set-up
        // host activity is needed to read it back.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Router.build("ponny://com.norvarel.ponycamera/VideoCutActivity").with(extras).requestCode(8820).go(host);
        // The intent the router built is taken from the host's shadow and checked to target
        // VideoCutActivity before the screen is built from it.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(VideoCutActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(VideoCutActivity.class, started).setup();
        // Runs main-looper work queued during setup before the test reads the views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Drags a finger across the view at half its height, in ten moves. */
    public static void drag(android.view.View view, float fromX, float toX) {
        // Each move goes a tenth of the way further, so a drag from 100 to 200 lands at 110, 120,
        // and so on up to 200, one millisecond apart in event time.
        float y = view.getMeasuredHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            float x = fromX + (toX - fromX) * i / 10f;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /**
     * 51dp plus half of 16dp gives the handle's centre; at density 2 that is 118 px, so a drag
     * starting there grabs the start handle.
     */
    private static float startHandleX(VideoCutActivity activity) {
        // The start handle sits 51dp from the left edge and is 16dp wide.
        return 59 * activity.getResources().getDisplayMetrics().density;
    }

    @Test
    public void aClipForTheMvComesBackWithTheDraggedRange() throws Exception {
        Bundle extras = new Bundle();
        extras.putParcelable("video", video(20000));
        extras.putInt("mediatype", 0);
        extras.putBoolean("is_from_mv_clip", true);
        extras.putLong("field_duraion", 15000L);
        VideoCutActivity activity = open(extras);
        RegionSeekView region = ((VideoCutView) activity.findViewById(R.id.video_cut_view)).getRegionSeekView();
        // The region starts as the whole allowed length: the shorter of the video and the field.
        assertEquals(0, region.getSelectedStartTime());
        assertEquals(15000, region.getSelectedEndTime());

        float x = startHandleX(activity);
        // Moving right by 100dp from the start handle should move only the start, leaving the end
        // at 15000.
        drag(region, x, x + 100 * activity.getResources().getDisplayMetrics().density);
        int start = region.getSelectedStartTime();
        assertTrue("start moved: " + start, start > 0);

        activity.findViewById(R.id.next_step_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Video clip = shadowOf(activity).getResultIntent().getParcelableExtra("clip_video");
        // The result puts the chosen start in the clip width and the end in the clip height. For
        // example, a start of 3000 gives width 3000, height 15000 and duration 12000.
        assertEquals(start, clip.getClipWidth());
        assertEquals(15000, clip.getClipHeight());
        assertEquals(15000 - start, clip.getClipDuration());
    }

    @Test
    public void outsideTheMvTheRangeIsPosted() throws Exception {
        EventBus.getDefault().register(this);
        Bundle extras = new Bundle();
        // The list form of the input, with no MV flag, so the range is posted rather than
        // returned.
        ArrayList<MediaInfo> paths = new ArrayList<>();
        MediaInfo info = new MediaInfo();
        info.path = video(30000).getPath();
        info.duration = 30000;
        paths.add(info);
        extras.putSerializable("paths", paths);
        VideoCutActivity activity = open(extras);

        activity.findViewById(R.id.next_step_button).performClick();
        assertTrue(activity.isFinishing());
        // With no drag, exactly one pair is posted, covering the whole clip from 0 to 30000.
        assertEquals(1, posted.size());
        assertEquals(0, posted.get(0).first);
        assertEquals(30000, posted.get(0).second);
    }

    @Test
    public void withoutAVideoTheScreenClosesAtOnce() {
        Bundle extras = new Bundle();
        // Only a duration is given, with no video and no paths, so there is nothing to cut.
        extras.putLong("field_duraion", 15000L);
        VideoCutActivity activity = open(extras);
        assertTrue(activity.isFinishing());
        // The toast's text is read from its view through Launcher.toastText.
        assertEquals("裁剪失败", Launcher.toastText(ShadowToast.getLatestToast().getView()));
        // The result code stays something other than RESULT_OK, so the caller gets no clip.
        assertFalse(shadowOf(activity).getResultCode() == Activity.RESULT_OK);
    }
}

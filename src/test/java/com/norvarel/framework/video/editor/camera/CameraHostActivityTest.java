/*
 * Drives the camera page end to end under Robolectric. Each test opens CameraHostActivity the way
 * the create page does and switches it to video. It then feeds camera preview frames in by hand
 * while advancing the main looper in 40 ms steps. Recording taps the record button twice around a
 * run of frames, and photo mode taps the shutter with touch events. Both read the page's private
 * state by reflection to tell when a clip or photo is done. The tests then follow the resulting
 * intent into the photo or video preview and check file names, playback, seeking, pausing, export
 * for publishing, filter fetching and the task reward dialog.
 */
package com.norvarel.framework.video.editor.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brinotia.media.core.MediaCoreExport;
import com.android.innoshortvideo.core.process.CameraController;
import com.android.innoshortvideo.core.process.PlayerSourceController;
import com.norvarel.framework.http.napi.HttpClient;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.RequestInterceptor;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.PonnyPublishAlbumAtivity;
import com.norvarel.framework.video.editor.camera.ponny.finish.PonnyPrePhotoActivity;
import com.norvarel.framework.video.editor.camera.ponny.finish.PonnyPreVideoActivity;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.model.Video;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.ShadowDeviceCodec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

import sdk.android.innshortvideo.innimageprocess.b.AlbumManager;

/** The camera page takes photos for the photo preview, with a task reward every third one, and records video in segments, at least 3 s each, for the video preview. */
@RunWith(RobolectricTestRunner.class)
public class CameraHostActivityTest {
    /**
     * Kept so stop() can take the activity through pause, stop and destroy.
     */
    private ActivityController<CameraHostActivity> controller;
    private CameraHostActivity activity;
    /**
     * The fragment hosted in R.id.fragment_ll; every helper finds its views and its private fields
     * through it.
     */
    private Fragment page;

    @Before
    public void start() throws Exception {
        Launcher.forgetLastClick();
        // Started before each test and stopped in stop(), so every test runs with it up.
        Launcher.startApiServer();
        // A user with id 42 is saved before the activity starts and cleared again in stop().
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", true));
        // All four permissions are granted up front, before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The way the create page opens it: the camera route with from=0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraHostActivity.class).putExtra("from", 0);
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(CameraHostActivity.class, intent).setup();
        activity = controller.get();
        // Runs posted main-thread work so the fragment is in place before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_ll);
        // The bottom bar's second entry switches the page to video.
        tapText(page.getView(), "视频");
    }

    @After
    public void stop() {
        // The activity is destroyed first, while the saved user and the server are still there.
        controller.pause().stop().destroy();
        AccountManager.clear();
        Launcher.stopApiServer();
    }

    @Test
    public void twoSegmentsReachTheVideoPreview() throws Exception {
        // 3500 ms is above the 3 s minimum that aSegmentUnderThreeSecondsIsNotStopped checks.
        recordSegment(3500);
        // Recordings are named by the wall-clock second.
        Thread.sleep(1100);
        recordSegment(4000);

        // next_video_item is visible once a clip exists, which recordSegment asserts.
        page.getView().findViewById(R.id.next_video_item).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PonnyPreVideoActivity.class.getName(), preview.getComponent().getClassName());
        ArrayList<String> paths = preview.getStringArrayListExtra("video_paths");
        // One path for each of the two segments.
        assertEquals(2, paths.size());
        for (String path : paths) {
            // Each name is VID_record_, then 8 digits, an underscore, 6 digits and .mp4.
            assertTrue(path, new File(path).getName().matches("VID_record_\\d{8}_\\d{6}\\.mp4"));
            // The file must exist with content, since length() gives 0 for a missing file.
            assertTrue(new File(path).length() > 0);
        }
        // The preview opens on both clips.
        ActivityController<PonnyPreVideoActivity> previewPage = Robolectric.buildActivity(PonnyPreVideoActivity.class, preview).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The preview keeps the intent it was started with, so the list reaches it unchanged.
        assertEquals(paths, previewPage.get().getIntent().getStringArrayListExtra("video_paths"));
        // Its beauty and filter panel lists the bundled filter first.
        Launcher.forgetLastClick();
        previewPage.get().findViewById(R.id.ll_ponny_more_beatuy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The panel is a dialog. Its list is measured and laid out by hand at 1000 by 200 so the
        // RecyclerView creates child views to read.
        RecyclerView filters = ShadowDialog.getLatestDialog().findViewById(R.id.filter_recycler);
        filters.measure(0, 0);
        filters.layout(0, 0, 1000, 200);
        // Position 0 must hold the bundled filter's name.
        assertEquals("原图", ((TextView) filters.getChildAt(0).findViewById(R.id.filter_name)).getText().toString());
        previewPage.pause().stop().destroy();
    }

    @Test
    public void theVideoPreviewExportsTheRecordedClipForPublishing() throws Exception {
        recordSegment(3500);
        page.getView().findViewById(R.id.next_video_item).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<PonnyPreVideoActivity> preview = Robolectric.buildActivity(PonnyPreVideoActivity.class, intent).setup();
        // The device lists its H.264 encoder, which the export's decoder checks the clip's size against.
        ShadowDeviceCodec.install();
        preview.get().findViewById(R.id.ll_ponny_make_album).performClick();
        // The publish page is not started at once, so the looper keeps running until it is.
        Launcher.idleUntil(() -> shadowOf(preview.get()).peekNextStartedActivity() != null);
        Intent publish = shadowOf(preview.get()).getNextStartedActivity();
        assertEquals(PonnyPublishAlbumAtivity.class.getName(), publish.getComponent().getClassName());
        // The exported clip comes back as a Video in selected_videos; only the first is checked.
        ArrayList<Video> videos = publish.getParcelableArrayListExtra("selected_videos");
        File exported = new File(videos.get(0).getPath());
        assertTrue(exported.getName(), exported.getName().matches("VID_export_\\d{8}_\\d{6}\\.mp4"));
        // The recorded sound goes along with the picture.
        MediaCoreExport.TrackFile file = MediaCoreExport.readTrackFile(exported.getPath());
        // At least one sample must be on the audio track, not only video.
        assertTrue(file.samples.stream().anyMatch(sample -> sample.track == MediaCoreExport.TRACK_AUDIO));
        preview.pause().stop().destroy();
    }

    @Test
    public void theVideoPreviewPlaysTheClipAndSeeksFromItsBar() throws Exception {
        ActivityController<PonnyPreVideoActivity> preview = playOneSecondOfAClip();
        // player is a private field of the preview, read by reflection.
        PlayerSourceController player = (PlayerSourceController) field(preview.get(), "player");
        // One second of looper time after play gives exactly 1000, so the player's position
        // follows the looper's clock.
        assertEquals(1000, player.getPosition());

        SeekBar bar = preview.get().findViewById(R.id.template_control_progress_func_view);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
        // Moving to 75 as if by the user and then releasing starts the seek; the bar stays
        // disabled until the seek completes.
        seek.onProgressChanged(bar, 75, true);
        seek.onStopTrackingTouch(bar);
        assertFalse(bar.isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the player sits at the seekPosition the preview worked out; if the bar
        // runs to 100, 75 of the 3500 ms clip is 2625 ms, past 2000.
        assertEquals(field(preview.get(), "seekPosition"), player.getPosition());
        assertTrue(player.getPosition() > 2000);
        // Enabled again only once the seek has landed.
        assertTrue(bar.isEnabled());
        preview.pause().stop().destroy();
    }

    @Test
    public void theVideoPreviewPausesInTheBackgroundAndPlaysOnWhenBack() throws Exception {
        ActivityController<PonnyPreVideoActivity> preview = playOneSecondOfAClip();
        PlayerSourceController player = (PlayerSourceController) field(preview.get(), "player");

        preview.pause();
        // Paused, a second of looper time must not move the position off 1000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1000, player.getPosition());
        preview.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Resumed, half a second brings it to 1500, so playback goes on from where it stopped
        // rather than restarting or counting the paused time.
        assertEquals(1500, player.getPosition());
        preview.pause().stop().destroy();
    }

    @Test
    public void theVideoPreviewKeepsTheFilterListItFetches() throws Exception {
        recordSegment(3500);
        page.getView().findViewById(R.id.next_video_item).performClick();
        // Opening the preview route loads a filter config first. The test waits for it and then
        // empties it, so the next wait sees only what the preview itself fetches.
        Launcher.idleUntil(() -> !android.text.TextUtils.isEmpty(CameraConfig.getFilterConfig()));
        CameraConfig.setFilterConfig("");
        ActivityController<PonnyPreVideoActivity> preview = Robolectric.buildActivity(PonnyPreVideoActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        Launcher.idleUntil(() -> !android.text.TextUtils.isEmpty(CameraConfig.getFilterConfig()));
        // The fetched config must name the filters path; the config string is the message if it
        // does not.
        assertTrue(CameraConfig.getFilterConfig(), CameraConfig.getFilterConfig().contains("/camera/filters/"));
        preview.pause().stop().destroy();
    }

    /** Records a clip, opens its preview and plays it for one second from the play button. */
    private ActivityController<PonnyPreVideoActivity> playOneSecondOfAClip() throws Exception {
        recordSegment(3500);
        page.getView().findViewById(R.id.next_video_item).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String path = intent.getStringArrayListExtra("video_paths").get(0);
        // Robolectric's media player needs info for this path: 3500 ms long, preparing with no
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3500, 0));
        ActivityController<PonnyPreVideoActivity> preview = Robolectric.buildActivity(PonnyPreVideoActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Prepared, the preview waits for the play button.
        preview.get().findViewById(R.id.template_control_start_func_view).performClick();
        // The clip is playing at 1000 ms when it is handed back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return preview;
    }

    @Test
    public void theCameraAsksForItsFiltersWithThePluginVersion() {
        FilterListRequests requests = new FilterListRequests();
        // Registered before the camera opens, so its first filter list request is seen.
        HttpClient.getInstance().addInterceptor(requests);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraHostActivity.class).putExtra("from", 0);
        ActivityController<CameraHostActivity> camera = Robolectric.buildActivity(CameraHostActivity.class, intent).setup();
        Launcher.idleUntil(() -> !requests.urls.isEmpty());
        // Only the first captured request is checked, for its plugin version query value.
        assertEquals("0.0.1", requests.urls.get(0).queryParameter("ugc_plugin_version"));
        camera.pause().stop().destroy();
    }

    /** Notes the URL of each filter list request on its way out. */
    private static class FilterListRequests implements RequestInterceptor, Interceptor {
        /**
         * Copy-on-write, because requests are noted on whatever thread runs the call while the
         * test thread polls the list.
         */
        final List<HttpUrl> urls = new CopyOnWriteArrayList<>();

        @Override
        public HttpRequest interceptRequest(HttpRequest request) {
            // Hands requests back unchanged; only the OkHttp side records anything.
            return request;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // Matches the encoded path exactly, so query strings do not affect the match; other
            // requests pass through unnoted.
            if ("/camera/getFilterList".equals(chain.request().url().encodedPath())) {
                urls.add(chain.request().url());
            }
            // Always proceeds, so the request still reaches the server.
            return chain.proceed(chain.request());
        }
    }

    @Test
    public void aPhotoReachesThePhotoPreview() throws Exception {
        // The photo label switches the page to photo mode before the shutter is used.
        tapText(page.getView(), "拍照");
        takePhoto(1);
        View next = page.getView().findViewById(R.id.next_photo_item);
        // The next button shows after a single photo.
        assertEquals(View.VISIBLE, next.getVisibility());

        next.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PonnyPrePhotoActivity.class.getName(), preview.getComponent().getClassName());
        ArrayList<Image> photos = preview.getParcelableArrayListExtra("selected_images");
        assertEquals(1, photos.size());
        // Each name is IMG_, then 8 digits, an underscore, 9 digits and .jpg.
        assertTrue(photos.get(0).getPath(), new File(photos.get(0).getPath()).getName().matches("IMG_\\d{8}_\\d{9}\\.jpg"));
    }

    @Test
    public void theThirdAndSixthPhotosShowTheTaskDialogWithTheirRewardAndThePhotoTaskPaysOnce() throws Exception {
        tapText(page.getView(), "拍照");
        takePhoto(1);
        // The first photo's toast carries a reward of 10 and the second one 0; no dialog appears
        // before the third.
        Launcher.idleUntil(() -> "恭喜获得10金币".equals(toastText()));
        takePhoto(2);
        Launcher.idleUntil(() -> "恭喜获得0金币".equals(toastText()));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("task_center") == null);
        takePhoto(3);
        // The first third photo is the first camera use.
        Launcher.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("task_center") != null);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("task_center").getView();
        assertEquals("100金币", ((TextView) dialog.findViewById(R.id.tv_earn_coin_num)).getText().toString());
        // The dialog closes itself after 5 s; the sixth photo pays take_photo_3_times (30), which it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // Photos 4 to 6 make the sixth photo, the next multiple of three.
        for (int i = 4; i <= 6; i++) {
            takePhoto(i);
        }
        Launcher.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("task_center") != null);
        dialog = activity.getSupportFragmentManager().findFragmentByTag("task_center").getView();
        assertEquals("30金币", ((TextView) dialog.findViewById(R.id.tv_earn_coin_num)).getText().toString());
    }

    @Test
    public void aSegmentUnderThreeSecondsIsNotStopped() throws Exception {
        View record = page.getView().findViewById(R.id.record_button);
        record.performClick();
        // Only 1000 ms of frames between the two taps, below the 3 s minimum.
        film(1000);
        record.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The refusal shows as a toast, the timer stays on screen and no clip is offered.
        assertEquals("录制时间不能小于3s", toastText());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.progress_time).getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.next_video_item).getVisibility());
    }

    /** Taps the shutter in photo mode and films until the badge counts the photo taken. */
    private void takePhoto(int count) throws Exception {
        // Cleared before every tap, since photos are taken in quick succession.
        Launcher.forgetLastClick();
        View shutter = page.getView().findViewById(R.id.record_button);
        // The shutter gets a down and an up touch 10 ms apart rather than performClick.
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        TextView badge = page.getView().findViewById(R.id.next_photo_item_qkRDv);
        // Films up to 50 rounds of 40 ms (about 2 s of looper time) until the badge reads count;
        // the assert after it fails if the badge never does.
        for (int i = 0; i < 50 && !String.valueOf(count).contentEquals(badge.getText()); i++) {
            film(40);
        }
        assertEquals(String.valueOf(count), badge.getText().toString());
    }

    /** Taps record, films for ms (and lets as much real time pass), taps record again and waits for the clip. */
    private void recordSegment(long ms) throws Exception {
        View record = page.getView().findViewById(R.id.record_button);
        // The clip count before the tap, so the wait below sees exactly one new clip.
        int before = clips().size();
        long started = System.currentTimeMillis();
        record.performClick();
        film(ms);
        // film only advances the looper's clock, so the rest of ms is slept in real time to make
        // the recording span ms of wall clock too; for example, ms 3500 with filming taking 900 ms
        // of real time sleeps 2600 ms.
        long left = ms - (System.currentTimeMillis() - started);
        if (left > 0) {
            Thread.sleep(left);
        }
        record.performClick();
        // The second tap stops recording, and the clip is added some time later.
        Launcher.idleUntil(() -> clips().size() == before + 1);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.next_video_item).getVisibility());
    }

    /** The clips the page holds for the preview. */
    @SuppressWarnings("unchecked")
    private ArrayList<String> clips() {
        try {
            // videoPaths is private to the page, so it is read by reflection; a missing field
            // turns into a test failure.
            Field field = page.getClass().getDeclaredField("videoPaths");
            field.setAccessible(true);
            return (ArrayList<String>) field.get(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads a field declared on the object's own class only, since getDeclaredField does not
     * search superclasses.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Camera preview frames 40 ms apart for ms milliseconds. */
    private void film(long ms) throws Exception {
        // The camera's processor is the preview callback that frames are pushed into.
        Camera.PreviewCallback preview = (Camera.PreviewCallback) camera().getProcessor();
        // Frames at t = 0, 40, up to ms, so ms 1000 gives 26 frames and about 1040 ms of looper
        // time.
        for (long t = 0; t <= ms; t += 40) {
            preview.onPreviewFrame(new byte[16], null);
            // Queued album tasks are flushed for each frame before the looper moves on 40 ms.
            AlbumManager.getInstance().flushTasks();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        }
    }

    /** The camera the page's controller opened (the device is driven by hand under the runner). */
    private CameraController camera() throws Exception {
        // Two private hops: the page's cameraController, then that object's camera field.
        Field field = page.getClass().getDeclaredField("cameraController");
        field.setAccessible(true);
        Object recordController = field.get(page);
        Field camera = recordController.getClass().getDeclaredField("camera");
        camera.setAccessible(true);
        return (CameraController) camera.get(recordController);
    }

    private static String toastText() {
        // Null when no toast has been shown; otherwise the first text found in the toast's view.
        return ShadowToast.getLatestToast() == null ? null : text(ShadowToast.getLatestToast().getView());
    }

    /**
     * Depth-first: returns the first TextView text found, or null if none is found.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose text equals text; it clicks the first match and
     * returns performClick's result, and a false result lets the search go on.
     */
    private static boolean tapText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapText(((ViewGroup) view).getChildAt(i), text)) {
                    // Runs at each level as the search unwinds, so the looper is idled once per
                    // ancestor after a successful tap.
                    shadowOf(Looper.getMainLooper()).idle();
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * Robolectric tests that drive CameraRecordController2 against a started plain activity and an
 * anonymous RecordView, which collects messages and finished recording paths. Setup starts the API
 * server, wires in the view, sets the duration limit, creates the camera view and starts the
 * preview. Teardown releases the controller, pauses the camera and stops the server. The camera
 * gets no real frames; film pushes frames through the preview callback and advances the main
 * looper 40 ms per frame, so time-based behaviour such as the recording limit follows simulated
 * time. Each test then waits with Launcher.idleUntil until the asynchronous saves report back.
 */
package com.norvarel.framework.video.editor.camera.videointerface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;

import com.android.innoshortvideo.core.SessionFactory;
import com.android.innoshortvideo.core.control.FrameProvider;
import com.android.innoshortvideo.core.process.CameraController;
import com.norvarel.framework.video.editor.camera.MShootSurfaceView;
import com.norvarel.framework.video.editor.camera.utils.ClipStatus;
import com.norvarel.framework.video.editor.camera.utils.RecordStatus;
import com.norvarel.ponycamera.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.android.innshortvideo.innimageprocess.b.AlbumManager;

/** The camera controller: photos are saved as IMG_ files and each recording hands its VID_record_ file on. */
@RunWith(RobolectricTestRunner.class)
public class CameraRecordController2Test {
    private Activity activity;
    private CameraRecordController2 controller;
    private CameraController camera;
    /**
     * The lists are copy-on-write, so reports made off the main thread can be added while the test
     * reads them.
     */
    private final List<String> finished = new CopyOnWriteArrayList<>();
    private final List<String> messages = new CopyOnWriteArrayList<>();

    /** The camera page as the controller sees it. */
    private final RecordView page = new RecordView() {
        // Backs isRecording, so the controller reads back the flag it set.
        private boolean recording;

        @Override
        public void showMessage(String message) {
            messages.add(message);
        }

        @Override
        public void setRecordStatus(RecordStatus status) {
        }

        @Override
        public void setClipStatus(ClipStatus status) {
        }

        @Override
        public void setRecording(boolean recording) {
            this.recording = recording;
        }

        @Override
        public boolean isRecording() {
            return recording;
        }

        @Override
        public void onClipSaved(long clipTime, long totalTime, String clipPath) {
        }

        @Override
        public void onRecordFinished(ArrayList<String> paths, String targetPath, String targetThumbPath, int frameCount, String folder) {
            // Only the recording paths are kept; the test later checks their names and opens each
            // file.
            finished.addAll(paths);
        }

        @Override
        public void setRecordEnabled(boolean enabled) {
        }

        @Override
        public void setControlsEnabled(boolean enabled, boolean delete) {
        }
    };

    @Before
    public void start() throws IOException {
        Launcher.startApiServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller = new CameraRecordController2();
        controller.setListener(page);
        // The camera page limits a recording to CameraConfig.maxDurationMs (30 min).
        controller.setSelectedIndex(com.norvarel.framework.video.editor.camera.utils.CameraConfig.maxDurationMs);
        // The returned CameraController is what film feeds and what stop pauses.
        camera = controller.createCameraView(activity, new MShootSurfaceView(activity));
        controller.startPreview();
    }

    @After
    public void stop() {
        // Undoes setup in reverse: the controller first, then the camera, then the server.
        controller.releaseAll();
        camera.pause();
        Launcher.stopApiServer();
    }

    /** Preview frames 40 ms apart for ms milliseconds. */
    private void film(long ms) {
        // The camera's processor is cast to a preview callback so frames can be pushed without
        // camera hardware.
        Camera.PreviewCallback preview = (Camera.PreviewCallback) camera.getProcessor();
        // The loop includes ms itself when it is a multiple of 40: film(80) sends frames at 0, 40
        // and 80, three in all, and film(3500) sends 88, the last at 3480.
        for (long t = 0; t <= ms; t += 40) {
            // The frame is 16 zero bytes with a null camera; its content is not checked.
            preview.onPreviewFrame(new byte[16], null);
            // AlbumManager's queued tasks are flushed after each frame, before the looper is
            // advanced.
            AlbumManager.getInstance().flushTasks();
            // Advancing the main looper also moves the simulated clock, so the controller sees the
            // recording grow by 40 ms per frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        }
    }

    @Test
    public void aPhotoIsSavedAndSelected() {
        List<String> saved = new CopyOnWriteArrayList<>();
        controller.takePhoto(saved::add);
        film(80);
        Launcher.idleUntil(() -> !saved.isEmpty());

        File photo = new File(saved.get(0));
        // The name is IMG_, eight digits, an underscore and nine digits, then .jpg.
        assertTrue(photo.getName(), photo.getName().matches("IMG_\\d{8}_\\d{9}\\.jpg"));
        assertEquals("pony", photo.getParentFile().getName());
        assertTrue(photo.length() > 0);
        // Taking the photo also selects it and makes it the controller's current file path.
        assertEquals(1, controller.getSelectedImages().size());
        assertEquals(photo.getPath(), controller.getFilePath());
    }

    @Test
    public void twoRecordingsHandOnTheirFiles() throws InterruptedException {
        controller.onClickStartRecord();
        // About 3.5 s of frames; the first recording's length is not checked, only that it hands
        // on a file.
        film(3500);
        controller.onClickFinish(activity);
        Launcher.idleUntil(() -> finished.size() == 1);

        // Names have a one-second resolution (wall clock): the next recording starts a second later.
        Thread.sleep(1100);
        controller.onClickStartRecord();
        film(4000);
        controller.onClickFinish(activity);
        Launcher.idleUntil(() -> finished.size() == 2);

        // Distinct paths show that the second recording did not overwrite the first.
        assertNotEquals(finished.get(0), finished.get(1));
        FrameProvider probe = SessionFactory.createDefault();
        for (String path : finished) {
            assertTrue(path, new File(path).getName().matches("VID_record_\\d{8}_\\d{6}\\.mp4"));
            // Each file must open with the default frame provider.
            assertTrue(probe.open(path));
        }
        // After the loop the probe holds the last file opened, the second recording, so 4000 ms of
        // frames must give a duration within 100 ms of 4000.
        assertTrue("second " + probe.getDuration(), probe.getDuration() >= 3900 && probe.getDuration() <= 4100);
        // The page was never asked to show an error message.
        assertTrue(messages.isEmpty());
    }

    @Test
    public void recordingStopsAtTheLimit() {
        // The limit is lowered to 2000 ms, so 3000 ms of frames pass it and the controller must
        // stop recording by itself.
        controller.setSelectedIndex(2000);
        controller.onClickStartRecord();
        assertTrue(controller.isRecording());
        film(3000);
        assertFalse(controller.isRecording());
    }
}

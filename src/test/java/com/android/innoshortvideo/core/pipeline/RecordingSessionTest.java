/*
 * Drives a camera-record session by feeding preview frames through the CameraController's
 * processor, then checks what the session listener reports. Each test starts a session with 540p
 * file settings and films for a set time. It may then pause, resume or start again before
 * finishing, and it waits for status 4001 or -4001. The listener stores every status with its
 * total, so a test can read the total of the last 4000 report and compare it with the merged
 * file's duration, probed through the default FrameProvider. start wires the session to the camera
 * before resume; stop releases the session before pausing the camera.
 */
package com.android.innoshortvideo.core.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.os.Looper;

import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.SessionFactory;
import com.android.innoshortvideo.core.config.CameraConfig;
import com.android.innoshortvideo.core.config.EncodeSettings;
import com.android.innoshortvideo.core.control.FrameProvider;
import com.android.innoshortvideo.core.control.RecordController;
import com.android.innoshortvideo.core.control.SessionListener;
import com.android.innoshortvideo.core.process.CameraController;
import com.norvarel.ponycamera.Launcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.android.innshortvideo.innimageprocess.b.AlbumManager;

/** The camera records in segments; finishing joins them into one file as long as both. */
@RunWith(RobolectricTestRunner.class)
public class RecordingSessionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CameraController camera;
    private RecordController session;
    /**
     * Copy-on-write lists, so the listener can add while the test reads. The two lists stay
     * index-aligned because each callback adds one entry to each.
     */
    private final List<Integer> statuses = new CopyOnWriteArrayList<>();
    private final List<Long> totals = new CopyOnWriteArrayList<>();

    /** Keeps each status and, for progress, the whole recording's length so far. */
    private final SessionListener listener = new SessionListener() {
        @Override
        public void onSessionStatus(int status, long total, long segment) {
            statuses.add(status);
            totals.add(total);
        }

        @Override
        public void onLivePusherCallBack(JSONObject info) {
        }
    };

    @Before
    public void start() throws IOException {
        Launcher.startApiServer();
        Context context = RuntimeEnvironment.getApplication();
        camera = new CameraController(context, new CameraConfig(), null);
        session = SessionFactory.createSession(context, InnoMediaTypeDef.SessionType.CAMERA_RECORD);
        // The session takes the camera's processor as its input; film() casts that same object to
        // a preview callback to push frames into it.
        session.setInputSource(camera.getProcessor());
        camera.resume();
    }

    @After
    public void stop() {
        session.release();
        camera.pause();
        Launcher.stopApiServer();
    }

    /** The camera delivers preview frames, 40 ms apart, for ms milliseconds. */
    private void film(long ms) {
        Camera.PreviewCallback preview = (Camera.PreviewCallback) camera.getProcessor();
        // t takes the values 0, 40, ... up to ms, so film(3000) delivers 76 frames and film(2000)
        // 51.
        for (long t = 0; t <= ms; t += 40) {
            // Each frame is 16 zero bytes, passed with no Camera object.
            preview.onPreviewFrame(new byte[16], null);
            AlbumManager.getInstance().flushTasks();
            // The main looper's clock moves 40 ms per frame, so the recorded time follows the
            // shadow clock, not how long the test really runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        }
    }

    private EncodeSettings settings(String output) {
        EncodeSettings settings = new EncodeSettings(InnoMediaTypeDef.EncodePresetLevel.PRESET_540P_FILE);
        settings.setOutputPath(output);
        return settings;
    }

    @Test
    public void twoSegmentsAreJoinedIntoOneFile() {
        String output = new File(folder.getRoot(), "VID_export.mp4").getPath();
        EncodeSettings settings = settings(output);
        session.startSession(settings, listener);
        // isRecording is true right after startSession and false after pauseSession, as the check
        // after the pause shows.
        assertTrue(session.isRecording());
        film(3000);
        session.pauseSession();
        assertFalse(session.isRecording());
        session.resumeSession();
        film(2000);
        session.finishSession();
        // Waits only for 4001 here, since this test expects the join to succeed.
        Launcher.idleUntil(() -> statuses.contains(4001));

        // Progress counted the whole recording, the first segment's length included.
        assertTrue(statuses.contains(4000));
        // Takes the total paired with the last 4000 status. 3000 plus 2000 ms of filming makes
        // 5000, so 4900 to 5100 is accepted.
        long lastTotal = totals.get(statuses.lastIndexOf(4000));
        assertTrue("recorded " + lastTotal, lastTotal >= 4900 && lastTotal <= 5100);
        FrameProvider merged = SessionFactory.createDefault();
        assertTrue(merged.open(output));
        // The joined file may run up to 5200 ms, 100 ms more than the progress total is allowed.
        assertTrue("merged " + merged.getDuration(), merged.getDuration() >= 4900 && merged.getDuration() <= 5200);
        // The merged width must equal the width the 540p preset put into the settings.
        assertEquals((int) settings.getWidth(), merged.getWidth());
    }

    @Test
    public void startingAgainAfterAPauseKeepsOnlyTheNewRecording() {
        String output = new File(folder.getRoot(), "VID_export.mp4").getPath();
        EncodeSettings settings = settings(output);
        session.startSession(settings, listener);
        film(3000);
        session.pauseSession();
        // startSession is called again while paused, instead of resumeSession, so the 3000 ms
        // filmed before must not appear in the output.
        session.startSession(settings, listener);
        film(2000);
        session.finishSession();
        // Waits for either status, so a failed join also ends the wait and the assertion below
        // reports it.
        Launcher.idleUntil(() -> statuses.contains(-4001) || statuses.contains(4001));

        assertTrue(statuses.contains(4001));
        FrameProvider merged = SessionFactory.createDefault();
        assertTrue(merged.open(output));
        // Only the second segment's 2000 ms is expected, within 1900 to 2200 ms.
        assertTrue("merged " + merged.getDuration(), merged.getDuration() >= 1900 && merged.getDuration() <= 2200);
    }

    @Test
    public void finishingWithoutFramesJoinsNothing() {
        String output = new File(folder.getRoot(), "VID_export.mp4").getPath();
        session.startSession(settings(output), listener);
        // film() never runs between start and finish, so the session receives no frame at all.
        session.finishSession();
        Launcher.idleUntil(() -> statuses.contains(-4001) || statuses.contains(4001));
        assertTrue(statuses.contains(-4001));
        // A failed join must leave no output file behind.
        assertFalse(new File(output).exists());
    }
}

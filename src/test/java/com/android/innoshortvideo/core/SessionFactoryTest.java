/*
 * Checks that the session factory builds the right pipeline class for each session kind for the
 * app under test, that making sessions sends usage reports to the stub API server, and that a
 * context with another package name gets no session. A fresh API server is started before each
 * test and stopped after it. The reports the stub endpoints collect therefore come from this
 * test's sessions, plus any late retry.
 */
package com.android.innoshortvideo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;

import com.android.innoshortvideo.core.control.FrameProvider;
import com.android.innoshortvideo.core.control.RecordController;
import com.android.innoshortvideo.core.pipeline.ExportSession;
import com.android.innoshortvideo.core.pipeline.PhotoEditor;
import com.android.innoshortvideo.core.pipeline.RecordingSession;
import com.android.innoshortvideo.core.pipeline.ThumbnailExtractor;
import com.norvarel.ponycamera.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import apistub.CameraEndpoints;

/** The factory makes a session of each kind for the app, reports the use, and refuses other apps. */
@RunWith(RobolectricTestRunner.class)
public class SessionFactoryTest {

    @Before
    public void start() throws IOException {
        // The stub endpoints that record usage reports must be listening before any session is
        // created, or the report check below has nothing to read.
        Launcher.startApiServer();
    }

    @After
    public void stop() {
        Launcher.stopApiServer();
    }

    @Test
    public void eachKindGivesItsSessionAndTheUseIsReported() {
        Context context = RuntimeEnvironment.getApplication();
        // CAMERA_RECORD, MEDIA_EDIT and IMAGE_EDIT must map to the recording, export and
        // photo-editing classes, and createDefault must give the thumbnail extractor.
        RecordController record = SessionFactory.createSession(context, InnoMediaTypeDef.SessionType.CAMERA_RECORD);
        RecordController export = SessionFactory.createSession(context, InnoMediaTypeDef.SessionType.MEDIA_EDIT);
        RecordController photo = SessionFactory.createSession(context, InnoMediaTypeDef.SessionType.IMAGE_EDIT);
        FrameProvider thumbnails = SessionFactory.createDefault();

        assertTrue(record instanceof RecordingSession);
        assertTrue(export instanceof ExportSession);
        assertTrue(photo instanceof PhotoEditor);
        assertTrue(thumbnails instanceof ThumbnailExtractor);

        // Reports are sent in the background; a retry left by an earlier test may add one.
        Launcher.idleUntil(() -> CameraEndpoints.USAGE_REPORTS.size() >= 3);
        // Only the first report is inspected, because later ones may include a retry. Its user
        // field must equal the expected tenant string and its platform must be Android.
        assertEquals("tenant_six", CameraEndpoints.USAGE_REPORTS.get(0).get("user").getAsString());
        assertEquals("Android", CameraEndpoints.USAGE_REPORTS.get(0).get("platform").getAsString());
    }

    @Test
    public void anAppOffTheListGetsNoSession() {
        // Wrapping the application context and overriding only getPackageName makes the factory
        // see an app that is not on its list, while every other call still reaches the real
        // context.
        Context other = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.example.other";
            }
        };
        try {
            SessionFactory.createSession(other, InnoMediaTypeDef.SessionType.MEDIA_EDIT);
            fail("a session was made for an app off the list");
        } catch (RuntimeException e) {
            // The refusal must be a RuntimeException with exactly this message. Any other
            // exception type is not caught here and fails the test.
            assertEquals("has no user", e.getMessage());
        }
    }
}

/*
 * Checks, under Robolectric, that the application's start has already made the CrashHandler
 * singleton the default uncaught-exception handler. It also checks that handling a crash writes a
 * log file and hands the same throwable to the handler that was the default when init ran. The
 * test swaps in a recording handler before calling init, so init picks that handler up as the one
 * to pass crashes to. It restores the original default in finally, because that default is
 * process-wide.
 */
package com.norvarel.framework.core.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.norvarel.framework.core.common.AppDirs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The program's start installs the crash handler, which logs a crash and passes it on. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void startInstallsItAndACrashIsLoggedThenPassedOn() throws Exception {
        // Runs before anything is swapped, so it sees only what the application's start left in
        // place.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        // The storage state is set to mounted before the crash is handled, and the log is then
        // read back from under AppDirs.root.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<Throwable> passedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // A known predecessor, so the crash is passed on instead of ending the process.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
            // Called only after the recording handler is in place, so that handler becomes the one
            // the crash is passed on to.
            CrashHandler.getInstance().init((Application) RuntimeEnvironment.getApplication());
            IllegalStateException crash = new IllegalStateException("outer", new RuntimeException("inner cause"));
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), crash);

            assertEquals(1, passedOn.size());
            assertSame(crash, passedOn.get(0));
            // The file name is rebuilt from the current time after handling, so this relies on the
            // name being the same at writing and at reading.
            File log = new File(AppDirs.root + "/qk/crash/" + CrashHandler.getCrashFileName(System.currentTimeMillis()));
            String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
            assertTrue(text.contains("versionName="));
            assertTrue(text.contains("MODEL="));
            assertTrue(text.contains("java.lang.IllegalStateException: outer"));
            // The cause's line must appear as well, so the log holds the cause chain and not just
            // the top throwable.
            assertTrue(text.contains("java.lang.RuntimeException: inner cause"));
        } finally {
            // Puts back the handler seen before the swap, so the recording lambda does not outlive
            // this test.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}

package com.norvarel.ponycamera;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * The host's default uncaught-exception handler, as Android's runtime installs one in every app
 * process before the Application starts: the app's CrashHandler hands a crash on to it instead of
 * ending the JVM that runs the tests. Surefire registers this listener (pom.xml).
 */
public class HostUncaughtHandler extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> throwable.printStackTrace());
        }
    }
}

/*
 * Checks that Logger's tagged calls stay silent while App.debug is false and log under their own
 * tag once it is true, and that the tagless warn logs under a fixed tag either way.
 */
package com.norvarel.framework.core.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.norvarel.framework.core.common.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Debug logging follows App.debug; the tagless warn always logs. */
@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @After
    public void resetDebug() {
        // App.debug is a static flag shared by every test, so it goes back to false after each
        // one.
        App.debug = false;
    }

    @Test
    public void logsOnlyInDebugButWarnAlways() {
        // Cleared first, so the counts below see only this test's entries.
        ShadowLog.clear();
        App.debug = false;
        Logger.debug("T", "hidden");
        Logger.error("T", "hidden");
        Logger.warn("always");
        assertEquals(1, ShadowLog.getLogsForTag("QuKan").size());
        assertEquals(0, ShadowLog.getLogsForTag("T").size());

        App.debug = true;
        Logger.info("T", "shown");
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("T").get(0).type);
    }
}

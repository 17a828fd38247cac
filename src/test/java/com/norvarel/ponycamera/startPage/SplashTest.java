/*
 * Builds MainActivity step by step with an ActivityController so the start page can be checked
 * between create and the rest of the lifecycle. After create, the start frame is visible, holds a
 * SplashAdFragment, and the start is not finished. After start through visible and one idle of the
 * main looper, with no splash ad from the stub server, the start is finished, the frame is gone
 * and no SplashAdFragment is left among the fragments.
 */
package com.norvarel.ponycamera.startPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.commonbusiness.MainActivity;
import com.norvarel.ponycamera.commonbusiness.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

/** MainActivity shows the start page over the tabs; with no splash ad it ends and is removed. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void start() throws IOException {
        Launcher.startApiServer();
        // Marks the privacy prompt as accepted before the activity is built.
        MmkvUtil.getInstance().putBoolean("key_show_privacy", true);
    }

    @After
    public void stop() {
        Launcher.stopApiServer();
    }

    @Test
    public void theStartPageEndsWithoutAnAdAndIsRemoved() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        View startContent = activity.findViewById(R.id.fl_start_content);
        assertEquals(View.VISIBLE, startContent.getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_start_content) instanceof SplashAdFragment);
        assertFalse(activity.isStartFinish());

        // Runs the remaining lifecycle up to visible; the idle then runs the work those steps
        // posted.
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isStartFinish());
        assertEquals(View.GONE, startContent.getVisibility());
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof SplashAdFragment);
        }
        // The activity was built by hand rather than through Launcher, so the test takes it down
        // itself.
        controller.pause().stop().destroy();
    }
}

/*
 * Checks that the application's start has handed the host Application to both VEditorApplication
 * and VideoKitLocator. It also checks that VideoKitLocator.getBuildMode reads the flavor system
 * property on each call: unset gives RELEASE, "DEV" gives DEBUG and "pre" gives PRE_RELEASE.
 */
package com.norvarel.framework.video.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.norvarel.framework.video.editor.camera.request.UgcBuildMode;
import com.norvarel.framework.video.editor.camera.request.VideoKitLocator;
import com.norvarel.open.common.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start registers the editor module with its host, whose flavor picks the build mode. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditorStartTest {

    @After
    public void clear() {
        // The property is process-wide, so it is cleared after each test, leaving the unset
        // default for others.
        System.clearProperty(BaseApplication.FLAVOR_PROPERTY);
    }

    @Test
    public void theStartGivesTheEditorTheHostAppAndItsFlavorsBuildMode() {
        // RZApplication's start (Router.init) has run the editor's lifecycle.
        assertSame(RuntimeEnvironment.getApplication(), VEditorApplication.getApplication());
        assertSame(RuntimeEnvironment.getApplication(), VideoKitLocator.getApplication());

        // Checked before any property is set, so RELEASE is the result with no flavor given.
        assertEquals(UgcBuildMode.RELEASE, VideoKitLocator.getBuildMode());
        System.setProperty(BaseApplication.FLAVOR_PROPERTY, "DEV");
        // The property is changed between calls without restarting anything, so the mode is not
        // fixed at start.
        assertEquals(UgcBuildMode.DEBUG, VideoKitLocator.getBuildMode());
        System.setProperty(BaseApplication.FLAVOR_PROPERTY, "pre");
        assertEquals(UgcBuildMode.PRE_RELEASE, VideoKitLocator.getBuildMode());
    }
}

/*
 * Opens the create page by route over the launched host activity and checks two paths. First, the
 * camera template and filter lists, emptied in setup, are fetched from the stub server into
 * CameraConfig. Second, the take-photo button starts either the camera screen or the permission
 * screen, depending on whether permissions were granted. Both tests read the next started activity
 * from the host's shadow.
 */
package com.norvarel.ponycamera.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.app.Activity;
import android.text.TextUtils;

import com.norvarel.framework.video.editor.camera.CameraHostActivity;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.commonbusiness.utils.permiss.PermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The create page preloads the camera lists; 'take photo' opens the camera or asks for permissions first. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private static final String ROUTE = "ponny://com.norvarel.ponycamera/fragment/MainFragment";
    /**
     * Granted only in the first test; the second test grants none, which sends the tap to the
     * permission screen.
     */
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private Activity host;

    @Before
    public void start() throws Exception {
        // The double-tap guard remembers the last tap of an earlier test, on another clock.
        Launcher.forgetLastClick();
        Launcher.startApiServer();
        // Empty configs let the first test tell when the page's preload has written both lists.
        CameraConfig.setFilterConfig("");
        CameraConfig.setTemplateConfig("");
        host = Launcher.launch(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        Launcher.closeAll();
        Launcher.stopApiServer();
    }

    @Test
    public void theCreatePagePreloadsBothListsAndTakePhotoOpensTheCamera() {
        Launcher.open(host, ROUTE);
        Launcher.idleUntil(() -> !TextUtils.isEmpty(CameraConfig.getTemplateConfig())
                && !TextUtils.isEmpty(CameraConfig.getFilterConfig()));

        // Granted after the preload and just before the tap, so the tap opens the camera directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA_PERMISSIONS);
        host.findViewById(R.id.ll_take_photo).performClick();
        Intent camera = shadowOf(host).getNextStartedActivity();
        assertNotNull(camera);
        assertEquals(CameraHostActivity.class.getName(), camera.getComponent().getClassName());
        // The -1 default would show the from extra was missing; the camera is started with 0.
        assertEquals(0, camera.getIntExtra("from", -1));
    }

    @Test
    public void takePhotoWithoutPermissionsAsksForThemFirst() {
        Launcher.open(host, ROUTE);
        host.findViewById(R.id.ll_take_photo).performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        // The 0 default would show the extra was missing; the permission screen is asked for with
        // request code 9999.
        assertEquals(9999, next.getIntExtra("requestCode", 0));
    }
}

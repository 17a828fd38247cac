/*
 * Robolectric tests of PermissionActivity started with request code 9999. The activity's outcome
 * is read from how many LegacyStub events reach the Events subscriber on the default EventBus. One
 * test answers the request with all four permissions granted, one denies the camera, and one
 * grants everything to the app before setup. Each test then checks the event count and that the
 * activity is finishing, and finally destroys it.
 */
package com.norvarel.ponycamera.commonbusiness.utils.permiss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.norvarel.ponycamera.commonbusiness.utils.legacy.LegacyStub;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The permission screen asks for storage, camera and audio; all granted on 9999 posts LegacyStub, then it closes. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    /**
     * The order matters: assertArrayEquals compares the requested array position by position, and
     * the denial test relies on index 2 being CAMERA.
     */
    private static final String[] ASKED = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * JUnit creates a new test instance for each test, so the count starts at 0 every time.
     */
    private final Events events = new Events();
    private Application app;

    public static class Events {
        int granted;

        @Subscribe
        public void onEvent(LegacyStub event) {
            // With the default posting thread mode, delivery happens inside the post call, so the
            // count can be read right after the result callback returns.
            granted++;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registration and unregistration are paired, so no subscriber stays on the process-wide
        // default bus once a test ends.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void allGrantedPostsTheEventAndCloses() {
        // The camera entry starts it with request code 9999.
        ActivityController<PermissionActivity> screen = Robolectric.buildActivity(PermissionActivity.class,
                new Intent(app, PermissionActivity.class).putExtra("requestCode", 9999)).setup();

        // The request that the activity made during setup, as recorded by its shadow.
        ShadowActivity.PermissionsRequest request = shadowOf(screen.get()).getLastRequestedPermission();
        assertEquals(9999, request.requestCode);
        assertArrayEquals(ASKED, request.requestedPermissions);
        // The test calls the result callback directly, because Robolectric does not answer
        // permission requests on its own.
        screen.get().onRequestPermissionsResult(9999, ASKED, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertEquals(1, events.granted);
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }

    @Test
    public void oneDeniedPostsNothing() {
        ActivityController<PermissionActivity> screen = Robolectric.buildActivity(PermissionActivity.class,
                new Intent(app, PermissionActivity.class).putExtra("requestCode", 9999)).setup();

        screen.get().onRequestPermissionsResult(9999, ASKED, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});

        // A single denial is enough to suppress the event, yet the screen still closes.
        assertEquals(0, events.granted);
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }

    @Test
    public void allAlreadyGrantedPostsTheEventAndCloses() {
        // The permissions are granted before the activity is built, so setup finds them granted
        // and no request result is needed for the event to be posted.
        shadowOf(app).grantPermissions(ASKED);
        ActivityController<PermissionActivity> screen = Robolectric.buildActivity(PermissionActivity.class,
                new Intent(app, PermissionActivity.class).putExtra("requestCode", 9999)).setup();

        assertEquals(1, events.granted);
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }
}

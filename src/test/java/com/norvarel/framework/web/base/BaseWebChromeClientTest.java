/*
 * Robolectric tests for BaseWebChromeClient and BaseWebView on a plain activity. start() builds
 * the client by hand, setting its context and webViewManager fields, with a manager that reports
 * this activity and one WebView. Each test then calls the client's callbacks directly, as a
 * WebView would. The file chooser test goes from the chooser dialog through the camera intent to
 * FileChooser's result handling. The touch test builds a BaseWebView whose setup, bridge and
 * clients do nothing, and changes only its manager's scrollLocked flag.
 */
package com.norvarel.framework.web.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norvarel.framework.web.bridge.BridgeHandler;
import com.norvarel.framework.web.bridge.BridgeRequest;
import com.norvarel.framework.web.support.FileChooser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The page host's chrome client shows a page's full-screen video and hands its camera capture over;
 * the base web view leaves a page's drags to it until its scroll is locked.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseWebChromeClientTest {
    private Activity activity;
    private WebView page;
    private BaseWebChromeClient client;

    /**
     * Every test gets a fresh activity, page and client, so no window flag or requested
     * orientation carries over.
     */
    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new WebView(activity);
        client = new BaseWebChromeClient();
        client.context = activity;
        // The manager of the page in this activity, as a host's web view sets it up.
        client.webViewManager = new BaseWebViewManager() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public WebView getWebView() {
                return page;
            }
        };
    }

    @Test
    public void fullScreenVideoEntersAndExits() {
        View video = new View(activity);
        // A one-element array lets the lambda record that the callback ran.
        boolean[] hidden = {false};
        // Showing a custom view attaches it to the activity's window, sets the fullscreen flag and
        // requests landscape.
        client.onShowCustomView(video, () -> hidden[0] = true);
        assertTrue(video.isAttachedToWindow());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // Hiding undoes each step: the view leaves the window, the page's callback runs, the flag
        // is cleared and the orientation is set to portrait.
        client.onHideCustomView();
        assertFalse(video.isAttachedToWindow());
        assertTrue(hidden[0]);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void aCameraCaptureAnswersWithItsFile() {
        // As on a device, the public folders lie in external storage (Robolectric keeps them apart).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Both permissions are granted before the chooser opens, and the test expects the choice
        // dialog at once.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Object[] answer = {null};
        // The params accept only images and leave capture off, so the camera is reached through
        // the client's dialog.
        client.onShowFileChooser(page, uris -> answer[0] = uris, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        // The page asks for an image: the user takes a photo.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Item 0 of the dialog's list starts the capture for a result; the intent carries the
        // output URI the camera is to write.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's authority is the package name followed by .dwebview.fileProvider.
        assertEquals(activity.getPackageName() + ".dwebview.fileProvider", output.getAuthority());

        // The camera writes the file and returns no data: the page gets the file's URI.
        FileChooser.getInstance().onActivityResult(activity, 1633, Activity.RESULT_OK, null);
        // The callback gets an array holding exactly the URI given to the camera, since no data
        // intent came back.
        assertArrayEquals(new Uri[]{output}, (Uri[]) answer[0]);
    }

    @Test
    public void aPageTakesItsDragsUntilItsScrollIsLocked() {
        // A real manager, so scrollLocked starts at its default value.
        BaseWebViewManager manager = new BaseWebViewManager();
        // Setup and the bridge do nothing here; the chrome client is the one from start(), and
        // there is no web view client.
        BaseWebView view = new BaseWebView(activity, null) {
            @Override
            public void setupWebView(Context context) { }
            @Override
            public BridgeHandler getBridgeManager() {
                return new BridgeHandler() {
                    @Override
                    public void execute() { }
                    @Override
                    public void handle(BridgeRequest request) { }
                };
            }
            @Override
            public BaseWebChromeClient getWebChromeClient() { return client; }
            @Override
            public BaseWebViewClient getWebViewClient() { return null; }
            @Override
            public BaseWebViewManager getWebManager() { return manager; }
        };
        // One move event at (10, 10) with no meta state, used for both checks.
        MotionEvent drag = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0);
        // By default the scroll is not locked: the drag goes on to the page.
        assertFalse(view.onInterceptTouchEvent(drag));
        // Once the scroll is locked, onInterceptTouchEvent returns true and the view keeps the
        // drag instead of passing it on to the page.
        manager.scrollLocked = true;
        assertTrue(view.onInterceptTouchEvent(drag));
    }
}

/*
 * Runs CustomAlbumActivity and its helper screens under Robolectric, with the stub API server
 * started and a user signed in before each test, then both undone after it. openWithUploadedPhotos
 * writes two small JPEGs through photo(), builds the activity from getActivityResultIntent and
 * idles until MakingEndpoints.OBJECTS holds two uploads. publish() then clicks submit and confirms
 * in the dialog. The tests read the request recorded in AlbumEndpoints.VIDEOS and the TopicGroup
 * saved by AlbumSettingsProvider. Two further tests drive ImagePreviewActivity and SubtitleAdapter
 * directly, with a plain Activity as host.
 */
package com.norvarel.platform.album.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.adapter.SubtitleAdapter;
import com.norvarel.platform.album.model.CustomAlbumImage;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.model.TopicGroup;
import com.norvarel.platform.album.settings.AlbumSettingsProvider;
import com.norvarel.platform.album.widget.recyclerview.RecyclerViewHolder;
import com.norvarel.ponycamera.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import apistub.AlbumEndpoints;
import apistub.MakingEndpoints;

/** The cloud album uploads the chosen images and has the server render them (/v1/videos). */
@RunWith(RobolectricTestRunner.class)
public class CustomAlbumActivityTest {
    /**
     * Set only by openWithUploadedPhotos; the preview and subtitle tests leave it null and destroy
     * their own controllers.
     */
    private ActivityController<CustomAlbumActivity> controller;

    @Before
    public void start() throws Exception {
        // Started before any activity is built, so the app's base URL already points at the stub
        // when the album sends its first request.
        Launcher.startApiServer();
        // A signed-in user with token t-42, so uploads and publishing are accepted; the
        // refused-publish test clears it after the uploads finish.
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", true));
    }

    @After
    public void stop() {
        // The activity is destroyed before the account is cleared and the server stopped, so none
        // of its work outlives the stub it talks to.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AccountManager.clear();
        Launcher.stopApiServer();
    }

    /**
     * Fills a 64x48 bitmap with one colour and writes it as a JPEG at quality 90 into the cache
     * dir. The Image carries only the absolute path, and a second call with the same name
     * overwrites the file.
     */
    private static Image photo(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Image image = new Image();
        image.setPath(file.getAbsolutePath());
        return image;
    }

    /** Opens the album with two photos and waits until both are in the album bucket. */
    private CustomAlbumActivity openWithUploadedPhotos() throws Exception {
        ArrayList<Image> images = new ArrayList<>();
        images.add(photo("a.jpg", 0xFFFF0000));
        images.add(photo("b.jpg", 0xFF00FF00));
        // The third argument is passed as null here.
        Intent intent = CustomAlbumActivity.getActivityResultIntent(RuntimeEnvironment.getApplication(), images, null);
        controller = Robolectric.buildActivity(CustomAlbumActivity.class, intent).setup();
        // One upload per photo is expected; idleUntil fails with "timed out" if both are not there
        // within 10 s.
        Launcher.idleUntil(() -> MakingEndpoints.OBJECTS.size() == 2);
        return controller.get();
    }

    /** Publish, then confirm in the publish dialog. */
    private static void publish(CustomAlbumActivity activity) {
        activity.findViewById(R.id.submit_work_button).performClick();
        // Nothing idles the looper between the two clicks, so the latest dialog is the one that
        // the submit click opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
    }

    @Test
    public void publishesTheTemplateAndUploadedImagesAndKeepsTheServersResult() throws Exception {
        CustomAlbumActivity activity = openWithUploadedPhotos();

        publish(activity);
        // The activity finishing is taken as the sign that publishing succeeded and the result was
        // stored.
        Launcher.idleUntil(activity::isFinishing);

        assertEquals(1, AlbumEndpoints.VIDEOS.size());
        JsonObject request = AlbumEndpoints.VIDEOS.get(0);
        // The template page's default template (the first of the list) is the one sent.
        assertEquals(101, request.get("templateId").getAsInt());
        JsonArray sent = request.getAsJsonObject("imageList").getAsJsonArray("images");
        assertEquals(2, sent.size());
        for (int i = 0; i < sent.size(); i++) {
            String url = sent.get(i).getAsJsonObject().get("url").getAsString();
            // The key is the URL's last path segment: a URL ending in /x1.jpg must have been
            // uploaded as object album/x1.jpg.
            String key = url.substring(url.lastIndexOf('/') + 1);
            assertTrue(url, MakingEndpoints.OBJECTS.containsKey("album/" + key));
        }
        // The first uploaded image is the album's cover.
        assertTrue(request.toString(), request.has("cover"));
        assertEquals(sent.get(0).getAsJsonObject().get("url").getAsString(), request.get("cover").getAsString());
        // The server's answer is what the album hands back to the picker.
        TopicGroup result = AlbumSettingsProvider.getSettings(activity).getTopicGroup();
        assertEquals(1, result.groupId);
        assertEquals(2, result.genre);
    }

    @Test
    public void aRefusedPublishShowsTheServersMessageAndStays() throws Exception {
        CustomAlbumActivity activity = openWithUploadedPhotos();
        // Cleared only after the uploads have finished, so just the publish request goes out
        // signed out.
        AccountManager.clear();

        publish(activity);
        Launcher.idleUntil(() -> ShadowToast.getLatestToast() != null);

        // The toast carries the server's refusal text, no video request is recorded and the
        // activity stays open.
        assertEquals("请先登录", Launcher.toastText(ShadowToast.getLatestToast().getView()));
        assertTrue(AlbumEndpoints.VIDEOS.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPreviewOpenedWithoutAnImageListClosesAtOnce() {
        // A bare host Activity: Robolectric records the preview's intent instead of starting it,
        // here with a null image list, index 0 and request code 10002.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        ImagePreviewActivity.startActivityForResult(host.get(), null, 0, 10002);
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        host.pause().stop().destroy();

        // The preview is expected to finish during setup because its intent carries no image list.
        ActivityController<ImagePreviewActivity> preview = Robolectric.buildActivity(ImagePreviewActivity.class, started).setup();
        assertTrue(preview.get().isFinishing());
        preview.pause().stop().destroy();
    }

    @Test
    public void aFocusedSubtitleRowReboundToAnotherImageKeepsTheFirstImagesSubtitle() throws Exception {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        CustomAlbumImage first = new CustomAlbumImage(photo("a.jpg", 0xFFFF0000));
        first.setSubtitle("春天");
        CustomAlbumImage second = new CustomAlbumImage(photo("b.jpg", 0xFF00FF00));
        second.setSubtitle("夏天");
        ArrayList<CustomAlbumImage> images = new ArrayList<>();
        images.add(first);
        images.add(second);
        // A FrameLayout stands in for the RecyclerView parent, so a single row can be created and
        // then bound to different positions by hand.
        SubtitleAdapter adapter = new SubtitleAdapter(host.get(), images);
        FrameLayout list = new FrameLayout(host.get());
        host.get().setContentView(list);
        RecyclerViewHolder row = adapter.onCreateViewHolder(list, 0);
        list.addView(row.itemView);
        adapter.onBindViewHolder(row, 0);
        // The subtitle field keeps focus while the row is rebound, as it would when a focused row
        // scrolls off screen and gets reused.
        row.getView(R.id.subtitle_edit_view).requestFocus();
        // The row scrolls away while its field has focus and comes back for the second image.
        adapter.onBindViewHolder(row, 1);
        // Rebinding to position 1 must not write the second image's subtitle into the first image;
        // the field now shows the second one.
        assertEquals("春天", first.getSubtitle());
        assertEquals("夏天", ((EditText) row.getView(R.id.subtitle_edit_view)).getText().toString());
        host.pause().stop().destroy();
    }
}

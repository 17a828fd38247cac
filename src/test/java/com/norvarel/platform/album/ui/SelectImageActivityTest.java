/*
 * Drives SelectImageActivity as AlbumPicker and the MV music flow start it, and checks which
 * screen the AlbumConfig next handler opens. MediaRows stands in for the media store: tests that
 * need photos register it under MediaStore.AUTHORITY and insert rows through the ContentResolver
 * before the picker queries them. openPicker, nextFor and mvPick each start from a plain host
 * Activity, take the intent Robolectric recorded and destroy the host. Whichever controller a test
 * keeps in the controller field is destroyed in stop().
 */
package com.norvarel.platform.album.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.video.editor.camera.ponny.PonnyPublishAlbumAtivity;
import com.norvarel.framework.video.editor.camera.ponny.finish.PonnyPrePhotoActivity;
import com.norvarel.platform.album.AlbumPicker;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.entities.SelectImageSource;
import com.norvarel.platform.album.entities.SelectImageTab;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.model.Topic;
import com.norvarel.platform.album.select.SelectResult;
import com.norvarel.ponycamera.Launcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The picker opened by AlbumPicker, and the AlbumConfig service choosing the next screen. */
@RunWith(RobolectricTestRunner.class)
public class SelectImageActivityTest {
    /**
     * Holds either the picker or a plain host Activity, hence the wildcard type.
     */
    private ActivityController<?> controller;

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The device's media store for the picker: image and video rows in in-memory tables, queried as asked. */
    public static class MediaRows extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory SQLite database; the column lists mirror the
            // MediaStore columns that the picker's queries name.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table images (_id integer primary key, _data text, _display_name text,"
                    + " date_added integer, mini_thumb_magic text, bucket_display_name text, mime_type text)");
            db.execSQL("create table videos (_id integer primary key, _data text, _display_name text, date_added integer,"
                    + " mini_thumb_magic text, bucket_display_name text, _size integer, duration integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A URI matching neither table gets a null cursor rather than an exception.
            String table = table(uri);
            return table == null ? null : db.query(table, projection, selection, args, null, null, sortOrder);
        }

        private static String table(Uri uri) {
            // Routes by path: the external images URI has a path like /external/images/media and
            // goes to images, while /external/video/media goes to videos.
            return uri.getPath().contains("/images/") ? "images" : uri.getPath().contains("/video/") ? "videos" : null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the content URI with the new row id appended; the first row in an empty
            // table gets id 1, giving .../images/media/1.
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Opens the picker the way the create page does: AlbumPicker.startPick with a topic of this count. */
    private SelectImageActivity openPicker(int count) {
        // The permission is granted before the picker is built, so it can go on to read the media
        // store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        Topic topic = new Topic();
        topic.count = count;
        // startPick only records the intent on the host; the host is destroyed and the picker is
        // built from that intent.
        AlbumPicker.getInstance().startPick(host.get(), topic, null);
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        host.pause().stop().destroy();
        ActivityController<SelectImageActivity> picker = Robolectric.buildActivity(SelectImageActivity.class, started).setup();
        controller = picker;
        return picker.get();
    }

    @Test
    public void listsTheInsertedPhotosNewestFirstAndStopsAtTheMaximum() throws Exception {
        // Registered before any row is inserted, so both the inserts below and the picker's
        // queries reach MediaRows.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        // Twelve photos, inserted oldest first; photo 11 is the newest.
        for (int i = 0; i < 12; i++) {
            File file = new File(dir, "p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A few bytes, the last one i, so each file exists with its own content.
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i});
            }
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            // DATE_ADDED runs from 1000 to 1011, so p11 is the newest photo and p0 the oldest.
            row.put(MediaStore.Images.Media.DATE_ADDED, 1000 + i);
            row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "DCIM");
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }

        SelectImageActivity picker = openPicker(0);
        RecyclerView grid = picker.findViewById(R.id.select_image_recycler_view);
        // All twelve rows have to be listed before the grid is laid out.
        Launcher.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 12);
        // The grid is laid out at 1080x4000 so that holders exist for the first ten positions;
        // without a layout, findViewHolderForAdapterPosition would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        // Ten taps against a limit of nine: the tenth is refused and shows the limit toast.
        for (int i = 0; i < 10; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.select_image_item_root).performClick();
        }
        assertEquals("所选照片已达到上限!", Launcher.toastText(ShadowToast.getLatestToast().getView()));

        picker.findViewById(R.id.select_image_next_text).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        ArrayList<Image> chosen = next.getParcelableArrayListExtra("selected_images");
        // Newest first, the nine chosen are p11 down to p3: 11, 10, 9, 8, 7, 6, 5, 4, 3.
        assertEquals(9, chosen.size());
        assertTrue(chosen.get(0).getPath().endsWith("p11.jpg"));
        assertTrue(chosen.get(8).getPath().endsWith("p3.jpg"));
    }

    @Test
    public void anEmptyMediaStoreShowsTheEmptyPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        // Kept as controller so stop() destroys the host; the picker is destroyed at the end of
        // the test.
        controller = host;
        Topic topic = new Topic();
        topic.count = 2;
        AlbumPicker.getInstance().startPick(host.get(), topic, null);
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(SelectImageActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<SelectImageActivity> picker = Robolectric.buildActivity(SelectImageActivity.class, started).setup();
        // This test registers no MediaRows provider, so the picker finds no media and shows its
        // empty container.
        Launcher.idleUntil(() -> picker.get().findViewById(R.id.empty_container).getVisibility() == View.VISIBLE);
        picker.pause().stop().destroy();
    }

    /** What "next" opens for a topic of this count, with two chosen images. */
    private Intent nextFor(int count) {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        Topic topic = new Topic();
        topic.count = count;
        ArrayList<Image> images = new ArrayList<>();
        for (String path : new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg"}) {
            Image image = new Image();
            image.setPath(path);
            images.add(image);
        }
        SelectResult result = new SelectResult.Builder().setImages(images).setVideos(new ArrayList<>()).build();
        // ServiceManager.get looks up the AlbumConfig service, so this follows the same handler
        // the picker's "next" button reaches.
        ServiceManager.get(AlbumConfig.class).getNextHandler()
                .onNext(host.get(), SelectImageSource.DEFAULT, SelectImageTab.values()[0], topic, result);
        Intent next = shadowOf(host.get()).getNextStartedActivity();
        host.pause().stop().destroy();
        return next;
    }

    @Test
    public void theTopicCountChoosesTheNextScreen() {
        // Count 0 goes to the photo screen and count 2 to the album publish screen, each with the
        // two images under a different extra. Count 4 goes to the MV making screen, and count 1
        // starts nothing.
        Intent photo = nextFor(0);
        assertEquals(PonnyPrePhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(2, photo.getParcelableArrayListExtra("selected_images").size());

        Intent album = nextFor(2);
        assertEquals(PonnyPublishAlbumAtivity.class.getName(), album.getComponent().getClassName());
        // A default of -1 makes a missing "from" extra fail the comparison.
        assertEquals(PonnyPublishAlbumAtivity.FROM_PHOTO_VALUE, album.getIntExtra("from", -1));
        assertEquals(2, album.getParcelableArrayListExtra("selected_imgs").size());

        Intent mv = nextFor(4);
        // Compared by class name only, without referring to the class itself.
        assertEquals("com.norvarel.framework.video.editor.camera.ponny.mv.PonyMvMakingActivity",
                mv.getComponent().getClassName());

        assertNull(nextFor(1));
    }

    /** The picker as the MV music flow starts it (selectSourceFromMvMusic), with this music and image. */
    private static Intent mvPick(Activity host, String music, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8});
        }
        Image image = new Image();
        image.setPath(file.getAbsolutePath());
        ArrayList<Image> images = new ArrayList<>();
        images.add(image);
        SelectImageActivity.selectSourceFromMvMusic(host, 30000, music, images, new ArrayList<>());
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void theMvMusicFlowBringingThePickerBackHandsOnItsNewMusicAndImages() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<SelectImageActivity> picker = Robolectric.buildActivity(SelectImageActivity.class,
                mvPick(host.get(), "{\"name\": \"first\"}", "a.jpg")).setup();
        controller = picker;
        // Another track chosen: the same picker comes back to the top with it (CLEAR_TOP, SINGLE_TOP).
        Intent again = mvPick(host.get(), "{\"name\": \"second\"}", "b.jpg");
        host.pause().stop().destroy();
        // The new intent reaches the running picker between pause and resume, the way Android
        // delivers one to a SINGLE_TOP activity. The looper is then idled to run the work it
        // posts.
        picker.pause().newIntent(again).resume();
        shadowOf(Looper.getMainLooper()).idle();

        picker.get().findViewById(R.id.select_image_next_text).performClick();
        Intent mv = shadowOf(picker.get()).getNextStartedActivity();
        // The MV screen gets the second music and only b.jpg, so the new intent replaced what the
        // first one had set.
        assertEquals("{\"name\": \"second\"}", mv.getStringExtra("music_json"));
        ArrayList<Image> images = mv.getParcelableArrayListExtra("images");
        assertEquals(1, images.size());
        assertTrue(images.get(0).getPath().endsWith("b.jpg"));
    }
}

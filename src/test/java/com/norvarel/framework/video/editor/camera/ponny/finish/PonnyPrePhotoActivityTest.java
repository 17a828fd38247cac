package com.norvarel.framework.video.editor.camera.ponny.finish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.InnoSdkStateManage;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;
import com.norvarel.platform.album.model.Image;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import sdk.android.innshortvideo.innimageprocess.b.AlbumManager;

/** B2: the photo preview applies a colour filter to the photo and saves the filtered picture for upload. */
@RunWith(RobolectricTestRunner.class)
public class PonnyPrePhotoActivityTest {
    private ActivityController<PonnyPrePhotoActivity> controller;

    @Before
    public void start() throws Exception {
        Launcher.forgetLastClick();
        Launcher.startApiServer();
        CameraConfig.setFilterConfig("");
        InnoSdkStateManage.getInstance().clearAll();
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Launcher.stopApiServer();
    }

    @Test
    public void aFilterIsAppliedAndTheFilteredPhotoSaved() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_20260101_120000000.jpg");
        Bitmap picture = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Image image = new Image();
        image.setPath(photo.getPath());
        ArrayList<Image> images = new ArrayList<>();
        images.add(image);
        // As the camera hands its photos over.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PonnyPrePhotoActivity.class)
                .putParcelableArrayListExtra("selected_images", images);
        controller = Robolectric.buildActivity(PonnyPrePhotoActivity.class, intent).setup();
        PonnyPrePhotoActivity activity = controller.get();
        Launcher.idleUntil(() -> !android.text.TextUtils.isEmpty(CameraConfig.getFilterConfig()));

        activity.findViewById(R.id.ll_ponny_more_beatuy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        sheet.findViewById(R.id.radio_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView filters = sheet.findViewById(R.id.filter_recycler);
        filters.measure(0, 0);
        filters.layout(0, 0, 1000, 200);
        // The bundled original comes first, then the server's filters.
        assertEquals("原图", ((TextView) filters.getChildAt(0).findViewById(R.id.filter_name)).getText().toString());
        assertTrue(filters.getAdapter().getItemCount() > 1);
        filters.getChildAt(0).performClick();
        for (int i = 0; i < 20 && InnoSdkStateManage.getInstance().getFilteredImagePath(0) == null; i++) {
            AlbumManager.getInstance().flushTasks();
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Its lookup table is read from the app's assets.
        assertEquals("filter/original.png", InnoSdkStateManage.getInstance().getLookupFilter(0).getImagePath());
        String saved = InnoSdkStateManage.getInstance().getFilteredImagePath(0);
        assertNotNull(saved);
        File file = new File(saved);
        assertTrue(file.getName(), file.getName().matches("filter_\\d{8}_\\d{6}\\.jpg"));
        assertEquals("pony", file.getParentFile().getName());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved, size);
        // A picture was written (its size is the preview surface's).
        assertTrue(size.outWidth > 0 && size.outHeight > 0);
        ArrayList<String> originals = new ArrayList<>();
        originals.add(photo.getPath());
        assertEquals(saved, InnoSdkStateManage.getInstance().getUploadPaths(originals).get(0));
    }
}

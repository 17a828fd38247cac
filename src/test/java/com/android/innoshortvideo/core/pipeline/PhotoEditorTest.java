/*
 * Runs a 96 by 64 red bitmap through an image-edit session with a lookup-table filter attached. It
 * then checks three things: the save callback gets a bitmap of the photo's size, the filter
 * reports that width, and the session's saved parameters list the filter with its table path. A
 * second test checks that a table file that does not exist is refused and leaves no path. start
 * and stop bring Launcher's API server up and down around every test.
 */
package com.android.innoshortvideo.core.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;
import com.android.innoshortvideo.core.SessionFactory;
import com.android.innoshortvideo.core.config.EditParams;
import com.android.innoshortvideo.core.control.RecordController;
import com.android.innoshortvideo.core.effect.ImageFilter;
import com.android.innoshortvideo.core.process.BitmapInput;
import com.norvarel.ponycamera.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import sdk.android.innshortvideo.innimageprocess.b.AlbumManager;

/** A photo runs through a LUT filter into the saver, which gets the photo at its size. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void start() throws IOException {
        Launcher.startApiServer();
    }

    @After
    public void stop() {
        Launcher.stopApiServer();
    }

    /**
     * Writes a 64 by 64 solid green PNG into the temporary folder and returns its path, so the
     * filter has a real table file to load; the folder and the file go away after each test.
     */
    private String lookupTable() throws IOException {
        Bitmap table = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        table.eraseColor(Color.GREEN);
        File file = folder.newFile("lut.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the table's pixels are read back
            // exactly as written.
            table.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void aFilteredPhotoIsSavedAtItsSize() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        RecordController session = SessionFactory.createSession(context, InnoMediaTypeDef.SessionType.IMAGE_EDIT);
        Bitmap photo = Bitmap.createBitmap(96, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        session.setInputSource(new BitmapInput(photo).getInput());
        // The preview reports its size, which gives the photo's drawing size (3:2).
        InnoMediaVideoView view = new InnoMediaVideoView(context);
        // 480 by 320 has the same ratio as the photo, since 480/320 = 96/64 = 1.5.
        view.layout(0, 0, 480, 320);
        session.setPreviewView(view);

        ImageFilter lut = new ImageFilter(context);
        String lutPath = lookupTable();
        // 0 means the table loaded; the missing-file test below expects -1 for a path with no
        // file.
        assertEquals(0, lut.loadImage(lutPath));
        lut.setIntensity(0.8f);
        session.addFilter(lut);

        AtomicReference<Bitmap> saved = new AtomicReference<>();
        // An AtomicReference carries the bitmap from the callback to the waiting test, whichever
        // thread the callback runs on.
        session.setImageSaveCallback(saved::set);
        // Polls until the callback has stored a bitmap, calling AlbumManager's flushTasks on each
        // pass before the check.
        Launcher.idleUntil(() -> {
            AlbumManager.getInstance().flushTasks();
            return saved.get() != null;
        });
        assertEquals(96, saved.get().getWidth());
        assertEquals(64, saved.get().getHeight());
        // The LUT stage drew the photo's frame.
        assertEquals(96, lut.getWidth());

        // The session's saved state names the filter with its table.
        File state = new File(folder.getRoot(), "session.json");
        // Both calls get the same path, session.json in the temporary folder, and the parameters
        // read back must hold exactly one filter.
        session.setOutputDir(state.getPath());
        EditParams params = session.getSessionInfo(state.getPath());
        assertNotNull(params);
        assertEquals(1, params.getFilters().size());
        assertTrue(params.getFilters().get(0) instanceof ImageFilter);
        // The path read back must be the one lookupTable returned, so the saved state records
        // where the table came from.
        assertEquals(lutPath, ((ImageFilter) params.getFilters().get(0)).getImagePath());
        session.release();
    }

    @Test
    public void aMissingTableIsRefused() {
        ImageFilter lut = new ImageFilter(RuntimeEnvironment.getApplication());
        // The path points into the temporary folder, but no file is ever created there.
        assertEquals(-1, lut.loadImage(new File(folder.getRoot(), "none.png").getPath()));
        assertEquals(null, lut.getImagePath());
    }
}

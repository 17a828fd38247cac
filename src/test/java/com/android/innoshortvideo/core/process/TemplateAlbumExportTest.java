/*
 * Writes a template folder whose configuration.json has version 3.1 and three slot configs.
 * ImageComposer.loadConfig turns it into a ProcessPipeline that is also a ClipTimeline, and the
 * test checks its frame rate, slot counts, text overlay and 6000 ms time line. The same config and
 * two pictures then go to a SourceController, whose source plays through a media-edit session into
 * an MP4; the listener's total is checked against the time line. A second test checks that a
 * missing config loads null and that an empty clip list is refused with -1.
 */
package com.android.innoshortvideo.core.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.SessionFactory;
import com.android.innoshortvideo.core.config.EncodeSettings;
import com.android.innoshortvideo.core.config.OverlayElement;
import com.android.innoshortvideo.core.control.RecordController;
import com.android.innoshortvideo.core.control.SessionListener;
import com.norvarel.ponycamera.Launcher;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.android.innshortvideo.innimageprocess.entity.ClipTimeline;
import sdk.android.innshortvideo.innimageprocess.entity.MediaType;
import sdk.android.innshortvideo.innimageprocess.entity.ProcessPipeline;

/** A 3.1 template's slots become the time line the album export runs along. */
@RunWith(RobolectricTestRunner.class)
public class TemplateAlbumExportTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled by the session listener. Copy-on-write, because the test reads while the session may
     * still add. Each callback adds one entry to each list, so indexes match.
     */
    private final List<Integer> statuses = new CopyOnWriteArrayList<>();
    private final List<Long> totals = new CopyOnWriteArrayList<>();

    /**
     * Writes a 64 by 64 green PNG into the temporary folder under the given name and returns its
     * path.
     */
    private String picture(String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private String template() throws IOException {
        File dir = folder.newFolder("tpl");
        // The three slots cover 0 to 2500, 500 to 2000 and 2500 to 6000 ms. The latest end, 6000,
        // is the time-line duration asserted below, and the second slot carries the text "Hi" in
        // red.
        String json = "{\"version\":3.1,\"assets\":{\"configs\":["
                + "{\"index\":1,\"type\":0,\"param\":{\"start_time\":0,\"end_time\":2500,\"crop_mode\":\"fill\"}},"
                + "{\"index\":2,\"type\":3,\"param\":{\"start_time\":500,\"end_time\":2000,\"text\":\"Hi\",\"color\":\"#ff0000\"}},"
                + "{\"index\":3,\"type\":1,\"param\":{\"start_time\":2500,\"end_time\":6000}}]}}";
        File config = new File(dir, "configuration.json");
        try (FileOutputStream out = new FileOutputStream(config)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Returned with a trailing slash, because the test appends file names straight onto it.
        return dir.getPath() + "/";
    }

    @Test
    public void slotsOfATemplateMakeTheTimeLineOfItsExport() throws IOException {
        String dir = template();
        Context context = RuntimeEnvironment.getApplication();
        ProcessPipeline pipeline = ImageComposer.loadConfig(context, dir + "configuration.json", dir);
        ClipTimeline timeline = (ClipTimeline) pipeline;
        assertEquals(31, timeline.getFrameRate());
        // Three configs are loaded, as getClipCount shows, but only two count as valid.
        assertEquals(2, timeline.getValidCount());
        assertEquals(3, timeline.getClipCount());
        // The text slot's words are read through getImagePath of overlay index 1, the second
        // overlay of the track.
        assertEquals("Hi", timeline.getTrack().getOverlays().get(1).getImagePath());
        assertEquals(6000L, timeline.getTimeline().getDuration());

        SourceController controller = new SourceController(InnoMediaTypeDef.SourceType.SRC_VIDEO_ALBUM2);
        // addAudio gets the same config path, folder and pipeline that loadConfig used above.
        controller.addAudio(dir + "configuration.json", dir, pipeline);
        // The two pictures fill 0 to 2500 and 2500 to 4000 ms. 0 means the import was accepted,
        // against -1 for the empty list in the second test.
        assertEquals(0, controller.importClips(Arrays.asList(
                new OverlayElement(picture("a.png"), 0, 2500, 1f, MediaType.IMAGE),
                new OverlayElement(picture("b.png"), 2500, 4000, 1f, MediaType.IMAGE)), 720, 1280, 1, 44100));
        RecordController session = SessionFactory.createSession(context, InnoMediaTypeDef.SessionType.MEDIA_EDIT);
        session.setInputSource(controller.getSource());
        EncodeSettings settings = new EncodeSettings(InnoMediaTypeDef.EncodePresetLevel.PRESET_540P_ALBUM);
        settings.setOutputPath(new File(folder.getRoot(), "VID_album_1.mp4").getPath());
        // This listener stores its third argument, named total, alongside each status.
        session.startSession(settings, new SessionListener() {
            @Override
            public void onSessionStatus(int status, long current, long total) {
                statuses.add(status);
                totals.add(total);
            }

            @Override
            public void onLivePusherCallBack(JSONObject info) {
            }
        });
        Launcher.idleUntil(() -> statuses.contains(4001));
        // The export lasts the template's time line, not the pictures' own 4 s.
        assertEquals(6000L, (long) totals.get(statuses.indexOf(4000)));
        assertTrue(new File(folder.getRoot(), "VID_album_1.mp4").isFile());
        // No -4001 may have been reported during the export.
        assertFalse(statuses.contains(-4001));
        session.release();
    }

    @Test
    public void aMissingTemplateLoadsNothingAndAnEmptyAlbumIsRefused() {
        assertNull(ImageComposer.loadConfig(RuntimeEnvironment.getApplication(), "/no/such/configuration.json", "/no/such/"));
        SourceController controller = new SourceController(InnoMediaTypeDef.SourceType.SRC_VIDEO_ALBUM);
        // An empty clip list is refused with -1 here, on a controller of type SRC_VIDEO_ALBUM
        // rather than ALBUM2.
        assertEquals(-1, controller.importClips(Arrays.<OverlayElement>asList(), 720, 1280, 1, 44100));
    }
}

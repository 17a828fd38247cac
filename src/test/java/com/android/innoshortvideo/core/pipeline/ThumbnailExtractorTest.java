/*
 * Tests ThumbnailExtractor as a FrameProvider against videos that exist only as empty files. Their
 * metadata and frames are registered with Robolectric's ShadowMediaMetadataRetriever. The helper
 * registers a 540 by 960, 5000 ms clip with a red frame at 0, a blue frame at 2 s and a chosen
 * rotation. The tests open the clip, read its size, duration and rotation, and ask for scaled
 * frames at times in milliseconds. They also check that a closed provider, a time past the end and
 * a missing file give null or zeros.
 */
package com.android.innoshortvideo.core.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import com.android.innoshortvideo.core.control.FrameProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;

/** Probing a video and grabbing thumbnails at the asked times and sizes. */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailExtractorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String video(String name, String rotation) throws IOException {
        String path = new File(folder.getRoot(), name).getPath();
        // An empty file is created so the path exists on disk; everything the retriever then
        // returns comes from the shadow entries added below.
        assertTrue(new File(path).createNewFile());
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "540");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "960");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, rotation);
        ShadowMediaMetadataRetriever.addFrame(path, 0L, frame(Color.RED));
        // Frame times are in microseconds, as MediaMetadataRetriever uses them: 2000000 µs is the
        // 2000 ms the tests ask for.
        ShadowMediaMetadataRetriever.addFrame(path, 2000000L, frame(Color.BLUE));
        return path;
    }

    private static Bitmap frame(int color) {
        // 54 by 96 is a tenth of 540 by 960, the same upright shape as the video.
        Bitmap bitmap = Bitmap.createBitmap(54, 96, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void thumbnailsComeAtTheAskedTimesAndSizes() throws IOException {
        FrameProvider provider = new ThumbnailExtractor();
        assertTrue(provider.open(video("clip.mp4", "0")));
        assertEquals(540, provider.getWidth());
        assertEquals(960, provider.getHeight());
        assertEquals(5000, provider.getDuration());

        // The asked sizes, 90 by 160 and 45 by 80, differ from the stored 54 by 96, so the size
        // checks show that frames are scaled to the request. Both the five-argument and the
        // four-argument overload are used.
        Bitmap first = provider.getFrameAt(0, 90, 160, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 0);
        Bitmap later = provider.getFrameAt(2000, 45, 80, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        assertEquals(90, first.getWidth());
        assertEquals(160, first.getHeight());
        // Pixel (10, 10) shows which registered frame came back: red for 0 ms, blue for 2000 ms.
        assertEquals(Color.RED, first.getPixel(10, 10));
        assertEquals(45, later.getWidth());
        assertEquals(80, later.getHeight());
        assertEquals(Color.BLUE, later.getPixel(10, 10));

        provider.close();
        // After close, the same call that gave a frame before now gives null.
        assertNull(provider.getFrameAt(0, 90, 160, 0));
    }

    @Test
    public void aRotatedVideoGivesTurnedFrames() throws IOException {
        FrameProvider provider = new ThumbnailExtractor();
        assertTrue(provider.open(video("turned.mp4", "90")));
        assertEquals(90, provider.getRotation());
        // With rotation 90, the asked 90 by 160 comes back as 160 by 90, width and height swapped.
        Bitmap frame = provider.getFrameAt(2000, 90, 160, 0);
        assertEquals(160, frame.getWidth());
        assertEquals(90, frame.getHeight());
    }

    @Test
    public void aTurnedVideoGivesNoFramePastItsEnd() throws IOException {
        FrameProvider provider = new ThumbnailExtractor();
        assertTrue(provider.open(video("turned.mp4", "90")));
        // 6000 ms lies past the 5000 ms duration, and both overloads must give null for it on a
        // turned video.
        assertNull(provider.getFrameAt(6000, 90, 160, 0));
        assertNull(provider.getFrameAt(6000, 90, 160, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 0));
    }

    @Test
    public void aMissingFileDoesNotOpen() {
        FrameProvider provider = new ThumbnailExtractor();
        assertFalse(provider.open(new File(folder.getRoot(), "none.mp4").getPath()));
        // A failed open leaves duration and width at 0.
        assertEquals(0, provider.getDuration());
        assertEquals(0, provider.getWidth());
    }
}

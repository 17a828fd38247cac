/*
 * Drives the export session end to end with picture, video and GIF inputs, and checks the status
 * callbacks and the files written. A shared listener appends each status and its total to two
 * lists. Tests wait until completion code 4001 appears, require that -4001 never does, and read
 * the total sent with the start code 4000. They then reopen the outputs with a frame provider to
 * measure their length. Video tests install the device codec shadow before building decoders, and
 * each test releases its session at the end.
 */
package com.android.innoshortvideo.core.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaCodec;
import android.media.MediaMetadataRetriever;

import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.SessionFactory;
import com.android.innoshortvideo.core.config.EncodeSettings;
import com.android.innoshortvideo.core.config.OverlayElement;
import com.android.innoshortvideo.core.control.FrameProvider;
import com.android.innoshortvideo.core.control.RecordController;
import com.android.innoshortvideo.core.control.SessionListener;
import com.android.innoshortvideo.core.process.SourceController;
import com.brinotia.media.core.demuxer.MusicDecoder;
import com.brinotia.media.core.demuxer.ReadResult;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.framework.video.editor.camera.ponny.trim.PonnyVideoEditTest;
import com.norvarel.ponycamera.ShadowDeviceCodec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import sdk.android.innshortvideo.innimageprocess.entity.MediaClip;
import sdk.android.innshortvideo.innimageprocess.entity.MediaType;
import sdk.android.innshortvideo.innimageprocess.input.AlbumFrameInput;
import sdk.android.innshortvideo.innimageprocess.input.GifExportInput;
import sdk.android.innshortvideo.innimageprocess.input.VideoClipDecoder;

/** Exporting a two-picture time line reports progress against the summed length, then completion. */
@RunWith(RobolectricTestRunner.class)
public class ExportSessionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Copy-on-write lists let the callback side append while the test thread polls them in
     * idleUntil and reads them afterwards.
     */
    private final List<Integer> statuses = new CopyOnWriteArrayList<>();
    private final List<Long> totals = new CopyOnWriteArrayList<>();
    private final SessionListener listener = new SessionListener() {
        @Override
        public void onSessionStatus(int status, long current, long total) {
            // Status and total are appended in pairs, so the same index in both lists belongs to
            // one callback. Tests find a status's index and read the total stored at that index.
            statuses.add(status);
            totals.add(total);
        }

        @Override
        public void onLivePusherCallBack(JSONObject info) {
        }
    };

    @Before
    public void start() throws IOException {
        Launcher.startApiServer();
    }

    @After
    public void stop() {
        Launcher.stopApiServer();
    }

    /**
     * Writes a 120 × 160 PNG of one solid colour into the temporary folder and returns its path,
     * giving each picture clip a real file to decode.
     */
    private String picture(String name, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Exports into a file of that name, waits for completion and checks that no failure came. */
    private String exportUntilDone(RecordController session, String name) {
        String output = new File(folder.getRoot(), name).getPath();
        // Every export through this helper uses the 540p album preset; only the output file name
        // changes.
        EncodeSettings settings = new EncodeSettings(InnoMediaTypeDef.EncodePresetLevel.PRESET_540P_ALBUM);
        settings.setOutputPath(output);
        session.startSession(settings, listener);
        Launcher.idleUntil(() -> statuses.contains(4001));
        assertFalse(statuses.contains(-4001));
        return output;
    }

    @Test
    public void twoPicturesExportToOneFileOfTheirSummedLength() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        RecordController session = SessionFactory.createSession(context, InnoMediaTypeDef.SessionType.MEDIA_EDIT);
        AlbumFrameInput album = new AlbumFrameInput();
        // The clips run 0–3000 ms and 3000–5000 ms, so the time line is 5000 ms long. setClips
        // returns 0 when it accepts them.
        assertEquals(0, album.setClips(Arrays.asList(
                new MediaClip(picture("a.png", Color.RED), 0, 3000, 1f, 0, MediaType.IMAGE),
                new MediaClip(picture("b.png", Color.BLUE), 3000, 5000, 1f, 0, MediaType.IMAGE)), 1, 44100));
        session.setInputSource(album);

        String output = exportUntilDone(session, "VID_export.mp4");

        // Start (4000) must come before completion (4001). The total sent with the start is the
        // end of the last clip, 5000, not a sum of per-clip values or a clip count.
        assertTrue(statuses.indexOf(4000) < statuses.indexOf(4001));
        assertEquals(5000L, (long) totals.get(statuses.indexOf(4000)));
        FrameProvider exported = SessionFactory.createDefault();
        assertTrue(exported.open(output));
        // The written file may fall up to 100 ms short of the 5000 ms time line, but it must not
        // run past it.
        assertTrue("exported " + exported.getDuration(), exported.getDuration() >= 4900 && exported.getDuration() <= 5000);
        session.release();
    }

    @Test
    public void twoVideosExportOneAfterTheOtherToTheirSummedLength() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        String[] videos = new String[2];
        // Each pass exports one 2000 ms picture clip to its own file, giving two real videos to
        // join below.
        for (int i = 0; i < 2; i++) {
            RecordController session = SessionFactory.createSession(context, InnoMediaTypeDef.SessionType.MEDIA_EDIT);
            AlbumFrameInput album = new AlbumFrameInput();
            album.setClips(Collections.singletonList(new MediaClip(picture(i + ".png", Color.RED), 0, 2000, 1f, 0, MediaType.IMAGE)), 1, 44100);
            session.setInputSource(album);
            videos[i] = exportUntilDone(session, "VID_" + i + ".mp4");
            session.release();
            // Clearing the statuses keeps the next pass's wait from seeing this pass's 4001 and
            // returning at once.
            statuses.clear();
        }
        // The device lists its H.264 encoder, which the decoder checks each clip's size against.
        ShadowDeviceCodec.install();
        // importClips must return 0 once both exported files are accepted, in order, as one video
        // source at 720 × 1280.
        SourceController controller = new SourceController(InnoMediaTypeDef.SourceType.SRC_VIDEO);
        assertEquals(0, controller.importClips(Arrays.asList(
                new OverlayElement(videos[0], 0, 0, 1f, MediaType.VIDEO),
                new OverlayElement(videos[1], 0, 0, 1f, MediaType.VIDEO)), 720, 1280, 1, 44100));
        RecordController session = SessionFactory.createSession(context, InnoMediaTypeDef.SessionType.MEDIA_EDIT);
        session.setInputSource(controller.getSource());

        String output = exportUntilDone(session, "VID_both.mp4");

        FrameProvider exported = SessionFactory.createDefault();
        assertTrue(exported.open(output));
        long length = 0;
        for (String video : videos) {
            FrameProvider clip = SessionFactory.createDefault();
            assertTrue(clip.open(video));
            length += clip.getDuration();
        }
        // The joined file's length must match the sum of the two inputs' measured lengths within
        // 100 ms. That shows the second clip follows the first instead of overlapping it.
        assertEquals(length, exported.getDuration(), 100);
        session.release();
    }

    @Test
    public void theFirstVideosDecoderAndMusicAreReleasedWhenTheSecondStarts() throws IOException {
        // The same one-second video is used twice. The music file is empty, and its reported
        // duration is set to 5000 ms on the retriever shadow.
        String video = PonnyVideoEditTest.video(folder, "a.mp4", 1000);
        String music = folder.newFile("music.mp3").getPath();
        ShadowMediaMetadataRetriever.addMetadata(music, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowDeviceCodec.install();
        SourceController controller = new SourceController(InnoMediaTypeDef.SourceType.SRC_VIDEO);
        assertEquals(0, controller.importClips(Arrays.asList(
                new OverlayElement(video, 0, 0, 1f, MediaType.VIDEO),
                new OverlayElement(video, 0, 0, 1f, MediaType.VIDEO)), 540, 960, 1, 44100));
        controller.importFile(music, 0, 0);
        RecordController session = SessionFactory.createSession(RuntimeEnvironment.getApplication(),
                InnoMediaTypeDef.SessionType.MEDIA_EDIT);
        session.setInputSource(controller.getSource());
        EncodeSettings settings = new EncodeSettings(InnoMediaTypeDef.EncodePresetLevel.PRESET_540P_ALBUM);
        settings.setOutputPath(new File(folder.getRoot(), "VID_both.mp4").getPath());
        session.startSession(settings, listener);
        // Read right after startSession, these fields still hold the first clip's codec and music
        // decoder. The checks after completion can then see whether moving to the second clip
        // freed them.
        MediaCodec firstCodec = ReflectionHelpers.getField(controller.getSource(), "codec");
        MusicDecoder firstMusic = ReflectionHelpers.getField(controller.getSource(), "musicDecoder");

        Launcher.idleUntil(() -> statuses.contains(4001));
        // Stopping or releasing a codec frees the buffers it cached when it started.
        assertNull(ReflectionHelpers.getField(firstCodec, "mCachedInputBuffers"));
        // A released music decoder must return -1 when asked for more data.
        assertEquals(-1, firstMusic.decode(new ReadResult()));
        session.release();
    }

    @Test
    public void aVideoWithoutSoundAndMusicThatCannotBeReadExportsToTheEnd() throws IOException {
        ShadowDeviceCodec.install();
        SourceController controller = new SourceController(InnoMediaTypeDef.SourceType.SRC_VIDEO);
        assertEquals(0, controller.importClips(Collections.singletonList(
                new OverlayElement(PonnyVideoEditTest.video(folder, "a.mp4", 1000), 0, 0, 1f, MediaType.VIDEO)), 540, 960, 1, 44100));
        // The music path names a file that is never created. The export must carry on with the
        // silent video and still reach 4001.
        controller.importFile(new File(folder.getRoot(), "gone.mp3").getPath(), 0, 0);
        RecordController session = SessionFactory.createSession(RuntimeEnvironment.getApplication(),
                InnoMediaTypeDef.SessionType.MEDIA_EDIT);
        session.setInputSource(controller.getSource());
        exportUntilDone(session, "VID_export.mp4");
        session.release();
    }

    @Test
    public void aVideoWithoutAnEndReportsItsWholeLengthAsTheTotal() throws IOException {
        ShadowDeviceCodec.install();
        VideoClipDecoder decoder = new VideoClipDecoder();
        // An end of 0 leaves the clip without an end, so the session must report the video's full
        // 1000 ms as the total.
        assertEquals(0, decoder.setClips(Collections.singletonList(
                new MediaClip(PonnyVideoEditTest.video(folder, "a.mp4", 1000), 0, 0, 1f, 0, MediaType.VIDEO)), 1, 44100));
        RecordController session = SessionFactory.createSession(RuntimeEnvironment.getApplication(),
                InnoMediaTypeDef.SessionType.MEDIA_EDIT);
        session.setInputSource(decoder);
        exportUntilDone(session, "VID_export.mp4");
        assertEquals(1000L, (long) totals.get(statuses.indexOf(4000)));
        session.release();
    }

    /**
     * Native graphics mode makes bitmap decoding real, so the second clip's missing file actually
     * fails to load, and the export must still complete.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureThatCannotBeReadDoesNotStopTheExport() throws IOException {
        RecordController session = SessionFactory.createSession(RuntimeEnvironment.getApplication(),
                InnoMediaTypeDef.SessionType.MEDIA_EDIT);
        AlbumFrameInput album = new AlbumFrameInput();
        // The second clip points at gone.png, which is never written.
        assertEquals(0, album.setClips(Arrays.asList(
                new MediaClip(picture("a.png", Color.RED), 0, 3000, 1f, 0, MediaType.IMAGE),
                new MediaClip(new File(folder.getRoot(), "gone.png").getPath(), 3000, 5000, 1f, 0, MediaType.IMAGE)), 1, 44100));
        session.setInputSource(album);
        exportUntilDone(session, "VID_export.mp4");
        session.release();
    }

    @Test
    public void aGifWithMusicShorterThanItExportsToTheEnd() throws IOException {
        File gifFile = folder.newFile("a.gif");
        // ImageIO writes a one-frame 120 × 160 GIF, which the clip shows from 0 to 100 ms.
        ImageIO.write(new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB), "gif", gifFile);
        String music = folder.newFile("music.mp3").getPath();
        // The music (50 ms) ends before the GIF's one frame (100 ms).
        ShadowMediaMetadataRetriever.addMetadata(music, MediaMetadataRetriever.METADATA_KEY_DURATION, "50");
        GifExportInput gif = new GifExportInput();
        // Both setClips and setMusic must return 0 on acceptance. The export must not stop when
        // the shorter music runs out.
        assertEquals(0, gif.setClips(Collections.singletonList(
                new MediaClip(gifFile.getPath(), 0, 100, 1f, 0, MediaType.IMAGE)), 0, 1));
        assertEquals(0, gif.setMusic(music, 0, 0));
        RecordController session = SessionFactory.createSession(RuntimeEnvironment.getApplication(),
                InnoMediaTypeDef.SessionType.MEDIA_EDIT);
        session.setInputSource(gif);

        String output = exportUntilDone(session, "VID_gif.mp4");
        // A non-empty output shows that data was written, not just that completion was reported.
        assertTrue(new File(output).length() > 0);
        session.release();
    }

    @Test
    public void anExportWithoutPicturesDoesNotStart() {
        AlbumFrameInput album = new AlbumFrameInput();
        // A null clip list is refused with -1, leaving the album with nothing to export.
        assertEquals(-1, album.setClips(null, 1, 44100));
        RecordController session = SessionFactory.createSession(RuntimeEnvironment.getApplication(),
                InnoMediaTypeDef.SessionType.MEDIA_EDIT);
        session.setInputSource(album);
        String output = new File(folder.getRoot(), "VID_export.mp4").getPath();
        EncodeSettings settings = new EncodeSettings(InnoMediaTypeDef.EncodePresetLevel.PRESET_540P_ALBUM);
        settings.setOutputPath(output);
        session.startSession(settings, listener);
        Launcher.idleUntil(() -> true);
        // No 4001 may be reported for a session whose input has no clips.
        assertFalse(statuses.contains(4001));
        session.release();
    }
}

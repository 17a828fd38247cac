/*
 * Runs the album upload helpers against the stub server and checks what lands there. Each test
 * writes a small fake file into a temporary folder and registers its metadata and a red frame with
 * the shadow media retriever. It then calls uploadAlbumVideo, uploadMvVideo or submitToServer with
 * a listener and idles the looper until that listener fills an array slot. The stub is then read
 * back over plain HTTP: the stored object under sample-bucket and the user's work list. Both start
 * and stop clear the account, so a test signs in only where it needs a token.
 */
package com.norvarel.framework.video.editor.camera.ponny.album.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.norvarel.framework.video.editor.camera.ponny.album.upload.model.AlbumUploadInfoModel;
import com.norvarel.framework.video.editor.camera.ponny.album.upload.model.SubmitVideo;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import apistub.ApiStubServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** A finished video and its cover go to the object store, then the work is submitted. */
@RunWith(RobolectricTestRunner.class)
public class AlbumUploadTest {
    /**
     * Holds the fake media files; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void start() throws IOException {
        Launcher.startApiServer();
        AccountManager.clear();
    }

    @After
    public void stop() {
        Launcher.closeAll();
        AccountManager.clear();
        Launcher.stopApiServer();
    }

    @Test
    public void anAlbumVideoIsUploadedWithAGrabbedCoverThenSubmittedAndListed() throws Exception {
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", true));
        String video = video("VID_album_1.mp4");
        // Slot 0 takes the cover URL or "failed", slot 1 the video URL; the array lets the
        // anonymous listener hand results to the polling loop.
        String[] urls = new String[2];
        AlbumUploadUtils.uploadAlbumVideo(RuntimeEnvironment.getApplication(), "", video, new AlbumUploadUtils.OnUploadOssListener() {
            @Override
            public void onFail() {
                urls[0] = "failed";
            }

            @Override
            public void onSuccess(String coverUrl, String videoUrl) {
                urls[0] = coverUrl;
                urls[1] = videoUrl;
            }
        });
        // Polls slot 0 only, which both callbacks set.
        Launcher.idleUntil(() -> urls[0] != null);
        // Keys: <album|picture>/<yyyyMMdd>/<uid>_<md5>.<mp4|jpg>; the stored video is the file.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertTrue(urls[0], urls[0].matches(".*/picture/" + day + "/42_[0-9a-f]{32}\\.jpg"));
        assertTrue(urls[1], urls[1].matches(".*/album/" + day + "/42_[0-9a-f]{32}\\.mp4"));
        // Cuts from just after the first slash of /album/, so ".../album/<day>/42_<md5>.mp4"
        // becomes "album/<day>/42_<md5>.mp4", the object's path in the bucket.
        String videoKey = urls[1].substring(urls[1].indexOf("/album/") + 1);
        // The stored bytes equal the marker that video() wrote for an .mp4 name.
        assertEquals("mp4 bytes", get("/sample-bucket/" + videoKey));

        SubmitVideo[] submitted = new SubmitVideo[1];
        // The submission reuses both uploaded URLs, and its 5000 ms duration matches the metadata
        // registered for the file.
        AlbumUploadUtils.submitToServer(new AlbumUploadInfoModel.Builder().setType("2").setTemplateKey("spring_walk")
                .setVideoCover(urls[0]).setVideoUrl(urls[1]).setDesc("").setVideoTime(5000).build(), new AlbumUploadUtils.OnUploadPonyServerListener() {
            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess(SubmitVideo submitVideo) {
                submitted[0] = submitVideo;
            }
        });
        Launcher.idleUntil(() -> submitted[0] != null);
        // Reads user 42's work list; index 0 is expected to be the work just submitted.
        JsonArray works = new JsonParser().parse(get("/ugc/getVideoList?token=t-42&count=10")).getAsJsonObject().getAsJsonArray("data");
        assertEquals(submitted[0].getDesc(), works.get(0).getAsJsonObject().get("desc").getAsString());
        assertEquals(submitted[0].getId(), works.get(0).getAsJsonObject().get("id").getAsString());
        // Listed at the stub's URL of the uploaded object.
        assertEquals(ApiStubServer.baseUrl() + "/sample-bucket/" + videoKey, works.get(0).getAsJsonObject().get("video_url").getAsString());
    }

    @Test
    public void signedOutTheUploadGetsNoTokenAndFails() throws Exception {
        // No user is saved here because start cleared the account.
        assertEquals("failed", uploadMv(video("cover.jpg"), video("VID_mv_1.mp4")));
        // A listing of 100 works for t-42 must not mention the file name.
        assertFalse(get("/ugc/getVideoList?token=t-42&count=100").contains("VID_mv_1.mp4"));
    }

    @Test
    public void aCoverThatCannotBeUploadedFailsTheUpload() throws Exception {
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", true));
        // The cover path names a file that was never written in the temporary folder.
        assertEquals("failed", uploadMv(new File(folder.getRoot(), "gone.jpg").getPath(), video("VID_mv_2.mp4")));
    }

    /** Uploads an MV's cover and video as its page does and waits: the video's url, or "failed". */
    private static String uploadMv(String cover, String video) {
        // One slot: the video URL on success, or "failed".
        String[] result = new String[1];
        AlbumUploadUtils.uploadMvVideo(RuntimeEnvironment.getApplication(), cover, video, new AlbumUploadUtils.OnUploadOssListener() {
            @Override
            public void onFail() {
                result[0] = "failed";
            }

            @Override
            public void onSuccess(String coverUrl, String videoUrl) {
                result[0] = videoUrl;
            }
        });
        Launcher.idleUntil(() -> result[0] != null);
        return result[0];
    }

    /** A video file the media probe knows (5 s, 540x960, a red first second). */
    private String video(String name) throws IOException {
        File file = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a text marker, "mp4 bytes" or "jpg bytes" by extension, so stored content can
            // be compared; the file is not real media, so its metadata is registered below.
            out.write((name.endsWith("mp4") ? "mp4 bytes" : "jpg bytes").getBytes("UTF-8"));
        }
        String path = file.getPath();
        // The shadow retriever answers width, height and duration (5000 ms) by path, whatever the
        // file holds.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "540");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "960");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        Bitmap frame = Bitmap.createBitmap(54, 96, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        // The frame sits at 1,000,000 microseconds (1 s) and is 54x96, a tenth of the registered
        // 540x960.
        ShadowMediaMetadataRetriever.addFrame(path, 1000000L, frame);
        return path;
    }

    /**
     * A synchronous GET against the stub that returns the body as text; used both for stored
     * objects and for the JSON work list.
     */
    private static String get(String path) throws IOException {
        return new OkHttpClient().newCall(new Request.Builder().url(ApiStubServer.baseUrl() + path).build()).execute().body().string();
    }
}
